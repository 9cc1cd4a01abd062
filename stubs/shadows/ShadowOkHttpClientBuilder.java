/*
 * Robolectric shadow for OkHttp's OkHttpClient.Builder.sslSocketFactory(SSLSocketFactory): on a phone,
 * OkHttp's Android platform finds the trust manager of the socket factory that the app hands it
 * (RetrofitHelper's NoSSLv3SocketFactory, through its delegate); on the JVM that runs the phone and
 * the tests, OkHttp's platform cannot, and refuses the factory. The shadow keeps the app's factory
 * and gives OkHttp the trust that the app's SSL context has (Communication.getSSLContext): the
 * certificate that ServerCrt hands out.
 * Installed by robolectric.properties: shadows=shadows.ShadowOkHttpClientBuilder,
 * instrumentedPackages=okhttp3
 */
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cn.obrivex.caapp.cmn.communication.ServerCrt;
import okhttp3.OkHttpClient;

@Implements(className = "okhttp3.OkHttpClient$Builder", isInAndroidSdk = false)
public class ShadowOkHttpClientBuilder {
    @RealObject
    private OkHttpClient.Builder real;

    @Implementation
    protected OkHttpClient.Builder sslSocketFactory(SSLSocketFactory factory) {
        return real.sslSocketFactory(factory, serverTrust());
    }

    private static X509TrustManager serverTrust() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(ServerCrt.getServerCrt().getBytes(StandardCharsets.UTF_8))));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
