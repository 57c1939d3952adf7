/*
 * Request body pairing an auth code with an AdRequestInfo, which fastjson nests under the
 * adshowreq key; AdReportRequest sends the same type under adreportreq.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AdRequestInfo;

import java.io.Serializable;

/**
 * 广告展示
 */

public class AdInfoRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "adshowreq")
    public AdRequestInfo adRequest;

    /**
     * Explicit no-argument constructor, needed because the two-argument one suppresses Java's
     * default.
     */
    public AdInfoRequest() {
    }

    public AdInfoRequest(String authCode, AdRequestInfo adRequest) {
        this.authCode = authCode;
        this.adRequest = adRequest;
    }
}
