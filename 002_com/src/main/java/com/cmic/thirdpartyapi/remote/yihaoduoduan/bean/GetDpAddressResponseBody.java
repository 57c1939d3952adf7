package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer with the address of the device portal.
 */
public class GetDpAddressResponseBody implements Serializable {
    /**
     * The annotation pins the key, so renaming the field keeps parsing.
     */
    @JSONField(name = "dpplusadd")
    public String dpplusadd;
}
