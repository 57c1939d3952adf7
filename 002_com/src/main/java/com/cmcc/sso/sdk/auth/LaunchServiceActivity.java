/*
 * Starts a DynamicLauncher with this activity in onCreate, logs, and finishes itself straight
 * away, so it never stays on screen.
 */
package com.cmcc.sso.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

import com.cmcc.sso.dynamic.DynamicLauncher;
import com.cmcc.sso.sdk.util.LogUtil;

/**
 * @description: SDK服务激活Activity
 */
public class LaunchServiceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.debug("onCreate...");
		DynamicLauncher launcher = new DynamicLauncher(this);
		launcher.start();

		LogUtil.debug(this.getPackageName() + "launch activity started...");
		LaunchServiceActivity.this.finish();
	}
	

}
