package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Website row with a Backup copy of each field.
 */
public class WebsiteBean extends ContactIdBean implements Serializable {

	public String id;
	public String typeId;
	public String type;
	public String website;

	public String idBackup;
	public String typeIdBackup;
	public String typeBackup;
	public String websiteBackup;
	
	/**
	 * Changed if the type id or the website differs; the type label is ignored.
	 */
	public boolean isUpdate() {
		return !TextUtils.equals(typeId, typeIdBackup)
				|| !TextUtils.equals(website, websiteBackup);
	}

}
