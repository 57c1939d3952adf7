/*
 * Callback through which token and SIM requests deliver their JSON result.
 */
package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

public interface TokenListener {
	void onGetTokenComplete(JSONObject result);
}
