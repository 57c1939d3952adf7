/*
 * Shows a fixed list of five interception modes, each as a title, a hint and a radio button, with
 * single-choice selection. The checked state is kept in mHashMap, keyed by the row position as a
 * string, and getView reads it for each row. The constructor marks the position given as
 * selectedItem. changeSelected clears every key, marks the new position and refreshes the list, so
 * after that call only the new key is true.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptModeListItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class InterceptModeListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<InterceptModeListItemBean> mList;
    private HashMap<String, Boolean> mHashMap;
    /**
     * A zero-based row position, not the bean id: 0 selects the first row, whose bean id is 1.
     */
    private int mSelectedItem;

    public InterceptModeListAdapter(Context context, int selectedItem) {
        mSelectedItem = selectedItem;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<InterceptModeListItemBean>();

        // The ids 1 to 5 are stored in each bean; the adapter itself indexes only by position.
        mList.add(new InterceptModeListItemBean(1, "智能拦截", "智能识别垃圾短信，并拦截黑名单"));
        mList.add(new InterceptModeListItemBean(2, "拦截黑名单的人", "只拦截黑名单的短信和来电"));
        mList.add(new InterceptModeListItemBean(3, "拦截不在通讯录的人", "只接收通讯录联系人的短信和来电，其他陌生号码全部拦截"));
        mList.add(new InterceptModeListItemBean(4, "只接收白名单里的人", "只接收白名单号码的短信和来电"));
        mList.add(new InterceptModeListItemBean(5, "拦截所有人", "拦截所有短信和来电，拦截后显示在短信/来电拦截记录中"));

        mHashMap = new HashMap<String, Boolean>();
        // Creates the keys "0" to "4". A selectedItem outside 0 to 4 leaves every key false and no
        // row checked.
        for (int i = 0; i < mList.size(); i++) {
            if (i != mSelectedItem) {
                mHashMap.put(String.valueOf(i), false);
            } else {
                mHashMap.put(String.valueOf(i), true);
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterceptModeViewHolder mHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_intercept_mode_listview, parent, false);
            mHolder = new InterceptModeViewHolder();
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.Intercept_Mode_Title);
            mHolder.mHint = (TextView) convertView.findViewById(R.id.Intercept_Mode_Hint);
            mHolder.mBtn = (RadioButton) convertView.findViewById(R.id.Intercept_Mode_Btn);

            convertView.setTag(mHolder);
        } else {
            mHolder = (InterceptModeViewHolder) convertView.getTag();
        }
        mHolder.mTitle.setText(mList.get(position).getmTitle());
        mHolder.mHint.setText(mList.get(position).getmHint());
        boolean isChecked = false;
        // The null check covers a position that has no key, which then shows as unchecked.
        if (mHashMap.get(String.valueOf(position)) != null) {
            isChecked = mHashMap.get(String.valueOf(position));
        }
        // Set on every bind because recycled views keep the state of the row they last held.
        mHolder.mBtn.setChecked(isChecked);
        return convertView;
    }

    /**
     * 重置单选按钮
     */
    public void resetBtn() {
        // Only clears the flags and does not refresh; changeSelected performs the refresh.
        Set<String> keys = mHashMap.keySet();
        for (String key : keys) {
            mHashMap.put(key, false);
        }
    }

    /**
     * 切换选中状态
     */
    public void changeSelected(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        // The reset must come before the put: moving from 2 to 4 first sets "2" false, then sets
        // "4" true.
        resetBtn();
        mHashMap.put(String.valueOf(mSelectedItem), true);
        notifyDataSetChanged();
    }

    class InterceptModeViewHolder {
        TextView mTitle;
        TextView mHint;
        RadioButton mBtn;
    }
}
