/*
 * Holds a contact's name parts, pinyin forms and key with backups; isUpdate compares only
 * firstName with firstNameBackup, so edits to the last, middle or display name do not count.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class NameBean extends ContactIdBean implements Serializable {
	public String id;
	public String firstName;
	public String lastName;
	public String middleName;
	public String displayName;
	public String pinyinInitial;
	public String pinyinAll;

	public String idBackup;
	public String firstNameBackup;
	public String lastNameBackup;
	public String middleNameBackup;
	public String displayNameBackup;

	public String key;

	public boolean isUpdate() {
		return !TextUtils.equals(firstName, firstNameBackup);
	}
}
