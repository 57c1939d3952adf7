package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for a statistics event.
 */
public class StatisticsRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * The event id goes under id, beside authcode.
     */
    @JSONField(name = "id")
    public String id;
}
