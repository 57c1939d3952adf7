/*
 * Version-check request body; fastjson writes authcode first and reso second because of the
 * ordinal values.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 检查更新请求类
 */

public class CheckVersionRequest implements Serializable {

    @JSONField(name = "authcode", ordinal = 1)
    public String authCode;
    @JSONField(name = "reso", ordinal = 2)
    public String resolution;

}
