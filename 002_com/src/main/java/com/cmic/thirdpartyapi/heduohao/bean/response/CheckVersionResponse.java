/*
 * Version-check response holding the versionflag string and two VersionInfo entries, read from the
 * latest and force keys.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.VersionInfo;

import java.io.Serializable;

/**
 * 版本更新
 */

public class CheckVersionResponse implements Serializable {

    @JSONField(name = "versionflag")
    public String flag;
    @JSONField(name = "latest")
    public VersionInfo latest;
    @JSONField(name = "force")
    public VersionInfo force;

}
