/*
 * Holds the contactId string that ContactBean and the detail beans extend.
 */
package com.cmcc.numberportable.bean.contactbean;

import java.io.Serializable;

public class ContactIdBean implements Serializable {
	public String contactId;
}
