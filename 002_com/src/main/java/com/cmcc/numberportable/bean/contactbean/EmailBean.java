/*
 * Holds one email entry with backups; isUpdate is true when typeId or email differs from its
 * backup, while a change to type alone is not reported.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class EmailBean extends ContactIdBean implements Serializable {
	public String id;
	public String typeId;
	public String type;
	public String email;

	public String idBackup;
	public String typeIdBackup;
	public String typeBackup;
	public String emailBackup;

	public boolean isUpdate() {
		return !TextUtils.equals(typeId, typeIdBackup)
				|| !TextUtils.equals(email, emailBackup);
	}
}
