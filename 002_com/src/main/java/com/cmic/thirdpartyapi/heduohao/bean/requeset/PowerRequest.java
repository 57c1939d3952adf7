/*
 * Request body sending one status string with the auth code; it has the same shape as
 * VoiceSwitchRequest and MessageSwitchRequest.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PowerRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "status")
    public String status;

}
