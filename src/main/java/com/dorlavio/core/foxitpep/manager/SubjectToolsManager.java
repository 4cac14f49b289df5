/*
 * Builds local paths for subject tool resources under the app root and holds type codes and
 * version key names. The root path is cached in mutable static fields on first use.
 */
package com.dorlavio.core.foxitpep.manager;

import android.text.TextUtils;

import com.dorlavio.core.foxitpep.PepApp;

public class SubjectToolsManager {

    public static byte TYPE_NORMAL = 0;
    public static byte TYPE_VOICE_EVA = 1;
    public static String VOICE_EVA_VERSION = "voice_eva__version";

    public static byte TYPE_HANZI = 2;
    public static String HANZI_VERSION = "hanzi_version";

    public static String JS_VERSION = "js_version";
    public static String GGB_VERSION = "ggn_version";

    public static String stPath = null;
    public static String getSTpath() {
        if (TextUtils.isEmpty(stPath)){
            // The cached root ends with "/", so helpers that add "/resource..." produce a double
            // slash.
            stPath = PepApp.getRootPath()+"/";
        }
        return stPath;
    }
    public static String getHanziCardDir() {
        return getSTpath()+"/resource/pub_cloud/110/";
    }

    public static String getHanziH5Url() {
        return getSTpath()+"resource/pub_cloud/110/cartTool/card.html";
    }
    public String getHanziH5Index() {
        return getSTpath()+"/resource/pub_cloud/110/cartTool/index.html";
    }

    public static String getEvaDir() {
        return getSTpath()+"/resource/pub_cloud/110/data/";
    }
    public static String getEvaDirNoData() {
        return getSTpath()+"/resource/pub_cloud/110";
    }

    public static String jsPath = null;
    public static String getJsPath() {
        // The path is cached only once the application object exists; until then this returns
        // null.
        if (null == jsPath && null != PepApp.getApplication()){
            jsPath = PepApp.getRootPath()+"/resource/pub_cloud/20/";
        }
        return jsPath;
    }

}
