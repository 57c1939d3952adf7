package com.cmcc.numberportable;

import android.content.Context;
import android.widget.CompoundButton;

import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;

/**
 * The interception switch of ActivityInterceptSetting: saves whether messages are intercepted.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final Context context;

	public CheckedChangeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The same event id goes to both analytics services before the switch state is saved.
		BuriedPoint.getInstance().onEventForAnalyze(context, "1200520");
		MobclickAgent.onEvent(context, "1200520");
		// The stored value is always the switch's new state.
		GuideProvider.saveIfInterceptSms(context, isChecked);
	}
}
