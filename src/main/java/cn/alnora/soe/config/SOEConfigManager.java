/*
 * Keeps the shared runtime state that decides when evaluation requests should avoid a failing
 * path: a cached list of engine settings, persisted error counters for the local service and for
 * each engine, in-memory counters for per-engine switching, and an estimate of server time. The
 * add*ErrorNum methods raise counters on failures and the reset* methods clear them on success.
 * The *Check methods compare those counters with the three SOEStrategyConfig objects from the
 * component's config and report whether to skip or switch, resetting the counters after a set
 * number of hits or a time window. Local counters and the engine list are saved as JSON through
 * SOESharePCach and reloaded lazily, while switching counters live only in memory. Most methods
 * are synchronized on the single instance, so checks and updates do not interleave.
 */
package cn.alnora.soe.config;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.network.util.NetworkGsonUtils;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOELocalData;
import cn.alnora.soe.entity.SOELocalDataEngine;
import cn.alnora.soe.mvvm.model.SOEConfigModel;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOESharePCach;

import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 配置数据管理类
 */
public class SOEConfigManager {

    public static final String TAG = "SOEConfigManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static SOEConfigManager instance;

    private SOEConfigModel configModel;
    /**
     * Epoch milliseconds last parsed from the server. A value of 0 means none yet, which makes
     * getServerTime fall back to the device clock and lets refreshServerTime start a fetch.
     */
    private long lastSystemDate;
    /**
     * SystemClock.elapsedRealtime() at the moment lastSystemDate was stored. Its difference to the
     * current elapsed time projects the server time forward.
     */
    private long lastSystemDateRefreshTime;
    /**
     * Loaded lazily from the engine_config cache. soeSkipCheck treats a null or empty list as
     * disabled.
     */
    private List<SOEEngineConfig> mEngineConfig;
    /**
     * Saved under soe_error_data, so these counts survive a restart. mDisData below is never
     * written out.
     */
    private SOELocalData mLocalData;
    private SOELocalData mDisData;
    /**
     * Engine id of the last per-engine switching failure, or -1 when there is none. It is set by
     * addEngineDisErrorNum and cleared when that engine's switching counters are reset.
     */
    private int lastErrorEngineType = -1;
    /**
     * Set while a server-time request is in flight so that repeated refresh calls do not start
     * another request. Both callbacks clear it.
     */
    private boolean serverTimeRefreshing;

    private SOEConfigManager() {
    }

    public static SOEConfigManager getInstance() {
        if (instance == null) {
            synchronized (SOEConfigManager.class) {
                if (instance == null) {
                    instance = new SOEConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取切流优先级的最后一次的错误引擎类型
     *
     * @return
     */
    public synchronized int getLastErrorEngineType() {
        return lastErrorEngineType;
    }

    /**
     * 获取切流的临时
     *
     * @return
     */
    public synchronized SOELocalData getTempData() {
        // Creates the in-memory switching data on first use and then keeps returning the same
        // object, with a non-null engineData map.
        if (mDisData != null) {
            return mDisData;
        }
        mDisData = new SOELocalData();
        if (mDisData.engineData == null) {
            mDisData.engineData = new HashMap<>();
        }
        return mDisData;
    }

    /**
     * 获取本地的错误统计
     *
     * @return
     */
    public synchronized SOELocalData getLocalData() {
        if (mLocalData != null) {
            return mLocalData;
        }
        // On first access, reads the JSON saved by setLocalData. A missing or unparsable value
        // leaves mLocalData null, and a fresh empty object is used instead.
        String cache = SOESharePCach.loadStringCach("soe_error_data");
        if (!TextUtils.isEmpty(cache)) {
            try {
                mLocalData = NetworkGsonUtils.fromJson(cache, SOELocalData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mLocalData == null) {
            mLocalData = new SOELocalData();
        }
        // Parsed JSON without the map would leave it null. The engine methods index engineData
        // directly and rely on it being present.
        if (mLocalData.engineData == null) {
            mLocalData.engineData = new HashMap<>();
        }
        return mLocalData;
    }

    /**
     * 缓存本地错误统计数据后续使用
     *
     * @param data
     */
    public synchronized void setLocalData(SOELocalData data) {
        if (data == null) {
            return;
        }
        // The new object is kept in memory before the write, so a failed serialization still
        // leaves the in-memory counts current.
        mLocalData = data;
        try {
            SOESharePCach.saveStringCach("soe_error_data", NetworkGsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存单引擎策略配置
     *
     * @param mEngineConfig
     */
    public synchronized void setEngineConfig(List<SOEEngineConfig> mEngineConfig) {
        if (mEngineConfig == null) {
            return;
        }
        // Only an identical reference is skipped. A different list with equal content is still
        // saved again.
        if (mEngineConfig == this.mEngineConfig) {
            return;
        }
        this.mEngineConfig = mEngineConfig;
        SOESharePCach.saveStringCach("engine_config", NetworkGsonUtils.toJson(mEngineConfig));
    }

    /**
     * 获取引擎单引擎策略配置
     *
     * @return
     */
    public synchronized List<SOEEngineConfig> getEngineConfig() {
        // The cache is read only while nothing is held, so a null result makes the next call try
        // again.
        if (mEngineConfig == null) {
            String engineConfig = SOESharePCach.loadStringCach("engine_config");
            if (!TextUtils.isEmpty(engineConfig)) {
                try {
                    mEngineConfig = (List<SOEEngineConfig>) NetworkGsonUtils.fromJson(engineConfig, new TypeToken<List<SOEEngineConfig>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mEngineConfig;
    }

    /**
     * 刷新服务器时间
     */
    public void refreshServerTime() {
        // The model needs the Application from SOEComponent, so it is created lazily. It stays
        // null, ending the call, until the component exists.
        if (configModel == null) {
            SOEComponent component = SOEComponent.getInstance();
            if (component != null) {
                Application context = component.getApplication();
                configModel = new SOEConfigModel(context);
            }
        }
        // Only one fetch runs at a time, and none runs once a server time is known. onDestroy sets
        // lastSystemDate back to 0, so a later call fetches again.
        if (configModel == null || lastSystemDate > 0 || serverTimeRefreshing) {
            return;
        }
        if (!DataNetworkUtils.isConnected()) {
            return;
        }
        serverTimeRefreshing = true;
        // The request runs on the io scheduler and its result arrives asynchronously, so callers
        // such as getServerTime return before the time is set.
        configModel.getServerTime()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {
                    @Override
                    protected void onSuccess(String data, int code) {
                        serverTimeRefreshing = false;
                        SOEComponentLog.d(TAG, " get server time success : " + data);
                        setServerTime(data);
                    }

                    @Override
                    protected void onError(String errorMsg, int code, int type) {
                        serverTimeRefreshing = false;
                        SOEComponentLog.d(TAG, " get server time error : " + code + " msg : " + errorMsg);
                    }
                });
    }

    /**
     * 同步服务器时间
     *
     * @param time
     */
    public synchronized void setServerTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // A null or empty string is ignored. A non-numeric string makes Long.parseLong throw
            // NumberFormatException and leaves the previous value in place.
            lastSystemDate = Long.parseLong(time);
            // Pairing the server value with the monotonic clock keeps later estimates unaffected
            // by changes to the device's wall clock.
            lastSystemDateRefreshTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 获取服务器时间
     *
     * @param refresh 如果没有获取到，是否刷新服务器时间
     * @return
     */
    public synchronized long getServerTime(boolean refresh) {
        // Until a server time exists, the device clock is returned. With refresh set, a fetch is
        // started whose result only affects later calls.
        if (lastSystemDate == 0) {
            if (refresh) {
                refreshServerTime();
            }
            return System.currentTimeMillis();
        }
        // Example: server time 1,000,000 stored at elapsed time 5,000; at elapsed time 8,000 this
        // returns 1,003,000.
        return lastSystemDate + (SystemClock.elapsedRealtime() - lastSystemDateRefreshTime);
    }

    /**
     * 判断请求本地SOE的策略是否满足条件
     *
     * @param needAdd true:命中策略则计数+1，反之亦然
     * @return
     */
    public synchronized boolean soeSkipCheck(boolean needAdd) {
        SOELocalData data = getLocalData();
        List<SOEEngineConfig> configs = getEngineConfig();
        SOEComponent component = SOEComponent.getInstance();
        // Both the error data and a non-empty engine list are required; without either, this check
        // never skips.
        if (data == null || data.engineData == null || component == null || configs == null || configs.size() == 0) {
            return false;
        }
        SOEComponentConfig config = component.getConfig();
        if (config == null || config.localScheduleStrategy == null || config.localScheduleStrategy.maxErrorNum == 0) {
            return false;
        }
        // Windows are measured with the device wall clock rather than getServerTime, so
        // maxErrorTime is read as milliseconds.
        long currentTime = System.currentTimeMillis();
        // 跳过次数达到最大成功次数或跳过时长超过最大错误时间时，重置统计
        long time = currentTime - data.soeSkipStartTime;

        // Example with maxErrorNum 3, maxSuccessNum 10 and maxErrorTime 1,800,000. After three
        // addSOELocalErrorNum calls, ten calls with needAdd true return true and raise soeSkipNum
        // from 1 to 10. The eleventh call meets soeSkipNum 10 here, clears all four fields, saves
        // and returns false. The same reset happens once 30 minutes pass after the first skip. A
        // maxSuccessNum of 0 resets after a single counted skip.
        if ((data.soeSkipNum > 0 && data.soeSkipNum >= config.localScheduleStrategy.maxSuccessNum) ||
                (data.soeSkipStartTime > 0 && time >= config.localScheduleStrategy.maxErrorTime)) {
            data.soeErrorNum = 0;
            data.soeSkipNum = 0;
            data.soeSkipStartTime = 0;
            data.soeErrorLastTime = 0;
            setLocalData(data);
            return false;
        }
        // With needAdd false, the answer is the same but nothing is counted or saved, so no skip
        // is used up and no time window starts. The start time is set only on the first counted
        // skip.
        if (data.soeErrorNum >= config.localScheduleStrategy.maxErrorNum) {
            if (needAdd) {
                data.soeSkipNum++;
                if (data.soeSkipStartTime == 0) {
                    data.soeSkipStartTime = currentTime;
                }
                setLocalData(data);
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否满足跳过SOE引擎的条件
     *
     * @return true:满足轮询条件
     */
    public synchronized boolean engineSkipCheck(int engine) {
        SOELocalData data = getLocalData();
        SOEComponent component = SOEComponent.getInstance();
        if (data == null || data.engineData == null || component == null) {
            return false;
        }
        SOEComponentConfig config = component.getConfig();
        // An engine gets an entry only through addEngineLocalErrorNum, so an engine that never
        // failed returns false here.
        SOELocalDataEngine engineData = data.engineData.get(engine);
        if (config == null || engineData == null || config.localEngineStrategy == null || config.localEngineStrategy.maxErrorNum == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long time = currentTime - engineData.localStartTime;

        if ((engineData.localNum > 0 && engineData.localNum >= config.localEngineStrategy.maxSuccessNum) ||
                (engineData.localStartTime > 0 && time >= config.localEngineStrategy.maxErrorTime)) {
            engineData.localNum = 0;
            engineData.localStartTime = 0;
            engineData.errorNum = 0;
            engineData.errorLastTime = 0;
            setLocalData(data);
            return false;
        }
        // Unlike soeSkipCheck, every true result counts a skip and is saved. Calling this only as
        // a query therefore still uses up the skip allowance.
        if (engineData.errorNum >= config.localEngineStrategy.maxErrorNum) {
            engineData.localNum++;
            if (engineData.localStartTime == 0) {
                engineData.localStartTime = currentTime;
            }
            setLocalData(data);
            return true;
        }
        return false;
    }

    /**
     * 判断单引擎策略切流参数搭配满足切流强行
     *
     * @param engine 引擎
     * @return true:更换引擎
     */
    public synchronized boolean engineDisCheck(int engine) {
        // Works like engineSkipCheck, but on the in-memory data and under disEngineStrategy.
        // Nothing is saved, so the counts vanish when the process ends or onDestroy runs.
        SOELocalData data = getTempData();
        SOEComponent component = SOEComponent.getInstance();
        if (data == null || data.engineData == null || component == null) {
            return false;
        }
        SOEComponentConfig config = component.getConfig();
        SOELocalDataEngine engineData = data.engineData.get(engine);
        if (config == null || engineData == null || config.disEngineStrategy == null || config.disEngineStrategy.maxErrorNum == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long time = currentTime - engineData.localStartTime;

        if ((engineData.localNum > 0 && engineData.localNum >= config.disEngineStrategy.maxSuccessNum) ||
                (engineData.localStartTime > 0 && time >= config.disEngineStrategy.maxErrorTime)) {
            engineData.localNum = 0;
            engineData.localStartTime = 0;
            engineData.errorNum = 0;
            engineData.errorLastTime = 0;
            // Clearing the marker here keeps getLastErrorEngineType from naming an engine whose
            // switching window has just ended.
            if (engine == lastErrorEngineType) {
                lastErrorEngineType = -1;
            }
            // data came from getTempData, so this assignment keeps mDisData on the same object.
            mDisData = data;
            return false;
        }
        if (engineData.errorNum >= config.disEngineStrategy.maxErrorNum) {
            engineData.localNum++;
            if (engineData.localStartTime == 0) {
                engineData.localStartTime = currentTime;
            }
            mDisData = data;
            return true;
        }
        return false;
    }

    /**
     * 增加本地的SOE的错误次数且更新最后的出错时间，用于请求本地服务连续出错的统计
     */
    public synchronized void addSOELocalErrorNum() {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            return;
        }
        SOEComponentConfig config = component.getConfig();
        // Counting stops while the schedule strategy is missing or disabled, matching
        // soeSkipCheck, so no counts pile up while the feature is off.
        if (config == null || config.localScheduleStrategy == null || config.localScheduleStrategy.maxErrorNum == 0) {
            return;
        }

        SOELocalData data = getLocalData();
        if (data == null) {
            return;
        }
        data.soeErrorNum++;
        data.soeErrorLastTime = System.currentTimeMillis();
        setLocalData(data);
    }

    /**
     * 重置本地错误次数统计清空
     */
    public synchronized void resetSOELocalErrorNum() {
        SOELocalData data = getLocalData();
        // Returns early when no error has been counted, which avoids a cache write on every
        // success. The skip fields are cleared together with the error count so that the next
        // failure starts a fresh run.
        if (data == null || data.soeErrorNum == 0) {
            return;
        }
        data.soeSkipNum = 0;
        data.soeSkipStartTime = 0;
        data.soeErrorNum = 0;
        data.soeErrorLastTime = 0;
        setLocalData(data);
    }

    /**
     * 增加某引擎的错误次数和最后出错时间，用于请求SOE引擎连续出错的统计
     *
     * @param engine
     */
    public synchronized void addEngineLocalErrorNum(int engine) {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            return;
        }
        SOEComponentConfig config = component.getConfig();
        if (config == null || config.localEngineStrategy == null || config.localEngineStrategy.maxErrorNum == 0) {
            return;
        }
        SOELocalData data = getLocalData();
        if (data == null || data.engineData == null) {
            return;
        }
        // A missing engine entry is created on that engine's first error, which is what makes
        // engineSkipCheck consider the engine at all.
        SOELocalDataEngine engineData = data.engineData.get(engine);
        if (engineData == null) {
            engineData = new SOELocalDataEngine();
            data.engineData.put(engine, engineData);
        }
        engineData.errorNum++;
        engineData.errorLastTime = System.currentTimeMillis();
        setLocalData(data);
    }

    /**
     * 重置引擎错误次数的统计清空
     *
     * @param engine
     */
    public synchronized void resetEngineLocalErrorNum(int engine) {
        SOELocalData data = getLocalData();
        if (data == null || data.engineData == null) {
            return;
        }
        SOELocalDataEngine engineData = data.engineData.get(engine);
        if (engineData == null || engineData.errorNum == 0) {
            return;
        }
        engineData.localNum = 0;
        engineData.localStartTime = 0;
        engineData.errorNum = 0;
        engineData.errorLastTime = 0;
        setLocalData(data);
    }

    /**
     * 增加某引擎的错误次数和错误时间
     *
     * @param engine
     */
    public synchronized void addEngineDisErrorNum(int engine) {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            return;
        }
        SOEComponentConfig config = component.getConfig();
        if (config == null || config.disEngineStrategy == null || config.disEngineStrategy.maxErrorNum == 0) {
            return;
        }
        // Uses the in-memory data and records this engine as the last one to fail. Nothing is
        // written to the cache.
        SOELocalData data = getTempData();
        if (data == null || data.engineData == null) {
            return;
        }
        SOELocalDataEngine engineData = data.engineData.get(engine);
        if (engineData == null) {
            engineData = new SOELocalDataEngine();
            data.engineData.put(engine, engineData);
        }
        engineData.errorNum++;
        engineData.errorLastTime = System.currentTimeMillis();
        lastErrorEngineType = engine;
    }

    /**
     * 重置引擎优先级切流的错误统计
     *
     * @param engine
     */
    public synchronized void resetEngineDisErrorNum(int engine) {
        SOELocalData data = getTempData();
        if (data == null || data.engineData == null) {
            return;
        }
        SOELocalDataEngine engineData = data.engineData.get(engine);
        // The marker is cleared before the early return, so clearing it does not depend on the
        // counters.
        if (engine == lastErrorEngineType) {
            lastErrorEngineType = -1;
        }
        if (engineData == null || engineData.errorNum == 0) {
            return;
        }
        engineData.localNum = 0;
        engineData.localStartTime = 0;
        engineData.errorNum = 0;
        engineData.errorLastTime = 0;
    }

    /**
     * SOE销毁回调
     */
    public void onDestroy() {
        // Drops the in-memory caches and the server time. The saved error data and engine list
        // remain and are reloaded on next access. lastErrorEngineType, the model and the
        // refreshing flag are kept.
        mEngineConfig = null;
        mLocalData = null;
        mDisData = null;
        lastSystemDate = 0;
        lastSystemDateRefreshTime = 0;

    }
}
