/*
 * Computes an HMAC-SHA256 of a string under a string key and returns it as lowercase hex, using
 * byteArrayToHexString to format the 32-byte result.
 */
package com.belrovio.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

//Sha256加密
public class Sha256Util {
    /**
     * 转换成16进制字符串
     * @param data
     * @return
     */
    public static String byteArrayToHexString(byte[] data){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; data!=null && i<data.length; i++){
            // Masking maps a signed byte to 0–255 and a lone digit gets a leading 0, so -1 → "ff"
            // and 10 → "0a"; null input gives "".
            int v = data[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1){
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toLowerCase();
    }

    /**
     * HmacSHA256加密
     * @param data
     * @param key
     * @return
     */
    public static String sha256_HMAC(String data, String key){
        String sha256_HMAC = "";
        try {
            Mac sha256 = Mac.getInstance("HmacSHA256");
            // getBytes uses the platform default charset for both key and data.
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256.init(secret_key);
            sha256_HMAC = byteArrayToHexString(sha256.doFinal(data.getBytes()));
            System.out.println(sha256_HMAC);
        } catch (Exception e) {
            System.out.println("Error HmacSHA256 ===========" + e.getMessage());
        }
        return sha256_HMAC;
    }

}
