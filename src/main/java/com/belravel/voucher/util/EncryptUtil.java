/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as hex, 32 characters
 * in all.
 */
package com.belravel.voucher.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtil {

    // lower-case hex MD5 of the string
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // A negative byte still gives two digits, because the formatter treats it as unsigned:
            // -1 prints ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

}
