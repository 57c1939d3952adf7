package com.cmic.thirdpartyapi.heduohao.bean;

import java.io.Serializable;

/**
 * A pool number as the pool list shows it: the number, its status, and whether it came from the
 * tail-number pool.
 */
public class StatusInfo implements Serializable {
    /**
     * No setters and no JSON names: built in code through the constructor and not changed after.
     */
    private String number;
    private String status;
    private boolean tailMatched;

    public StatusInfo(String number, String status, boolean tailMatched) {
        this.number = number;
        this.status = status;
        this.tailMatched = tailMatched;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public boolean isTailMatched() {
        return tailMatched;
    }
}
