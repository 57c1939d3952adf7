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
	public View getView(int position, View convertView, ViewGroup parent) {
		oneItem item;

		if (convertView == null) {
			
			item = new oneItem();
			convertView = LayoutInflater.from(ct).inflate(R.layout.active_message_item, null);
		
			item.title = (TextView) convertView.findViewById(R.id.title);
			item.content = (TextView) convertView.findViewById(R.id.content);
			
			item.title_selector = (LinearLayout) convertView.findViewById(R.id.title_selector);
			
			convertView.setTag(item);
			
		} else {
			item = (oneItem) convertView.getTag();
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

		return convertView;
	}

	@Override
	public int getCount() {
		
		return umhistorylist.size();
	}

	@Override
	public Object getItem(int position) {
		return umhistorylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class oneItem {
		
		public TextView title;		
		public TextView content;
		public LinearLayout title_selector;
		

	}

}
