/*
 * Request body for a sub phone's details, holding the auth code and the subphone string; it has
 * the same shape as ReserveRequest.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 号码详情
 */

public class SubPhoneInfoRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "subphone")
    public String subPhone;
}
