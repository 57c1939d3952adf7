/*
 * Request body with a token, a system string and a source id, written in ordinal order as
 * htxztoken, htxzos, sourceid; unlike most requests it has no authcode.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TokenLoginRequest implements Serializable {

    @JSONField(name = "htxztoken", ordinal = 1)
    public String token;
    @JSONField(name = "htxzos", ordinal = 2)
    public String system;
    @JSONField(name = "sourceid", ordinal = 3)
    public String sourceId;

}
