/*
 * Shows one row per TimingBean for timed switching of the secondary number, with an on-off time
 * range, the selected weekdays and a switch that reflects mStatus. The adapter holds no click or
 * toggle logic itself: getView attaches whichever listeners were last given to
 * setOnCheckedChangeListener and setOnClickListener, so they must be set before rows bind. Both
 * the switch and the detail area carry the entry's mOnOff as their tag, which a listener can read
 * back to identify the entry. addDatas replaces the list contents in place and refreshes.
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
import com.cmcc.numberportable.ui.component.SwitchButton;

import java.util.ArrayList;

/**
 * 副号定时设置列表适配器
 *
 */
public class AdapterFuHaoTimingSetting extends BaseAdapter {

	private ArrayList<TimingBean> mTimingDatas;
	private Context mContext;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private View.OnClickListener mOnClickListener;

	public AdapterFuHaoTimingSetting(Context mContext,
			ArrayList<TimingBean> mTimingDatas) {
		super();
		this.mContext = mContext;
		this.mTimingDatas = mTimingDatas;
	}
	
	/**
	 * Copies into the list given to the constructor; the argument must be a different list, since
	 * clearing first would empty it before the copy.
	 */
	public void addDatas(ArrayList<TimingBean> mTimingDatas) {
		this.mTimingDatas.clear();
		this.mTimingDatas.addAll(mTimingDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTimingDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimingDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fuhao_timing_setting_item, null);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timing_setting_item_time);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.timing_setting_item_date);
			viewHolder.switchBtn = (SwitchButton) convertView
					.findViewById(R.id.timing_setting_item_switchBtn);
			viewHolder.detailLayout = convertView.findViewById(R.id.timing_setting_item_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TimingBean timingBean = mTimingDatas.get(position);
		viewHolder.timeTv.setText(getFuHaoOnOffTime(timingBean.mOnTime, timingBean.mOffTime));
		viewHolder.dateTv.setText(getFuHaoOnOffDate(timingBean.mDates));
		// The listener is cleared before setChecked so a recycled row's checked change made during
		// binding reaches no listener.
		viewHolder.switchBtn.setTag(timingBean.mOnOff);
		// The listener is cleared before setChecked, so it does not receive checked changes made
		// while binding.
		viewHolder.switchBtn.setOnCheckedChangeListener(null);
		viewHolder.detailLayout.setTag(timingBean.mOnOff);
		viewHolder.detailLayout.setOnClickListener(mOnClickListener);
		// Only status "1" shows the switch as on; any other value, including null, shows it off.
		if ("1".equals(timingBean.mStatus)) {
			viewHolder.switchBtn.setChecked(true);
		} else {
			viewHolder.switchBtn.setChecked(false);
		}
		viewHolder.switchBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		return convertView;
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.mOnCheckedChangeListener = onCheckedChangeListener;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
	
	/**
	 * Times are four-digit hour-minute strings. Example: "0830" and "1800" give "08:30-18:00"; if
	 * either is empty the result is "".
	 */
	private String getFuHaoOnOffTime(String onTime,String offTime) {
		String on_off_time = "";
		if (!TextUtils.isEmpty(onTime) && !TextUtils.isEmpty(offTime)) {
			on_off_time = onTime.substring(0, 2) + ":" + onTime.substring(2, 4)
					+ "-" + offTime.substring(0, 2) + ":"
					+ offTime.substring(2, 4);
		}
		return on_off_time;
	}
	
	/**
	 * 把纯数字的日期转换成 "星期一、二"的格式
	 * @param date 每位对应一天，'1' 表示选中，第一位为周一
	 */
	private String getFuHaoOnOffDate(String date) {
		// Reads the first seven characters as Monday to Sunday. Example: "1010001" gives 星期一、三、日.
		// A non-empty string shorter than seven gives just 星期, and an empty one gives 未设置.
		String dateStr = "";
		if (!TextUtils.isEmpty(date)) {
			if (date.length() >= 7) {
				char[] chars = date.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] == '1') {
						dateStr += getStringByNumber(i + 1) + "、";
					}
				}
			}
			if (dateStr.endsWith("、")) {
				dateStr = dateStr.substring(0, dateStr.length() - 1);
			}
			dateStr = "星期" + dateStr;
		} else {
			dateStr = "未设置";
		}
		return dateStr;
	}
	
	/**
	 * 转换数字1-7，为 一、二、三、四、五、六、日
	 * @param num 
	 */
	private String getStringByNumber(int num) {
		// Numbers outside 1 to 7 give an empty string.
		String text = "";
		switch (num) {
		case 1:
			text = "一";
			break;
		case 2:
			text = "二";
			break;
		case 3:
			text = "三";
			break;
		case 4:
			text = "四";
			break;
		case 5:
			text = "五";
			break;
		case 6:
			text = "六";
			break;
		case 7:
			text = "日";
			break;
		default:
			break;
		}
		return text;
	}

	/**
	 * Row views, stored as the convertView tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		//时间
		private TextView timeTv;
		//日期
		private TextView dateTv;
		//开启或则关闭
		private SwitchButton switchBtn;
		//详情
		private View detailLayout;
	}
}
