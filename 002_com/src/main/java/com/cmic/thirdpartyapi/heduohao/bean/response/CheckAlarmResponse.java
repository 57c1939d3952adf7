package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Alarms stored for the number.
 */
public class CheckAlarmResponse implements Serializable {
    /**
     * Null, not empty, when alarmlist is absent.
     */
    @JSONField(name = "alarmlist")
    public List<AlarmInfo> alarmList;
}
