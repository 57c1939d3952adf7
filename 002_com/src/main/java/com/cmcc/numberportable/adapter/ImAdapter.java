package com.cmcc.numberportable.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情：即时消息
 */
public class ImAdapter extends ContactInfoDetailAdapter {

    public ImAdapter(List<HashMap<String, String>> list, Context context) {
        super(list, context);
    }

    /**
     * Each row shows the "im" value, labelled by its "imType".
     */
    @Override
    String getValue(HashMap<String, String> item) {
        return item.get("im");
    }

    @Override
    String getType(HashMap<String, String> item) {
        return item.get("imType");
    }
}
