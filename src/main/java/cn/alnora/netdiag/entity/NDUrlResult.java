/*
 * One outcome collected by NDHelper: the client label, the code set by NDCallBack, the shortened
 * message, and the request it belongs to.
 */
package cn.alnora.netdiag.entity;

import java.io.Serializable;

public class NDUrlResult implements Serializable {
    /**
     * 网络诊断：Diagnosis;okhttp：OkHttp;httpUrlConnection:httpUrlConnection;
     * */
    public String    client;

    /**
     * 返回状态码
     * */
    public int       code;

    /**
     * 返回的数据
     * */
    public String    msg;

    /**
     * 请求的url的信息
     * */
    public NDUrlInfo urlInfo;
}
