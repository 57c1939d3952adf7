/*
 * Request body sending one status string with the auth code, under the keys authcode and status,
 * like PowerRequest.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 短信语音开关
 */

public class VoiceSwitchRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "status")
    public String status;

}
