/*
 * Models a JSON reply in two nested parts: a Result with an id and a message, and a SubPhoneinfo
 * record whose every attribute, dates and flags included, is kept as a raw String. Gson's
 * @SerializedName annotations bind each JSON key to a field, so a key that differs on either side
 * just leaves the field null. The getters and setters only read and write fields; nothing is
 * parsed, checked or defaulted, and toString nests the parts' own toString output.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 副号信息获取接口，返回参数转bean类。
 */

public class RespSubInfoNew implements Serializable {

    /**
     * Stays null when the reply has no "result" key, so callers must null-check it before calling
     * getId or getMsg.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The key "subPhoneinfo" has a lowercase i and Gson matches it case-sensitively, so a reply
     * spelling it any other way leaves this field null.
     */
    @SerializedName("subPhoneinfo")
    private SubPhoneinfo subPhoneinfo;

    public SubPhoneinfo getSubPhoneinfo() {
        return subPhoneinfo;
    }

    public void setSubPhoneinfo(SubPhoneinfo subPhoneinfo) {
        this.subPhoneinfo = subPhoneinfo;
    }

    /**
     * Status block of the reply; id is text, not a number, so compare it with equals rather than
     * ==.
     */
    public static class Result{

        @SerializedName("id")
        private String id;
        @SerializedName("msg")
        private String msg;

        /**
         * Keeps a no-argument constructor for Gson and callers to create an empty object; adding a
         * constructor with parameters without keeping this one would remove it.
         */
        public Result(){}

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            // Wraps each value in single quotes, and a null field prints as the word null, e.g.
            // Result{id='null', msg='ok'}.
            return "Result{" +
                    "id='" + id + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }


    /**
     * Serializable on its own, so the record can be written with Java serialization apart from the
     * outer object.
     */
    public static class SubPhoneinfo implements Serializable {


        /**
         * subphone : 副号号码
         * type : 2
         * order : 61
         * Alis : 大哥
         * business : 0
         * state : 1
         * ontime : 9900-01-01 00:00:00
         * offtime : 9900-01-01 00:00:00
         * date : 2018-01-05 16:00:21
         * ontime2 : 1970年01月01日星期四
         * offtime2 : 1970年01月01日星期四
         * date2 : 2018年01月05日星期五
         * tariffid : TE0000295C06
         * expiretime : 2019年07月08日星期一
         * smrzflag : 1                       假设值： 0：还未办理过手机号实名认证
         *                                            1：已认证
         *                                            2：请重新认证
         * timing1 : 2018-06-03 11:38:04       拨打起始时间定时器
         * timing2 : 2018-06-03 11:38:04       拨打结束时间定时器
         */

        @SerializedName("subphone")
        private String subphone;
        /**
         * Numeric-looking values such as type, order, business and state arrive as strings;
         * callers must parse them, e.g. Integer.parseInt("61") for order, and expect
         * NumberFormatException on empty or non-numeric text.
         */
        @SerializedName("type")
        private String type;
        @SerializedName("order")
        private String order;
        /**
         * Unlike the other fields this one keeps the key's leading capital, and its accessors are
         * getAlis and setAlis.
         */
        @SerializedName("Alis")
        private String Alis;
        @SerializedName("business")
        private String business;
        @SerializedName("state")
        private String state;
        /**
         * Kept as unparsed text; code that needs a date must parse it with a pattern matching the
         * sample format above, e.g. "yyyy-MM-dd HH:mm:ss".
         */
        @SerializedName("ontime")
        private String ontime;
        @SerializedName("offtime")
        private String offtime;
        @SerializedName("date")
        private String date;
        /**
         * Per the samples above, these variants hold day-level text with a weekday and no time of
         * day, so they suit display rather than arithmetic.
         */
        @SerializedName("ontime2")
        private String ontime2;
        @SerializedName("offtime2")
        private String offtime2;
        @SerializedName("date2")
        private String date2;
        @SerializedName("tariffid")
        private String tariffid;
        @SerializedName("expiretime")
        private String expiretime;
        @SerializedName("smrzflag")
        private String smrzflag;
        @SerializedName("timing1")
        private String timing1;
        @SerializedName("timing2")
        private String timing2;

        /**
         * Same no-argument constructor rule as in Result: keep it if other constructors are added.
         */
        public SubPhoneinfo(){}

        public String getSmrzflag() {
            return smrzflag;
        }

        public void setSmrzflag(String smrzflag) {
            this.smrzflag = smrzflag;
        }

        public String getTiming1() {
            return timing1;
        }

        public void setTiming1(String timing1) {
            this.timing1 = timing1;
        }

        public String getTiming2() {
            return timing2;
        }

        public void setTiming2(String timing2) {
            this.timing2 = timing2;
        }

        public String getTariffid() {
            return tariffid;
        }

        public void setTariffid(String tariffid) {
            this.tariffid = tariffid;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public String getSubphone() {
            return subphone;
        }

        public void setSubphone(String subphone) {
            this.subphone = subphone;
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
            return Alis;
        }

        public void setAlis(String Alis) {
            this.Alis = Alis;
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

        public String getOntime() {
            return ontime;
        }

        public void setOntime(String ontime) {
            this.ontime = ontime;
        }

        public String getOfftime() {
            return offtime;
        }

        public void setOfftime(String offtime) {
            this.offtime = offtime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOntime2() {
            return ontime2;
        }

        public void setOntime2(String ontime2) {
            this.ontime2 = ontime2;
        }

        public String getOfftime2() {
            return offtime2;
        }

        public void setOfftime2(String offtime2) {
            this.offtime2 = offtime2;
        }

        public String getDate2() {
            return date2;
        }

        public void setDate2(String date2) {
            this.date2 = date2;
        }

        @Override
        public String toString() {
            // Built by hand over all seventeen fields in declaration order, so a new field shows
            // up in log output only if it is added here as well.
            return "SubPhoneinfo{" +
                    "subphone='" + subphone + '\'' +
                    ", type='" + type + '\'' +
                    ", order='" + order + '\'' +
                    ", Alis='" + Alis + '\'' +
                    ", business='" + business + '\'' +
                    ", state='" + state + '\'' +
                    ", ontime='" + ontime + '\'' +
                    ", offtime='" + offtime + '\'' +
                    ", date='" + date + '\'' +
                    ", ontime2='" + ontime2 + '\'' +
                    ", offtime2='" + offtime2 + '\'' +
                    ", date2='" + date2 + '\'' +
                    ", tariffid='" + tariffid + '\'' +
                    ", expiretime='" + expiretime + '\'' +
                    ", smrzflag='" + smrzflag + '\'' +
                    ", timing1='" + timing1 + '\'' +
                    ", timing2='" + timing2 + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Delegates to the nested toString methods; a missing part prints as null, e.g.
        // RespSubInfoNew{result=null, subPhoneinfo=SubPhoneinfo{...}}.
        return "RespSubInfoNew{" +
                "result=" + result +
                ", subPhoneinfo=" + subPhoneinfo +
                '}';
    }
}
