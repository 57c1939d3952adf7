package com.zentezo.strangecallssdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 号码查询行为日志，写在files目录下
 */
public class FileLogUtils {

	public static final String LOGFILE = "strangecalls_action.log";

	public static void append(Context context, String fileName, String line) {
		FileOutputStream fos = null;
		try {
			// Append mode: each call adds one UTF-8 line. Failures are only printed, and the
			// caller is not told.
			fos = new FileOutputStream(new File(context.getFilesDir(), fileName), true);
			fos.write((line + "\n").getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
