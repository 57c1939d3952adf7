/*
 * Carries a status object, the list of bound numbers as SubphoneList entries and a tip text;
 * result and subPhoneList are public and can be read without the getters.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * D2 - 获取账户绑定的主副卡信息接口，返回参数转bean类。
 */

public class RespUserInfo implements Serializable {

    public RespResult result;
    /**
     * Defaults to an empty list, so code iterating it gets zero entries, not a
     * NullPointerException, when the reply lacks the key.
     */
    public ArrayList<SubphoneList> subPhoneList = new ArrayList<>(0);
    /**
     * The JSON key is all lowercase; without this annotation Gson would look for "dialogTip" and
     * leave the field null.
     */
    @SerializedName(value = "dialogtip")
    private String dialogTip;

    public RespResult getResult() {
        return result;
    }

    public void setResult(RespResult result) {
        this.result = result;
    }

    public String getDialogTip() {
        return dialogTip;
    }

    public void setDialogTip(String dialogTip) {
        this.dialogTip = dialogTip;
    }

    public ArrayList<SubphoneList> getSubPhoneList() {
        return subPhoneList;
    }

    public void setSubPhoneList(ArrayList<SubphoneList> subPhoneList) {
        this.subPhoneList = subPhoneList;
    }

    @Override
    public String toString() {
        return "RespUserInfo{" +
                "result=" + result +
                ", subPhoneList=" + subPhoneList +
                ", dialogTip=" + dialogTip +
                '}';
    }
}
