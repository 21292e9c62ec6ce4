/*
 * Builds the process-wide Picasso singleton on top of an OkHttp downloader. When the application
 * reports cert mode, it first installs a TLS setup whose trust manager and hostname verifier
 * delegate to the platform defaults. If a security provider step throws, the exception is reported
 * and Picasso is still built with the plain client. Picasso refuses to set its singleton a second
 * time, so this must run once, before any other code obtains the default instance.
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;

import com.milelor.athmovil.android.AppManager;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class PicassoInitializer {
    public static void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            if (AppManager.getApplicationInstance().isCertMode()) {
                // Create a trust manager that validates server certificate chains against the platform defaults
                final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                tmf.init((KeyStore) null);
                // Only the first trust manager returned is used, cast to the X509 type.
                final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                           String authType) {
                            }

                            @Override
                            public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                           String authType) throws CertificateException {
                                // Both validation of the server chain and the accepted-issuer list
                                // are delegated to the default manager.
                                defaultTrustManager.checkServerTrusted(chain, authType);
                            }

                            @Override
                            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                                return defaultTrustManager.getAcceptedIssuers();
                            }
                        }
                };

                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

                final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                // OkHttp is given the same trust manager that the SSLContext was initialised with,
                // taken from the first array element.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);

                // Hostname checks are delegated to HttpsURLConnection's default verifier.
                builder.hostnameVerifier(((hostname, session) -> {
                    return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }));
            }
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            AppManager.submitException(e);
        }

        Picasso.Builder builderP = new Picasso.Builder(context);
        builderP.downloader(new OkHttp3Downloader(builder.build()));
        Picasso.setSingletonInstance(builderP.build());
    }
}
