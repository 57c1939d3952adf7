package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body for the marketing activities of the given types.
 */
public class MarketRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Sent as one activitytype string, not as a list.
     */
    @JSONField(name = "activitytype")
    public String activityType;
}
