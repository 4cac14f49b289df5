/*
 * Describes one request for NDHelper to send: method code, URL, optional query or body parameters
 * and headers, and whether a second request through HttpURLConnection is wanted. The shorter
 * constructors chain into the five-argument one and pass null for the maps they do not take.
 */
package cn.alnora.netdiag.entity;

import cn.alnora.netdiag.config.NDMethodType;

import java.io.Serializable;
import java.util.HashMap;

public class NDUrlInfo implements Serializable {

    /**
     *  请求方式详见 NDMethodType
     * */
    public int method;

    /**
     *  请求url
     * */
    public String url;

    /**
     *  是否需要多请求一次，如：是okhttp则需要再创建一个httpurlconnection请求
     * */
    public boolean isMoreRequest;

    /**
     * 请求url参数
     * */
    public HashMap<String, String> paramMap;

    /**
     * 请求header
     * */
    public HashMap<String, String> headerMap;

    /**
     * Leaves method at 0, which equals GET, and both maps null; NDHelper uses this form only to
     * label the diagnosis result with its domain.
     */
    public NDUrlInfo(String url){
       this.url=url;
    }

    public NDUrlInfo(String url, boolean isMoreRequest){
        this(NDMethodType.GET,url,isMoreRequest,null,null);
    }
    public NDUrlInfo(int method, String url, boolean isMoreRequest){
        this(method,url,isMoreRequest,null,null);
    }

    /**
     * The map given here becomes paramMap, and headerMap stays null, because the five-argument
     * constructor takes headers before params.
     */
    public NDUrlInfo(int method, String url, boolean isMoreRequest, HashMap<String, String> paramMap){
        this(method,url,isMoreRequest,null,paramMap);
    }

    public NDUrlInfo(int method, String url, boolean isMoreRequest, HashMap<String, String> headerMap, HashMap<String, String> paramMap){
        this.method               = method;
        this.url                  = url;
        this.isMoreRequest        = isMoreRequest;
        this.headerMap            = headerMap;
        this.paramMap             = paramMap;
    }
}
