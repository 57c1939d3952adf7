package com.cmcc.numberportable.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情：网站
 */
public class WebsiteAdapter extends ContactInfoDetailAdapter {

    public WebsiteAdapter(List<HashMap<String, String>> list, Context context) {
        super(list, context);
    }

    /**
     * Each row shows the value stored under "wsebsite"; website rows have no type label.
     */
    @Override
    String getValue(HashMap<String, String> item) {
        return item.get("wsebsite");
    }

    @Override
    String getType(HashMap<String, String> item) {
        return null;
    }
}
