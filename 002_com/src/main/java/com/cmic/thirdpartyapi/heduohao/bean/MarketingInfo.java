package com.cmic.thirdpartyapi.heduohao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Marketing activity. It is Comparable by disporder so that lists can be sorted.
 */
public class MarketingInfo implements Serializable, Comparable<MarketingInfo> {

    @JSONField(name = "id")
    public String marketId;//营销ID

    @JSONField(name = "activitytype")
    public String marketType;//营销类型

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "iconurl")
    public String iconUrl;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "disporder")
    public String disporder;

    @JSONField(name = "linktype")
    public String linkType;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "fromtime")
    public String startTime;

    @JSONField(name = "totime")
    public String endTime;

    @JSONField(name = "subphone")
    public String subPhone;

    @JSONField(name = "limitation")//还能参与该营销活动数目
    public String limitation;

    @JSONField(name = "toSMRZ")
    public List<String> smrzList;

    @JSONField(name = "urlshare")//是否是第三方且可分享
    public String shareType;



    /**
     * Sorts in descending disporder order. For example, "5" comes before "2" because 2 minus 5 is
     * negative. Items with an empty disporder sort after those with a value and count as equal
     * to each other. A value that is not numeric throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(MarketingInfo item) {
        boolean thisEmpty = TextUtils.isEmpty(this.disporder);
        boolean itemEmpty = TextUtils.isEmpty(item.disporder);
        if (thisEmpty || itemEmpty) {
            return thisEmpty == itemEmpty ? 0 : (thisEmpty ? 1 : -1);
        } else {
            return Integer.valueOf(item.disporder) - Integer.valueOf(this.disporder);
        }

    }
}
