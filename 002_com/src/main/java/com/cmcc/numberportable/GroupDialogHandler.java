package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.util.ToastUtil;

/**
 * The name typed in ActivityContactGroup's group dialog (msg.obj): dialog mode 1 creates a group
 * of that name, mode 2 renames the chosen group; a name already taken is refused. The list is then
 * loaded again.
 */
final class GroupDialogHandler extends Handler {
	private final ActivityContactGroup activity;

	GroupDialogHandler(ActivityContactGroup activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String name = String.valueOf(msg.obj);
		ContactGroupProvider provider = new ContactGroupProvider(activity);
		// Checked before either mode, so renaming a group to a name already in use, its own
		// included, is refused.
		if (provider.checkGroupIsExist(name)) {
			ToastUtil.show(activity, "分组\"" + name + "\"已存在");
			return;
		}
		if (activity.dialogMode == 1) {
			provider.createGroupInGroupTable(name);
		} else if (activity.dialogMode == 2) {
			provider.updateGroupInGroupTable(Long.valueOf(activity.selectedGroupId), name);
		}
		// Reached only when the name was free; a dialog mode other than 1 or 2 changes nothing,
		// but the list still reloads.
		activity.loadGroups();
	}
}
