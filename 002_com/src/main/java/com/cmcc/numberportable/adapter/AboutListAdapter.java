/*
 * Supplies a fixed three-row list for an about-and-help screen, where each row shows a title and
 * an icon that is shown or hidden by the row's flag. The rows are built once in the constructor,
 * and getView recycles row views through a holder stored in the view's tag. showNewIcon changes
 * only the first row's flag and asks the list to redraw.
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
import com.cmcc.numberportable.bean.AboutItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * '关于和帮助'界面中listview的适配器
 * 
 * 
 * 
 */
public class AboutListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Always holds the three rows added in the constructor; index 0 is the row showNewIcon
	 * controls.
	 */
	private List<AboutItemBean> mList;

	public AboutListAdapter(Context mContext) {
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(this.mContext);
		// 初始化列表集合
		mList = new ArrayList<AboutItemBean>();
		mList.add(new AboutItemBean("检测新版本", false));
		mList.add(new AboutItemBean("意见反馈", false));
		mList.add(new AboutItemBean("推荐给好友", false));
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
		// 创建ViewHolder
		AboutItemViewHolder mAboutItemViewHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once and cached in the holder.
		if (convertView == null) {
			mAboutItemViewHolder = new AboutItemViewHolder();
			// 实例化ListView的item布局文件
			convertView = mLayoutInflater.inflate(R.layout.item_about_listview, parent,
					false);
			// 初始化item布局中的控件
			// 标题
			mAboutItemViewHolder.mText = (TextView) convertView
					.findViewById(R.id.about_listview_item_title);
			// 最新版本提示
			mAboutItemViewHolder.mUpdateNotice = (ImageView) convertView
					.findViewById(R.id.about_listview_item_icon);
			// 将ViewHolder存储在View中（即将控件的引用存入到View中）
			convertView.setTag(mAboutItemViewHolder);
		} else {
			// 重新获取ViewHolder
			mAboutItemViewHolder = (AboutItemViewHolder) convertView.getTag();
		}

		// 加载ListView item的标题
		mAboutItemViewHolder.mText.setText(mList.get(position).getmTitle());
		// Visibility is set on both paths because a recycled row may still show the icon from the
		// item it displayed before.
		if (mList.get(position).isShow()) {
			mAboutItemViewHolder.mUpdateNotice.setVisibility(View.VISIBLE);// 显示
		} else {
			mAboutItemViewHolder.mUpdateNotice.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void showNewIcon(Boolean isShow) {
		// Only the first row (index 0) is changed; notifyDataSetChanged then re-runs getView so
		// the icon follows the new flag.
		mList.get(0).setShow(isShow);
		// 通知listview刷新数据
		notifyDataSetChanged();
	}

	// ViewHolder
	class AboutItemViewHolder {
		TextView mText;
		ImageView mUpdateNotice;
	}
}
