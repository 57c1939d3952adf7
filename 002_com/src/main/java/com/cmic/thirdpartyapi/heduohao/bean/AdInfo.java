/*
 * Holds one ad entry in the shape fastjson reads and writes: each annotated field is stored under
 * the key named in its @JSONField, and every field is public with a plain getter and setter, so
 * code may use either route. AdRequestInfo carries a list of these in its imp field. All values
 * are kept as Strings, including numeric codes such as resourceType and sortId; only resID is an
 * int. Serializable lets an instance pass through Java serialization whole.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdInfo implements Serializable {

    /**
     * banner资源ID
     */
    @JSONField(name = "impId")
    public String impId;
    /**
     * 广告平台的广告代码
     */
    @JSONField(name = "code")
    public String code;
    /**
     * adx交易广告代码
     */
    @JSONField(name = "adm")
    public String adm;
    /**
     * 点击跳转链接
     */
    @JSONField(name = "clickUrl")
    public String clickUrl;
    /**
     * 广告标题
     */
    @JSONField(name = "title")
    public String title;
    /**
     * 广告详情信息
     */
    @JSONField(name = "content")
    public String content;

    /**
     * 投放到ADX的买方账户ID
     */
    @JSONField(name = "buyerid")
    public String buyerid;
    /**
     * 是否显示第三方分享
     * 0：否
     * 1：是
     */
    @JSONField(name = "shareType")
    public String shareType;
    /**
     * 在线活动ID
     */
    @JSONField(name = "activityId")
    public String activityId;
    /**
     * 媒体位ID
     */
    @JSONField(name = "medId")
    public String medId;
    /**
     * 栏位id，标识广告的位置范围
     */
    @JSONField(name = "tagId")
    public String tagId;

    /**
     * 返回资源类型：
     * 0 图片
     * 1 视频
     * 2 html
     * 3 json字符串
     */
    @JSONField(name = "resourceType")
    public String resourceType;

    /**
     * 返回广告顺序，从0依次递增
     */
    @JSONField(name = "sortId")
    public String sortId;

    //后台预留监测上报数据的字段，可用JSONObject包含多个URL和对应上报参数
    /**
     * 展示监测信息
     */
    @JSONField(name = "showMonitorConfig")
    public String showMonitorConfig;

    /**
     * 点击监测信息
     */
    @JSONField(name = "clickMonitorConfig")
    public String clickMonitorConfig;


    /**
     * 用户行为操作类型，id号001,文件类型：png/svg<br/>
     * 跳转类型：<br/>	type 1:跳转到webview<br/>	type 2:跳转到appview<br/>	type 3:跳转到在线</p>
     */
    public String actionClick;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBuyerid() {
        return buyerid;
    }

    public void setBuyerid(String buyerid) {
        this.buyerid = buyerid;
    }

    /**
     * Returns the raw String, so checking for the value 1 listed above means comparing with "1". A
     * missing key leaves null here, which must be handled before any comparison.
     */
    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * resourceType is text too, so a check for video compares against "1". A missing key leaves
     * null rather than 0.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * sortId is a String, so ordering entries by it as text puts "10" before "2". Numeric order
     * needs the value parsed first.
     */
    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    /**
     * The monitor configs arrive as plain text. Any URLs and report parameters inside must be
     * parsed from this String by the caller.
     */
    public String getShowMonitorConfig() {
        return showMonitorConfig;
    }

    public void setShowMonitorConfig(String showMonitorConfig) {
        this.showMonitorConfig = showMonitorConfig;
    }

    public String getClickMonitorConfig() {
        return clickMonitorConfig;
    }

    public void setClickMonitorConfig(String clickMonitorConfig) {
        this.clickMonitorConfig = clickMonitorConfig;
    }

    public String getActionClick() {
        return actionClick;
    }

    public void setActionClick(String actionClick) {
        this.actionClick = actionClick;
    }

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public int resID = 0;

}
