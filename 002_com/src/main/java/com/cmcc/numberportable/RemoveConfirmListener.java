package com.cmcc.numberportable;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

/** Confirms ActivityContactGroupRemoveContact's removal: the chosen members' contact ids leave the group. */
final class RemoveConfirmListener implements DialogInterface.OnClickListener {
	private final ActivityContactGroupRemoveContact activity;
	private final Set<String> members;
	private final String groupId;

	RemoveConfirmListener(ActivityContactGroupRemoveContact activity, Set<String> members, String groupId) {
		this.activity = activity;
		this.members = members;
		this.groupId = groupId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// a chosen member is "id,name,number"
		Set<String> ids = new HashSet<String>();
		for (String member : members) {
			// Only the text before the first comma is kept, so "12,x,555" gives "12". The set
			// drops duplicate ids.
			ids.add(member.split(",")[0]);
		}
		// RemoveContactTask is an inner class, so it is created on the activity instance. Its
		// fields are set before execute.
		ActivityContactGroupRemoveContact.RemoveContactTask task = activity.new RemoveContactTask();
		task.groupId = groupId;
		task.selectedMembers = ids;
		task.execute(groupId);
	}
}
