/*
 * Renders a two-sided list of suggestion messages. Each item's getType picks the layout: 0 for the
 * official side and 1 for the client side. Both layouts show the item's content and time.
 * getViewTypeCount reports two types, so the ListView recycles a view only into a row of the same
 * type. That is what allows getView to cast the recycled tag to the matching holder.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SuggestionListItemBean;

import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SuggestionListItemBean> mList;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, so changes the caller makes appear after the adapter
	 * is told to redraw.
	 */
	public SuggestionListAdapter(Context context,
			List<SuggestionListItemBean> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * This count must cover every value getType can return. Here the types must lie in the range 0
	 * to 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getType();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionOfficialViewHolder OfficialHolder = null;
		SuggestionClientViewHolder ClientHolder = null;

		// The type is read once and decides both the layout to inflate and the holder class to
		// cast the tag to.
		int currentType = getItemViewType(position);

		switch (currentType) {
		case 0:
			if (convertView == null) {
				OfficialHolder = new SuggestionOfficialViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_suggestion_official, parent, false);
				OfficialHolder.mOfficialContent = (TextView) convertView
						.findViewById(R.id.Item_Suggestion_Offical_Content);
				OfficialHolder.mOfficialTime = (TextView) convertView
						.findViewById(R.id.Item_Suggestion_Offical_Time);
				convertView.setTag(OfficialHolder);
			} else {
				// The cast relies on the recycler passing back only a view of the same type, which
				// here is an official row.
				OfficialHolder = (SuggestionOfficialViewHolder) convertView
						.getTag();
			}
			OfficialHolder.mOfficialContent.setText(mList.get(position)
					.getContent());
			OfficialHolder.mOfficialTime.setText(mList.get(position).getTime());
			break;
		case 1:
			if (convertView == null) {
				ClientHolder = new SuggestionClientViewHolder();
				convertView = mInflater.inflate(R.layout.item_suggestion_client,
						parent, false);
				ClientHolder.mClientContent = (TextView) convertView
						.findViewById(R.id.Item_Suggestion_Client_Content);
				ClientHolder.mClientTime = (TextView) convertView
						.findViewById(R.id.Item_Suggestion_Client_Time);
				convertView.setTag(ClientHolder);
			} else {
				// Same reasoning as above: a recycled view for type 1 always carries a
				// SuggestionClientViewHolder.
				ClientHolder = (SuggestionClientViewHolder) convertView
						.getTag();
			}
			ClientHolder.mClientContent.setText(mList.get(position)
					.getContent());
			ClientHolder.mClientTime.setText(mList.get(position).getTime());
			break;

		// For any other type, convertView is returned exactly as it was passed in.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the content and time views of an official row.
	 */
	class SuggestionOfficialViewHolder {
		TextView mOfficialContent;
		TextView mOfficialTime;
	}

	/**
	 * Holds the content and time views of a client row.
	 */
	class SuggestionClientViewHolder {
		TextView mClientContent;
		TextView mClientTime;
	}

}
