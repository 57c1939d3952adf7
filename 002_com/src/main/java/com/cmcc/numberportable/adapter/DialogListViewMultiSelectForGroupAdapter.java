/*
 * Multi-select list like the plain variant, but each row shows only "main" and "minor" beside a
 * check image. The constructor reads a vice-number type string once from GuideProvider. When a tap
 * checks a row whose "minor" text occurs inside that string, every row whose "main" is "主号" is
 * checked as well. getSelectValues reports each checked row as "callingid:minor:main".
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.provider.GuideProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogListViewMultiSelectForGroupAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> datas;
	ViewHolder viewHolder = null;
	boolean[] checked;// 保存checkbox的状态，选中为true
	private String viceNumberType;
	
	public DialogListViewMultiSelectForGroupAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		super();
		this.context = context;
		this.datas = datas;
		// Sized once from the list, so the list must keep this size for as long as the adapter
		// indexes it by position.
		this.checked = new boolean[datas.size()];
		// Read only here, so a later change to the stored type is not seen by this adapter.
		viceNumberType = GuideProvider.getViceNumberType01(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	public String getViceNumberType() {
		return viceNumberType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_3text_multi_select_group, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageViewCheck = (ImageView) convertView.findViewById(R.id.imageViewCheck);
			viewHolder.textViewMain = (TextView) convertView.findViewById(R.id.textViewMain);
			viewHolder.textViewMinor = (TextView) convertView.findViewById(R.id.textViewMinor);
			viewHolder.textViewThree = (TextView) convertView.findViewById(R.id.textViewThree);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if(checked[position]){
			viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_choose3);
		}else{
			viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_un3);
		}
		viewHolder.textViewMain.setText(datas.get(position).get("main"));
		viewHolder.textViewMinor.setText(datas.get(position).get("minor"));
		
		viewHolder.imageViewCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flip comes first, so the cascade below runs only when this tap checks the
				// row. Unchecking never unchecks the "主号" rows. The match is a substring test: a
				// type of "12" matches a minor of "1".
				checked[position] = !checked[position];
				
				// 选中副号时同时选中主号
				if (!TextUtils.isEmpty(viceNumberType) && checked[position] && viceNumberType.contains(datas.get(position).get("minor"))) {
					for (int i = 0; i < datas.size(); i++) {
						// Each row must have a "main" value, since equals is called on it.
						if (datas.get(i).get("main").equals("主号")) {
							checked[i] = true;
						}
					}
				}
				
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	public ArrayList<String> getSelectValues(){
		ArrayList<String> values = new ArrayList<String>();
		for(int i = 0; i < checked.length; i++){
			if(checked[i]){
				// For callingid "3", minor "A" and main "B" this adds "3:A:B"; a missing key
				// appears as the text "null".
				values.add(datas.get(i).get("callingid") + ":" + datas.get(i).get("minor") + ":" + datas.get(i).get("main"));
			}
		}
		return values;
	}
	
	/**
	 * Returns the live array, so a caller's writes show up on the next redraw.
	 */
	public boolean[] getBS(){
		return checked;
	}
	
	public class ViewHolder {
		ImageView imageViewCheck;
		TextView textViewMain;
		TextView textViewMinor;
		TextView textViewThree;
	}
	
}
