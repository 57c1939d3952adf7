/*
 * Shows a list of message strings as single-choice items. The entry equal to the literal "添加自定义短信"
 * is drawn as an add row with no radio button. positionS holds the selected index, or -1 when
 * nothing is selected. setSelectPosition changes it and redraws, so at most one row is drawn
 * checked.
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

import java.util.List;

public class SpoofListAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> mSpoofMsgList = null;

	public class ViewHolder {
		TextView addSelfItem;
		TextView addComstumMsg;
		RadioButton radio_btn;
	}

	/** 记录当前选择的view的位置 */
	private int positionS;

	/**
	 * Keeps the caller's list by reference, so items the caller adds or removes show up once the
	 * adapter is told to redraw. Starting with -1 means no row is checked at first.
	 */
	public SpoofListAdapter(Context context, List<String> spoofMsgList) {
		this.context = context;
		this.mSpoofMsgList = spoofMsgList;
		this.positionS = -1;
	}

	@Override
	public int getCount() {
		return mSpoofMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpoofMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ViewHolder();
			// The layout is inflated with no parent, so its root layout parameters come from the
			// list and not from the XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_spoofmsg_item, null);
			itemHolder.addSelfItem = (TextView) convertView.findViewById(R.id.addSelfItem);
			itemHolder.addComstumMsg = (TextView) convertView.findViewById(R.id.addComstumMsg);
			itemHolder.radio_btn = (RadioButton) convertView.findViewById(R.id.radio_btn);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		// Every view state is reset before the branch below. This keeps a recycled view from
		// carrying over the hidden radio button or the checked state of another row.
		itemHolder.radio_btn.setChecked(false);
		itemHolder.addSelfItem.setVisibility(View.VISIBLE);
		itemHolder.addComstumMsg.setVisibility(View.VISIBLE);
        itemHolder.radio_btn.setVisibility(View.VISIBLE);

		// The add row hides the message text and radio and shows only the add label. Every other
		// row hides the add label.
		if (mSpoofMsgList.get(position).equals("添加自定义短信")) {
			itemHolder.addSelfItem.setVisibility(View.GONE);
            itemHolder.radio_btn.setVisibility(View.GONE);
		} else {
			itemHolder.addComstumMsg.setVisibility(View.GONE);
			// 选中位置上的单选框设为选中
			if (positionS == position) {
				itemHolder.radio_btn.setChecked(true);
			} else {
				itemHolder.radio_btn.setChecked(false);
			}
			// Stores the row index on the radio button, so the row it belongs to can be read back
			// from the button itself.
			itemHolder.radio_btn.setTag(Integer.valueOf(position));
			itemHolder.addSelfItem.setText(mSpoofMsgList.get(position));
		}
		return convertView;
	}

	// 设置选中的位置
	public void setSelectPosition(int position) {
		// Stores the new selection and redraws. Passing -1 clears the check from every row.
		this.positionS = position;
		this.notifyDataSetChanged();
	}

	// 获取选中的位置
	public int getPositionS() {
		// Returns the stored index, which is -1 until a row has been selected.
		return positionS;
	}
}
