/*
 * Turns a link string into a small value object holding a target type (objType), an optional
 * numeric id (objId) and a key string (objKey). parseURL first runs formatURL so that java.net.URL
 * accepts custom-scheme links. It then decodes the result and tests it against an ordered chain of
 * prefixes. The first prefix found sets the type, and for prefixes that carry an id, the text
 * after the prefix's last occurrence is parsed as a Long. Any exception in that work makes
 * parseURL return null instead of a half-filled object.
 */
package com.minobex.ns.utils;

import com.norvivel.core.utils.StringUtils;

import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 链接解析类
 */
public class URLsUtils implements Serializable {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    private static final String URL_SPLITTER = "/";
    public static final String URL_HOST = "deeplink-host.example";
    /**
     * Matched as a plain substring anywhere in the decoded link or its query, not compared with
     * the URL's host.
     */
    public static final String URL_DOWNLOAD_HOST = "download";
    /**
     * Deep-link prefixes tested with contains in the order of parseURL's if/else chain, so a link
     * matching several prefixes takes the type of the earliest branch.
     */
    public static final String URL_DOWNLOAD_LOGIN = "kyhhealth" + "://login";
    public static final String URL_DOWNLOAD_NEWS = "kyhhealth" + "://news/";
    public static final String URL_DOWNLOAD_JOKE = "kyhhealth" + "://joke/";
    public static final String URL_DOWNLOAD_MEINV = "kyhhealth" + "://meinv/";
    public static final String URL_DOWNLOAD_TOPIC = "kyhhealth" + "://topic/";
    public static final String URL_DOWNLOAD_VIDEO = "kyhhealth" + "://video/";
    public static final String URL_BBS_DETAIL = "kyhhealth" + "://post/";
    public static final String URL_BBS_MODULE = "kyhhealth" + "://catalog/";
    public static final String URL_PRODUCT_DETAIL = "kyhhealth" + "://product/";
    public static final String URL_INQUIRY_CHAT = "kyhhealth" + "://inquiry/";
    public static final String URL_COOKBOOK_DETAIL = "kyhhealth" + "://cookbook/";
    public static final String URL_FOOD_DETAIL = "kyhhealth" + "://cookbook/";
    public static final String URL_KEY_SEARCH = "kyhhealth" + "://keyword/";
    public static final String URL_SECRETARY = "kyhhealth" + "://im/secretary";
    public static final String URL_ORDER_PAY = "kyhhealth" + "://orderPay/";
    public static final String URL_MALL_PRODUCT = "kyhhealth" + "://mall-product/";
    public static final String URL_USER_SETTING = "kyhtech" + "://showUserSettings";
    public static final String URL_MALL_GG = "kyhtech" + "://showgg/";
    public static final String URL_INTEGRAL_HISTORY = "kyhtech" + "://showIntegralHistory/";
    public static final String URL_INVITE_SHARE = "kyhtech" + "://showInviteShare/";
    public static final String URL_EARN_INTEGRAL = "kyhtech" + "://earnIntegral/";
    public static final String URL_NO_RIGHT = "kyhtech" + "://noRight";
    public static final String URL_MALL_TRY = "kyhtech" + "://try/";
    public static final String URL_CHAT_SECRETARY = "kyhtech" + "://chat/secretary";


    /**
     * Type codes that parseURL writes into objType; the values are not contiguous, and 0 is also
     * the default when no prefix matches.
     */
    public static final int URL_OBJ_TYPE_SYS = 1;
    public static final int URL_OBJ_TYPE_LOGIN = 2;
    public static final int URL_OBJ_TYPE_NEWS = 3;
    public static final int URL_OBJ_TYPE_JOKE = 4;
    public static final int URL_OBJ_TYPE_MEINV = 5;
    public static final int URL_OBJ_TYPE_TOPIC = 6;
    public static final int URL_OBJ_TYPE_VIDEO = 7;
    public static final int URL_OBJ_TYPE_CREATE_INQUIRY = 8;
    public static final int URL_OBJ_TYPE_INQUIRY_CHAT = 9;
    public static final int URL_OBJ_TYPE_KEYWORDS = 16;
    public static final int URL_OBJ_TYPE_BBS_DETAIL = 17;
    public static final int URL_OBJ_TYPE_BBS_MODULE = 18;
    public static final int URL_OBJ_TYPE_PRODUCT_DETAIL = 19;
    public static final int URL_OBJ_TYPE_COOKBOOK_DETAIL = 20;
    public static final int URL_OBJ_TYPE_FOOD_DETAIL = 21;
    public static final int URL_OBJ_TYPE_SECRETARY = 22;
    public static final int URL_OBJ_TYPE_ORDER_PAY = 23;
    public static final int URL_OBJ_TYPE_MALL_PRODUCT = 24;
    public static final int URL_OBJ_TYPE_USER_SETTING = 25;
    public static final int URL_OBJ_TYPE_MALL_GG = 33;
    public static final int URL_OBJ_TYPE_INTEGRAL_HISTORY = 32;
    public static final int URL_OBJ_TYPE_NVITE_SHARE = 34;
    public static final int URL_OBJ_TYPE_EARN_INTEGRAL = 35;
    public static final int URL_OBJ_TYPE_NO_RIGHT = 36;
    public static final int URL_OBJ_TYPE_MALL_TRY = 37;
    public static final int URL_OBJ_TYPE_CHAT_SECRETARY = 38;
    public static final int URL_OBJ_TYPE_OTHER = 0;
    private static final String URL_UNDERLINE = "_";
    /**
     * Stays null for branches whose links carry no numeric id, such as login or the secretary
     * links.
     */
    private Long objId;
    /**
     * Holds the whole decoded link for most branches, but only the text after the prefix for
     * keyword and catalog links.
     */
    private String objKey = "";
    private int objType;


    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    /**
     * Returns null for empty input, for input that java.net.URL rejects after formatting, and for
     * an id part that is not a plain number.
     */
    public static final URLsUtils parseURL(String urlString) {
        if (StringUtils.isEmpty(urlString)) {
            return null;
        }
        URLsUtils result = null;
        urlString = formatURL(urlString);
        try {
            URL url = new URL(urlString);
            URLsUtils urLsUtils = new URLsUtils();
            String formatUrl = URLDecoder.decode(urlString);
            // Checked before every scheme prefix, so a link containing "download" anywhere is
            // typed SYS even if it also contains a later prefix.
            if (StringUtils.contains(formatUrl, URL_DOWNLOAD_HOST) || StringUtils.contains(url.getQuery(), URL_DOWNLOAD_HOST)) {
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_SYS);
            } else if (formatUrl.contains(URL_DOWNLOAD_LOGIN)) {
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_LOGIN);
            } else if (formatUrl.contains(URL_DOWNLOAD_NEWS)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_DOWNLOAD_NEWS)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_NEWS);
            } else if (formatUrl.contains(URL_DOWNLOAD_JOKE)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_DOWNLOAD_JOKE)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_JOKE);
            } else if (formatUrl.contains(URL_DOWNLOAD_MEINV)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_DOWNLOAD_MEINV)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_MEINV);
            } else if (formatUrl.contains(URL_DOWNLOAD_TOPIC)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_DOWNLOAD_TOPIC)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_TOPIC);
            } else if (formatUrl.contains(URL_DOWNLOAD_VIDEO)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_DOWNLOAD_VIDEO)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_VIDEO);
            } else if (formatUrl.contains(URL_INQUIRY_CHAT)) {
                String objid = StringUtils.substringAfterLast(formatUrl, URL_INQUIRY_CHAT);
                if (StringUtils.equals("create", objid)) {
                    urLsUtils.setObjKey(formatUrl);
                    urLsUtils.setObjType(URL_OBJ_TYPE_CREATE_INQUIRY);
                } else {
                    urLsUtils.setObjId(Long.valueOf(objid));
                    urLsUtils.setObjKey(formatUrl);
                    urLsUtils.setObjType(URL_OBJ_TYPE_INQUIRY_CHAT);
                }

            } else if (formatUrl.contains(URL_KEY_SEARCH)) {
                String keyWord = StringUtils.substringAfterLast(formatUrl, URL_KEY_SEARCH);
                urLsUtils.setObjKey(keyWord);
                urLsUtils.setObjType(URL_OBJ_TYPE_KEYWORDS);
            } else if (formatUrl.contains(URL_BBS_DETAIL)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_BBS_DETAIL)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_BBS_DETAIL);
            } else if (formatUrl.contains(URL_BBS_MODULE)) {
                // As with keywords, the module name after the prefix is stored as objKey and no id
                // is parsed.
                String module = StringUtils.substringAfterLast(formatUrl, URL_BBS_MODULE);
                urLsUtils.setObjKey(module);
                urLsUtils.setObjType(URL_OBJ_TYPE_BBS_MODULE);
            } else if (formatUrl.contains(URL_PRODUCT_DETAIL)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_PRODUCT_DETAIL)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_PRODUCT_DETAIL);
            } else if (formatUrl.contains(URL_COOKBOOK_DETAIL)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_COOKBOOK_DETAIL)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_COOKBOOK_DETAIL);
            } else if (formatUrl.contains(URL_FOOD_DETAIL)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_FOOD_DETAIL)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_FOOD_DETAIL);
            } else if (formatUrl.contains(URL_SECRETARY)) {
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_SECRETARY);
            } else if (formatUrl.contains(URL_ORDER_PAY)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_ORDER_PAY)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_ORDER_PAY);
            } else if (formatUrl.contains(URL_MALL_PRODUCT)) {
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_MALL_PRODUCT)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_MALL_PRODUCT);
            } else if (formatUrl.contains(URL_USER_SETTING)) {
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_USER_SETTING);
            } else if (formatUrl.contains(URL_MALL_GG)) {
                //mall gonggao;
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_MALL_GG);
            } else if (formatUrl.contains(URL_INTEGRAL_HISTORY)) {
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_INTEGRAL_HISTORY);
            } else if (formatUrl.contains(URL_INVITE_SHARE)) {
                //invite share;
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_NVITE_SHARE);
            } else if (formatUrl.contains(URL_EARN_INTEGRAL)) {
                //earn integral;
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_EARN_INTEGRAL);
            } else if (formatUrl.contains(URL_NO_RIGHT)) {
                //no right
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_NO_RIGHT);
            } else if (formatUrl.contains(URL_MALL_TRY)) {
                //try
                urLsUtils.setObjId(Long.valueOf(StringUtils.substringAfterLast(formatUrl, URL_MALL_TRY)));
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_MALL_TRY);
            } else if (formatUrl.contains(URL_CHAT_SECRETARY)) {
                //chat secretary
                urLsUtils.setObjKey(formatUrl);
                urLsUtils.setObjType(URL_OBJ_TYPE_CHAT_SECRETARY);
            }
            // If no branch matched, the object is still returned with objType 0
            // (URL_OBJ_TYPE_OTHER), objKey "" and objId null.
            result = urLsUtils;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static final String parseObjId(String urlString, String contains) {
        urlString = urlString.substring(urlString.indexOf(contains) + contains.length());
        if (urlString.contains(URL_SPLITTER)) {
            return urlString.split(URL_SPLITTER)[0];
        }
        return urlString;
    }

    private static final String parseObjKey(String urlString, String contains) {
        urlString = URLDecoder.decode(urlString);
        urlString = urlString.substring(urlString.indexOf(contains) + contains.length());
        if (urlString.contains("?")) {
            return urlString.split("\\?")[0];
        }
        return urlString;
    }

    private static final String formatURL(String urlString) {
        if (!(urlString.startsWith(HTTP) || urlString.startsWith(HTTPS))) {
            urlString = HTTP + URLEncoder.encode(urlString);
        }
        return urlString;
    }

}
