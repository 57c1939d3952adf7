package com.cmcc.numberportable.callrecord;

/**
 * Types of the message rows in a call list, beside the call types of Utils (1 to 10): tapping
 * such a row writes a message instead of calling.
 */
public class CallRecordCache {
	/**
	 * Numbering starts at 11 so these never collide with the call types 1 to 10.
	 */
	public static final int SMS_TYPE_RECEIVED = 11;
	public static final int SMS_TYPE_SENT = 12;
	/** Set while a change of SIM card waits for the settings screen to offer the card choice. */
	public static boolean simChanged;
}
