/*
 * Plugs Xiaomi push into the third-party callback contract. tpInit reads an app id and key pair
 * from the manifest through TPUtil and starts Xiaomi push only when both are present. tpHandle
 * does nothing.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.thirdparty.TPCallback;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.Log;

public class XiaomiCallback implements TPCallback {

	private Context context;

	@Override
	public void tpInit(Context context) {
		this.context = context;
		String [] value = TPUtil.getInstance().getXiaomiAppid2keyFromManifest(this.context);
		Log.showTestInfo("XiaomiCallback", "init tp appid="+value.toString());
		if(value != null) {
			// Index 0 is taken as the app id and index 1 as the key.
			String appId = value[0];
			String appKey = value[1];
			if(appId != null && appKey != null)
				XiaomiPushInitializer.getInstance().initialize(context, appId, appKey);
		}
	}

	@Override
	public void tpHandle(Activity activity, Bundle bundle) {
	}
	
}
