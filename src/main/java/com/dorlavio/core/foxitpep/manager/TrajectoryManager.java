/*
 * Keeps a user's local trajectory database in step with a server copy, using a small JSON version
 * file that holds an integer Version and a user id. init fetches the server's version file on a
 * pool thread and compares it with the local one. A higher server number leads to downloadFile and
 * a lower one to uploadFile; a missing local file also leads to a download, while an empty or
 * failed response leads to buildLocalData. Uploads copy the database to a ".bin" file in the
 * user's my_cloud Data folder and send it through updateDb, which then sends the version file;
 * downloads fetch both files into that same folder. updateLocalVersion raises the local number, so
 * the next init comparison chooses upload.
 */
package com.dorlavio.core.foxitpep.manager;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.ThreadPools;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.TrajectoryVersionModle;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 管理电子教材轨迹数据的同步
 */
public class TrajectoryManager {
    public static final String TAG = "TrajectoryManager";

    /**
     * Returns at once for signed-out or visitor sessions. The version request and the comparison
     * run on a pool thread, so the caller never waits on the network.
     */
    public static void init() {
        if (!PepApp.isLogin()) return;
        if (PepApp.isVisitor()) return;
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is the version file's relative path, with a leading slash, on the
                    // host HostsConfig gives for key "10002", the same host the downloads use.
                    String url = HostsConfig.getHostThread("10002", "/" + AppUtils.getDbVersionPath());
                    Call<TrajectoryVersionModle> call = NetConfig.instance.retrofit
                            .create(TextbookApi.class)
                            .getTrajectoryVersion(url);
                    retrofit2.Response<TrajectoryVersionModle> response = call.execute();
                    if (response != null && response.body() != null) {
                        TrajectoryVersionModle server = response.body();
                        TrajectoryVersionModle local = getLocalJson();
                        if (local != null) {
                            // Equal versions do nothing. Example: server 3 and local 2 download;
                            // server 2 and local 3 upload.
                            if (server.Version > local.Version) {
                                //下载文件
                                downloadFile();
                            } else if (server.Version < local.Version) {
                                //上传文件
                                uploadFile();
                            }
                        } else {
                            // Local is null when the version file is missing or could not be
                            // parsed, so the server copy is taken.
                            downloadFile();
                        }
                    } else {
                        //构建本地数据
                        buildLocalData();
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; a network failure falls back to building
                    // local data as if the server had none.
                    e.printStackTrace();
                    buildLocalData();
                }
            }
        });
    }

    /**
     * When the version file is missing, version 1 is written for the current user and nothing is
     * uploaded in this run. When it exists and the database was already present, the local data is
     * pushed to the server.
     */
    public static void buildLocalData() {
        File bookfile = new File(PepApp.getAppFilePath() + AppUtils.getUserDbPath());
        // seeded records whether the database was absent on entry, which decides below whether an
        // upload may run.
        boolean seeded = !bookfile.exists();
        if (seeded) {
            // copyDb only queues the copy and returns, so the version file write below can run
            // before the database file exists, and the upload below is skipped.
            copyDb();
        }

        File dbversionfile = new File(PepApp.getAppFilePath() + AppUtils.getDbVersionPath());
        if (!dbversionfile.exists()) {
            TrajectoryVersionModle model = new TrajectoryVersionModle();
            model.Version = 1;
            model.Userid = PepApp.getCurrentUserId();
            writeJson(model);
        } else if (!seeded) {
            uploadFile();
        }
    }

    public static void copyDb() {
        AccessTokenModel tokenModel = PepApp.getAccessTokenModel();
        if (tokenModel == null) return;
        // Commas in org_ids become path separators; for example org_ids "10,20" and user_id "7"
        // give "my_cloud/10/20/7/Data/". uploadFile and both downloadFile methods build the same
        // prefix.
        String folder = "my_cloud/" + tokenModel.dataMap.user_bean.org_ids.replace(",", "/")
                + "/" + tokenModel.dataMap.user_bean.user_id + "/Data/";
        final String path = PepApp.getAppFilePath() + folder;
        File data = new File(path);
        if (!data.exists()) {
            // The folder is created before the copy is queued, so the copy's output stream has a
            // parent directory.
            data.mkdirs();
        }
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target file name is the current user id plus ".db" inside that folder.
                    copyDataToSD(path, "wangwhs1.db");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites any existing target and copies in 1024-byte chunks until read reports the end of
     * the asset.
     */
    public static void copyDataToSD(String dbpath, String databasename) throws IOException {//将assets目录下的数据库文件复制到dbpath下
        File outFileName = new File(dbpath + PepApp.getCurrentUserId() + ".db");
        OutputStream myOutput = new FileOutputStream(outFileName);
        InputStream myInput = PepApp.getApplication().getAssets().open(databasename);
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }
    /**
     * 上传db数据库文件
     */
    public static void updateDb(final File file,final String path) {
        // Does nothing when signed out. The upload and its follow-up run on a pool thread; an
        // exception is only printed, an unsuccessful response is ignored, and no result reaches
        // the caller.
        if (PepApp.isLogin()) {
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AccessTokenModel tokenModel = PepApp.getAccessTokenModel();
                        if (tokenModel == null) return;
                        DeviceDataMapModel.DeviceBeanBean deviceBeanBean = tokenModel.dataMap.user_bean.deviceBean;
                        String extra = path;
                        // HostsConfig signs the relative path to produce the target URL; in the
                        // POST branch the same path also supplies the destination folder.
                        String url = HostsConfig.getUrlSignature(extra);
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        AccessTokenModel.DataMapBean dataMap = tokenModel.dataMap;
                        HashMap<String, String> map = new HashMap<>();
                        retrofit2.Response<?> response;
                        // Service types 2, 5 and 6 take a raw PUT that carries the current user id
                        // as metadata; every other type gets a POST whose headers describe a
                        // single-part upload.
                        if (deviceBeanBean.service_type == 2 || deviceBeanBean.service_type == 6
                                || deviceBeanBean.service_type == 5) {
                            map.put("Content-Type", "application/octet-stream");
                            map.put("x-oss-meta-author", PepApp.getCurrentUserId());
                            response = NetConfig.instance.retrofit
                                    .create(TextbookApi.class)
                                    .putToUrl(map, url, body)
                                    .execute();
                        }else {
                            // Strips the file name from the end of the path; for example
                            // "my_cloud/10/20/7/Data/7.bin" with file "7.bin" leaves
                            // "my_cloud/10/20/7/Data/".
                            String folder = extra.endsWith(file.getName())
                                    ? extra.substring(0, extra.length() - file.getName().length())
                                    : extra;
                            map.put("Connection", "close");
                            map.put("access_token", dataMap.access_token.access_token);
                            map.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
                            map.put("FileUploadDestPath", folder);
                            map.put("FileExt", FileUtil.getExtensionName(file.getName()));
                            map.put("FileLength", String.valueOf(file.length()));
                            // The whole file goes as one part: count 1, index 0, and a part size
                            // equal to the file length.
                            map.put("FilePartCount", "1");
                            map.put("FilePartNum", "0");
                            map.put("FilePartSize", String.valueOf(file.length()));
                            response = NetConfig.instance.retrofit
                                    .create(TextbookApi.class)
                                    .postToUrl(map, url, body)
                                    .execute();
                        }
                        // The version file follows only a successful database upload.
                        if (response.isSuccessful() && path.endsWith(".bin")) {
                            updateDb(new File(PepApp.getAppFilePath() + AppUtils.getDbVersionPath()),
                                    AppUtils.getDbVersionPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void uploadFile() {
        try {
            AccessTokenModel tokenModel = PepApp.getAccessTokenModel();
            if (tokenModel == null) return;
            String path = AppUtils.getUserDbPath();
            String realpath = PepApp.getAppFilePath() + path;
            String folder = "my_cloud/" + tokenModel.dataMap.user_bean.org_ids.replace(",", "/")
                    + "/" + tokenModel.dataMap.user_bean.user_id + "/Data/"
                    + PepApp.getCurrentUserId() + ".bin";
            // Any old .bin is removed first because copyFile skips a target that already exists,
            // so a stale copy would otherwise be sent.
            File user = new File(PepApp.getAppFilePath() + folder);
            if (user.exists()) {
                user.delete();
            }
            File local = new File(realpath);
            if (local.exists()) {
                copyFile(realpath, PepApp.getAppFilePath() + folder);
            }
            // Checked again after the copy: the .bin exists here only if a local database was
            // present and the copy finished, since copyFile deletes a partial target on error.
            user = new File(PepApp.getAppFilePath() + folder);
            if (user.exists()) {
                updateDb(user,folder);
            }
            File version = new File(PepApp.getAppFilePath() + AppUtils.getDbVersionPath());
            // With no database to send, the version file is uploaded on its own; with one,
            // updateDb sends the version file after the database upload succeeds.
            if (version.exists() && !user.exists()) {
                updateDb(version,AppUtils.getDbVersionPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadFile() {
        try {
            AccessTokenModel tokenModel = PepApp.getAccessTokenModel();
            if (tokenModel == null) return;
            // The version file is saved as "db_version.json" in the user's Data folder. The
            // server's .bin is then saved as the user id plus ".db", and neither download waits
            // for the other.
            downloadFile("/" + AppUtils.getDbVersionPath(), "db_version.json");
            String folder = "my_cloud/" + tokenModel.dataMap.user_bean.org_ids.replace(",", "/")
                    + "/" + tokenModel.dataMap.user_bean.user_id + "/Data/"
                    + PepApp.getCurrentUserId() + ".bin";
            String file = PepApp.getCurrentUserId() + ".db";
            downloadFile("/" + folder, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads path from the "10002" host into the user's my_cloud Data folder under fileName,
     * creating the folder first; a missing token skips the download.
     */
    public static void downloadFile(String path, final String fileName) {
        try {
            AccessTokenModel tokenModel = PepApp.getAccessTokenModel();
            if (tokenModel == null) return;
            //下载文件到用户数据目录
            String url = HostsConfig.getHostThread("10002", path);
            String folder = "my_cloud/" + tokenModel.dataMap.user_bean.org_ids.replace(",", "/")
                    + "/" + tokenModel.dataMap.user_bean.user_id + "/Data/";
            String filepath = PepApp.getAppFilePath() + folder;
            File data = new File(filepath);
            if (!data.exists()) {
                data.mkdirs();
            }
            // The download is asynchronous and completion is not reported to the caller. A failed
            // database download removes the local version file so the next init downloads again.
            PRDownloader.download(url, data.getAbsolutePath(), fileName)
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (fileName.equals(PepApp.getCurrentUserId() + ".db")) {
                                new File(PepApp.getAppFilePath() + AppUtils.getDbVersionPath()).delete();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the local version so that a later init finds local ahead of the server and
     * uploads. When no version file can be read, the model stays null and is passed to writeJson
     * as it is.
     */
    public static void updateLocalVersion() {
        TrajectoryVersionModle model = getLocalJson();
        if (model != null) {
            model.Version += 1;
        }
        writeJson(model);
    }

    /**
     * Serializes the model with Gson and saves it at the version file path, the same file
     * getLocalJson reads.
     */
    public static void writeJson(TrajectoryVersionModle model) {
        String path = PepApp.getAppFilePath() + AppUtils.getDbVersionPath();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        new PEPPdfUtils().saveFile(json,path);
    }

    /**
     * Reads the whole version file, joining lines without separators, and parses the text with
     * Gson. Any failure, such as a missing file or malformed JSON, is printed and yields null,
     * which init treats as a reason to download.
     */
    public static TrajectoryVersionModle getLocalJson() {
        TrajectoryVersionModle model = null;
        try {
            StringBuilder result = new StringBuilder("");
            File file = new File(PepApp.getAppFilePath() + AppUtils.getDbVersionPath());
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                result.append(lineTxt);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            model = gson.fromJson(result.toString(), TrajectoryVersionModle.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Copies oldPath to newPath unless newPath already exists, in which case it returns without
     * touching either file.
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream out = null;
        try {
            if ((new File(newPath)).exists()) return;
            int byteread;
            inStream = new FileInputStream(oldPath);
            out = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            while ((byteread = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial target is deleted when the failure comes after the output stream was
            // opened, so a later existence check does not take it for a finished copy.
            if (out != null) new File(newPath).delete();
        } finally {
            try {
                if (inStream != null) inStream.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
