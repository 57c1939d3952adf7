package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/** Long press: restore the message to the inbox, or delete it. */
public class SpamItemLongClickListener implements AdapterView.OnItemLongClickListener {
	SpamMessageFragment fragment;

	public SpamItemLongClickListener(SpamMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// This is the adapter's shared cursor, so its position can move after this call.
		final Cursor sms = (Cursor) parent.getItemAtPosition(position);
		if (sms == null) {
			return false;
		}
		// Column 0 is the row id. It is read now, while the cursor still points at the pressed
		// row.
		final int smsId = sms.getInt(0);
		fragment.smsHelper.createListDialog(fragment.getActivity(), "短信操作", new String[] { "恢复到收件箱", "删除" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 restores to the inbox. Any other item deletes the message, then
						// message 1 reloads the list.
						if (which == 0) {
							fragment.saveIncomingSms(sms);
						} else {
							fragment.smsDao.deleteInterceptSmsById(smsId);
							fragment.uiHandler.sendEmptyMessage(1);
						}
					}
				}).show();
		// Returning true consumes the press, so no item click follows it.
		return true;
	}
}
