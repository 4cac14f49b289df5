package com.dorlavio.core.foxitpep.view;

import reader.callback.PageStateListener;
import app.util.ThreadPools;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.HanziPlayer;
import com.dorlavio.core.foxitpep.activity.STWebGGBActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PepContentModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;
import com.dorlavio.core.foxitpep.util.GGBTools;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.dorlavio.core.foxitpep.util.SubjectUpdateTools;
import com.dorlavio.core.uibase.PEPToast;
import com.tencent.mmkv.MMKV;

import app.adapter.util.ReviewApi;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Textbook view that wraps the Zaltero PDF viewer and adds review markers, resource annotations, and
 * entry points to subject tools.
 */
public class PEPZalteroView extends LinearLayout {

    public FragmentActivity fragmentActivity;
    public String bookId; //电子教材Id
    public MenuView menuView;  //悬浮菜单
    public RelativeLayout llZalteroGroup; //电子教材父容器

    public boolean pageClose = false;

    //打开学科工具页面
    public void openSubjectActivity(String type, AnnotContentModel annotContentModel) {
        int subType = -1;
        // An unknown type code leaves subType at -1, and nothing is opened.
        switch (type) {
            case "1004"://语音测评
                subType = 0;
                break;
            case "1003": //汉字卡片
                subType = 1;
                break;
            case "1001": //平面几何
                subType = 2;
                break;
        }

        switch (subType) {
            case 0: //语音测评
                break;
            case 1: //汉字卡片
                Intent in = new Intent(getContext(), HanziPlayer.class);
                // The card title is passed as the URL fragment.
                in.putExtra("url", SubjectToolsManager.getHanziH5Url() + "#" + annotContentModel.title);
                in.putExtra("type", annotContentModel.restype);
                in.putExtra("resId", annotContentModel.id);
                in.putExtra("tittle", annotContentModel.title);
                in.putExtra("page", annotContentModel.PageNum);
                in.putExtra("bookId", bookId);
                getContext().startActivity(in);
                break;
            case 2: //平面几何

                File file = new File(SubjectToolsManager.getSTpath() + "resource/pub_cloud/110/data/ggb_index_show.html");
                GGBTools.replaceBase64("resource/pub_cloud/110/data/ggb_index_show.html", dirPath, new GGBTools.ReplaceMathResListener() {
                    @Override
                    public void finish() {
                        // The existence check runs only after replaceBase64 reports it has
                        // finished, so the page opens only when the file is present at that point.
                        if (file.exists()) {
                            Intent intent = new Intent(getContext(), STWebGGBActivity.class);
                            intent.putExtra("url", "file:" + SubjectToolsManager.getSTpath() + "resource/pub_cloud/110/data/ggb_index_show.html");
                            intent.putExtra("resId", annotContentModel.id);
                            intent.putExtra("tittle", annotContentModel.title);
                            intent.putExtra("page", annotContentModel.PageNum);
                            intent.putExtra("bookId", bookId);
                            getContext().startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    //打开学科工具,判断学科工具是否需要更新
    public void openSubjectTool(String type, AnnotContentModel annotContentModel) {
        String reqUrl = getSubToolUrl();
        TextbookApi iService = NetConfig.instance.retrofit.create(TextbookApi.class);
        Call<ResponseBody> call = iService.fetchRawData(reqUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // An empty body ends the call without any message.
                    if (body == null) {
                        return;
                    }
                    // The body is a JSON array of tools; every item is checked, and only the item
                    // whose appId equals the requested type acts.
                    JSONArray jsonArray = new JSONArray(body.string());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        int subType = -1;
                        switch (type) {
                            case "1004"://语音测评
                                subType = 0;
                                break;
                            case "1003": //汉字卡片
                                subType = 1;
                                break;
                            case "1001": //平面几何
                                subType = 2;
                                break;
                        }

                        switch (subType) {
                            case 0://语音测评
                                String voiceAppId = item.optString("appId");
                                if ("1004".equals(voiceAppId)) {
                                    MMKV kv = MMKV.defaultMMKV();
                                    String v = kv.decodeString(SubjectToolsManager.VOICE_EVA_VERSION, "");
                                    // The first time the tool is opened, the server version is
                                    // stored before the page opens. Later, a different server
                                    // version starts the update instead of opening the tool.
                                    if (v.isEmpty()) {
                                        MMKV.defaultMMKV().encode(SubjectToolsManager.VOICE_EVA_VERSION, item.optString("version"));
                                        openSubjectActivity(type, annotContentModel);
                                    } else {
                                        //已经下载过, 看是否需要更新版本
                                        MMKV kv1 = MMKV.defaultMMKV();
                                        String vVersionEVA = kv1.decodeString(SubjectToolsManager.VOICE_EVA_VERSION, "");
                                        String vv = item.optString("version");
                                        if (!vv.equals(vVersionEVA)) {
                                            //服务器版本与已下载版本不同
                                            ArrayList<String> list = new ArrayList<>();
                                            //获取所有的教材
                                            List<Book> books = getBookDataBase().getBookDao().getAllBook(false);
                                            for (Book book : books) {
                                                list.add(book.bookId);
                                            }
                                            SubjectUpdateTools.getVoiceResTool(fragmentActivity, list, type);
                                        } else {
                                            openSubjectActivity(type, annotContentModel);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                //汉字卡片
                                String hanziAppId = item.optString("appId");      //学科工具Id
                                if ("1003".equals(hanziAppId)) {
                                    //判断汉字卡片版本
                                    MMKV kv = MMKV.defaultMMKV();
                                    String v = kv.decodeString(SubjectToolsManager.HANZI_VERSION, "");
                                    Log.d("TAG", "onResponse 汉字卡片: " + v);

                                    // Here the tool opens first and the version is recorded after.
                                    if (v.isEmpty()) {
                                        openSubjectActivity(type, annotContentModel);
                                        //记录汉字工具版本
                                        MMKV.defaultMMKV().encode(SubjectToolsManager.HANZI_VERSION, item.optString("version"));
                                    } else {
                                        //已经下载过, 看是否需要更新版本
                                        MMKV kv1 = MMKV.defaultMMKV();
                                        String vVersionHANZI = kv1.decodeString(SubjectToolsManager.HANZI_VERSION, "");
                                        String vv = item.optString("version");
                                        // When the versions differ, the update is started and the
                                        // tool is not opened in this call.
                                        if (!vv.equals(vVersionHANZI)) {
                                            //服务器版本与已下载版本不同
                                            SubjectUpdateTools.getHanziResTool(fragmentActivity, type, item.optString("version"));
                                        } else {
                                            openSubjectActivity(type, annotContentModel);
                                        }
                                    }
                                }
                                break;
                            case 2: //平面几何
                                String mathAppId = item.optString("appId");
                                if ("1001".equals(mathAppId)) {
                                    //获取在线资源文件后用网页打开
                                    TextbookApi resService = NetConfig.instance.retrofit.create(TextbookApi.class);
                                    // The geometry resource is fetched by the annotation id and
                                    // shown in a web page rather than the local file.
                                    resService.fetchOnlineResFile(annotContentModel.id).enqueue(new Callback<OnlineResFileModel>() {
                                        @Override
                                        public void onResponse(Call<OnlineResFileModel> resCall, Response<OnlineResFileModel> resResponse) {
                                            OnlineResFileModel model = resResponse.body();
                                            if (model == null) {
                                                PEPToast.show(fragmentActivity, "资源获取失败CODE");
                                                return;
                                            }
                                            int code = model._APP_RESULT_OPT_CODE;
                                            // Only result code 110 counts as success; any other
                                            // code is shown in the toast.
                                            if (110 == code) {
                                                String path = model.res_info.file_path_d;
                                                HostsConfig.getHost("10003", path, new HostsConfig.OnHostUrlListener() {
                                                    @Override
                                                    public void onUrl(String hostUrl) {
                                                        // The resource path goes into the query string,
                                                        // together with show=0 and showClose=0.
                                                        String htmlUrl = HostsConfig.getHostThread("10003", "/pub_cloud/110/3001/res/ggb_index.html") + "?ggb=" + path + "&show=0&showClose=0";
                                                        Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                                                        intent.putExtra("htmlUrl", htmlUrl);
                                                        intent.putExtra("isNeedCollection", false);
                                                        fragmentActivity.startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<OnlineResFileModel> resCall, Throwable t) {
                                            PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                        }
                                    });
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public UIExtensionsManager uiExtensionsManager = null;
    public String dirPath = "";

    public PEPEmbeddedResView mPEPEmbeddedResView;

    public Book book; //电子教材对象
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public List<QuestionBookInfoModel.PageRes> examinePageList; //当前页面需要显示审核的列表
    public PDFViewCtrl pdfViewCtrl = null;
    public String bookPath;
    public PageStateListener onPageStateListener;
    public PageAnswerHelper pageAnswerHelper;
    public TiankongViewGroup tiankongView;  //电子教材题库父容器

    //刷新当前可见页面
    public synchronized void reFresh() {
        try {
            Rect rect = new Rect();
            if (!pageClose) {
                // getGlobalVisibleRect returns false when no part of the view is on screen, and in
                // that case nothing is refreshed.
                if (pdfViewCtrl != null && pdfViewCtrl.getGlobalVisibleRect(rect)) {
                    pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage(), rect);

                    // In layout mode 3 the following page is refreshed with the same rectangle as
                    // well.
                    if (pdfViewCtrl.getPageLayoutMode() == 3) {
                        pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage() + 1, rect);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******重新打开电子教材*/
    public void reOpen() {
        // The old content view is removed first so the reopened document's view is not added
        // twice.
        llZalteroGroup.removeAllViews();
        try {
            String password = pepPdfUtils.getBookPassword(bookId);
            // An empty or null password opens the document with no password bytes.
            if (TextUtils.isEmpty(password)) {
                uiExtensionsManager.openDocument(bookPath, null);
            } else {
                uiExtensionsManager.openDocument(bookPath, password.getBytes());
            }
            // Index 0 puts the PDF view before the container's other children, so those are drawn
            // over it.
            llZalteroGroup.addView(uiExtensionsManager.getContentView(), 0);

            // The book must be loaded before PageAnswerHelper is built, because the helper takes
            // it as an argument.
            book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);//电子教材详情
            //解压互动练习包文件（互动练习JS）
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    unZipJsCall(bookId);
                }
            });
            pageAnswerHelper = new PageAnswerHelper(this, fragmentActivity, pdfViewCtrl, pepPdfUtils, bookId, llZalteroGroup, book, uiExtensionsManager, tiankongView, mPEPEmbeddedResView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******刷新审核数据**********/
    //进入某一页需要判断，当前页（单页），当前页和下一页（双页）哪个需要审核
    public void refreshExamineData(int page, boolean isRefresh) {
        // In double-page mode an odd index is moved back to the left page of its spread, so index
        // 5 becomes 4 and the pair checked is 4 and 5; in single-page mode index 5 checks 5 and 6.
        if (!isSinglePage() && page % 2 == 1) {
            page = page - 1;
        }
        int currReqPage;
        int nextReqPage;

        currReqPage = pepPdfUtils.getRealPage(bookId, page);
        nextReqPage = pepPdfUtils.getRealPage(bookId, page + 1);

        // When both indices map to the same value 1001, the current one is reset to 0, so a
        // matching entry is reached only through the next-page branch and is counted with the flag
        // false.
        if (currReqPage == nextReqPage && 1001 == currReqPage) {
            currReqPage = 0;
        }
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                // An entry is matched as the current page first; if both request pages are equal
                // and not 1001, only this branch runs.
                if (pageRes.page == currReqPage) {
                    //当前页
                    countPageInfo(pageRes, true, isRefresh);
                    if (!isRefresh) {
                        addAnnotForExamine(i, pageRes.page);
                    }
                    //刷新练习状态
                    menuView.refreshState();
                } else if (pageRes.page == nextReqPage) {
                    countPageInfo(pageRes, false, isRefresh);
                    if (!isRefresh) {
                        addAnnotForExamine(i, pageRes.page);
                    }
                    menuView.refreshState();
                }
            }
        }
    }

    /******更新单个题目审核情况********/
    public void refreshExamineRes(int page, String id, boolean isTrue) {
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (pageRes.page != page) {
                    continue;
                }

                List<QuestionBookInfoModel.ResBean> resBeans = pageRes.res_list;

                if (resBeans == null || resBeans.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < resBeans.size(); j++) {
                    QuestionBookInfoModel.ResBean resBean = resBeans.get(j);
                    if (id.equals(resBean.id)) {
                        // 1 means passed and 2 means not passed; refreshResExamine relies on these
                        // two values.
                        int state = isTrue ? 1 : 2;
                        resBean.state = state;

                        if (TextUtils.isEmpty(resBean.parent_id)) {
                            //没有父题目时使用当前题目的审核状态
                            refreshResExamine(pageRes.page, resBean, -1);
                        } else {
                            // -1 tells refreshResExamine to use this question's own state.
                            refreshResExamine(pageRes.page, resBean, getExamineState(resBeans, resBean.parent_id));
                        }

                        // The real page number is turned back into a PDF index and the pair is
                        // recounted with isRefresh true, so counts update without adding the
                        // annotations again.
                        refreshExamineData(pepPdfUtils.getPageIndex(book, pageRes.page + ""), true);
                    }
                }
            }
        }
    }

    /**********更新单个题目的审核状态*********/
    public void refreshResExamine(int page, QuestionBookInfoModel.ResBean resBean, int parentState) {
        try {
            String pos = resBean.position;
            String[] positionArr = pos.split(",");
            // The position string is comma-separated with at least four fields; field 2 is used as
            // x and field 1 as y. Fewer fields means no marker is drawn.
            if (positionArr.length < 4) {
                return;
            }

            // Example: position "100,700,400,680" gives right = 408, so the marker normally spans
            // x 398 to 408 and y 700 down to 690.
            float right = Float.parseFloat(positionArr[2]) + 8;

            int pdfPage = pepPdfUtils.getPageIndex(book, page + "");

            // The page rectangle is converted in place from display to page-view to PDF
            // coordinates, so the edge test below compares values in the same PDF space as the
            // position fields.
            android.graphics.RectF screen = getPageRect(pdfPage);

            convertDisplayViewRectToPageViewRect(screen, screen, pdfPage);

            convertPageViewRectToPdfRect(screen, screen, pdfPage);
            android.graphics.RectF rectF;
            // If the marker would pass the page's right edge, it is placed to the left of x
            // instead (390 to 400 in the example). Both placements are 10 by 10.
            if (right > screen.right) {
                rectF = new android.graphics.RectF(Float.parseFloat(positionArr[2]) - 10, Float.parseFloat(positionArr[1]), Float.parseFloat(positionArr[2]), Float.parseFloat(positionArr[1]) - 10);
            } else {
                rectF = new android.graphics.RectF(Float.parseFloat(positionArr[2]) - 2, Float.parseFloat(positionArr[1]), right, Float.parseFloat(positionArr[1]) - 10);
            }
            int state = resBean.state;
            // A parent state other than -1 overrides the question's own state, so all
            // sub-questions show the parent's result.
            if (-1 != parentState) {
                state = parentState;
            }
            String id = resBean.id;
            // Sub-questions use the parent id, so their markers share one id.
            if (!TextUtils.isEmpty(resBean.parent_id)) {
                id = resBean.parent_id;
            }

            // The type passed to addAnnotScreen follows the state: 17 for 1 (passed), 18 for 2
            // (not passed), and 15 for anything else.
            if (1 == state) {
                addAnnotScreen(rectF, 17, pepPdfUtils.getPageIndex(book, "" + page), id, state);
            } else if (2 == state) {
                //不通过
                addAnnotScreen(rectF, 18, pepPdfUtils.getPageIndex(book, "" + page), id, state);

            } else {
                addAnnotScreen(rectF, 15, pepPdfUtils.getPageIndex(book, "" + page), id, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**************删除指定id的资源注释，id为空时删除类型为5和6的资源注释*********/
    public void removePageAnnot(String id) {
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            int pageCount = doc.getPageCount();

            int contains = 4;
            Gson gson = new Gson();
            for (int i = 0; i < pageCount; i++) {
                try {
                    PDFPage page = doc.getPage(i);
                    int counts = page.getAnnotCount();
                    if (counts > 0) {
                        // Annotations are walked from last to first so that removing one does not
                        // shift the indices still to be visited.
                        for (int z = counts - 1; z >= 0; z--) {
                            try {
                                Annot annot = page.getAnnot(z);
                                int flags = annot.getFlags();

                                // Only annotations whose flags equal exactly 4 are treated as
                                // resource annotations; any other flag value is skipped.
                                if (contains == flags) {
                                    String contents = annot.getContent();
                                    if (null != contents && !contents.isEmpty()) {
                                        // The annotation content is JSON for PepContentModel; a
                                        // parse error is swallowed by the inner catch, so one bad
                                        // annotation does not stop the scan.
                                        PepContentModel pepContent = gson.fromJson(contents, PepContentModel.class);
                                        if (null == pepContent) {
                                            continue;
                                        }
                                        // An empty id removes every restype 5 or 6 annotation on
                                        // every page; a non-empty id removes only the first match
                                        // and returns.
                                        if ("".equals(id)) {
                                            if (5 == pepContent.getRestype() || 6 == pepContent.getRestype()) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                            }
                                        } else {
                                            if (id.equals(pepContent.getId())) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                                return;
                                            }
                                        }

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************删除指定文件路径的资源注释*********/
    public void removePageAnnotByPath(String type, String filePath) {
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            int pageCount = doc.getPageCount();

            int contains = 4;
            Gson gson = new Gson();
            for (int i = 0; i < pageCount; i++) {
                try {
                    PDFPage page = doc.getPage(i);
                    int counts = page.getAnnotCount();
                    if (counts > 0) {
                        for (int z = counts - 1; z >= 0; z--) {
                            try {
                                Annot annot = page.getAnnot(z);
                                int flags = annot.getFlags();

                                if (contains == flags) {
                                    String contents = annot.getContent();
                                    if (null != contents && !contents.isEmpty()) {
                                        PepContentModel pepContent = gson.fromJson(contents, PepContentModel.class);
                                        if (null == pepContent) {
                                            continue;
                                        }
                                        // Only type "-1" matches by file path; the first match is
                                        // removed and the method returns. Other types scan without
                                        // removing anything.
                                        if ("-1".equals(type)) {
                                            if (filePath.equals(pepContent.getFilepath())) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                                return;
                                            }
                                        }

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the whole textbook as passed for the current user's access token.
     */
    public void reviewAllPagePass() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        map.put("tb_id", bookId);
        ReviewApi iService = NetConfig.instance.retrofit.create(ReviewApi.class);
        Call<QuestionSubmitResult> call = iService.getAllPagePass(map);
        call.enqueue(new Callback<QuestionSubmitResult>() {
            @Override
            public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                try {
                    // Only result code 110 counts as success.
                    if (response.isSuccessful() && response.body()._APP_RESULT_OPT_CODE == 110) {
                        PEPToast.show(fragmentActivity, "提交成功");

                        // On success every cached page is marked passed and the listener is told
                        // state 1, so the view matches the server without a new fetch.
                        if (examinePageList != null && !examinePageList.isEmpty()) {
                            for (int i = 0; i < examinePageList.size(); i++) {
                                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                                pageRes.state = 1;
                            }
                        }
                        if (null != onPageStateListener) {
                            onPageStateListener.onLeftPageState(1);
                        }
                    } else {
                        PEPToast.show(fragmentActivity, "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                PEPToast.show(fragmentActivity, "提交失败");
            }
        });
    }

    /**************保存用户作答信息******************/
    public void saveAnswerResult(boolean isShowLog) {
        // pageAnswerHelper is set in reOpen; calling this before it is set throws a
        // NullPointerException.
        pageAnswerHelper.saveAnswerResult(isShowLog, false);
    }

}
