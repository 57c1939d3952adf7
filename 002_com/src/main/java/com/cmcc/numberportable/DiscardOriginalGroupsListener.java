package com.cmcc.numberportable;

import android.app.Activity;

import com.cmcc.numberportable.dialog.AlertDialogHelper;

import java.util.Set;

/** "否": the chosen contacts' numbers move to the vice number alone (see KeepOriginalGroupsListener). */
final class DiscardOriginalGroupsListener extends KeepOriginalGroupsListener {
	DiscardOriginalGroupsListener(ActivityContactGroupAddContact activity, AlertDialogHelper dialog,
			Set<String> selected, Activity caller) {
		// false is the only difference from KeepOriginalGroupsListener.
		super(activity, dialog, selected, caller, false);
	}
}
