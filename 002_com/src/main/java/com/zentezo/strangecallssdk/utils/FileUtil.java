package com.zentezo.strangecallssdk.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

	/**
	 * Read once, when the class is loaded.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 读取整个文件，不存在或失败返回null
	 */
	public static byte[] getByteFromFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads the whole file into memory.
			while ((len = fis.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 写入文件(覆盖)，必要时创建上级目录
	 */
	public static boolean saveByteToFile(byte[] data, String fileName) {
		FileOutputStream fos = null;
		try {
			File file = new File(fileName);
			// A name with no parent directory makes getParentFile null. The exception is caught
			// and false is returned.
			file.getParentFile().mkdirs();
			// An existing file is truncated.
			fos = new FileOutputStream(file);
			fos.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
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
