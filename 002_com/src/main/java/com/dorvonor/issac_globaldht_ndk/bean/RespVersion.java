/*
 * Holds a status object and two UpdateInfo records, one under force and one under latest, exposed
 * both as public fields and through get/set pairs; nothing here compares versions or picks between
 * the records.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * D1 - 版本更新接口，返回参数转bean类。
 */

public class RespVersion implements Serializable {

    public RespResult result;
    /**
     * Either record is null when its key is absent from the reply, so check force and latest
     * separately before reading them.
     */
    public UpdateInfo force;
    public UpdateInfo latest;

    public RespResult getResult() {
        return result;
    }

    public void setResult(RespResult result) {
        this.result = result;
    }

    public UpdateInfo getForce() {
        return force;
    }

    public void setForce(UpdateInfo force) {
        this.force = force;
    }

    public UpdateInfo getLatest() {
        return latest;
    }

    public void setLatest(UpdateInfo latest) {
        this.latest = latest;
    }

    @Override
    public String toString() {
        return "RespVersion [result=" + result + ", force=" + force
                + ", latest=" + latest + "]";
    }
}
