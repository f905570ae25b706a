/*
 * Exposes one static string constant, cert, for certificate comparison code to read.
 */
package com.belrovio.net;

/**
 *  证书对比用
 */

public class Cert {
    public static final String cert="";
}
