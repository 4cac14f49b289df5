/*
 * Uploads one local file to a signed remote URL and reports whether the server answered with a
 * success status. The current access token selects the upload style. Device service types 2, 5 and
 * 6 send a plain PUT of the raw bytes. Every other type sends a POST whose headers describe the
 * file as a single chunk. Failures of any kind end in false rather than an exception.
 */
package com.dorlavio.core.foxitpep.util;

import app.adapter.util.TextbookApi;
import app.lib.core.net.http.RetrofitUtils;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class FileUploadUtil {

    public static boolean uploadFile(File localFile, String remotePath) {
        try {
            // Without a logged-in token nothing is sent and the method returns false at once.
            final AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
            if (null == accessTokenModel) {
                return false;
            }
            // The remote path is signed first, and both branches send to this signed URL.
            String urlSignature = HostsConfig.getUrlSignature(remotePath);
            // The body streams the whole file as raw bytes, and neither branch splits it.
            final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), localFile);
            DeviceDataMapModel.DeviceBeanBean deviceBean = accessTokenModel.dataMap.user_bean.deviceBean;
            Map<String, String> heades = new HashMap<>();
            if (2 == deviceBean.service_type || 6 == deviceBean.service_type || 5 == deviceBean.service_type) {
                heades.put("Content-Type", "application/octet-stream");
                // The current user id travels as custom object metadata in this header.
                heades.put("x-oss-meta-author", PepApp.getCurrentUserId());
                Call<ResponseBody> call = RetrofitUtils.instance.retrofit.create(TextbookApi.class).putToUrl(heades, urlSignature, fileBody);
                // The call is synchronous and blocks the calling thread until the response
                // arrives.
                Response<ResponseBody> execute = call.execute();
                return execute.isSuccessful();
            } else {
                // Only a trailing file name is removed, not other occurrences: "dir/a.pdf"
                // gives "dir/".
                String dest = remotePath.endsWith(localFile.getName())
                        ? remotePath.substring(0, remotePath.length() - localFile.getName().length())
                        : remotePath;
                heades.put("Connection", "close");
                heades.put("access_token", accessTokenModel.dataMap.access_token.access_token);
                // The file name is split into name and extension headers, so "a.pdf" is described
                // by both FileName and FileExt.
                heades.put("FileName", FileUtil.getFileNameNoEx(localFile.getName()));
                heades.put("FileUploadDestPath", dest);
                heades.put("FileExt", FileUtil.getExtensionName(localFile.getName()));
                heades.put("FileLength", String.valueOf(localFile.length()));
                // The file is declared as one chunk: part count 1, zero-based part number 0, and a
                // part size equal to the full length. For a 2048-byte file, FileLength and
                // FilePartSize are both "2048".
                heades.put("FilePartCount", "1");
                heades.put("FilePartNum", "0");
                heades.put("FilePartSize", String.valueOf(localFile.length()));
                Call<ResponseBody> call = RetrofitUtils.instance.retrofit.create(TextbookApi.class).postToUrl(heades, urlSignature, fileBody);
                Response<ResponseBody> execute = call.execute();
                return execute.isSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
