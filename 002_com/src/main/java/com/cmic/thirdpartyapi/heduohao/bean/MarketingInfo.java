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
     * negative. If either disporder is empty the pair counts as equal, so the ordering is not
     * transitive when some items lack a value. A value that is not numeric throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(MarketingInfo item) {
        if (TextUtils.isEmpty(this.disporder) || TextUtils.isEmpty(item.disporder)) {
            return 0;
        } else {
            return Integer.valueOf(item.disporder) - Integer.valueOf(this.disporder);
        }

    }
}
