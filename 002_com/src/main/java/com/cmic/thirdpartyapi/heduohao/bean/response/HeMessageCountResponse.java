package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 消信之家 count of a number.
 */
public class HeMessageCountResponse implements Serializable {
    /**
     * The count arrives as text under yyxxnum.
     */
    @JSONField(name = "yyxxnum")
    public String count;
}
