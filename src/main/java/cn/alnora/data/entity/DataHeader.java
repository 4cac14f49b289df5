package cn.alnora.data.entity;

import java.util.HashMap;

/**
 * 请求参数 维度日志类
 */
public class DataHeader {


    /*
    流量来源类型，比如（django_static, datame, pipeline, cli, other）。 若不清楚此参数的含义，建议填 django_static
     traffic_type:
    */
    public String traffic_type;

    /*
    操作系统名称，固定取自 iOS 或 Android
     os_name:
    */
    public String os_name;

    /*
    操作系统版本，如 13.1.6
     os_version:
    */
    public String os_version;

    /*
    APP所在分发渠道，如 AppStore
     app_channel:
    */
    public String app_channel;

    /*
    APP 版本名，如 2.1.0。若用户手动设置版本名时，请优先采用主版本号.子版本号.修正版本号的方式来命名（如 Java、iOS、Flutter等）。
     app_version:
    */
    public String app_version;

    /*
    APP 名，大小写敏感，且同一 team_code 下只允许存在一款同名 APP
     app_name:
    */
    public String app_name;

    /*
    APP 包名，如 com.yourapp.name
     app_package:
    */
    public String app_package;

    /*
    移动设备型号，建议先将大写转为小写，再去除前后空格，如：iphone13,1、mi cc9
     device_model:
    */
    public String device_model;

    /*
    APP 维度的 SDK 版本，如 2.1.8
     ab_sdk_version:
    */
    public String ab_sdk_version;

    /*
    一级渠道，与 APP平台 定义有关，建议先小写再去除前后空格，具体 ENUM: android、iphone、ipad、web
     platform:
    */
    public String platform;

    /*
    APP平台，如 Android、IOS、IPad、Web
     app_platform:
    */
    public String app_platform;

    /*
    渠道为 web 时要求填写，若 app 可不填
     client_ip:
    */
    public String client_ip;

    /*
    渠道为 web 且使用 pipeline导入数据时要求填写，utm_source 是标识广告来源，如 baidu、google、sina_weibo 等
     utm_source:
    */
    public String utm_source;
    /*
    utm_medium 是标识广告媒介，如 cpc、banner、email
     utm_medium:
    */
    public String utm_medium;


    /*
    utm_term 是广告搜索词，只有在 SEM 渠道下上报
     utm_term:
    */
    public String utm_term;

    /*
    utm_campaign 是标识广告系列名称，如 spring_festival
     utm_campaign:
    */
    public String utm_campaign;
    /*
    utm_content 是标识广告内容，如A/B测试中，可用于区分同个广告系列中的不同版本
     utm_content:
    */
    public String utm_content;

    /**
     * Extra key-value pairs beyond the fixed fields. Values are typed Object, so each one must be
     * a type the JSON serializer can write.
     */
    public HashMap<String,Object> custom;

}
