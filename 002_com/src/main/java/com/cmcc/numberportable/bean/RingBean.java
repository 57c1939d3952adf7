/*
 * Ringtone entry holding a Uri, its string form and a ring name, with backup copies for
 * comparison.
 */
package com.cmcc.numberportable.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class RingBean extends ContactIdBean implements Serializable {

    public Uri uri;

    public String uriStr;
    /**
     * 铃声名字
     */
    public String ringName;

    public Uri uriBackup;

    public String uriStrBackup;

    public String ringNameBackup;

    /**
     * The Uri check uses !=, so it passes only for the same object or both null; uriStr and
     * ringName are then compared by text.
     */
    public boolean isUpdate() {
        if (uri != uriBackup) {
            return true;
        }
        if(!TextUtils.equals(uriStr, uriStrBackup)){
        	return true;
        }
        if(!TextUtils.equals(ringName, ringNameBackup)){
        	return true;
        }
		return false;
	}
}
