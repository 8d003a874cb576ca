package com.jd.ads.commons;

/**
 * Base64 of the RSA key and ciphertext, on the JDK's own codec so that RSACoder also runs on a
 * plain JVM.
 */
public class Base64 {

    /**
     * The key text is broken into lines with "\r"; the MIME decoder passes over such breaks.
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
