/*
 * Retrofit converter factory that handles only the response bodies of methods annotated with
 * SOEResponse. It unwraps them with one Gson instance shared by all its converters.
 */
package cn.alnora.soe.http;

import cn.alnora.network.http.BaseResponseConverter;
import cn.alnora.soe.annotation.SOEResponse;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 带 {@link SOEResponse} 的接口：拆开 SOE 服务的 {code, msg, data} 响应
 */
public class SOEConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static SOEConverterFactory create() {
        return new SOEConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof SOEResponse) {
                return new BaseResponseConverter<>(type, gson);
            }
        }
        // Returning null tells Retrofit to try the next registered converter factory, which is
        // what happens for unannotated methods.
        return null;
    }
}
