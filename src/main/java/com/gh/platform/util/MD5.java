package com.gh.platform.util;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(byte[] source) {
        String s = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // Returns null if MD5 is unavailable. The result is always 32 lowercase hex chars.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // >>> on the sign-extended byte, then & 0xf, yields the high nibble. For example,
                // byte 0xAB gives "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getMD5(String src) {
        // Null input is hashed as an empty string. getBytes uses the default charset.
        String value = (src == null ? "" : src);
        return getMD5(value.getBytes());
    }
}
