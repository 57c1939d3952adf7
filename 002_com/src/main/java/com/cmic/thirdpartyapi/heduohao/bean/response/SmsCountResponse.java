package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SmsCountResponse implements Serializable {


    @JSONField(name = "smsnumlist")
    public List<SmsCountItem> list;


    /**
     * Like the other beans, this class implements Serializable; smsnum is read as a
     * string.
     */
    public static class SmsCountItem implements Serializable {

        @JSONField(name = "subphone")
        public String subPhone;
        @JSONField(name = "smsnum")
        public String smsCount;
    }
}
