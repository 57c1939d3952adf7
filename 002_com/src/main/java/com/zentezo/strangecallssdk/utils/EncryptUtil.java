/*
 * Reversibly wraps a string: Base64, then a fixed prefix and suffix, then Base64 again, and
 * deciphering undoes those steps in reverse. DEFAULT encoding adds line breaks, which end up
 * inside the wrapper.
 */
package com.zentezo.strangecallssdk.utils;

import android.util.Base64;

public class EncryptUtil {

    public static String encryption(String key) {
        key = new String(Base64.encode(key.getBytes(), android.util.Base64.DEFAULT));
        key = new StringBuilder().append("phonemark").append(key).append("sdk").toString();
        key = new String(android.util.Base64.encode(key.getBytes(), android.util.Base64.DEFAULT));
        return key;
    }

    public static String deciphering(String key) {
        key = new String(Base64.decode(key.getBytes(), android.util.Base64.DEFAULT));
        // Strip the "phonemark" prefix and "sdk" suffix added by encryption()
        key = key.substring(9, key.length() - 3);
        key = new String(android.util.Base64.decode(key.getBytes(), android.util.Base64.DEFAULT));
        return key;
    }


}
