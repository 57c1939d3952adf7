/*
 * Group row: count, id and title, plus backup id and title; no change check is defined here.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 组信息
 *
 */
public class GroupInfoBean extends ContactIdBean implements Serializable{//联系人组
	public int count;
	public String id;
	public String title;
	
	
	public String idBackup;
	
	public String titleBackup;
}
