package com.cmcc.numberportable;

import android.app.Activity;
import android.content.DialogInterface;

import com.cmcc.numberportable.dialog.AlertDialogHelper;

import java.util.Set;

/**
 * "是": the chosen contacts join the vice number and keep the numbers they are in
 * (RemoveContactsTask); DiscardOriginalGroupsListener's "否" moves them to it alone (AddContactsTask).
 */
class KeepOriginalGroupsListener implements DialogInterface.OnClickListener {
	private final ActivityContactGroupAddContact activity;
	private final AlertDialogHelper dialog;
	private final Set<String> selected;
	private final Activity caller;
	private final boolean keep;

	KeepOriginalGroupsListener(ActivityContactGroupAddContact activity, AlertDialogHelper dialog, Set<String> selected,
			Activity caller) {
		// Defaults to keeping; the five-argument form with false gives the "否" behaviour.
		this(activity, dialog, selected, caller, true);
	}

	KeepOriginalGroupsListener(ActivityContactGroupAddContact activity, AlertDialogHelper dialog, Set<String> selected,
			Activity caller, boolean keep) {
		this.activity = activity;
		this.dialog = dialog;
		this.selected = selected;
		this.caller = caller;
		this.keep = keep;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Dismisses through the helper passed in, not the DialogInterface argument.
		dialog.dismiss();
		if (keep) {
			ActivityContactGroupAddContact.RemoveContactsTask task = activity.new RemoveContactsTask();
			// Fields are set before execute so the task's background work sees them; both branches
			// pass the same set and calling screen.
			task.selectedContacts = selected;
			task.activity = caller;
			task.execute("");
		} else {
			ActivityContactGroupAddContact.AddContactsTask task = activity.new AddContactsTask();
			task.selectedContacts = selected;
			task.activity = caller;
			task.execute("");
		}
	}
}
