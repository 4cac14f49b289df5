/*
 * Reads the app name and version details from the context and passes them, with the config's uid
 * and device ID, to an NDDiagnoService scheduled through NDThreadUtils.executeByIo. The other two
 * methods each build a new string map of device and user fields for a log post.
 */
package cn.alnora.netdiag.util;

import android.content.Context;
import android.os.Build;

import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.http.ICallBack;
import cn.alnora.netdiag.netease.NDDiagnoService;

import java.util.HashMap;

public class NDDiagnoUtils {

    /**
     * 网络诊断
     */
    public static void startDiagnosis(Context context, NDConfig config, String appKey, ICallBack callback) {
        String appName = NDDeviceUtils.getAppName(context);
        String version = NDDeviceUtils.getVersion(context);
        int versionCode = NDDeviceUtils.getVersionCode(context);
        // The version code is turned into a decimal string by concatenation, and the four empty
        // strings are passed as fixed arguments.
        NDThreadUtils.executeByIo(new NDDiagnoService(context,
                versionCode + "", appName, version,
                config.uid, config.deviceID, appKey,
                "", "", "", "", callback));
    }

    /**
     * 创建通信日志
     */
    public static HashMap<String, String> createCommLogPostParam(Context context,NDConfig config) {
        HashMap<String, String> postPramMap = new HashMap<>();
        postPramMap.put("namespace", NDDeviceUtils.getAppName(context));
        postPramMap.put("clientVer", NDDeviceUtils.getVersion(context));
        postPramMap.put("osVersion", Build.VERSION.RELEASE);
        postPramMap.put("osName", "android");
        postPramMap.put("ua", Build.MODEL);
        // HashMap accepts null values, so a null deviceID or uid is stored as null rather than
        // rejected.
        postPramMap.put("deviceId", config.deviceID);
        postPramMap.put("eventId","diagnosis");
        postPramMap.put("msg","test log info");
        // Milliseconds since the epoch, as a decimal string.
        postPramMap.put("uploadTime",System.currentTimeMillis()+"");//当前时间;
        postPramMap.put("uid", config.uid);//用户ID
        return postPramMap;
    }

    /**
     * 创建 soe日志
     */
    public static HashMap<String, String> createSoeLogPostParam(Context context,NDConfig config) {
        HashMap<String, String> postPramMap = new HashMap<>();
        postPramMap.put("devId",config.deviceID);//设备ID
        // Status and result are fixed values, unlike the config-derived device and user IDs.
        postPramMap.put("status", "0");
        postPramMap.put("result","test log info" );
        postPramMap.put("userId", config.uid);

        return postPramMap;
    }


}
