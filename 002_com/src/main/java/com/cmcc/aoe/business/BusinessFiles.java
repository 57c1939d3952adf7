/*
 * Static helpers that start a BusinessFileThread to record one entry and delete business.txt,
 * taking its path from BusinessReceiver; a null context skips the delete.
 */
package com.cmcc.aoe.business;

import android.content.Context;

import java.io.File;

public class BusinessFiles {
	public static void startBusinessWrite(Context context, String fileName) {
		// 启动写业务状态数据线程
		BusinessFileThread st = new BusinessFileThread(context, fileName);
		st.start();
	}

	public static void deleteBusinessFile(Context context) {
		if (null != context) {
			File file = new File(BusinessReceiver.getBusinessFilePath(context));
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
