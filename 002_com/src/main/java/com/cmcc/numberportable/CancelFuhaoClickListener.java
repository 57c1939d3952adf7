package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.activity.FAQActivity;

/**
 * ActivityCancleFuhao's buttons: a slot's cancel button checks and asks to cancel its number; a
 * slot's delete buttons ask to delete its records or its contact group (by calling id); a help
 * link opens the cancelling FAQ; the top button closes the screen.
 */
final class CancelFuhaoClickListener implements View.OnClickListener {
	private final ActivityCancleFuhao activity;

	CancelFuhaoClickListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.canclefuhao_fuhao1 || id == R.id.canclefuhao_fuhao2 || id == R.id.canclefuhao_fuhao3) {
			// Set before the check runs; fuhao1, fuhao2 and fuhao3 map to slots 1, 2 and 3.
			activity.viceIndex = id == R.id.canclefuhao_fuhao1 ? 1 : id == R.id.canclefuhao_fuhao2 ? 2 : 3;
			// The number is read from the slot's text as currently shown.
			activity.checkBeforeCancel((id == R.id.canclefuhao_fuhao1 ? activity.vice1Number
					: id == R.id.canclefuhao_fuhao2 ? activity.vice2Number : activity.vice3Number).getText().toString());
		} else if (id == R.id.btn_del_vice1 || id == R.id.btn_del_vice2 || id == R.id.btn_del_vice3) {
			// The slot goes on as a calling id string, "1" to "3".
			activity.showDeleteRecordConfirm(id == R.id.btn_del_vice1 ? "1" : id == R.id.btn_del_vice2 ? "2" : "3");
		} else if (id == R.id.btn_del_contactgroup_vice1 || id == R.id.btn_del_contactgroup_vice2
				|| id == R.id.btn_del_contactgroup_vice3) {
			activity.showDeleteGroupConfirm(id == R.id.btn_del_contactgroup_vice1 ? "1"
					: id == R.id.btn_del_contactgroup_vice2 ? "2" : "3");
		} else if (id == R.id.help1 || id == R.id.help2 || id == R.id.help3) {
			Intent help = new Intent(activity, FAQActivity.class);
			// All three help links open the same FAQ entry, position 9.
			help.putExtra("ShowPosition", 9);
			activity.startActivity(help);
		} else if (id == R.id.layoutseting) {
			// layoutseting is the top button; any other id is ignored.
			activity.finish();
		}
	}
}
