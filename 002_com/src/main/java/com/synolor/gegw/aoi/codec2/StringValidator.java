/*
 * Checks whether a string is all digits, all hexadecimal characters, or shaped like a timestamp.
 */
package com.synolor.gegw.aoi.codec2;

public class StringValidator {

	public static boolean  isDigits(String str) {
		// An empty string fails, and a null string throws NullPointerException.
		return str.matches("\\d+");
	}

	public static boolean isHex(String str) {
		// An empty string passes because the loop never runs.
		boolean ret = true;
		byte[] data = str.getBytes();
		for(byte d:data){
			if ((d < '0' || d > '9') && (d < 'A' || d > 'F')
					&& (d < 'a' || d > 'f')) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	public static boolean isTimestamp(String timestamp) {
		// Requires 14 digits, a dot and 3 digits, the yyyyMMddHHmmss.SSS shape, without checking
		// that the date is valid.
		return timestamp != null
				&& timestamp.length() == 18
				&& timestamp.charAt(14) == '.'
				&& isDigits(timestamp.substring(0, 14))
				&& isDigits(timestamp.substring(15));
	}
}
