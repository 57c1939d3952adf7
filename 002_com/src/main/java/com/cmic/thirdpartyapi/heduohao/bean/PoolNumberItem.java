/*
 * Maps the JSON keys number and status onto two String fields with plain accessors; PoolNumberInfo
 * keeps a list of these. Status is raw text, so any test on it compares strings.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A single number in the pool together with its status string.
 */
public class PoolNumberItem implements Serializable {
    @JSONField(name = "number")
    public String number;
    @JSONField(name = "status")
    public String status;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
