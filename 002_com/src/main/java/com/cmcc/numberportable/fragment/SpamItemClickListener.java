package com.cmcc.numberportable.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/** Tapping a row shows the whole message with its sender. */
public class SpamItemClickListener implements AdapterView.OnItemClickListener {
	SpamMessageFragment fragment;

	public SpamItemClickListener(SpamMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the adapter's cursor moved to this row; null means there is no
		// row there.
		Cursor sms = (Cursor) parent.getItemAtPosition(position);
		if (sms == null) {
			return;
		}
		// Columns are looked up by name. A cursor without "number" or "body" gives index -1 and
		// the read fails.
		new android.app.AlertDialog.Builder(fragment.getActivity())
				.setTitle(fragment.lookupString(sms.getString(sms.getColumnIndex("number"))))
				.setMessage(sms.getString(sms.getColumnIndex("body"))).setPositiveButton("确定", null).show();
	}
}
