/*
 * Keeps login result codes and a first-launch flag in a private preferences file, which
 * saveInstallFirst writes and getInstallFirst reads.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginUtil {

	public static final int L_SUCCESS = 1;// 请求成功初始化成功
	public static final int L_FAIL = 0;// 登陆失败菜单隐藏
	public static final int L_UPDATE_CODE = 8;// 版本更新规避码
	public static final int L_NO_NET = 2;// 登陆失败音讯提醒无网络
	public static final int L_NO_UPDATE = 3;// 登陆失败菜单隐藏无线更新关闭
	public static final int L_NO_VICE = 4;// 副号码服务不可用，切换到主号码
	public static final int L_OUT_TIME = 6;// 请求超时
	public static final int L_NO_NUMBER = 7;// 没有副号码

	public static final String eventInstallFirst = "InstallFirst";

	/**
	 * 用于保存是否第一次启动的共享偏好状况
	 */
	public static void saveInstallFirst(Context ctx, boolean isFrist) {
		// The preferences file and its only key share one name.
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(eventInstallFirst,
				ctx.MODE_PRIVATE).edit();
		sharedata.putBoolean(eventInstallFirst, isFrist);

		// commit writes synchronously, so an immediate read sees the new value.
		sharedata.commit();
	}

	/**
	 * 得到是否第一次启动的共享偏好状况
	 */
	public static boolean getInstallFirst(Context ctx) {
		SharedPreferences sharedata = ctx.getSharedPreferences(
				eventInstallFirst, ctx.MODE_PRIVATE);

		// Before any save the flag reads true, so a fresh install counts as a first launch.
		return sharedata.getBoolean(eventInstallFirst, true);
	}
}
