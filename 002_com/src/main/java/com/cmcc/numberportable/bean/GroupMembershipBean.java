/*
 * Links a raw contact to a group, keeping current values and backup copies side by side.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 组成员关系
 */
public class GroupMembershipBean  extends ContactIdBean implements Serializable {
	
	public String groupTitle;
	
	public String groupRawId;
	
	public String rawContactId;
	
	
	
	public String id;

	public String groupTitleBackup;

	public String groupRawIdBackup;
	
	public String idBackup;
	
	public String rawContactIdBackup;
	
	/**
	 * Reports a change only when rawContactId or groupRawId differs from its backup; groupTitle
	 * and id are not compared, and two nulls count as equal.
	 */
	public boolean isUpdate() {
		if (!TextUtils.equals(rawContactId, rawContactIdBackup)) {
			return true;
		}
		if(!TextUtils.equals(groupRawId,groupRawIdBackup)){
			return true;
		}
		return false;
	}
}
