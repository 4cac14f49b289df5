/*
 * Builds, merges and uploads a per-section JSON resource list for a textbook. createResource maps
 * a book page to its real page and section, downloads that section's existing list, and adds one
 * new page entry into the fixed-name group. If the list is missing (404), it builds a new one
 * instead. It then writes the result to a local file and sends that file through uploadFileUserOss
 * to the same relative path. createResourceModelInternal (entry from an online resource id) and
 * createResourceModelPic (entry from a local file path) both end in createResource, while
 * deleteResourceModel re-uploads a model the caller has already edited. Every outcome reaches the
 * caller asynchronously through OnResourceUploadListener.
 */
package com.dorlavio.core.foxitpep.manager;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.MyResourceListModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PageContentBean;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide single instance obtained through getInstance; its pepPdfUtils and gson fields are
 * shared by every upload that runs through it.
 */
public class ResourceManager {

    /**
     * Holder class: single is created when InnerObject is first initialised, which by JVM
     * class-loading rules happens on the first getInstance call.
     */
    public static class InnerObject {
        public static ResourceManager single = new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return InnerObject.single;
    }

    /**
     * pepPdfUtils maps printed page numbers to real pages and writes the JSON file; gson
     * serialises list models before they are saved.
     */
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public Gson        gson        = new Gson();


    /**
     * Returns a one-element list holding a page with a random id. Without contentBean, thumbnail
     * and preview are filePath and the type is 512. With contentBean, both images come from
     * contentBean.ThunbImg and the type is 256, so the empty filePath passed by
     * createResourceModelInternal is never used.
     */
    private List<PagesBean> getPagesBeans(String filePath, PageContentBean contentBean) {
        PagesBean pagesBean = new PagesBean();
        pagesBean.Id = String.valueOf(UUID.randomUUID());
        pagesBean.ResGroupType = "\u79fb\u52a8\u8d44\u6e90";
        pagesBean.Title = "\u79fb\u52a8\u8d44\u6e90";
        pagesBean.Thumbnail = filePath;//缩略图路径
        pagesBean.PreviewImage = filePath;//预览图路径
        pagesBean.PreviewResourceType = 512;
        if (contentBean != null) {
            pagesBean.Content = contentBean;
            pagesBean.PreviewImage = pagesBean.Thumbnail = contentBean.ThunbImg;
            pagesBean.PreviewResourceType = 256;
        }
        List<PagesBean> pages = new ArrayList<>();
        pages.add(pagesBean);
        return pages;
    }

    /**
     * Wraps the pages in a single group whose name is the same constant createResource searches
     * for, so later uploads append to this group instead of adding another.
     */
    private List<MyResourceListModel.CourseWareResourcesBean> getCourseWareResourcesBeans(List<PagesBean> pagesBeans) {
        MyResourceListModel.CourseWareResourcesBean courseWareResourcesBean = new MyResourceListModel.CourseWareResourcesBean();
        courseWareResourcesBean.Id = String.valueOf(UUID.randomUUID());
        courseWareResourcesBean.GroupName = "\u79fb\u52a8\u8d44\u6e90";
        courseWareResourcesBean.Pages = pagesBeans;
        List<MyResourceListModel.CourseWareResourcesBean> courseWareResources = new ArrayList<>();
        courseWareResources.add(courseWareResourcesBean);
        return courseWareResources;
    }

    /**
     * Used only when the section has no list on the server; CourseId is a fresh random id and
     * CreateTime is the current time formatted by DateUtils.
     */
    private MyResourceListModel getMyResourceListModel(List<MyResourceListModel.CourseWareResourcesBean> courseWareResources, Book book, Section section, String userId) {
        MyResourceListModel listModel = new MyResourceListModel();
        listModel.CourseId = String.valueOf(UUID.randomUUID());
        listModel.TextbookId = book.bookId;
        listModel.Title = book.name;
        listModel.ChapterId = section.id;
        listModel.UserId = userId;
        listModel.CreateTime = DateUtils.getYmdhms(System.currentTimeMillis());
        listModel.CourseWareResources = courseWareResources;
        return listModel;
    }

    public interface OnResourceUploadListener {
        void onSuccess(String url);

        void onError(String msg);
    }

    private void createResource(final String bookId, int page, final String filePath, final PageContentBean contentBean,
                                final OnResourceUploadListener onResourceUploadListener) {
        final Book book = PepApp.getBookDataBase().getBookDao().getBook(bookId);
        // A result of -1 means the page could not be mapped, and the listener gets an error before
        // any database or network work on sections.
        int realPage = pepPdfUtils.getRealPage(bookId, page);
        if (realPage == -1) {
            if (onResourceUploadListener != null) {
                onResourceUploadListener.onError("\u9875\u7801\u83b7\u53d6\u5931\u8d25");
            }
            return;
        }
        // The section is looked up by the real page as text, for example realPage 12 becomes "12".
        final Section section = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");
        if (section == null) {
            if (onResourceUploadListener != null) {
                onResourceUploadListener.onError("\u7ae0\u8282\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            }
            return;
        }
        // 获取资源映射表 修改并上传
        final String userId = PepApp.getCurrentUserId();
        // The download URL is built from the same relative path later used for the save and
        // upload, so the list that is read is the one that gets overwritten.
        String netResourceUrl = getNetResourceUrl(bookId, section.id);
        TextbookApi bookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
        Callback<MyResourceListModel> callback = new Callback<MyResourceListModel>() {
            @Override
            public void onResponse(Call<MyResourceListModel> call, Response<MyResourceListModel> response) {
                MyResourceListModel listModel = response.body();
                if (response.isSuccessful()) {
                    // 先获取最新到数据
                    List<PagesBean> pagesBeans = getPagesBeans(filePath, contentBean);

                    // An empty or absent group list is replaced by a new single group holding the
                    // new page.
                    if (listModel.CourseWareResources == null || listModel.CourseWareResources.size() == 0) {
                        listModel.CourseWareResources = getCourseWareResourcesBeans(pagesBeans);
                    } else {
                        //获取指定分组  移动资源
                        int postion = -1;
                        // The loop does not break, so if several groups share the name, the last
                        // matching index is used.
                        for (int i = 0; i < listModel.CourseWareResources.size(); i++) {
                            if ("\u79fb\u52a8\u8d44\u6e90".equals(listModel.CourseWareResources.get(i).GroupName)) {
                                postion = i;
                            }
                        }
                        if (postion != -1) {//有添加过移动资源
                            // Existing pages are kept by appending; only a null or empty page list
                            // is replaced outright.
                            if (listModel.CourseWareResources.get(postion).Pages == null || listModel.CourseWareResources.get(postion).Pages.size() == 0) {
                                listModel.CourseWareResources.get(postion).Pages = pagesBeans;
                            } else {
                                listModel.CourseWareResources.get(postion).Pages.addAll(pagesBeans);
                            }
                        } else {//新增加移动资源
                            listModel.CourseWareResources.addAll(getCourseWareResourcesBeans(pagesBeans));
                        }
                    }
                } else if (response.code() == 404) {
                    // A 404 means this section has no list yet, so a complete new model is built
                    // from the book, section and current user.
                    List<PagesBean> pagesBeans = getPagesBeans(filePath, contentBean);
                    List<MyResourceListModel.CourseWareResourcesBean> courseWareResourcesBean = getCourseWareResourcesBeans(pagesBeans);
                    listModel = getMyResourceListModel(courseWareResourcesBean, book, section, userId);
                } else {
                    // Any other status is reported to the listener and ends here.
                    if (onResourceUploadListener != null) {
                        onResourceUploadListener.onError(getErrorText(response));
                    }
                    return;
                }
                // The whole model is serialised and written to app file path plus relative path,
                // and that same file is uploaded to the relative path, replacing the remote copy.
                pepPdfUtils.saveFile(gson.toJson(listModel), PepApp.getAppFilePath() + getBookResourceList(bookId, section.id));
                uploadFileUserOss(new File(PepApp.getAppFilePath() + getBookResourceList(bookId, section.id)), getBookResourceList(bookId, section.id), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only an exact 200 counts as success; any other status, including other
                        // 2xx codes, is passed to onError with the error text.
                        if (response.code() == 200) {
                            if (onResourceUploadListener != null) {
                                onResourceUploadListener.onSuccess(getBookResourceList(bookId, section.id));
                            }
                        } else {
                            if (onResourceUploadListener != null) {
                                onResourceUploadListener.onError(getErrorText(response));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Also reached with a null call when uploadFileUserOss has no access token
                        // or cannot build the request.
                        if (onResourceUploadListener != null) {
                            onResourceUploadListener.onError(t.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<MyResourceListModel> call, Throwable t) {
                if (onResourceUploadListener != null) {
                    onResourceUploadListener.onError(t.getMessage());
                }
            }
        };
        // Asynchronous: the method returns at once and every result, including merge and upload
        // failures, arrives through the listener.
        bookApi.getMyResources(netResourceUrl).enqueue(callback);
    }

    /**
     * 删除移动资源
     * @param bookId
     * @param sectionId
     * @param listModel
     * @param onResourceUploadListener
     */
    public void deleteResourceModel(final String bookId, final String sectionId, final MyResourceListModel listModel,
                                    final OnResourceUploadListener onResourceUploadListener){
        // The caller passes the model with entries already removed; it is saved and uploaded in
        // full, overwriting the local file and the remote list for that section.
        pepPdfUtils.saveFile(gson.toJson(listModel), PepApp.getAppFilePath() + getBookResourceList(bookId, sectionId));
        uploadFileUserOss(new File(PepApp.getAppFilePath() + getBookResourceList(bookId, sectionId)), getBookResourceList(bookId, sectionId), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (onResourceUploadListener != null) {
                        onResourceUploadListener.onSuccess(getBookResourceList(bookId, sectionId));
                    }
                } else {
                    if (onResourceUploadListener != null) {
                        onResourceUploadListener.onError(getErrorText(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResourceUploadListener != null) {
                    onResourceUploadListener.onError(t.getMessage());
                }
            }
        });
    }

    private PageContentBean getContentBean(String bookId, OnlineResFileModel model) {
        PageContentBean contentBean = new PageContentBean();
        contentBean.TextBookId = bookId;
        if (model.res_info.thumb_url.split("//").length > 2) {
            contentBean.ThunbImg = model.res_info.thumb_url.split("//")[2];
        } else {
            contentBean.ThunbImg = "";
        }
        contentBean.id = model.res_info.id;
        contentBean.restype = model.res_info.res_type;
        contentBean.filepath = model.res_info.file_path;
        contentBean.title = model.res_info.title;
        contentBean.PageNum = model.res_info.ex_page;
        return contentBean;
    }

    private String getBookResourceList(String bookId, String sectionId) {
        // Relative path shared by the download URL, the local file and the upload target, e.g.
        // section "s1" gives the lesson upload path plus "s1.xc".
        return PepApp.getUploadBookPath(bookId, "lesson") + sectionId + ".xc";
    }

    private String getNetResourceUrl(String bookId, String sectionId) {
        // Prefixes the relative path with the host that HostsConfig returns for this key.
        return HostsConfig.getHostThread("10002", getBookResourceList(bookId, sectionId));
    }

    /**
     * 根据资源信息创建移动资源
     *
     * @param bookId
     * @param page   页码
     */
    public void createResourceModelInternal(final String bookId, final int page, String resId, final OnResourceUploadListener onResourceUploadListener) {
        // Fetches the resource's details by resId first; only then can the page entry be built
        // with its content.
        TextbookApi bookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
        Callback<OnlineResFileModel> callback = new Callback<OnlineResFileModel>() {
            @Override
            public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                OnlineResFileModel model = response.body();
                if (model == null) {
                    return;
                }
                // Only result code 110 continues; filePath is passed empty because the content
                // bean supplies the thumbnail.
                if (110 == model._APP_RESULT_OPT_CODE) {
                    final PageContentBean contentBean = getContentBean(bookId,model);

                    createResource(bookId, page, "", contentBean, onResourceUploadListener);
                } else {
                    // This callback calls the listener without a null check, so callers of this
                    // method must pass a non-null listener.
                    onResourceUploadListener.onError(model._APP_RESULT_OPT_INFO);
                }
            }

            @Override
            public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                onResourceUploadListener.onError(t.getMessage());
            }
        };
        bookApi.getResourceInfo(resId).enqueue(callback);
    }

    /**
     * 创建拍照移动资源
     *
     * @param bookId
     * @param page   页码
     */
    public void createResourceModelPic(final String bookId, final int page,String filePath, final OnResourceUploadListener onResourceUploadListener) {
        // No content bean is given, so the page uses filePath for both images and type 512.
        createResource(bookId, page, filePath, null, onResourceUploadListener);
    }


    /**
     * The result arrives only through callback. With no access token, or when building the request
     * throws, the callback's onFailure is invoked with a null call.
     */
    public void uploadFileUserOss(File source, String destPath, Callback<ResponseBody> callback) {
        try {
            AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
            if (accessTokenModel == null) {
                if (callback != null) {
                    callback.onFailure(null, new IllegalStateException("access token unavailable"));
                }
                return;
            }
            // The signed URL is computed from the full destPath before any trimming below, so the
            // URL keeps the file name while the header does not.
            String urlSignature = HostsConfig.getUrlSignature(destPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), source);
            DeviceDataMapModel.DeviceBeanBean deviceBeanBean = accessTokenModel.dataMap.user_bean.deviceBean;
            TextbookApi bookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
            HashMap<String, String> headers = new HashMap<>();
            // Service types 2, 5 and 6 send the whole file to the signed URL with an author
            // metadata header; all other types use the header-described upload below.
            if (2 == deviceBeanBean.service_type || 6 == deviceBeanBean.service_type || 5 == deviceBeanBean.service_type) {
                headers.put("Content-Type", "application/octet-stream");
                headers.put("x-oss-meta-author", PepApp.getCurrentUserId());
                Call<ResponseBody> call = bookApi.putToUrl(headers, urlSignature, requestFile);
                call.enqueue(callback);
            } else {
                // The file name is removed so the header carries only the directory. For example,
                // "x/y/s1.xc" with source "s1.xc" becomes "x/y/". Only the trailing name is removed.
                if (destPath.endsWith(source.getName())) {
                    destPath = destPath.substring(0, destPath.length() - source.getName().length());
                }
                headers.put("Connection", "close");
                headers.put("access_token", accessTokenModel.dataMap.access_token.access_token);
                headers.put("FileName", FileUtil.getFileNameNoEx(source.getName()));
                headers.put("FileUploadDestPath", destPath);

                headers.put("FileExt", FileUtil.getExtensionName(source.getName()));
                headers.put("FileLength", String.valueOf(source.length()));
                // The file goes as a single part: count 1, index 0, and part size equal to the
                // full file length.
                headers.put("FilePartCount", "1");
                headers.put("FilePartNum", "0");
                headers.put("FilePartSize", String.valueOf(source.length()));
                Call<ResponseBody> call = bookApi.postToUrl(headers, urlSignature, requestFile);
                call.enqueue(callback);
            }
        } catch (Exception e) {
            // Any exception, such as a missing device or token field, is reported as onFailure
            // with a null call instead of escaping to the caller.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null, e);
            }
        }
    }

    /**
     * Prefers the error body text; if reading it throws, or it is null and the call throws
     * NullPointerException, the HTTP status message is returned instead.
     */
    private String getErrorText(Response<?> response) {
        try {
            return response.errorBody().string();
        } catch (Exception e) {
            return response.message();
        }
    }

}
