package com.cmcc.numberportable.contactProvider;

import java.io.Serializable;

/**
 * A group of the phone's contacts as ContactGroupProvider reads it: its id, title and member count.
 */
public class GroupBean implements Serializable {
	public String groupId;
	public String groupName;
	/**
	 * The member count is kept as a string, as read; parse it before doing any arithmetic.
	 */
	public String groupCount;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupCount() {
		return groupCount;
	}
}
