package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-column dialog list. Each map supplies the "main" and "minor" keys.
 */
public class DialogListView2Adapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> list;

	/**
	 * The list is kept by reference; later changes to it show only after notifyDataSetChanged.
	 */
	public DialogListView2Adapter(Context context, ArrayList<HashMap<String, String>> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_text_horizontals, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textViewMain = (TextView) convertView.findViewById(R.id.textViewMain);
			viewHolder.textViewMinor = (TextView) convertView.findViewById(R.id.textViewMinor);
			// The shared layout has a third text this dialog does not use. It is hidden once at
			// inflation, and recycled rows keep it hidden.
			convertView.findViewById(R.id.textViewThree).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> hashMap = list.get(position);
		// A map without "main" or "minor" passes null to setText.
		viewHolder.textViewMain.setText(hashMap.get("main"));
		viewHolder.textViewMinor.setText(hashMap.get("minor"));
		return convertView;
	}

	public class ViewHolder {
		TextView textViewMain;
		TextView textViewMinor;
	}
}
