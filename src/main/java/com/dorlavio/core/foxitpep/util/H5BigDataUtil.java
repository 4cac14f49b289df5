/*
 * Adds tracking query parameters to a web page's address.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.net.Uri;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.view.ScreenUtils;

/**
 * 网页资源的统计参数：在地址后加上用户、终端、资源和章节，网页据此上报浏览记录
 */
public class H5BigDataUtil {

    public static String addBigDataParameter(Context context, String url, String resId, String sectionId) {
        // Existing query parameters are kept and each new value is URL-encoded; with null ids,
        // "page.html?a=1" gains "&user_id=…&client_id=…&device_type=phone&res_id=&chapter_id=".
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("user_id", PepApp.getCurrentUserId())
                .appendQueryParameter("client_id", PepApp.getAppKey())
                .appendQueryParameter("device_type", ScreenUtils.isTabletDevice(context) ? "pad" : "phone")
                .appendQueryParameter("res_id", resId == null ? "" : resId)
                .appendQueryParameter("chapter_id", sectionId == null ? "" : sectionId)
                .build().toString();
    }
}
