/*
 * Black/white list row: table _id, number, and an int type whose values callers define.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 黑白名单实体类
 *
 */
public class NumberListInfo implements Serializable{
	public int _id;
	public String number;
	public int type;//表示类型
}
