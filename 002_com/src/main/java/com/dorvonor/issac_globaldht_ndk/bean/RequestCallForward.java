/*
 * Builds a call-forwarding request: an operationType plus a nested CallForMsg that holds uid and
 * state. Both classes have private constructors, so instances come only from their Builders.
 * build() copies whatever the builder holds at that moment, and any value never set stays null. A
 * typical call nests the two builders: new
 * RequestCallForward.Builder().operationType(t).callForMsg(new
 * CallForMsg.Builder().uid(u).state(s).build()).build().
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description: 封装呼叫转移接口（NDK要使用）数据传递的javabean
 */

public class RequestCallForward {

    @JSONField(name = "operationType",ordinal = 1)
    private String operationType;

    @JSONField(name = "callForMsg",ordinal = 2)
    private CallForMsg callForMsg;

    /**
     * Assigns through the public setters, so the object can still be changed after build().
     */
    private RequestCallForward(Builder builder) {
        setOperationType(builder.operationType);
        setCallForMsg(builder.callForMsg);
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public CallForMsg getCallForMsg() {
        return callForMsg;
    }

    public void setCallForMsg(CallForMsg callForMsg) {
        this.callForMsg = callForMsg;
    }



    /**
     * Each method returns this so calls can be chained. One builder can call build() repeatedly,
     * and each result gets the values held at that call.
     */
    public static final class Builder {
        private String operationType;
        private CallForMsg callForMsg;

        public Builder() {
        }

        public Builder operationType(String val) {
            operationType = val;
            return this;
        }

        public Builder callForMsg(CallForMsg val) {
            callForMsg = val;
            return this;
        }

        public RequestCallForward build() {
            return new RequestCallForward(this);
        }
    }

    public static class CallForMsg{

        @JSONField(name = "uid",ordinal = 1)
        private String uid;

        @JSONField(name = "state",ordinal = 2)
        private String state;

        private CallForMsg(Builder builder) {
            setUid(builder.uid);
            setState(builder.state);
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }



        /**
         * A separate class from the outer Builder even though it shares the simple name. Inside
         * CallForMsg the name Builder resolves to this one; outside it must be written
         * CallForMsg.Builder.
         */
        public static final class Builder {
            private String uid;
            private String state;

            public Builder() {
            }

            public Builder uid(String val) {
                uid = val;
                return this;
            }

            public Builder state(String val) {
                state = val;
                return this;
            }

            public CallForMsg build() {
                return new CallForMsg(this);
            }
        }


    }
}
