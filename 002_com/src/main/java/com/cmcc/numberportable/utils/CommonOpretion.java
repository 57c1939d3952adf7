/*
 * Holds a fixed set of fifteen four-digit string codes and answers whether a given code is one of
 * them, through a shared instance created on first use.
 */
package com.cmcc.numberportable.utils;

import java.util.HashMap;

public class CommonOpretion {
    private static CommonOpretion instance = null;
    private HashMap<String, String> map = new HashMap<String, String>();

    private CommonOpretion() {
        map.put("0001", "0");
        map.put("0002", "0");
        map.put("0003", "0");
        map.put("0004", "0");
        map.put("0005", "0");
        map.put("0006", "0");
        map.put("0007", "0");
        map.put("0008", "0");
        map.put("0009", "0");
        map.put("0010", "0");

        map.put("0014", "0");
        map.put("0015", "0");
        map.put("9000", "0");
        map.put("9999", "0");

        map.put("1016", "0");

    }

    public static CommonOpretion getInstance() {
        if (instance == null) {
            instance = new CommonOpretion();
        }
        return instance;
    }

    /**
     * Only the keys matter here, because checkKey never reads the stored "0" values; a null or
     * unlisted code returns false.
     */
    public boolean checkKey(String key) {
        return map.containsKey(key);
    }

}
