/*
 * Sends events through a model built from the analytics config. Both log methods have empty
 * bodies, so any log record passed to this engine is dropped.
 */
package cn.alnora.data.engine.impl;

import cn.alnora.data.config.DataByteConfig;
import cn.alnora.data.engine.IDataEngine;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.mvvm.model.ByteDanceModel;

import java.util.List;

public class ByteDanceDataEngine implements IDataEngine {

    private static final String TAG = "ByteDanceDataEngine";

    private DataByteConfig byteConfig;
    private ByteDanceModel byteDanceModel;

    /**
     * The model is created once from the given config, so using a different config needs a new
     * engine.
     */
    public ByteDanceDataEngine(DataByteConfig config) {
        this.byteConfig = config;
        byteDanceModel = new ByteDanceModel(byteConfig);
    }

    @Override
    public void onLog(DataLog dataLog) {
    }

    @Override
    public void onLog(List<DataLog> dataLogs) {}

    @Override
    public void onEvent(String eventName) {
        byteDanceModel.eventJson(eventName);
    }

    @Override
    public void onEvent(List<String> eventNames) {
        // Passes the whole list to the model in one call instead of calling onEvent for each name.
        byteDanceModel.eventList(eventNames);
    }

}
