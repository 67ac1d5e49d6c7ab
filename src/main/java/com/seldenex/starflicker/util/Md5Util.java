/*
 * Hashes the text and spells the digest out byte by byte. A null text throws NullPointerException
 * from getBytes.
 */
package com.seldenex.starflicker.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0-255, so -1 prints as ff, and %02x pads 10
                // to 0a, giving two digits per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The Java platform must support both MD5 and UTF-8, so callers get no checked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
