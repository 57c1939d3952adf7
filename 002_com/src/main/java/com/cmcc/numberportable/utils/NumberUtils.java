/*
 * Normalises phone numbers for comparison: cleanNumber keeps only digits and, unless told
 * otherwise, removes one leading 86, 086 or 0086, while cleanPrefix first removes a 125831, 125832
 * or 125833 prefix and then applies cleanNumber. Null or empty input is returned unchanged.
 */
package com.cmcc.numberportable.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {


    /**
     * 去除所有非数字字符
     *
     * @param number
     * @param fakeNumber
     * @return
     */
    public static String cleanNumber(String number, boolean fakeNumber) {
        if (!TextUtils.isEmpty(number)) {
            // 去除所有非数字字符
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(number);
            String newStr = m.replaceAll("");

            if (fakeNumber) {
                // 去除前缀(86、086或是0086)
                if (newStr.startsWith("86")) {
                    newStr = newStr.replaceFirst("86", "");
                } else if (newStr.startsWith("086")) {
                    newStr = newStr.replaceFirst("086", "");
                } else if (newStr.startsWith("0086")) {
                    newStr = newStr.replaceFirst("0086", "");
                }
            }

            number = newStr;
        }
        return number;
    }

    public static String cleanNumber(String number) {
        return cleanNumber(number, true);
    }

    /**
     * 去除非数字、副号码前缀125831/125832/125833
     *
     * @param friendNumber
     * @param fakeNumber
     * @return
     */
    public static String cleanPrefix(String friendNumber, boolean fakeNumber) {
        // Strings of six characters or fewer are returned exactly as given, without the digit
        // cleaning either.
        if (!TextUtils.isEmpty(friendNumber) && friendNumber.length() > 6) {
            String newStr = friendNumber;

            // 去除前缀(125831 或者 125832 或者 125833
            if (newStr.startsWith("125831")) {
                newStr = newStr.replaceFirst("125831", "");
            } else if (newStr.startsWith("125832")) {
                newStr = newStr.replaceFirst("125832", "");
            } else if (newStr.startsWith("125833")) {
                newStr = newStr.replaceFirst("125833", "");
            }

            // 去除所有非数字字符
            friendNumber = cleanNumber(newStr, fakeNumber);
        }
        return friendNumber;
    }

    public static String cleanPrefix(String friendNumber) {
        return cleanPrefix(friendNumber, true);
    }
}
