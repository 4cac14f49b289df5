/*
 * Plugs the evaluation component's HTTP settings into the shared repository setup: applyOptions
 * adds the header interceptor, an OkHttp configuration and a Retrofit converter factory to the
 * given builder. The OkHttp step reads SOEComponent's config only when it runs, so the config must
 * already be set for ignoreCertificate to take effect. DNS resolution and the event listener
 * factory are set on every client, whatever the config says.
 */
package cn.alnora.soe.config;

import android.content.Context;

import cn.alnora.repository.ConfigRepository;
import cn.alnora.repository.di.module.ClientModule;
import cn.alnora.repository.di.module.RepositoryConfigModule;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.http.SOEAliYunOkHttpDns;
import cn.alnora.soe.http.SOEConverterFactory;
import cn.alnora.soe.http.SOEHeaderInterceptor;
import cn.alnora.soe.http.SOEHttpEventListener;
import cn.alnora.soe.utils.SOESSLSocketUtils;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class SOERepositoryConfiguration implements ConfigRepository {

    @Override
    public int priority() {
        // This fixed value is what the repository framework receives as this configuration's
        // priority.
        return 5;
    }

    @Override
    public void applyOptions(Context context, RepositoryConfigModule.Builder builder) {
        builder.addInterceptor(new SOEHeaderInterceptor());
        builder.addOkhttpConfiguration(new ClientModule.OkhttpConfiguration() {
            @Override
            public void configOkhttp(Context context, OkHttpClient.Builder builder) {
                SOEComponent component = SOEComponent.getInstance();
                if (component != null && component.getConfig() != null && component.getConfig().ignoreCertificate) {
                    // The first trust manager is cast to X509TrustManager, so SOESSLSocketUtils
                    // must put an X509TrustManager first or the cast throws ClassCastException.
                    TrustManager[] trustManagers = SOESSLSocketUtils.getTrustManager();
                    // 创建SSLSocketFactory
                    builder.sslSocketFactory(SOESSLSocketUtils.getSSLSocketFactory(trustManagers),
                            (X509TrustManager) trustManagers[0]);
                    //  校验主机名的hostnameVerifier
                    builder.hostnameVerifier(SOESSLSocketUtils.getHostnameVerifier());
                }
                builder.dns(SOEAliYunOkHttpDns.getInstance(context));
                builder.eventListenerFactory(SOEHttpEventListener.FACTORY);
            }
        });
        builder.addRetrofitConfiguration(new ClientModule.RetrofitConfiguration() {
            @Override
            public void configRetrofit(Context context, Retrofit.Builder builder) {
                // Adds the component's converter factory to every Retrofit instance built with
                // this configuration.
                builder.addConverterFactory(SOEConverterFactory.create());
            }
        });
    }
}
