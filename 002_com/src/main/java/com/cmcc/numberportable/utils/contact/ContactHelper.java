package com.cmcc.numberportable.utils.contact;

/**
 * 联系人号码的分组
 */
public class ContactHelper {

    /**
     * 由原始号码得出所属的号码分组：经副号拨打的号码带"12583"+副号序号的前缀，如"1258321380000000"属副号2，
     * 其他号码属主号"0"
     */
    public static String subGroupIdFromOriginalNumber(String originalNumber) {
        // The prefix is six characters, so "> 6" requires at least one digit after it. A bare
        // "125831", a shorter number or null all fall to the main group "0".
        if (originalNumber != null && originalNumber.length() > 6) {
            if (originalNumber.startsWith("125831")) {
                return "1";
            } else if (originalNumber.startsWith("125832")) {
                return "2";
            } else if (originalNumber.startsWith("125833")) {
                return "3";
            }
        }
        return "0";
    }
}
