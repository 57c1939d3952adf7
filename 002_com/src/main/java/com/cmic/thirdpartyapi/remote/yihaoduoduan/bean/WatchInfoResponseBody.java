package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The watches that can be bound.
 */
public class WatchInfoResponseBody implements Serializable {
    /**
     * Null when the answer has no watchlist key, so check before iterating.
     */
    @JSONField(name = "watchlist")
    public List<WatchItem> watchList;

    /**
     * Static, so fastjson can build it without an outer instance.
     */
    public static class WatchItem implements Serializable {
        @JSONField(name = "watchid")
        public String watchId;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "packagename")
        public String packageName;
    }
}
