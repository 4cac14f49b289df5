/*
 * Collects request parameters in insertion order and renders them either as a URL-encoded query
 * string or as an OkHttp form body.
 */
package com.minobex.ns.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 请求参数：toString 为 URL 查询串，toBody 为表单
 */
public class RequestParams {

    /**
     * LinkedHashMap keeps the order of put calls, so the output lists parameters in that order. A
     * repeated key keeps its first position but takes the last value.
     */
    public final Map<String, Object> urlParams = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        // A null key or value is dropped rather than stored, so a missing value simply leaves that
        // parameter out.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public RequestBody toBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            try {
                // Key and value are both form-encoded as UTF-8, so the text "a b" becomes
                // text=a+b. A value that is not a string is converted with String.valueOf first.
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this wrapper only satisfies the checked
                // exception.
                throw new RuntimeException(e);
            }
        }
        return result.toString();
    }
}
