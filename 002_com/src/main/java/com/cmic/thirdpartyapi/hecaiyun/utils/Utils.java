package com.cmic.thirdpartyapi.hecaiyun.utils;

public class Utils {
    private Utils() {}

    /**
     * Throws a NPE if the given value is null.
     * 
     * @param value
     *            value to be checked.
     * @param message
     *            the exception message.
     */
    public static void checkNotNull(Object value, String message) {
        // Only null is rejected; empty strings and other values pass unchanged.
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
