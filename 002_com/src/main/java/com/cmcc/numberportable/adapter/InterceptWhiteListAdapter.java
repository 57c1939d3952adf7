/*
 * Feeds a ListView of whitelist entries from an in-memory list of NumberListInfo and reuses
 * recycled rows through a holder stored in the view tag. Each row shows the contact name for the
 * number, or 未知号码 when the number is empty, above the raw number. setmList swaps the backing list
 * and refreshes the view.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.utils.ContactNameUtil;

import java.util.ArrayList;

public class InterceptWhiteListAdapter extends BaseAdapter{

	public InterceptWhiteListAdapter(Context context, ArrayList<NumberListInfo> mData) {
		mContext = context;
		mList = mData;
		mInflater = LayoutInflater.from(mContext);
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
		// Row ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberListInfo item = mList.get(position);
		WhiteListViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new WhiteListViewHolder();
			convertView = mInflater.inflate(R.layout.item_intercept_blackwhitelist, parent, false);
			mHolder.mNumber = (TextView) convertView.findViewById(R.id.Intercept_BlackWhiteList_Number);
			mHolder.mContent = (TextView) convertView.findViewById(R.id.Intercept_BlackWhiteList_Content);
			convertView.setTag(mHolder);
		}else {
			mHolder = (WhiteListViewHolder)convertView.getTag(); 
		}
		// An empty number skips the name lookup and shows the 未知号码 placeholder, while the second
		// line still shows the raw, empty number.
		if(!item.number.equals("")){
			mHolder.mNumber.setText(ContactNameUtil.getContactName(item.number));
		}else{
			mHolder.mNumber.setText("未知号码");
		}
		mHolder.mContent.setText(item.number);
		return convertView;
	}

	public ArrayList<NumberListInfo> getmList() {
		return mList;
	}

	/**
	 * The reference is replaced, not copied, so later changes to the passed list appear on the
	 * next refresh.
	 */
	public void setmList(ArrayList<NumberListInfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}


	private Context mContext;
	private ArrayList<NumberListInfo> mList;
	private LayoutInflater mInflater;
	final class WhiteListViewHolder{
		TextView mNumber;
		TextView mContent;
	}
}
