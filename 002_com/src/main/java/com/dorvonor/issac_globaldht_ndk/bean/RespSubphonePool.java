/*
 * Holds a status object, a list of number strings, a location name and a URL. The result and list
 * fields are public beside their get/set pairs, and with no @SerializedName here, Gson binds each
 * key by the exact field name.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * D5 - 可开通号码池接口，返回参数转bean类。
 */

public class RespSubphonePool implements Serializable {

    /**
     * Public, so code can read or replace it directly without going through setResult.
     */
    public RespResult result;
    /**
     * Starts as an empty list, so when the reply omits the key, loops over it run zero times
     * instead of failing on null; only setPoollist(null) or a direct assignment can make it null.
     */
    public ArrayList<String> poollist = new ArrayList<>(0);
    /**
     * The capital L is part of the key Gson matches; the setter below assigns without this because
     * its parameter name differs in case.
     */
    private String Locationname;
    private String preregisterurl;

    public String getPreregisterurl() {
        return preregisterurl;
    }

    public void setPreregisterurl(String preregisterurl) {
        this.preregisterurl = preregisterurl;
    }

    public String getLocationname() {
        return Locationname;
    }

    public void setLocationname(String locationname) {
        Locationname = locationname;
    }

    public RespResult getResult() {
        return result;
    }

    public void setResult(RespResult result) {
        this.result = result;
    }

    public ArrayList<String> getPoollist() {
        return poollist;
    }

    public void setPoollist(ArrayList<String> poollist) {
        this.poollist = poollist;
    }

    @Override
    public String toString() {
        return "RespSubphonePool{" +
                "result=" + result +
                ", poollist=" + poollist +
                ", Locationname='" + Locationname + '\'' +
                ", preregisterurl='" + preregisterurl + '\'' +
                '}';
    }
}
