package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's string helper (SDK core not in the tree).
 */
class WTStringUtils {
    static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
