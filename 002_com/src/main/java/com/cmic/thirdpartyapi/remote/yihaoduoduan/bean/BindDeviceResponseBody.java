package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer to binding a device: the number the device got.
 */
public class BindDeviceResponseBody implements Serializable {
    /**
     * The annotation pins the key, so renaming the field keeps parsing.
     */
    @JSONField(name = "subphone")
    public String subPhone;
}
