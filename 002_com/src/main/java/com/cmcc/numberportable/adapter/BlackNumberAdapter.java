/*
 * A BaseAdapter listing blocked numbers from a list of NumberListInfo. Each row shows the contact
 * name, or the raw number when no contact matches, and how many messages the InterceptProvider has
 * intercepted for that number. Row views are reused through a Holder stored in the view tag. The
 * list can be swapped with the setter, which does not notify the view itself.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.database.InterceptProvider;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;

public class BlackNumberAdapter extends BaseAdapter {
	private ArrayList<NumberListInfo> blacknumberlistinfo;
	
	private Context context;
	private InterceptProvider mprovider;

	public BlackNumberAdapter(InterceptProvider provider,
			ArrayList<NumberListInfo> blacknumberlistinfo,
			Context context) {
		super();
		this.blacknumberlistinfo = blacknumberlistinfo;
		this.context = context;
		this.mprovider = provider;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return blacknumberlistinfo == null ? 0
				: blacknumberlistinfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NumberListInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberListInfo tempinfo = blacknumberlistinfo.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_messages_list, null);
			holder = new Holder();

			holder.imgHead = (ImageView) convertView
					.findViewById(R.id.image_head);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_msg_sender);
			holder.tvBody = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The shared message-list layout has a head image that this list hides.
		holder.imgHead.setVisibility(View.GONE);
		holder.tvName.setText(getContactName(tempinfo.number));
		// The label is followed by the intercepted-message count from getSpamMessageCount.
		holder.tvBody.setText("已拦截：短信"+getSpamMessageCount(tempinfo.number));
		return convertView;
	}

	public ArrayList<NumberListInfo> getBlacknumberlistinfo() {
		return this.blacknumberlistinfo;
	}

	public void setBlacknumberlistinfo(
			ArrayList<NumberListInfo> numberlistinfos) {
		this.blacknumberlistinfo = numberlistinfos;
	}

	/**
	 * Strips one known prefix such as +86, 086 or 86 before the lookup, so "+86" followed by
	 * digits is counted under the bare digits. The count map is fetched from the provider on every
	 * call, and a missing number yields 0.
	 */
	public Integer getSpamMessageCount(String number) {
		number = number.replaceFirst("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])",
				"");
		HashMap<String, Integer> map = mprovider.getNumberInterceptCount();
		Integer count = map.get(number);
		if (count == null) {
			count = 0;
		}
		return count;
	}
	
	/**
	 * Unlike the one-argument overload, this one looks the number up exactly as given, in the map
	 * the provider builds for that type.
	 */
	public Integer getSpamMessageCount(String number,int type) {
		HashMap<String, Integer> map = mprovider.getNumberInterceptCount(type);
		Integer count = map.get(number);
		if (count == null) {
			count = 0;
		}
		return count;
	}
	
	/**
	 * Element 1 of the contact map entry is the display name.
	 */
	public String getContactName(String number) {
		Object[] conInfo = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
		if (conInfo != null) {
			return conInfo[1].toString();
		}
		  return number;
		
	}
	/**
	 * getView fills only imgHead, tvName and tvBody; the other fields stay null.
	 */
	class Holder {
		ImageView imgHead;
		TextView tvName;
		TextView tvDate;
		TextView tvBody;
		TextView tvState;
		TextView tvUnreadCount;
		TextView imageHead1;
	}

}
