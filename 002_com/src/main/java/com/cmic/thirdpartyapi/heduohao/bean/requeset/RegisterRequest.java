package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for sending a login code; the phone number is encrypted.
 */
public class RegisterRequest implements Serializable {
    @JSONField(name = "phonenumber")
    public String phoneNumber;

    public RegisterRequest() {
    }

    /**
     * Takes the number already encrypted; nothing here encrypts it.
     */
    public RegisterRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
