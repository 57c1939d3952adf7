package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 陌生号码的本地标记：号码和标记内容
 */
public class StrangerSignBean implements Serializable {
    private String number;
    private String signcontent;
    /** When the mark was made, in seconds; and its kind (1, a mark the user picked). */
    private long date;
    private int type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSigncontent() {
        return signcontent;
    }

    public void setSigncontent(String signcontent) {
        this.signcontent = signcontent;
    }

    /**
     * In seconds, not milliseconds: 1500000000000 ms from System.currentTimeMillis is stored as
     * 1500000000.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }
}
