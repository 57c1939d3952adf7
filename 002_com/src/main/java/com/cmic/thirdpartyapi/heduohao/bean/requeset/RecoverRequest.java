/*
 * Request body naming a sub phone plus a tariff type and a tariff id, all strings, sent with the
 * auth code under the tarifftype and tariffid keys.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RecoverRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "subphone")
    public String subPhone;
    @JSONField(name = "tarifftype")
    public String tariffType;
    @JSONField(name = "tariffid")
    public String tariffId;

}
