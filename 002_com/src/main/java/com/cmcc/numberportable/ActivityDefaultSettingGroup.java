package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.numberportable.provider.GuideProvider;

/**
 * 默认设置：联系人页"马上修改"打开此页，请求系统把本应用设为默认短信应用（同短信页的默认设置提示），
 * 之后不再显示该提示。
 */
public class ActivityDefaultSettingGroup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hint is turned off before the request, so it stays hidden even if the user declines
		// the system prompt.
		GuideProvider.saveSmsDefaultShow(this, false);
		Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
		intent.putExtra("package", getPackageName());
		// finish() keeps this page out of the back stack. The system dialog is the only thing the
		// user sees.
		startActivity(intent);
		finish();
	}
}
