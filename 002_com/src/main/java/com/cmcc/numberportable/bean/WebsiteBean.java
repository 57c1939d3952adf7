/*
 * Website entry with type, URL and typeId, plus id and backup copies of each.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 网址
 */
public class WebsiteBean extends ContactIdBean implements Serializable {
	// 类型
	public String type;
	// 网址
	public String website;
	//typeid
	public String typeId;
	
	//备份用
	public String id;
	
	public String typeBackup;
	
	public String websiteBackup;
	
	public String idBackup;
	
	public String typeIdBackup;

	/**
	 * Only typeId and website are compared to their backups; two nulls count as equal, and a
	 * change to type or id alone returns false.
	 */
	public boolean isUpdate() {
		if (!TextUtils.equals(typeId, typeIdBackup)) {
			return true;
		}
		if(!TextUtils.equals(website,websiteBackup)){
			return true;
		}
		return false;
	}
}
