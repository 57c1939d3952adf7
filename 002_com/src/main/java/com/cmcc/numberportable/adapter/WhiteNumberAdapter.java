/*
 * Lists whitelisted numbers held as NumberListInfo entries, reusing the message-row layout. Each
 * row hides the avatar and shows the contact name for the number, or the number itself when no
 * contact matches, with the raw number beneath. setWhitelist replaces the backing list; as with
 * any BaseAdapter, the list view redraws only after notifyDataSetChanged.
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

public class WhiteNumberAdapter extends BaseAdapter {

	private ArrayList<NumberListInfo> whitelist;
	private Context context;
	private InterceptProvider mprovider;

	public WhiteNumberAdapter(InterceptProvider mprovider,
			ArrayList<NumberListInfo> whitelist, Context context) {
		this.mprovider = mprovider;
		this.whitelist = whitelist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks getView for no rows and the unguarded
		// get below is never reached.
		return whitelist == null ? 0 : whitelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NumberListInfo; callers wanting the entry use
		// getWhitelist().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NumberListInfo tempinfo = whitelist.get(position);
		Holder holder;
		// Only newly inflated rows look up their child views; recycled rows reuse the Holder kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_messages_list,
					null);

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

		// Set on every bind rather than once at inflation, so a recycled row keeps its avatar
		// hidden too.
		holder.imgHead.setVisibility(View.GONE);
		holder.tvName.setText(getContactName(tempinfo.number));
		holder.tvBody.setText(tempinfo.number);
		return convertView;
	}

	public ArrayList<NumberListInfo> getWhitelist() {
		return whitelist;
	}

	public void setWhitelist(ArrayList<NumberListInfo> whitelist) {
		this.whitelist = whitelist;
	}

	class Holder {
		TextView tvDate;
		ImageView imgHead;
		TextView tvName;
		TextView tvBody;
		TextView tvUnreadCount;
		TextView tvState;
		TextView imageHead1;
	}

	/**
	 * Looks the number up in the global contacts map after passing it through
	 * ContactUtil.getNumber. On a hit, element 1 of the stored array is used as the name. For
	 * example, a number with no contact entry appears unchanged as both name and body.
	 */
	public String getContactName(String number) {
		String name;
		Object[] conInfo = GlobalData.getContactsIdNumberMap().get(
				ContactUtil.getNumber(number));
		if (conInfo != null) {
			name = conInfo[1].toString();
		} else {
			name = number;
		}
		return name;
	}
}
