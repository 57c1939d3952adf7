/*
 * Models the JSON sent for a sales-info query. It serializes as {"contractRoot":{"head":{apiId,
 * channelCode, reqTime, transactionId, sign},"body":{"phoneNo":...}}}. The JSONField names give
 * the wire keys. Header and body fields have no annotations, so they use their Java names.
 */
package com.cmic.thirdpartyapi.quanqiutong.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SalesInfoRequest implements Serializable {
    @JSONField(name = "contractRoot")
    public SalesInfoRoot root;

    /**
     * The no-argument constructors let JSON libraries create empty instances and set the public
     * fields afterwards.
     */
    public SalesInfoRequest() {

    }

    public SalesInfoRequest(SalesInfoRoot root) {
        this.root = root;
    }

    public static class SalesInfoRoot {
        @JSONField(name = "head")
        public Header header;
        @JSONField(name = "body")
        public Body body;

        public SalesInfoRoot() {

        }

        public SalesInfoRoot(Header header, Body body) {
            this.header = header;
            this.body = body;
        }
    }

    public static class Header implements Serializable {
        public String apiId;
        public String channelCode;
        public String reqTime;
        public String transactionId;
        public String sign;
    }

    public static class Body implements Serializable {
        public String phoneNo;
    }
}
