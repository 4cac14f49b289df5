/*
 * Builds the request and resource addresses of the touch-read service, and sends GET or POST calls
 * through ApiOkHttpClient. Book files sit under the server's books/bookId folder, so bookUrl joins
 * the base address, the book id and a relative path. The resource getters only return such strings
 * and make no network call. Calls tied to a user attach appid and uid from the SDK through
 * userParams, while the book file calls send no parameters.
 */
package com.minobex.ns.service;

import android.content.Context;

import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.http.AsyncHttpResponseHandler;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

/**
 * 点读服务的请求与资源地址。服务地址来自 Constants.getServerUrl（应用设置）
 */
public class NsApi {

    /**
     * The server address is read on every call, so a changed setting applies to the next request.
     */
    public static String getSurl() {
        return Constants.getServerUrl(AppContext.context());
    }

    /**
     * For example, bookId 7 and path config.json give the server address followed by
     * /books/7/config.json. Neither part is escaped.
     */
    private static String bookUrl(String bookId, String path) {
        return getSurl() + "/books/" + bookId + "/" + path;
    }

    /**
     * A fresh instance is built per call, so a caller can add parameters without touching other
     * requests.
     */
    private static RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.put("appid", UniNseSDK.getInstance().getAppid());
        params.put("uid", UniNseSDK.getInstance().getSdkUserid());
        return params;
    }

    /**
     * 已购买的书籍（权益）
     */
    public static void getMyBooks(Context context, TextHandler handler) {
        ApiOkHttpClient.get(getSurl() + "/sdk/mybooks", userParams(), handler);
    }

    public static void getBookConfig(Context context, String bookId, TextHttpResponseHandler handler) {
        ApiOkHttpClient.get(bookUrl(bookId, "config.json"), null, handler);
    }

    public static void getBookCatalog(Context context, String bookId, TextHandler handler) {
        ApiOkHttpClient.get(bookUrl(bookId, "catalog.json"), null, handler);
    }

    public static void getPageConfig(Context context, String bookId, String pageNo, TextHandler handler) {
        // The page number goes into the path, so page 12 is read from pages/12.json under the
        // book.
        ApiOkHttpClient.get(bookUrl(bookId, "pages/" + pageNo + ".json"), null, handler);
    }

    public static void getJh1PageConfig(Context context, String bookId, String pageNo, TextHandler handler) {
        ApiOkHttpClient.get(bookUrl(bookId, "jh1/" + pageNo + ".json"), null, handler);
    }

    /**
     * The jh1 index is shared by all books, so it sits directly under books rather than under a
     * book id.
     */
    public static void getJH1(Context context, TextHandler handler) {
        ApiOkHttpClient.get(getSurl() + "/books/jh1.json", null, handler);
    }

    /**
     * The sentence text travels as a request parameter, and the page picks the word.xml file under
     * jh1.
     */
    public static void getJh1StarWord(Context context, String bookId, String pageNo, String text, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("text", text);
        ApiOkHttpClient.get(bookUrl(bookId, "jh1/" + pageNo + "/word.xml"), params, handler);
    }

    public static void getJh1StarTranslate(Context context, String bookId, String pageNo, String cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        ApiOkHttpClient.get(bookUrl(bookId, "jh1/" + pageNo + "/translate.xml"), params, handler);
    }

    public static void getVideoWords(Context context, String bookId, String name, TextHandler handler) {
        ApiOkHttpClient.get(bookUrl(bookId, "video/" + name), null, handler);
    }

    /**
     * The base and add methods pass an address that the caller has already built fully, and add no
     * SDK parameters of their own.
     */
    public static void baseSortGet(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiOkHttpClient.get(url, params, handler);
    }

    public static void baseUserGet(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiOkHttpClient.get(url, params, handler);
    }

    public static void addBq(String url, RequestParams params, TextHandler handler) {
        ApiOkHttpClient.post(url, params, handler);
    }

    /**
     * 跟读记录：查询一句的录音与得分（resourceId 为句子）
     */
    public static void queryGendu(String url, RequestParams params, TextHandler handler, String resourceId) {
        ApiOkHttpClient.get(url, params, handler);
    }

    /**
     * 跟读记录：保存一句的录音与得分（params1 为同样的参数，另一种参数类型）
     */
    public static void addGendu(String url, RequestParams params, com.norvivel.core.utils.http.RequestParams params1, TextHandler handler) {
        ApiOkHttpClient.post(url, params, handler);
    }

    /**
     * 当前书、当前用户的笔记标签（与 AActivity 保存标签的 label/upsert 同一服务）
     */
    public static void getQBlistByPage(TextHttpResponseHandler handler) {
        // The label list lives under the API path of the server, not under books, and identifies
        // the book by the SDK file name.
        String host = getSurl();
        RequestParams params = new RequestParams();
        params.put("appKey", UniNseSDK.getInstance().getAppid());
        params.put("bookId", UniNseSDK.getInstance().getFilename());
        params.put("userId", UniNseSDK.getInstance().getSdkUserid());
        // When the SDK has no SSO open id, the id falls back to appid_userid; for example, appid
        // a1 and user 9 give a1_9.
        params.put("ssoId", StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())
                ? UniNseSDK.getInstance().getAppid() + "_" + UniNseSDK.getInstance().getSdkUserid() : UniNseSDK.getInstance().getSsoOpenid());
        ApiOkHttpClient.get(host + "/api/ebook/digital/textbook/v1/label/list", params, handler);
    }

    public static String getVideoRes(String bookId, String name) {
        return bookUrl(bookId, "video/" + name);
    }

    /**
     * The CDN and SH variants resolve to the same address as getVideoRes, so callers may use any
     * of them.
     */
    public static String getVideoResCdn(String bookId, String name) {
        return getVideoRes(bookId, name);
    }

    public static String getVideoResForSH(String bookId, String name) {
        return getVideoRes(bookId, name);
    }

    public static String getRoleRes(String bookId, String name) {
        return bookUrl(bookId, "role/" + name);
    }

    /**
     * Role images use the same address for plain and CDN access: role/name under the book.
     */
    public static String getRoleResCdn(String bookId, String name) {
        return getRoleRes(bookId, name);
    }

    /**
     * Voice files are found at voice/name under the book; the voice test falls back to this
     * address when no local file path is found.
     */
    public static String getVoiceResCdn(String bookId, String name) {
        return bookUrl(bookId, "voice/" + name);
    }

    public static String getTouchBgUrlPrimaryCdn(String bookId, String pageNo, String file) {
        return bookUrl(bookId, "bg/" + pageNo + "/" + file);
    }

    /**
     * Junior-high and primary backgrounds share one address scheme: bg/pageNo/file under the book.
     */
    public static String getTouchBgUrlJuniorHighCdn(String bookId, String pageNo, String file) {
        return getTouchBgUrlPrimaryCdn(bookId, pageNo, file);
    }
}
