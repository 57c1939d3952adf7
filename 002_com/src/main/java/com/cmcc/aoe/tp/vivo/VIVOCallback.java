/*
 * Plugs vivo push into the shared third-party callback contract. tpInit keeps the context and
 * starts vivo push setup, and tpHandle does nothing.
 */
package com.cmcc.aoe.tp.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.thirdparty.TPCallback;

public class VIVOCallback implements TPCallback {

	private Context context;

	@Override
	public void tpInit(Context context) {
		this.context = context;
		
		VivoPushInitializer.getInstance().initialize2(context);
	}

	@Override
	public void tpHandle(Activity activity, Bundle bundle) {
	}
	
}
