/*
 * Request body sending a tail number and a location id after the auth code; the ordinals fix the
 * JSON order as authcode, tailnum, locationid.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PoolNumberRequest implements Serializable {

    @JSONField(name = "authcode", ordinal = 1)
    public String authCode;
    @JSONField(name = "tailnum", ordinal = 2)
    public String tailNumber;
    @JSONField(name = "locationid", ordinal = 3)
    public String locationId;

}
