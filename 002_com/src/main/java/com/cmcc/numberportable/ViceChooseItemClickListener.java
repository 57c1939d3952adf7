package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.provider.GuideProvider;

import java.util.HashMap;

/**
 * Picks the number to call with from the choose list (keys of ActivityCallList.buildViceNumberMaps);
 * a powered-off vice number can't be picked.
 */
final class ViceChooseItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityCallList activity;

	ViceChooseItemClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
		// A row whose state ("three") is "已关机" can't be picked; the choice stays and the list
		// stays open.
		if ("已关机".equals(item.get("three"))) {
			return;
		}
		String callingId = item.get("four");
		activity.selectedId = callingId;
		activity.selectedState = callingId;
		activity.stateText = item.get("main");
		activity.viceStateText.setText(activity.stateText);
		// The main number (id "0") and the vice numbers use different backgrounds.
		activity.viceStateText.setBackgroundResource("0".equals(callingId)
				? R.drawable.select_vicenumber_selector : R.drawable.select_vice_selector);
		// The choice is stored by calling id before the list closes and the table shows again.
		GuideProvider.saveChooseCallRecordsByID(activity, callingId);
		activity.chooseLayout.setVisibility(View.GONE);
		activity.tableLayout.setVisibility(View.VISIBLE);
	}
}
