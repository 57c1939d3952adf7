package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Login result. header is not in the body: it is copied from the X-EBAPP-AUTH response header.
 */
public class LoginResponse implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    @JSONField(name = "phonenumber")
    public String phoneNumber;

    /**
     * Null after parsing until the header value is copied in.
     */
    public String header;
}
