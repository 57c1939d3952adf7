/*
 * Feedback request body carrying the idea text and a contact string after the auth code; the
 * ordinals fix the JSON order as authcode, idea, contact.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 反馈请求类
 */

public class FeedbackRequest implements Serializable {

    @JSONField(name = "authcode", ordinal = 1)
    public String authCode;
    @JSONField(name = "idea", ordinal = 2)
    public String idea;
    @JSONField(name = "contact", ordinal = 3)
    public String contact;

}
