package com.dorlavio.core.foxitpep.view;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.Html3DActivity;
import com.dorlavio.core.foxitpep.activity.PdfResActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.fragment.NoteDialog;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookJsCallable;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.OnlineResImagesModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.dorlavio.core.foxitpep.util.filedecode.DecodeFile;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.adapter.util.TextbookApi;
import reader.callback.AnnotContentListener;
import net.landevex.SignInterceptor;
import lib.shared.core.net.retrofit.RetrofitManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 富迅控件
 */
public class PEPZalteroView extends LinearLayout {

    public FragmentActivity fragmentActivity;
    public RelativeLayout llZalteroGroup;
    public Book book;
    public String bookId;
    public AnnotContentListener onAnnotListener;
    /**
     * This holds the last path resolved by openRes and is overwritten on every call.
     */
    public String dirPath = "";//文件路径
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public PEPEmbeddedResView mPEPEmbeddedResView;
    /**
     * These are set only when an internal page link is followed.
     */
    public String lastPageStr = "";
    public boolean showBack;
    public PDFViewCtrl pdfViewCtrl = null;

    /**
     * Dispatch order matters. Restypes 14, 15 and 131 to 133 are handled before the filepath
     * check, so they work with an empty filepath. Everything else is chosen by file extension
     * first, so restypes 9, 10, 12, 1008 and 2019 are only reached when no earlier extension
     * matched.
     */
    public void openRes(AnnotContentModel model, final Annot annot, final AnnotContentModel videoModel, final boolean isFromCollection) {
        // Restype 14 hides the related annotations on the annotation's page and needs a non-null
        // annot. A PDFException is printed and nothing else happens.
        if (14 == model.restype) {
            try {
                if (!TextUtils.isEmpty(model.AnnotName)) {
                    hideRelationAnnot(annot.getPage().getIndex(), model.AnnotName);
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
            return;
        }

        // Restype 15 is handed to the listener, and is ignored when no listener is set.
        if (15 == model.restype) {
            if (onAnnotListener != null)
                onAnnotListener.onDynamic(model);
            return;
        }

        // The current page is kept in lastPageStr and showBack is set so the reader can offer a
        // way back from the linked page.
        if (131 == model.restype || 132 == model.restype || 133 == model.restype) {
            String page = model.LinkPageNum;
            // LinkPageNum is the page label, mapped to a view index through the book.
            int pageNo = pepPdfUtils.getPageIndex(book, page);
            lastPageStr = String.valueOf(model.PageNum);
            showBack = true;
            gotoBookPage(pageNo);
            return;
        }

        // Every branch below needs filepath; an empty one does nothing.
        if (TextUtils.isEmpty(model.filepath))
            return;


        if (model.restype == 1) {
            UmsAgent.onEvent("jx200305", model.id);
        } else {
            UmsAgent.onEvent("jx200057", "所有资源预览开始");
            UmsAgent.onEvent("jx200307", model.id);
        }
        // This is set before branching so the flag travels with the model to every listener and
        // activity.
        model.fromCollection = isFromCollection;
        // Restypes 5 and 6 resolve under the app file path and are neither recorded nor reported.
        // All others resolve to root + "/resource/pub_cloud/21/" + bookId + "/" + filepath, e.g.
        // bookId "123" and "a/b.mp3" give ".../pub_cloud/21/123/a/b.mp3".
        if (model.restype == 5 || model.restype == 6) {
            dirPath = getAppFilePath() + model.filepath;
        } else {
            insertRecordResource(model);
            SendActionUtil.sendAction("jx200307", "打开资源", model.id, Integer.toString(model.restype));
            dirPath = getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + Objects.requireNonNull(model).filepath;
        }
        if (model.filepath.toLowerCase().endsWith(".mp3") || model.filepath.toLowerCase().endsWith(".wav") || model.filepath.toLowerCase().endsWith("wma")) {//播放音频文件
            // Every audio file decodes into the same cache file, overwriting the previous one. The
            // decode runs before the existence check. path stays empty when the source is missing,
            // and the listener then falls back to url.
            String musicPath = getApplication().getCacheDir() + "/temp.mp3";
            DecodeFile.getInstance().decodeFile(new File(dirPath), new File(musicPath));
            String path = "";
            if (FileUtil.fileIsExists(dirPath)) {//文件存在
                path = musicPath;
            } else {
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
            }


            String url = getMp3Url(model);
            TurnPageImpl turnPager = null;
            // Pieces may be separated by commas or semicolons; if a comma is present, only commas
            // split. For example, "3;5" gives [3, 5] and "3,,5" gives [3, 5]. Each non-empty piece
            // must be an integer after trimming.
            String ex_turnpage = model.ex_turnpage;
            if (!TextUtils.isEmpty(ex_turnpage)) {
                String[] strings;
                if (ex_turnpage.contains(",")) {
                    strings = ex_turnpage.split(",");
                } else if (ex_turnpage.contains(";")) {
                    strings = ex_turnpage.split(";");
                } else {
                    //没有逗号也没有分号，默认取逗号(可能是一个，可能没有)
                    strings = ex_turnpage.split(",");
                }

                if (strings != null && strings.length > 0) {
                    ArrayList<Integer> archorWidgetIndexList = new ArrayList<>();
                    for (String s : strings) {
                        if (!TextUtils.isEmpty(s)) {
                            archorWidgetIndexList.add(Integer.parseInt(s.trim()));
                        }
                    }
                    // If the PDF call fails, the audio still plays; turnPager may then be null.
                    try {
                        turnPager = new TurnPageImpl(annot.getPage().getIndex(), pdfViewCtrl);
                        turnPager.setData(archorWidgetIndexList);
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener gets both the decoded path (possibly empty) and the online url.
            onAnnotListener.onVoice(path, url, model, turnPager, false);
        } else {//播放其它文件
            // Any non-audio resource stops the voice that is playing first.
            if (this.onAnnotListener != null) {
                this.onAnnotListener.onVoiceStop();
            }

            if (model.filepath.toLowerCase().endsWith(".mp4") || model.filepath.toLowerCase().endsWith(".wmv")) {//播放视频文件
                String videoPath = getApplication().getCacheDir() + "/temp.mp4";
                DecodeFile.getInstance().decodeFile(new File(dirPath), new File(videoPath));
                String path = "";
                if (FileUtil.fileIsExists(dirPath)) {//文件存在
                    path = videoPath;
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                }

                int showType = model.ShowType;
                String videoUrl = getVideoUrl(model);
                // ShowType 1002 embeds the video in the page from its URL, never the decoded file,
                // and skips the listener.
                if (1002 == showType) {
                    mPEPEmbeddedResView.addVedio(videoUrl, annot, pdfViewCtrl, model, bookId);
                    return;
                }
                this.onAnnotListener.onVideo(path, videoUrl, model);
            } else if (model.filepath.toLowerCase().endsWith(".html")) {//播放动画文件
                // Backslashes are normalised only for the existence check; the local branch below
                // passes dirPath as it was.
                String annot_path = dirPath.replace("\\", "/");
                String content_path = "";
                String idVedio = "";
                // The companion video decodes into the same temp.mp4 used by the video branch. If
                // no decoded file appears, its online URL is used instead. content_path and
                // idVedio stay empty when videoModel is null.
                if (videoModel != null) {
                    idVedio = videoModel.id;
                    String vedioPath = getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + Objects.requireNonNull(videoModel).filepath;
                    String vedioCachePath = getApplication().getCacheDir() + "/temp.mp4";
                    DecodeFile.getInstance().decodeFile(new File(vedioPath), new File(vedioCachePath));
                    content_path = vedioCachePath;
                    if (!FileUtil.fileIsExists(vedioCachePath)) {
                        content_path = getVideoUrl(videoModel);
                    }
                }

                if (!new File(annot_path).exists()) {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }

                    // These are copied into effectively final locals so the callbacks below can
                    // capture them.
                    String finalIdVedio = idVedio;
                    String finalUrlVedio = content_path;
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResFile(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    // Retrofit gives a null body for unsuccessful responses. The
                                    // listener is still called, with empty strings, so it can
                                    // react.
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onHtml("", "", "", "", "", model);
                                        return;
                                    }

                                    // Only code 110 counts as success; any other code is shown to
                                    // the user.
                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;
                                        // The server returns a relative path that is resolved
                                        // against the "10003" host. The result arrives later in
                                        // onUrl, not before getHost returns.
                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                // Online HTML opens a standalone activity for
                                                // ShowType 1001, embeds it in the page for 1002, and
                                                // otherwise goes to the listener. Local HTML has no
                                                // embedded case: anything but 1001 goes to the
                                                // listener with the local path.
                                                int showType = model.ShowType;
                                                if (1001 == showType) {
                                                    Html3DActivity.launch(fragmentActivity, url, model.id);
                                                } else if (1002 == showType) {
                                                    mPEPEmbeddedResView.addH5(url, annot, pdfViewCtrl, model, bookId);
                                                } else {
                                                    onAnnotListener.onHtml("", url, finalUrlVedio, model.id, finalIdVedio, model);
                                                }
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                } else {
                    if (1001 == model.ShowType) {
                        Html3DActivity.launch(fragmentActivity, dirPath, model.id);
                    } else {
                        onAnnotListener.onHtml(dirPath, "", content_path, model.id, idVedio, model);
                    }
                }
            } else if (model.filepath.endsWith(".images")) {//图集
                // The folder name is filepath without ".images", always under the pub_cloud root
                // even for restype 5 or 6. The name check here is case-sensitive, unlike the other
                // extensions. The list is sorted as plain strings, so "10.jpg" comes before
                // "2.jpg". An empty folder still reaches the listener as an empty list.
                File file = new File(getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + model.filepath.replace(".images", ""));
                if (file.exists() && file.isDirectory()) {
                    ArrayList<String> list = new ArrayList<>();
                    File[] array = file.listFiles();
                    if (array != null && array.length > 0) {
                        for (File f : array) {
                            list.add(f.getAbsolutePath());
                        }
                    }
                    Collections.sort(list);
                    this.onAnnotListener.onImages(list, model.id, model);
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResImages(model.id)
                            .enqueue(new Callback<OnlineResImagesModel>() {
                                @Override
                                public void onFailure(Call<OnlineResImagesModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResImagesModel> call, Response<OnlineResImagesModel> response) {
                                    OnlineResImagesModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onImages(null, "", model);
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        // Online images are signed one by one and kept in the
                                        // order the server sent them.
                                        List<OnlineResImagesModel.ResInfoBean.ImagesUrlBean> images_url = body.res_info.images_url;
                                        ArrayList<String> list = new ArrayList<>();
                                        for (OnlineResImagesModel.ResInfoBean.ImagesUrlBean urlBean : images_url) {
                                            list.add(SignInterceptor.buildSignedUrl(urlBean.url));
                                        }
                                        onAnnotListener.onImages(list, model.id, model);
                                    }
                                }
                            });
                }
            } else if (model.filepath.toLowerCase().endsWith(".jpg") || model.filepath.toLowerCase().endsWith(".jepg") || model.filepath.toLowerCase().endsWith(".png") || model.filepath.toLowerCase().endsWith(".gif")) {//图片
                final File file = new File(dirPath);
                if (file.exists()) {
                    try {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(file.getAbsolutePath());
                        // Restypes 7 and 8 show a popup anchored to the annotation, so they need a
                        // non-null annot. Otherwise the single image goes to the listener.
                        // Exceptions, including a PDFException from getPage, are printed and the
                        // image is not shown.
                        if (model.restype == 7 && annot != null) {
                            PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 3, 0, file.getAbsolutePath(), model, bookId);
                        } else if (model.restype == 8 && annot != null) {
                            PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 0, 0, file.getAbsolutePath(), model, bookId);
                        } else {
                            this.onAnnotListener.onImage(list, model.id, model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResFile(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onImage(null, "", model);
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;
                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                ArrayList<String> list = new ArrayList<>();
                                                list.add(url);
                                                try {
                                                    if (model.restype == 7 && annot != null) {
                                                        PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 3, 0, url, model, bookId);
                                                    } else if (model.restype == 8 && annot != null) {
                                                        PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 0, 0, url, model, bookId);
                                                    } else {
                                                        onAnnotListener.onImage(list, model.id, model);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                }
            } else if (model.filepath.toLowerCase().endsWith(".note") || model.filepath.toLowerCase().endsWith(".txt")) {//笔记文件
                // Notes are read and written under the app file path, not dirPath.
                String content = pepPdfUtils.readFile(getAppFilePath() + model.filepath);
                final NoteDialog noteDialog = new NoteDialog();
                noteDialog.show(fragmentActivity.getSupportFragmentManager(), "NoteDialog");
                noteDialog.setData(content);
                noteDialog.setOnAddNoteListener(new NoteDialog.OnAddNoteListener() {
                    @Override
                    public void onClick(String strType, String strContent,String strId) {
                        try {
                            // Content is saved only when it is non-empty and changed, so an edit
                            // cannot clear a note. The modify time is updated only if the resource
                            // row exists.
                            if (!TextUtils.isEmpty(strContent) && !content.equals(strContent)) {
                                pepPdfUtils.saveFile(strContent, getAppFilePath() + model.filepath);
                                Resource resource = getBookDataBase().getResourceDao().getResource(model.id);
                                if (resource != null) {
                                    resource.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
                                    getBookDataBase().getResourceDao().updateResource(resource);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDelete() {

                    }
                });
            } else if (model.filepath.toLowerCase().endsWith(".pdf")) {//pdf
                if (new File(dirPath).exists()) {
                    String pdfPath = getApplication().getCacheDir() + "/temp.pdf";
                    DecodeFile.getInstance().decodeFile(new File(dirPath), new File(pdfPath));
                    String path = "";
                    if (new File(dirPath).exists()) {//文件存在
                        path = pdfPath;
                    }
                    // PdfResActivity gets "path" for a local file and "url" for an online one.
                    Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("title", model.title);
                    intent.putExtra("page", model.PageNum);
                    intent.putExtra("resId", model.id);
                    fragmentActivity.startActivity(intent);
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResFile(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        PEPToast.show(fragmentActivity, "资源获取失败");
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;

                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("bookId", bookId);
                                                intent.putExtra("title", model.title);
                                                intent.putExtra("page", model.PageNum);
                                                intent.putExtra("resId", model.id);
                                                intent.putExtra("fromCollection", model.fromCollection);
                                                fragmentActivity.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                }
            } else if (model.restype == 9 && model.filepath.toLowerCase().endsWith(".zip")) {//汉字卡片
                // While BookJsCallable.IS_JS_UNZIP is set, this tool is not opened and the user is
                // asked to retry later.
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "汉字卡片资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1003", model);
            } else if (model.restype == 10) {//语音评测
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "语音测评资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1004", model);
            } else if (model.restype == 12) {//语音测评
                // Restype 12 needs RECORD_AUDIO. beginEva runs at once if the permission is
                // already held. Otherwise it runs only after the request grants exactly the one
                // permission asked for. Any denial shows a message and opens the app settings.
                if (!PermissionUtils.hasAllPermissions(fragmentActivity, Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils permissionUtils = PermissionUtils.with(fragmentActivity, Manifest.permission.RECORD_AUDIO);
                    permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
                        @Override
                        public void onDenied(List<String> permissionDenied, List<String> permissionForeverDenied) {
                            if (permissionDenied.size() > 0 || permissionForeverDenied.size() > 0) {
                                Toast.makeText(fragmentActivity.getApplicationContext(), "该功能必须打开录音权限才能正常使用", Toast.LENGTH_SHORT).show();
                                PermissionUtils.openAppSettings(fragmentActivity);
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissionGranted) {
                            if (permissionGranted != null && permissionGranted.size() == 1) {
                                beginEva(model, annot);
                            }
                        }
                    };
                    permissionUtils.startRequest();
                } else {
                    beginEva(model, annot);
                }
            } else if (model.filepath.toLowerCase().endsWith(".ggb")) {//GGB资源
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "GGB资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1001", model);
            } else if (1008 == model.restype) {
				//单词课程文件打开
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                String pubpath = getPubPath(String.valueOf(model.restype));
                // When no pub path is configured, the built-in default page is used.
                String webUrlType = TextUtils.isEmpty(pubpath) ? "/pub_cloud/110/1008/res/index.html" : pubpath;
                String url = HostsConfig.getHostThread("10003", webUrlType) + "?word=" + model.title + "&key=YOUR_WORD_SERVICE_KEY&line=on&user_id=" + PepApp.getCurrentUserId();
                Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", url);
                intent.putExtra("subjectId", "1008");
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", model.PageNum);
                fragmentActivity.startActivity(intent);
            }else if (2019 == model.restype) {
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                try {
                    String pubpath = getPubPath(String.valueOf(model.restype));
                    String webUrlType = TextUtils.isEmpty(pubpath) ? "pub_cloud/110/2019/res/index.html" : pubpath;
                    // The default gives "pub_cloud/110/2019/res". A filepath "/2019/a/index.html"
                    // becomes "/a/index.html", so the page is
                    // "pub_cloud/110/2019/res/a/index.html". Every "/2019" in filepath is removed,
                    // not just the first.
                    String weburl = webUrlType.replace("/index.html", "") + model.filepath.replace("/2019", "");
                    String url = HostsConfig.getHostThread("10003", weburl);
                    Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                    intent.putExtra("htmlUrl", url);
                    intent.putExtra("subjectId", "2019");
                    intent.putExtra("isNeedCollection", false);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("realPage", model.PageNum);
                    fragmentActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
 
}
