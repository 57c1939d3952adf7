package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cmcc.numberportable.utils.ContactUtil;

/**
 * ActivityCancleFuhao's delete-group confirmation for a slot (its calling id): its contact group is deleted, the slot's group cleanup is marked done ("n1") and the screen refreshes.
 */
final class DeleteGroupListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;
	private final String number;

	DeleteGroupListener(ActivityCancleFuhao activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContactUtil.deleteFuHaoFenZu(activity, number);
		// The mark is the calling id with "1" appended, e.g. "2" gives "21"; one key, so only the
		// last slot cleaned is kept.
		activity.prefStore.save("delete_fenzhu", number + "1");
		Toast.makeText(activity, "删除分组成功", Toast.LENGTH_SHORT).show();
		activity.refreshViceNumbers();
	}
}
