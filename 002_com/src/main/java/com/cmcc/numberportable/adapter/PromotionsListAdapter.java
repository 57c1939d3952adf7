package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.database.DBTableUmengMsg;

import java.util.ArrayList;

public class PromotionsListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DBTableUmengMsg> mList;
	private LayoutInflater mInflater;

	public PromotionsListAdapter(Context context, ArrayList<DBTableUmengMsg> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionsViewHolder mHolder;
		if (convertView == null) {
			mHolder = new PromotionsViewHolder();
			convertView = mInflater.inflate(R.layout.item_promotions_listview, parent, false);
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.Promotions_title);
			mHolder.mContent=(TextView) convertView.findViewById(R.id.Promotions_Content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (PromotionsViewHolder) convertView.getTag();
		}
		DBTableUmengMsg  UmengMsg = mList.get(position);
		mHolder.mTitle.setText(UmengMsg.title);
		// The two full-width spaces indent the first line of the content.
		mHolder.mContent.setText("　　"+UmengMsg.content);
		// Only an isread value of exactly "NO" (after trimming) turns the title blue. The color is
		// never reset, so a recycled row can keep the blue title for a message that has been read.
		if(UmengMsg.isread!=null && UmengMsg.isread.trim().toString().equals("NO")){
			mHolder.mTitle.setTextColor(Color.parseColor("#2592ef"));
		}
		return convertView;
	}
	/**
	 * Replaces the list and refreshes the view. The list passed in becomes the adapter's backing
	 * data.
	 */
	public void setList(ArrayList<DBTableUmengMsg> list)
	{
		mList=list;
		 this.notifyDataSetChanged();
	}
	class PromotionsViewHolder {
		TextView mTitle;
		TextView mContent;
		
	}

}
