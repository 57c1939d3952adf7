/*
 * Backs the list for choosing which number to dial with, one row per map in datas. getView reuses
 * each row's holder and shows the "main" text and the optional "minor" text. Rows whose "three"
 * value is 已关机 lose the selector background and show an extra label. The check mark goes on the
 * row whose "four" value equals the dial view's mCheck.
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
import com.cmcc.numberportable.ui.component.CallPhoneDialView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择副号码
 * 
 */

public class NumberChooseListAdapter extends BaseAdapter {
	
	private Context context = null;
	
	private LayoutInflater inflater = null;
	
	private ArrayList<HashMap<String, String>> datas = null;
	
	/**
	 * Holds only the holder of the most recently bound row; getView reassigns it on each call.
	 */
	viewHoldler holdler = null;
	private CallPhoneDialView mCallPhoneDial;

	public NumberChooseListAdapter(Context context, ArrayList<HashMap<String, String>> datas,CallPhoneDialView callPhoneDial) {
		this.context = context;
		this.datas = datas;
		mCallPhoneDial = callPhoneDial;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<HashMap<String, String>> getDatas() {
		return datas;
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewGroup) {
		
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_number_choose_list, null);
			holdler = new viewHoldler();
			holdler.tv_viceId = (TextView) convertview.findViewById(R.id.tv_viceId);
			holdler.tv_viceNum = (TextView) convertview.findViewById(R.id.tv_viceNum);
			holdler.tv_item2 = (TextView) convertview.findViewById(R.id.tv_item2);
			holdler.img_check = (ImageView) convertview.findViewById(R.id.img_check);
			holdler.groupID = (TextView) convertview.findViewById(R.id.tv_item3);
			convertview.setTag(holdler);
		}else{
			holdler = (viewHoldler) convertview.getTag();
		}
		
		HashMap<String, String> map = datas.get(position);
		holdler.tv_viceId.setText(map.get("main"));

		// Rows in this state lose the click selector and show tv_item2; other rows restore the
		// selector and text colors and hide it, which recycled views need.
		if("已关机".equals(map.get("three"))){   //副号状态已关机不能拨打
			convertview.setBackgroundDrawable(null);
			holdler.tv_item2.setVisibility(View.VISIBLE);
		}else{
			convertview.setBackgroundResource(R.drawable.call_record_list_selector);
			holdler.tv_viceId.setTextColor(context.getResources().getColor(R.color.addViceblack));
			holdler.tv_viceNum.setTextColor(context.getResources().getColor(R.color.addViceblack));
			holdler.tv_item2.setVisibility(View.GONE);
		}
		// Marks the number chosen at the last dial, matched on the "four" value.
		if(mCallPhoneDial.mCheck.equals(map.get("four"))){  //上次拨打选中的号码确定选中状态
			holdler.img_check.setVisibility(View.VISIBLE);
		}else{
			holdler.img_check.setVisibility(View.GONE);
		}
		// An empty or missing "minor" value hides the second line.
		if (TextUtils.isEmpty(map.get("minor"))) {
			holdler.tv_viceNum.setVisibility(View.GONE);
		}else {
			holdler.tv_viceNum.setVisibility(View.VISIBLE);
			holdler.tv_viceNum.setText(map.get("minor"));   //区分副号
		}
		// The row's "four" value is kept as the tag of the groupID view, so it can be read back
		// from the row.
		holdler.groupID.setTag(map.get("four"));
		return convertview;
	}
	
	public class viewHoldler{
		public TextView tv_viceId ;  //副号
		public TextView tv_viceNum ;  //主号+空格+副号名称
		public TextView tv_item2 ;
		public ImageView img_check ;
		public TextView groupID;
		
	}
	
	

}
