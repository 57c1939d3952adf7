/*
 * Request body sending a tariff id for one sub phone with the auth code, under the keys authcode,
 * tariffid and subphone.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 换档
 */

public class ChangeTariffRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "tariffid")
    public String tariffId;
    @JSONField(name = "subphone")
    public String subPhone;
}
