/*
 * Turns URI strings, Uri objects or prepared ARouter postcards into page navigation. init stores
 * the scheme, route table, parameter types, replacement table and app context in static fields.
 * route first rewrites the URI through filterRoutePath. It then sends web URLs to the page
 * registered under H5, or builds an ARouter path from the first two path segments of scheme URIs
 * and copies the query pairs onto the postcard through readNameValueFromUrlStr. init must run
 * first, or the Uri and String forms only show a toast.
 */
package com.syririx.xbase.common;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syririx.xutilslib.Judge;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由处理辅助类，基于 ARouter 按 uri 跳转页面。
 */
public class Router {
    /**
     * These are keys into the route path map; H5 names the entry used for http URLs.
     */
    public static final String MAIN = "mainPage";
    public static final String H5 = "web";
    public static final String CHECK_ANSWER = "check_answer";
    public static final String CHECK_ANSWER_LESSON = "check_answer_lesson";
    public static final String USER_GUIDE = "user_guide";
    private static String appSchema;
    private static Map<String, String> mRoutePath;
    private static Map<String, String> insteadRoutePath;
    private static Map<String, Integer> mParamType;//参数类型 1 为整数，其余为字符串
    private static Context mContext;
    /**
     * Fallback callback set by the five-argument init, used by scheme routes and postcard routes
     * when the caller passes none.
     */
    private static NavigationCallback mNavigationCallback;

    public static void init(final String appSchema, final HashMap<String, String> routerPath,
                            final Map<String, Integer> paraType, final Map<String, String> insteadRoutePath) {
        // Only the first call with a non-empty scheme takes effect and later calls are ignored,
        // but a call with an empty scheme leaves the router open to a later init. A null route
        // table is replaced by an empty map.
        if (Judge.isEmpty(Router.appSchema)) {
            Router.appSchema = appSchema;
            if (routerPath == null) {
                mRoutePath = new HashMap<>();
            } else {
                mRoutePath = routerPath;
            }

            mParamType = paraType;
            Router.insteadRoutePath = insteadRoutePath;
            mContext = Utils.getApp();

        }
    }

    /**
     * Same as the four-argument init, but it also stores the callback that scheme routes fall back
     * to.
     */
    public static void init(final String appSchema, final HashMap<String, String> routerPath,
                            final Map<String, Integer> paraType, final Map<String, String> insteadRoutePath, NavigationCallback navigationCallback) {
        if (Judge.isEmpty(Router.appSchema)) {
            Router.appSchema = appSchema;
            if (routerPath == null) {
                mRoutePath = new HashMap<>();
            } else {
                mRoutePath = routerPath;
            }

            mParamType = paraType;
            Router.insteadRoutePath = insteadRoutePath;
            Router.mNavigationCallback = navigationCallback;
            mContext = Utils.getApp();
        }
    }

    /**
     * 路由跳转
     *
     * @param uri
     */
    public static void route(final Uri uri) {
        route(uri, null);
    }

    /**
     * 路由跳转
     *
     * @param uri
     * @param navigationCallback
     */
    public static void route(Uri uri, NavigationCallback navigationCallback) {
        // Only URIs that begin with http or with the app scheme are handled; anything else is
        // dropped with no feedback.
        if (uri == null) return;
        uri = filterRoutePath(uri);//过滤错误的uri
        if (Judge.isEmpty(appSchema)) {
            ToastUtils.showShort("路由处理器未初始化");
        } else if (uri.toString().startsWith("http") || uri.toString().startsWith(appSchema)) {
            //填报评测结果页面特殊处理
            if (uri.toString().contains("/evaluation/#/") && !uri.toString().contains("sdkTk")) {
                ARouter.getInstance()
                        .build("/home/yueceping")
                        .withString("url", uri.toString())
                        .navigation();
            } else if (uri.toString().startsWith("http")) {
                // http URLs open the page registered under H5 with the full URL as the url extra;
                // only the callback passed in is used here, never the init-time one.
                if (Judge.isNotEmpty(mContext)) {
                    if (Judge.isNotEmpty(navigationCallback)) {
                        ARouter.getInstance()
                                .build(mRoutePath.get(H5))
                                .withString("url", uri.toString())
                                .navigation(mContext, navigationCallback);
                    } else {
                        ARouter.getInstance()
                                .build(mRoutePath.get(H5))
                                .withString("url", uri.toString())
                                .navigation(mContext);
                    }


                } else {
                    ARouter.getInstance()
                            .build(mRoutePath.get(H5))
                            .withString("url", uri.toString())
                            .navigation();
                }
            } else {
                try {
                    // 取前两段路径拼成路由 path
                    StringBuffer sbPath = new StringBuffer("/");
                    if (!Judge.isEmpty(uri.getPathSegments()) && uri.getPathSegments().size() > 1) {
                        sbPath.append(uri.getPathSegments().get(0) + "/");
                        sbPath.append(uri.getPathSegments().get(1));
                    }

                    Postcard postcard = ARouter.getInstance().build(sbPath.toString());
                    readNameValueFromUrlStr(uri.toString(), postcard);
                    // If neither callback is available, the postcard is navigated without one.
                    if (Judge.isNotEmpty(navigationCallback)) {
                        postcard.navigation(mContext, navigationCallback);
                    } else if (mNavigationCallback != null) {
                        postcard.navigation(mContext, mNavigationCallback);
                    } else {
                        postcard.navigation(mContext);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 路由跳转
     *
     * @param uri
     */
    public static void route(final String uri) {
        route(uri, null);
    }

    /**
     * 路由跳转
     *
     * @param uri
     * @param navigationCallback
     */
    public static void route(final String uri, NavigationCallback navigationCallback) {
        route(Uri.parse(uri), navigationCallback);
    }

    /**
     * 路由跳转
     *
     * @param postcard 需要传值对象
     */
    public static void route(final Postcard postcard) {
        route(postcard, null);
    }

    /**
     * 路由跳转
     *
     * @param postcard 需要传值对象
     */
    public static void route(final Postcard postcard, NavigationCallback navigationCallback) {
        // Unlike the Uri path, this passes the init-time callback even when it is null.
        if (navigationCallback != null) {
            postcard.navigation(mContext, navigationCallback);
        } else {
            postcard.navigation(mContext, mNavigationCallback);
        }
    }

    /**
     * Each key is compared with the whole URI string exactly. After a replacement, later entries
     * are compared against the new URI, so one replacement can feed another depending on the map's
     * iteration order.
     */
    public static Uri filterRoutePath(Uri path) {
        if (insteadRoutePath == null) return path;
        for (Map.Entry<String, String> entry : insteadRoutePath.entrySet()) {
            if (path.toString().equals(entry.getKey())) {
                path = Uri.parse(entry.getValue());
            }
        }
        return path;
    }

    /**
     * Everything after the first "?" is read as name=value pairs split on "&"; with no "?" the
     * whole string is parsed. Pairs that don't split into exactly two parts are skipped, for
     * example "a=" (split drops the trailing empty part) or "a=b=c".
     */
    public static void readNameValueFromUrlStr(final String url, Postcard postcard) {
        if (url == null || url.length() <= 0) return;
        String prama = "";
        int index = url.indexOf("?");
        if (index >= 0) {
            prama = url.substring(index + 1);
        } else {
            prama = url;
        }
        String[] values = prama.split("&");
        for (String tempparma : values) {
            if (tempparma.contains("=")) {
                String[] nameval = tempparma.split("=");
                if (nameval.length == 2) {
                    String name = nameval[0];
                    String val = nameval[1];
                    // Names typed 1 become ints unless the value is longer than nine characters,
                    // because any nine-character numeral fits in an int; "id=1234567890" stays a
                    // string. Names with any other type are always strings. Untyped names become
                    // ints only when Judge.isIntNum accepts the value, with the same length limit.
                    if (mParamType.containsKey(name)) {
                        if (mParamType.get(name) != 1) {
                            postcard.withString(name, val);
                        } else {
                            if (val.length() > 9)
                                postcard.withString(name, val);
                            else {
                                postcard.withInt(name, Integer.parseInt(val));
                            }
                        }
                    } else {
                        if (Judge.isIntNum(val)) {
                            if (val.length() > 9) postcard.withString(name, val);
                            else postcard.withInt(name, Integer.parseInt(val));
                        } else {
                            postcard.withString(name, val);
                        }
                    }
                }
            }
        }
    }

    public interface UriFilter {
        Uri onUriFilter(Uri uri);
    }
}
