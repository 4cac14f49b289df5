/*
 * Keeps the textbook module's global state in static fields and sets it up. init wires Retrofit
 * with token and signing interceptors, opens the Room database, sets up the downloader and
 * managers, and restores a saved token from MMKV. login fetches a token synchronously, stores it
 * as JSON under KEY_ACCESS_TOKEN and posts a LoginEvent, and loginOut clears both the memory and
 * disk copies. The permission, role and path helpers all read the in-memory accessTokenModel, so
 * init must run before them, and the path helpers also need a loaded token.
 */
package com.dorlavio.core.foxitpep;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.LoginEvent;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mmkv.MMKV;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;
import net.landevex.SignInterceptor;
import net.landevex.TokenInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 人教数字教材模块入口：初始化网络、数据库、下载器和统计，保存登录令牌
 */
public class PepApp {
    /**
     * MMKV key for the token model stored as Gson JSON; it is read in init, written in login and
     * removed in loginOut.
     */
    public static final String KEY_ACCESS_TOKEN = "PEP_ACCESS_TOKEN";

    public static boolean isExamine;
    public static ArrayList<SubjectToolsModel> subjectList = new ArrayList<>();
    public static boolean isGuangDong;
    public static boolean isMobileDevice;
    public static boolean isHeiBei;
    public static boolean isResource;
    public static boolean zalteroInit;
    public static boolean appParams;

    public static Application application;
    public static String baseUrl;
    public static String appKey;
    /**
     * Current login, or null when logged out; it can be non-null yet expired, which isLogin checks
     * separately.
     */
    public static AccessTokenModel accessTokenModel;
    /**
     * Replaced on every init call, and any previous instance is closed first.
     */
    public static BookDataBase bookDataBase;

    public interface OnActiveBookBackListener {
        void onSuccess();

        void onError(int errorCode, String msg);
    }

    /**
     * Must be called before any other member; calling it again rebuilds Retrofit and reopens the
     * database.
     */
    public static void init(Application app, String url, String clientId) {
        application = app;
        // Retrofit needs a base URL ending in "/"; for example "host/api" becomes "host/api/",
        // while "host/api/" is kept unchanged.
        baseUrl = url.endsWith("/") ? url : url + "/";
        appKey = clientId;
        // MMKV must be initialized here, before defaultMMKV() is read further down.
        MMKV.initialize(app);
        // Application interceptors run in the order they are added, so the token and sign
        // interceptors come before any extras registered in NetConfig.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new SignInterceptor());
        for (Interceptor interceptor : NetConfig.instance.interceptors) {
            builder.addInterceptor(interceptor);
        }
        // Network interceptors are added separately and run after the application interceptors
        // above.
        for (Interceptor interceptor : NetConfig.instance.networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        NetConfig.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Closing the old instance first avoids leaving two open Room databases on the same file
        // when init is repeated.
        if (bookDataBase != null) {
            bookDataBase.close();
        }
        // Migrations 3, 4 and 5 upgrade existing files; main-thread queries are allowed, so DAO
        // calls such as the one in bookNeedUpdate may run from UI code.
        bookDataBase = Room.databaseBuilder(app, BookDataBase.class, "pep_book.db")
                .addMigrations(BookDataBase.migration3, BookDataBase.migration4, BookDataBase.migration5)
                .allowMainThreadQueries()
                .build();
        FileDownloader.setup(app);
        // 各管理者的 handler 绑定在首次取实例的线程上，这里在主线程取
        BookDownLoadManager.getInstance();
        PeriodicalDownLoadManager.getInstance();
        BookSynManager.getInstance();
        // A missing or empty stored string leaves the user logged out; otherwise the saved model
        // is restored, so a login survives restarts.
        String json = MMKV.defaultMMKV().getString(KEY_ACCESS_TOKEN, null);
        accessTokenModel = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AccessTokenModel.class);
        HostsConfig.resData();
        // 统计数据的令牌和上传地址都在教材服务器上
        UmsAgent.init(app, clientId, baseUrl + "data_collect/collect/service/url.json",
                baseUrl + "data_collect/collect/service/token.json", false);
    }

    /**
     * 用教材服务器的授权接口登录，成功后保存令牌；须在子线程调用
     */
    public static boolean login(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        try {
            // execute() blocks until the reply arrives; network failures land in the catch below
            // and return false.
            Response<AccessTokenModel> response = NetConfig.retrofit.create(TextbookApi.class).getAccessToken(params).execute();
            AccessTokenModel model = response.body();
            // Only statusCode "500110" with a token present counts as success; an HTTP error gives
            // a null body and fails here too.
            if (model == null || !"500110".equals(model.statusCode) || model.dataMap == null || model.dataMap.access_token == null) {
                Logger2.logError(PepApp.class, "登录失败");
                return false;
            }
            // Memory, disk, hosts, analytics user id and listeners are updated in this order, so
            // LoginEvent subscribers already see the new token.
            accessTokenModel = model;
            MMKV.defaultMMKV().putString(KEY_ACCESS_TOKEN, new Gson().toJson(model));
            HostsConfig.resData();
            UmsAgent.setUserID(getCurrentUserId());
            EventBus.getDefault().post(new LoginEvent());
            return true;
        } catch (Exception e) {
            Logger2.logError(PepApp.class, "登录失败 " + e);
            return false;
        }
    }

    /**
     * Clearing the persisted copy as well keeps the user logged out after a restart.
     */
    public static void loginOut() {
        accessTokenModel = null;
        MMKV.defaultMMKV().remove(KEY_ACCESS_TOKEN);
    }

    /**
     * Like unauthorized, it only logs and clears the token; no event is posted, unlike login.
     */
    public static void tokenExpired() {
        Logger2.logError(PepApp.class, "登录已过期，请重新登录");
        loginOut();
    }

    public static void unauthorized() {
        Logger2.logError(PepApp.class, "未授权，请重新登录");
        loginOut();
    }

    public static boolean isLogin() {
        // Reading the field once into a local keeps all checks on the same model, even if loginOut
        // runs in between.
        AccessTokenModel model = accessTokenModel;
        if (model == null || model.dataMap == null || model.dataMap.access_token == null
                || TextUtils.isEmpty(model.dataMap.access_token.access_token)) {
            return false;
        }
        // expires_time is compared in epoch milliseconds; a token whose expires_time equals the
        // current time already counts as logged out.
        return model.dataMap.access_token.expires_time > System.currentTimeMillis();
    }

    public static boolean isVisitor() {
        // A missing userAttribute means not a visitor; the role must equal "visitor" exactly.
        return isLogin() && accessTokenModel.dataMap.access_token.userAttribute != null
                && "visitor".equals(accessTokenModel.dataMap.access_token.userAttribute.role);
    }

    /**
     * 功能是否被禁用：未初始化时全部禁用，登录后按用户属性里列出的禁用功能
     */
    public static boolean isFunctionPermission(String function) {
        // Returning true means the function counts as blocked, which happens before init has set
        // these fields.
        if (application == null || bookDataBase == null) {
            return true;
        }
        // The userAttribute.android list names the blocked functions; with ["share"],
        // isFunctionPermission("share") is true and any other name false. Logged out, or without
        // attributes, nothing is blocked.
        if (isLogin() && accessTokenModel.dataMap.access_token.userAttribute != null) {
            List<String> blocked = accessTokenModel.dataMap.access_token.userAttribute.android;
            return blocked != null && blocked.contains(function);
        }
        return false;
    }

    /**
     * 小学用户：学段编码 2 是小学（3 初中，4 高中，同级联常量）
     */
    public static boolean isPrimaryStudent() {
        return isLogin() && accessTokenModel.dataMap.access_token.userAttribute != null
                && "2".equals(accessTokenModel.dataMap.access_token.userAttribute.rkxd);
    }

    public static AccessTokenModel getAccessTokenModel() {
        return accessTokenModel;
    }

    /**
     * Expiry is not checked here, so an expired token still yields its user id; without a token
     * the result is "", but a token lacking user_id yields null.
     */
    public static String getCurrentUserId() {
        if (accessTokenModel == null || accessTokenModel.dataMap == null || accessTokenModel.dataMap.access_token == null) {
            return "";
        }
        return accessTokenModel.dataMap.access_token.user_id;
    }

    public static Application getApplication() {
        return application;
    }

    public static BookDataBase getBookDataBase() {
        return bookDataBase;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Requires init; everything lives in a pep folder under the app's private files directory.
     */
    public static String getRootPath() {
        return application.getFilesDir().getAbsolutePath() + "/pep";
    }

    public static String getAppFilePath() {
        return getRootPath() + "/";
    }

    /**
     * 用户云目录，例如 my_cloud/org1/org2/u1/
     */
    public static String getUserPath() {
        // org_ids is comma-separated and becomes nested folders; call this only with a loaded
        // token that has user_bean set.
        return "my_cloud/" + accessTokenModel.dataMap.user_bean.org_ids.replace(",", "/") + "/" + getCurrentUserId() + "/";
    }

    public static String getUploadPath() {
        return getUserPath() + "res/";
    }

    public static String getUploadBookPath(String bookId) {
        return getUserPath() + "sys/tb/" + bookId + "/";
    }

    /**
     * For bookId b1 and folder notes this gives the user path followed by sys/tb/b1/notes/.
     */
    public static String getUploadBookPath(String bookId, String folder) {
        return getUploadBookPath(bookId) + folder + "/";
    }

    public static boolean bookNeedUpdate(String bookId) {
        // Rows are looked up for the current user only; true just when the row exists and its
        // renew flag is set.
        Book book = bookDataBase.getBookDao().getBook(getCurrentUserId(), bookId);
        return book != null && book.renew;
    }

    /**
     * 透明状态栏，内容让出状态栏的高度
     */
    public static void trySetStatusBar(Activity activity, View view) {
        StatusBarUtil.setColor(activity, Color.TRANSPARENT);
        // The platform status_bar_height dimension is looked up by name; if it is absent the id is
        // 0 and the top padding becomes 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Only the top padding changes; the left, right and bottom values are kept.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 用激活码激活教材
     */
    public static void activeBook(String code, String bookId, OnActiveBookBackListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("tb_id", bookId);
        NetConfig.retrofit.create(TextbookApi.class).activateBook(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // Uses the same success code as login; a null body from an HTTP error also goes to
                // onError.
                if (body != null && body.has("statusCode") && "500110".equals(body.get("statusCode").getAsString())) {
                    listener.onSuccess();
                } else {
                    // The server's msg is passed on when the body has one; otherwise a generic
                    // failure text is used.
                    String msg = body != null && body.has("msg") ? body.get("msg").getAsString() : "激活失败";
                    // response.code() is the HTTP status, so a server-side failure answered with
                    // HTTP 200 reports 200 here.
                    listener.onError(response.code(), msg);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // -1 stands for a failure with no HTTP status at all, such as a network or
                // conversion error.
                listener.onError(-1, "激活失败");
            }
        });
    }
}
