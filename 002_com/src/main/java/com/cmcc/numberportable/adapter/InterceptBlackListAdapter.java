/*
 * Lists blacklist entries from a list of NumberListInfo, one row per entry. Each row shows the
 * contact name for the number and a count of intercepted messages, which SpamSmsUtil looks up
 * through an InterceptProvider every time the row is bound. Rows reuse recycled views through a
 * holder, and setmDatas swaps in a new list and refreshes.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.SpamSmsUtil;

import java.util.ArrayList;

public class InterceptBlackListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<NumberListInfo> mDatas;
    private InterceptProvider mProvider;
    /**
     * One builder reused by every getView call and emptied after each use.
     */
    private StringBuilder mStringBuilder;

    public InterceptBlackListAdapter(Context mContext, ArrayList<NumberListInfo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
        mStringBuilder = new StringBuilder();
        // Created once and passed to every per-row count lookup.
        mProvider = new InterceptProvider(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberListInfo info = mDatas.get(position);
        BlackListViewHolder mHolder;

        if (convertView == null) {
            mHolder = new BlackListViewHolder();
            convertView = mInflater.inflate(R.layout.item_intercept_blackwhitelist, parent, false);
            mHolder.mNumber = (TextView) convertView.findViewById(R.id.Intercept_BlackWhiteList_Number);
            mHolder.mContent = (TextView) convertView.findViewById(R.id.Intercept_BlackWhiteList_Content);

            convertView.setTag(mHolder);
        } else {
            mHolder = (BlackListViewHolder) convertView.getTag();
        }

        mHolder.mNumber.setText(ContactNameUtil.getContactName(info.number));
        // The row text is "已拦截:短信 " followed by the count for this number.
        mStringBuilder.append("已拦截:短信 ");
        mStringBuilder.append(SpamSmsUtil.getSpamMessageCount(info.number, mProvider));
        mHolder.mContent.setText(mStringBuilder.toString());
        // Emptying the builder keeps the next row from carrying this row's text.
        mStringBuilder.setLength(0);
        return convertView;
    }

    public ArrayList<NumberListInfo> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws the rows.
     */
    public void setmDatas(ArrayList<NumberListInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Cached number and count views for one row.
     */
    final class BlackListViewHolder {
        TextView mNumber;
        TextView mContent;
    }
}
