package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.activity.PdfResActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.OnlineResImagesModel;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import net.landevex.SignInterceptor;
import reader.callback.AnnotContentListener;

/***
 *
 *自定义view
 */
public class PEPZalteroView extends LinearLayout {

    public String bookId;
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;//福昕控件
    /**
     * Used as the context for toasts, connectivity checks and activity launches, so it must be set
     * before openRes.
     */
    public FragmentActivity fragmentActivity;

    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();//pdf属性类型处理
    public Book book;

    /**
     * Must be set before openRes, since the audio, HTML and image callbacks call it without a null
     * check.
     */
    public AnnotContentListener onAnnotListener;

    public PEPZalteroView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PEPZalteroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void hintLoading() {

    }

    public void showLoading() {

    }

    public void onDocOpenedZaltero() {

    }



    public boolean checkUnzip() {
         return false;
    }


    public void insertRecordResource(AnnotContentModel top) {


    }

    public void loadAnnotRes() {



    }



    /**
     * 导出fdf
     * @param path 输出路径
     * @param types 需要导出的类型
     * @return 是否导出成功
     */
    public boolean exportFdf(String path, int... types) {
        // Deselect the current annotation before exporting, so no annotation is still selected
        // while the document is read.
        if (uiExtensionsManager != null) {
            if (uiExtensionsManager.getDocumentManager() != null && uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).getCurrentAnnot() != null) {
                uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).setCurrentAnnot(null);
            }
        }
        PDFDoc pdfDoc = pdfViewCtrl.getDoc();
        if (pdfDoc != null) {
            try {
                // Missing parent folders are created so saveAs has a directory to write into.
                File outputFile = new File(path);
                File file = outputFile.getParentFile();
                if (file != null) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                FDFDoc fdfDoc = new FDFDoc(0);

                int PAGE_COUNT = pdfDoc.getPageCount();

                // Calling exportFdf(path) with no types passes an empty array, not null, so the
                // whole-document export runs only when null is passed explicitly.
                if (null == types) {
                    pdfDoc.exportToFDF(fdfDoc, 2, null);
                } else {
                    // Only annotations whose type is listed in types are considered, and pages
                    // without annotations are skipped.
                    for (int i = 0; i < PAGE_COUNT; i++) {
                        PDFPage page = pdfDoc.getPage(i);

                        int annotCount = page.getAnnotCount();

                        if (annotCount == 0) {
                            continue;
                        }
                        for (int j = 0; j < annotCount; j++) {
                            Annot annot = page.getAnnot(j);
                            int annotType = annot.getType();

                            if (pepPdfUtils.contains(annotType, types)) {
                                // A PDFException on one annotation skips only that annotation; the
                                // rest of the page and the document are still exported.
                                try {
                                    String content = annot.getContent();
                                    // Type 4 annotations whose content carries the "android---"
                                    // marker are left out of the export.
                                    if (annotType == 4 && content != null && content.contains("android---")) {
                                        Log.d("TAG", "exportFdf: 过滤直线");
                                        continue;
                                    }

                                    boolean exportAnnot = true;//是否需要导出
                                    // If the content is not valid JSON or has no string restype,
                                    // the parse error is logged and the annotation is still
                                    // exported.
                                    if (content != null && content.contains("restype")) {
                                        boolean voiceRes = false;
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            String extype = jsonObject.getString("restype");
                                            voiceRes = "14".equals(extype);
                                            if (voiceRes) {//restype 为 14 的注解不导出
                                                exportAnnot = false;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    if (exportAnnot) {
                                        try {
                                            pdfDoc.exportAnnotToFDF(annot, fdfDoc);
                                        } catch (PDFException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                // true is returned only after saveAs succeeds. A PDFException escaping the page
                // loop or the save makes the method return false.
                fdfDoc.saveAs(path);
                // Frees the FDF document once it has been saved.
                fdfDoc.delete();
                return true;
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return false;
    }





    public void synBook() {
        // Syncs the book identified by bookId, which must be set first.
        BookSynManager.getInstance().synBook(bookId);
    }

    /**
     * 添加注解
     */

    public void addAnnot(List<PepAnnotModel> pageAnnots) {
        try {
            if (pdfViewCtrl != null && pdfViewCtrl.getDoc() != null) {

                // Does nothing when there is no open document or the list is null or empty.
                if (pageAnnots != null && pageAnnots.size() > 0) {

                    for (PepAnnotModel pepAnnotModel : pageAnnots) {
                        // Each model is added on its own. A PDFException is logged and the
                        // remaining models are still added.
                        try {
                            addAnnotInner(pepAnnotModel);
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *   拿到资源 具体类型 去打开
     * @param type 动态资源
     */
    public void openRes(DynamicBean.DynamicItem type, boolean isFirst, boolean isLast) {

        // Type 16 is handled before the file extension is checked, using the prevPath field
        // resolved through HostsConfig. Every other type is dispatched by the extension of its
        // file path.
        if (16 == type.getType()) {//图片

            HostsConfig.getHost("10003", type.getPrevPath(), new HostsConfig.OnHostUrlListener() {
                @Override
                public void onUrl(String host) {

                    List<String> paths = new ArrayList<>();
                    paths.add(host);
                    try {
                        AnnotContentModel curModel = new AnnotContentModel();
                        curModel.id = type.getId();
                        curModel.PageNum = type.getExPage();
                        curModel.title = type.getTitle();
                        curModel.fromCollection = false;
                        PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, (ArrayList<String>) paths, isFirst, isLast);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });



        } else {
            String path = type.getFilePath();
            // Extension matching is case-insensitive, and a path with no matching extension opens
            // nothing.
            String lower = path.toLowerCase();
            if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith("wma")) {//音频

                // Network-backed branches check connectivity first and return with a toast, so no
                // request is queued while offline.
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }

                // The audio stream URL is built and signed before the request, and this same
                // signed URL is what reaches onVoice. The resource-info call only supplies the
                // page-turn list.
                String voiceUrl = PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + type.getId();
                voiceUrl = SignInterceptor.buildSignedUrl(voiceUrl);
                final String finalUrl = voiceUrl;
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        // A missing body is reported to the listener with empty values rather than
                        // by a toast.
                        if (onlineResFileModel == null) {
                            onAnnotListener.onHtml("", "", "", "", "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        // Only result code 110 is treated as success; any other code is shown in a
                        // toast.
                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String turnPage = resInfo.ex_turnpage;

                            AnnotContentModel curModel = new AnnotContentModel();
                            curModel.id = type.getId();
                            curModel.PageNum = type.getExPage();
                            curModel.title = type.getTitle();
                            curModel.fromCollection = false;

                            TurnPageImpl turnPageImpl = null;

                            if (!TextUtils.isEmpty(turnPage)) {

                                String[] split = null;
                                // Comma takes precedence over semicolon, and a value with neither
                                // becomes a single entry. For example "3, 5,7" gives [3, 5, 7] and
                                // "12;13" gives [12, 13].
                                if (turnPage.contains(",")) {
                                    split = turnPage.split(",");
                                } else if (turnPage.contains(";")) {
                                    split = turnPage.split(";");
                                } else {
                                    split = turnPage.split(",");
                                }
                                int len = split.length;
                                if (len > 0) {
                                    List<Integer> integers = new ArrayList<>();
                                    for (String s : split) {
                                        // Empty pieces, as in "3,,5", are skipped, and each piece
                                        // is trimmed before parsing.
                                        if (!TextUtils.isEmpty(s)) {
                                            integers.add(Integer.parseInt(s.trim()));
                                        }
                                    }
                                    // If the page index cannot be resolved, turnPageImpl stays
                                    // null and the audio still reaches the listener, only without
                                    // page turning.
                                    try {
                                        int curPage = type.getExPage();
                                        int index = pepPdfUtils.getPageIndex(book, String.valueOf(curPage));
                                        turnPageImpl = new TurnPageImpl(index, pdfViewCtrl);
                                        turnPageImpl.setData(integers);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            onAnnotListener.onVoice("", finalUrl, curModel, turnPageImpl, true);

                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        // Transport failures are reported as code -1 so they can be told apart
                        // from server result codes.
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".mp4")||lower.endsWith(".wmv")) {//视频

                // Video needs no resource-info request and no connectivity check. The stream URL
                // is built and signed locally and the player is launched directly.
                String filePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + type.getId();


                filePath = SignInterceptor.buildSignedUrl(filePath);



                AnnotContentModel curModel = new AnnotContentModel();
                curModel.id = type.getId();
                curModel.PageNum = type.getExPage();
                curModel.title = type.getTitle();
                curModel.fromCollection = false;
                PEPVideoActivity.startDynamic(fragmentActivity, bookId, 3, filePath, curModel, isFirst, isLast);


                // The analytics event records the signed stream URL.
                UmsAgent.onEvent("jx200058", filePath);

            } else if (lower.endsWith(".html")) {//网页
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            onAnnotListener.onHtml("", "", "", "", "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;
                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            // ex_index is opened as the page, and data_path travels in the model
                            // passed along with it.
                            String filePath = resInfo.ex_index;
                            String thumb = resInfo.thumb;
                            String dataPath = resInfo.data_path;

                            String id = type.getId();
                            int num = type.getExPage();
                            String title = type.getTitle();

                            onAnnotListener.onHtml(filePath, "", thumb, id, title, new AnnotContentModel(type.getId(), num, dataPath, title));

                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });

            } else if (lower.endsWith(".images")) {//图集
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceImages(type.getId()).enqueue(new Callback<OnlineResImagesModel>() {
                    @Override
                    public void onResponse(Call<OnlineResImagesModel> call, Response<OnlineResImagesModel> response) {
                        OnlineResImagesModel resImagesModel = response.body();
                        if (resImagesModel == null) {
                            onAnnotListener.onImages(null, "", null);
                            return;
                        }
                        int code = resImagesModel._APP_RESULT_OPT_CODE;

                        if (110 == code) {
                            List<OnlineResImagesModel.ResInfoBean.ImagesUrlBean> images_url = resImagesModel.res_info.images_url;
                            ArrayList<String> pics = new ArrayList<>();
                            // Every image URL is signed separately before the list is handed to
                            // the viewer.
                            for (OnlineResImagesModel.ResInfoBean.ImagesUrlBean imagesUrlBean : images_url) {
                                pics.add(SignInterceptor.buildSignedUrl(imagesUrlBean.url));
                            }
                            AnnotContentModel curModel = new AnnotContentModel();
                            curModel.id = type.getId();
                            curModel.PageNum = type.getExPage();
                            curModel.title = type.getTitle();
                            curModel.fromCollection = false;


                            PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, pics,isFirst,isLast);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResImagesModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".jepg") || lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif")) {//图片
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            onAnnotListener.onImage(null, "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String filePath = resInfo.file_path_d;

                            // The viewer is launched from the HostsConfig callback, so nothing
                            // opens until the host lookup answers.
                            HostsConfig.getHost("10003", filePath, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String host) {
                                    List<String> paths = new ArrayList<>();
                                    paths.add(host);
                                    try {
                                        AnnotContentModel curModel = new AnnotContentModel();
                                        curModel.id = type.getId();
                                        curModel.PageNum = type.getExPage();
                                        curModel.title = type.getTitle();
                                        curModel.fromCollection = false;

                                        PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, (ArrayList<String>) paths, isFirst, isLast);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });


                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".pdf")) {//pdf

                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        // Unlike the other branches, a missing body here only shows a toast, and
                        // the listener is not notified.
                        if (onlineResFileModel == null) {
                            PEPToast.show(fragmentActivity, "资源获取失败");
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String filePath = resInfo.file_path_d;

                            HostsConfig.getHost("10003", filePath, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String host) {
                                    // The PDF viewer receives the resolved URL plus the item's
                                    // context. isDynamic true and fromCollection false mark it as
                                    // opened from the dynamic list.
                                    Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                                    intent.putExtra("url", host);
                                    intent.putExtra("bookId", bookId);
                                    intent.putExtra("title", type.getTitle());
                                    intent.putExtra("page", type.getExPage());
                                    intent.putExtra("resId", type.getId());
                                    intent.putExtra("fromCollection", false);
                                    intent.putExtra("isDynamic", true);
                                    intent.putExtra("isFirst",isFirst);
                                    intent.putExtra("isLast",isLast);


                                    fragmentActivity.startActivity(intent);
                                }
                            });




                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });
            }
        }
    }
}
