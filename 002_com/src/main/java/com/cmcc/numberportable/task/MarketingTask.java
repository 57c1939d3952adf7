package com.cmcc.numberportable.task;

import com.cmcc.numberportable.interfaces.TaskListener;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * 请求营销活动，参数：authCode、渠道号；结果为 RespMarketing
 */
public class MarketingTask extends Task {

	public MarketingTask(TaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doTask(Object... params) {
		return GlobalDHTSDK.marketing((String) params[0], (String) params[1]);
	}
}
