/*
 * Supplies the trust manager and hostname verifier for SOE connections, reusing
 * EngineSSLSocketUtils.
 */
package cn.alnora.soe.utils;

import cn.alnora.clio.engine.utils.EngineSSLSocketUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 配置 ignoreCertificate 时使用的 SSL 设置，与 clio 引擎相同，照常校验证书与主机名
 */
public class SOESSLSocketUtils extends EngineSSLSocketUtils {

    /**
     * Server certificate checks are handed to the first trust manager from EngineSSLSocketUtils,
     * and its CertificateException propagates. The client check does nothing, and the accepted
     * issuer list is empty.
     */
    public static TrustManager[] getTrustManager() {
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                ((X509TrustManager) EngineSSLSocketUtils.getTrustManager()[0]).checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns the engine utility's verifier unchanged.
        return EngineSSLSocketUtils.getHostnameVerifier();
    }
}
