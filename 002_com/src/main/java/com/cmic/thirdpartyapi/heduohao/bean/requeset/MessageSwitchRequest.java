/*
 * Request body sending one status string with the auth code, under the keys authcode and status.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageSwitchRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "status")
    public String status;

}
