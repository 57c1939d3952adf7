/*
 * Response parsing messagelist as an array of wrapper objects, each holding its PushMessage under
 * a message key rather than the message directly.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;

import java.io.Serializable;
import java.util.List;

public class PushMessageResponse implements Serializable {


    @JSONField(name = "messagelist")
    public List<PMessage> messages;


    public static class PMessage implements Serializable {

        @JSONField(name = "message")
        public PushMessage message;

    }

}
