/*
 * Runs speech evaluation sessions. The flow checks the record-audio permission, loads the engine
 * configuration, and asks the server for a token that names an engine. It then registers that
 * engine with SOEEngineManager, starts it, and relays start, volume, result and error events back
 * to the caller. Each accepted start gets a temporary UUID key in mStartCallback, and later
 * asynchronous steps look up their callback by that key; once the key is removed, late events are
 * dropped and their token is released. Offline mode records through RecordManager, uploads the
 * audio and submits it to the server instead of running a local engine. initRemoteConfig must
 * succeed before start, stop or cancel do any engine work, and a main-looper handler delivers
 * start time-outs and deferred stop or cancel requests.
 */
package cn.alnora.soe.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.network.http.BaseException;
import cn.alnora.permission.OnPermission;
import cn.alnora.permission.PermissionHelper;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.common.SOEComponentConstant;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.core.SOEEngineManager;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.engine.impl.SOELanvaTiaEngine;
import cn.alnora.soe.core.engine.impl.SOEClioEngine;
import cn.alnora.soe.core.engine.impl.SOEPierusEngine;
import cn.alnora.soe.core.engine.impl.SOESTEngine;
import cn.alnora.soe.core.engine.impl.SOETAIEngine;
import cn.alnora.soe.core.engine.impl.SOESelraRelEngine;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.soe.http.SOEComponentError;
import cn.alnora.soe.http.SOECorrectResultCallback;
import cn.alnora.soe.http.SOEDefaultObserver;
import cn.alnora.soe.http.SOERecordCallback;
import cn.alnora.soe.mvvm.model.SOEConfigModel;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOEEncryptUtil;
import cn.alnora.soe.utils.SOESystemUtil;
import cn.alnora.soe.utils.SOEThreadUtils;
import cn.alnora.soe.utils.SOETimeUtils;
import cn.alnora.soe.utils.SOEUUIDUtil;
import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import cn.alnora.upload.manager.UploadHelper;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session state lives in instance fields. start, initRemoteConfig, initEngine and the private
 * start are synchronized on this instance; stop, cancel and destroy are not, so they rely on the
 * volatile fields and the concurrent callback map.
 */
public class SOEEvaluationHelper {

    private static final String TAG = SOEEvaluationHelper.class.getSimpleName();
    /**
     * The single RECORD_AUDIO permission is checked both before an evaluation and before a plain
     * recording.
     */
    private static String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * This is an SOEHandler on the main looper, built in the constructor; it receives start
     * time-outs and the deferred stop and cancel messages.
     */
    private Handler mHandler;
    private Application mContext;
    private SOEEngineManager mSoeEngineManager;
    /**
     * This is the time of the last public start that passed the 500 ms debounce. submitLog also
     * sends it as the session start timestamp.
     */
    private volatile long startTime;
    /**
     * Set when the engine reports a successful start. A stop or cancel within 500 ms of this time
     * is deferred through the handler instead of reaching the engine at once.
     */
    private volatile long relStartTime;
    private volatile long stopTime;
    /**
     * Set when a stop or cancel is deferred. The private start pauses 500 ms if it runs within 500
     * ms of this time.
     */
    private volatile long endTime;
    /**
     * Holds the callback of a caller that asked for initialization while a load was already
     * running. The init helpers notify it alongside the active callback and then clear it, and
     * only the latest waiting callback is kept.
     */
    private volatile SOEEvaluationCallback mInitCallBack;
    /**
     * Maps startId to the caller's callback. An entry that is present means the session is still
     * wanted; removing it (by cancel, error or result) makes later steps release the token and
     * return.
     */
    private ConcurrentHashMap<String, SOEStartEvaluationCallback> mStartCallback;
    /**
     * Taken from the evaluation parameter on each start; a null value becomes false. When true,
     * stop, cancel and destroy act on RecordManager instead of the engine.
     */
    private volatile boolean offline = false;
    /**
     * There is one registration flag per engine type (0 to 5, as mapped in initEngine). A set flag
     * makes initEngine skip that type, and destroy clears all of them.
     */
    private volatile boolean stHasInit = false;
    private volatile boolean taiHasInit = false;
    private volatile boolean clioHasInit = false;
    /**
     * Set by initEngine only on the config path (fromToken false). Until it is true, start, stop
     * and cancel report error 99505.
     */
    private volatile boolean configHasInit = false;
    private volatile boolean lanvatiaHasInit = false;
    private volatile boolean pierusHasInit = false;
    private volatile boolean selrarelHasInit = false;
    /**
     * True while a configuration load started by initRemoteConfig is in flight. Concurrent
     * initRemoteConfig calls then just queue their callback.
     */
    private volatile boolean configInitializing = false;
    private Gson mGson;


    /**
     * Engine-level parameter of the running session. It is set only in the engine's success
     * callback and cleared on result, error or cancel; non-null means an engine session is active.
     */
    private volatile SOEEvaluationParam mCurrentEvaluationParam;

    /**
     * The caller's parameter for the running session. relCancel needs it to release the session
     * token for the right user.
     */
    private volatile SOEComponentEvaluationParam mCurrentComponentEvaluationParam;

    /**
     * The request that mSOEPreTokenInfo was fetched for. checkPreToken compares new requests
     * against it with equals.
     */
    private volatile SOEComponentEvaluationParam mPreComponentEvaluationParam;

    private SOEConfigModel mModel;

    /**
     * Engine configurations from the server or from SOEConfigManager's stored copy.
     * findScheduleEngine searches this list to map a question type to an engine entry.
     */
    private List<SOEEngineConfig> mEngineConfig;

    /**
     * Token obtained by preloadToken. releaseToken nulls it by identity, so a released preload is
     * never reused.
     */
    private volatile SOETokenInfo mSOEPreTokenInfo;

    /**
     * Token of the running session, set when the engine reports a successful start and released on
     * cancel.
     */
    private volatile SOETokenInfo mSOETokenInfo;

    /**
     * Created lazily for the first offline recording with audioFormatType 2, then reused for every
     * later offline start.
     */
    private volatile AudioRecordConfig audioRecordConfig;

    /**
     * 开始评测
     */
    @SuppressLint("CheckResult")
    public synchronized void start(final Activity activity , final SOEComponentEvaluationParam evaluationParam, final SOEStartEvaluationCallback startCallback) {
        // Example of the debounce: calls at 1000 ms and 1300 ms differ by 300, under 500, so the
        // second call is rejected. callError gets a null callback there, so that rejection is only
        // logged.
        SOEComponentLog.d(TAG, "start",true);
        long time = System.currentTimeMillis();
        if (time - startTime < 500) {
            callError(null, SOEError.error(SOEComponentConstant.EVALUATION_QUICK_CLICK_START,"on quick click start"));
            return;
        }
        // Only accepted calls move startTime, so a burst of taps is measured from the first
        // accepted one.
        startTime = time;
        if (PermissionHelper.isHasPermission(mContext, permissions)) {
            // mSOEPreTokenInfo is passed so that a token preloaded for an equal parameter can be
            // reused instead of requested again.
            relStartEngine(evaluationParam, mSOEPreTokenInfo, startCallback);
        } else {
            // Without an Activity the permission dialog cannot be shown, so the start fails as a
            // denied permission.
            if (activity == null){
                permissionsEngineDenied(startCallback);
                return;
            }
            PermissionHelper.with(activity)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // The grant arrives asynchronously, so mSOEPreTokenInfo is read at
                            // grant time rather than at call time.
                            relStartEngine(evaluationParam, mSOEPreTokenInfo, startCallback);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            permissionsEngineDenied(startCallback);
                        }
                    });
        }
    }

    /**
     * 停止评测
     */
    @SuppressLint("CheckResult")
    public void stop(final SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "stop",true);
        stopTime = System.currentTimeMillis();
        // Nothing can be stopped before a configuration has registered an engine; the caller
        // receives error 99505.
        if (!configHasInit || mSoeEngineManager == null){
            callError(callback, SOEError.error(99505," init config fail "));
            return;
        }
        // Stopping the recorder triggers the callbacks set up by offlineStartEngine, which upload
        // and submit the audio. This path gives the stop callback nothing.
        if (offline){
            stopRecord();
            return;
        }
        // When no engine session is running there is nothing to stop, and the caller is told
        // success.
        if (mCurrentEvaluationParam == null) {
            callSuccess(callback, " parameter is empty ");
            return;
        }
        long time = System.currentTimeMillis();
        // Example: the engine started at relStartTime 2000 and stop arrives at 2300. The gap of
        // 300 is under 500, so SOE_STOP_MSG is posted for 500 ms later and the caller is told
        // "quick stop" at once; the handler then calls relStop with no callback.
        if ((time - relStartTime) < 500) {
            endTime = time;
            sendEndMessage(mCurrentEvaluationParam.engineType,SOEComponentConstant.SOE_STOP_MSG);
            callSuccess(callback," quick stop");
        } else {
            relStop(mCurrentEvaluationParam.engineType, callback);
        }

    }

    /**
     * The result itself does not come through this callback; it arrives through onEvaluationData
     * in the listener that the private start registered.
     */
    private void relStop(int engineType, final SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "rel stop:" + engineType,true);
        mSoeEngineManager.stop(engineType, callback);
    }


    /**
     * A null startId makes the two-argument cancel clear every pending start callback.
     */
    public void cancel(final SOEEvaluationCallback callback) {
        cancel(null,callback);
    }

    /**
     * 取消评测
     */
    public void cancel(String startId, final SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "cancel",true);
        // Removing the callback first means any token response or engine event for that startId
        // that arrives later finds no entry. checkScheduleEngine and the private start then
        // release the token, and the call helpers do nothing. An empty startId clears all entries;
        // otherwise only that one is dropped.
        if (mStartCallback != null && mStartCallback.size() > 0){
            if (TextUtils.isEmpty(startId)){
                mStartCallback.clear();
            }else {
                mStartCallback.remove(startId);
            }
        }
        if (!configHasInit || mSoeEngineManager == null){
            callError(callback, SOEError.error(99505," init config fail "));
            return;
        }
        if (offline){
            cancelRecord();
            return;
        }
        if (mCurrentEvaluationParam == null) {
            callSuccess(callback, " parameter is empty ");
            return;
        }
        long time = System.currentTimeMillis();
        // This uses the same 500 ms window as stop. The engine cancel is posted to the handler,
        // and relCancel later runs with no callback.
        if ((time - relStartTime) < 500) {
            endTime = time;
            sendEndMessage(mCurrentEvaluationParam.engineType,SOEComponentConstant.SOE_CANCEL_MSG);
            callSuccess(callback," quick cancel");
        } else {
            relCancel(mCurrentEvaluationParam.engineType, callback);
        }
    }

    /**
     * Cancels the engine, releases the running session's token and clears the session fields, so
     * the next start does not treat this session as still active.
     */
    private void relCancel(int engineType, final SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "rel cancel:" + engineType,true);
        mSoeEngineManager.cancel(engineType, callback);
        if (mSOETokenInfo != null && mCurrentComponentEvaluationParam != null) {
            releaseToken(mSOETokenInfo, mCurrentComponentEvaluationParam);
        }
        resetEvaluationParam();
    }


    /**
     * Clears only the running-session state. The preloaded token and its parameter stay, for reuse
     * by a later start.
     */
    private void resetEvaluationParam() {
        mSOETokenInfo = null;
        mCurrentEvaluationParam = null;
        mCurrentComponentEvaluationParam = null;
    }

    /**
     * 引擎的销毁
     */
    public void destroy() {
        // The offline flag is captured before it is reset, so the recorder is destroyed only if
        // the last session was offline.
        boolean wasOffline = offline;
        offline = false;
        // Clearing the registration flags makes initEngine register every engine again, and
        // clearing configHasInit means initRemoteConfig must succeed again before the next start.
        stHasInit = false;
        taiHasInit = false;
        clioHasInit = false;
        configHasInit = false;
        lanvatiaHasInit = false;
        pierusHasInit = false;
        selrarelHasInit = false;
        resetEvaluationParam();
        SOEComponentLog.d(TAG, "destroy",true);
        if (mStartCallback != null){
            mStartCallback.clear();
        }
        if (wasOffline){
            destroyRecord();
        }

        // The engine manager object is kept after destroy; initEngine reuses it and registers
        // engines into it again.
        if (mSoeEngineManager == null){
            return;
        }
        mSoeEngineManager.destroy();
    }

    /**
     * A null or empty id gives an empty list, which the list overload rejects with error 99601.
     */
    public void result(String recordId, SOECorrectResultCallback callback) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(recordId)){
            list.add(recordId);
        }
        result(list,callback);
    }

    @SuppressLint("CheckResult")
    public void result(List<String> ids, final SOECorrectResultCallback callback) {
        // callback must be non-null here, because it is called directly rather than through
        // callError.
        if(ids == null || ids.size() == 0){
            callback.error(SOEError.error(99601," parameter is empty "));
            return;
        }
        // The query is subscribed and observed on the RxJava io scheduler, and both outcomes are
        // logged.
        mModel.result(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<List<SOECorrectResult>>() {
                    @Override
                    protected void onSuccess(List<SOECorrectResult> appResultEntity, int requestId) {
                        SOEComponentLog.d(TAG, " result success : " + appResultEntity);
                    }
                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        SOEComponentLog.d(TAG, " result onError : " + errorCode + " msg : " + errorMsg);
                    }
                });
    }

    /**
     * Records audio without an evaluation. It follows the same permission flow as start, but a
     * denial goes to OnRecordCallback as a RecordBaseException with code 99511.
     */
    public void startRecord(final Activity activity , final SOEAudioRecordParam recordParam, final OnRecordCallback recordCallback){

        if (PermissionHelper.isHasPermission(mContext, permissions)) {
            relStartRecord(recordParam,recordCallback);
        } else {
            if (activity == null){
                permissionsRecordDenied(recordCallback);
                return;
            }
            PermissionHelper.with(activity)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            relStartRecord(recordParam,recordCallback);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            permissionsRecordDenied(recordCallback);
                        }
                    });
        }
    }

    /**
     * These three act on the RecordManager singleton for the AUDIO type. stop, cancel and destroy
     * also call them when the session was offline.
     */
    public void stopRecord(){
        RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
    }

    public void cancelRecord(){
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
    }

    public void destroyRecord(){
        RecordManager.getInstance(mContext).destroy(RecordType.AUDIO);
    }

    /**
     * 对于老插件接口不变，返回解析的数据
     * @param oldData 老插件的数据
     */
    public static SOEEvaluationResult exchangeOldDataToNewData(int engineType, String oldData) {
        // Static passthrough that lets older integrations turn their raw engine output into an
        // SOEEvaluationResult.
        return SOEEngineManager.transformData(engineType, oldData);
    }

    /**
     * 评测配置初始化是否成功
     * @return boolean true 成功
     */
    public boolean isInitConfig() {
        // Becomes true only after initEngine registers an engine on the config path; a
        // token-driven registration does not set it.
        return configHasInit;
    }

    /**
     * 远程配置初始化
     */
    @SuppressLint("CheckResult")
    public synchronized void initRemoteConfig(SOEEvaluationCallback callback) {
        if (configHasInit) {
            // Already loaded, so success is reported at once; "-1" only ends up in the log line as
            // the engine label.
            callInitCallbackSuccess("-1", callback);
            return;
        }
        // A second caller during a load does not start another request; its callback waits in
        // mInitCallBack until the running load finishes.
        if (configInitializing) {
            if (mInitCallBack == null || mInitCallBack != callback){
                mInitCallBack = callback;
            }
            return;
        }
        // The flag is set before any asynchronous work so that re-entrant calls see it.
        // setEngineConfigs or the final error path clears it.
        configInitializing = true;
        if (mModel == null){
            mModel = new SOEConfigModel(mContext);
        }
        // When SOEConfigManager allows skipping, the locally stored engine configurations are used
        // and no network request is made.
        boolean isSkip = SOEConfigManager.getInstance().soeSkipCheck(false);
        SOEComponentLog.d(TAG, "soe skip init : " + isSkip);
        if (isSkip){
            setEngineConfigs(SOEConfigManager.getInstance().getEngineConfig(),callback);
            return;
        }
        mModel.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SOEDefaultObserver<List<SOEEngineConfig>>() {
                    @Override
                    protected void onSuccess(List<SOEEngineConfig> soeEngineConfigs, int requestId) {
                        SOEComponentLog.d(TAG, " initRemoteConfig onSuccess : " + soeEngineConfigs);
                        // A null list is routed through this observer's own onError with code
                        // 99505, so the local-config fallback below can still apply.
                        if (soeEngineConfigs == null){
                            onError("config data parse error ", 99505,0);
                        }else {
                            setEngineConfigs(soeEngineConfigs,callback);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        // On failure the skip check runs again; if it now allows skipping, the
                        // stored configurations replace the failed download.
                        boolean skipCheck = SOEConfigManager.getInstance().soeSkipCheck(false);
                        SOEComponentLog.d(TAG, "soe skip init on error : " + skipCheck);
                        if (skipCheck){
                            List<SOEEngineConfig> list = SOEConfigManager.getInstance().getEngineConfig();
                            setEngineConfigs(list,callback);
                            return;
                        }
                        // Clearing the flag lets a later initRemoteConfig call retry the download.
                        configInitializing = false;
                        SOEComponentLog.d(TAG, " initRemoteConfig onError : " + errorCode + " msg : " + errorMsg);
                        callInitCallbackError(callback, SOEError.error(99505, errorMsg + ":" + errorCode));
                    }
                });
    }

    /**
     * 调度引擎，获取token，不开启录音（在获取token时需要使用）
     */
    @SuppressLint("CheckResult")
    public void preloadToken(final SOEComponentEvaluationParam evaluationParam, final SOEEvaluationCallback callback) {
        // Validation happens in order: a null parameter gives 99603 with no log submitted; offline
        // gives 99601; an unmatched question type gives 99601; a derived parameter missing
        // refText, coreType or rank gives 99603. Every case after the null check also submits a
        // log through createSOEError.
        if (evaluationParam == null){
            callError(callback, createSOEError(99603," preload token parameter error ",-1,null,false));
            return;
        }
        if (evaluationParam.offline != null && evaluationParam.offline){
            callError(callback, createSOEError(99601," preload token cannot be in offline ",-1,evaluationParam,true));
            return;
        }
        final SOEEngineConfig.ScheduleEngine scheduleEngine = findScheduleEngine(evaluationParam);
        if (scheduleEngine == null){
            callError(callback, createSOEError(99601," preload token ques type no match ",-1,evaluationParam,true));
            return;
        }
        final SOEEvaluationParam soeEvaluationParam = createRelEvaluationParam(scheduleEngine, evaluationParam);
        if (soeEvaluationParam == null || TextUtils.isEmpty(soeEvaluationParam.refText) || soeEvaluationParam.coreType == null || soeEvaluationParam.rank == null){
            callError(callback, createSOEError(99603," preload token parameter error ",scheduleEngine.engine,evaluationParam,true));
            return;
        }
        // A request equal to the stored one returns the stored token string without a network
        // call. A differing request makes checkPreToken release the old token first.
        if (checkPreToken(mPreComponentEvaluationParam, evaluationParam, mSOEPreTokenInfo)){
            callSuccess(callback, mSOEPreTokenInfo.token);
            return;
        }
        mModel.getToken(evaluationParam.engine, evaluationParam)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<SOETokenInfo>() {
                    @Override
                    protected void onSuccess(SOETokenInfo result, int requestId) {
                        if (result == null){
                            onError("token is empty ", 99509,0);
                            return;
                        }
                        // Storing the token and its parameter lets a later start with an equal
                        // parameter skip the token request through checkPreToken.
                        mSOEPreTokenInfo = result;
                        mPreComponentEvaluationParam = evaluationParam;
                        // Registers the engine the server chose with fromToken true, so
                        // configHasInit is unchanged. With a null callback, only a waiting
                        // mInitCallBack is notified.
                        initEngine(result.engine,result.config,result.cert,null,true);
                        callSuccess(callback,mSOEPreTokenInfo.token);
                    }
                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        callError(callback, createSOEError(errorCode,errorMsg, scheduleEngine.engine,evaluationParam,true));
                    }
                });
    }

    /**
     * Static passthrough to the engine manager's recording directory for the given engine type.
     */
    public static String getEvaluationRecordDir(Context context, int engineType){
        return SOEEngineManager.getEvaluationRecordDir( context,  engineType);
    }

    /**
     * Synchronized so that two concurrent token responses cannot register the same engine type
     * twice.
     */
    private synchronized void initEngine(String engine, String config, String cert, SOEEvaluationCallback callback, boolean fromToken) {
        SOEComponentLog.d(TAG,
                "stHasInit : " + stHasInit +
                        " lanvatiaHasInit : " + lanvatiaHasInit +
                        " taiHasInit : " + taiHasInit +
                        " clioHasInit : " + clioHasInit +
                        " pierusHasInit : " + pierusHasInit +
                        " selrarelHasInit : " + selrarelHasInit);
        try {
            // Without an engine id or an encrypted config there is nothing to register, so the
            // method returns before any callback is called.
            if (TextUtils.isEmpty(engine) || TextUtils.isEmpty(config)){
                return;
            }
            // 0 ST, 1 LanvaTia, 2 TAI, 3 Clio, 4 Pierus, 5 SelraRel
            int engineType = Integer.parseInt(engine);
            // An engine type that is already registered returns early, so each type is registered
            // at most once until destroy clears the flags.
            if ((engineType == 0 && stHasInit) ||
                    (engineType == 1 && lanvatiaHasInit) ||
                    (engineType == 2 && taiHasInit) ||
                    (engineType == 3 && clioHasInit) ||
                    (engineType == 4 && pierusHasInit) ||
                    (engineType == 5 && selrarelHasInit)){
                return;
            }
            // Both config and cert are AES-decrypted with the appSecret from the SOEComponent
            // configuration. The cert is optional and stays null when absent.
            String decryptConfig = SOEEncryptUtil.decryptByAES(SOEComponent.getInstance().getConfig().appSecret,config);
            String decryptCert = null;
            if (!TextUtils.isEmpty(cert)){
                decryptCert = SOEEncryptUtil.decryptByAES(SOEComponent.getInstance().getConfig().appSecret,cert);
            }
            if (TextUtils.isEmpty(decryptConfig)){
                callInitCallbackError(callback, SOEError.error(99505, " decrypt engine config failed : "));
                return;
            }
            SOEComponentLog.d(TAG," decrypt cert : " + !TextUtils.isEmpty(decryptCert));
            SOEComponentLog.d(TAG," decrypt config : " + !TextUtils.isEmpty(decryptConfig));
            // decrypted config format: secretId:secretKey[:appId]
            String[] configStr = decryptConfig.split(":");
            String secretId = configStr.length > 0 ? configStr[0] : "";
            String secretKey = configStr.length > 1 ? configStr[1] : "";
            String appId = configStr.length > 2 ? configStr[2] : "";
            if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)){
                callInitCallbackError(callback, SOEError.error(99604, " need set appKey and appSecret : "));
                return;
            }
            // Every engine type registers into this one lazily created manager; start, stop and
            // cancel later pick the engine by type.
            if (mSoeEngineManager == null) {
                mSoeEngineManager = new SOEEngineManager();
            }
            if (engineType == 0) {
                mSoeEngineManager.register(new SOESTEngine.Builder()
                        .setContext(mContext)
                        .setSecretId(secretId)
                        .setSecretKey(secretKey)
                        .build());
                stHasInit = true;
            }else if (engineType == 1) {
                SOELanvaTiaEngine.Builder builder = new SOELanvaTiaEngine.Builder();
                builder.setContext(mContext);
                builder.setSecretId(secretId);
                builder.setSecretKey(secretKey);
                // Only LanvaTia receives the cert, Base64-decoded into provision bytes, and only
                // when decryption produced a non-empty string.
                if (!TextUtils.isEmpty(decryptCert)){
                    builder.setProvisionByte(Base64.decode(decryptCert,Base64.DEFAULT));
                }

                mSoeEngineManager.register(builder.build());
                lanvatiaHasInit = true;
            }else if (engineType == 2) {
                // TAI takes the two key parts in swapped order
                mSoeEngineManager.register(new SOETAIEngine.Builder()
                        .setContext(mContext)
                        .setAppId(appId)
                        .setSecretId(secretKey)
                        .setSecretKey(secretId)
                        .build());
                taiHasInit = true;
            }else if (engineType == 3) {
                mSoeEngineManager.register(new SOEClioEngine.Builder()
                        .setContext(mContext)
                        .setSecretId(secretId)
                        .setSecretKey(secretKey)
                        .build());
                clioHasInit = true;
            }else if (engineType == 4) {
                mSoeEngineManager.register(new SOEPierusEngine.Builder()
                        .setContext(mContext)
                        .setSecretId(secretId)
                        .setSecretKey(secretKey)
                        .build());
                pierusHasInit = true;
            }else if (engineType == 5) {
                mSoeEngineManager.register(new SOESelraRelEngine.Builder()
                        .setContext(mContext)
                        .setSecretId(secretId)
                        .setSecretKey(secretKey)
                        .build());
                selrarelHasInit = true;
            }
            // Only the configuration path marks the configuration as loaded; engines registered
            // for a token leave configHasInit unchanged.
            if (!fromToken){
                configHasInit = true;
            }
            // On a worker thread the call blocks for one second before success is reported. On the
            // main thread success is posted with no delay.
            if (!SOESystemUtil.isMainThread()){
                SystemClock.sleep(1000);
            }
            callInitCallbackSuccess(engine,callback);
        } catch (Exception e) {
            e.printStackTrace();
            callInitCallbackError(callback,SOEError.error(99505,e.getMessage()));
        }
    }

    /**
     * Convenience form that passes a what value of 0.
     */
    private SOEError createSOEError(int code, String desc, int engine, SOEComponentEvaluationParam evaluationParam, boolean submit){
       return createSOEError(code,desc,engine,0,evaluationParam,submit);
    }

    /**
     * Logs the error and, when submit is true, posts a log record carrying the code and
     * description to the server. The returned SOEComponentError carries the engine and what
     * values; the callers here pass what values 0, 1, 2 and 3.
     */
    private SOEError createSOEError(int code, String desc, int engine, int what, SOEComponentEvaluationParam evaluationParam, boolean submit){
        SOEComponentLog.d(TAG, "start error code:" + code + " msg:" + desc + " engineType:" + engine,true);
        if (submit){
            submitLog(engine, code, null,desc,evaluationParam,null);
        }
        return SOEComponentError.error(code,desc,engine,what);
    }

    private void permissionsEngineDenied(SOEStartEvaluationCallback callback){
        callError(callback,SOEComponentError.error(SOEComponentConstant.RECORD_AUDIO_PERMISSION_DENIED," record audio permission denied "));
    }

    /**
     * callback must be non-null, because it is called directly and not posted to the UI thread.
     */
    private void permissionsRecordDenied(OnRecordCallback callback){
        callback.onError(new RecordBaseException(" record audio permission denied ",99511));
    }

    /**
     * engineType is -1 when no configured entry matches the question type, and the offline
     * recording still goes ahead in that case. isAutoUpload true makes relStartRecord upload the
     * file before onSuccess; isConvert false makes the audio URL use fileKey.
     */
    private void offlineStartEngine(final SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam, final String startId){
        final int engineType = scheduleEngine == null ? -1 : scheduleEngine.engine;
        SOEAudioRecordParam audioRecordParam = new SOEAudioRecordParam();
        audioRecordParam.fileName = evaluationParam.fileName;
        audioRecordParam.recordType = RecordType.AUDIO;
        audioRecordParam.isAutoUpload = true;
        audioRecordParam.isConvert = false;
        if (audioRecordConfig == null){
            audioRecordConfig = new AudioRecordConfig();
            audioRecordConfig.audioFormatType = 2;
        }
        RecordManager.getInstance(mContext).setAudioConfig(audioRecordConfig);
        // onStart reports start success for startId, and onSuccess arrives after the upload and
        // submits the recording. onError maps RecordBaseException to its own code with what 3,
        // BaseException to its code with what 2, and any other exception to 99513 with what 1.
        relStartRecord(audioRecordParam, new SOERecordCallback(){

            @Override
            public void onStart() {
                callStartCallbackSuccess(startId);
            }

            @Override
            public void onSuccess(RecordParam recordParam) {
                submitOfflineEvaluation(engineType,evaluationParam,(SOEAudioRecordParam)recordParam,startId);
            }

            @Override
            public void onError(Exception e) {
                int errorCode;
                int errorType;
                if (e instanceof RecordBaseException){
                    errorCode = ((RecordBaseException) e).getErrorCode();
                    errorType = 3;
                }else if (e instanceof BaseException){
                    errorCode = ((BaseException) e).getErrorCode();
                    errorType = 2;
                }else {
                    errorCode = 99513;
                    errorType = 1;
                }
                callStartCallbackError(startId,createSOEError(errorCode,e.getMessage(),engineType,errorType,evaluationParam,true));
            }
        });
    }

    /**
     * The start pipeline runs in this order: validate, require a loaded config, cancel any earlier
     * session, register the callback, then branch to offline, preloaded token, local scheduling or
     * a server token request.
     */
    @SuppressLint("CheckResult")
    private void relStartEngine(final SOEComponentEvaluationParam evaluationParam, final SOETokenInfo preTokenInfo, final SOEStartEvaluationCallback startCallback){
        if (mModel == null) {
            mModel = new SOEConfigModel(mContext);
        }
        if (mStartCallback == null){
            mStartCallback = new ConcurrentHashMap<>();
        }
        // userId and ssoId are required; a missing one fails with 99603 and no log is submitted.
        if (evaluationParam == null || TextUtils.isEmpty(evaluationParam.userId) || TextUtils.isEmpty(evaluationParam.ssoId)){
            callError(startCallback, createSOEError(99603," evaluation parameter error ",-1,null,false));
            return;
        }
        // When the config is not loaded, this call fails with 99505 and a load starts using the
        // global initCallback. The caller has to call start again once that load succeeds.
        if (!configHasInit || mSoeEngineManager == null){
            callError(startCallback, createSOEError(99505," init config fail ", -1, evaluationParam,true));
            initRemoteConfig(SOEComponent.getInstance().getConfig().initCallback);
            return;
        }
        // The earlier session or pending start is cancelled, which clears every start callback,
        // before the new one is registered. This leaves one live start callback at a time.
        if (mCurrentEvaluationParam != null || mStartCallback.size() > 0){
            cancel(null);
        }
        SOELogManager.getInstance().saveUserId(evaluationParam.userId);
        // The startId keys the callback map and is also the message passed to the caller's success
        // callback, so the caller can later pass it to cancel.
        String startId = SOEUUIDUtil.getTempUUID();
        mStartCallback.put(startId,startCallback);
        // isSkip is reset on each start and set only on the local-scheduling branch;
        // relEvaluationData copies it into the result as isLocalSchedule.
        evaluationParam.isSkip = false;
        offline = evaluationParam.offline == null ? false : evaluationParam.offline;
        if (offline){
            offlineStartEngine(findScheduleEngine(evaluationParam),evaluationParam,startId);
            return;
        }
        if (checkPreToken(mPreComponentEvaluationParam, evaluationParam, preTokenInfo)) {
            checkScheduleEngine(evaluationParam,preTokenInfo,startId);
        } else {
            // When local scheduling is allowed, a token info with no token string is built from
            // the primary stored config; releaseToken ignores it because the token is empty. With
            // no stored configs its engine stays empty, and checkScheduleEngine reports
            // SCHEDULE_ENGINE_FAILED.
            boolean isSkip = SOEConfigManager.getInstance().soeSkipCheck(true);
            SOEComponentLog.d(TAG, "soe skip token : " + isSkip);
            if (isSkip){
                SOEEngineConfig skipConfig = findPrimaryEngine(SOEConfigManager.getInstance().getEngineConfig());
                SOETokenInfo skipInfo = new SOETokenInfo();
                SOEComponentLog.d(TAG, "soe skip primary engine : " + skipConfig);
                if (skipConfig != null){
                    skipInfo.engine = skipConfig.engine;
                    skipInfo.config = skipConfig.config;
                    skipInfo.cert = skipConfig.cert;
                }
                evaluationParam.isSkip = true;
                checkScheduleEngine(evaluationParam,skipInfo,startId);
                return;
            }
            // The returned value is an engine type despite the variable name. If the caller set no
            // disEngine, the value is 0 or more and engineDisCheck allows it, that type is sent as
            // disEngine with the token request; for example, engine 2 gives disEngine "2".
            int errorCount = SOEConfigManager.getInstance().getLastErrorEngineType();
            if (TextUtils.isEmpty(evaluationParam.disEngine) && errorCount >= 0){
                boolean engineSkipCheck = SOEConfigManager.getInstance().engineDisCheck(errorCount);
                SOEComponentLog.d(TAG, "soe skip dis engine : " + errorCount);
                if (engineSkipCheck){
                    evaluationParam.disEngine = String.valueOf(errorCount);
                }
            }
            mModel.getToken(evaluationParam.engine,evaluationParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SOEDefaultObserver<SOETokenInfo>() {
                        @Override
                        protected void onSuccess(SOETokenInfo info, int requestId) {
                            // A null token response is routed to onError with code 99509, which
                            // fails the start callback.
                            if (info == null){
                                onError("token is empty ", 99509,0);
                                return;
                            }
                            checkScheduleEngine(evaluationParam,info,startId);
                        }
                        @Override
                        protected void onError(String errorMsg, int errorCode, int requestId) {
                            callStartCallbackError(startId,createSOEError(errorCode,errorMsg,-1,evaluationParam,true));
                        }
                    });
        }
    }

    private void checkScheduleEngine(final SOEComponentEvaluationParam evaluationParam, SOETokenInfo info, String startId){
        // The session was cancelled while the token was being fetched, so the token is released
        // and nothing starts.
        if (mStartCallback == null || mStartCallback.size() == 0 || mStartCallback.get(startId) == null){
            releaseToken(info, evaluationParam);
            return;
        }
        // The token names the engine the server picked. The schedule entry is then looked up for
        // that engine and the request's question type.
        if (!TextUtils.isEmpty(info.engine)){
            SOEEngineConfig.ScheduleEngine scheduleEngine = findScheduleEngine(info.engine, evaluationParam);
            // When nothing matches, configurations are refreshed asynchronously. On a worker
            // thread the lookup is retried once after three seconds; on the main thread there is
            // no retry.
            if (scheduleEngine == null){
                reIniRemoteConfig(null);
                if (!SOESystemUtil.isMainThread()){
                    SystemClock.sleep(3 * 1000);
                    scheduleEngine = findScheduleEngine(info.engine, evaluationParam);
                }
            }
            if (scheduleEngine == null){
                callStartCallbackError(startId,createSOEError(99601," evaluation ques type no match ",-1,evaluationParam,true));
                return;
            }
            final SOEEvaluationParam soeEvaluationParam = createRelEvaluationParam(scheduleEngine, evaluationParam);
            if (soeEvaluationParam == null || TextUtils.isEmpty(soeEvaluationParam.refText) || soeEvaluationParam.coreType == null || soeEvaluationParam.rank == null){
                callStartCallbackError(startId,createSOEError(99603," evaluation parameter error ",scheduleEngine.engine,evaluationParam,true));
                return;
            }
            // The engine type used to start is the one the token names, not the one in the
            // schedule entry.
            soeEvaluationParam.engineType = Integer.parseInt(info.engine);
            // Registers the engine on demand with fromToken true. A type that is already
            // registered returns immediately.
            initEngine(info.engine,info.config,info.cert,null,true);
            start(scheduleEngine,evaluationParam,soeEvaluationParam,info,startId);
        }else {
            callStartCallbackError(startId,createSOEError(SOEComponentConstant.SCHEDULE_ENGINE_FAILED," evaluation schedule failed ",-1,evaluationParam,true));
        }
    }

    private synchronized void start(final SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam, final SOEEvaluationParam soeEvaluationParam, final SOETokenInfo info, final String startId) {
        SOEComponentLog.d(TAG, "rel start:" + soeEvaluationParam.engineType,true);
        // Rechecked here because cancel may have removed this startId while the token or config
        // steps were running.
        if (mStartCallback == null || mStartCallback.size() == 0 || mStartCallback.get(startId) == null){
            releaseToken(info, evaluationParam);
            return;
        }
        long time = System.currentTimeMillis();
        // Example: a deferred stop set endTime to 5000 and this start runs at 5200. The gap of 200
        // is under 500, so the thread sleeps 500 ms before starting.
        if (time - endTime < 500) {
            SystemClock.sleep(500);
        }
        // An engine session is still active, so it is cancelled and the thread pauses 500 ms
        // before the new engine start.
        if (mCurrentEvaluationParam != null){
            cancel(null);
            SystemClock.sleep(500);
        }

        // The time-out is armed before the engine starts, and every listener path removes it.
        // removeMessages drops all pending time-outs, whichever startId they carry.
        sendStartTimeOutMessage(scheduleEngine,evaluationParam,soeEvaluationParam,info,startId);
        mSoeEngineManager.start(soeEvaluationParam.engineType, soeEvaluationParam, new SOEStartEvaluationCallback() {
            @Override
            public void onEvaluationData(SOEEvaluationResult evaluationResult) {
                SOEComponentLog.d(TAG,"start success data:" + evaluationResult.recordId,true);
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                addEngineLocalSuccessNum(soeEvaluationParam, evaluationResult);
                relEvaluationData(scheduleEngine, evaluationParam, soeEvaluationParam, evaluationResult, info, startId);
                resetEvaluationParam();
            }

            @Override
            public void onVolumeChanged(int value) {
                callVolumeCallbackSuccess(startId,value);
            }

            // The session fields are set only here, so stop and cancel reach the engine only after
            // the engine confirms the start.
            @Override
            public void success(String msg) {
                SOEComponentLog.d(TAG,"start success:" + msg,true);
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                mCurrentEvaluationParam = soeEvaluationParam;
                mCurrentComponentEvaluationParam = evaluationParam;
                mSOETokenInfo = info;
                relStartTime = System.currentTimeMillis();
                callStartCallbackSuccess(startId);
            }

            @Override
            public void error(SOEError error) {
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                addEngineLocalErrorNum(soeEvaluationParam, error);
                String desc = "";
                if (!TextUtils.isEmpty(error.recordId)){
                    desc += error.recordId + ":";
                }
                desc += error.engineType + ":" + soeEvaluationParam.coreType + ":" + error.desc;
                callStartCallbackError(startId, createSOEError(error.code, desc,error.engineType,1,evaluationParam,true));
                if (info == null){
                    return;
                }
                releaseToken(info,evaluationParam);
                resetEvaluationParam();
            }
        });


    }

    /**
     * With isAutoUpload, the caller's callback is wrapped so that a finished recording is first
     * uploaded. The caller's onSuccess then receives recordParam with audioUrl filled in; without
     * it, the caller's callback goes to RecordManager unchanged.
     */
    private void relStartRecord(final SOEAudioRecordParam recordParam, final OnRecordCallback onRecordCallback){
        if (recordParam.isAutoUpload){
            RecordManager.getInstance(mContext).startRecord(recordParam, new SOERecordCallback() {
                @Override
                public void onStart() {
                    onRecordCallback.onStart();
                }

                @Override
                public void onSuccess(RecordParam recordParam1) {
                    getUploadToken(recordParam,onRecordCallback);
                }

                @Override
                public void onError(Exception e) {
                    onRecordCallback.onError(e);
                }

                @Override
                public void onProgress(int volume, int duration) {
                    onRecordCallback.onProgress(volume,duration);
                }

                @Override
                public void data(byte[] buffer, int size,boolean end) {
                    onRecordCallback.data(buffer,size,end);
                }
            });
        }else {
            RecordManager.getInstance(mContext).startRecord(recordParam, onRecordCallback);
        }
    }

    /**
     * Returns true only when a stored parameter and a stored token exist and the stored parameter
     * equals the new one. When they differ, the stored token is released and false is returned.
     */
    private boolean checkPreToken(final SOEComponentEvaluationParam preComponentEvaluationParam, final SOEComponentEvaluationParam evaluationParam, SOETokenInfo preTokenInfo) {
        if (preComponentEvaluationParam != null && preTokenInfo != null) {
            if (!preComponentEvaluationParam.equals(evaluationParam)) {
                releaseToken(preTokenInfo, preComponentEvaluationParam);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The list is stored both here and in SOEConfigManager, where the skip paths read it. The
     * primary engine is then registered with fromToken false, which sets configHasInit.
     */
    private void setEngineConfigs(List<SOEEngineConfig> configList, SOEEvaluationCallback callback) {
        mEngineConfig = configList;
        SOEConfigManager.getInstance().setEngineConfig(mEngineConfig);
        SOEEngineConfig defaultConfig = findPrimaryEngine(configList);
        if (defaultConfig != null) {
            initEngine(defaultConfig.engine, defaultConfig.config,defaultConfig.cert, callback, false);
        } else {
            callInitCallbackError(callback,SOEError.error(99505," no default engine found."));
        }
        // The flag is cleared only after initEngine returns, which on a worker thread includes its
        // one-second sleep.
        configInitializing = false;
    }

    /**
     * Returns the first entry whose primary is 1, otherwise the first entry, and null for a null
     * or empty list. Example: with primary values 0, 1 and 1, the second entry is returned; with
     * all 0, the first.
     */
    private SOEEngineConfig findPrimaryEngine(List<SOEEngineConfig> configList) {
        SOEEngineConfig defaultConfig = null;
        if (configList == null || configList.size() == 0) {
            return defaultConfig;
        }
        for (int i = 0; i < configList.size(); i++) {
            SOEEngineConfig config = configList.get(i);
            if (1 == config.primary) {
                defaultConfig = config;
                break;
            }
        }
        if (defaultConfig == null) {
            defaultConfig = configList.get(0);
        }
        return defaultConfig;
    }

    private SOEEngineConfig.ScheduleEngine findScheduleEngine(SOEComponentEvaluationParam evaluationParam) {
        return findScheduleEngine(null,evaluationParam);
    }

    /**
     * An empty engine filter matches every config. The break leaves only the inner loop, so when
     * several configs map the same question type, the last matching config's entry is returned.
     */
    private SOEEngineConfig.ScheduleEngine findScheduleEngine(String engine, SOEComponentEvaluationParam evaluationParam) {
        SOEEngineConfig.ScheduleEngine sScheduleEngine = null;
        if (evaluationParam == null || evaluationParam.quesType == null || mEngineConfig == null || mEngineConfig.size() == 0){
            return sScheduleEngine;
        }
        for (int i = 0; i < mEngineConfig.size(); i++) {
            SOEEngineConfig soeEngineConfig = mEngineConfig.get(i);
            if (soeEngineConfig == null || soeEngineConfig.quesTypeMap == null){
                continue;
            }
            if (!TextUtils.isEmpty(engine) && !engine.equals(soeEngineConfig.engine)){
                continue;
            }
            for (int j = 0; j < soeEngineConfig.quesTypeMap.size(); j++) {
                SOEEngineConfig.ScheduleEngine scheduleEngine = soeEngineConfig.quesTypeMap.get(j);
                if (scheduleEngine.quesType != null && scheduleEngine.quesType.equals(evaluationParam.quesType)) {
                    sScheduleEngine = scheduleEngine;
                    break;
                }
            }
        }
        return sScheduleEngine;
    }

    /**
     * extraParam is the caller's map object when it is not null, so the "qType" and "userId"
     * entries are written into the caller's map as well.
     */
    private SOEEvaluationParam createRelEvaluationParam(SOEEngineConfig.ScheduleEngine scheduleEngine, SOEComponentEvaluationParam componentEvaluationParam){
        if (scheduleEngine == null || componentEvaluationParam == null){
            return null;
        }
        SOEEvaluationParam soeEvaluationParam = new SOEEvaluationParam();
        soeEvaluationParam.coreType = scheduleEngine.coreType;
        soeEvaluationParam.engineType = scheduleEngine.engine;
        soeEvaluationParam.refText = componentEvaluationParam.refText;
        soeEvaluationParam.rank = componentEvaluationParam.rank;
        soeEvaluationParam.lang = componentEvaluationParam.lang;
        soeEvaluationParam.fileName = componentEvaluationParam.fileName;
        soeEvaluationParam.extraParam = componentEvaluationParam.extraParam;
        if (scheduleEngine.qtype != null){
            if (soeEvaluationParam.extraParam == null){
                soeEvaluationParam.extraParam = new HashMap<>();
            }
            soeEvaluationParam.extraParam.put("qType", scheduleEngine.qtype);
        }
        if (!TextUtils.isEmpty(componentEvaluationParam.userId)){
            if (soeEvaluationParam.extraParam == null){
                soeEvaluationParam.extraParam = new HashMap<>();
            }
            soeEvaluationParam.extraParam.put("userId", componentEvaluationParam.userId);
        }
        // For coreType 5 or lower, isNative comes from SOEConfigManager for that engine; higher or
        // missing coreTypes get false. isNative later decides whether relEvaluationData uploads
        // local audio and whether error counters are reset.
        if (soeEvaluationParam.coreType != null && soeEvaluationParam.coreType <= 5){
            soeEvaluationParam.isNative = SOEConfigManager.getInstance().engineSkipCheck(scheduleEngine.engine);
        }else {
            soeEvaluationParam.isNative = false;
        }
        SOEComponentLog.d(TAG, "soe skip is native : " + soeEvaluationParam.isNative + " engine : " + scheduleEngine.engine);
        return soeEvaluationParam;
    }

    /**
     * Fetches an upload token for the file and then uploads it. A null token is routed to onError
     * with 99512, and every failure reaches the callback as a BaseException.
     */
    @SuppressLint("CheckResult")
    private void getUploadToken(final SOEAudioRecordParam recordParam, final OnRecordCallback recordCallback){
        mModel.getUploadToken(recordParam.fileName,recordParam.isConvert)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<UpToken>() {
                    @Override
                    protected void onSuccess(UpToken upToken, int requestId) {
                        if (upToken != null){
                            uploadRecordAudio(recordParam,upToken,recordCallback);
                        }else {
                            onError(" upload token is null ",99512,requestId);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        recordCallback.onError(new BaseException(errorMsg,errorCode));
                    }
                });
    }

    private void uploadRecordAudio(final SOEAudioRecordParam recordParam, UpToken upToken, final OnRecordCallback recordCallback){
        final UploadParam uploadParam = new UploadParam();
        uploadParam.upToken = upToken;
        // filePath must end with a separator, because the name is appended directly;
        // relEvaluationData adds File.separator for this reason.
        uploadParam.filePath = recordParam.filePath + recordParam.fileName;
        uploadParam.fileType = "audio";
        uploadParam.isConvert = recordParam.isConvert;
        UploadHelper.upload(uploadParam, new UploadCallback() {
            @Override
            public void onSuccess(UpToken upToken) {
                // The URL is the token's domain plus transFileKey when conversion was requested,
                // otherwise plus fileKey.
                recordParam.audioUrl = upToken.domain + (uploadParam.isConvert ? upToken.transFileKey :upToken.fileKey);
                recordCallback.onSuccess(recordParam);
            }

            @Override
            public void onError(UploadException exception) {
                recordCallback.onError(exception);
            }

            @Override
            public void onProgress(int progress) {
                SOEComponentLog.d(TAG, " upload progress : " + progress);
            }
        });
    }

    /**
     * Fills the result's params from the schedule entry, the request and the engine parameter.
     * executeType comes from the token when it carries one, otherwise from the schedule entry.
     */
    private void relEvaluationData(final SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam, final SOEEvaluationParam soeEvaluationParam, final SOEEvaluationResult evaluationResult, final SOETokenInfo info, final String startId) {
        evaluationResult.params.coreType = scheduleEngine.coreType;
        evaluationResult.params.engineType = scheduleEngine.engine;
        evaluationResult.params.userId = evaluationParam.userId;
        evaluationResult.params.quesType = evaluationParam.quesType;
        evaluationResult.params.dispatchEngineType = soeEvaluationParam.engineType;
        evaluationResult.params.isNative = soeEvaluationParam.isNative;
        evaluationResult.params.isLocalSchedule = evaluationParam.isSkip;
        evaluationResult.params.soeVersion = SOEComponent.getVersionName();
        evaluationResult.params.executeType = (info == null || info.exeType == null) ? scheduleEngine.executeType : info.exeType;
        // A native result with a local file but no audio URL is uploaded before delivery. On
        // upload failure the start callback gets the error with what 2 and the token is released.
        if (evaluationResult.params.isNative != null
                && evaluationResult.params.isNative
                && TextUtils.isEmpty(evaluationResult.audioUrl)
                && !TextUtils.isEmpty(evaluationResult.recordLocalPath)){
            
            File file = new File(evaluationResult.recordLocalPath);
            final SOEAudioRecordParam recordParam = new SOEAudioRecordParam();
            recordParam.fileName = file.getName();
            recordParam.filePath = file.getParent() + File.separator;
            getUploadToken(recordParam, new SOERecordCallback(){

                @Override
                public void onSuccess(RecordParam param) {
                    // uploadRecordAudio wrote audioUrl into this same recordParam object, so the
                    // URL can be read from it here.
                    evaluationResult.audioUrl = recordParam.audioUrl;
                    callStartEvaluationData(evaluationParam, soeEvaluationParam.engineType, evaluationResult, info, startId);
                }

                @Override
                public void onError(Exception e) {
                    int errorCode;
                    if (e instanceof UploadException) {
                        errorCode = ((UploadException) e).getErrorCode();
                    } else {
                        errorCode = 99513;
                    }
                    String errorMsg = e.getMessage();
                    callStartCallbackError(startId,createSOEError(errorCode,errorMsg,soeEvaluationParam.engineType,2,evaluationParam,true));
                    if (info == null){
                        return;
                    }
                    releaseToken(info,evaluationParam);
                }
            });
            return;
        }
        callStartEvaluationData(evaluationParam, soeEvaluationParam.engineType, evaluationResult, info, startId);
    }

    private void callStartEvaluationData(SOEComponentEvaluationParam componentEvaluationParam, int engineType, SOEEvaluationResult evaluationResult, SOETokenInfo info, String startId) {
        // A result without a recordId gets a temporary UUID, because the id is part of the URL
        // built below and of the submitted log.
        if (TextUtils.isEmpty(evaluationResult.recordId)) {
            evaluationResult.recordId = SOEUUIDUtil.getTempUUID();
        }
        // The URL is formed from a fixed base, the formatted current time, a separator, then
        // userId, "-", recordId and ".mp3". For example, user u1 and record r9 end in "u1-r9.mp3".
        String url = "https://audio-storage.example/soe-prod/";
        String now = SOETimeUtils.millis2String(System.currentTimeMillis());
        url += now + File.separator;
        url += componentEvaluationParam.userId;
        url += "-";
        url += evaluationResult.recordId;
        url += ".mp3";
        evaluationResult.audioSOEUrl = url;

        // Delivering the result removes the start callback, which ends this startId's session on
        // the caller side.
        callEvaluationCallbackSuccess(startId,evaluationResult);

        // A copy with a selected set of fields is serialized with Gson and submitted as the log
        // body with error code 0; the session token is released afterwards.
        SOEEvaluationResult submitResult = new SOEEvaluationResult();
        submitResult.refText = evaluationResult.refText;
        submitResult.params = evaluationResult.params;
        submitResult.result = evaluationResult.result;
        submitResult.recordLocalPath = evaluationResult.recordLocalPath;
        submitResult.audioUrl = evaluationResult.audioUrl;
        submitResult.audioSOEUrl = evaluationResult.audioSOEUrl;
        submitResult.recordId = evaluationResult.recordId;
        submitResult.timestamp = evaluationResult.timestamp;
        submitLog(engineType, 0, evaluationResult.recordId,mGson.toJson(submitResult),componentEvaluationParam,evaluationResult);
        releaseToken(info,componentEvaluationParam);
    }

    /**
     * error must be non-null, because it is logged before the callback check; the callback then
     * runs on the UI thread.
     */
    private void callError(final SOEEvaluationCallback callback, final SOEError error) {
        SOEComponentLog.d(TAG, "call error:" + error.code + " : " + error.desc,true);
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> callback.error(error));
    }

    private void callSuccess(final SOEEvaluationCallback callback, final String msg) {
        SOEComponentLog.d(TAG, "call success:" + msg,true);
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> callback.success(msg));
    }

    /**
     * The callback is looked up but not removed, since volume updates repeat during a session.
     */
    private void callVolumeCallbackSuccess(String startId,final int value){
        if (mStartCallback == null || mStartCallback.size() == 0){
            return;
        }
        final SOEStartEvaluationCallback startCallback = mStartCallback.get(startId);
        if (startCallback == null){
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> startCallback.onVolumeChanged(value));
    }

    /**
     * The callback is not removed, because the same callback later receives the result or an
     * error. The message it gets is the startId itself.
     */
    private void callStartCallbackSuccess(final String startId){
        if (mStartCallback == null || mStartCallback.size() == 0){
            return;
        }
        callSuccess(mStartCallback.get(startId),startId);
    }

    /**
     * Removing the entry ends the session for this startId, so later engine events for it are
     * dropped.
     */
    private void callStartCallbackError(final String startId, final SOEError error){
        if (mStartCallback == null || mStartCallback.size() == 0){
            return;
        }
        callError(mStartCallback.remove(startId),error);
    }

    /**
     * Removal makes delivery happen at most once per startId.
     */
    private void callEvaluationCallbackSuccess(String startId,final SOEEvaluationResult evaluationResult) {
        if (mStartCallback == null || mStartCallback.size() == 0){
            return;
        }
        final SOEStartEvaluationCallback startCallback = mStartCallback.remove(startId);
        if (startCallback == null){
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> startCallback.onEvaluationData(evaluationResult));
    }

    /**
     * Runs on the UI thread and notifies the explicit callback and, if different, the waiting one,
     * then clears the waiting one. mInitCallBack is read when the runnable runs, not when it is
     * posted.
     */
    private void callInitCallbackSuccess(final String engine, final SOEEvaluationCallback callback) {
        SOEThreadUtils.runOnUiThread(() -> {
            if (callback != null){
                callback.success("init success");
            }
            SOEComponentLog.d(TAG, " init engine success : " + engine,true);
            if (mInitCallBack != null && mInitCallBack != callback){
                mInitCallBack.success("init success ");
            }
            mInitCallBack = null;
        });

    }

    private void callInitCallbackError(final SOEEvaluationCallback callback, final SOEError error) {
        SOEThreadUtils.runOnUiThread(() -> {
            if (callback != null){
                callback.error(error);
            }
            SOEComponentLog.d(TAG, "init engine error:" + error.code + " : " + error.desc,true);
            if (mInitCallBack != null && mInitCallBack != callback){
                mInitCallBack.error(error);
            }
            mInitCallBack = null;
        });
    }

    /**
     * Only non-native results reset the engine's dis-error and local-error counters in
     * SOEConfigManager.
     */
    private void addEngineLocalSuccessNum(SOEEvaluationParam evaluationParam, SOEEvaluationResult evaluationResult) {
        if (!(evaluationParam.isNative != null && evaluationParam.isNative)){
            SOEConfigManager.getInstance().resetEngineDisErrorNum(evaluationParam.engineType);
            SOEConfigManager.getInstance().resetEngineLocalErrorNum(evaluationParam.engineType);
        }
    }

    /**
     * While the network is connected, any start error increments the engine's dis-error counter.
     * The local-error counter grows only for engine type 0 with codes 20009, 20013 or 20027, and
     * only while connected.
     */
    private void addEngineLocalErrorNum(SOEEvaluationParam evaluationParam, SOEError error) {
        if (DataNetworkUtils.isConnected()){
            SOEConfigManager.getInstance().addEngineDisErrorNum(evaluationParam.engineType);
        }
        if (evaluationParam.engineType != 0){
            return;
        }
        if ((error.code == 20009
                || error.code == 20013
                || error.code == 20027)
                && DataNetworkUtils.isConnected()){
            SOEConfigManager.getInstance().addEngineLocalErrorNum(evaluationParam.engineType);
        }
    }

    /**
     * Release is fire-and-forget and does nothing without a token string, such as for a locally
     * scheduled info or an offline session. The identity check drops the preloaded token once it
     * has been released.
     */
    private void releaseToken(SOETokenInfo info, SOEComponentEvaluationParam evaluationParam) {
        if (info == null || evaluationParam == null || TextUtils.isEmpty(info.token)) {
            return;
        }
        SOEComponentLog.d(TAG, "release token:",true);
        mModel.releaseToken(info.token, evaluationParam.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {
                    @Override
                    protected void onSuccess(String result, int requestId) {
                        SOEComponentLog.d(TAG, " release token success ");
                    }

                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        SOEComponentLog.d(TAG, " release token failed ");
                    }
                });
        if (info == mSOEPreTokenInfo) {
            mSOEPreTokenInfo = null;
        }
    }

    /**
     * A successful submission builds a result from the server's correctId, the uploaded URL and
     * the local path, and passes no token info. A null response is routed to onError with 99514.
     */
    @SuppressLint("CheckResult")
    private void submitOfflineEvaluation(final int engineType, final SOEComponentEvaluationParam evaluationParam, final SOEAudioRecordParam recordParam, final String startId){
        mModel.submitOfflineEvaluation(engineType,evaluationParam,recordParam)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<SOEOfflineInfo>() {
                    @Override
                    protected void onSuccess(SOEOfflineInfo result, int requestId) {
                        SOEComponentLog.d(TAG, " submit offline success ");
                        if (result != null){
                            SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
                            evaluationResult.recordId = result.correctId;
                            evaluationResult.audioUrl = recordParam.audioUrl;
                            evaluationResult.recordLocalPath = recordParam.filePath + recordParam.fileName;
                            callStartEvaluationData(evaluationParam,engineType,evaluationResult,null,startId);
                        }else {
                            onError(" offlineInfo is null ",99514,requestId);
                        }
                    }
                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        SOEComponentLog.d(TAG, " offline Evaluation error : " + errorMsg);
                        callStartCallbackError(startId,createSOEError(errorCode,errorMsg, engineType, 1, evaluationParam, true));
                    }
                });
    }

    /**
     * The log covers the span from startTime, set by the last accepted public start, to now; both
     * outcomes are only logged.
     */
    @SuppressLint("CheckResult")
    private void submitLog(int engineType, int errorCode, String recordId, String logs, SOEComponentEvaluationParam evaluationParam, SOEEvaluationResult evaluationResult){
        long now = System.currentTimeMillis();
        mModel.submitLog(engineType,
                startTime,
                now,
                errorCode,
                recordId,
                logs,
                evaluationParam,
                evaluationResult)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {
                    @Override
                    protected void onSuccess(String result, int requestId) {
                        SOEComponentLog.d(TAG, " submit log success ");
                    }
                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        SOEComponentLog.d(TAG, " submit log failed ");
                    }
                });
    }

    /**
     * Unlike initRemoteConfig, this only replaces the stored configurations. It leaves the loading
     * flags and the registered engines untouched.
     */
    @SuppressLint("CheckResult")
    private void reIniRemoteConfig(SOEEvaluationCallback callback){
        mModel.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SOEDefaultObserver<List<SOEEngineConfig>>() {
                    @Override
                    protected void onSuccess(List<SOEEngineConfig> soeEngineConfigs, int requestId) {
                        SOEComponentLog.d(TAG, " reInitRemoteConfig onSuccess : " + soeEngineConfigs);
                        if (soeEngineConfigs == null){
                            onError("config data parse error ", 99505,0);
                        }else {
                            mEngineConfig = soeEngineConfigs;
                            SOEConfigManager.getInstance().setEngineConfig(mEngineConfig);
                            if (callback != null){
                                callback.success("");
                            }
                        }
                    }

                    @Override
                    protected void onError(String errorMsg, int errorCode, int requestId) {
                        SOEComponentLog.d(TAG, " reInitRemoteConfig onError : " + errorCode + " msg : " + errorMsg);
                        if (callback != null){
                            callback.error(SOEError.error(99505, errorMsg + ":" + errorCode));
                        }
                    }
                });
    }

    /**
     * obj carries the startId that the handler fails, and arg1 carries the engine type for the
     * error; the message fires after SOE_START_TIME_OUT_MAX.
     */
    private void sendStartTimeOutMessage(SOEEngineConfig.ScheduleEngine scheduleEngine, SOEComponentEvaluationParam evaluationParam, SOEEvaluationParam soeEvaluationParam, SOETokenInfo info, String startId){
        Message message = Message.obtain();
        message.obj = startId;
        message.arg1 = soeEvaluationParam.engineType;
        message.what = SOEComponentConstant.SOE_START_TIME_OUT_MSG;
        mHandler.sendMessageDelayed(message, SOEComponentConstant.SOE_START_TIME_OUT_MAX);
    }


    private void sendEndMessage(int engineType, int what){
        Message message = Message.obtain();
        // The engine type is boxed to Integer, which matches the instanceof check in
        // handleMessage.
        message.obj = engineType;
        message.what = what;
        mHandler.sendMessageDelayed(message, 500);
    }

    public SOEEvaluationHelper(Application context) {
        mContext = context;
        mGson = new Gson();
        // Because the handler is bound to the main looper, time-outs and the deferred relStop and
        // relCancel run on the main thread.
        mHandler = new SOEHandler(Looper.getMainLooper());
    }

    /**
     * An inner, non-static class, so it can call the helper's callbacks and teardown directly.
     */
    class SOEHandler extends Handler{

        public SOEHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A time-out fails that startId's callback with EVALUATION_START_TIME_OUT and submits
            // a log with an empty parameter. It then destroys the whole helper, so the next start
            // must reload the configuration first.
            if (msg.what == SOEComponentConstant.SOE_START_TIME_OUT_MSG){
                if (!(msg.obj instanceof String)){
                    return;
                }
                String startId = (String)msg.obj;
                callStartCallbackError(startId,createSOEError(SOEComponentConstant.EVALUATION_START_TIME_OUT," start time out ",msg.arg1,1,new SOEComponentEvaluationParam(),true));
                destroy();
            }else if (msg.what == SOEComponentConstant.SOE_STOP_MSG){
                // Both end messages carry a boxed engine type; anything else is ignored.
                if (!(msg.obj instanceof Integer)){
                    return;
                }
                int engineType = (Integer)msg.obj;
                relStop(engineType,null);
            }else if (msg.what == SOEComponentConstant.SOE_CANCEL_MSG){
                if (!(msg.obj instanceof Integer)){
                    return;
                }
                int engineType = (Integer)msg.obj;
                relCancel(engineType,null);
            }
        }
    }
}
