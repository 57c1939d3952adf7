/*
 * Carries one alarm record as fastjson maps it, with every value a String, including times and the
 * cycle code. Most JSON keys are all lowercase (callednumber, clockid) while the Java fields are
 * camel case, so only the @JSONField names fix the wire format. clockState and createTime are the
 * exceptions whose keys keep camel case.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AlarmInfo implements Serializable {

    /**
     * Renaming a Java field here leaves the JSON untouched, but editing an annotation string
     * changes the key that is read and written.
     */
    @JSONField(name = "callednumber")
    public String calledNumber;//绑定号码

    @JSONField(name = "clockid")
    public String clockId;//闹钟ID

    @JSONField(name = "clocktitle")
    public String clockTitle;//标题

    @JSONField(name = "clocktime")
    public String clockTime;//闹钟时间

    @JSONField(name = "clockState")
    public String clockState;//闹钟状态

    @JSONField(name = "createTime")
    public String createTime;//闹钟创建时间

    /**
     * The cycle code stays text, so code that branches on it compares with "0" to "3". A missing
     * key gives null, not the one-off case "0".
     */
    @JSONField(name = "cycleidentifier")
    public String cycleIdentifier;//闹钟周期类型: 0：一次 1 : 每天 周期每天循环( 从当天开始，每日0点重置闹钟 ) 2： 每年循环(  从当年年开始 每年1月1日重置闹钟，默认使用公历年）3：每月循环每月最后一天，默认使用公历月，（6月号数是30就0:00 调用闹钟接口重置一次闹钟）

    @JSONField(name = "datealarm")
    public String dateAlarm;//分页时间


    /**
     * filePath and sign use the same keys as AlarmFileInfo, so the two classes can describe the
     * same upload pair.
     */
    @JSONField(name = "filePath")
    public String filePath;//语音文件上传路径

    @JSONField(name = "sign")
    public String sign;//语音文件上传凭证
    /**
     * The key customerid is lowercase while the field is customerId; only the annotation links the
     * two.
     */
    @JSONField(name = "customerid")
    public String  customerId;

    public String getCycleIdentifier() {
        return cycleIdentifier;
    }

    public void setCycleIdentifier(String cycleIdentifier) {
        this.cycleIdentifier = cycleIdentifier;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClockState() {
        return clockState;
    }

    public void setClockState(String clockState) {
        this.clockState = clockState;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getClockTitle() {
        return clockTitle;
    }

    public void setClockTitle(String clockTitle) {
        this.clockTitle = clockTitle;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getDateAlarm() {
        return dateAlarm;
    }

    public void setDateAlarm(String dateAlarm) {
        this.dateAlarm = dateAlarm;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
