/*
 * Pairs an outcome type with the message text to show; both fields are public and null until
 * assigned.
 */
package com.cmcc.numberportable.bean;

public class DialogMessage {
	public DialogMessageType dialogMessageType;
	public String message;

}
