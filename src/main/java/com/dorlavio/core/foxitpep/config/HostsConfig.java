/*
 * Turns a host id plus a file path into a full resource URL, using a static table of server
 * entries keyed by id. setData fills the shared `data` map, either from the logged-in user's bean
 * or, through resData, from JSON cached in MMKV under "DEVICE_DEF"; every getHost* method reads
 * it. On a miss, getHost asks DataCacheManager.getDevice and answers through a callback, while the
 * *Thread variants call DataCacheManager.getDeviceThread inline and return a string. Each entry's
 * service_type, port and bucketAcl decide whether the result is a plain http/https host path, a
 * bucket endpoint path, or a signed urlSignature.do request built by SignInterceptor. When no
 * entry is found, callers get the host id back in place of a URL.
 */
package com.dorlavio.core.foxitpep.config;

import net.landevex.SignInterceptor;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.manager.DataCacheManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 服务器链接处理类
 */
public class HostsConfig {

    /**
     * Shared lookup table keyed by ListDevBean.id. setData writes it and every URL builder reads
     * it. A duplicate id replaces the earlier entry, and nothing in this class removes entries.
     */
    public static HashMap<String,DeviceDataMapModel.ListDevBean> data = new HashMap<>();

    /**
     * Values matched as literals against bucketAcl in the OSS branches of switchServiceType and
     * switchServiceTypeThread.
     */
    public static final String BUCKET_PUBLIC = "public";
    public static final String BUCKET_PRIVATE = "private";
    public static final String BUCKET_READONLY = "readonly";

    public static final String HOST_BOOK = "10000";// 教材
    public static final String HOST_RES = "10001";// 素材
    public static final String HOST_USER = "10002";// 用户
    public static final String HOST_PIC = "10003";// 图片
    public static final String HOST_UPLOAD = "10004";// 上传
    public static final String URL_SEPARATOR ="/";

    /**
     * Codes compared with service_type. The URL builders only branch on HTTP, OSS, CDN_HTTPS and
     * the raw value 6.
     */
    public static final int HTTP = 0;
    public static final int FTP = 1;
    public static final int OSS = 2;
    public static final int SFTP = 3;
    public static final int CDN_HTTP = 4;
    public static final int CDN_HTTPS = 5;

    /**
     * 获取完整的URL
     *
     * @param hostId  资源id 见类顶部
     * @param js      文件路径
     */
    public static void getHost(String hostId, String js,OnHostUrlListener onHostUrlListener) {
        // 获取服务器配置表
        DeviceDataMapModel.ListDevBean listDevBean = data.get(hostId);
        // On a cache miss this asks DataCacheManager for the device table and repeats the lookup
        // once that succeeds. If the entry is still missing, or on onError, the listener gets the bare hostId.
        if (listDevBean != null){
            // On a cache hit the listener runs synchronously on the caller's thread, before
            // getHost returns.
            switchServiceType(listDevBean,js,onHostUrlListener);
        }else {
            DataCacheManager.getDevice(new DataCacheManager.OnDeviceCallBackListener() {
                @Override
                public void onSucess(DeviceDataMapModel deviceDataMapModel) {
                    // The map is read again instead of using the callback's model, so this works
                    // only if the device load has put the entry into `data`.
                    DeviceDataMapModel.ListDevBean loadedBean = data.get(hostId);
                    if (loadedBean != null){
                        switchServiceType(loadedBean,js,onHostUrlListener);
                    }else {
                        onHostUrlListener.onUrl(hostId);
                    }
                }
                @Override
                public void onError() {
                    onHostUrlListener.onUrl(hostId);
                }
            });
        }
    }

    /**
     * 获取完整的URL
     *
     * @param hostId  资源id 见类顶部
     * @param js      文件路径
     * @return 完整url
     */
    public static String getHostThread(String hostId, String js) {
        // 获取服务器配置表
        DeviceDataMapModel.ListDevBean listDevBean = data.get(hostId);
        // On a miss the lookup is repeated by recursion, but only when getDeviceThread returns
        // non-null and the map now holds the key. Otherwise the method falls through and returns
        // hostId itself.
        if (listDevBean != null){
            return switchServiceTypeThread(listDevBean,js);
        }else {
            // 数据校验异常
            if (DataCacheManager.getDeviceThread() != null && data.containsKey(hostId)){
                return getHostThread(hostId,js);
            }
        }
        return hostId;
    }


    /**
     * 获取素材完整的URL
     *
     * @param hostId  资源id 见类顶部
     * @param js      文件路径
     * @return 完整url
     */
    public static String getHostThreadDownload(String hostId, String js) {
        // 获取服务器配置表
        DeviceDataMapModel.ListDevBean listDevBean = data.get(hostId);
        if (listDevBean != null){
            String beforePath;
            if (listDevBean.service_type == HTTP && 443 != listDevBean.port ) {
                beforePath = "http://" + listDevBean.host ;
            }else {
                beforePath = "https://" + listDevBean.BUCKET +"."+listDevBean.host;
            }
            // Joins path and prefix with exactly one separator, whether or not js already starts
            // with "/".
            if(js.startsWith(URL_SEPARATOR)){
                return beforePath + js;
            }else {
                return beforePath + URL_SEPARATOR + js;
            }
        }else {
            // 数据校验异常
            if (DataCacheManager.getDeviceThread() != null && data.containsKey(hostId)){
                return getHostThreadDownload(hostId,js);
            }
        }
        return hostId;
    }

    /**
     * 获取文件请求完整的URL
     *
     * @param hostId  资源id 见类顶部
     * @param js      文件路径
     * @return 完整url
     */
    public static String getHostThreadSubject(String hostId, String js) {
        // 获取服务器配置表
        DeviceDataMapModel.ListDevBean listDevBean = data.get(hostId);
        if (listDevBean != null){
            String beforePath;
            // Only service_type picks the scheme here. The port is ignored, and no bucket prefix
            // is added, unlike getHostThreadDownload.
            if (listDevBean.service_type == HTTP ) {
                beforePath = "http://";
            }else {
                beforePath = "https://";
            }
            if(js.startsWith(URL_SEPARATOR)){
                return beforePath + listDevBean.host + js;
            }else {
                return beforePath + listDevBean.host +URL_SEPARATOR + js;
            }
        }else {
            // 数据校验异常
            if (DataCacheManager.getDeviceThread() != null && data.containsKey(hostId)){
                return getHostThreadSubject(hostId,js);
            }
        }
        return hostId;
    }


    /**
     * 获取签名认证url
     */
    public static String getUrlSignature(String js) {
        // Returns "" when there is no token, no device bean, an empty response body, or any
        // exception along the way.
        try {
            String baseUrl;
            AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
            if (accessTokenModel == null)
                return "";
            DeviceDataMapModel.DeviceBeanBean deviceBean = accessTokenModel.dataMap.user_bean.deviceBean;
            if (null == deviceBean) return "";
            if (deviceBean.service_type == HTTP) {
                if(443 == deviceBean.port){
                    baseUrl = "https://";
                }else {
                    baseUrl = "http://";
                }
                return baseUrl + deviceBean.host + ":" + deviceBean.port + deviceBean.root_url;
            }
            // Other service types ask the server to sign the file name, with signType "2", for the
            // user's device id.
            HashMap<String, Object> params = new HashMap<>();
            params.put("devId", deviceBean.id);
            params.put("signType", "2");
            params.put("fileName", js);
            // Retrofit's execute() is synchronous, so this blocks the calling thread until the
            // response arrives.
            Response<JsonObject> response = NetConfig.instance.retrofit.create(TextbookApi.class).getUrlSignature(params).execute();
            if (response != null && response.body() != null) {
                // The Gson body is re-serialised and parsed with org.json. A missing RESULT_URL
                // key throws, is caught below, and yields "".
                baseUrl = response.body().toString();
                JSONObject jsonObject1 = new JSONObject(baseUrl);
                return jsonObject1.getString("RESULT_URL");
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return "";
    }

    /**
     * Prefers the device table from the current access token and falls back to the JSON cached in
     * MMKV. Existing map entries are kept and overwritten only by matching ids.
     */
    public static void resData() {
        AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
        if (accessTokenModel != null) {
            setData(accessTokenModel.dataMap.user_bean);
        }else {
            MMKV kvDevice = MMKV.defaultMMKV();
            String json = kvDevice.getString("DEVICE_DEF", null);
            if (!TextUtils.isEmpty(json)) {
                DeviceDataMapModel bean = new Gson().fromJson(json, DeviceDataMapModel.class);
                setData(bean);
            }
        }
    }

    /**
     * list_dev is a list of groups, and all groups are flattened into one map by id. Any
     * exception, such as a null model or list, is swallowed, and entries added before it stay in
     * the map.
     */
    public static void setData(DeviceDataMapModel deviceDataMapModel) {
        try {
            List<List<DeviceDataMapModel.ListDevBean>> list = deviceDataMapModel.list_dev;
            for (int i = 0; i <list.size() ; i++) {
                List<DeviceDataMapModel.ListDevBean> listDevBeans = list.get(i);
                for (int j = 0; j <listDevBeans.size() ; j++) {
                    DeviceDataMapModel.ListDevBean data = listDevBeans.get(j);
                    HostsConfig.data.put(data.id,data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据服务器配置表生成完整的URL
     *
     * @param listDevBean   服务器对象
     * @param js            文件路径
     */
    public static void switchServiceType(DeviceDataMapModel.ListDevBean listDevBean, String js,OnHostUrlListener onHostUrlListener) {
        // Forces a leading slash, so "a/b" becomes "/a/b". Every later branch therefore sees a
        // path that starts with "/".
        if (js.indexOf("/") != 0){
            js = "/" + js;
        }
        String beforePath = "";
        // For HTTP the listener is called here. The switch below has no case for 0, so it is not
        // called a second time.
        if (listDevBean.service_type == HTTP) {
            if(443 == listDevBean.port){
                beforePath = "https://";
            }else {
                beforePath = "http://";
            }
            String url = beforePath + listDevBean.host + js;
            onHostUrlListener.onUrl(url);
        }
        switch (listDevBean.service_type) {
            case CDN_HTTPS:
                // PepApp.getBaseUrl() is joined directly to the endpoint path, and js is appended
                // as-is. The CDN_HTTPS fileName therefore keeps its leading slash.
                beforePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/rss/urlSignature.do?signType=1&devId=" + listDevBean.id + "&fileName="+js;
                onHostUrlListener.onUrl(SignInterceptor.buildSignedUrl(beforePath));
                break;
            case OSS:
            // Service type 6 follows the same bucket rules as OSS.
            case 6:
                switch (listDevBean.bucketAcl) {
                    case "public":
                    case "readonly":
                        beforePath = "https://" + listDevBean.BUCKET + "."+listDevBean.endPoint;
                        if(!js.startsWith(URL_SEPARATOR)){
                            beforePath = beforePath + URL_SEPARATOR;
                        }
                        onHostUrlListener.onUrl(beforePath + js);
                        break;
                    case "private":
                        // Private buckets send fileName without the leading slash that was added
                        // above.
                        if(js.startsWith(URL_SEPARATOR)){
                            js  = js.substring(1);
                        }
                        beforePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/rss/urlSignature.do?signType=1&devId=" + listDevBean.id + "&fileName="+js;
                        onHostUrlListener.onUrl(SignInterceptor.buildSignedUrl(beforePath));
                        break;
                    default:
                        // 未知的访问权限，回调空地址
                        onHostUrlListener.onUrl("");
                        break;
                }
                break;
        }
    }

    /**
     * 根据服务器配置表生成完整的URL
     *
     * @param listDevBean   服务器对象
     * @param js            文件路径
     * @return 完整url
     */
    public static String switchServiceTypeThread(DeviceDataMapModel.ListDevBean listDevBean, String js) {
        // Unlike switchServiceType, the path is not normalised up front. CDN_HTTPS signs js
        // exactly as passed, and only the private-bucket branch strips a leading slash.
        String beforePath = "";
        if (listDevBean.service_type == HTTP ) {
            if( 443 == listDevBean.port){
                beforePath = "https://";
            }else {
                beforePath = "http://";
            }
            if(js.startsWith(URL_SEPARATOR)){
                beforePath = beforePath + listDevBean.host + js;

            }else {
                beforePath = beforePath + listDevBean.host +URL_SEPARATOR + js;
            }
            return beforePath;
        } else {
            switch (listDevBean.service_type) {
                case CDN_HTTPS:
                    beforePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/rss/urlSignature.do?signType=1&devId=" + listDevBean.id + "&fileName="+js;
                    return SignInterceptor.buildSignedUrl(beforePath);
                case OSS:
                case 6:
                    // An unmatched bucketAcl breaks out of the switch, as does any service type
                    // without a case, and the method returns "".
                    switch (listDevBean.bucketAcl) {
                        case "public":
                        case "readonly":
                            beforePath = "https://" + listDevBean.BUCKET + "."+listDevBean.endPoint;
                            if(js.startsWith(URL_SEPARATOR)){
                                return beforePath + js;
                            }else {
                                return beforePath + URL_SEPARATOR+ js;
                            }
                        case "private":
                            if(js.startsWith(URL_SEPARATOR)){
                                js  = js.substring(1);
                            }
                            beforePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/rss/urlSignature.do?signType=1&devId=" + listDevBean.id + "&fileName="+js;
                            return SignInterceptor.buildSignedUrl(beforePath);
                    }
                    break;
            }
        }
        return "";
    }

    /**
     * Receives the result of getHost, either synchronously on a cache hit or from the
     * DataCacheManager callback. It may receive a bare host id or "" instead of a URL.
     */
    public interface OnHostUrlListener {
        void onUrl(String url);
    }
}
