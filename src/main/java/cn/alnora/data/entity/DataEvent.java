package cn.alnora.data.entity;

import java.util.HashMap;

/**
 * 请求参数 维度日志类
 */
public class DataEvent {

    /*自定义事件参数，支持标准数据类型（如 数字、布尔、字符串、日期等），调试模式打印日志时，检查数据类型是否正确*/
    public HashMap<String,Object> params;
    /*标准自定义事件名称，如user_login*/
    public String event;
    /*事件时间，Unix 时间戳，13位毫秒*/
    public long local_time_ms;
}
