/*
 * Receives a request's result map, or null when the timeout fires.
 */
package com.cmcc.sso.util;

import java.util.Map;

public interface ResponseListener{
	void onResult(Map result);
}
