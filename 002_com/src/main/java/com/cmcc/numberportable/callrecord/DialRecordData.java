/*
 * Serializable record for one call-log row, built by CallRecordManager1.getAllCallRecordByOneNum
 * and sorted by its IntegerComparator on personName and recordTime.
 */
package com.cmcc.numberportable.callrecord;

import java.io.Serializable;

public class DialRecordData implements Serializable {
    private static final long serialVersionUID = -590531195901307239L;

    /** 号码 */
    private String phoneNum;

    /** 姓名 */
    private String personName;

    /** 拨打类型 */
    private int callType;

    /** 通话时间 */
    private String recordTime;

    private int callDuration;

    /**
     * Text of the row's _id column.
     */
    private String callId;

    /**
     * Number exactly as stored in the call log, before ContactUtil.getNumber.
     */
    private String orginNum;

    public String getOrginNum() {
        return orginNum;
    }

    public void setOrginNum(String orginNum) {
        this.orginNum = orginNum;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    /**
     * Stores every argument unchanged; phoneNum is normalised later, in getPhoneNum.
     */
    public DialRecordData(String phoneNum, String personName, int callType,
            String recordTime, int callDuration, String callId, String orginNum) {
        super();
        this.phoneNum = phoneNum;
        this.personName = personName;
        this.callType = callType;
        this.recordTime = recordTime;
        this.callDuration = callDuration;
        this.callId = callId;
        this.orginNum = orginNum;
    }

    /**
     * Removes spaces and hyphens and writes the result back into the field, so a later toString
     * shows the stripped form; e.g. "138-0013 8000" becomes "13800138000". A null phoneNum throws
     * NullPointerException.
     */
    public String getPhoneNum() {
        phoneNum = phoneNum.replace(" ", "");

        phoneNum = phoneNum.replace("-", "");

        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Decimal text that IntegerComparator parses with Long.valueOf.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        // Omits callDuration, callId and orginNum.
        return "DialRecordData [phoneNum=" + phoneNum + ", personName="
                + personName + ", callType=" + callType + ", recordTime="
                + recordTime + "]";
    }

}
