/*
 * Offers three MD5 helpers. `encrypt` builds lowercase hex by hand from `MessageDigest` and
 * returns null if any exception occurs. `md5Hex` and `md5` delegate to Commons Codec and throw a
 * RuntimeException on null or empty input.
 */
package com.rensaza.wangan.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

    public static String  encrypt(String strSrc){
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // Uses the platform default charset, whereas the Codec string methods encode as UTF-8.
            byte[] bytes = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            // A 16-byte digest gives 32 hex characters.
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // `b` widens to a sign-extended int, so the mask is needed. Example: byte 0xA3
                // gives 0x0FFFFFFA & 0xf = 10 ('a'), then 3, giving "a3".
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(String data) {
        if (TextUtils.isEmpty(data)) {
            throw new RuntimeException("加密内容不能为空!");
        }
        return DigestUtils.md5Hex(data);
    }

    public static byte[] md5(String data) {
        if (TextUtils.isEmpty(data)) {
            throw new RuntimeException("加密内容不能为空!");
        }
        return DigestUtils.md5(data);
    }
}
