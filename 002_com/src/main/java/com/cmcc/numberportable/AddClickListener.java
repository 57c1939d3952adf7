package com.cmcc.numberportable;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Adds members to the vice-number group ActivityFuHaoContactList1 shows: opens the contact picker
 * for that calling id (ActivityContactGroupAddContact).
 */
final class AddClickListener implements View.OnClickListener {
	private final ActivityFuHaoContactList1 activity;

	AddClickListener(ActivityFuHaoContactList1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		open(activity, activity.callingId);
	}

	/**
	 * The context must be an Activity, because the intent carries no new-task flag. The spaces in
	 * the button label are part of its text.
	 */
	static void open(Context context, String callingId) {
		Intent intent = new Intent(context, ActivityContactGroupAddContact.class);
		intent.putExtra("fuhaoId", callingId);
		intent.putExtra("titleName", "添加成员");
		intent.putExtra("selectBtnName", "添    加");
		context.startActivity(intent);
	}
}
