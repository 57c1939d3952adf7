/*
 * Response with two SubPhoneInfo objects, read from the keys subPhoneinfo and thirdSubPhoneInfo;
 * the first key has a lowercase i, unlike the Java field name.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;

import java.io.Serializable;

public class SubPhoneInfoResponse implements Serializable {

    @JSONField(name = "subPhoneinfo")
    public SubPhoneInfo subPhoneInfo;
    @JSONField(name = "thirdSubPhoneInfo")
    public SubPhoneInfo thirdSubPhoneInfo;

}
