/*
 * Shows marketing entries as rows with a title, a month-and-day label cut from a timestamp string,
 * content text, a type icon and a red dot for unread entries. An entry counts as read when its
 * trimmed id occurs anywhere in a string kept by SharedPreferencesMgr, which is fetched again for
 * each row that is bound. Rows are recycled through a ViewHolder stored in the view tag. setData
 * only swaps the list reference, so the list view shows the new data once notifyDataSetChanged is
 * called.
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
import com.cmcc.numberportable.utils.SharedPreferencesMgr;
import com.cmcc.numberportable.utils.StringUtils;
import com.dorvonor.issac_globaldht_ndk.bean.MarketInfo;

import java.util.ArrayList;

public class AdapterMarketing extends BaseAdapter {

	private Context mContext;
	private ArrayList<MarketInfo> mMarketDatas;
	public AdapterMarketing(Context context, ArrayList<MarketInfo> marketDatas){
		mContext = context;
		mMarketDatas = marketDatas;
	}
	public void setData(ArrayList<MarketInfo> marketDatas){
		mMarketDatas = marketDatas;
	}

	@Override
	public int getCount() {
		return mMarketDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mMarketDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// A new row is inflated once and its child views are cached in the holder; a recycled row
		// reads them back from the tag and avoids repeated findViewById calls.
		if(convertView == null){
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_marketing_item, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.adapter_market_title);
			viewHolder.time = (TextView)convertView.findViewById(R.id.adapter_market_time);
			viewHolder.content = (TextView)convertView.findViewById(R.id.adapter_market_content);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.adapter_market_icon);
			viewHolder.point = (ImageView)convertView.findViewById(R.id.adapter_market_point);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MarketInfo market = mMarketDatas.get(position);
		viewHolder.title.setText(market.getTitle());
		viewHolder.time.setText(getTime(market.getFromtime()));
		viewHolder.content.setText(market.getContent());
		viewHolder.icon.setImageResource(getIconResId(market.getType()));
		//根据id判断是不是已经打开了对应的营销内容，如果是表示已读了，则小红点消失，反之显示小红点
		if(isReadId(market.getId().trim())){
			// Both branches set the dot's visibility, so a recycled row never keeps the previous
			// entry's state.
			viewHolder.point.setVisibility(View.GONE);
		}else{
			viewHolder.point.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/////////////////////////////////////[私有内部类]////////////////////////////////////
	class ViewHolder{
		TextView title;
		TextView time;
		TextView content;
		ImageView icon;
		ImageView point;
	}
	/////////////////////////////////////[end]////////////////////////////////////

	//根据类型获取对应的图标的ResId
	private int getIconResId(String type){
		// Types other than "1", "2" or "3", null included since equals is called on the literal,
		// return 0.
		int res = 0;
		if("1".equals(type)){
			res = R.drawable.ic_market_type1;
		}else if("2".equals(type)){
			res = R.drawable.ic_market_type2;
		}else if("3".equals(type)){
			res = R.drawable.ic_market_type3;
		}
		return res;
	}
	//从时2015032421240698中截取将2015032421240698-->3月24日
	private String getTime(String time){
		String date="";
		if(!StringUtils.isEmpty(time)){
			// Characters 4 to 8 are taken as month and day with leading zeros kept, so
			// "2015032421240698" gives "03月24日"; a non-empty string shorter than 8 characters
			// throws.
			date = time.substring(4, 6)+"月";
			date+= time.substring(6, 8)+"日";
		}else{
			// Used when StringUtils.isEmpty reports the timestamp empty.
			date="未知";
		}
		return date;
	}
	//判断点类之前是否已经被读过
	private boolean isReadId(String id){
		//先获取存到sp文件中的id
		String saveId = SharedPreferencesMgr.getMarketingById(mContext);
		System.out.println("saveId="+saveId);
		// This is a substring test on the saved string, so with "123" saved, an id of "12" also
		// counts as read.
		return saveId.contains(id);
	}
}
