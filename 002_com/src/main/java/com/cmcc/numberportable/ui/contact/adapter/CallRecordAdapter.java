/*
 * Lists call records on a call detail screen, reusing the parent adapter's row display with an
 * empty intercept map, and re-sorts the shared record list newest first when asked.
 */
package com.cmcc.numberportable.ui.contact.adapter;

import android.content.Context;

import com.cmcc.numberportable.adapter.CallDetailAdapter;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.InterceptPhone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 通话详情的通话记录列表：行的显示同 CallDetailAdapter，这里没有拦截记录。
 * 列表与 CallDetailActivity 共用，删除记录后由 refreshData 重新排好再刷新。
 */
public class CallRecordAdapter extends CallDetailAdapter {
    /**
     * This is the list object the caller passed in, so sorting it also reorders the caller's list.
     */
    private final ArrayList<DialRecordData> records;

    public CallRecordAdapter(Context context, ArrayList<DialRecordData> records, String chooseNum,
                             ArrayList<String> allNum, boolean isMakeTag) {
        super(context, records, chooseNum, allNum, isMakeTag, new HashMap<Integer, InterceptPhone>());
        this.records = records;
    }

    /**
     * 按通话时间从新到旧重新排序
     */
    public void refreshData() {
        Collections.sort(records, new Comparator<DialRecordData>() {
            @Override
            public int compare(DialRecordData a, DialRecordData b) {
                // Newer records sort first: with a=100 and b=200, diff is 100 and the method
                // returns 1, placing b before a.
                long diff = Long.valueOf(b.getRecordTime()) - Long.valueOf(a.getRecordTime());
                // Only the sign of the long difference is returned, because casting it to int
                // could truncate it and flip the order.
                return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
            }
        });
    }
}
