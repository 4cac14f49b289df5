/*
 * Turns a text response body into a T object with fastjson and passes it to callbacks that
 * subclasses override. The target class comes from the constructor or, when absent, from the
 * subclass's generic superclass type. Parse exceptions, null parse results and transport failures
 * all end in onFailure(String).
 */
package com.norvivel.core.services.api;

import com.alibaba.fastjson.JSON;
import com.norvivel.core.utils.GenericsUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class HttpResponseHandler<T> extends TextHttpResponseHandler {

    /**
     * Null unless the Class constructor was used; resolved on the first success.
     */
    private Class cls;
    private Object[] params;

    public static final int SUCCESS_MESSAGE = 0;
    public static final int SUCCESS_MESSAGE_CACHE = 1;

    public HttpResponseHandler() {

    }

    public HttpResponseHandler(Class cls) {
        super();
        this.cls = cls;
    }

    /**
     * A single Class argument selects the constructor above instead, because that match is more
     * specific than varargs.
     */
    public HttpResponseHandler(Object... objects) {
        super();
        this.params = objects;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        TLog.log(response);
        // Needs a subclass with a concrete type argument, e.g. new HttpResponseHandler<User>(){}
        // resolves User.
        if (cls == null)
            cls = GenericsUtils.getSuperClassGenricType(getClass());
        T data;

        try {
            // True for List and any of its supertypes, including Object; the body is then parsed
            // as an array whose element class comes from GenericsUtils.
            if(cls.isAssignableFrom(List.class)) {
                data=(T) JSON.parseArray(response,GenericsUtils.getGenericValue(cls));
            } else {
                data = (T) JSON.parseObject(response, cls);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            onFailure(e.getMessage());
            return;
        }
        if (data == null) {
            onFailure("返回对象为空.");
        } else {
            // Set only when the varargs constructor stored extra values, which are passed back
            // unchanged.
            if( params!=null){
                onSuccess(statusCode, data,params);
            }else{
                onSuccess(statusCode, data);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        throwable.printStackTrace();
        onFailure(throwable.getMessage());
    }

    /**
     * Empty default callbacks; subclasses override the ones they need.
     */
    public void onFailure(String throwable) {

    }

    public void onSuccess(int statusCode, T data) {

    }

    public void onSuccess(int statusCode, T data, Object... params) {

    }

}
