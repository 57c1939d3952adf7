/*
 * Nickname entry holding its current value and id beside their backup copies.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class NicknameBean extends ContactIdBean implements Serializable{
	 public String nickname;
	    /**
	     * 属性值
	     */
	 public String id;

	    /**
	     * 备份拿来的nickname,如果为null，而此时的nickname不为null，表示新增
	     */
	 public String nicknameBackup;
	    /**
	     * id
	     */
	 public String idBackup;

	    /**
	     * A null nickname reports no change; otherwise a null backup means new (true), equal text
	     * gives false and different text true, e.g. "Tom" vs "Tom" false, "Tom" vs null true.
	     */
	    public boolean isUpdate() {
	        if (nickname != null) {
	            if (nicknameBackup == null) {
	                return true;
	            } else if (TextUtils.equals(nickname, nicknameBackup)) {
	                return false;
	            } else {
	                return true;
	            }
	        } else {
	            return false;
	        }
	    }
}
