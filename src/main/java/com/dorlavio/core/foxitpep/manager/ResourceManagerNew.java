/*
 * Adds a resource to a textbook section's page list and uploads the updated list, through a lazily
 * created shared instance. createResourceModelInternal fetches the resource's info and converts it
 * to a PageContentBean. createResource then maps the page to a section and downloads that
 * section's existing list. It appends a new PagesBean in the last live group, sorts the list,
 * saves it as JSON under the app file path and uploads it with uploadFileUserOss. Results reach
 * the caller only through OnResourceUploadListener, whose methods run inside network callbacks.
 */
package com.dorlavio.core.foxitpep.manager;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.ThreadPools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PageContentBean;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
 * 资源管理类
 */
public class ResourceManagerNew {

    /**
     * Holder class: the JVM creates the single instance the first time getInstance reads this
     * field.
     */
    public static class InnerObject {
        public static ResourceManagerNew single = new ResourceManagerNew();
    }

    /**
     * Shared helper used here to map a page to its real page number and to write the list JSON to
     * disk.
     */
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public Gson gson = new Gson();

    public static ResourceManagerNew getInstance() {
        return InnerObject.single;
    }


    // 数据创建并上传封面
    private void createResource(String bookId, int page, String thumUrl, PageContentBean bean, OnResourceUploadListener onResourceUploadListener) {
        // A result of -1 means the page could not be mapped, so the listener gets an error and
        // nothing is fetched.
        int realPage = pepPdfUtils.getRealPage(bookId, page);
        if (realPage == -1) {
            if (null != onResourceUploadListener)
                onResourceUploadListener.onError("页码获取失败");
            return;
        }

        // The section is looked up by the real page number passed as a string; its id chooses both
        // the download URL and the local and remote file path.
        Section section = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");
        if (null == section) {
            if (null != onResourceUploadListener)
                onResourceUploadListener.onError("章节信息获取失败");
            return;
        }

        String url = getNetResourceUrl(bookId, section.id);
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).fetchRawResponse(url).enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ArrayList<PagesBean> resources = new ArrayList<>();
                    List<PagesBean> list;
                    if (response.isSuccessful()) {
                        okhttp3.ResponseBody body = response.body();
                        if (null == body) {
                            if (null != onResourceUploadListener)
                                onResourceUploadListener.onError("数据获取失败");
                            return;
                        }

                        // An empty body is parsed as "[]", so a section with no list yet continues
                        // with an empty list rather than a null one.
                        String string = body.string();
                        if (TextUtils.isEmpty(string)) string = "[]";

                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<PagesBean>>() {
                        }.getType();
                        list = gson.fromJson(string, listType);
                        for (int i = 0; i < list.size(); i++) {
                            PagesBean pagesBean = list.get(i);
                            // Every existing entry gets its Version raised by one before the list
                            // is saved again.
                            pagesBean.Version = pagesBean.Version + 1;
                        }
                        resources.addAll(list);
                        PagesBean pageBeans = getPagesBeans(thumUrl, bean);
                        sortList(resources);
                        // After sorting, the last entry whose State is not 1 belongs to the
                        // highest-ordered live group, so the new page joins that group.
                        PagesBean lastPageBean = getLastPageBean(resources);
                        if (null != lastPageBean) {
                            pageBeans.GroupName = lastPageBean.GroupName;
                            pageBeans.GroupId = lastPageBean.GroupId;
                            pageBeans.GroupOrder = lastPageBean.GroupOrder;
                            // The new page's own fresh Id is excluded, so size counts only the
                            // group's other live entries.
                            int size = getGroupSizeById(resources, pageBeans.GroupId, pageBeans.Id);
                            // Order concatenates GroupOrder with size + 1000; for example
                            // GroupOrder 1000 with two live entries gives "1000" + "1002" =
                            // "10001002", which sortList later parses as an int.
                            pageBeans.Order = String.valueOf(pageBeans.GroupOrder) + (size + 1000);
                        } else {
                            // With no live entry the page opens a new group with a dashless random
                            // UUID, GroupOrder 1000 and Order "10001000".
                            pageBeans.GroupName = "新建分组";
                            pageBeans.GroupId = UUID.randomUUID().toString().replace("-", "");
                            pageBeans.GroupOrder = 1000;
                            pageBeans.Order = "10001000";
                        }
                        resources.add(pageBeans);
                    } else {
                        // A 404 or 500 is handled as if the section had no list, so the saved list
                        // holds only the new page; any other failure ends with "请求失败".
                        if (404 == response.code() || 500 == response.code()) {
                            PagesBean pageBeans = getPagesBeans(thumUrl, bean);
                            pageBeans.GroupName = "新建分组";
                            pageBeans.GroupId = UUID.randomUUID().toString().replace("-", "");
                            pageBeans.GroupOrder = 1000;
                            pageBeans.Order = "10001000";
                            resources.add(pageBeans);
                        } else {
                            if (null != onResourceUploadListener) {
                                onResourceUploadListener.onError("请求失败");
                            }
                            return;
                        }
                    }
                    sortList(resources);
                    // The same relative path is used for the saved file and as the upload's remote
                    // path, so the upload sends the JSON just written.
                    pepPdfUtils.saveFile(gson.toJson(resources), PepApp.getAppFilePath() + getBookResourceList(bookId, section.id));

                    File file = new File(PepApp.getAppFilePath() + getBookResourceList(bookId, section.id));
                    uploadFileUserOss(file, getBookResourceList(bookId, section.id), new Callback<okhttp3.ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Success requires status 200 exactly; on other codes the error body
                            // text, when readable, replaces the default message.
                            if (200 == response.code()) {
                                if (null != onResourceUploadListener)
                                    onResourceUploadListener.onSuccess(resources);
                            } else {
                                String msg = "上传失败";
                                try {
                                    if (null != response.errorBody()) msg = response.errorBody().string();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != onResourceUploadListener)
                                    onResourceUploadListener.onError(msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (null != onResourceUploadListener) {
                                onResourceUploadListener.onError(t.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    // Parse, save or upload set-up errors thrown in this callback are reported as
                    // "数据异常".
                    if (null != onResourceUploadListener)
                        onResourceUploadListener.onError("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != onResourceUploadListener)
                    onResourceUploadListener.onError(t.getMessage());
            }
        });
    }


    /**
     * Relative path of a section's resource list, shared by the download URL, the local file and
     * the upload target.
     */
    private String getBookResourceList(String bookId, String sectionId) {
        return AppUtils.getLessonCcPath(bookId, sectionId);
    }

    /**
     * 上传资源
     *
     * @param resourceUrl               资源地址
     * @param onResourceUploadListener 上传回调
     */
    public void createResourceModelInternal(String bookId, int page, String resourceUrl, OnResourceUploadListener onResourceUploadListener) {
        // The chain continues to createResource only when the result code is 110; any other code
        // passes the server's info message to the listener.
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getResourceInfo(resourceUrl).enqueue(new Callback<OnlineResFileModel>() {
            @Override
            public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                OnlineResFileModel body = response.body();
                // On a null body the listener is told that the data could not be fetched.
                if (null == body) {
                    if (null != onResourceUploadListener)
                        onResourceUploadListener.onError("数据获取失败");
                    return;
                }
                // 资源信息获取成功
                if (110 == body._APP_RESULT_OPT_CODE) {
                    PageContentBean bean = getContentBean(bookId, body);
                    createResource(bookId, page, bean.ThunbImg, bean, onResourceUploadListener);
                } else {
                    onResourceUploadListener.onError(body._APP_RESULT_OPT_INFO);
                }
            }

            @Override
            public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                onResourceUploadListener.onError(t.getMessage());
            }
        });
    }

    /**
     * 获取资源信息并回调生成的页面数据
     *
     * @param resourceUrl               资源地址
     * @param onResourceUploadListener 结果回调
     */
    public void createResourceModelInternalCollection(String bookId, int page, String resourceUrl, OnResourceUploadListener onResourceUploadListener) {
        // Like createResourceModelInternal, but it builds one PagesBean and passes it straight to
        // onSuccess, with no section lookup, save or upload.
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getResourceInfo(resourceUrl).enqueue(new Callback<OnlineResFileModel>() {
            @Override
            public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                OnlineResFileModel body = response.body();
                if (null == body) {
                    onResourceUploadListener.onError("数据获取失败");
                    return;
                }
                // 资源信息获取成功
                if (110 == body._APP_RESULT_OPT_CODE) {
                    PageContentBean bean = getContentBean(bookId, body);
                    String thumUrl = "";
                    // The thumbnail is the third piece of thumb_url split on "//"; for example
                    // "x//y//z" gives "z", and fewer than three pieces give "".
                    if (body.res_info.thumb_url.split("//").length > 2) {
                        thumUrl = body.res_info.thumb_url.split("//")[2];
                    }
                    PagesBean pageBeans = getPagesBeans(thumUrl, bean);
                    List<PagesBean> resources = new ArrayList<>();
                    resources.add(pageBeans);
                    onResourceUploadListener.onSuccess(resources);
                } else {
                    onResourceUploadListener.onError(body._APP_RESULT_OPT_INFO);
                }
            }

            @Override
            public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                onResourceUploadListener.onError(t.getMessage());
            }
        });
    }

    /**
     * 获取起始页
     */
    public PagesBean getFirstPageBean(List<PagesBean> resources) {
        // Returns the first entry whose State is not 1, or null for a null or empty list.
        if (null != resources && resources.size() > 0) {
            for (int i = 0; i < resources.size(); i++) {
                PagesBean pagesBean = resources.get(i);
                if (1 != pagesBean.State) {
                    return pagesBean;
                }
            }
        }

        return null;
    }

    public PagesBean getLastPageBean(List<PagesBean> resources) {
        if (null != resources && resources.size() > 0) {
            // Scans from the end, so on a list sorted by sortList it returns the highest-ordered
            // entry whose State is not 1.
            for (int i = resources.size() - 1; i >= 0; i--) {
                PagesBean pagesBean = resources.get(i);
                if (1 != pagesBean.State) {
                    return pagesBean;
                }
            }
        }

        return null;
    }

    public int getGroupSizeById(List<PagesBean> resources, String groupId, String id) {
        int size = 0;
        for (int i = 0; i < resources.size(); i++) {
            PagesBean pagesBean = resources.get(i);
            // Counts entries in groupId whose State is not 1, leaving out the entry whose Id is
            // id; both arguments must be non-null.
            if (1 != pagesBean.State && !id.equals(pagesBean.Id) && groupId.equals(pagesBean.GroupId)) {
                size++;
            }
        }
        return size;
    }

    public void sortList(List<PagesBean> resources) {
        Collections.sort(resources, new Comparator<PagesBean>() {
            @Override
            public int compare(PagesBean o1, PagesBean o2) {
                // Sorts first by GroupOrder ascending, then by Order inside a group.
                if (o1.GroupOrder != o2.GroupOrder) {
                    return o1.GroupOrder > o2.GroupOrder ? 1 : -1;
                } else if (TextUtils.isEmpty(o1.Order) || TextUtils.isEmpty(o2.Order)) {
                    // When either Order is empty, the empty one sorts first: Boolean.compare puts
                    // false before true.
                    return Boolean.compare(!TextUtils.isEmpty(o1.Order), !TextUtils.isEmpty(o2.Order));
                } else {
                    // Orders are compared as ints, so a non-empty Order that is not a number makes
                    // the sort throw NumberFormatException.
                    return Integer.compare(Integer.parseInt(o1.Order), Integer.parseInt(o2.Order));
                }
            }
        });
    }

    private PageContentBean getContentBean(String bookId, OnlineResFileModel model) {
        PageContentBean bean = new PageContentBean();
        bean.TextBookId = bookId;
        // The thumbnail is the third piece of thumb_url split on "//", or "" when there are fewer
        // pieces.
        if (model.res_info.thumb_url.split("//").length > 2) {
            bean.ThunbImg = model.res_info.thumb_url.split("//")[2];
        } else {
            bean.ThunbImg = "";
        }

        bean.id = model.res_info.id;
        bean.restype = model.res_info.res_type;
        bean.filepath = model.res_info.file_path;
        bean.title = model.res_info.title;
        bean.PageNum = model.res_info.ex_page;
        return bean;
    }

    /**
     * 获取资源内部链接
     */
    private String getNetResourceUrl(String bookId, String id) {
        // Joins the host chosen by HostsConfig with the section's list path.
        return HostsConfig.getHostThread("10002", getBookResourceList(bookId, id));
    }

    public PagesBean getPagesBeans(String url, PageContentBean bean) {
        PagesBean pagesBeans = new PagesBean();
        // Each call gets a new random Id, so each created page is a distinct entry even for the
        // same resource.
        pagesBeans.Id = String.valueOf(UUID.randomUUID());
        pagesBeans.ResGroupType = "移动资源";
        pagesBeans.Title = "移动资源";
        pagesBeans.ResId = bean.id;

        // A url that already starts with "/" gets a second "/", so "/a" becomes "//a".
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url= "/"+url;
        }
        pagesBeans.Thumbnail = url;
        pagesBeans.PreviewImage =url;
        Date date = new Date(System.currentTimeMillis());
        pagesBeans.ModifyTime = pagesBeans.CreateTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date);
        pagesBeans.PreviewResourceType = 512;
        pagesBeans.From = 2;
        // These assignments replace the url-based values above, so the result always uses
        // bean.ThunbImg, preview type 256 and From 0; bean must be non-null.
        pagesBeans.PreviewImage = pagesBeans.Thumbnail = bean.ThunbImg;
        pagesBeans.PreviewResourceType = 256;
        pagesBeans.From = 0;
        pagesBeans.Content = bean;
        return pagesBeans;
    }

    /**
     * Same construction as getPagesBeans, but bean may be null and Content holds the given
     * Resource.
     */
    public PagesBean getPagesBean(String url, PageContentBean bean,Resource resource) {
        PagesBean pagesBeans = new PagesBean();
        pagesBeans.Id = String.valueOf(UUID.randomUUID());
        pagesBeans.ResGroupType = "移动资源";
        pagesBeans.Title = "移动资源";

        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url= "/"+url;
        }
        pagesBeans.Thumbnail = url;
        pagesBeans.PreviewImage = url;
        Date date = new Date(System.currentTimeMillis());
        pagesBeans.ModifyTime = pagesBeans.CreateTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date);
        pagesBeans.PreviewResourceType = 512;
        pagesBeans.From = 2;
        // With a null bean the url-based thumbnail, preview type 512 and From 2 remain; otherwise
        // the bean's thumbnail, 256 and 0 are used.
        if (null != bean) {
            pagesBeans.PreviewImage = pagesBeans.Thumbnail = bean.ThunbImg;
            pagesBeans.PreviewResourceType = 256;
            pagesBeans.From = 0;
        }
        pagesBeans.Content = resource;
        return pagesBeans;
    }

    /**
     * 上传文件至服务器
     */
    public void uploadFileUserOss(File file, String ossPath, Callback<okhttp3.ResponseBody> cb) {
        try {
            AccessTokenModel accessTokenModel =  PepApp.getAccessTokenModel();
            // Without an access token the method reports a failure to cb and returns.
            if (null == accessTokenModel) {
                // The failure is reported on the caller's thread with a null Call, before any work
                // reaches the pool.
                cb.onFailure(null, new IllegalStateException("未登录"));
                return;
            }

            // The request is built and enqueued on a pool thread; the surrounding try catches only
            // errors from setup and scheduling, not those thrown inside run.
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    String url = HostsConfig.getUrlSignature(ossPath);
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    AccessTokenModel.DataMapBean dataMap = accessTokenModel.dataMap;
                    DeviceDataMapModel.DeviceBeanBean deviceBeanBean = dataMap.user_bean.deviceBean;
                    HashMap<String, String> headParms = new HashMap<>();
                    int service_type = deviceBeanBean.service_type;
                    // Service types 2, 5 and 6 PUT the raw file to the signed URL with an author
                    // header; all other types POST it with headers that describe the upload.
                    if (2 == service_type ||6==service_type || 5 == service_type ) {
                        headParms.put("Content-Type", "application/octet-stream");
                        headParms.put("x-oss-meta-author", PepApp.getCurrentUserId());
                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).putToUrl(headParms, url, body).enqueue(cb);
                    } else {
                        // The destination folder is ossPath with the trailing file name removed.
                        String destPath = ossPath.endsWith(file.getName())
                                ? ossPath.substring(0, ossPath.length() - file.getName().length())
                                : ossPath;
                        headParms.put("Connection", "close");
                        headParms.put("access_token", dataMap.access_token.access_token);
                        headParms.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
                        headParms.put("FileUploadDestPath", destPath);
                        headParms.put("FileExt", FileUtil.getExtensionName(file.getName()));
                        headParms.put("FileLength", String.valueOf(file.length()));
                        // The file is declared as a single part, numbered 0, with a part size
                        // equal to the whole file length.
                        headParms.put("FilePartCount", "1");
                        headParms.put("FilePartNum", "0");
                        headParms.put("FilePartSize", String.valueOf(file.length()));
                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).postToUrl(headParms, url, body).enqueue(cb);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for both creation paths: onSuccess receives the full saved list from
     * createResource, or a single-item list from createResourceModelInternalCollection.
     */
    public interface OnResourceUploadListener {
        void onError(String msg);

        void onSuccess(List<PagesBean> beans);
    }

}
