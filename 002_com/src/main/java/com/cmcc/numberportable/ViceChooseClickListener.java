package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.view.View;

import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.GuideProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens or closes the list of numbers to call with. On ActivitySerachAndCall it offers the numbers
 * ("main" and "minor" of each entry); the chosen one ("four", its calling id) is kept for the next
 * calls and named on the screen.
 */
final class ViceChooseClickListener implements View.OnClickListener {
	/**
	 * Exactly one of activity and searchActivity is set, depending on the constructor used;
	 * numbers goes with searchActivity.
	 */
	private final ActivityCallList activity;
	private final ActivitySerachAndCall searchActivity;
	private final ArrayList<HashMap<String, String>> numbers;

	ViceChooseClickListener(ActivityCallList activity) {
		this.activity = activity;
		this.searchActivity = null;
		this.numbers = null;
	}

	ViceChooseClickListener(ActivitySerachAndCall searchActivity, ArrayList<HashMap<String, String>> numbers) {
		this.activity = null;
		this.searchActivity = searchActivity;
		this.numbers = numbers;
	}

	@Override
	public void onClick(View v) {
		// The call-list form only toggles its own choose view.
		if (searchActivity == null) {
			activity.toggleChooseView();
			return;
		}
		String[] items = new String[numbers.size()];
		for (int i = 0; i < items.length; i++) {
			// Each item joins "main", "minor" and "three" with spaces; a missing key shows as
			// "null".
			items[i] = numbers.get(i).get("main") + " " + numbers.get(i).get("minor") + " " + numbers.get(i).get("three");
		}
		new AlertDialogHelper().createListDialog(searchActivity, "选择号码拨打", items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes numbers in the same order as items, so "four" belongs to the
				// tapped row.
				String id = numbers.get(which).get("four");
				GuideProvider.saveChooseCallingID(searchActivity, id);
				searchActivity.selectedSim = id;
				searchActivity.selectedSimId = id;
				// Calling id "0" is the main number: "0" gives "主号拨打", "2" gives "副号2拨打".
				String name = ("0".equals(id) ? "主号" : "副号" + id) + "拨打";
				searchActivity.viceText.setText(name);
				searchActivity.callPhoneText.setText(name);
			}
		}).show();
	}
}
