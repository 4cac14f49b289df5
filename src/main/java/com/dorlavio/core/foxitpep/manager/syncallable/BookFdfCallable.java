/*
 * Synchronizes one book's fdf annotation file between local storage and the server for the current
 * user. call() reads the local file's name and modification time. It then fetches the server's
 * TextBookAnnot.json list and keeps the first entry whose name contains the book id; a failed
 * request reports failure at once. If updateLocaFDF accepts the server entry, it downloads the
 * entry asynchronously; otherwise diffFdf decides whether to upload, which first sends a
 * regenerated one-entry list and then the fdf itself. Results go to BookSynManager's handler as
 * what 101 for success or 301 for failure, with the book id as obj.
 */
package com.dorlavio.core.foxitpep.manager.syncallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import android.os.Message;
import android.text.TextUtils;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.FdfModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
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
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class BookFdfCallable implements Callable<Integer> {

    public String bookId;
    public Gson gson = new Gson();
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    /**
     * Set only when the server list request throws, and checked by call() before the server entry
     * is used.
     */
    private boolean netFdfFailed;

    public BookFdfCallable(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public Integer call() throws Exception {
        // A missing local file gives null, which later means there is nothing to upload.
        FdfModel localFdf = getLocaFdf();
        FdfModel netFdf = getNetFdf();//获取网上fdf
        if (netFdfFailed) {
            sendSucessHandlerFailed();
            return 0;
        }
        // A started download sends its own result from the listener, so call() returns 1 and skips
        // the diff.
        if (updateLocaFDF(localFdf, netFdf)) {
            return 1;
        }
        // This path returns 0 whether it uploads, reports a match or reports failure.
        diffFdf(localFdf, netFdf);//差异化比较并更新资源
        return 0;
    }

    /**
     * 获取本地fdf文件
     */
    public FdfModel getLocaFdf() {
        // Looks for <app path><upload path>/<bookId>.fdf.
        File file = new File(getAppFilePath() + getUploadBookPath() + "/" + bookId + ".fdf");
        if (file.exists() && file.isFile()) {
            FdfModel fdfModel = new FdfModel();
            fdfModel.fdfName = file.getName();
            // Only the name and the modification time are filled, which is all the later
            // comparisons read.
            fdfModel.lastModifyTime = DateUtils.getYmdhms(file.lastModified());
            return fdfModel;
        } else {
            return null;
        }
    }

    /**
     * 获取网路上fdf配置文件
     */
    private FdfModel getNetFdf() {
        try {
            Call<List<FdfModel>> fdfModelList = NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .getFdfList(getFdfUrl());
            Response<List<FdfModel>> response = fdfModelList.execute();
            // A missing response or body returns null without setting netFdfFailed, so call()
            // treats it as "no server copy".
            if (response == null || response.body() == null) {
                return null;
            }
            List<FdfModel> fdfModels = response.body();
            // Removes non-matching entries in place; i-- re-checks the index that the next element
            // shifted into. Only the server name is lowercased, and bookId is compared as it is.
            for (int i = 0; i < fdfModels.size(); i++) {
                String fdfName = fdfModels.get(i).fdfName;
                // An entry with a null fdfName is treated as not matching.
                if (fdfName == null || !fdfName.toLowerCase().contains(bookId)) {
                    fdfModels.remove(i);
                    i--;
                }
            }
            return fdfModels.size() > 0 ? fdfModels.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            netFdfFailed = true;
        }
        return null;
    }

    /**
     * 获取更新fdf配置文件链接
     */
    public String getFdfUrl() {
        return HostsConfig.getHostThreadDownload("10002", getBookFdflist());
    }

    /**
     * 获取当前书fdf列表本地地址
     */
    public String getBookFdflist() {
        // Server path of the book's list, which is also the relative path of the local copy
        // written before upload.
        return PepApp.getUploadBookPath(bookId) + "TextBookAnnot.json";
    }

    /**
     * 获取上传路径
     */
    public String getUploadBookPath() {
        return PepApp.getUploadBookPath(bookId);
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 获取当前用户的regName
     */
    public String getCurrentRegName() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 获取app的路径
     */
    public String getAppFilePath() {
        return PepApp.getAppFilePath();
    }

    /**
     * 获取上传地址签名
     */
    public String getUrlSignature(String path) {
        return HostsConfig.getUrlSignature(path);
    }

    //-----------------------------------------------上传部分--------------------------------------

    /**
     * 比较服务器和本地的fdf文件，执行上传或者下载逻辑
     */
    public void diffFdf(FdfModel lFdf, FdfModel nFdf) throws IOException, JSONException {
        // With no local file there is nothing to push, so the sync counts as done.
        if (lFdf == null) {
            sendSucessHandler();
            return;
        }
        // When the server has no entry for the book, the local file is uploaded.
        if (nFdf == null) {
            updateNetFDF(lFdf);
            sendSucessHandler();
            return;
        }
        // Identical time strings mean both sides already hold the same version.
        if (nFdf.lastModifyTime.equals(lFdf.lastModifyTime)) {
            sendSucessHandler();
            return;
        }
        // timeNewCompare decides the direction: true uploads the local file, and false tries to
        // fetch the server copy.
        if (DateUtils.timeNewCompare(nFdf.lastModifyTime, lFdf.lastModifyTime)) {
            //服务器需要更新
            updateNetFDF(lFdf);
        } else {
            //本地需要跟新
            if (!updateLocaFDF(lFdf, nFdf)) {
                // A refused download, whether from the time check or a name outside the folder, is
                // reported as failure.
                sendSucessHandlerFailed();
            }
        }
    }

    /**
     * 上传最新fdf资源
     *
     * @throws IOException
     */
    private void updateNetFDF(FdfModel fdfModel) throws IOException, JSONException {
        UmsAgent.onEvent("jx200031", "\u70b9\u51fb[\u6559\u6750\u540c\u6b65]\u4e0a\u4f20FDF\u4fe1\u606f\u5f00\u59cb");
        String fdfListPath = getBookFdflist();
        // The signed upload URL and the local file path are both built from the same relative list
        // path.
        String uploadPath = getUrlSignature(fdfListPath);
        String path = getAppFilePath() + fdfListPath;
        List<FdfModel> fdfModels = new ArrayList<>();
        fdfModels.add(fdfModel);
        // The uploaded list holds a single entry: the local file's name and time.
        String jsonStr = gson.toJson(fdfModels);//列表转字符串
        pepPdfUtils.saveFile(jsonStr, path);
        File dbFile = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), dbFile);
        Map<String, String> headerParams = new HashMap<>();
        // Service types 2, 5 and 6 use a PUT with OSS headers; any other type uses a POST carrying
        // the access token and file-part headers.
        if (getServiceType() != 2 && getServiceType() != 6 && getServiceType() != 5) {
            //上传到公有云
            String replacePath = getUploadBookPath().replace(dbFile.getName(), "");
            headerParams.put("Connection", "close");
            headerParams.put("access_token", getAccessToken());
            headerParams.put("FileName", FileUtil.getFileNameNoEx(dbFile.getName()));
            headerParams.put("FileUploadDestPath", replacePath);
            headerParams.put("FileExt", FileUtil.getExtensionName(dbFile.getName()));
            headerParams.put("FileLength", String.valueOf(dbFile.length()));
            // The whole file goes as one part: count 1, number 0, and a part size equal to the
            // file length.
            headerParams.put("FilePartCount", "1");
            headerParams.put("FilePartNum", "0");
            headerParams.put("FilePartSize", String.valueOf(dbFile.length()));
            Call<ResponseBody> call = NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .postToUrl(headerParams, uploadPath, requestFile);
            Response<ResponseBody> response = call.execute();
            // A rejected list upload reports failure and skips the fdf upload.
            if (!response.isSuccessful()) {
                sendSucessHandlerFailed();
                return;
            }
        } else {
            //上传到OSS
            headerParams.put("Content-Type", "application/octet-stream");
            headerParams.put("x-oss-meta-author", getCurrentRegName());
            Call<ResponseBody> call = NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .putToUrl(headerParams, uploadPath, requestFile);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                sendSucessHandlerFailed();
                return;
            }
        }
        // The fdf file itself is sent only after the list upload succeeded, and that step sends
        // the success or failure message.
        updateNetFDFFile(fdfModel);//上传fdf配置文件
        UmsAgent.onEvent("jx200032", "\u70b9\u51fb[\u6559\u6750\u540c\u6b65]\u4e0a\u4f20FDF\u4fe1\u606f\u7ed3\u675f");
    }

    /**
     * 上传新的Fdf文件
     */
    private void updateNetFDFFile(final FdfModel fdfModel) throws IOException, JSONException {
        // getUploadBookPath() is joined to the name without an added separator, unlike in
        // getLocaFdf.
        final String netPath = getUploadBookPath() + fdfModel.fdfName;
        String uploadPath = getUrlSignature(netPath);
        String localPath = getAppFilePath() + netPath;
        File dbFile = new File(localPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), dbFile);
        Map<String, String> headerParams = new HashMap<>();
        if (getServiceType() != 2 && getServiceType() != 6 && getServiceType() != 5) {
            //上传到公有云
            String replacePath = getUploadBookPath().replace(dbFile.getName(), "");
            headerParams.put("Connection", "close");
            headerParams.put("access_token", getAccessToken());
            headerParams.put("FileName", FileUtil.getFileNameNoEx(dbFile.getName()));
            headerParams.put("FileUploadDestPath", replacePath);
            headerParams.put("FileExt", FileUtil.getExtensionName(dbFile.getName()));
            headerParams.put("FileLength", String.valueOf(dbFile.length()));
            headerParams.put("FilePartCount", "1");
            headerParams.put("FilePartNum", "0");
            headerParams.put("FilePartSize", String.valueOf(dbFile.length()));
            Call<ResponseBody> call = NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .postToUrl(headerParams, uploadPath, requestFile);
            // Blocking request; an IOException propagates out of call() without sending a message.
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                sendSucessHandlerFailed();
            } else {
                sendSucessHandler();
            }
        } else {
            //上传到OSS
            headerParams.put("Content-Type", "application/octet-stream");
            headerParams.put("x-oss-meta-author", getCurrentRegName());
            Call<ResponseBody> call = NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .putToUrl(headerParams, uploadPath, requestFile);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                sendSucessHandlerFailed();
            } else {
                sendSucessHandler();
            }
        }
    }

    /**
     * 获取用户的accessToken
     */
    public String getAccessToken() {
        // Reads the token from the cached login model; a null at any level of this chain throws
        // NullPointerException.
        AccessTokenModel.DataMapBean dataMapBean = PepApp.getAccessTokenModel().dataMap;
        DeviceDataMapModel.DeviceBeanBean deviceBean = dataMapBean.user_bean.deviceBean;
        String access_token = dataMapBean.access_token.access_token;
        return access_token;
    }

    /**
     * 获取service的类型
     */
    public int getServiceType() {
        return PepApp.getAccessTokenModel().dataMap.user_bean.deviceBean.service_type;
    }

    /**
     * 发送更新成功消息
     */
    public void sendSucessHandler() {
        Message message = Message.obtain();
        // For this class, what 101 marks success and 301 marks failure; the book id tells the
        // handler which book finished.
        message.what = 101;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }

    /**
     * 发送更新失败消息
     */
    public void sendSucessHandlerFailed() {
        Message message = Message.obtain();
        message.what = 301;
        message.obj = bookId;
        BookSynManager.getInstance().handler.sendMessage(message);
    }

    //-----------------------------------------------下载部分--------------------------------------

    /**
     * 获取fdf下载地址
     */
    public String getFdfDeownloadUrl(String fileName) {
        return HostsConfig.getHostThreadDownload("10002", fileName);
    }

    /**
     * 下载最新fdf配置文件
     */
    public boolean updateLocaFDF(FdfModel localFdf, FdfModel fdfModel) {
        // No server entry means nothing to download.
        if (fdfModel == null) {
            return false;
        }
        // An existing local file blocks the download when DateUtils.timeCompare(local, server) is
        // zero or less; with no local file, any server entry is fetched.
        if (localFdf != null && DateUtils.timeCompare(localFdf.lastModifyTime, fdfModel.lastModifyTime) <= 0L) {
            return false;
        }
        UmsAgent.onEvent("jx200033", "\u70b9\u51fb[\u6559\u6750\u540c\u6b65]\u4e0b\u8f7d\u7684FDF\u4fe1\u606f\u5f00\u59cb");
        // Creates the local book folder so that the downloader has a target directory.
        File file = new File(getAppFilePath() + getUploadBookPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        String fdfName;
        // Falls back to <bookId>.fdf when the server entry has no name.
        if (!TextUtils.isEmpty(fdfModel.fdfName)) {
            fdfName = fdfModel.fdfName;
        } else {
            fdfName = bookId + ".fdf";
        }
        // fdfName comes from the server list, so a name that would resolve outside the book
        // folder, such as one containing "../", is refused.
        if (!isInsideFolder(file, fdfName)) {
            return false;
        }
        // Asynchronous: the method returns true at once, and the listener later sends success or
        // failure.
        PRDownloader.download(getFdfDeownloadUrl(getUploadBookPath() + fdfName), file.getAbsolutePath(), fdfName)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger2.logDebug(BookFdfCallable.class, "updateLocaFDF sucess");
                        sendSucessHandler();
                        UmsAgent.onEvent("jx200034", "\u70b9\u51fb[\u6559\u6750\u540c\u6b65]\u4e0b\u8f7d\u7684FDF\u4fe1\u606f\u7ed3\u675f");
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        sendSucessHandlerFailed();
                    }
                });
        return true;
    }

    /**
     * 判断文件名是否位于指定目录内
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            // Canonical paths resolve ".." and links first. The trailing separator keeps a sibling
            // such as "books2" from matching the folder "books", and an IOException counts as
            // outside.
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
