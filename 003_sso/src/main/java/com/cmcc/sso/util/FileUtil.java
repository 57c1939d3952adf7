package com.cmcc.sso.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK.
 */
public final class FileUtil {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Mounted and writable. */
	public static boolean isExternalStorageUsable() {
		return isSdCardMounted() && Environment.getExternalStorageDirectory().canWrite();
	}

	public static boolean hasSdCard() {
		return isSdCardMounted();
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// False when the file is missing as well as when delete fails.
		return file.exists() && file.delete();
	}

	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			// An existing target is truncated and overwritten.
			out = new FileOutputStream(to);
			byte[] buf = new byte[4096];
			int n;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			Logger2.warn("copy " + from + " failed: " + e);
			return false;
		} finally {
			// Both streams are closed on every path, success or failure.
			com.cmcc.proxy.IoUtils.closeQuietly(in);
			com.cmcc.proxy.IoUtils.closeQuietly(out);
		}
	}

	/** Renames a file of the dir. */
	public static boolean moveFile(String dir, String from, String to) {
		// Stays in one dir; renameTo reports failure as false, not as an exception.
		return new File(dir, from).renameTo(new File(dir, to));
	}

	/** Keeps the MD5 of a library file as it was written, to check it before loading. */
	public static void saveHash(Context context, File file) {
		// The key is the bare file name, so files of the same name in different dirs share one
		// saved hash.
		ConfigPrefs.putString(context, "hash_" + file.getName(), HashUtil.hashFile(file));
	}

	public static boolean matchesHash(File file, String hash) {
		// A null hash gives false rather than an exception; the compare ignores case.
		return hash != null && hash.equalsIgnoreCase(HashUtil.hashFile(file));
	}

	/** A library file whose MD5 is still the one saved when it was written. */
	public static boolean isValidLibrary(Context context, File file) {
		// A file with no saved hash is never valid.
		return matchesHash(file, ConfigPrefs.getString(context, "hash_" + file.getName(), null));
	}
}
