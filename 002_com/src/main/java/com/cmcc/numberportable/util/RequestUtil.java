/*
 * Holds one process-wide mutable counter, starting at zero, in a static field.
 */
package com.cmcc.numberportable.util;

public class RequestUtil {
	public static int requestCount = 0;
}
