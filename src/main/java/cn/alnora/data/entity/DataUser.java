package cn.alnora.data.entity;

/**
 * 请求参数 用户信息类
 */
public class DataUser {

    /*用户日志id*/
    public String user_unique_id;
}
