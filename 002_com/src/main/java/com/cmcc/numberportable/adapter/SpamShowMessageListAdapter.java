/*
 * Shows spam text messages from a cursor as list rows. newView inflates the message-row layout and
 * caches its child views in a Holder stored as the view's tag. bindView then fills that holder
 * from the current cursor row's body, number and date columns.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.MsgUtilDate;

public class SpamShowMessageListAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	private Context context;

	public SpamShowMessageListAdapter(Context context, Cursor c) {
		// False turns off automatic requery of the cursor when its data changes.
		super(context, c, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Relies on newView having set the Holder tag, so only views made by this adapter can be
		// bound.
		Holder holder = (Holder) view.getTag();

		String body = cursor.getString(cursor.getColumnIndex("body"));
		String address = cursor.getString(cursor.getColumnIndex("number"));
		// The date column is read as text and parsed; a null or non-numeric value throws
		// NumberFormatException here.
		long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
		holder.tvName.setText(address);

		holder.tvDate.setText(MsgUtilDate.getDate(date));
		// The date is still formatted and set, but then hidden, so each row shows just the number
		// and the body.
		holder.tvDate.setVisibility(View.GONE);
		holder.tvBody.setText(body);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Holder holder = new Holder();
		View view = inflater.inflate(R.layout.item_messages_list, null);
		holder.imgHead = (ImageView) view.findViewById(R.id.image_head);
		holder.tvName = (TextView) view.findViewById(R.id.tv_msg_sender);
		holder.tvBody = (TextView) view.findViewById(R.id.tv_msg_title);
		holder.tvDate = (TextView) view.findViewById(R.id.tv_msg_time);
		holder.tvUnreadCount = (TextView) view.findViewById(R.id.tv_unread_sms);
		holder.tvState = (TextView) view.findViewById(R.id.tv_msg_status);
		holder.imageHead1 = (TextView) view.findViewById(R.id.image_head1);

		view.setTag(holder);
		return view;
	}

	final class Holder {
		TextView tvDate;
		ImageView imgHead;
		TextView tvName;
		TextView tvBody;
		TextView tvUnreadCount;
		TextView tvState;
		TextView imageHead1;
	}

}
