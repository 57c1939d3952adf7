/*
 * Maps a token response through fastjson. Each public field binds to the JSON key named in its
 * annotation; authType and resultCode are read as ints and the rest as strings.
 */
package com.cmcc.numberportable.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SsoToken {

    @JSONField(name = "token")
    public String token;
    @JSONField(name = "selectSim")
    public String selectSim;
    @JSONField(name = "openId")
    public String openId;
    @JSONField(name = "securityphone")
    public String securityphone;
    @JSONField(name = "authType")
    public int authType;
    @JSONField(name = "authTypeDes")
    public String authTypeDes;
    @JSONField(name = "resultCode")
    public int resultCode;
}
