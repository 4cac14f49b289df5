/*
 * Collects key-value pairs into a JSON object and wraps it as an application/json UTF-8 request
 * body.
 */
package cn.alnora.network.http;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON 请求体构建，值为 null 的参数不发送
 */
public class RequestBodyPost {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject params = new JSONObject();

        public Builder addParams(String key, Object value) {
            try {
                // A null value removes the key instead of storing it. A JSONException, for example
                // from a null key or a NaN, is printed and the pair is skipped. If the same key is
                // added twice, the last value is kept.
                params.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public RequestBody build() {
            return RequestBody.create(JSON, params.toString());
        }
    }
}
