/*
 * Reroutes requests marked with a urlname header and watches their JSON replies for session status
 * codes. The header is removed before sending. A value of pep on an https URL swaps the scheme,
 * host and port for those of PepApp.getBaseUrl, keeping the path and query. Unmarked requests pass
 * through untouched.
 */
package net.landevex;

import com.dorlavio.core.foxitpep.PepApp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> values = request.headers("urlname");
        // Only the first urlname value is looked at.
        if (values != null && values.size() > 0) {
            builder.removeHeader("urlname");

            HttpUrl url = oldUrl;
            if ("pep".equals(values.get(0)) && oldUrl.isHttps()) {
                url = HttpUrl.parse(PepApp.getBaseUrl());
            }

            HttpUrl newUrl = oldUrl.newBuilder()
                    .scheme(url.scheme())
                    .host(url.host())
                    .port(url.port())
                    .build();
            Response response = chain.proceed(builder.url(newUrl).build());
            try {
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");
                // Reads a clone so the buffered bytes stay available to whoever consumes the
                // response later.
                String bodyStr = buffer.clone().readString(charset);
                JSONObject jsonObject = new JSONObject(bodyStr);
                // Two codes trigger PepApp.tokenExpired and one triggers unauthorized. A body that
                // is not JSON, lacks statusCode, or holds a non-string there throws into the empty
                // catch. Either way the response is returned unchanged.
                String statusCode = (String) jsonObject.get("statusCode");
                if ("501095".equals(statusCode) || "501096".equals(statusCode)) {
                    PepApp.tokenExpired();
                } else if ("500404".equals(statusCode)) {
                    PepApp.unauthorized();
                }
            } catch (Exception e) {

            }

            return response;
        }

        return chain.proceed(request);
    }
}
