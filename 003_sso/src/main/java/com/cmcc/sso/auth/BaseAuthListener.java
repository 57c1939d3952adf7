package com.cmcc.sso.auth;

import com.cmcc.sso.util.ResponseListener;

import java.util.Map;

/**
 * Hands the HTTP answer of an auth request to that request. No answer (connection failure or
 * timeout) is 102102.
 */
final class BaseAuthListener implements ResponseListener {
	private final AuthRequest request;

	BaseAuthListener(AuthRequest request) {
		this.request = request;
	}

	@Override
	public void onResult(Map result) {
		// Exactly one of the two handlers runs for each result; a null map never reaches
		// handleResponse.
		if (result == null)
			request.handleErrorCode(102102);
		else
			request.handleResponse(result);
	}
}
