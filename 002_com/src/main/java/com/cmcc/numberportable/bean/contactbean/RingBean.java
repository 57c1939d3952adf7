/*
 * Holds a Uri, its string form and a ringName with backups; isUpdate reports a change when the two
 * Uri references are not the same object or either string differs from its backup.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class RingBean extends ContactIdBean implements Serializable {
	public String uriStr;
	public Uri uri;
	public String ringName;

	public String uriStrBackup;
	public Uri uriBackup;
	public String ringNameBackup;
	
	public boolean isUpdate() {
		return (uri != uriBackup) 
				|| !TextUtils.equals(uriStr, uriStrBackup)
				|| !TextUtils.equals(ringName, ringNameBackup);
	}

}
