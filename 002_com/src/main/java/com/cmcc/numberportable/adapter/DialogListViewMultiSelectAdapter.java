/*
 * Multi-select list over string maps, each row showing "main", "minor", "three" and a check image.
 * Selection lives in a boolean array indexed by position. The constructor sizes it once from the
 * list. Tapping a row's image flips its entry, and notifyDataSetChanged redraws the rows so the
 * image matches. Callers read the result through getBS, the live array, or getSelectValues, the
 * checked positions.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多选 adapter
 * 
 */
public class DialogListViewMultiSelectAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> datas;
	ViewHolder viewHolder = null;
	boolean[] checked;// 保存checkbox的状态，选中为true

	public DialogListViewMultiSelectAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		super();
		this.context = context;
		this.datas = datas;
		// The length is fixed here, so the list must not change size afterwards; a row at a
		// position past this length would index out of bounds.
		this.checked = new boolean[datas.size()];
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
	
	public boolean[] getBS(){
		// Returns the array itself, not a copy, so a caller's writes change what the rows show on
		// the next redraw.
		return checked;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_3text_multi_select, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageViewCheck = (ImageView) convertView.findViewById(R.id.imageViewCheck);
			viewHolder.textViewMain = (TextView) convertView.findViewById(R.id.textViewMain);
			viewHolder.textViewMinor = (TextView) convertView.findViewById(R.id.textViewMinor);
			viewHolder.textViewThree = (TextView) convertView.findViewById(R.id.textViewThree);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image is set on every bind, because a recycled row still carries the check state of
		// its earlier position.
		if(checked[position]){
			viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_choose3);
		}else{
			viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_un3);
		}
		viewHolder.textViewMain.setText(datas.get(position).get("main"));
		viewHolder.textViewMinor.setText(datas.get(position).get("minor"));
		viewHolder.textViewThree.setText(datas.get(position).get("three"));
		
		// A new listener is set on each bind, capturing this position and replacing the one left
		// from the row's previous position.
		viewHolder.imageViewCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checked[position] = !checked[position];
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	/**
	 * Collects indices in ascending order: checked {false, true, true} gives [1, 2]. No checks, or
	 * an empty list, gives an empty list.
	 */
	public ArrayList<Integer> getSelectValues(){
		ArrayList<Integer> values = new ArrayList<Integer>();
		for(int i = 0; i < checked.length; i++){
			if(checked[i]){
				values.add(i);
			}
		}
		return values;
	}
	
	public class ViewHolder {
		ImageView imageViewCheck;
		TextView textViewMain;
		TextView textViewMinor;
		TextView textViewThree;
	}
	
}
