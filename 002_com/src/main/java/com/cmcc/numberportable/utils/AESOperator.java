package com.cmcc.numberportable.utils;

/**
 * 应用里用的 AES 加密：交给 SDK 的 AESOperator，加密失败时返回 null
 */
public class AESOperator {
    private static final AESOperator instance = new AESOperator();

    public static AESOperator getInstance() {
        return instance;
    }

    /**
     * Any exception from the SDK is printed and turned into null, so callers must check the result
     * for null.
     */
    public String encrypt(String input) {
        try {
            return com.dorvonor.issac_globaldht_ndk.ndk.AESOperator.getInstance().encrypt(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
