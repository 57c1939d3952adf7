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

/**
 * Settings rows. Logged out, only the rows that need no number are listed; SettingActivity acts on
 * a row by its title, so the titles here must match the ones it compares.
 */
public class SettingAdapter extends BaseAdapter {

	/**
	 * These titles are also the keys find searches for. If either text changes, setSimName or
	 * setNewVersion silently does nothing.
	 */
	private static final String TITLE_SIM = "切换SIM卡";
	private static final String TITLE_ABOUT = "关于";

	private List<SettingItemBean> mList;
	private LayoutInflater mLayoutInflater;

	/**
	 * Logged out, the first three rows are left out, so there are 4 rows instead of 7 and
	 * positions shift. Find rows by title, not by position.
	 */
	public SettingAdapter(Context context, boolean isLoginOut) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = new ArrayList<SettingItemBean>();
		if (!isLoginOut) {
			mList.add(new SettingItemBean("提示开关设置", ""));
			mList.add(new SettingItemBean("取消副号", ""));
			mList.add(new SettingItemBean(TITLE_SIM, ""));
		}
		mList.add(new SettingItemBean("常见问题", ""));
		mList.add(new SettingItemBean("意见反馈", ""));
		mList.add(new SettingItemBean(TITLE_ABOUT, ""));
		mList.add(new SettingItemBean("分享", ""));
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_setting_listview, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.item_Setting_ListView_title);
			holder.status = (TextView) convertView.findViewById(R.id.item_Setting_ListView_status);
			holder.img = (ImageView) convertView.findViewById(R.id.item_Setting_ListView_RedIcon);
			holder.divider = convertView.findViewById(R.id.Divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SettingItemBean item = mList.get(position);
		holder.title.setText(item.getmTitle());
		holder.status.setText(item.getmStatus());
		holder.img.setVisibility(item.isShowRedIcon() ? View.VISIBLE : View.GONE);
		// Only the first row hides its divider, whichever row that is in the current state.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * 关于一行显示新版本小红点
	 */
	public void setNewVersion(boolean isNew) {
		setRedIcon(TITLE_ABOUT, isNew);
	}

	/**
	 * 未读活动消息：列表里没有活动消息一行，只记下状态
	 */
	public void setNewEvent(boolean isNew) {
		mNewEvent = isNew;
	}

	private boolean mNewEvent;

	/**
	 * 切换SIM卡一行显示当前卡名；未登录时没有这一行
	 */
	public void setSimName(String simName) {
		SettingItemBean item = find(TITLE_SIM);
		if (item != null) {
			item.setmStatus(simName);
			notifyDataSetChanged();
		}
	}

	/**
	 * Only the first row with this title changes. An absent title is ignored and causes no
	 * refresh.
	 */
	private void setRedIcon(String title, boolean show) {
		SettingItemBean item = find(title);
		if (item != null) {
			item.setShowRedIcon(show);
			notifyDataSetChanged();
		}
	}

	/**
	 * Uses an exact, case-sensitive match; title must not be null.
	 */
	private SettingItemBean find(String title) {
		for (SettingItemBean item : mList) {
			if (title.equals(item.getmTitle())) {
				return item;
			}
		}
		return null;
	}

	class ViewHolder {
		TextView title;
		TextView status;
		ImageView img;
		View divider;
	}
}
