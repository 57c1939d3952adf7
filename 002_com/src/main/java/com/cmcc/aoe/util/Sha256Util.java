/*
 * Hashes a string with SHA-256 through CipherUtil.hashString, returning the empty string if
 * hashing throws.
 */
package com.cmcc.aoe.util;

/**
 * SHA256工具类
 */
public class Sha256Util {
    public static String sha256(String str) {
        String sha256 = "";
        try {
            sha256 = CipherUtil.hashString(str, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha256;
    }
}
