package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * Dialog list of options, each an icon from imgs beside the text of the same index in datas.
 */
public class DialogListViewImgTextAdapter extends BaseAdapter {

	Context context;
	int[] imgs;
	String[] datas;

	/**
	 * datas sets the row count and must not be null. imgs may be null or shorter than datas.
	 */
	public DialogListViewImgTextAdapter(Context context, int[] imgs, String[] datas) {
		super();
		this.context = context;
		this.imgs = imgs;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The count comes from the texts alone, so any icons past the last text are never shown.
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_img_text_horizontals, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			viewHolder.textViewTxt = (TextView) convertView.findViewById(R.id.textViewTxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon array shorter than the texts leaves the remaining rows without an icon.
		if (imgs != null && position < imgs.length) {
			viewHolder.imageViewIcon.setImageResource(imgs[position]);
			// The icon is set visible again because a recycled row may arrive with it hidden.
			viewHolder.imageViewIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageViewIcon.setVisibility(View.GONE);
		}
		viewHolder.textViewTxt.setText(datas[position]);
		return convertView;
	}

	public class ViewHolder {
		ImageView imageViewIcon;
		TextView textViewTxt;
	}
}
