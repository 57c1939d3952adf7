package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A device (watch, pad ...) that shares the main number. status "0" is normal, "1" cancelling and
 * "2" paused; callstatus and voicemo are "on"/"off", remind is "1"/"0".
 */
public class Device implements Serializable {
    @JSONField(name = "subphone")
    public String subPhone;

    @JSONField(name = "alias")
    public String alias;

    @JSONField(name = "callstatus")
    public String callStatus;

    @JSONField(name = "voicemo")
    public String voiceMo;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "remind")
    public String remind;

    /**
     * Whether the card of this device is expanded in the list; not sent or stored.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isChecked;

    public boolean isDeviceDeleting() {
        return "1".equals(status);
    }

    public boolean isDevicePause() {
        return "2".equals(status);
    }

    public boolean isCallInEnabled() {
        return "on".equals(callStatus);
    }

    public boolean isCallOutEnabled() {
        return "on".equals(voiceMo);
    }

    public boolean isSmsRemindEnabled() {
        return "1".equals(remind);
    }

    /**
     * Same stored fields, same device; lets distinct() drop a re-read of an unchanged table.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Device)) return false;
        Device d = (Device) o;
        // String.valueOf lets null fields compare without a null check. isChecked is left out, so
        // expanding a card never changes equality.
        return String.valueOf(subPhone).equals(String.valueOf(d.subPhone))
                && String.valueOf(alias).equals(String.valueOf(d.alias))
                && String.valueOf(callStatus).equals(String.valueOf(d.callStatus))
                && String.valueOf(voiceMo).equals(String.valueOf(d.voiceMo))
                && String.valueOf(status).equals(String.valueOf(d.status))
                && String.valueOf(remind).equals(String.valueOf(d.remind));
    }

    @Override
    public int hashCode() {
        // Only subPhone is hashed. Equal devices always share it, so this agrees with equals.
        return String.valueOf(subPhone).hashCode();
    }
}
