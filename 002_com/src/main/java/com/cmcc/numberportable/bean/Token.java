/*
 * Holds a token result that fastjson fills by mapping the JSON keys resultCode, resultString,
 * token, passid and simId onto these public fields; toString renders all five, quoting the three
 * strings.
 */
package com.cmcc.numberportable.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Token result parsed from the JSON response.
 */
public class Token {
    @JSONField(name = "resultCode")
    public int code;
    @JSONField(name = "resultString")
    public String message;
    @JSONField(name = "token")
    public String token;
    @JSONField(name = "passid")
    public String passId;
    @JSONField(name = "simId")
    public int simId;

    @Override
    public String toString() {
        return "Token{" +
            "code=" + code +
            ", message='" + message + '\'' +
            ", token='" + token + '\'' +
            ", passId='" + passId + '\'' +
            ", simId=" + simId +
            '}';
    }
}
