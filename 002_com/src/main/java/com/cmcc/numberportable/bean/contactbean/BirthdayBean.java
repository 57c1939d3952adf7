/*
 * Holds a birthday and backup copies of its fields; isUpdate is true only when birthday differs
 * from birthdayBackup, with two nulls counting as equal.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class BirthdayBean extends ContactIdBean implements Serializable {
	public String id;
	public String typeId;
	public String birthday;

	public String idBackup;
	public String typeIdBackup;
	public String birthdayBackup;

	public boolean isUpdate() {
		return !TextUtils.equals(birthday, birthdayBackup);
	}
}
