/*
 * Describes one sub-number record as fastjson maps it. Each field's JSON key is fixed by its
 * @JSONField name, which often differs from the Java name, so renaming a field is harmless while
 * editing an annotation changes the key read and written. Every value is a String except
 * reserveTime, which is an int. All fields are public and also have a plain getter and setter that
 * read and write the same field.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubPhoneInfo implements Serializable {

    @JSONField(name = "subphone")
    public String subPhone;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "order")
    public String order;

    /**
     * The key is Alis with a capital A while the field is alis; output uses the annotation
     * spelling.
     */
    @JSONField(name = "Alis")
    public String alis;

    @JSONField(name = "business")
    public String business;

    @JSONField(name = "state")
    public String state;

    /**
     * timing1 and timing2 land in timingOne and timingTwo, so the digit suffix in a key becomes
     * One or Two in Java.
     */
    @JSONField(name = "timing1")
    public String timingOne;

    @JSONField(name = "timing2")
    public String timingTwo;

    @JSONField(name = "ontime")
    public String onTime;

    @JSONField(name = "offtime")
    public String offTime;

    @JSONField(name = "date")
    public String date;

    /**
     * ontime2, offtime2 and date2 form a second set beside ontime, offtime and date, and map to
     * the fields with the Two suffix.
     */
    @JSONField(name = "ontime2")
    public String onTimeTwo;

    @JSONField(name = "offtime2")
    public String offTimeTwo;

    @JSONField(name = "date2")
    public String dateTwo;

    @JSONField(name = "tariffid")
    public String tariffId;//资费ID

    @JSONField(name = "expiretime")
    public String expireTime;//到期时间

    @JSONField(name = "smrzflag")
    public String smrzFlag;//是否需要进行实名认证

    /**
     * The key ServIDToMod maps to the field serverModeId, so searching for either name alone
     * misses the other.
     */
    @JSONField(name = "ServIDToMod")
    public String serverModeId;//增值业务 服务业务ID

    /**
     * Stored as text, so a check for the value 1 compares with "1". A missing key leaves null.
     */
    @JSONField(name = "yyxxflag")
    public String yyxxFlag;//系统信息开关(是开通 如果yyxxflag为1则显示,否则不显示)

    @JSONField(name = "yyxxnum")
    public String yyxxNum;//系统消息接收号码

    /**
     * The key activityid is all lowercase, whereas AdInfo uses activityId for its own field.
     */
    @JSONField(name = "activityid")
    public String activityId;

    /**
     * reserveType is text as well, while the related reserveTime below is an int.
     */
    @JSONField(name = "reservetype")
    public String reserveType;//资费是否允许预约:0 不可以,不可以预约下个资费, 1 可以预约下个资费

    /**
     * As a primitive int, reserveTime reads as 0 when the key is absent, which matches the code
     * listed for not reservable this month. A value of 3 would mean reservable three months on.
     */
    @JSONField(name = "reserveTime")//可预约资费时间:
    public int reserveTime;//0,当月不可预约,/1,当月可预约/n,表示 n 月后可预约/-1 不限制时间

    public String getSubPhone() {
        return subPhone;
    }

    public void setSubPhone(String subPhone) {
        this.subPhone = subPhone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAlis() {
        return alis;
    }

    public void setAlis(String alis) {
        this.alis = alis;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTimingOne() {
        return timingOne;
    }

    public void setTimingOne(String timingOne) {
        this.timingOne = timingOne;
    }

    public String getTimingTwo() {
        return timingTwo;
    }

    public void setTimingTwo(String timingTwo) {
        this.timingTwo = timingTwo;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOnTimeTwo() {
        return onTimeTwo;
    }

    public void setOnTimeTwo(String onTimeTwo) {
        this.onTimeTwo = onTimeTwo;
    }

    public String getOffTimeTwo() {
        return offTimeTwo;
    }

    public void setOffTimeTwo(String offTimeTwo) {
        this.offTimeTwo = offTimeTwo;
    }

    public String getDateTwo() {
        return dateTwo;
    }

    public void setDateTwo(String dateTwo) {
        this.dateTwo = dateTwo;
    }

    public String getTariffId() {
        return tariffId;
    }

    public void setTariffId(String tariffId) {
        this.tariffId = tariffId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getSmrzFlag() {
        return smrzFlag;
    }

    public void setSmrzFlag(String smrzFlag) {
        this.smrzFlag = smrzFlag;
    }

    public String getServerModeId() {
        return serverModeId;
    }

    public void setServerModeId(String serverModeId) {
        this.serverModeId = serverModeId;
    }

    public String getYyxxFlag() {
        return yyxxFlag;
    }

    public void setYyxxFlag(String yyxxFlag) {
        this.yyxxFlag = yyxxFlag;
    }

    public String getYyxxNum() {
        return yyxxNum;
    }

    public void setYyxxNum(String yyxxNum) {
        this.yyxxNum = yyxxNum;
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

    /**
     * -1 means no limit while larger values count months, so a plain numeric comparison ranks -1
     * below 0 even though -1 is the least restrictive value.
     */
    public int getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(int reserveTime) {
        this.reserveTime = reserveTime;
    }
}
