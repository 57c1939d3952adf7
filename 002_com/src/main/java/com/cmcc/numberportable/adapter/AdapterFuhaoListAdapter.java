/*
 * Binds a list of beans to list rows that each show a name, a number and a count, and returns a
 * freshly inflated row on every call instead of reusing convertView. Row 0 uses its own layout and
 * plain number text, while every later row colours its number with an entry from a colour string
 * array, cycling by position. The list is read directly by getCount and getItem, so setList must
 * run before the list view first asks for rows.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.List;

public class AdapterFuhaoListAdapter extends BaseAdapter {

	private static final String TAG = "LayoutFuhaoListAdapter";
	private boolean isScrolling = false;
	private Context mContext;
	/**
	 * Public and shared with callers; getCount and getItem dereference it with no null check,
	 * unlike getView.
	 */
	public List<LayoutFuhaoListAdapterBean> list;

	public static class LayoutFuhaoListAdapterBean {
		public String right_ImgUrl;//图片url
		public String id;//id
		public String name_TxtValue;//名字
		public String number_TxtValue;//号码
		public String count_TxtValue;//数量

	}

	public AdapterFuhaoListAdapter(Context context) {
		mContext = context;
	}

	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public void setList(List<LayoutFuhaoListAdapterBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {

		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Position 0 gets a separate layout; because a new view is inflated on each call, a
		// recycled row of one layout is never rebound as the other.
		if(position == 0){
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_fuhao_list_item1, null);
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_fuhao_list_item, null);
		}
		TextView name_Txt = (TextView) view.findViewById(R.id.name_txt);
		TextView number_Txt = (TextView) view.findViewById(R.id.number_txt);
		TextView count_Txt = (TextView) view.findViewById(R.id.count_txt);
		ImageView rightImg = (ImageView) view.findViewById(R.id.right_img);
		LayoutFuhaoListAdapterBean adapterbean = null;
		// If the list is shorter than the position, no data is bound and the row keeps the
		// layout's default text.
		if(list != null && list.size() > position){
			adapterbean = list.get(position);
		}
		if(adapterbean != null){

			name_Txt.setText(adapterbean.name_TxtValue);
			if (position > 0) {
				SpannableStringBuilder spannable = new SpannableStringBuilder(adapterbean.number_TxtValue);
				String[] colors = mContext.getResources().getStringArray(R.array.item_color);
				// Subtracting 1 makes row 1 take the first colour; with three colours, row 4 gives
				// (4 - 1) % 3 = 0 and starts the cycle again.
				int color = Color.parseColor(colors[(position - 1) % colors.length]);
				ForegroundColorSpan span = new ForegroundColorSpan(color);
				// The span covers the whole number, so number_TxtValue must be non-null for any
				// row after the first or length() throws.
				spannable.setSpan(span, 0, adapterbean.number_TxtValue.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				number_Txt.setText(spannable);
			} else {
				number_Txt.setText(adapterbean.number_TxtValue);
			}
			// The count is shown with a fixed unit suffix appended.
			count_Txt.setText(adapterbean.count_TxtValue+"个");
		}
		return view;
	}

}
