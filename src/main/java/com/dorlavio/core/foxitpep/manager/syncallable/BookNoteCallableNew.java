/*
 * Synchronizes the current user's notes for one textbook between the local book database and the
 * server, and reports the outcome to BookSynManager. call() runs the whole pass in order: it
 * uploads pending local notes, fetches the server list, downloads server notes that are missing or
 * stale locally, then re-uploads local notes the server lacks or holds older. Retrofit requests
 * run synchronously through execute() and block the calling thread. Downloads run later on
 * FileDownloader's queue, where the shared queueTarget listener updates each row as its file
 * finishes. Failures post message 302 with the bookId, and every pass ends with 102.
 */
package com.dorlavio.core.foxitpep.manager.syncallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.os.Message;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Resource.ResourceType;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Each instance is bound to one bookId, while the user id and app folder are read from PepApp on
 * every use, so a pass works for whoever is signed in at that moment.
 */
public class BookNoteCallableNew implements Callable<Integer> {
    public Gson gson = new Gson();
    /**
     * Counts the downloads queued by the latest updateNetNote and is reset to zero at its start;
     * the download callbacks do not change it.
     */
    public int downloadCount = 0;
    public String bookId;
    public BookNoteCallableNew(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Sends each note's metadata before its file. An IOException from the metadata request ends
     * the loop and skips later notes, while file upload failures are only reported as 302.
     */
    private void updateLocaNote(ArrayList<Resource> updateList) throws IOException, JSONException {
        for (int i = 0; i < updateList.size(); i++) {
                Resource res = updateList.get(i);
                uploadResourceData(res);
                uploadReaourceFile(res);
        }
    }
    private void updateNetNote(ArrayList<Resource> updateList) {
        if (updateList == null || updateList.size() == 0) {
            return;
        }
        // Strips a leading slash from every entry first, so paths join cleanly onto
        // getAppFilePath(), e.g. "/n/a.png" becomes "n/a.png".
        downloadCount=0;
        for(int i=0;i<updateList.size(); i++){
            Resource r = updateList.get(i);
            r.userId = getCurrentUserId();
            if (r.filePath.indexOf("/") == 0) {
                r.filePath = r.filePath.substring(1);
            }
        }
        for(int i=0; i<updateList.size(); i++){
            Resource r = updateList.get(i);
            // Entries whose path contains a ".." segment are neither downloaded nor inserted.
            if (!isRelativeInAppFolder(r.filePath)) {
                continue;
            }
            r.resourceStatus = ResourceType.STATE_NON;
            r.resourcePosition = "3";
            r.dzwjlx = "01";
            String urls = getUpdateNetNoteUrl(r);
            // Deletes the stale local copy so the downloaded file takes its place at that path.
            File oldFile = new File(getAppFilePath()+r.filePath);
            if (oldFile.exists()){
                oldFile.delete();
            }
            // The Resource rides along as the task tag, which lets queueTarget update that same
            // row when the download ends.
            FileDownloader.getImpl().create(urls)
                    .setTag(r)
                    .setPath(getAppFilePath()+r.filePath)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();

            // The row is inserted here, before start() runs the queue, so the updateResource calls
            // in queueTarget find an existing row.
            getBookDataBase().getResourceDao().insertResource(r);
            downloadCount++;
        }
        // Starts every queued task with queueTarget as listener; true runs them serially. The
        // method returns without waiting for the downloads.
        FileDownloader.getImpl().start(queueTarget,true);


    }
    /**
     * Picks the local notes to upload: every local note starts as a candidate, and one drops out
     * when a server note with the same id (case-insensitive) yields DateUtils.timeCompare(server
     * time, local time) <= 0. Local notes with no server match are always uploaded.
     */
    public void diffLocaNote(List<Resource> netResList,List<Resource> locList) throws IOException, JSONException {
        ArrayList<Resource> updateList = new ArrayList<>();
        updateList.addAll(locList);

        if (netResList != null && netResList.size() > 0) {
            for (Resource res : netResList){
                for (Resource r : locList){
                    if (res.resourceId.equalsIgnoreCase(r.resourceId)){
                        long num = DateUtils.timeCompare(res.sModifyTime, r.sModifyTime);
                        if (num <= 0) {
                            // r is one of the references copied into updateList, so remove(r)
                            // finds it.
                            updateList.remove(r);
                        }
                        // Only the first local note with a matching id is compared.
                        break;
                    }
                }

            }
        }
        if (updateList.size() > 0) {
            updateLocaNote(updateList);
        }

    }

    /**
     * Shared by every download task; the task tag carries the Resource whose row each callback
     * updates.
     */
    public FileDownloadListener queueTarget = new FileDownloadListener() {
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
            Resource res2 = (Resource) task.getTag();
            res2.resourceStatus = ResourceType.STATE_SUCESS;
            res2.resourceType = ResourceType.WD_RES;
            getBookDataBase().getResourceDao().updateResource(res2);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // Reports the failure to BookSynManager before marking the row as STATE_DOWNLOADING.
            sendSucessHandlerFailed();
            Resource res2 = (Resource) task.getTag();
            res2.resourceStatus = ResourceType.STATE_DOWNLOADING;
            res2.resourceType = ResourceType.WD_RES;
            getBookDataBase().getResourceDao().updateResource(res2);
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    };
    /**
     * Picks server notes to download: each starts as a candidate and drops out only when a local
     * note with the same id exists, its file is present on disk, and timeCompare(local time,
     * server time) <= 0. The argument order is the reverse of diffLocaNote's. Always returns
     * false.
     */
    public boolean diffNetNote(List<Resource> netResList, List<Resource> locList) {
        ArrayList<Resource> updateList = new ArrayList<>();
        updateList.addAll(netResList);
        if (locList != null && locList.size() > 0) {
            for (Resource res : netResList){
                for (Resource r : locList){
                    if (res.resourceId.equalsIgnoreCase(r.resourceId)){
                        // Only matched entries are stripped here, which the file existence check
                        // needs; updateNetNote strips the rest.
                        if (res.filePath.indexOf("/") == 0){
                            res.filePath = res.filePath.substring(1);
                        }
                        File file = new File(getAppFilePath()+res.filePath);
                        if (file.exists()) {
                            long num = DateUtils.timeCompare(r.sModifyTime, res.sModifyTime);
                            if (num <= 0) {
                                updateList.remove(res);
                            }
                        }
                        break;
                    }
                }
            }
        }
        if (updateList.size() > 0) {
            updateNetNote(updateList);
        }
        return false;
    }

    /**
     * Posts what=302 with the bookId to BookSynManager's handler. It can fire several times in one
     * pass, once per failed request or download.
     */
    public void sendSucessHandlerFailed(){
        Message message = Message.obtain();
        message.what = 302;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }

    /**
     * Posts what=102 with the bookId. call() sends it in its finally block, so it follows any 302
     * messages, even after a failure.
     */
    public void sendSucessHandler(){
        Message message = Message.obtain();
        message.what = 102;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }
    public String getUpdateNetNoteUrl(Resource r) {
        return HostsConfig.getHostThreadDownload("10002",r.filePath);
    }
    public String getUrlSignature(Resource r) {
                return HostsConfig.getUrlSignature(r.filePath);
    }
    /**
     * Requests this user's notes for bookId and returns the server list as received. On result
     * code 110 it also prunes the local notes from getMyNoteResourceNet that no longer exist
     * online.
     */
    public List<Resource> getNetNote() throws IOException {
        HashMap<String,Object> htResList = new HashMap<String, Object>();
        htResList.put("tbId",bookId);
        htResList.put("pvt_biz_type","1");
        htResList.put("userId",getCurrentUserId());
        Response<ResListModel> response = getNetResList(htResList);
        ResListModel resListModelObj = response.body();
        // Without the server list nothing is compared or uploaded; call() stops here.
        if (!response.isSuccessful() || resListModelObj == null) {
            sendSucessHandlerFailed();
            throw new IOException("resource list not received: " + response.code());
        }
        List<Resource> resList = resListModelObj.resList;
        // With any other result code nothing is pruned, but resList is still returned.
        if (110 == resListModelObj._APP_RESULT_OPT_CODE){
            List<Resource> myNotes = getBookDataBase().getResourceDao()
                    .getMyNoteResourceNet(getCurrentUserId(),bookId);
            //线上仍存在的本地笔记标记为"4"，其余的从数据库删除
            if (myNotes != null && myNotes.size() > 0){
                if (resList != null && resList.size() > 0){
                    // Example: local ids A and B, server ids A and C, so A is marked "4" and B is
                    // deleted. The mark is set only on these in-memory objects, and only
                    // deleteResource reaches the database.
                    for (int i=0 ;i<myNotes.size(); i++){
                        for (int j=0; j<resList.size(); j++){
                            Resource dbRes = myNotes.get(i);
                            Resource netRes = resList.get(j);
                            if (dbRes.resourceId.equalsIgnoreCase(netRes.resourceId)){
                                dbRes.resourcePosition = "4";
                            }
                        }
                    }
                    for (int i=0; i<myNotes.size(); i++) {
                        Resource dbRes = myNotes.get(i);
                        if (!"4".equals(dbRes.resourcePosition)) {
                            getBookDataBase().getResourceDao().deleteResource(dbRes);
                        }
                    }
                } else {//在线获取到的数据为空，进行本地资源清理
                    // An empty or null server list under code 110 deletes every such local note.
                    for (int i=0; i<myNotes.size(); i++) {
                        getBookDataBase().getResourceDao().deleteResource(myNotes.get(i));
                    }
                }
            }
        }
        return resList;
    }
    /**
     * Runs synchronously, so an IOException propagates to getNetNote and then to call().
     */
    public Response<ResListModel> getNetResList(HashMap<String,Object> htResList) throws IOException {
        return NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class)
                .getUserResources(htResList).execute();
    }
    public BookDataBase getBookDataBase(){
        return PepApp.getBookDataBase();
    }

    public List<Resource> getLocaNote() {
        return getBookDataBase().getResourceDao().getMyNoteResourceList(getCurrentUserId(),bookId);
    }

    /**
     * true selects the DAO's NoUpload list, which call() uploads first; false selects the full
     * note list used for the comparisons.
     */
    public List<Resource> getLocaNote(boolean isGreaterStateUplod) {
        return isGreaterStateUplod == true ? getBookDataBase().getResourceDao()
                .getMyNoteResourceNoUploadList(getCurrentUserId(),bookId) : getBookDataBase().getResourceDao().getMyNoteResourceList(getCurrentUserId(),bookId);
    }
    public String getCurrentUserId(){
        return PepApp.getCurrentUserId();
    }
    /**
     * Returns the user id, which uploadReaourceFile sends as the x-oss-meta-author header.
     */
    public String getCurrentRegName(){
        return PepApp.getCurrentUserId();
    }
    public String getAppFilePath(){
        return PepApp.getAppFilePath();
    }

    /**
     * Returns false for null or for any path with a ".." segment, splitting on both slash kinds:
     * "a/../b" is rejected and "a/b.png" passes.
     */
    private boolean isRelativeInAppFolder(String relativePath) {
        if (relativePath == null) {
            return false;
        }
        for (String segment : relativePath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
    /*
     * 上传本地并不存在于服务器的笔记资源
     * */
    public void uploadNewNote(List<Resource> resources) throws IOException, JSONException {
        // All rows are marked STATE_UPLOAD and saved before any network request, so a pass that
        // stops midway leaves the rest in that state.
        for (Resource res : resources) {
            res.resourceStatus = ResourceType.STATE_UPLOAD;
            getBookDataBase().getResourceDao().updateResource(res);
        }

        for (Resource res : resources) {
                // The id is cleared so the server issues a new one, which uploadResourceData then
                // stores on the row.
                res.resourceId = "";
                uploadResourceData(res);
                uploadReaourceFile(res);
        }
    }
    public int getServiceType(){
        return PepApp.getAccessTokenModel().dataMap.user_bean.deviceBean.service_type;

    }
    public String getAccessToken(){
        AccessTokenModel.DataMapBean dataMap = PepApp.getAccessTokenModel().dataMap;
        DeviceDataMapModel.DeviceBeanBean device_bean = dataMap.user_bean.deviceBean;
        String access_token = dataMap.access_token.access_token;
        return access_token;
    }
    /**
     * Exceptions from the signature, token lookup or request are all caught and turned into a 302
     * message, so nothing propagates to the caller.
     */
    public void uploadReaourceFile(Resource res) {
        try {
            String urlSign = getUrlSignature(res);
            String filepath = getAppFilePath()+res.filePath;
            File file = new File(filepath);
            RequestBody inputStream = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            HashMap<String,String> hashMap = new HashMap<>();
            int service_type = getServiceType();
            String access_token = getAccessToken();
            // Service types 2, 5 and 6 PUT the raw file to the signed URL; every other type POSTs
            // it as a one-part upload with descriptive headers.
            if (service_type == 2 || service_type == 6 || service_type == 5) {
                hashMap.put("Content-Type", "application/octet-stream");
                hashMap.put("x-oss-meta-author", getCurrentRegName());
                Response<?> response = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class)
                        .putToUrl(hashMap, urlSign, inputStream).execute();
                boolean uploadRes = response.isSuccessful();
                if (!uploadRes) {
                    sendSucessHandlerFailed();
                }
            } else {
                //分片上传，整个文件作为单个分片
                String filePath = res.filePath;
                // Keeps only the directory part as the destination, e.g. "notes/b1/x.png" with
                // file name "x.png" gives "notes/b1/".
                if (filePath.endsWith(file.getName())) {
                    filePath = filePath.substring(0, filePath.length() - file.getName().length());
                }
                hashMap.put("Connection", "close");
                hashMap.put("access_token", access_token);
                hashMap.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
                hashMap.put("FileUploadDestPath", filePath);
                hashMap.put("FileExt", FileUtil.getExtensionName(file.getName()));
                hashMap.put("FileLength", String.valueOf(file.length()));
                // The whole file is sent as part 0 of 1, so FilePartSize equals FileLength.
                hashMap.put("FilePartCount", "1");
                hashMap.put("FilePartNum", "0");
                hashMap.put("FilePartSize", String.valueOf(file.length()));
                Response<?> result = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class)
                        .postToUrl(hashMap,urlSign, inputStream).execute();
                boolean uploadRes = result.isSuccessful();
                if (!uploadRes) {
                    sendSucessHandlerFailed();
                }
            }
        }catch (Exception e){
            // An unreadable file or absent token data also lands here.
            sendSucessHandlerFailed();
            e.printStackTrace();
        }
    }
    /**
     * Saves one note's metadata as a one-element JSON list. The local row is updated only on
     * result code 110, taking the first returned id when the server sends one.
     */
    public void uploadResourceData(Resource res) throws IOException {
        ArrayList<Resource> saveList = new ArrayList<>();
        saveList.add(res);
        String json = gson.toJson(saveList);
        HashMap<String,String> mapList = new HashMap<>();
        mapList.put("pvt_biz_type","1");
        mapList.put("resList",json);
        Response<ResourceSaveModel> saveModelResponse = uploadResourceInfo(mapList);
        boolean resopnse = saveModelResponse.isSuccessful();
        // A failed HTTP status reports 302 and leaves the row unchanged. A null body returns
        // without any report.
        if (!resopnse){
            sendSucessHandlerFailed();
            return ;
        }
        ResourceSaveModel resourceSaveModel  = saveModelResponse.body();
        if (resourceSaveModel == null) {
            return;
        }
        if (110 == resourceSaveModel._APP_RESULT_OPT_CODE){
            List<ResourceSaveModel.ListResultBean> results = resourceSaveModel.listResult;
            if (results != null && results.size() > 0){
                res.resourceId = resourceSaveModel.listResult.get(0).id;
            }
            res.resourcePosition = "3";
            res.resourceStatus = ResourceType.STATE_SUCESS;
            getBookDataBase().getResourceDao().updateResource(res);
        }

    }
    public Response<ResourceSaveModel> uploadResourceInfo(HashMap<String,String> mapList) throws IOException {
        return NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class)
                .saveUserResource(mapList).execute();
    }
    /**
     * Always returns 0, and the outcome is reported only through handler messages. An exception at
     * any step skips the remaining steps.
     */
    @Override
    public Integer call() {
        try {
            // Pending local notes go up first, before the server list is read.
            List<Resource> saveNote = getLocaNote(true);
            if (saveNote.size() > 0) {
                uploadNewNote(saveNote);
            }
            // Throws when the list cannot be fetched, which skips both diffs.
            List<Resource> serverNote = getNetNote();
            // Reloaded after getNetNote, because that call may have deleted rows.
            List<Resource> locaNote = getLocaNote(false);
            if (serverNote != null && serverNote.size() > 0) {
                diffNetNote(serverNote, locaNote);
            }
            // Runs even when the server list is empty, in which case every local note is uploaded
            // again.
            if (locaNote.size() > 0) {
                diffLocaNote(serverNote, locaNote);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sendSucessHandler();

        }
        return 0;
    }

    private void clearLocaData(List<Resource> resList) {
    }
}
