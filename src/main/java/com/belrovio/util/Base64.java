package com.belrovio.util;

/**
 * Base64 text of the bytes on one line (no line breaks), as the request signatures need.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
