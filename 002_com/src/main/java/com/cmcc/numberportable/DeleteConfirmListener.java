package com.cmcc.numberportable;

import android.provider.CallLog;
import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * Deletes the call records of ActivityChooseCallRecord's chosen numbers, in each form the log
 * keeps them (with 086/+86/86 and the vice-number prefixes), then shows what is left.
 */
final class DeleteConfirmListener implements View.OnClickListener {
	private final ActivityChooseCallRecord activity;

	DeleteConfirmListener(ActivityChooseCallRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialogHelper.dismissDialog();
		for (String number : activity.selectedNumbers) {
			// Nine forms per number, so deleteWhereClause must hold nine placeholders to match.
			activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, activity.deleteWhereClause.toString(),
					new String[] { number, "086" + number, "+86" + number, "86" + number, "12593" + number,
							"12520" + number, "125831" + number, "125832" + number, "125833" + number });
		}
		ToastUtil.show(activity, activity.deleteLog.toString());
		// The old choice is cleared before the cursor is replaced so it cannot carry over to the
		// new rows.
		activity.recordAdapter.getStringlist().clear();
		activity.recordAdapter.changeCursor(activity.queryCallRecords(activity.getIntent().getStringExtra("callingID")));
		activity.recordHandler.sendEmptyMessage(0);
	}
}
