package com.cmcc.numberportable.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情：公司和职位
 */
public class OrganizationAdapter extends ContactInfoDetailAdapter {

    public OrganizationAdapter(List<HashMap<String, String>> list, Context context) {
        super(list, context);
    }

    /**
     * The company is the row value, and the job title takes the place of the type label.
     */
    @Override
    String getValue(HashMap<String, String> item) {
        return item.get("company");
    }

    @Override
    String getType(HashMap<String, String> item) {
        return item.get("title");
    }
}
