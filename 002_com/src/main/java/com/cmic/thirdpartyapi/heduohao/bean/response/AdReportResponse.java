/*
 * Response wrapper reading an AdResponseInfo from the adreportresp key, the counterpart of
 * AdInfoResponse's adshowresp.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AdResponseInfo;

import java.io.Serializable;

public class AdReportResponse implements Serializable {

    @JSONField(name = "adreportresp")
    public AdResponseInfo adResponseInfo;
}
