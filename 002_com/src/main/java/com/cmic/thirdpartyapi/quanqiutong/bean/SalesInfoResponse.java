package com.cmic.thirdpartyapi.quanqiutong.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of the sales-info query, in the same contractRoot/head/body envelope as the request.
 */
public class SalesInfoResponse implements Serializable {
    /**
     * Only contractRoot, head and body are renamed; the inner fields use their own names as JSON
     * keys.
     */
    @JSONField(name = "contractRoot")
    public Root root;

    public static class Root implements Serializable {
        @JSONField(name = "head")
        public Header header;
        @JSONField(name = "body")
        public Body body;
    }

    public static class Header implements Serializable {
        public String transactionId;
        public String respCode;
        public String respDesc;
    }

    public static class Body implements Serializable {
        public String phoneNo;
        public String brand;
        public String salesInfo;
    }
}
