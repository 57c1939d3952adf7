package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A push message; type picks the dialog layout and visible "0" hides it.
 */
public class PushMessage implements Serializable {
    @JSONField(name = "activityid")
    public String activityId;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "link")
    public String link;

    /**
     * type and visible stay strings and must be compared as text.
     */
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "visible")
    public String visible;
}
