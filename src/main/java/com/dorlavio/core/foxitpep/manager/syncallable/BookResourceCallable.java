/*
 * Synchronizes one book's user resources between the local database and the server. call() runs
 * four steps in order. It uploads local records flagged as not uploaded, then fetches the server
 * list, which also prunes local server-origin records the server no longer has. Next it downloads
 * server resources that are missing or newer locally through a serial FileDownloader queue. Last
 * it uploads local resources that are newer than the server's or absent there, each upload sending
 * metadata before the file. Results reach BookSynManager's handler as message 303 on failure and
 * 103 at the end of every run, both carrying the book id.
 */
package com.dorlavio.core.foxitpep.manager.syncallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Each instance serves one book id, which scopes every database query, request parameter and
 * handler message it produces.
 */
public class BookResourceCallable implements Callable<Integer> {
    public Gson gson = new Gson();
    public String bookId;
    /**
     * Reset and recounted by each updateNetRes pass; resources skipped for an invalid path are not
     * counted.
     */
    public int downloadCount = 0;
    public BookResourceCallable(String bookId) {
        this.bookId = bookId;
    }

    /**
     * The file is sent only after its metadata record was accepted, so a failed metadata upload
     * skips that file but not the remaining resources.
     */
    private void updateLocaRes(ArrayList<Resource> diffLocaResList) throws IOException, JSONException {
        for (Resource aDiffLocaResList : diffLocaResList) {
            if (uploadResourceData(aDiffLocaResList)) {
                uploadReaourceFile(aDiffLocaResList);
            }
        }
    }

    /**
     * Read from the cached access token model on every call; the value selects between the PUT and
     * POST upload styles.
     */
    public int getServiceType() {
        return PepApp.getAccessTokenModel().dataMap.user_bean.deviceBean.service_type;
    }

    public String getAccessToken() {
        AccessTokenModel.DataMapBean clientCredential = PepApp.getAccessTokenModel().dataMap;
        DeviceDataMapModel.DeviceBeanBean userInfoMsg = clientCredential.user_bean.deviceBean;
        return  clientCredential.access_token.access_token;
    }


    /**
     * Resolves a signed URL for the resource's relative path and reads the file at the app file
     * path plus that path. It then sends the whole file in one request, as a PUT for service types
     * 2, 5 and 6 and as a POST otherwise. A non-success response posts message 303 but does not
     * throw, so callers continue with the next resource.
     */
    public void uploadReaourceFile(Resource diffLocaRes) throws JSONException, IOException {
        String uploadUrl = getUrlSignature(diffLocaRes);
        String uploadPath = getAppFilePath() + diffLocaRes.filePath;
        File file = new File(uploadPath);

        // The upload action is reported before the request, so it is logged even when the upload
        // later fails.
        SendActionUtil.sendAction("jx200302", "资源上传", diffLocaRes.resourceId, diffLocaRes.resourceType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        int serviceType = getServiceType();
        if (serviceType == 2 || serviceType == 6 || serviceType == 5) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Content-Type", "application/octet-stream");
            // The author header carries the current user id, because getCurrentRegName returns
            // PepApp.getCurrentUserId().
            headerMap.put("x-oss-meta-author", getCurrentRegName());
            Response<?> res = NetConfig.instance.retrofit.create(TextbookApi.class).putToUrl(headerMap, uploadUrl, requestBody).execute();
            if (!res.isSuccessful()) {
                sendSucessHandlerFailed();
            }
        } else {
            // Removes the trailing file name, leaving its folder. For example, "a/b/n.json" gives
            // "a/b/".
            String filePath = diffLocaRes.filePath.endsWith(file.getName())
                    ? diffLocaRes.filePath.substring(0, diffLocaRes.filePath.length() - file.getName().length())
                    : diffLocaRes.filePath;
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Connection", "close");
            headerMap.put("access_token", getAccessToken());
            headerMap.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
            headerMap.put("FileUploadDestPath", filePath);
            headerMap.put("FileExt", FileUtil.getExtensionName(file.getName()));
            headerMap.put("FileLength", String.valueOf(file.length()));
            // The file always goes as a single part: one part, index 0, with a part size equal to
            // the full file length.
            headerMap.put("FilePartCount", "1");
            headerMap.put("FilePartNum", "0");
            headerMap.put("FilePartSize", String.valueOf(file.length()));
            Response<?> res = NetConfig.instance.retrofit.create(TextbookApi.class).postToUrl(headerMap, uploadUrl, requestBody).execute();
            if (!res.isSuccessful()) {
                sendSucessHandlerFailed();
            }
        }
    }

    /**
     * Message 103 with the book id; call() posts it in its finally block, so it arrives after any
     * 303 from the same run.
     */
    public void sendSucessHandler() {
        Message message = Message.obtain();
        message.what = 103;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }

    /**
     * Message 303 with the book id; it can be posted several times in one run, once per failed
     * upload or download.
     */
    public void sendSucessHandlerFailed() {
        Message message = Message.obtain();
        message.what = 303;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }

    /**
     * The signature is derived only from the resource's relative file path.
     */
    public String getUrlSignature(Resource resource) {
        return HostsConfig.getUrlSignature(resource.filePath);
    }

    public String getAppFilePath() {
        return PepApp.getAppFilePath();
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    public String getCurrentRegName() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 对比本地和服务端 最新资源
     */
    public void diffLocaRes(List<Resource> resNetList, List<Resource> resLocalList) throws IOException, JSONException {
        // Starts from every local record and removes those the server already holds at least as
        // new; whatever remains is uploaded.
        ArrayList<Resource> diffLocaResList = new ArrayList<>();
        diffLocaResList.addAll(resLocalList);
        // With a null or empty server list nothing is removed, so every local record is
        // re-uploaded.
        if (resNetList != null && resNetList.size() > 0) {
            for (Resource netRes : resNetList) {
                for (Resource localRes : resLocalList) {
                    // Only the first local record with a matching id is compared, because of the
                    // break below; ids are compared ignoring case.
                    if (netRes.resourceId.equalsIgnoreCase(localRes.resourceId)) {
                        long diffTime = DateUtils.timeCompare(netRes.sModifyTime, localRes.sModifyTime);
                        // A record is kept for upload only when timeCompare(server time, local
                        // time) is positive; zero or negative drops it.
                        if (diffTime <= 0) {
                            diffLocaResList.remove(localRes);
                        }
                        break;
                    }

                }

            }
        }
        if (diffLocaResList.size() > 0) {
            updateLocaRes(diffLocaResList);
        }

    }

    /**
     * 上传新的笔记
     */
    public boolean uploadNewNote(List<Resource> noUploadReslist) throws IOException, JSONException {
        // All records are persisted as STATE_UPLOAD before any request, so an interrupted run
        // leaves them in that state rather than not uploaded.
        for (Resource res : noUploadReslist) {
            res.resourceStatus = Resource.ResourceType.STATE_UPLOAD;
            getBookDataBase().getResourceDao().updateResource(res);
        }


        for (Resource resDataNote : noUploadReslist) {
            boolean isSucess = false;
            // The id and user are cleared and sState set to "100" so the server creates a new
            // record; uploadResourceData then stores the id the server returns.
            resDataNote.resourceId = "";
            resDataNote.sState = "100";
            resDataNote.userId  =null;
            isSucess = uploadResourceData(resDataNote);
            if (isSucess) {
                uploadReaourceFile(resDataNote);
            } else {
                // The first rejected metadata upload stops the loop and leaves later records in
                // STATE_UPLOAD; a failed file upload does not stop it.
                return false;
            }

        }
        return true;
    }

    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }


    /**
     * 将单个资源序列化为上传用的 JSON 数组
     */
    public String getUploadResourceJson(Resource resDataNote) {
        // The server's resList parameter expects a JSON array, so the single resource is wrapped
        // in a one-element list.
        List<Resource> resList = new ArrayList<>();
        resList.add(resDataNote);
        return gson.toJson(resList);
    }

    public String getUploadResourceParamsPvtBizType() {
        return "1";
    }


    /**
     * 上传资源数据到服务器，成功后记录服务端返回的资源 id 并更新本地记录
     */
    public boolean uploadResourceData(Resource resDataNote) {
        try {
            String resJson = getUploadResourceJson(resDataNote);
            HashMap<String, String> paramMap = new HashMap<>();
            // The parameter is added only when this method returns a non-empty value; here it
            // always returns "1".
            if (!TextUtils.isEmpty(getUploadResourceParamsPvtBizType())) {
                paramMap.put("pvt_biz_type", getUploadResourceParamsPvtBizType());
            }
            paramMap.put("resList", resJson);
            Response<ResourceSaveModel> res = getResourceSaveModelResponse(paramMap);
            ResourceSaveModel resourceSaveModel = res.body();
            // Result code 110 counts as success; a null body or any other code takes the failure
            // branch.
            if (resourceSaveModel != null && resourceSaveModel._APP_RESULT_OPT_CODE == 110) {
                //上传本地数据到服务器，修改本地的res_resource

                if(resourceSaveModel.listResult!=null&&resourceSaveModel.listResult.size()>0){
                    // Only the first returned id is used, matching the single resource that was
                    // sent.
                    resDataNote.resourceId = resourceSaveModel.listResult.get(0).id;
                    resDataNote.userId = getCurrentUserId();
                    resDataNote.resourceStatus = Resource.ResourceType.STATE_SUCESS;
                    resDataNote.resourcePosition = "3";
                    getBookDataBase().getResourceDao().updateResource(resDataNote);
                }else{
                    // Without a returned id the record keeps whatever resourceId it had, which
                    // after uploadNewNote is the empty string.
                    resDataNote.userId = getCurrentUserId();
                    resDataNote.resourceStatus = Resource.ResourceType.STATE_SUCESS;
                    resDataNote.resourcePosition = "3";
                    getBookDataBase().getResourceDao().updateResource(resDataNote);
                }


                return true;
            } else {
                Logger2.logError("ERROR", "资源同步接口请求失败");
                sendSucessHandlerFailed();
                return false;

            }


        } catch (Exception e) {
            // Any exception, including a network error from execute(), is turned into message 303
            // and a false result.
            sendSucessHandlerFailed();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * execute() is synchronous, so this and getNetResList block the thread running call().
     */
    public Response<ResourceSaveModel> getResourceSaveModelResponse(HashMap<String, String> paramMap) throws IOException {
        return NetConfig.instance.retrofit.create(TextbookApi.class).saveUserResource(paramMap).execute();

    }

    public Response<ResListModel> getNetResList(HashMap<String, Object> paramsMap) throws IOException {
        return NetConfig.instance.retrofit.create(TextbookApi.class).getUserResources(paramsMap).execute();

    }


    /**
     * 获取该书的所有资源
     */
    public List<Resource> getNetRes() throws IOException {
        // Queries the server by book id (tbId) and user id. On result code 110 it also deletes
        // local server-origin records whose ids the server no longer returns.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tbId",bookId);
        paramsMap.put("userId",getCurrentUserId());
        Response<ResListModel> response = getNetResList(paramsMap);
        List<Resource> netResList = null;

        ResListModel resListModel = response.body();

        // The server list is returned whatever the result code, but local records are pruned only
        // on code 110.
        netResList = resListModel.resList;
        if (110 == resListModel._APP_RESULT_OPT_CODE) {
            // Only records from getMyeResourceListNet are candidates for deletion.
            List<Resource> locaResourceList = getBookDataBase().getResourceDao().getMyeResourceListNet(getCurrentUserId(), bookId);
            if (locaResourceList != null && locaResourceList.size() > 0) {
                if (netResList != null && netResList.size() > 0) {
                    for(int i=0;i<locaResourceList.size();i++){
                        for (int j = 0; j < netResList.size(); j++) {
                            Resource resource = locaResourceList.get(i);
                            Resource serverResFromNet = netResList.get(j);
                            if(resource.resourceId.equalsIgnoreCase(serverResFromNet.resourceId)){
                                // "4" marks a record as still present on the server; the mark is
                                // set only on these in-memory objects and is not saved.
                                resource.resourcePosition = "4";
                            }

                        }
                    }

                    // Any record not marked "4" after the matching pass is deleted; for example,
                    // local ids A and B against server id a keeps A and deletes B.
                    for (int j = 0; j < locaResourceList.size(); j++) {
                        Resource resource = locaResourceList.get(j);
                        if(!"4".equals(resource.resourcePosition)){
                            getBookDataBase().getResourceDao().deleteResource(resource);
                        }
                    }
                } else {
                    // An empty or null server list under code 110 deletes every candidate record.
                    for (int j = 0; j < locaResourceList.size(); j++) {
                        getBookDataBase().getResourceDao().deleteResource(locaResourceList.get(j));
                    }

                }
            }
        }
        return netResList;
    }

    public String getUpdateNetResUrl(Resource serverResFromNet) {
        return HostsConfig.getHostThreadDownload("10002", serverResFromNet.filePath);
    }

    /**
     * 本地库 根据bookid 筛选出 未上传或全部资源
     */
    public List<Resource> getLocaRes(boolean isNoUploadRes) {
        // true returns only records not yet uploaded; false returns all of this user's records for
        // the book.
        if (isNoUploadRes) {
            return getBookDataBase().getResourceDao().getMyResourceNoUploadList(getCurrentUserId(), bookId);
        } else {
            return getBookDataBase().getResourceDao().getMyeResourceList(getCurrentUserId(), bookId);
        }
    }

    public boolean diffNetRes(List<Resource> resNetList, List<Resource> resLocalList) {
        ArrayList<Resource> diffNetResList = new ArrayList<>();
        // Starts from every server resource and removes those already present locally with a file
        // on disk and not outdated; the rest are downloaded.
        diffNetResList.addAll(resNetList);

        if (resLocalList != null && resLocalList.size() > 0) {

            for (Resource serverResFromNet : resNetList) {
                for (Resource localRes : resLocalList) {
                    if (serverResFromNet.resourceId.equalsIgnoreCase(localRes.resourceId)) {

                        // A leading slash is stripped so the path joins the app file path without
                        // a doubled separator; the change stays on the server object used for
                        // download.
                        if (serverResFromNet.filePath.indexOf("/") == 0) {
                            serverResFromNet.filePath = serverResFromNet.filePath.substring(1);
                        }

                        File file = new File(getAppFilePath() + serverResFromNet.filePath);
                        // A missing local file keeps the resource in the download list even when
                        // the timestamps match.
                        if (file.exists()) {

                            // The resource is dropped only when timeCompare(local time, server
                            // time) is zero or negative.
                            long diffTime = DateUtils.timeCompare(localRes.sModifyTime, serverResFromNet.sModifyTime);
                            if (diffTime <= 0) {
                                diffNetResList.remove(serverResFromNet);
                            }
                        }
                        break;

                    }


                }
            }
        }
        if (diffNetResList.size() > 0) {
            updateNetRes(diffNetResList);
        }
        // Always returns false; call() ignores the result.
        return false;
    }

    private void updateNetRes(ArrayList<Resource> diffNetResList) {
        if (diffNetResList == null || diffNetResList.size() == 0) {
            return;
        }


        downloadCount = 0;
        for (Resource serverResFromNet : diffNetResList) {
            serverResFromNet.userId = getCurrentUserId();
            if (serverResFromNet.filePath.indexOf("/") == 0) {
                serverResFromNet.filePath = serverResFromNet.filePath.substring(1);
            }
        }


        for (int i = 0; i < diffNetResList.size(); i++) {
            Resource serverResFromNet = diffNetResList.get(i);
            // Each record is saved with status STATE_NON before its download finishes; queueTarget
            // later updates it through the same object passed as the task tag.
            serverResFromNet.resourceStatus = Resource.ResourceType.STATE_NON;
            serverResFromNet.resourceType = Resource.ResourceType.WD_RES;
            serverResFromNet.resourcePosition = Resource.ResourceType.LD_RES;
            serverResFromNet.dzwjlx = "02";

            // Paths that resolve outside the app file directory are logged and skipped, getting
            // neither a download task nor a database row.
            if (!isWithinAppFilePath(serverResFromNet.filePath)) {
                Logger2.logError("SYN-ERROR", "invalid resource path: " + serverResFromNet.filePath);
                continue;
            }

            String updateNetResUrl = getUpdateNetResUrl(serverResFromNet);
            // The resource object is the task tag so the shared listener can find which record to
            // update.
            BaseDownloadTask.InQueueTask baseDownloadTask = FileDownloader.getImpl().create(updateNetResUrl)
                    .setTag(serverResFromNet)
                    .setPath(getAppFilePath() + serverResFromNet.filePath)
                    .setListener(queueTarget)
                    .asInQueueTask();
            baseDownloadTask.enqueue();
            SendActionUtil.sendAction("jx200301", "资源下载", serverResFromNet.resourceId, serverResFromNet.resourceType);
            // The record is inserted right after enqueueing, so it exists in the database even if
            // its download later fails.
            getBookDataBase().getResourceDao().insertResource(serverResFromNet);
            downloadCount = downloadCount + 1;
        }

        List<Resource> localList = getBookDataBase().getResourceDao().getResourceAll();
        // The second argument makes FileDownloader run the queued tasks for this listener one at a
        // time.
        FileDownloader.getImpl().start(queueTarget, true);

    }

    private boolean isWithinAppFilePath(String relativePath) {
        // Because the target is built as appFilePath + relativePath, a base without a trailing
        // separator acts as a file-name prefix, so its parent directory is used as the base.
        String appFilePath = getAppFilePath() == null ? "" : getAppFilePath();
        try {
            File base = new File(TextUtils.isEmpty(appFilePath) ? "." : appFilePath).getCanonicalFile();
            if (!TextUtils.isEmpty(appFilePath) && !appFilePath.endsWith("/") && !appFilePath.endsWith(File.separator)) {
                base = base.getParentFile();
            }
            // getParentFile() returns null when the base has no parent, for example a filesystem
            // root.
            if (base == null) {
                return false;
            }
            File target = new File(appFilePath + relativePath).getCanonicalFile();
            // A trailing separator is forced so a sibling such as "/data/files2/x" does not pass
            // for the base "/data/files"; with base "/data/files/", "../x" resolves to "/data/x"
            // and fails.
            String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            // If canonicalization fails, the path is treated as outside the base.
            return false;
        }
    }

    /**
     * One listener instance is shared by every queued download; only completed and error act, and
     * the other callbacks are no-ops.
     */
    public final FileDownloadListener queueTarget = new FileDownloadListener() {
        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            // The tag is the same Resource object inserted in updateNetRes, so this update
            // rewrites that row with status STATE_SUCESS.
            Resource updateResource = (Resource) task.getTag();
            updateResource.resourceStatus = Resource.ResourceType.STATE_SUCESS;
            getBookDataBase().getResourceDao().updateResource(updateResource);

        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // Posts 303 for the book, then saves the tagged record with the same status that
            // completed() writes.
            sendSucessHandlerFailed();
            Resource updateResource = (Resource) task.getTag();
            updateResource.resourceStatus = Resource.ResourceType.STATE_SUCESS;
            getBookDataBase().getResourceDao().updateResource(updateResource);
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }
    };


    @Override
    public Integer call() throws Exception {
        // Uploads run before the server list is fetched, so records uploaded by uploadNewNote
        // already carry their server ids when the lists are compared.
        try {
            UmsAgent.onEvent("jx200061", bookId);
            List<Resource> localNotUploadRes = getLocaRes(true);
            if (localNotUploadRes.size() > 0) {
                uploadNewNote(localNotUploadRes);
            }
            // 比较所有的资源
            List<Resource> netResList = getNetRes();
            // The local list is reread after getNetRes so records it deleted are not compared.
            List<Resource> localResList = getLocaRes(false);

            // Downloads are only enqueued here; they finish asynchronously, possibly after this
            // method returns.
            if (netResList != null && netResList.size() > 0) {
                diffNetRes(netResList, localResList);
            }

            // diffLocaRes is called even when the server list is null, in which case every local
            // record is re-uploaded.
            if(localResList.size()>0){
                diffLocaRes(netResList, localResList);
            }


        } catch (Exception e) {
            Logger2.logError("SYN-ERROR", e.toString());
            // Any exception ends the remaining steps; the failure message is then followed by 103
            // from the finally block.
            sendSucessHandlerFailed();
        } finally {
            sendSucessHandler();
        }
        // The return value is always 0; results are reported only through the handler messages.
        return 0;
    }
}
