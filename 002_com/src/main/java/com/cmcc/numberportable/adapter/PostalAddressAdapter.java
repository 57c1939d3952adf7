package com.cmcc.numberportable.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情：邮寄地址（国家、省、市、街道、邮编）
 */
public class PostalAddressAdapter extends ContactInfoDetailAdapter {

    public PostalAddressAdapter(List<HashMap<String, String>> list, Context context) {
        super(list, context);
    }

    @Override
    String getValue(HashMap<String, String> item) {
        // Joins the address parts with single spaces, in the order country, state, city,
        // neighborhood, street, pobox, zipCode.
        return join(" ", item.get("country"), item.get("state"), item.get("city"), item.get("neighborhood"), item.get("street"), item.get("pobox"), item.get("zipCode"));
    }

    @Override
    String getType(HashMap<String, String> item) {
        return item.get("postalType");
    }
}
