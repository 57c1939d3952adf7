/*
 * Supplies the rows of a popup menu of contact actions, one row per label string in the array
 * given at construction. getView reuses a recycled row through its holder tag, sets the label,
 * then chooses a left icon by testing which keyword the label contains, in a fixed order. A label
 * that contains none of the keywords gets no icon.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class ContactMenuAdapter extends BaseAdapter {

	Context ctx;
	String[] array;
	/** 布局填充器 */
	LayoutInflater inflater = null;

	public ContactMenuAdapter(Context context, String[] array) {
		this.ctx = context;
		this.array = array;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int id) {
		return array[id];
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0, so callers must tell rows apart by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final viewHoldler holdler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_pop_menuitem, null);
			holdler = new viewHoldler();
			holdler.item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holdler);
		} else {
			holdler = (viewHoldler) convertView.getTag();
		}
		// Text is set on every bind, because a recycled row still shows the label of the row it
		// last held.
		holdler.item.setText(array[position]);
		Drawable left = null;
		
		/**
		 * 获取文字前面头像对应的图片
		 */
		if (array[position].contains("删除")) {
			left = ctx.getResources().getDrawable(R.drawable.delete_call_record);
		} else if (array[position].contains("清空")) {
			left = ctx.getResources().getDrawable(R.drawable.clean_call_record);
		} else if (array[position].contains("加入黑名单")) {
			left = ctx.getResources().getDrawable(R.drawable.black_name_list);
		} else if (array[position].contains("标记")) {
			left = ctx.getResources().getDrawable(R.drawable.make_tip_show);
			// A label such as "取消标记" also contains "标记", so it enters this branch first; this
			// inner test then swaps in the cancel icon.
			if (array[position].contains("取消标记")) {
				left = ctx.getResources().getDrawable(R.drawable.cancel_tip);
			}
		} else if (array[position].contains("移出黑名单")) {
			left = ctx.getResources().getDrawable(R.drawable.getout_black_name_list);
		} else if (array[position].contains("保存到已有")) {
			left = ctx.getResources().getDrawable(R.drawable.save_in_exist);
		} else if (array[position].contains("新建联系人")) {
			left = ctx.getResources().getDrawable(R.drawable.save_notin_exist);
		} else if (array[position].contains("联系人详情")) {
			left = ctx.getResources().getDrawable(R.drawable.contact_detail);
		}
		// Only the left drawable is set, at its intrinsic size; the other three sides are always
		// cleared.
		holdler.item.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		
		
		return convertView;
	}

	/** 单个条目 */
	public final class viewHoldler {
		public TextView item;
	}
}
