package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for switching 消信之家.
 */
public class HeMessageSwitchRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * status is sent as text beside authcode.
     */
    @JSONField(name = "status")
    public String status;
}
