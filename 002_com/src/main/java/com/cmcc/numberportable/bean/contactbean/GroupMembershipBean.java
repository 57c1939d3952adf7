/*
 * Links a raw contact to a group; isUpdate compares only rawContactId and groupRawId with their
 * backups, so a changed groupTitle alone reports no update, with two nulls counting as equal.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupMembershipBean extends ContactIdBean implements Serializable {
	public String id;
	public String rawContactId;
	public String groupRawId;// 可改变。用此ID唯一表示　
	public String groupTitle;// 这个招牌是临时的存储用, 不对应某个字段

	public String idBackup;
	public String rawContactIdBackup;
	public String groupRawIdBackup;
	
	public String groupTitleBackup;
	
	public boolean isUpdate() {
		return !TextUtils.equals(rawContactId, rawContactIdBackup)
				|| !TextUtils.equals(groupRawId, groupRawIdBackup);
	}

}
