package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer to the app check: checkresult "0" means the app may be used.
 */
public class AppCheckResponseBody implements Serializable {
    /**
     * Kept as text, so compare with "0" rather than parse it.
     */
    @JSONField(name = "checkresult")
    public String checkResult;
}
