/*
 * Instant-messaging account entry with type, account, typeId and id, plus backup copies of each.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 即时聊天账号内容
 *
 */
public class ImBean extends ContactIdBean implements Serializable{
	//类型
	public String type;
	//聊天账号
	public String im;
	public String typeId;
	
	//备份用
	
	public String id;
	
	public String typeBackup;
	
	public String imBackup;
	
	public String idBackup;
	
	public String typeIdBackup;

	/**
	 * Only typeId and im are compared to their backups; a change to type or id alone returns
	 * false.
	 */
	public boolean isUpdate() {
		if (!TextUtils.equals(typeId, typeIdBackup)) {
			return true;
		}
		if(!TextUtils.equals(im,imBackup)){
			return true;
		}
		return false;
	}
}
