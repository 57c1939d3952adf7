/*
 * Shows the intercept modes as a single-choice list: titles come from the array passed in, and the
 * descriptions are fixed by position 0 to 4. choosedIndex decides which row's checkbox is checked.
 * Tapping a checkbox saves that position through GuideProvider.saveInterceptMode and redraws, so
 * only the tapped row stays checked. setChoosedIndex changes the selection without redrawing.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.provider.GuideProvider;

/**
 * 智能模式拦截列表
 */
public class AdapterInterceptMode extends BaseAdapter {

	public static class Holder {
		public TextView tv_name;
		public TextView tv_detail;
		public RelativeLayout layout_two;
		public RelativeLayout layout_one;
		public CheckBox cb;
		public TextView tv_only;

	}

	protected Context context;
	protected LayoutInflater inflater;
	protected String[] list;
	/**
	 * Index of the checked mode; it starts at 0, the first row.
	 */
	protected int choosedIndex = 0;

	public AdapterInterceptMode(Context context, String[] list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the change to show.
	 */
	public void setChoosedIndex(int choosedIndex) {
		this.choosedIndex = choosedIndex;

	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder h;
		if (v == null) {
			h = new Holder();
			v = inflater.inflate(R.layout.item_intercept_mode, null);
			h.tv_name = (TextView) v.findViewById(R.id.tv_name);
			h.tv_detail = (TextView) v.findViewById(R.id.tv_detail);
			h.cb = (CheckBox) v.findViewById(R.id.cb);
			h.layout_two = (RelativeLayout) v.findViewById(R.id.layout_two);
			h.layout_one = (RelativeLayout) v.findViewById(R.id.layout_one);
			h.tv_only = (TextView) v.findViewById(R.id.tv_only);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}
		// Every row uses the layout_two style and hides layout_one.
		h.layout_one.setVisibility(View.GONE);
		h.layout_two.setVisibility(View.VISIBLE);
		h.tv_name.setText(list[position]);
		// Descriptions are tied to position, so the title array must list the modes in this same
		// order.
		switch (position) {
		case 0:
			h.tv_detail.setText("智能识别垃圾短信，并拦截黑名单");
			break;
		case 1:
			h.tv_detail.setText("只拦截黑名单的短信和来电");
			break;
		case 2:
			h.tv_detail.setText("只接收通讯录联系人的短信和来电，其他陌生号码全部拦截");
			break;
		case 3:
			h.tv_detail.setText("只接收白名单号码的短信和来电");
			break;
		case 4:
			h.tv_detail.setText("拦截所有短信和来电，拦截后显示在短信/来电拦截记录中");
			break;
		}

		// Both states are set explicitly because a reused view may still carry the checked state
		// of another row.
		if (choosedIndex == position) {
			h.cb.setChecked(true);
		} else {
			h.cb.setChecked(false);
		}
		h.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosedIndex = position;
				// The row position itself is saved as the mode value.
				GuideProvider.saveInterceptMode(context, position);
				AdapterInterceptMode.this.notifyDataSetChanged();
			}
		});

		return v;
	}
}
