package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.database.DBTableUmengMsg;

import java.util.ArrayList;
import java.util.List;

public class AdapterUmengHistory extends BaseAdapter {
	
	private Context ct;

	
	 private List<DBTableUmengMsg> umhistorylist = new ArrayList<DBTableUmengMsg>();
	 
	public AdapterUmengHistory(Context ct, List<DBTableUmengMsg> umhistorylist) {
		super();
		this.ct = ct;
		if(umhistorylist!=null)
		{
		this.umhistorylist =umhistorylist ;
		}
		
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		oneItem item;

		if (arg1 == null) {
			
			item = new oneItem();
			arg1 = LayoutInflater.from(ct).inflate(R.layout.active_message_item, null);
		
			item.title = (TextView) arg1.findViewById(R.id.title);
			item.content = (TextView) arg1.findViewById(R.id.content);
			
			item.title_selector = (LinearLayout) arg1.findViewById(R.id.title_selector);
			
			arg1.setTag(item);
			
		} else {
			item = (oneItem) arg1.getTag();
		}
		DBTableUmengMsg UmengMsg = umhistorylist.get(position);
		item.title.setText(UmengMsg.title);
		// Two full-width spaces indent the first line of the content.
		item.content.setText("　　"+UmengMsg.content);
		// Unread items, whose isread is "NO", get a blue title; read ones keep whatever colour the
		// recycled view had.
		if(UmengMsg.isread!=null&&UmengMsg.isread.trim().toString().equals("NO"))
		{
			item.title.setTextColor(Color.parseColor("#2592ef")); 
		}
		
		
		LinearLayout  title_selector =  item.title_selector;

		return arg1;
	}

	@Override
	public int getCount() {
		
		return umhistorylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return umhistorylist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public class oneItem {
		
		public TextView title;		
		public TextView content;
		public LinearLayout title_selector;
		

	}

}
