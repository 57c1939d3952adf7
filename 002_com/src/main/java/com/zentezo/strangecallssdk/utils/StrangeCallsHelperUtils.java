/*
 * Issues a persistent device identifier and keeps two copies of it: one in shared preferences and
 * one in a file on external storage named after the phone's IMEI. getUUID and getDeviceId both go
 * through getAndSaveDevice_id. That method reads preferences first, falls back to the storage
 * file, and creates a new random UUID only when neither copy holds a usable value. Writes go
 * through saveDevice_id, which stores the preference synchronously and writes the file on a
 * background thread.
 */
package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class StrangeCallsHelperUtils {

	public static final String DEVICE_ID = "device_id";
	public static final int UUID_MAX_LENGTH = 40;
	private static final String TAG = "Caiyun" +" AOEHelperUtil";
	public static String AOIDATA = "AoiData";
	public static final String UUID_BACKUP_PATH = Environment.getExternalStorageDirectory().toString() + "/" + "data/";

	/**
	 * androd 3.0以下使用MODE_PRIVATE即可
	 * @param context
	 * @param name
	 * @param mode
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
		// The mode argument is ignored: above API 10 multi-process mode is used, otherwise private
		// mode.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ?
				context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS) :
				context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getUUID(Context context) {
		return getAndSaveDevice_id(context);
	}



	public static String getDeviceId(Context context)
	{
		return getAndSaveDevice_id(context);
	}

	public static String getIMEI(Context context)
	{
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * Returns "" without the phone-state permission. Otherwise it returns the stored, recovered or
	 * newly generated identifier, and may write it to either copy.
	 */
	public static String getAndSaveDevice_id(Context context) {
		String device_id = "";
		boolean isNeedCreate = false;
		// Without READ_PHONE_STATE the backup file name cannot be built from the IMEI, so an empty
		// string is returned and nothing is stored.
		if (!StrangeCallsPermissionManage.hasPermission(context, (new String[]{"android.permission.READ_PHONE_STATE"})[0], PackageManager.PERMISSION_GRANTED)) { // 没有授权
			return device_id;
		}

		device_id = getSharedPreferences(context, AOIDATA, 0).getString(DEVICE_ID, "");
		File f = getDevice_ID_SDFileObj(context);

		// With no preference value, the storage copy is tried next. If storage is not mounted, a
		// fresh UUID is used, and since isNeedCreate stays false it is saved only to preferences.
		if (device_id == null || device_id.equals("")) { // share是空

			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //sdcard挂载失败
				device_id = UUID.randomUUID().toString();
			} else {
				try {
					// A missing file is created empty and marked for a new ID. An existing file is
					// read, and its content is rejected when empty or longer than 40 characters. A
					// random UUID string is 36 characters, so it passes this check.
					if (!f.exists()) {
						f.getParentFile().mkdirs();
						f.createNewFile();
						isNeedCreate = true;
					} else {
						device_id = getDevice_idFromSD(context);
						if (device_id == null || device_id.equals("")
								|| device_id.length()>UUID_MAX_LENGTH) { // sdcard中的uuid不存在或格式不正确
							isNeedCreate = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isNeedCreate = true;
				}

				if (isNeedCreate) {
					device_id = UUID.randomUUID().toString();
				}
			}

			// The preference is always written here, and the file only when a new ID was
			// generated.
			saveDevice_id(true, isNeedCreate, device_id, f, context);

		} else {
			 // When preferences already hold an ID, the storage file is rewritten with it on every
			 // call, which restores the file if it was deleted.
			 saveDevice_id(false, true, device_id,f,context);
		}
		return device_id;

	}

	public static  File getDevice_ID_SDFileObj(Context context)
	{
		// The file sits under a fixed directory inside UUID_BACKUP_PATH, and its name is whatever
		// getIMEI returns.
		return new File(UUID_BACKUP_PATH + "com.chinamobile.contacts.im" + "/" + getIMEI(context));

	}

	/**
	 * Reads the whole file in 128-byte chunks, decoding each chunk with the platform charset. On
	 * any exception it returns "".
	 */
	public static String getDevice_idFromSD(Context context)
	{
		FileInputStream fis = null;
		StringBuffer fileContent;
		try {
			File f = getDevice_ID_SDFileObj(context);
			fis = new FileInputStream(f);
			fileContent = new StringBuffer();
			int len = 0;
			byte[] temp = new byte[128];// 存储内容数组
			while (-1 != (len = fis.read(temp))) { // 读取数据
				fileContent.append(new String(temp, 0, len));// // 得到文件内容
			}
			return fileContent.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return "";
	}
	private static void saveDevice_id(boolean isNeedSaveLocal, boolean isNeedSaveSD, final String tempstr, final File f, Context context)
	{
		if (isNeedSaveLocal) {
			getSharedPreferences(context, AOIDATA, 0).edit().putString(StrangeCallsHelperUtils.DEVICE_ID,
					tempstr).commit();
		}

		if(isNeedSaveSD) {
			// The file write runs on a new thread, so the caller can return before the file
			// exists. Failures are only printed.
			new Thread() {
				@Override
				public void run() {
					FileOutputStream fos = null;
					try {
						if (!f.exists()) {
							f.getParentFile().mkdirs();
							f.createNewFile();
						}

						// Opening without append mode truncates the file, so only the latest ID is
						// kept.
						fos = new FileOutputStream(f);
						fos.write(tempstr.getBytes());

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}.start();
		}
	}



	/**
	 * 生成随机字符串
	 *
	 * @param length
	 * @return
	 */
	public static String generateString(int length) {
		// length counts random integers, not characters. Each step appends the decimal form of one
		// int, which may be negative. For example, length 1 can give "-1473682019", which is 11
		// characters.
		StringBuffer sb = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt());
		}
		return sb.toString();
	}


}
