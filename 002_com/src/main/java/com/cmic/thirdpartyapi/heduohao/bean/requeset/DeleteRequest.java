package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 申请退订; the number goes in the header as mcnnumber.
 */
public class DeleteRequest implements Serializable {
    /**
     * Sent under the key authcode, the only field of the body.
     */
    @JSONField(name = "authcode")
    public String authCode;
}
