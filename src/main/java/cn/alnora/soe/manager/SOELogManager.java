/*
 * Singleton that keeps the current user id, builds event logs stamped with device id and user id
 * for DataComponent, and turns streaks of failed URL requests into host network diagnoses.
 * checkDiagnosis counts consecutive failures and resets on a success report; once the count
 * exceeds urlFailedNum times LOG_FILE_MAX_FAILED_NUM it clears the count and calls startDiagnosis.
 * startDiagnosis sets up NDApplication from the SOEComponent config the first time it is needed,
 * then diagnoses the URL's host. A diagnosis result raises the multiplier and is logged as a
 * "diagnosis" event, so each later diagnosis needs a longer failure streak.
 */
package cn.alnora.soe.manager;

import android.net.Uri;
import android.text.TextUtils;

import cn.alnora.data.app.DataComponent;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataGsonUtils;
import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.netdiag.app.NDApplication;
import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.http.ICallBack;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOEUUIDUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SOELogManager {

    private static final String TAG = "SOELogManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SOELogManager instance = null;

    private String userId;

    //url连续失败次数
    private final AtomicInteger urlContinuousFailedNum = new AtomicInteger(0);
    //诊断阈值倍数 连续失败超过 urlFailedNum * LOG_FILE_MAX_FAILED_NUM 次触发一次诊断
    private final AtomicInteger urlFailedNum = new AtomicInteger(1);
    //异常后的最大阈值
    private static final int LOG_FILE_MAX_FAILED_NUM = 3;

    private SOELogManager() {

    }

    public static SOELogManager getInstance() {
        if (null == instance) {
            synchronized (SOELogManager.class) {
                if (null == instance) {
                    instance = new SOELogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 存储userID
     *
     * @param userId
     */
    public void saveUserId(String userId) {
        // Read when each log is created and when diagnosis is first set up, so an id saved later
        // is not in NDConfig if NDApplication already exists.
        this.userId = userId;
    }

    /**
     * 获取userID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 记录log
     *
     * @param eventId
     * @param msg
     */
    public void log(String eventId, String msg) {
        DataLog dataLog = createDataLog(eventId);
        // createDataLog returns null while SOEComponent is not initialized, and the event is then
        // dropped without notice.
        if(dataLog == null){
            return;
        }
        dataLog.msg = msg;
        DataComponent.onLog(1, dataLog);
    }

    /**
     * 数据埋点
     *
     * @param dataLog
     */
    public void log(DataLog dataLog) {
        if (dataLog == null) {
            return;
        }
        DataComponent.onLog(1, dataLog);
    }

    public void checkDiagnosis(String url,boolean netEnable){
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Worked example: with multiplier 1, failures 1 to 3 do nothing and the 4th (4 > 1 * 3)
        // resets the count and diagnoses; after one diagnosis result the multiplier is 2, so the
        // 7th straight failure is needed.
        if(netEnable){
            urlFailedNum.set(1);
            urlContinuousFailedNum.set(0);
        }else {
            //记录连续失败次数
            int urlContinuousFailedNum = this.urlContinuousFailedNum.incrementAndGet();
            if(urlContinuousFailedNum > urlFailedNum.get() * LOG_FILE_MAX_FAILED_NUM){
                this.urlContinuousFailedNum.set(0);
                startDiagnosis(url);
            }
        }
    }

    /**
     * 获取网络质量
     */
    public String getLinkProperties() {
        // Stays "" if any network query throws; otherwise the four values joined by colons, as
        // "true:true:type:props".
        String linkProperties = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(DataNetworkUtils.isConnected())
                    .append(":")
                    .append(DataNetworkUtils.isAvailable())
                    .append(":")
                    .append(DataNetworkUtils.getNetworkType())
                    .append(":")
                    .append(DataNetworkUtils.getLinkProperties());
            linkProperties = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkProperties;
    }

    /**
     * 创建 DataLog，组件未初始化时返回 null
     *
     * @param eventId
     */
    private DataLog createDataLog(String eventId) {
        SOEComponent component = SOEComponent.getInstance();
        if (null == component) {
            return null;
        }
        DataLog dataLog = LoganManager.createSimpleDataLog(component.getApplication());
        dataLog.eventId = eventId;
        dataLog.deviceId = SOEUUIDUtil.getLocalUUID();
        dataLog.uid = userId;
        return dataLog;
    }

    private boolean initNetDiagnosis() {
        SOEComponent component = SOEComponent.getInstance();
        // Without a component or its config the diagnosis library cannot be set up, and
        // startDiagnosis gives up.
        if (null == component || null == component.getConfig()) {
            return false;
        }

        boolean debug = component.getConfig().debug;
        NDApplication.init(component.getApplication(), new NDConfig.Builder()
                .setDebug(debug)
                .setDeviceID(SOEUUIDUtil.getLocalUUID())
                .setUID(userId).build());
        return true;
    }

    /**
     * 对url的host进行网络诊断
     *
     * @param url
     */
    private synchronized void startDiagnosis(String url) {
        NDApplication instance = NDApplication.getInstance();
        if (null == instance) {
            boolean diagnosisInit = initNetDiagnosis();
            SOEComponentLog.d(TAG, " diagnosis init : " + diagnosisInit);
            if (!diagnosisInit) {
                return;
            }
            instance = NDApplication.getInstance();
        }
        if (null == instance) {
            return;
        }
        String hostName = getHostName(url);
        // Uri.getHost is null for URLs without an authority, such as a relative path, so no
        // diagnosis runs for them.
        if (TextUtils.isEmpty(hostName)) {
            return;
        }
        SOEComponentLog.d(TAG, " start diagnosis hostName : " + hostName + " num :" + urlFailedNum.get());
        instance.startDiagnosis(hostName, new ICallBack() {
            @Override
            public void onSuccess(Object o) {
                // A null result neither raises the threshold nor writes a log.
                if (o == null) {
                    return;
                }
                //诊断成功后提高下次诊断的阈值
                urlFailedNum.incrementAndGet();
                log("diagnosis", DataGsonUtils.toJson(o));
            }

            @Override
            public void onError(int i, String s) {
                // Errors only reach the debug log; the multiplier stays as it is, so the next
                // streak uses the same threshold.
                SOEComponentLog.d(TAG, " start diagnosis error code : " + i + " msg : " + s);
            }
        });
    }

    private String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
