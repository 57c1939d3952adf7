package com.cmcc.numberportable.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情：电子邮件
 */
public class EmailAdapter extends ContactInfoDetailAdapter {

    public EmailAdapter(List<HashMap<String, String>> list, Context context) {
        super(list, context);
    }

    /**
     * Each row shows the "email" value, labelled by its "emailType".
     */
    @Override
    String getValue(HashMap<String, String> item) {
        return item.get("email");
    }

    @Override
    String getType(HashMap<String, String> item) {
        return item.get("emailType");
    }
}
