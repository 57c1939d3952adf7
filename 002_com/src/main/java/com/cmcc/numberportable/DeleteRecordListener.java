package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cmcc.numberportable.provider.ViceNumberProvider;

/**
 * ActivityCancleFuhao's delete-records confirmation for a slot (its calling id): its calls and messages are deleted, the slot's record cleanup is marked done ("n7") and the screen refreshes.
 */
final class DeleteRecordListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;
	private final String number;

	DeleteRecordListener(ActivityCancleFuhao activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViceNumberProvider.deletedViceNotes(number, activity);
		// The mark is the calling id with "7" appended, e.g. "2" gives "27"; one key, so only the
		// last slot cleaned is kept.
		activity.prefStore.save("delete_record", number + "7");
		Toast.makeText(activity, "删除记录成功", Toast.LENGTH_SHORT).show();
		activity.refreshViceNumbers();
	}
}
