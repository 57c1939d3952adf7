/*
 * Email entry whose current values sit beside backup copies, compared by isUpdate.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 1.电子邮箱。
 */
public class EmailBean extends ContactIdBean implements Serializable {
	public String email;
	
	public String type;
	
	public String id;   //数据库中，记录的，id
	
	public String typeId;
	
	//备份用
	public String emailBackup;
	
	public String typeBackup;
	
	public String idBackup;
	
	
	public String typeIdBackup;

	/**
	 * Only typeId and email decide; type and id are not compared, and TextUtils.equals treats two
	 * nulls as equal, so null against null counts as unchanged.
	 */
	public boolean isUpdate() {
		if (!TextUtils.equals(typeId, typeIdBackup)) {
			return true;
		}
		if(!TextUtils.equals(email,emailBackup)){
			return true;
		}
		return false;
	}

}
