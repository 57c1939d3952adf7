/*
 * Shows help topics as an accordion: titles and bodies come from the help_item and
 * help_item_detail string arrays, matched by index. showPosition holds the one expanded row, and
 * -1 means all rows are collapsed. Tapping a title toggles that row and redraws the list. Only
 * expanding sends a Message (what 0, arg1 the position) to the supplied Handler; collapsing sends
 * nothing.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class AdapterHelp extends BaseAdapter {
	/**
	 * -1 means no row is expanded. Otherwise it holds the index of the single open row.
	 */
	public int showPosition = -1;// 当前的选择项位置

	private Context ctx;
	private LayoutInflater inflater;
	private String[] names;
	private String[] details;
	Handler handler;

	public AdapterHelp(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(ctx);
		names = context.getResources().getStringArray(R.array.help_item);
		details = context.getResources().getStringArray(R.array.help_item_detail);
	}

	@Override
	public int getCount() {
		// The count comes from names, so details must have at least as many entries or getView
		// goes out of bounds.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();

			convertView = inflater.inflate(R.layout.item_help, null);

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			holder.layoutName = (RelativeLayout) convertView.findViewById(R.id.layoutName);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvName.setText(names[position]);
		holder.tvDetail.setText(details[position]);
		holder.layoutName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row collapses it without a message. Tapping any other row opens
				// it and closes the old one.
				if (showPosition == position) {
					showPosition = -1;
				} else {
					showPosition = position;
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = showPosition;
					handler.sendMessage(msg);
				}
				notifyDataSetChanged();
			}
		});
		// 根据点击的视图的显示状态，来显示它的下面的内容是否显示
		if (showPosition > -1) {
			if (showPosition == position) {
				holder.tvDetail.setBackgroundResource(R.color.but_checked_daohang);
				holder.tvDetail.setVisibility(View.VISIBLE);
				holder.imgIcon.setImageResource(R.drawable.arrow_up);
			}
			else {
				holder.tvDetail.setVisibility(View.GONE);
				holder.imgIcon.setImageResource(R.drawable.arrow_down);
			}
		} else {
			holder.imgIcon.setImageResource(R.drawable.arrow_down);
			holder.tvDetail.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class Holder {
		public TextView tvName;
		public ImageView imgIcon;
		public TextView tvDetail;
		public RelativeLayout layoutName;
	}
}
