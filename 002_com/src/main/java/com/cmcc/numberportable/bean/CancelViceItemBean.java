/*
 * Describes one number in a cancellation list: its status, the counts of contacts, calls and
 * messages tied to it, and two display flags. It also holds optional tariff, expiry, smrzFlag,
 * activity and reservation fields. The full constructor sets every field. The shorter constructor
 * delegates to it with null for the optional strings and 0 for reserveTime. compareTo orders rows
 * by ascending status.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

public class CancelViceItemBean implements Serializable, Comparable<CancelViceItemBean> {

    private int sequence;
    private String number;
    private String tariffID;
    private int status;
    private int contactCount;
    private int callCount;
    private int smsCount;
    private String smrzFlag;
    /**
     * isShowDeleteRecord and isShowDeleteGroup are boxed and may be null, and unboxing a null one
     * in a condition throws NullPointerException.
     */
    private Boolean isShowDeleteRecord;
    private Boolean isShowDeleteGroup;
    private String expireTime;

    /**
     * activityId, reserveType and reserveTime are left at null, null and 0 when the short
     * constructor is used.
     */
    private String activityId;
    private String reserveType;
    private int reserveTime;

    public String getSmrzFlag() {
        return smrzFlag;
    }

    public void setSmrzFlag(String smrzFlag) {
        this.smrzFlag = smrzFlag;
    }

    public String getTariffID() {
        return tariffID;
    }

    public void setTariffID(String tariffID) {
        this.tariffID = tariffID;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Parameter order differs from field order: expireTime, tariffID and smrzFlag come after the
     * two Boolean flags. Passing same-typed strings in field order would swap them without any
     * error.
     */
    public CancelViceItemBean(int sequence, String number, int status, int contactCount, int callCount, int smsCount, Boolean isShowDeleteRecord, Boolean isShowDeleteGroup, String expireTime, String tariffID, String smrzFlag, String activityId, String reserveType, int reserveTime) {
        this.sequence = sequence;
        this.number = number;
        this.status = status;
        this.contactCount = contactCount;
        this.callCount = callCount;
        this.smsCount = smsCount;
        this.isShowDeleteRecord = isShowDeleteRecord;
        this.isShowDeleteGroup = isShowDeleteGroup;
        this.expireTime = expireTime;
        this.tariffID = tariffID;
        this.smrzFlag = smrzFlag;
        this.activityId = activityId;
        this.reserveType = reserveType;
        this.reserveTime = reserveTime;
    }

    /** The V2 cancel list (model/CancelViceModel): status 0 active, 1 cancelled. */
    public CancelViceItemBean(int sequence, String number, int status, int contactCount, int callCount, int smsCount, Boolean isShowDeleteRecord, Boolean isShowDeleteGroup) {
        // Optional strings become null and reserveTime becomes 0, so readers of those fields must
        // handle the unset values.
        this(sequence, number, status, contactCount, callCount, smsCount, isShowDeleteRecord, isShowDeleteGroup, null, null, null, null, null, 0);
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    /**
     * The accessor keeps a lowercase c, so callers must use getcallCount and setcallCount exactly
     * as spelled.
     */
    public int getcallCount() {
        return callCount;
    }

    public void setcallCount(int callCount) {
        this.callCount = callCount;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getIsShowDeleteRecord() {
        return isShowDeleteRecord;
    }

    public void setIsShowDeleteRecord(Boolean isShowDeleteRecord) {
        this.isShowDeleteRecord = isShowDeleteRecord;
    }

    public Boolean getIsShowDeleteGroup() {
        return isShowDeleteGroup;
    }

    public void setIsShowDeleteGroup(Boolean isShowDeleteGroup) {
        this.isShowDeleteGroup = isShowDeleteGroup;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getReserveType() {
        return reserveType;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
    }

    public int getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(int reserveTime) {
        this.reserveTime = reserveTime;
    }

    @Override
    public int compareTo(CancelViceItemBean o) {
        // Uses an int difference, so status 0 against status 1 gives -1 and lower statuses sort
        // first. This holds while statuses stay small.
        return this.status-o.status;
    }
}
