/*
 * Checks host names by passing each call to the default HttpsURLConnection verifier, so the result
 * always matches that verifier's.
 */
package com.belrovio.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 *  重写主机验证
 */

public class MyHostNameVerfier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
