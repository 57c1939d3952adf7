/*
 * Shows rows built from string maps with the keys "main", "minor" and "three" in a three-text
 * layout. getView reuses rows through a holder, writes the main text, and colours the whole minor
 * text with a foreground span. When "three" equals "已关机", the minor text is gray and the third
 * text is shown. Otherwise the minor colour is taken from the item_color array by position, and
 * the third text is cleared.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogListView3Adapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> list;
	/**
	 * Shared by every getView call and overwritten on each one, so it holds only the holder of the
	 * row bound last.
	 */
	ViewHolder viewHolder = null;

	public DialogListView3Adapter(Context context, ArrayList<HashMap<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_text_horizontals, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textViewMain = (TextView) convertView.findViewById(R.id.textViewMain);
			viewHolder.textViewMinor = (TextView) convertView.findViewById(R.id.textViewMinor);
			viewHolder.textViewThree = (TextView) convertView.findViewById(R.id.textViewThree);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> hashMap = list.get(position);
		viewHolder.textViewMain.setText(hashMap.get("main"));
		
		SpannableStringBuilder builder = new SpannableStringBuilder(hashMap.get("minor"));
		
		String[] colorItems = context.getResources().getStringArray(R.array.item_color);
		
		int color;
		if ("已关机".equals(hashMap.get("three"))) {
			convertView.setBackgroundResource(R.drawable.call_record_list_selector);
			viewHolder.textViewMain.setTextColor(context.getResources().getColor(R.color.gray));
			viewHolder.textViewThree.setTextColor(context.getResources().getColor(R.color.gray1));
			color = context.getResources().getColor(R.color.gray);
			viewHolder.textViewThree.setText(hashMap.get("three"));
		} else {
			// Colours cycle by position: with 4 entries in item_color, position 5 uses index 5 % 4
			// = 1. Each entry must be a string Color.parseColor accepts, or it throws
			// IllegalArgumentException.
			color = Color.parseColor(colorItems[position % colorItems.length]);
			convertView.setBackgroundResource(R.drawable.call_record_list_selector);
			viewHolder.textViewMain.setTextColor(context.getResources().getColor(R.color.gray));
			viewHolder.textViewThree.setTextColor(context.getResources().getColor(R.color.gray));
			// Cleared so that a recycled row that showed a status does not keep it.
			viewHolder.textViewThree.setText("");
		}
		
		
		
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);

		// The span covers the whole minor text, and its length is read here, so every map must
		// hold a "minor" value. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge
		// uncoloured.
		builder.setSpan(redSpan, 0, hashMap.get("minor").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.textViewMinor.setText(builder);

		return convertView;
	}

	public class ViewHolder {
		TextView textViewMain;
		TextView textViewMinor;
		TextView textViewThree;
	}
}
