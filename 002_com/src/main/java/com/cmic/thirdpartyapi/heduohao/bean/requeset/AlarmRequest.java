/*
 * Request body combining an operationType string with a nested AlarmInfo and AlarmFileInfo, which
 * fastjson writes under alarmClock and file; it has no authcode field.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmFileInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;

import java.io.Serializable;

public class AlarmRequest implements Serializable {

    @JSONField(name = "operationType")
    public String operationType;
    @JSONField(name = "alarmClock")
    public AlarmInfo alarmClock;
    @JSONField(name = "file")
    public AlarmFileInfo alarmFile;
}
