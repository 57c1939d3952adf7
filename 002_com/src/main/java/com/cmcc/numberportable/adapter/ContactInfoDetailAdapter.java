package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人详情中一类资料（邮件、即时消息、地址、组织、网站）的只读列表：每行一个值，下面是它的类型
 */
abstract class ContactInfoDetailAdapter extends BaseAdapter {
    private final List<HashMap<String, String>> list;
    private final Context context;

    ContactInfoDetailAdapter(List<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** 该行显示的值 */
    abstract String getValue(HashMap<String, String> item);

    /** 该行的类型说明，没有时为null */
    abstract String getType(HashMap<String, String> item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their views, so every field below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_info_detail, parent, false);
        }
        HashMap<String, String> item = list.get(position);
        ((TextView) convertView.findViewById(R.id.contact_info_detail_value)).setText(getValue(item));
        TextView typeView = (TextView) convertView.findViewById(R.id.contact_info_detail_type);
        String type = getType(item);
        typeView.setText(type);
        // A null or empty type hides the second line. Visibility is set each time because the row
        // may be recycled.
        typeView.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /** 把非空的部分用分隔符连起来 */
    static String join(String separator, String... parts) {
        // Example: join(", ", "a", null, "", "b") gives "a, b". If every part is empty, the result
        // is "".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
