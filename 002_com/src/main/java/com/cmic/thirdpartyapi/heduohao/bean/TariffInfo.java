package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One tariff of a vice number. fee is in fen ("1000" is 10 yuan).
 */
public class TariffInfo implements Serializable {
    @JSONField(name = "tariffid")
    public String tariffId;

    @JSONField(name = "fee")
    public String fee;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "activityid")
    public String activityId;

    @JSONField(name = "activityname")
    public String activityName;

    /**
     * Tariffs are the same when their id and activity are; the adapters use this to mark the
     * selected one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TariffInfo)) return false;
        TariffInfo that = (TariffInfo) o;
        // fee, description and activityName are ignored, so the same ids at different prices
        // compare equal.
        return eq(tariffId, that.tariffId) && eq(activityId, that.activityId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. A null field counts as 0, so a tariff with
        // both fields null hashes to 0.
        return (tariffId == null ? 0 : tariffId.hashCode()) * 31 + (activityId == null ? 0 : activityId.hashCode());
    }

    private static boolean eq(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }
}
