/*
 * Response wrapper whose only content is the AdResponseInfo read from the adshowresp key;
 * AdReportResponse reads the same type from adreportresp.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AdResponseInfo;

import java.io.Serializable;

/**
 * 广告信息
 */

public class AdInfoResponse implements Serializable {

    @JSONField(name = "adshowresp")
    public AdResponseInfo adResponseInfo;
}
