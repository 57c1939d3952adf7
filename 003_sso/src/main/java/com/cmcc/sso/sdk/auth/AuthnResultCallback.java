/*
 * Bridges an HTTP request callback to the authentication helper, handing each result bundle
 * unchanged to the helper's handleResult method.
 */
package com.cmcc.sso.sdk.auth;

import android.os.Bundle;

import com.cmcc.sso.service.SimpleQuickHttpRequest;

/**
 * 获取authnhelper对象,通过传递bundle给authnhelper对象的deliverResult(bundle)来直接返回结果
 */
final class AuthnResultCallback implements SimpleQuickHttpRequest.Callback {
	private AuthnHelperCore authnHelper = null;
	
	AuthnResultCallback(AuthnHelperCore helper){
		this.authnHelper = helper;
	}


	@Override
	public void callback(Bundle result) {
		authnHelper.handleResult(result);
	}
	

}
