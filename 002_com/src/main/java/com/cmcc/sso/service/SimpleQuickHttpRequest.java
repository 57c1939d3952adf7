/*
 * Passes a request Bundle and the caller's Callback to a DAO made by DynamicHelperFactory, then
 * starts that DAO; Callback is the interface through which a result Bundle is handed back.
 */
package com.cmcc.sso.service;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.sso.dynamic.DynamicHelperFactory;
import com.cmcc.sso.sdk.util.LogUtil;

public class SimpleQuickHttpRequest {

	private static final String TAG = "SimpleQuickHttpRequest";
	private SsoServiceDao dao = null;
	
	public void excute(Context context,Bundle bundle, Callback callback) {
		LogUtil.info("CONTEXT+++++++++++++++++++++++", context.getPackageName());
		// A new DAO replaces the field on every call, and the packet is added before startProcess
		// is called on it.
		dao = DynamicHelperFactory.create(context);
		LogUtil.info(TAG, "dao is not null");
		dao.addSimplePacket(bundle, callback);
		dao.startProcess();
	}
	
	public interface Callback {
		void callback(Bundle bundle);
	}
	
}
