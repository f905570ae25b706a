/*
 * Checks TLS certificate chains against a single X509Certificate given at construction. For
 * servers, a null stored certificate hands the chain to the platform's default trust manager;
 * otherwise only a non-empty chain whose first certificate equals the stored one passes. A failed
 * check throws CertificateException, which aborts the handshake.
 */
package com.belrovio.net;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 校验证书是否为预置证书
 */

public class MytrustManager implements X509TrustManager {

    X509Certificate certificate;

    public MytrustManager(X509Certificate cert){
        certificate=cert;
    }
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        if (!x509Certificates[0].equals(certificate)){
            throw new CertificateException("证书校验失败");
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // 未预置证书时使用系统默认校验
        if (certificate == null) {
            defaultTrustManager().checkServerTrusted(x509Certificates, s);
            return;
        }
        // Only the leaf at index 0 is compared, and X509Certificate.equals compares encoded forms,
        // so the rest of the chain is not examined.
        if (x509Certificates == null || x509Certificates.length == 0 || !x509Certificates[0].equals(certificate)){
            throw new CertificateException("证书校验失败");
        }
    }

    /**
     * Builds a TrustManagerFactory with the default algorithm, initialised with a null KeyStore so
     * that it uses the system trust store, and returns its first X509TrustManager; factory errors
     * are rethrown as CertificateException, and so is the case where no X509TrustManager is found.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((java.security.KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("证书校验失败");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        // An empty array tells peers that no particular issuers are preferred.
        return new X509Certificate[0];
    }


}
