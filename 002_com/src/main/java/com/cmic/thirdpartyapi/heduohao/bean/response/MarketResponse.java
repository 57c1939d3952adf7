/*
 * Response holding a list of MarketingInfo read from marketingactivitylist; the field has no
 * initializer, so it stays null unless that key is parsed.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;

import java.io.Serializable;
import java.util.List;

public class MarketResponse implements Serializable {

    @JSONField(name = "marketingactivitylist")
    public List<MarketingInfo> marketList;

}
