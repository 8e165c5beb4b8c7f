/*
 * Computes MD5 digests as 32-character lowercase hex strings, from bytes or from a string.
 */
package com.gh.platform.util;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(byte[] source) {
        String result = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte digest[] = md.digest();
            char hexChars[] = new char[16 * 2];
            int k = 0;
            // An MD5 digest is always 16 bytes, and each byte becomes two hex chars. For example,
            // 0xAB (-85) gives 'a' from the high nibble and 'b' from the low one. The & 0xf drops
            // the sign bits that come from promoting the byte to int.
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                hexChars[k++] = hexDigits[b >>> 4 & 0xf];
                hexChars[k++] = hexDigits[b & 0xf];
            }
            result = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the digest fails, so callers should expect a possible null.
        return result;
    }

    public static String getMD5(String src) {
        // A null string is hashed as an empty string. getBytes() uses the platform default
        // charset, so text other than ASCII can hash differently across platforms.
        String value = (src == null ? "" : src);
        return getMD5(value.getBytes());
    }
}
