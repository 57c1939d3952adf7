/*
 * Checks runtime permissions so that the same code works on devices below and above API 23. The
 * static hasPermission treats every permission as granted below API 23. On newer devices it calls
 * checkSelfPermission on the context through reflection. The singleton instance offers a batch
 * check that reports the ungranted permissions to a callback.
 */
package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class StrangeCallsPermissionManage {

	private static final StrangeCallsPermissionManage singleton = new StrangeCallsPermissionManage();

	public static StrangeCallsPermissionManage getInstance() {return singleton;}

	public static boolean hasPermission(Context context, String permission, int requstResult)
	{
		boolean hasPermission = true;
		if (belowM()) {
			hasPermission = true;
		} else {
			//6.0以上动态权限检查
			Object o = StrangeCallsReflectHelper.callMethod(context, "checkSelfPermission", new Class[]{String.class}, new Object[]{permission});
			// If the reflective call fails, it returns null, and that counts as not granted.
			if(o == null || !(o instanceof Integer)) {
				hasPermission = false;
			} else {
				hasPermission = ((int)o == requstResult);
			}
		}
		return hasPermission;
	}

	/**
	 * 检测当前权限是否被授权
	 * @param permission
	 * @return
	 */
	private boolean check(Context context, String permission) {
		return hasPermission(context, permission, PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 判断权限是否为空
	 * @param permissions
	 * @return
	 */
	public static boolean isPermissionEmpty(String[] permissions) {
		return permissions == null || permissions.length == 0;
	}

	/**
	 * android api 23以下
	 * @return
	 */
	public static boolean belowM() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}


	/**
	 * 检测当前未授权权限
	 * @param clientInterface 回调
	 * @param permissions 权限
	 */
	public void checkSelfPermissionWithResult(Context context, ICheckPermission clientInterface, String... permissions) throws Exception {

		// A null callback or null array returns without calling the callback at all. Below API 23
		// or with an empty array, the callback receives null instead of an array.
		if(clientInterface == null || permissions == null) return;

        //android 22及以下
        List<String> noGrantPermission = new ArrayList<>();
        if (belowM()) {
            clientInterface.result(null);
            return;
        }

		if (isPermissionEmpty(permissions)) {
			clientInterface.result(null);
			return;
		}


		//将未授权的权限组装成数组
		for (String permission : permissions) {
			if(!check(context, permission)) {
				noGrantPermission.add(permission);
			}
		}
		// The callback receives an empty array when every permission is granted. Exceptions thrown
		// by the callback propagate to the caller.
		clientInterface.result(noGrantPermission.toArray(new String[]{}));
	}

	public interface ICheckPermission {
		/**
		 * 返回未授权回调
		 * @param permissions 权限列表
		 */
		void result(String[] permissions) throws Exception;
	}

}
