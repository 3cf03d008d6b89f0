/*
 * X509 trust manager plugged into AntRTCWebsocketService's TLS context. Client chains pass with no
 * checks. Each server check builds a new default TrustManagerFactory and delegates to its first
 * trust manager.
 */
package com.alipay.antrtc.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts every client certificate; a server's certificate is checked by the platform's default
 * trust manager, against the system's trusted certificate authorities.
 */
public class TrustAllCertificates implements X509TrustManager {


    public static final Logger log = new Logger("TrustAllCertificates");

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates,
            // so each check reads them again.
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Failures while setting up the factory surface as CertificateException, which fails
            // the handshake just as a rejected chain would.
            throw new CertificateException(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // The empty array names no preferred issuers when a server asks for a client certificate.
        return new X509Certificate[0];
    }
}
