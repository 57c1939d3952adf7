/*
 * Holds an im value with type fields and backups; isUpdate is true when typeId or im differs from
 * its backup, whereas a change to type alone is not reported.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class ImBean extends ContactIdBean implements Serializable {
	public String id;
	public String typeId;
	public String type;
	public String im;

	public String idBackup;
	public String typeIdBackup;
	public String typeBackup;
	public String imBackup;
	
	public boolean isUpdate() {
		return !TextUtils.equals(typeId, typeIdBackup)
				|| !TextUtils.equals(im, imBackup);
	}
}
