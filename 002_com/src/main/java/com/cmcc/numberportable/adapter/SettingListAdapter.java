/*
 * Backs a settings list with seven fixed rows that the constructor creates. getView binds each
 * row's title, status text and red-dot icon through a view holder cached in the row's tag. The
 * public setters change one row, chosen by its fixed index, and most of them then call
 * notifyDataSetChanged so the list redraws.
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
import com.cmcc.numberportable.bean.SettingItemBean;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SettingItemBean> mList;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * The rows are added in a fixed order, and the setters depend on it: setInterceptState uses
	 * index 0, setSIM index 2, showNewEventIcon index 4 and showNewVersionIcon index 5. Inserting
	 * or reordering a row here changes which row each setter updates.
	 */
	public SettingListAdapter(Context mContext) {
		this.mContext=mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList=new ArrayList<SettingItemBean>();
		mList.add(new SettingItemBean("骚扰拦截", "关闭"));
		mList.add(new SettingItemBean("提示开关设置", ""));
		mList.add(new SettingItemBean("切换SIM卡", "SIM卡1"));
		mList.add(new SettingItemBean("常见问题","")); 
		mList.add(new SettingItemBean("活动消息","")); 
		mList.add(new SettingItemBean("关于和多号", ""));
		mList.add(new SettingItemBean("分享和多号", ""));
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

		SettingItemViewHolder holder = null;
		// A new row view is inflated and its child views are looked up only when the list has no
		// recycled view to offer. After that the holder in the tag saves repeated findViewById
		// calls.
		if (convertView == null) {
			holder = new SettingItemViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_setting_listview, parent,
					false);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_Setting_ListView_title);
			holder.status = (TextView) convertView
					.findViewById(R.id.item_Setting_ListView_status);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_Setting_ListView_RedIcon);
			holder.Divider = convertView
					.findViewById(R.id.Divider);
			convertView.setTag(holder);
		} else {
			holder = (SettingItemViewHolder) convertView.getTag();
		}

		// The divider is hidden first because a recycled view may still show it from an earlier
		// row. Then only rows 0 and 3 turn it back on.
		holder.Divider.setVisibility(View.GONE);
		holder.title.setText(mList.get(position).getmTitle());
		if (position == 3 || position==0) {
			holder.Divider.setVisibility(View.VISIBLE);
		}
		holder.status.setText(mList.get(position).getmStatus());
		// Both branches are needed for the same reason: a reused view keeps whatever icon
		// visibility its previous row had.
		if (mList.get(position).isShowRedIcon()) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}
	
    /**
     * Sets the status text of the row at index 2 to the given string, for example "SIM卡2", and
     * then redraws the list.
     */
    public void setSIM(String s){
        mList.get(2).setmStatus(s);
        notifyDataSetChanged();
    }
    
    /**
     * Sets the red-dot flag on the row at index 5, which getView turns into icon visibility on the
     * next draw.
     */
    public void showNewVersionIcon(boolean isShow){
        if(isShow){
            mList.get(5).setShowRedIcon(true);
        }else{
            mList.get(5).setShowRedIcon(false);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Same as showNewVersionIcon, but for the row at index 4.
     */
    public void showNewEventIcon(boolean isShow){
        if(isShow){
            mList.get(4).setShowRedIcon(true);
        }else{
            mList.get(4).setShowRedIcon(false);
        }
        notifyDataSetChanged();
    }
    
	/**
	 * Switches the status of row 0 between the two fixed strings. The text shows the next time
	 * that row is bound.
	 */
	public void setInterceptState(boolean flag){
		if(flag){
			mList.get(0).setmStatus("开启");
		}else{
			mList.get(0).setmStatus("关闭");
		}
	} 
	
	/**
	 * Holds the four child views of one row so getView can find them again from the row's tag.
	 */
	class SettingItemViewHolder {
		TextView title;
		TextView status;
		ImageView img;
		View Divider;
	}

}
