/*
 * Serializable base class that gives subclasses a contact id held as a string.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 
 * 联系人id父类
 *
 */
public class ContactIdBean implements Serializable {
	
	public String contactId;
	
}
