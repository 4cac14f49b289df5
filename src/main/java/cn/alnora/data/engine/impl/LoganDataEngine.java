/*
 * Sends log records, one at a time or in batches, to a model built from the log config through its
 * asynchronous JSON method. Both event methods have empty bodies, so events passed to this engine
 * are ignored.
 */
package cn.alnora.data.engine.impl;

import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.engine.IDataEngine;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.mvvm.model.LoganModel;

import java.util.List;

public class LoganDataEngine implements IDataEngine {

    private static final String TAG = "LoganDataEngine";

    private DataLoganConfig loganConfig;
    private final LoganModel loganModel;

    /**
     * The model is final and built once here, so every onLog call on this engine uses the same
     * model.
     */
    public LoganDataEngine(DataLoganConfig config) {
        this.loganConfig = config;
        loganModel = new LoganModel(loganConfig);
    }

    @Override
    public void onLog(DataLog dataLog) {
        loganModel.logJsonAsync(dataLog);
    }

    @Override
    public void onLog(List<DataLog> dataLogs) {
        loganModel.logJsonAsync(dataLogs);
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public void onEvent(List<String> eventNames) {}

}
