/*
 * Response holding two SubPhoneInfo lists, read from subPhoneList and unpaidSubPhoneList, plus a
 * tip string from dialogtip; both lists use the same element type.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfoResponse implements Serializable {

    @JSONField(name = "subPhoneList")
    public List<SubPhoneInfo> subPhoneList;
    @JSONField(name = "unpaidSubPhoneList")
    public List<SubPhoneInfo> unpaidSubPhoneList;
    @JSONField(name = "dialogtip")
    public String dialogTips;
}
