package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.provider.GuideProvider;

/**
 * Clicks of the call list: the dial pad's keys (button1-9, button10 "*", button11 "0", button12
 * "#") type into the number field, the delete icon removes one character, the field and its hint
 * bring up the dial pad, the vice state opens the choose list, and the tips' button closes them.
 * On ActivitySerachAndCall the keys type at its cursor and button14 deletes the character before it.
 */
final class DialPadClickListener implements View.OnClickListener {
	/**
	 * KEYS and TEXTS are parallel: index i of one matches index i of the other, so both must
	 * change together.
	 */
	private static final int[] KEYS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
			R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12 };
	private static final String[] TEXTS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };

	private final ActivityCallList activity;
	private final ActivitySerachAndCall searchActivity;

	DialPadClickListener(ActivityCallList activity) {
		this.activity = activity;
		this.searchActivity = null;
	}

	DialPadClickListener(ActivitySerachAndCall searchActivity) {
		this.activity = null;
		this.searchActivity = searchActivity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The search screen has its own handling; the call list branches never run for it.
		if (searchActivity != null) {
			onSearchActivityClick(id);
			return;
		}
		// Dial keys are checked first, and a matching key returns at once.
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i] == id) {
				activity.vibrateFeedback();
				activity.insertText(TEXTS[i]);
				return;
			}
		}
		if (id == R.id.edt_delete) {
			activity.vibrateFeedback();
			activity.deleteChar();
		} else if (id == R.id.edt_search || id == R.id.text) {
			activity.dialLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.tv_vice_state) {
			activity.toggleChooseView();
		} else if (id == R.id.btn_tips_delete) {
			activity.tipsLayout.setVisibility(View.GONE);
			GuideProvider.saveHasShowTips(activity, false);
		}
	}

	private void onSearchActivityClick(int id) {
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i] == id) {
				searchActivity.vibrateFeedback();
				searchActivity.insertChar(TEXTS[i]);
				return;
			}
		}
		// Apart from the keys only button14 is handled; other ids are ignored.
		if (id == R.id.button14) {
			searchActivity.vibrateFeedback();
			searchActivity.deleteLastChar();
		}
	}
}
