/*
 * Holds one contact's birthday data row, pairing each value with a backup copy so an edit can be
 * detected by comparing the two.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 
 * 生日实体类
 *
 */
public class BirthdayBean extends ContactIdBean implements Serializable {
	public String id;// 数据ID
	public String idBackup;
	public String birthday;// 生日
	public String birthdayBackup;
	public String typeId;// 类型ID
	public String typeIdBackup;
	/**
	 * 生日是否修改过
	 */
	public boolean isUpdate(){
		// TextUtils.equals treats two nulls as equal, so a birthday that was never set and never
		// backed up counts as unchanged.
		return !TextUtils.equals(birthday, birthdayBackup);
	}
	
}
