/*
 * Lists the SIM choices for one number as single-choice rows, where row 0 is a cancel-default
 * entry and each later row shows a colored SIM number and its call type. Each row map carries
 * "callSim", "callSimNumber" and a "check" flag stored as text, and select rewrites those flags
 * and refreshes the list.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultCallNumberSetTypePhoneAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Holds the map of the row that getView bound most recently.
	 */
	private HashMap<String, String> map = null;

	public DefaultCallNumberSetTypePhoneAdapter(ArrayList<HashMap<String, String>> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		map = list.get(position);
		// A fresh view is inflated on every call, so convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_defaults_call_number_sim_phone, parent, false);
		TextView textViewSetNumber = (TextView) convertView.findViewById(R.id.textViewSetNumber);
		TextView textViewSetType = (TextView) convertView.findViewById(R.id.textViewSetType);
		ImageView radioButtonCheck = (ImageView) convertView.findViewById(R.id.radioButtonCheck);
		
		String call_before_selection = context.getResources().getString(R.string.call_before_selection);
		String string = context.getResources().getString(R.string.call_before_selection);
		textViewSetType.setText(!call_before_selection.equals(map.get("callSim")) ? map.get("callSim") : string);
		if (position == 0) {
			String cancel_default_set = context.getResources().getString(R.string.cancel_default_set);
			textViewSetNumber.setText(cancel_default_set);
			textViewSetNumber.setTextSize(12);
		}else {
			String[] str = context.getResources().getStringArray(R.array.item_color);
			// Colors cycle through the item_color array starting from row 1: with three colors,
			// row 1 uses index 0, row 3 uses index 2 and row 4 wraps back to index 0.
			int color = Color.parseColor(str[(position-1)%str.length]);
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			SpannableStringBuilder spannable = new SpannableStringBuilder(map.get("callSimNumber"));
			// The span covers the whole number, so "callSimNumber" must be present for every row
			// after the first.
			spannable.setSpan(span, 0, map.get("callSimNumber").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textViewSetNumber.setText(spannable);		
		}
		
		// Only the text "true", in any letter case, marks the row checked, and a missing flag
		// reads as unchecked.
		if (Boolean.parseBoolean(map.get("check"))) {
			radioButtonCheck.setImageResource(R.drawable.hx_checkbox_choose3);
		}else {
			radioButtonCheck.setImageResource(R.drawable.hx_checkbox_un3);
		}
		
		return convertView;
	}

	/**
	 * Clears every row's flag before setting the chosen one, so at most one row stays checked; an
	 * index outside the list throws after the flags have already been cleared.
	 */
	public void select(int index) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			list.get(i).put("check", "false");
		}
		list.get(index).put("check", "true");
		notifyDataSetChanged();
	}
}
