package com.cmcc.numberportable.ui.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.database.DBTableUmengMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表：标题、内容，未读的带红点
 */
public class PushMsgListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DBTableUmengMsg> messages;

    public PushMsgListAdapter(Context context, List<DBTableUmengMsg> messages) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one so getCount works from the start.
        this.messages = messages != null ? messages : new ArrayList<DBTableUmengMsg>();
    }

    public void setMessages(List<DBTableUmengMsg> messages) {
        this.messages = messages;
        // The list redraws right after the data is replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_push_message, parent, false);
        }
        DBTableUmengMsg msg = messages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(msg.title);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(msg.content);
        // isread 存 "YES"/"NO"
        convertView.findViewById(R.id.iv_red_point).setVisibility("NO".equals(msg.isread) ? View.VISIBLE : View.GONE);
        // The time view is always hidden in this list.
        convertView.findViewById(R.id.tv_time).setVisibility(View.GONE);
        return convertView;
    }
}
