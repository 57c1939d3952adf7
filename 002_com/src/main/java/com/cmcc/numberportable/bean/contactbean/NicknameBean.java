/*
 * Holds one nickname with its backup id and value.
 */
package com.cmcc.numberportable.bean.contactbean;

import android.text.TextUtils;

import java.io.Serializable;

public class NicknameBean extends ContactIdBean implements Serializable {
	public String id;
	public String nickname;

	public String idBackup;
	public String nicknameBackup;

	public boolean isUpdate() {
		// A null nickname always reports no change, even when nicknameBackup holds text; for
		// example, null against "Tom" gives false.
		if (nickname!=null) {
			return !TextUtils.equals(nickname, nicknameBackup);
		} else {
			return false;
		}
		
	}

}
