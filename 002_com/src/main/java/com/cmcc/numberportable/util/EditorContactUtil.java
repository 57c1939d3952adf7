/*
 * UI helpers for the contact editor screens. They include a shared focus listener that swaps an
 * input's parent background and a phone type label lookup from resources. A helper reveals and
 * fills a text row. Three methods set a ListView's height by hand from its rows, either by
 * measuring each row or by a fixed item height.
 */
package com.cmcc.numberportable.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class EditorContactUtil {
	/** 为多行的edittext设置点击区域 */
	public static View.OnFocusChangeListener  mFocusChange  = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The parent must be a View. The listener keeps no state, so one shared instance can
			// serve many inputs.
			View layout =  (View)v.getParent();
			if(hasFocus)
				layout.setBackgroundResource(R.drawable.global_main_bg_over);
			else
				layout.setBackgroundResource(R.drawable.global_main_bg);
			
		}
	};
	
	/**
	 * 获得电话类型名称
	 * @param c
	 * @param type
	 * @return
	 */
	public static String getPhoneTypeName(Context c,int type) {
		// The array needs at least four entries, and its order differs from the codes: type 2
		// reads index 0, type 1 index 1, types 3 and 4 indexes 2 and 3.
		String[] types = c.getResources().getStringArray(R.array.contact_phone_type);
		String name;
		switch (type) {
		  case 1:            //1住宅
			name =  types[1];
			break;
		  case 2:            //2手机
			name =  types[0];
			break;
		  case 3:            //3单位
			name =  types[2];
			break;
		  case 4:            //4传真
			name =  types[3];
			break;
		  case 11:      
			name =  c.getResources().getString(R.string.net_telephone);
			break;
		  default:
			name = c.getResources().getString(R.string.other);
		  break;
		}
		return name;
	}
	
	/**
	 * 设置非空值到界面
	 * @param a
	 * @param rid
	 * @param value
	 */
	public static void setValueToShow(Activity a,int rid,String value){
		// rid must name a TextView in the activity's current layout whose parent is a ViewGroup; a
		// missing id throws NullPointerException. The parent row is made visible before the text
		// is set.
		TextView txtview=(TextView)a.findViewById(rid);
		((ViewGroup)txtview.getParent()).setVisibility(View.VISIBLE);
		txtview.setText(value);
	}
	
	
	/**
	 * 设置高统一style="@style/listview_style"
	 * @param list
	 * @param adapter
	 */
	public static void listViewAutoHeight10(ListView list, Adapter adapter) {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, list);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height, not
			// one fitted to the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Adds 10 px plus one divider between each pair of rows: 3 rows of 40 px with a 1 px
		// divider give 120 + 10 + 2 = 132. With no rows, the height is 10 minus one divider.
		params.height = totalHeight+10
				+ (list.getDividerHeight() * (adapter.getCount() - 1));
		list.setLayoutParams(params);
	}
	
	/**
	 * 解决listViewAutoHeight自适应高布局失败问题
	 * 
	 * @param listView
	 */
	public static void listViewAutoHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			listAdapter.getView(i, null, listView);
			// 不测量item，每项使用固定高度
			float itemHeight = listView.getResources().getDimension(R.dimen.item_list_H);
			// The cast runs each step and drops the fraction: with 48.5 per item, two items give
			// 48, then 96.
			totalHeight = (int) (totalHeight + itemHeight);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		float dividerHeight = listView.getDividerHeight();
		// Counts one divider per row, minus 1 px: 3 rows of 48 px with 2 px dividers give 144 + 6
		// − 1 = 149.
		params.height = (int) (totalHeight + (listAdapter.getCount() * dividerHeight - 1.0F));
		listView.setLayoutParams(params);
	}
	/**
	 * 根据内容自适应高度
	 * 
	 * @param list
	 * @param adapter
	 * 
	 *            问题listView样式不固定，仍然采用listViewAutoHeight函数
	 */
	public static void listViewAutoHeight(ListView list, Adapter adapter) {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// With no rows, the height becomes minus one divider height.
		params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
		list.setLayoutParams(params);
	}
}
