/*
 * Response holding the clock id string returned under the clockid key.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddAlarmResponse implements Serializable {

    @JSONField(name = "clockid")
    public String clockId;

}
