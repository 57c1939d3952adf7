/*
 * Request body sending an alias string with the auth code, under the JSON keys authcode and alias.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AliasRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "alias")
    public String alias;
}
