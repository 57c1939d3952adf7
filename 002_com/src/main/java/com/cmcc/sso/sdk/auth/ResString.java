/*
 * Holds SDK message strings and, once at class load, swaps each English value for its "_zh"
 * counterpart when the language check reports Chinese; getResultString then maps a status code to
 * whichever text is in place.
 */
package com.cmcc.sso.sdk.auth;

import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.LanguageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * SDK的string常量的定义
 */
public class ResString {
    public static transient String str_operation_cancel = "Operation canceled";
    public static transient String str_operation_cancel_zh = "用户取消操作";

    static {
        if (LanguageUtil.isChinese()) {
            LogUtil.debug("++++++++++ SDK Zh Environment...");
            /**
             * Replace the values of all the fields with 2 last letters be "_zh"
             * */
            Field[] fields = ResString.class.getDeclaredFields();
            // Each public static transient field without the "_zh" suffix needs a public field of
            // the same name plus "_zh"; for example str_operation_cancel receives the value of
            // str_operation_cancel_zh.
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                int fModifiers = fields[i].getModifiers();
                // The suffix check runs first, so the "_zh" fields, which also carry all three
                // modifiers, are never rewritten.
                if (fields[i].getName().endsWith("_zh")) continue;
                if (!Modifier.isStatic(fModifiers) || !Modifier.isPublic(fModifiers) || !Modifier.isTransient(fModifiers))
                    continue;
                try {
                    String realFieldName = fields[i].getName() + "_zh";
                    Field realField = ResString.class.getField(realFieldName);
                    Object fieldValue = realField.get(null);
                    fields[i].set(null, fieldValue);
                } catch (Exception e) {
                    LogUtil.error("[!!!IMPORTANT!!!] Language environment transform exception accured...");
                    LogUtil.error("FIELD NAME: " + fields[i].getName());
                }
            }

        } else {
            LogUtil.debug("++++++++++Non Zh Environment...");
        }
    }

    public static String getResultString(int status) {
        // Only 102301 is mapped; any other status yields null.
        switch (status) {
            case 102301:
                return str_operation_cancel;
            default:
                return null;
        }
    }
}
