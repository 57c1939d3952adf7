/*
 * Pairs a vice number with its status string; both public fields start null.
 */
package com.cmcc.numberportable.bean;

public class PersonalVice {

    /**
     * 副号码
     */
    public String number;

    public String status;
}
