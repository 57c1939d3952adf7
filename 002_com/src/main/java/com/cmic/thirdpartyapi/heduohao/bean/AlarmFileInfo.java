/*
 * Pairs a sign with a file path under the JSON keys sign and filePath, the same keys AlarmInfo
 * uses for its own pair.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AlarmFileInfo implements Serializable {
    @JSONField(name = "sign")
    public String sign;
    @JSONField(name = "filePath")
    public String filePath;

    public AlarmFileInfo() {
    }

    /**
     * Takes sign first, then filePath. Both are Strings, so a call with the arguments swapped
     * still compiles.
     */
    public AlarmFileInfo(String sign, String filePath) {
        this.sign = sign;
        this.filePath = filePath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
