/*
 * Request body with six string fields, including the auth code; several Java names differ from
 * their JSON keys, so match fields by the annotation.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BindSubPhoneRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    /**
     * Written as servidtomod, not mode.
     */
    @JSONField(name = "servidtomod")
    public String mode;
    @JSONField(name = "tariffid")
    public String tariffId;
    @JSONField(name = "invitedphone")
    public String invitedNumber;
    @JSONField(name = "subphone")
    public String subPhone;
    @JSONField(name = "activityid")
    public String activityId;
}
