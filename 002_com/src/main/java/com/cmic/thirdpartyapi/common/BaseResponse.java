/*
 * Models a JSON reply made of a "Header" with a result code and description and a typed "Body".
 * Success is decided from the header code alone, and ResponseUnwrapper and ResponseException rely
 * on that check.
 */
package com.cmic.thirdpartyapi.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    private static final String RESPONSE_OK = "0000";

    private static final String RESPONSE_VICE_IGNORE = "9001";
    private static final String RESPONSE_DEVICE_IGNORE = "8401";

    @JSONField(name = "Header")
    public ResponseHeader header;

    @JSONField(name = "Body")
    public T body;

    /**
     * Three codes count as success, so a reply coded "9001" or "8401" still yields its body.
     * serialize=false stops fastjson from writing a "successful" property, and a null header
     * throws NullPointerException.
     */
    @JSONField(serialize = false)
    public boolean isSuccessful() {
        return RESPONSE_OK.equals(header.resultCode)
                || RESPONSE_VICE_IGNORE.equals(header.resultCode)
                || RESPONSE_DEVICE_IGNORE.equals(header.resultCode);
    }

    public static class ResponseHeader {
        @JSONField(name = "Retn")
        public String resultCode;

        @JSONField(name = "Desc")
        public String description;
    }
}
