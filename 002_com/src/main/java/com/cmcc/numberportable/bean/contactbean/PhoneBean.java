/*
 * Holds one phone number with type, group names, callSim and affiliation fields, plus backups.
 * isUpdate compares only typeId and number with their backups, while isUpdateCall compares
 * callSimId alone, so a callSimId change leaves isUpdate false. The constructor starts groups as
 * an empty list, so callers can add to it without a null check.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneBean extends ContactIdBean implements Serializable {

	public String id;
	public String typeId;
	public String type;
	public String number;

	public String idBackup;
	public String typeIdBackup;
	public String numberBackup;

	public List<String> groups;
	
	public String callSimName;
	
	public String callSimNumber;

	public String callSimId;
	public String callSimIdBackup;
	
	public String affiliation;
	public String affiliationId;
	public String affiliationIdBackup;
		
	public boolean isUpdate() {
		return !TextUtils.equals(typeId, typeIdBackup)
				|| !TextUtils.equals(number, numberBackup);
	}
	
	public boolean isUpdateCall() {
		return !TextUtils.equals(callSimId, callSimIdBackup);
	}

	public PhoneBean() {
		groups = new ArrayList<String>();
	}
}
