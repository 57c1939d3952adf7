/*
 * Plain data holder pairing a thread_number string with an integer _id.
 */
package com.cmcc.numberportable.bean;

public class SmsThreadInfo {
    public String thread_number;
    public int _id;
}
