/*
 * Request body pairing an auth code with an AdRequestInfo under the adreportreq key; it matches
 * AdInfoRequest field for field except for that key name.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AdRequestInfo;

import java.io.Serializable;

public class AdReportRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "adreportreq")
    public AdRequestInfo adRequest;

    public AdReportRequest() {
    }

    public AdReportRequest(String authCode, AdRequestInfo adRequest) {
        this.authCode = authCode;
        this.adRequest = adRequest;
    }
}
