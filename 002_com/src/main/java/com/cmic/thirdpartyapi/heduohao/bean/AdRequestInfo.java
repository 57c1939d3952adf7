/*
 * Top-level body of an ad request: fastjson writes identifier, device, user, site, eventType and
 * imp under the keys in their annotations. It nests device, user and site as objects and writes
 * imp as an array of AdInfo objects.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AdRequestInfo implements Serializable {

    @JSONField(name = "identifier")
    public String identifier;//请求唯一标识id

    @JSONField(name = "device")
    public AdDeviceInfo device;//设备信息

    @JSONField(name = "user")
    public AdUserInfo user;//用户信息


    @JSONField(name = "site")
    public AdSiteInfo site;//广告位信息


    /**
     * eventType is a primitive int, so a request that never sets it sends 0.
     */
    @JSONField(name = "eventType")
    public int eventType;

    /**
     * By fastjson's default, a null imp list is left out of the JSON, while an empty list is
     * written as [].
     */
    @JSONField(name = "imp")
    public List<AdInfo> imp;//请求参数

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public AdDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(AdDeviceInfo device) {
        this.device = device;
    }

    public AdUserInfo getUser() {
        return user;
    }

    public void setUser(AdUserInfo user) {
        this.user = user;
    }

    public AdSiteInfo getSite() {
        return site;
    }

    public void setSite(AdSiteInfo site) {
        this.site = site;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public List<AdInfo> getImp() {
        return imp;
    }

    public void setImp(List<AdInfo> imp) {
        this.imp = imp;
    }

}
