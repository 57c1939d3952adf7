package com.cmcc.aoe.sdk;

import android.content.Context;

/**
 * Callbacks for init results and notify data, plus the context.
 */
public abstract class AoiSecondCallback {

	public AoiSecondCallback() {

	}

	/**
	 * 初始化回调接口
	 * 
	 * @param styleCode
	 *            结果码
	 * @param info
	 *            返回描述
	 */
	public abstract void onInit(int styleCode, String info);

	public abstract void onNotifyData(int retCode, byte[] bytes); // 向上回调数据

	public abstract void setContext(Context ctx);
}
