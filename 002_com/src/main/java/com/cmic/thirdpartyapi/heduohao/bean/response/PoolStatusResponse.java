/*
 * Response mapping the poolstatus JSON array onto a list of PoolNumberItem objects; the Java name
 * poolNumber differs from that key.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.PoolNumberItem;

import java.io.Serializable;
import java.util.List;

public class PoolStatusResponse implements Serializable {

    @JSONField(name = "poolstatus")
    public List<PoolNumberItem> poolNumber;
}
