/*
 * Request body with only the auth code and one sub phone, the same shape as SubPhoneInfoRequest.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReserveRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "subphone")
    public String subPhone;
}
