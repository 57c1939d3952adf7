/*
 * Request body sending a status string for one sub phone with the auth code; the keys are
 * authcode, subphone and status.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CallReminderRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "subphone")
    public String subPhone;
    @JSONField(name = "status")
    public String status;

}
