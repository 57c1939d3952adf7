/*
 * Holds a group's id, title and count, with backups of id and title, but has no change check.
 */
package com.cmcc.numberportable.bean.contactbean;

import java.io.Serializable;

public class GroupBean extends ContactIdBean implements Serializable {
	public String id;
	public String title;
	public int count;

	public String idBackup;
	public String titleBackup;

}
