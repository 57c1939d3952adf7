package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for the code login; the phone number is encrypted, the code is sent as given.
 */
public class LoginRequest implements Serializable {
    @JSONField(name = "phonenumber")
    public String phoneNumber;

    /**
     * Named password here but sent as dynapwd.
     */
    @JSONField(name = "dynapwd")
    public String password;
}
