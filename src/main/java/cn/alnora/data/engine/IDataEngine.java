/*
 * Lets callers send log records or named events to an engine, one at a time or as a list.
 */
package cn.alnora.data.engine;

import cn.alnora.data.entity.DataLog;

import java.util.List;

public interface IDataEngine {

    void onLog(DataLog dataLog);

    void onLog(List<DataLog> dataLogs);

    void onEvent(String eventName);

    void onEvent(List<String> eventNames);

}
