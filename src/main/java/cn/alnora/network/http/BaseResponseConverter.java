/*
 * Retrofit converter that unwraps the server's JSON envelope into the requested type. The body is
 * read fully as a string and always closed; a success check picks the payload field, which is
 * returned raw for String or Object targets and parsed with Gson otherwise. Failure envelopes,
 * empty payloads and malformed JSON all surface as BaseIOException, which BaseDefaultObserver maps
 * to onError or to a null success.
 */
package cn.alnora.network.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BaseResponseConverter<T> implements Converter<ResponseBody, T> {
    private Type type;
    private Gson gson;

    public BaseResponseConverter(Type type, Gson gson) {
        this.type = type;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        type.toString();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = -1;
            boolean success = false;
            // A present code wins over success: {"code":2,"success":true} is a failure, while with
            // no code the boolean decides, and codes 0 and 1 both count as success.
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
            } else if (!jsonObject.isNull("success")) {
                success = jsonObject.getBoolean("success");
            }
            if (code == 0 || 1 == code || success) {
                String data = null;
                // Payload keys are tried in the order rs, value, data; a missing payload or one
                // that is empty, {} or [] throws with STATUS_CUSTOM_SUCCESS_CODE, e.g.
                // {"code":0,"data":[]}.
                if (!jsonObject.isNull("rs")) {
                    data = jsonObject.getString("rs");
                } else if (!jsonObject.isNull("value")) {
                    data = jsonObject.getString("value");
                } else if (!jsonObject.isNull("data")) {
                    data = jsonObject.getString("data");
                } else {
                    throw new BaseIOException(" data empty ", BaseDefaultObserver.STATUS_CUSTOM_SUCCESS_CODE);
                }

                if (TextUtils.isEmpty(data) || data.equals("{}") || data.equals("[]")) {
                    throw new BaseIOException(" data empty ", BaseDefaultObserver.STATUS_CUSTOM_SUCCESS_CODE);
                }

                if (type == String.class || type == Object.class) {
                    @SuppressWarnings("unchecked") T stringResult = (T) data;
                    return stringResult;
                } else {
                    return gson.fromJson(data, type);
                }
            } else {
                String errorMsg = null;
                /**
                 * 服务器返回msg key到底是什么？
                 */
                if (jsonObject.isNull("msg")) {
                    if (jsonObject.isNull("message")) {
                        if (!jsonObject.isNull("info")) {
                            errorMsg = jsonObject.getString("info");
                        }
                    } else {
                        errorMsg = jsonObject.getString("message");
                    }
                } else {
                    errorMsg = jsonObject.getString("msg");
                }
                throw new BaseIOException(errorMsg, code);
            }
        } catch (JSONException exp) {
            // Malformed JSON or a non-numeric code ends here, with no business code set on the
            // exception.
            throw new BaseIOException(exp.getMessage());
        } finally {
            value.close();
        }

    }
}
