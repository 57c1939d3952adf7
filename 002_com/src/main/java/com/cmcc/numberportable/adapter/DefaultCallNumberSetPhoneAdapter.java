/*
 * Lists one contact's phone numbers for the default-call-number settings screen, each row showing
 * the number's type, the number and its chosen call SIM from the row map keys "phoneType",
 * "number" and "callSim". Tapping a row's SIM area or its right button opens
 * ActivityDefaultsCallNumberSetType for a result with request code 111, so the context passed in
 * must be an Activity that handles that result.
 */
package com.cmcc.numberportable.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityDefaultsCallNumberSetType;
import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 名称：DefaultCallNumberSetPhoneAdapter.java
 * 描述：默认呼叫号码设置手机号码列表
 */
public class DefaultCallNumberSetPhoneAdapter extends BaseAdapter {
	ViewHolder viewHolder = null;
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/**
	 * Contact name passed on unchanged to the type-selection screen.
	 */
	private String name;

	public DefaultCallNumberSetPhoneAdapter(
			ArrayList<HashMap<String, String>> list, Context context,
			String name) {
		this.list = list;
		this.context = context;
		this.name = name;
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

	/**
	 * Reuses convertView when one is given but looks up every child view on each call, and sets
	 * all texts and listeners every time, so a recycled row never keeps another row's data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_defaults_call_number_set_phone, parent, false);

		}
		LinearLayout linearLayoutPhoneNumberType = (LinearLayout) convertView.findViewById(R.id.linearLayoutPhoneNumberType);
		TextView textViewPhoneNumberType = (TextView) convertView.findViewById(R.id.textViewPhoneNumberType);
		TextView textViewPhoneNumber = (TextView) convertView.findViewById(R.id.textViewPhoneNumber);
		LinearLayout linearLayoutCallSim = (LinearLayout) convertView.findViewById(R.id.linearLayoutCallSim);
		TextView textViewCallSim = (TextView) convertView.findViewById(R.id.textViewCallSim);
		Button rightButton = (Button) convertView.findViewById(R.id.rightButton);
		
		textViewPhoneNumberType.setText(list.get(position).get("phoneType"));
		textViewPhoneNumber.setText(list.get(position).get("number"));
		textViewCallSim.setText(list.get(position).get("callSim"));
		// Only the first row gets the type1 background, and every later row gets type2.
		if (position == 0) {
			linearLayoutPhoneNumberType
					.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_contact_type1));
		}else {
			linearLayoutPhoneNumberType
					.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_contact_type2)); 
		}			
		
		// Each binding makes a new listener that captures this row's position and replaces the one
		// left on a recycled view, so a click always refers to the row currently shown.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityDefaultsCallNumberSetType.class);
				intent.putExtra("index", position);
				intent.putExtra("name", name);
				intent.putExtra("number", list.get(position).get("number"));
				// The whole list is sent along, as a Serializable ArrayList of HashMaps, so the
				// next screen sees every number of the contact.
				intent.putExtra("phoneList", list);
				intent.putExtra("resultCode", 111);
				((Activity) context).startActivityForResult(intent, 111);
			}
		};
		
		linearLayoutCallSim.setOnClickListener(onClickListener);
		rightButton.setOnClickListener(onClickListener);

		return convertView;
	}

	public class ViewHolder {
		TextView textViewPhoneNumberType;
		TextView textViewPhoneNumber;
		TextView textViewCallSim;
		LinearLayout linearLayoutCallSim;
	}
}
