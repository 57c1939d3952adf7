package com.cmcc.numberportable.ui.sms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;

import java.util.HashMap;

/**
 * 短信会话列表：每行一个会话（联系人或号码、最后一条内容、时间、未读数、所用号码），
 * 游标来自 CursorUtils 的会话查询（列 _id、thread_id、address、body、date、type，群发时 addresses、address_counts）
 */
public class MessageListAdapter extends CursorAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private HashMap<String, Integer> unreadCounts;
    private String searchContent = "";

    public MessageListAdapter(Context context, Cursor c, HashMap<String, Integer> unreadCounts, Handler handler) {
        super(context, c, true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.unreadCounts = unreadCounts;
    }

    public void setUnreadCounts(HashMap<String, Integer> unreadCounts) {
        this.unreadCounts = unreadCounts;
    }

    /** 搜索时高亮关键字；第一个参数未用 */
    public void setSearchMode(boolean search, String content) {
        this.searchContent = content == null ? "" : content;
    }

    @Override
    public Object getItem(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        if (cursor == null) {
            return null;
        }
        Row row = new Row(cursor);
        return new ThreadMsgBean(row.threadId, new String[]{row.address, row.name}, -1, row.group);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.hdh_item_message_list, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Row row = new Row(cursor);
        TextView tvName = (TextView) view.findViewById(R.id.tv_msg_sender);
        TextView tvBody = (TextView) view.findViewById(R.id.tv_msg_title);
        tvName.setText(highlight(row.group ? row.name + "等" + row.count + "人" : row.name));
        tvBody.setText(highlight(row.body == null ? "" : row.body));
        ((TextView) view.findViewById(R.id.tv_msg_time)).setText(MsgUtilDate.getDate(row.date));
        TextView tvUnread = (TextView) view.findViewById(R.id.tv_unread_sms);
        Integer unread = unreadCounts == null ? null : unreadCounts.get(row.threadId + "");
        if (unread != null && unread > 0) {
            tvUnread.setText(String.valueOf(unread));
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
        // 草稿、发送失败的状态
        TextView tvState = (TextView) view.findViewById(R.id.tv_msg_status);
        tvState.setVisibility(row.type == 3 || row.type == 5 ? View.VISIBLE : View.GONE);
        tvState.setText(row.type == 3 ? "草稿" : row.type == 5 ? "发送失败" : "");
        // 所用号码：12583 + 副号序号 + 对方号码
        ToggleEnum toggle = ToggleEnum.TOGGLE_MAIN;
        if (row.address != null && row.address.startsWith("12583") && row.address.length() > 8) {
            toggle = ToggleEnum.getByToggleIdDefaultMain(row.address.substring(5, 6));
        }
        ((TextView) view.findViewById(R.id.sms_number_tag_hide)).setText(toggle.toggleTitle);
        ((TextView) view.findViewById(R.id.tv_vice_name)).setText(toggle.toggleTitle);
    }

    private CharSequence highlight(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = TextUtils.isEmpty(searchContent) ? -1 : content.indexOf(searchContent);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.global_search_text)),
                    start, start + searchContent.length(), 34);
        }
        return builder;
    }

    /** 游标当前行 */
    private static class Row {
        int threadId;
        String address;
        String number;
        String name;
        String body;
        long date;
        int type;
        int count = 1;
        boolean group;

        Row(Cursor cursor) {
            threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
            address = cursor.getString(cursor.getColumnIndex("address"));
            body = cursor.getString(cursor.getColumnIndex("body"));
            date = cursor.getLong(cursor.getColumnIndex("date"));
            type = cursor.getInt(cursor.getColumnIndex("type"));
            int countIndex = cursor.getColumnIndex("address_counts");
            if (countIndex >= 0) {
                count = cursor.getInt(countIndex);
            }
            // 收到的短信即便有多个地址也按单人显示
            group = count > 1 && type != 1;
            number = ContactUtil.getNumber(address == null ? "" : address);
            Object[] conInfo = GlobalData.getContactsIdNumberMap().get(number);
            name = conInfo != null ? conInfo[1].toString() : number;
        }
    }
}
