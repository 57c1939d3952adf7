/*
 * Shows an array of numbers as a single-choice list in which each row has a radio button and a
 * background colour that marks the chosen row. Selection lives in the public states map, keyed by
 * position as a string. setRadioCheck writes that map, and getView reads it to colour rows and
 * show or hide the radio. When setIsenable(false) is called, every row renders gray text, the
 * unchosen background and a hidden radio, whatever states holds.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.HashMap;

public class LvAdapter extends BaseAdapter {
	private Context context = null; 
	private int checkPosition ;
	private boolean isenable = true;
	private String[] mLNumber;
	/**
	 * Keys are positions written as strings, and a missing key means the row is not chosen.
	 */
	public HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private int UnChoosedColor;
	private int ChoosedColor;
	public LvAdapter(Context context) {
		this.context = context;
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
	}
	public void setIsenable(boolean enabled){
		isenable = enabled;
	}
	public int getCheckPosition() {
		return checkPosition;
	}
	public void setCheckPosition(int checkPosition) {
		// Only stored for callers: no code in this class reads it for rendering, and setRadioCheck
		// does not change it.
		this.checkPosition = checkPosition;
	}

	public void setmLNumber(String[] mLNum) {
		mLNumber = mLNum;
	}

	public String[] getmLNumber() {
		return mLNumber;
	}
	
	@Override
	public int getCount() {
		return mLNumber != null ? mLNumber.length : 0;
	}

	@Override
	public Object getItem(int position) {
		if (mLNumber != null) {
			if (mLNumber.length > position) {
				return mLNumber[position];
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 第一次
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choose_vice_number, null);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			
			
			// 把每个Item绑定Holder方便下次直接使用
			convertView.setTag(holder);
		} else {
			// 不是第一次进入
			holder = (ViewHolder) convertView.getTag();
		}

		// The radio is looked up on every call because the holder caches only the number text.
		RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio_btn);
		if (mLNumber != null) {
			holder.tvNumber.setText(mLNumber[position]);
			if (isenable == true) {
				holder.tvNumber.setTextColor(Color.parseColor("#000000"));
			} else {
				holder.tvNumber.setTextColor(Color.parseColor("#bcc4c7"));
			}
		}
		// A missing entry is written as false here, so setRadioCheck, which iterates only existing
		// keys, can clear every row that has been drawn.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			states.put(String.valueOf(position), false);
			convertView.setBackgroundColor(UnChoosedColor);
			radio.setChecked(false);
		} else {
			convertView.setBackgroundColor(ChoosedColor);
			radio.setChecked(true);
		}
		if(states.get(String.valueOf(position)) != null)
		{
		boolean check = states.get(String.valueOf(position));
		if(check == true)
		{
			radio.setVisibility(View.VISIBLE);
		}else
		{
			radio.setVisibility(View.INVISIBLE);
		}
		}
		// The disabled state is applied last, so it overrides the selection colouring and the
		// radio visibility set above.
		if (isenable == false) {
			convertView.setBackgroundColor(UnChoosedColor);
			radio.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Example: with keys 0 and 2 present and 2 chosen, setRadioCheck(1) sets 0 and 2 to false,
	 * adds 1 as true and redraws the list.
	 */
	public void setRadioCheck(int position)
	{
		for (String key : states.keySet()) {
			states.put(key, false);
		}
		states.put(String.valueOf(position), true);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView tvNumber;
	}

}
