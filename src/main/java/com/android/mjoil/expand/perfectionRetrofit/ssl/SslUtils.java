/*
 * Builds TLS pieces pinned to the app's own trust: a socket factory whose only trust anchors are
 * certificates loaded from raw resources, and a host name verifier restricted to a fixed list.
 */
package com.android.mjoil.expand.perfectionRetrofit.ssl;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS set-up that trusts only the given certificates and hosts.
 */
public class SslUtils {

    /**
     * A socket factory trusting only the X.509 certificates in the given raw resources.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, int[] certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; entries cannot be set before load is
            // called.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                // Each resource is closed in finally, even when it is not a valid certificate.
                InputStream in = context.getResources().openRawResource(certificates[i]);
                try {
                    Certificate certificate = certificateFactory.generateCertificate(in);
                    // The index is the alias, so every certificate gets a distinct entry and none
                    // overwrites another.
                    keyStore.setCertificateEntry(String.valueOf(i), certificate);
                } finally {
                    in.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Only the certificates in this store become trust anchors; the system's CAs are not
            // included.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the null random uses
            // the default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as a missing resource or a bad certificate, becomes an unchecked
            // exception, so the client cannot be built without its trust set.
            throw new IllegalStateException("SSL set-up failed", e);
        }
    }

    /**
     * A verifier accepting only the given host names.
     */
    public static HostnameVerifier getHostnameVerifier(final String[] hosts) {
        final List<String> allowed = Arrays.asList(hosts);
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Exact, case-sensitive match against the list; the session is not consulted.
                return allowed.contains(hostname);
            }
        };
    }
}
