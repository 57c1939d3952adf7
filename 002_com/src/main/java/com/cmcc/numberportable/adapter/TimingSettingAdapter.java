/*
 * Binds a list of TimingBean rules to rows that show a time range, the weekdays the rule repeats
 * on, an on/off switch and a detail view. getView reuses rows through a view holder, and the
 * private helpers build the time text and the day text. The switch and the detail view each get
 * one listener shared by all rows, set through the two setters. Both views are tagged with the
 * bean's mOnOff value.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TimingBean;
import com.cmcc.numberportable.component.SwitchButton;

import java.util.ArrayList;

public class TimingSettingAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TimingBean> timings;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private View.OnClickListener clickListener;
	
	public TimingSettingAdapter(Context context, ArrayList<TimingBean> timings) {
		this.context = context;
		this.timings = timings;
	}
	
	/**
	 * This copies into the held list instead of swapping the reference, so the caller's original
	 * list changes too. If the held list itself is passed in, clear empties it before addAll and
	 * the adapter ends up with no rows.
	 */
	public void replaceTimings(ArrayList<TimingBean> timings) {
		this.timings.clear();
		this.timings.addAll(timings);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return timings.size();
	}

	@Override
	public Object getItem(int position) {
		return timings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimingViewHolder holder = null;
		if (convertView == null) {
			holder = new TimingViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fuhao_timing_setting, null);
			holder.timeView = (TextView)convertView.findViewById(R.id.timing_setting_item_time);
			holder.dateView = (TextView)convertView.findViewById(R.id.timing_setting_item_date);
			holder.switchButton = (SwitchButton)convertView.findViewById(R.id.timing_setting_item_switchBtn);
			holder.detailView = convertView.findViewById(R.id.timing_setting_item_detail);
			convertView.setTag(holder);
		} else {
			holder = (TimingViewHolder) convertView.getTag();
		}
		TimingBean timingBean = timings.get(position);
		holder.timeView.setText(formatTimeRange(timingBean.mOnTime, timingBean.mOffTime));
		holder.dateView.setText(formatRepeatDays(timingBean.mDates));
		holder.switchButton.setTag(timingBean.mOnOff);
		// The listener is cleared before setChecked, so the shared listener does not fire while
		// rows are being bound.
		holder.switchButton.setOnCheckedChangeListener(null);
		holder.detailView.setTag(timingBean.mOnOff);
		holder.detailView.setOnClickListener(clickListener);
		// Only the status "1" checks the switch. Any other value, including null, leaves it
		// unchecked.
		if ("1".equals(timingBean.mStatus)) {
			holder.switchButton.setChecked(true);
		} else {
			holder.switchButton.setChecked(false);
		}
		holder.switchButton.setOnCheckedChangeListener(checkedChangeListener);
		return convertView;
	}
	
	/**
	 * Both listener fields are read in getView when a row is bound, so set them before the list is
	 * shown. Rows that are already bound keep the old listener until they are bound again.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}
	
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Builds the repeat text from a day mask in which the char at index i maps to getWeekdayName(i
	 * + 1). For example, "1010000" yields 星期一、三. A non-empty mask shorter than seven chars yields
	 * just 星期, and an empty or null mask yields 未设置.
	 */
	private String formatRepeatDays(String mDates) {
		String result = "";
		if (!TextUtils.isEmpty(mDates)) {
			if (mDates.length() >= 7) {
				char[] chars = mDates.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] == '1') {
						result += getWeekdayName(i + 1) + "、";
					}
				}
			}
			if (result.endsWith("、")) {
				result = result.substring(0, result.length()-1);
			}
			result = "星期" + result;
		} else {
			result = "未设置";
		}
		return result;
	}

	/**
	 * Maps the values 1 to 7 to weekday characters. Any other value gives an empty string.
	 */
	private String getWeekdayName(int i) {
		String result = "";
		switch (i) {
		case 1:
			result = "一";
			break;
		case 2:
			result = "二";
			break;
		case 3:
			result = "三";
			break;
		case 4:
			result = "四";
			break;
		case 5:
			result = "五";
			break;
		case 6:
			result = "六";
			break;
		case 7:
			result = "日";
			break;
		}
		return result;
	}

	/**
	 * Expects both times in HHmm form with at least four chars, so "0830" and "1800" give
	 * 08:30-18:00. If either time is empty or null the result is empty, and a non-empty time
	 * shorter than four chars makes substring throw.
	 */
	private String formatTimeRange(String mOnTime, String mOffTime) {
		String result = "";
		if (!TextUtils.isEmpty(mOnTime) && !TextUtils.isEmpty(mOffTime)) {
			result = mOnTime.substring(0, 2) + ":" + mOnTime.substring(2, 4) 
					+ "-" + mOffTime.substring(0, 2) + ":" + mOffTime.substring(2, 4);
		}
		return result;
	}

	static class TimingViewHolder {
		private TextView timeView, dateView;
		private SwitchButton switchButton;
		private View detailView;
	}
}
