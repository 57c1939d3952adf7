package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.adapter.GroupSelectAdapter;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The name typed in ActivityContactSetGroup's new-group dialog (msg.obj): the group is created on
 * the phone and offered, already checked, at the end of the list; a name already taken is refused.
 */
final class GroupHandler extends Handler {
	private final ActivityContactSetGroup activity;

	GroupHandler(ActivityContactSetGroup activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String name = String.valueOf(msg.obj);
		ContactGroupProvider provider = new ContactGroupProvider(activity);
		if (provider.checkGroupIsExist(name)) {
			ToastUtil.show(activity, "分组\"" + name + "\"已存在");
			return;
		}
		GroupBean group = new GroupBean();
		// The provider returns the new group's id, which is stored as text like the other beans'
		// ids.
		group.groupId = String.valueOf(provider.createGroupInGroupTable(name));
		group.groupName = name;
		group.groupCount = "0";
		// No list loaded yet: both start empty, so the copy below gives a one-element array.
		if (activity.groupBeans == null) {
			activity.groupBeans = new ArrayList<GroupBean>();
			activity.checkedStates = new Boolean[0];
		}
		activity.groupBeans.add(group);
		// Grows the states to match the list and pads new slots with null, e.g. 3 states become 4;
		// the last slot is set to checked next.
		activity.checkedStates = Arrays.copyOf(activity.checkedStates, activity.groupBeans.size());
		activity.checkedStates[activity.checkedStates.length - 1] = true;
		// A new adapter is built because checkedStates is now a different array object.
		activity.adapter = new GroupSelectAdapter(activity.groupBeans, activity, activity.checkedStates);
		activity.optionList.setAdapter(activity.adapter);
	}
}
