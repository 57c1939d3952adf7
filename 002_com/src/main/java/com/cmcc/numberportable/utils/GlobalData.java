package com.cmcc.numberportable.utils;

import android.os.Build;

import com.cmcc.numberportable.bean.DialRecordData;

import java.util.HashMap;

/**
 * The program's shared values: those of util.GlobalData and the maps the later screens add.
 */
public class GlobalData extends com.cmcc.numberportable.util.GlobalData {

    /**
     * Read once, when the class loads.
     */
    public static final int VERSION_SDK_INT = Build.VERSION.SDK_INT;

    // 联系人id对应号码、姓名、头像、排序键
    public static HashMap<String, Object[]> contactsIdForNumberMap = new HashMap<String, Object[]>();
    // 号码对应的通话记录
    public static HashMap<String, DialRecordData> allCallMessageMap;
    // 联系人号码对应的副号
    private static HashMap<String, String> contactViceMap = new HashMap<String, String>();
    private static HashMap<String, String> mmContactViceMap = new HashMap<String, String>();

    public static HashMap<String, Object[]> getContactsIdForNumberMap() {
        return contactsIdForNumberMap;
    }

    public static HashMap<String, String> getContactViceMap() {
        return contactViceMap;
    }

    public static void setContactViceMap(HashMap<String, String> map) {
        // Replaces the reference. Code still holding the previous map keeps its old contents.
        contactViceMap = map;
    }

    public static HashMap<String, String> getMMContactViceMap() {
        return mmContactViceMap;
    }

    public static void setMMContactViceMap(HashMap<String, String> map) {
        mmContactViceMap = map;
    }

    /**
     * The number as dialed with the vice number of the given calling id: "0" is the main number
     * (the number itself), any other id puts "12583" and the id before the number.
     */
    public static String getVicePre(String callingId, String number) {
        // A null id is treated like "0", so the number is dialed as is.
        if (callingId == null || "0".equals(callingId)) {
            return number;
        }
        // No separator is added. With id "2" the result is the prefix, then "2", then the number.
        return VICE_NAMBER_CALL_PRE + callingId + number;
    }
}
