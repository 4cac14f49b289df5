/*
 * Signs requests to the SDK endpoints with a client key, a fresh random app id, a sign derived
 * from that id, and the access token when the user is logged in. intercept may first move process
 * URLs to another host while PepApp.isExamine is set. It then passes through anything outside the
 * two SDK paths. GET requests get the fields appended to the URL by buildSignedUrl, and form posts
 * get them as extra form fields. Each id from generateAppId is handed to signParams, so the sign
 * matches the id sent beside it.
 */
package net.landevex;

import android.os.Build;

import app.adapter.util.AppUtils;
import com.dorlavio.core.foxitpep.PepApp;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    /**
     * Builds "a", then the 32 hex digits of a random UUID, then the clock in ms plus the offset
     * stored under timeStamp in MMKV (0 if absent). For example, an offset of 500 and a clock of
     * 1000 end the id in 1500. Returns an empty string if any step throws.
     */
    public static String generateAppId() {
        String appId = "";
        try {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            long timeStamp = MMKV.defaultMMKV().getLong("timeStamp", 0);
            long currentTime = System.currentTimeMillis();
            appId = "a" + uuid + (currentTime + timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appId;
    }

    public static String buildSignedUrl(String urlStr) {
        if (urlStr.contains("?")) {
            if (PepApp.isLogin() && !urlStr.contains("/jxw-sdk-web/saas/auth/accessToken.json")) {
                urlStr += "&access_token=" + PepApp.getAccessTokenModel().dataMap.access_token.access_token;
            }

            String appId = generateAppId();
            urlStr += "&clientId=" + PepApp.getAppKey();
            urlStr += "&appId=" + appId;
            urlStr += "&sign=" + signParams(appId);
        } else {
            if (PepApp.isLogin() && !urlStr.contains("/jxw-sdk-web/saas/auth/accessToken.json")) {
                urlStr += "?access_token=" + PepApp.getAccessTokenModel().dataMap.access_token.access_token;

                String appId = generateAppId();
                urlStr += "&clientId=" + PepApp.getAppKey();
                urlStr += "&appId=" + appId;
                urlStr += "&sign=" + signParams(appId);
            } else {
                String appId = generateAppId();
                urlStr += "?clientId=" + PepApp.getAppKey();
                urlStr += "&appId=" + appId;
                urlStr += "&sign=" + signParams(appId);
            }
        }
        return urlStr;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        // Swaps the host for process URLs in examine mode. The rewritten url is also what the path
        // check and GET signing below use.
        if (PepApp.isExamine && url.contains("jxw-web-process")) {
            url = url.replace("192.168.186.15", "192.168.186.20");
            request = request.newBuilder()
                    .url(url)
                    .build();
        }

        if (!url.contains("/jxw-sdk-web/") && !url.contains("/jxw-sdk-access-demo/")) {
            return chain.proceed(request);
        }

        // Every signed request, GET or not, gets this User-Agent header added.
        String agent = "android" + Build.VERSION.RELEASE;
        Response response;

        if ("GET".equals(request.method())) {
            String newUrl = buildSignedUrl(url);
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.addHeader("User-Agent", agent);
            newBuilder.get().url(newUrl);
            response = chain.proceed(newBuilder.build());
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            RequestBody requestBody = request.body();
            // Only form bodies are rebuilt: the original fields first, then access_token (when
            // logged in), clientId, appId and sign. Any other body is sent as it was.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i=0; i < formBody.size(); i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                }

                if (PepApp.isLogin()) {
                    formBuilder.add("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
                }

                String appId = generateAppId();
                formBuilder.add("clientId", PepApp.getAppKey());
                formBuilder.add("appId", appId);
                formBuilder.add("sign", signParams(appId));
            }

            Request.Builder newBuilder = request.newBuilder();
            newBuilder.addHeader("User-Agent", agent);
            response = chain.proceed(newBuilder.url(url)
                    .method(request.method(), requestBody instanceof FormBody ? formBuilder.build() : requestBody)
                    .build());
        }

        return response;
    }

    /**
     * Formats appId and the secret key literal as "appId=...&secretKey=..." and returns
     * AppUtils.md5Hex of that text, or an empty string if that throws.
     */
    public static String signParams(String appId) {
        String result = "";
        try {
            String sign = String.format("appId=%s&secretKey=%s", appId, "YOUR_SECRET_KEY");
            result = AppUtils.md5Hex(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
