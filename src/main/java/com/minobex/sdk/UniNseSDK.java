/*
 * A process-wide singleton that holds the SDK session and the state of the book being studied, and
 * wraps the server calls made by the host app and the study screens. init must succeed first: it
 * stores the app credentials, receives the SDK user id and resource tokens, and hands the user to
 * AppContext and UserManager. openBook and openNewBook refuse to start unless AppContext reports a
 * login. API calls go through ApiOkHttpClient with appid and uid from userParams, while book data
 * and zip packages use a shared OkHttpClient and are decrypted or digest-checked before reaching
 * callers. The many getters and setters let screens pass the current book, page and pop-up state
 * to one another.
 */
package com.minobex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeConfig;
import com.minobex.ns.bean.DlBean;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.model.study.AnimVideoCatelogList;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.AnimVideoList;
import com.minobex.ns.model.study.NewBook;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookList;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewBookListItemDetail;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.service.ApiOkHttpClient;
import com.minobex.ns.service.RequestParams;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.UnzipUtil;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.SignerUtils;
import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.InitListener;
import com.minobex.sdk.listener.LogoutListener;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.model.ActionTypeEnum;
import com.norvivel.core.utils.StringUtils;
import com.syririx.xbase.common.SSOBean;
import com.syririx.xbase.common.UserManager;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 点读 SDK：初始化（应用与用户）、教材列表、下载信息、书籍与页面数据、打开各模块页面、离线资源下载、
 * 退出登录、购买权限、行为日志，以及当前书籍与用户的状态
 */
public class UniNseSDK {

    private static final String TAG = "UniNseSDK";

    private static UniNseSDK mUniNseSDK;

    /**
     * 书籍数据与资源包的下载（应答交给调用方的 okhttp3.Callback）
     */
    private static final OkHttpClient http = new OkHttpClient();

    // 入口来源
    public boolean isFromExercise = false;
    /**
     * Public entry-source flags that callers write directly. isFromExercise and isFromTongBuXue
     * also have getters, and isFromAIUrl has a setter.
     */
    public boolean isFromTongBuXue = false;
    public boolean isFromAIUrl = false;

    /**
     * 当前书籍是否已购买（随下载信息更新）
     */
    public boolean hasPermission = false;

    /**
     * Set by init before its input checks run. application is also the context logout uses for its
     * request.
     */
    private Application application;
    private String appid;
    private String appsecret;
    private String ssoOpenid;
    private boolean isdebug;

    // 初始化接口返回的用户与资源凭证
    private String sdkUserid;
    /**
     * Filled from the data object of a successful init response and set to null again by logout.
     * sdkObsToken also becomes the SSO granting ticket.
     */
    private String sdkAppIdRes;
    private String sdkAppKeyRes;
    private String sdkObsToken;

    // 当前书籍
    private NewBookList newBookList;
    private NewBookListItemDetail newBookListItemDetail;
    private NewBook newBook;
    private NewBookJson newBookJson;
    private AnimVideoList animVideoList;
    private WalkManList walkManList;
    private List<NewPageClickRead> videoList;
    private AnimVideoCatelogList walkManCatelogList;
    private String walkmanDigest;
    private String bookid;
    /**
     * aesKey is appended to the file name in getFileName and to the uuid in requestPageJsonUrl, so
     * setAesKey must be called before either of them.
     */
    private String aesKey;
    private String fileKey;
    private String filename;
    private String resname;
    private String unitId;
    private String unitName;
    private String range;
    private String animname;
    private String pageNo;
    private int curentPage;
    private int rootwidth;
    private boolean newKbBook;
    private boolean fromModuleChange;
    private boolean showSun;
    private boolean fmSwitch;
    private boolean hideSunList;

    // 语言知识弹窗
    private String lanBookid;
    private String lanPageNo;
    private String lanlocalResPath;
    private String lanGrammer;
    private PageParams lanPageParams;
    private Anchor lanAnchor;
    private Map<String, String> lanResult;
    private List<KeyWordsParams> lanOldResult;
    private RespBookPageConfig.TextBean textBean;

    private Context mCurentActivityContext;

    // 下载弹窗：整书的各模块、书的下载记录、当前模块的下载记录
    private final List<DlBean> modulelist = new ArrayList<>();
    private List<BookInfo> bookInfos;
    private BookInfo bookInfo;

    /**
     * synchronized, so two threads calling at once cannot create two instances. All the state
     * below lives in this one object for the life of the process.
     */
    public static synchronized UniNseSDK getInstance() {
        if (mUniNseSDK == null) {
            mUniNseSDK = new UniNseSDK();
        }
        return mUniNseSDK;
    }

    public static UniNseSDK getUniNseSDK() {
        return getInstance();
    }

    private String getServerUrl(Context context) {
        return Constants.getServerUrl(context);
    }

    /**
     * uid is sdkUserid, so it is null before init succeeds and after logout.
     */
    private RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.put("appid", appid);
        params.put("uid", sdkUserid);
        return params;
    }

    /**
     * 初始化：以 appsecret 对请求签名，服务端校验应用与用户后返回 SDK 用户 id 与资源凭证
     */
    public void init(Application application, String uid, String appid, String appsecret, String ssoOpenid, boolean isdebug, final InitListener listener) {
        // These fields are stored before validation, so even an init that fails with code 101
        // leaves them set.
        this.application = application;
        this.appid = appid;
        this.appsecret = appsecret;
        this.ssoOpenid = ssoOpenid;
        this.isdebug = isdebug;
        AppContext.init(application);
        // 新版书的模块（NewDlManager）下到页面读取它们的下载目录（DlManager）
        NewDlManager.getInstance().setDownLoadPath(getDownLoadPath(application));
        // The empty check runs after AppContext and the download path are set up. A failure here
        // reports code 101 at once, before any request is made.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(appid) || StringUtils.isEmpty(appsecret)) {
            listener.onFailure("101", "uid、appid、appsecret 不能为空");
            return;
        }
        // 评测（跟读打分）与 SDK 的日志随 SDK 一起启动，用本应用的 appid 与密钥
        SdkXSoe.init(application, SdkXSoeConfig.with().setAppKey(appid).setAppSecret(appsecret).setDebug(isdebug));
        long timestamp = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("appid", appid);
        params.put("uid", uid);
        params.put("timestamp", timestamp);
        // The signature covers method, path and timestamp with appsecret. The timestamp sent above
        // is the same value that was signed.
        params.put("sign", new SignerUtils(appsecret).sign("POST", "/sdk/init", timestamp));
        ApiOkHttpClient.postDirect(getServerUrl(application) + "/sdk/init", params, new TextHandler(application) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // super.onSuccess runs TextHandler's shared handling before the result is read.
                super.onSuccess(statusCode, headers, responseString);
                JSONObject result = parseResult(statusCode, responseString);
                // A non-200 status or a body that is not JSON gives code 102 with the status. A
                // body whose code is not 0 passes the server's own code and msg through. With
                // fastjson, a missing code field reads as 0.
                if (result == null || result.getIntValue("code") != 0) {
                    listener.onFailure(result == null ? "102" : result.getString("code"),
                            result == null ? "初始化失败:" + statusCode : result.getString("msg"));
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                sdkUserid = data.getString("userId");
                sdkAppIdRes = data.getString("appIdRes");
                sdkAppKeyRes = data.getString("appKeyRes");
                sdkObsToken = data.getString("obsToken");
                AppContext.getInstance().setLoginUid(sdkUserid);
                // 评测按 SDK 的用户（SSO id，否则 appid_sdkUserid）打分：同一用户交给 UserManager
                SSOBean sso = new SSOBean();
                // Example: appid "demo" and user id "42" give the openid "demo_42" when no SSO
                // openid was passed to init.
                sso.setOpenid(StringUtils.isEmpty(ssoOpenid) ? appid + "_" + sdkUserid : ssoOpenid);
                sso.setGrantingTicket(sdkObsToken);
                UserManager.getInstance().saveSSOInfo(sso);
                // Reached only after the ids, tokens, login uid and SSO info are all stored, so
                // the listener can open books right away.
                listener.onSuccess(sdkUserid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures, where no usable reply arrived, are all reported as code 102
                // with the throwable's text.
                listener.onFailure("102", "初始化失败:" + throwable);
            }
        });
    }

    /**
     * Returns null for any status other than 200 or for a body that does not parse, so callers
     * treat both cases the same way.
     */
    private static JSONObject parseResult(int statusCode, String responseString) {
        if (statusCode != 200) {
            return null;
        }
        try {
            return JSON.parseObject(responseString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 非 200 的应答按失败交给 handler；cacheKey 不为空时，有效的应答（code 为 0）存入该键。登录失效时发出重新登录广播（TextHandler）
     */
    private static TextHttpResponseHandler checkStatus(final Context context, final String cacheKey, final TextHttpResponseHandler handler) {
        return new TextHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // super.onSuccess runs first, so TextHandler's shared checks, such as the re-login
                // broadcast, still happen before the status is examined.
                super.onSuccess(statusCode, headers, responseString);
                if (statusCode != 200) {
                    // A non-200 reply becomes a failure with a made-up IOException, so the
                    // caller's onSuccess only ever sees status 200.
                    handler.onFailure(statusCode, headers, responseString, new IOException("HTTP " + statusCode));
                    return;
                }
                JSONObject result = parseResult(statusCode, responseString);
                // Only replies with code 0 are cached, so an error reply never overwrites a good
                // cached list. The caller still receives error replies through onSuccess and must
                // check code itself.
                if (cacheKey != null && result != null && result.getIntValue("code") == 0) {
                    SharedPreferencesUtils.setString(context, cacheKey, responseString);
                }
                handler.onSuccess(statusCode, headers, responseString);
            }
        };
    }

    /**
     * 教材列表。有效的列表按当前环境缓存为 "newbooklist"，供离线与先读缓存时使用
     */
    public void getTextBookList(Context context, TextHttpResponseHandler handler) {
        // The cache key carries the environment prefix, so lists from different servers are cached
        // separately.
        ApiOkHttpClient.get(getServerUrl(context) + "/sdk/booklist", userParams(),
                checkStatus(context, Constants.getEnvPrefix() + "newbooklist", handler));
    }

    /**
     * 书籍的下载信息与购买状态（NewBook）
     */
    public void getBookDownloadInfo(Context context, String bookId, TextHttpResponseHandler handler) {
        RequestParams params = userParams();
        params.put("bookId", bookId);
        // A null cache key means download info is never cached and is always fetched fresh.
        ApiOkHttpClient.get(getServerUrl(context) + "/sdk/downloadinfo", params, checkStatus(context, null, handler));
    }

    /**
     * 书籍数据文件 books/{file}/{name}：下载密文，以 key 解密后把明文交给 callback，密文存入书籍目录供离线读取
     */
    public void requestBookJsonUrl(Context context, String file, String name, String key, Callback callback) {
        // The saved copy goes to downloadPath/file/name, the layout that getBookJsonData can later
        // read back offline with the same key.
        requestJson(getServerUrl(context) + "/books/" + file + "/" + name,
                new File(getDownLoadPath(context), file + File.separator + name), key, callback);
    }

    /**
     * 页面数据 books/{pathSuffix}/{uuid}，以 uuid + AES 密钥解密
     */
    public void requestPageJsonUrl(String pageName, String pathSuffix, String uuid, Callback callback) {
        Context context = AppContext.context();
        // The decryption key is the uuid with aesKey appended, so aesKey must already be set.
        requestJson(getServerUrl(context) + "/books/" + pathSuffix + "/" + uuid,
                new File(getDownLoadPath(context), pathSuffix + File.separator + uuid), uuid + aesKey, callback);
    }

    private void requestJson(String url, final File saveTo, final String key, final Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the call on OkHttp's worker threads, so both callback methods below, and
        // the caller's callback, run off the main thread.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closing the unread response releases its connection before the failure is
                    // reported.
                    response.close();
                    callback.onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // bytes() reads the whole body and closes it. The ciphertext is what gets saved;
                // only the decrypted text is passed on.
                byte[] data = response.body().bytes();
                String json;
                try {
                    // Decryption happens before anything is written, so a body that does not
                    // decrypt is never stored on disk.
                    json = decrypt(data, key);
                } catch (Exception e) {
                    callback.onFailure(call, new IOException("解密失败", e));
                    return;
                }
                saveTo.getParentFile().mkdirs();
                // Each download overwrites any earlier copy at the same path.
                Files.write(saveTo.toPath(), data);
                // The caller gets the original response with only its body replaced by the plain
                // JSON, so the status and headers stay the same.
                callback.onResponse(call, response.newBuilder()
                        .body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build());
            }
        });
    }

    /**
     * 读取本地的加密数据文件并以 key 解密；读不出或解不开时为 null
     */
    public String getBookJsonData(String path, String key) {
        try {
            // Reads the whole file into memory, then decrypts it the same way as a network reply.
            // Any failure is logged and turned into null.
            return decrypt(Files.readAllBytes(new File(path).toPath()), key);
        } catch (Exception e) {
            Log.e(TAG, "getBookJsonData:" + e);
            return null;
        }
    }

    /**
     * Network and local reads share this step, so both use the same ResUNZip decryption and UTF-8
     * decoding.
     */
    private static String decrypt(byte[] data, String key) throws Exception {
        return new String(ResUNZip.decrypt(data, key), StandardCharsets.UTF_8);
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Lowercase hex with two characters per byte, for example byte 0x0a becomes "0a",
                // giving 32 characters for MD5. downloadZip compares the result ignoring case.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * 书籍资源的下载目录（与 DlManager 相同：应用 files 目录旁的 minobex-nse）
     */
    public String getDownLoadPath(Context context) {
        // Derived from the app's external files directory by replacing text. init passes this same
        // path to NewDlManager, so downloads and page reads agree on the folder.
        return context.getExternalFilesDir(null).getAbsolutePath().replace("files", "minobex-nse");
    }

    /**
     * 新版书模块中的文件 file 的本地路径：下载目录/书/模块/MD5(文件名 + AES 密钥)
     */
    public String getFileName(String bookname, String modulename, String file) {
        // The name on disk is ResUNZip.MD5 of the file name with aesKey, so a different key points
        // to a different path.
        return getDownLoadPath(AppContext.context()) + File.separator + bookname + File.separator + modulename + File.separator + ResUNZip.MD5(file, aesKey);
    }

    /**
     * 旧版书籍：打开书籍目录页（各模块由此进入），模块由 actionTypeEnum 指定
     */
    public void openBook(Context context, String bookId, ActionTypeEnum actionTypeEnum, OpenBookListener listener) {
        // Passes empty bookName and unitId. An empty unitId is left out of the bundle below.
        openBook(context, bookId, "", "", actionTypeEnum, listener);
    }

    public void openBook(Context context, String bookId, String bookName, ActionTypeEnum actionTypeEnum, OpenBookListener listener) {
        openBook(context, bookId, bookName, "", actionTypeEnum, listener);
    }

    public void openBook(Context context, String bookId, String bookName, String unitId, ActionTypeEnum actionTypeEnum, OpenBookListener listener) {
        // Checked before any state changes, so a refused call leaves bookid and unitId as they
        // were.
        if (!AppContext.getInstance().isLogin()) {
            listener.onFailure("100003", "未初始化或登录失效");
            return;
        }
        this.bookid = bookId;
        this.unitId = unitId;
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        // 没有单元时不带 unitId：目录页有 unitId 时只列该单元
        if (!StringUtils.isEmpty(unitId)) {
            bundle.putString("unitId", unitId);
        }
        // valueOf looks up the same constant name in StudyTypeEnum, and throws
        // IllegalArgumentException for a name that StudyTypeEnum lacks.
        bundle.putSerializable("studyType", StudyTypeEnum.valueOf(actionTypeEnum.name()));
        try {
            UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_INDEX, bundle);
        } catch (Exception e) {
            listener.onFailure("205", "打开页面失败:" + e);
            return;
        }
        // Success here means the page was started, not that it has loaded.
        listener.onSuccess("200", actionTypeEnum);
    }

    /**
     * 新版书籍：打开点读页 AActivity
     */
    public void openNewBook(Context context, String bookName, String unitId, ActionTypeEnum actionTypeEnum, OpenBookListener listener) {
        if (!AppContext.getInstance().isLogin()) {
            listener.onFailure("100003", "未初始化或登录失效");
            return;
        }
        // bookid stores the book name in this path, and the intent carries it under the key
        // bookId.
        this.bookid = bookName;
        this.unitId = unitId;
        // AActivity 与各页面（ns.ui）单独编译，按类名启动
        Intent intent = new Intent().setClassName(context, "com.minobex.ns.ui.AActivity");
        intent.putExtra("bookId", bookName);
        intent.putExtra("unitId", unitId);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context. From an Activity, the new page joins its task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A launch failure, such as an ActivityNotFoundException, is reported as code 205
            // instead of reaching the caller as an exception.
            listener.onFailure("205", "打开页面失败:" + e);
            return;
        }
        listener.onSuccess("200", actionTypeEnum);
    }

    /**
     * 离线资源：取下载信息，下载书籍 zip（校验 MD5）并解压到下载目录下的书籍目录
     */
    public void downBookRes(final Context context, final String bookId, int type, final DownLoadListener listener) {
        RequestParams params = userParams();
        params.put("bookId", bookId);
        // Unlike getBookDownloadInfo, this request also sends the type. The reply is read as a
        // NewBook.
        params.put("type", type);
        ApiOkHttpClient.get(getServerUrl(context) + "/sdk/downloadinfo", params, new TextHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                NewBook book = parseResult(statusCode, responseString) == null ? null : JSON.parseObject(responseString, NewBook.class);
                // Any of these conditions ends the chain with code 004: the handler is quitting,
                // the body did not parse, the code is not 0, or there is no zip URL.
                if (isQuit() || book == null || book.getCode() != 0 || StringUtils.isEmpty(book.getZipUrl())) {
                    listener.onFailure("004", "获取当前书籍下载信息失败");
                    return;
                }
                // From here on, every listener call, including progress, arrives on an OkHttp
                // worker thread.
                downloadZip(context, bookId, book, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onFailure("004", "获取当前书籍下载信息失败");
            }
        });
    }

    private void downloadZip(Context context, final String bookId, final NewBook book, final DownLoadListener listener) {
        // The zip is written next to the book folder and extracted into that folder. It is deleted
        // after a successful extraction or a digest mismatch.
        final File dir = new File(getDownLoadPath(context), bookId);
        final File zip = new File(getDownLoadPath(context), bookId + ".zip");
        Request request = new Request.Builder().url(book.getZipUrl()).get().build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure("006", "资源下载失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure("006", "资源下载失败:" + response.code());
                    return;
                }
                try {
                zip.getParentFile().mkdirs();
                // OkHttp returns -1 when the server sends no length, and onProgress then receives
                // a total of -1.
                long total = response.body().contentLength();
                long current = 0;
                // try-with-resources closes both streams before the digest check, so the digest is
                // taken over the complete file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Called once per read, with at most 8192 bytes added each time. current
                        // is the running total.
                        listener.onProgress(current, total);
                    }
                }
                // The check is skipped when the server sends no digest. A mismatch deletes the zip
                // and reports 007 without extracting.
                if (!StringUtils.isEmpty(book.getMessageDigest())
                        && !StringUtils.equalsIgnoreCase(md5Hex(Files.readAllBytes(zip.toPath())), book.getMessageDigest())) {
                    zip.delete();
                    listener.onFailure("007", "资源校验失败");
                    return;
                }
                UnzipUtil.decompressFile(dir.getAbsolutePath(), zip.getAbsolutePath());
                // 整书包的下载记录，记在书号 + "_zip" 下（缓存页按书号列出；书的模块行只在书还没有行时建立）
                BookInfo info = new BookInfo();
                info.setBookId(bookId + "_zip");
                // Uses the display name only when the selected list item is this same book;
                // otherwise the book id is used as the name.
                info.setBookName(newBookListItemDetail != null && bookId.equals(newBookListItemDetail.getFileName()) ? newBookListItemDetail.getShowName() : bookId);
                info.setZipTag(bookId);
                // The size is taken before the zip is deleted below. The record is stored as
                // UNZIPPED because extraction has already finished.
                info.setFileSize(zip.length());
                DBManager.get().getBookInfoDao().updateDownloadTaskState(info, BookModuleStateEnum.UNZIPPED);
                zip.delete();
                // onSuccess receives the folder the book was extracted into.
                listener.onSuccess(dir.getAbsolutePath());
                } catch (IOException e) {
                    // An IOException from any step in the try, whether writing, reading back or
                    // extracting, is reported as 006.
                    listener.onFailure("006", "资源下载失败:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 退出登录：清除用户与当前书籍的状态，再通知服务端
     */
    public void logout(final LogoutListener listener) {
        // The params are built before sdkUserid is cleared, so the server is told which user
        // logged out.
        RequestParams params = userParams();
        sdkUserid = null;
        sdkAppIdRes = null;
        sdkAppKeyRes = null;
        sdkObsToken = null;
        newBook = null;
        hasPermission = false;
        if (AppContext.getInstance() == null) {
            // With no AppContext instance, the server is not called and logout reports success at
            // once.
            listener.onSuccess();
            return;
        }
        // Local state is cleared before the server replies, so it stays cleared even if the
        // request fails.
        AppContext.getInstance().setLoginUid("");
        ApiOkHttpClient.get(getServerUrl(application) + "/sdk/logout", params, new TextHandler(application) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Any status other than 200 is a failure, with the status code as the error code
                // and the body as the message.
                if (statusCode == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(String.valueOf(statusCode), responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onFailure(String.valueOf(statusCode), String.valueOf(throwable));
            }
        });
    }

    public boolean hasPermission() {
        // Set by setNewBook and cleared by logout. The public field of the same name can also be
        // written directly.
        return hasPermission;
    }

    public boolean getNewAppBuyBookPermission() {
        // These read the current NewBook and return false when none is set.
        return newBook != null && newBook.isBuyBook();
    }

    public boolean getNewAppBuyAudioPermission() {
        return newBook != null && newBook.isBuyAudio();
    }

    public boolean getNewAppBuyVideoPermission() {
        return newBook != null && newBook.isBuyVideo();
    }

    /**
     * 行为日志：动作、模块、内容
     */
    public void dotDatalog(Context context, String action, String module, String content) {
        // Every log call uses the identity params plus a type and its own fields.
        RequestParams params = userParams();
        params.put("type", "dot");
        params.put("action", action);
        params.put("module", module);
        params.put("content", content);
        postLog(context, params);
    }

    public void uploadPayActionLog(Context context, boolean isError, String content) {
        RequestParams params = userParams();
        params.put("type", "pay");
        params.put("error", isError);
        params.put("content", content);
        postLog(context, params);
    }

    public void uploadInitSdkActionLog(Context context, String api, String content) {
        RequestParams params = userParams();
        params.put("type", "init");
        params.put("action", api);
        params.put("content", content);
        postLog(context, params);
    }

    public void uploadSdkActionLog(Context context, String action, String bookId, String module, boolean isError, String content) {
        RequestParams params = userParams();
        params.put("type", "sdk");
        params.put("action", action);
        params.put("bookId", bookId);
        params.put("module", module);
        params.put("error", isError);
        params.put("content", content);
        postLog(context, params);
    }

    private void postLog(Context context, RequestParams params) {
        // The reply goes to a plain TextHandler, so log results are never reported to the caller.
        ApiOkHttpClient.postDirect(getServerUrl(context) + "/sdk/log", params, new TextHandler(context));
    }

    public String getAppid() {
        return appid;
    }

    public String getSsoOpenid() {
        return ssoOpenid;
    }

    public String getSdkUserid() {
        return sdkUserid;
    }

    public String getUSERID() {
        // Returns the same value as getSdkUserid.
        return sdkUserid;
    }

    public String getSdkAppIdRes() {
        return sdkAppIdRes;
    }

    public String getSdkAppKeyRes() {
        return sdkAppKeyRes;
    }

    public String getSdkObsToken() {
        return sdkObsToken;
    }

    public boolean isFromExercise() {
        return isFromExercise;
    }

    public boolean isFromTongBuXue() {
        return isFromTongBuXue;
    }

    public void setFromAIUrl(boolean fromAIUrl) {
        isFromAIUrl = fromAIUrl;
    }

    public NewBookList getNewBookList() {
        return newBookList;
    }

    public void setNewBookList(NewBookList newBookList) {
        this.newBookList = newBookList;
    }

    public List<DlBean> getModulelist() {
        return modulelist;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public List<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(List<BookInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }

    public NewBookListItemDetail getNewBookListItemDetail() {
        return newBookListItemDetail;
    }

    public void setNewBookListItemDetail(NewBookListItemDetail newBookListItemDetail) {
        this.newBookListItemDetail = newBookListItemDetail;
    }

    public void setNewBook(NewBook newBook) {
        this.newBook = newBook;
        // hasPermission follows the new book's buy-book flag. Passing null clears it.
        hasPermission = newBook != null && newBook.isBuyBook();
    }

    public NewBookJson getNewBookJson() {
        return newBookJson;
    }

    public void setNewBookJson(NewBookJson newBookJson) {
        this.newBookJson = newBookJson;
    }

    public AnimVideoList getAnimVideoList() {
        return animVideoList;
    }

    public void setAnimVideoList(AnimVideoList animVideoList) {
        this.animVideoList = animVideoList;
    }

    public List<NewPageClickRead> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<NewPageClickRead> videoList) {
        this.videoList = videoList;
    }

    public WalkManList getWalkManList() {
        return walkManList;
    }

    public void setWalkManList(WalkManList walkManList) {
        this.walkManList = walkManList;
    }

    public AnimVideoCatelogList getWalkManCatelogList() {
        return walkManCatelogList;
    }

    public void setWalkManCatelogList(AnimVideoCatelogList walkManCatelogList) {
        this.walkManCatelogList = walkManCatelogList;
    }

    public void setWalkmanDigest(String walkmanDigest) {
        this.walkmanDigest = walkmanDigest;
    }

    public String getBookid() {
        return bookid;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getAnimname() {
        return animname;
    }

    public void setAnimname(String animname) {
        this.animname = animname;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    public void setRootwidth(int rootwidth) {
        this.rootwidth = rootwidth;
    }

    public boolean isNewKbBook() {
        return newKbBook;
    }

    public void setNewKbBook(boolean newKbBook) {
        this.newKbBook = newKbBook;
    }

    public boolean isFromModuleChange() {
        return fromModuleChange;
    }

    public void setFromModuleChange(boolean fromModuleChange) {
        this.fromModuleChange = fromModuleChange;
    }

    public void setShowSun(boolean showSun) {
        this.showSun = showSun;
    }

    public boolean isFmSwitch() {
        return fmSwitch;
    }

    public boolean isHideSunList() {
        return hideSunList;
    }

    public String getLanBookid() {
        return lanBookid;
    }

    public void setLanBookid(String lanBookid) {
        this.lanBookid = lanBookid;
    }

    public void setLanPageNo(String lanPageNo) {
        this.lanPageNo = lanPageNo;
    }

    public String getLanlocalResPath() {
        return lanlocalResPath;
    }

    public void setLanlocalResPath(String lanlocalResPath) {
        this.lanlocalResPath = lanlocalResPath;
    }

    public String getLanGrammer() {
        return lanGrammer;
    }

    public void setLanGrammer(String lanGrammer) {
        this.lanGrammer = lanGrammer;
    }

    public PageParams getLanPageParams() {
        return lanPageParams;
    }

    public void setLanPageParams(PageParams lanPageParams) {
        this.lanPageParams = lanPageParams;
    }

    public Anchor getLanAnchor() {
        return lanAnchor;
    }

    public void setLanAnchor(Anchor lanAnchor) {
        this.lanAnchor = lanAnchor;
    }

    public Map<String, String> getLanResult() {
        return lanResult;
    }

    public void setLanResult(Map<String, String> lanResult) {
        this.lanResult = lanResult;
    }

    public List<KeyWordsParams> getLanOldResult() {
        return lanOldResult;
    }

    public void setLanOldResult(List<KeyWordsParams> lanOldResult) {
        this.lanOldResult = lanOldResult;
    }

    public RespBookPageConfig.TextBean getTextBean() {
        return textBean;
    }

    public void setTextBean(RespBookPageConfig.TextBean textBean) {
        this.textBean = textBean;
    }

    public Context getmCurentActivityContext() {
        return mCurentActivityContext;
    }

    public void setmCurentActivityContext(Context mCurentActivityContext) {
        this.mCurentActivityContext = mCurentActivityContext;
    }
}
