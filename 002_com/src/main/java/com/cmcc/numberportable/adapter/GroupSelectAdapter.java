package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactProvider.GroupBean;

import java.util.List;

/**
 * The phone's contact groups with a check mark each, as ActivityContactSetGroup offers them; the
 * marks are the screen's own array, which its item clicks toggle.
 */
public class GroupSelectAdapter extends BaseAdapter {
	private final List<GroupBean> groups;
	private final Context context;
	private final Boolean[] checked;

	/**
	 * checked is the caller's own array, indexed like groups, and must be at least as long as it.
	 * A toggled entry shows after notifyDataSetChanged.
	 */
	public GroupSelectAdapter(List<GroupBean> groups, Context context, Boolean[] checked) {
		this.groups = groups;
		this.context = context;
		this.checked = checked;
	}

	@Override
	public int getCount() {
		// A null group list shows as an empty list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_3text_multi_select_group, parent, false);
		}
		ImageView check = (ImageView) convertView.findViewById(R.id.imageViewCheck);
		// There is no view holder, so the views are looked up on every bind. Each checked entry
		// must be non-null, since it is unboxed here.
		check.setImageResource(checked[position] ? R.drawable.hx_checkbox_choose3 : R.drawable.hx_checkbox_un3);
		((TextView) convertView.findViewById(R.id.textViewMain)).setText(groups.get(position).getGroupName());
		((TextView) convertView.findViewById(R.id.textViewMinor)).setText("(" + groups.get(position).getGroupCount() + ")");
		return convertView;
	}
}
