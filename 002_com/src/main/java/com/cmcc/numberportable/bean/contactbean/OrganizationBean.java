/*
 * Holds an organization entry with type, company and title plus backups; isUpdate is true when any
 * of typeId, company or title differs from its backup, with two nulls counting as equal.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class OrganizationBean extends ContactIdBean implements Serializable {
	public String id;
	public String typeId;
	public String type;
	public String company;
	public String title;

	public String idBackup;
	public String typeIdBackup;
	public String typeBackup;
	public String companyBackup;
	public String titleBackup;
	
	public boolean isUpdate() {
		return !TextUtils.equals(typeId, typeIdBackup)
				|| !TextUtils.equals(company, companyBackup)
				|| !TextUtils.equals(title, titleBackup);
	}
}
