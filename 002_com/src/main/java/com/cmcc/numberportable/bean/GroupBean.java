package com.cmcc.numberportable.bean;

/**
 * 联系人分组（全部、主号、副号、未分组）：编号、名称、人数
 */
public class GroupBean {
	private String groupId = "";
	private String groupName = "";
	/**
	 * The count is kept as text and is "0" until set.
	 */
	private String groupCount = "0";

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}
}
