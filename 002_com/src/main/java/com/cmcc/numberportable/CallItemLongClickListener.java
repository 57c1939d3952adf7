package com.cmcc.numberportable;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.dailog.DialogFactory;

/**
 * A long-pressed row offers to save its number: as a new contact or into an existing one.
 */
final class CallItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ActivityCallList activity;
	private Dialog dialog;

	CallItemLongClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		final String number;
		if (item instanceof Cursor) {
			// Cursor rows carry the number in column 1.
			number = ((Cursor) item).getString(1);
		} else if (item instanceof ContactSmart) {
			number = ((ContactSmart) item).getNumber();
		} else {
			// Other row types are not consumed, so no dialog appears.
			return false;
		}
		dialog = new DialogFactory().getDialog(activity, number, new String[] { "新建联系人", "添加到已有联系人" },
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> list, View row, int which, long rowId) {
						// The field was set by the getDialog call above before any option could be
						// tapped.
						dialog.dismiss();
						// Option 0 creates a new contact; any other option adds to an existing
						// one.
						if (which == 0) {
							activity.openContactEditor(number);
						} else {
							activity.openAddContact(number);
						}
					}
				});
		return true;
	}
}
