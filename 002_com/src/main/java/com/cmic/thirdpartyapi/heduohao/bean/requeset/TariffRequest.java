package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for the tariff list of a location.
 */
public class TariffRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    @JSONField(name = "locationid")
    public String location;

    public TariffRequest() {
    }

    /**
     * authCode comes first, then the location id, which is sent as locationid.
     */
    public TariffRequest(String authCode, String location) {
        this.authCode = authCode;
        this.location = location;
    }
}
