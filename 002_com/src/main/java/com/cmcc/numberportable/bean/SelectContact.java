/*
 * Selectable contact row with name, number, pinyin, ids, vice number details, name colour and sort
 * key; all fields are public with no checks.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

public class SelectContact implements Serializable {
	
	/**
	 * Stored as a String, not an int index.
	 */
	public String position;
	public String conatactName;
	public int photo_id;
	public String contactNumber;
	public String contactPinyin;
	public long contact_id;
	//代表的id号
	public String calling_id;
	//联系人名字spy
	public String spy;
	//副号号码
	public String fu_hao_number;
	//副号名
	public String fuhaonameValue;
	public String colorIndex;	//专属号码的名字颜色
	public String sort_key;  //名字的拼音排序
	
}
