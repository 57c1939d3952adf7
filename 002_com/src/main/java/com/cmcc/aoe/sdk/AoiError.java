/*
 * Result codes that the SDK reports to app callbacks: -1 for failure and 0 for success.
 */
package com.cmcc.aoe.sdk;

public class AoiError {
	public static final int ERROR = -1;
	public static final int SUCCEED = 0;
}
