package com.cmic.thirdpartyapi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signature: the lower-case hex MD5 of the source text.
 */
public class SignUtils {

    /**
     * A null source fails inside the try and gives "".
     */
    public static String sign(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte unsigned with two digits, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
