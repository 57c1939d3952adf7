package com.cmcc.numberportable.bean;

/**
 * 
 * 联系人id父类
 *
 */
public class ContactIdBean {
	
	/**
	 * Contact id kept as a string, shared by the detail beans that extend this class.
	 */
	public String contactId;
	
}
