/*
 * Retrofit converter factory that unwraps every response through BaseResponseConverter and encodes
 * request bodies with Gson. Both conversions share one Gson instance.
 */
package cn.alnora.network.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 响应经 BaseResponseConverter 拆包，请求体用 Gson
 */
public class BaseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static BaseConverterFactory create() {
        return new BaseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This method never returns null, so Retrofit stops here for every response type and never
        // asks any factory added after this one.
        return new BaseResponseConverter<>(type, gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
