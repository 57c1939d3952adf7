/*
 * Each string field starts with a default value, so none of them begins as null: empty for most,
 * "0" for mStatus and "1" for mOnOff.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

public class TimingBean implements Serializable {

    public String mPhone = "";
    public String mFuHao = "";
    public String mOnTime = "";
    public String mOffTime = "";
    public String mDates = "";
    public String mStatus = "0";
    public String mOnOff = "1";

}
