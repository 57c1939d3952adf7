package com.cmcc.aoe.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Encoding of the values the client stores (database columns, settings, the passkey) and the
 * digests it sends. Values are stored Base64-encoded; setting names are replaced by their MD5.
 */
public class CipherUtil {

    public static String encode(String value) throws Exception {
        // NO_WRAP keeps the stored value on one line. UTF-8 is used on both sides, so
        // decode(encode(s)) gives back s.
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String decode(String value) throws Exception {
        // Text that is not valid Base64 throws, and callers must handle it.
        return new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8");
    }

    public static String encrypt(String value) throws Exception {
        return encode(value);
    }

    public static String decrypt(String value) throws Exception {
        return decode(value);
    }

    /**
     * A stored setting name is always 32 hex characters, whatever the length of the key.
     */
    public static String encodeKey(String key) {
        return digest(key);
    }

    /** MD5 of the text, in hex. */
    public static String digest(String text) {
        return hashString(text, "MD5");
    }

    public static String hashString(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff gives two lowercase hex digits per byte, so -1 becomes "ff"
                // and an MD5 digest gives 32 characters. An unknown algorithm returns null.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
