package cn.alnora.data.entity;

import java.util.List;

/**
 * 请求参数 实体类
 */
public class DataEventInfo {

    /* 用户信息，初始值是每次app 重新launch，自动生成的随机唯一值，用户登录之后，这个值会由登录用户的id 替换，用于表示登录用户。注册时，生成统一id。*/
    public DataUser user;
    /**
     * App and device fields shared by every event in the events list.
     */
    public DataHeader header;
    /*数组内 object 是事件定义，如 无埋点事件或自定义事件。无事件时需要填{}，不能为null*/
    public List<DataEvent> events;
}
