/*
 * Builds blank phone, email and organization beans for the contact editor, each with empty ids and
 * text, type id "0" and a default type label. The phone and organization labels come from the
 * first entry of a string-array resource, and the email label is fixed text. Each builder then
 * copies its starting values into the bean's Backup fields before returning it.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.EmailBean;
import com.cmcc.numberportable.bean.OrganizationBean;
import com.cmcc.numberportable.bean.contactbean.PhoneBean;

/**
 * 联系人编辑
 */
public class ContactEditorUtil {

	
	/**
	 * 默认电话
	 */
	public static PhoneBean getDefaultPhone(Context context) {
		PhoneBean phone = new PhoneBean();
		phone.id = "";
		phone.typeId = "0";
		// Takes index 0 of the type array while typeId is set to "0"; the array needs at least one
		// entry or this throws.
		phone.type = context.getResources().getStringArray(R.array.contact_phone_type)[0];
		phone.number = "";
		phone.affiliationId = "";
		phone.affiliation = "";
		phone.callSimId = "";
		phone.callSimName = context.getResources().getString(R.string.call_before_selection);
		phone.callSimNumber = "";
		
		// Backups hold only the id, type id, number and SIM id; the type label, affiliation and
		// SIM name get no backup copy here.
		phone.idBackup = phone.id;
		phone.typeIdBackup = phone.typeId;
		phone.numberBackup = phone.number;
		phone.callSimIdBackup = phone.callSimId;
		
		return phone;
	}
	

	/**
	 * 默认邮箱
	 */
	public static EmailBean getDefaultEmail() {
		EmailBean email = new EmailBean();
		email.id = "";
		email.typeId = "0";
		email.type = "邮箱";
		email.email = "";
		
		email.idBackup = email.id;
		email.typeIdBackup = email.typeId;
		email.typeBackup = email.type;
		email.emailBackup = email.type;
		
		return email;
	}
	
	
	/**
	 * 默认组织(公司与职位)
	 */
	public static OrganizationBean getDefaultOrganization(Context context) {
		OrganizationBean organization = new OrganizationBean();
		organization.id = "";
		organization.typeId = "0";
		organization.type = context.getResources().getStringArray(R.array.organizationTypes)[0];
		organization.company = "";
		organization.title = "";
		
		organization.idBackup = organization.id;
		organization.typeIdBackup = organization.typeId;
		organization.typeBackup = organization.type;
		organization.companyBackup = organization.company;
		organization.titleBackup = organization.title;
		
		return organization;
	}
}
