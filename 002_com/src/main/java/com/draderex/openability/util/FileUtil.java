/*
 * Copies files out of the app's assets onto disk, plus the small stream helpers the copy uses.
 * CopyAssets lists one asset folder and calls CopyAsset for each entry, which writes through
 * createFile and InputStore. Targets ending in version.dat or cert.dat are buffered whole with
 * OutputShortStore and also written to a sibling backup copy. Later runs compare the asset byte by
 * byte with that backup to decide whether to rewrite. Errors are printed and swallowed, so callers
 * get no sign of failure.
 */
package com.draderex.openability.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.draderex.openability.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Only the direct entries are handled; each listed name is joined to both paths with a slash
	 * and passed to CopyAsset as if it were a file.
	 */
	public static void CopyAssets(Context context, String assetsPath,
			String targetPath) {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try {
			files = assetManager.list(assetsPath);
			for (String name : files) {
				CopyAsset(context, assetsPath + "/" + name, targetPath + "/"
						+ name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void CopyAsset(Context context, String assetsPath,
			String newPath) {

		AssetManager assetManager = context.getAssets();
		InputStream in = null;

		File file = new File(newPath);
		if (file.exists()) {
			try {
				in = assetManager.open(assetsPath);
				if (newPath.endsWith("version.dat")
						|| newPath.endsWith("cert.dat")) {
					// For a target a/b/cert.dat the backup path is a/b/backupcert.dat.
					String backupFileName = "backup" + file.getName();
					String backupDir = file.getParent();
					String backupPath = backupDir + "/" + backupFileName;
					File backupFile = new File(backupPath);
					boolean isUpdate = false;
					// The asset is read into memory once, because the same bytes are compared and
					// then written twice.
					final byte[] inputBytes = OutputShortStore(in);
					// rewrite only when the asset differs from the stored backup copy
					if (backupFile.exists()) {
						byte[] updateBytes = OutputShortStore(backupFile);
						// Any length difference forces a rewrite; equal lengths fall through to a
						// byte scan that stops at the first mismatch.
						if (updateBytes.length != inputBytes.length) {
							isUpdate = true;
						} else {
							int length = updateBytes.length;
							for (int index = 0; index < length; ++index) {
								if (updateBytes[index] != inputBytes[index]) {
									isUpdate = true;
									break;
								}
							}
						}
					} else {

						// With no backup there is nothing to compare, so both the target and the
						// backup are written.
						isUpdate = true;
					}

					if (isUpdate) {
						// Each write gets its own stream over the buffer, because InputStore
						// closes the stream it is given.
						InputStream updateInputStream1 = new ByteArrayInputStream(
								inputBytes);

						InputStore(updateInputStream1, createFile(file));
						Logger.d(newPath);

						InputStream updateInputStream = new ByteArrayInputStream(
								inputBytes);
						InputStore(updateInputStream, createFile(backupFile));

						Logger.d(backupPath);
					}
				} else {
					// Other files are rewritten only when the stored length differs from what
					// available() reports, so content of the same size counts as unchanged.
					if (file.length() != in.available()) {
						InputStore(in, createFile(file));
						Logger.d(newPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				in = assetManager.open(assetsPath);
				if (newPath.endsWith("version.dat")
						|| newPath.endsWith("cert.dat")) {
					String backupFileName = "backup" + file.getName();
					String backupDir = file.getParent();
					String backupPath = backupDir + "/" + backupFileName;
					File backupFile = new File(backupPath);

					byte[] inputBytes = OutputShortStore(in);
					InputStream updateInputStream1 = new ByteArrayInputStream(
							inputBytes);
					InputStore(updateInputStream1, createFile(file));

					Logger.d(newPath);
					InputStream updateInputStream = new ByteArrayInputStream(
							inputBytes);
					InputStore(updateInputStream, createFile(backupFile));
					Logger.d(backupPath);
				} else {
					InputStore(in, createFile(file));
					in.close();
					Logger.d(newPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the file empty and ready for writing, deleting any existing one first. It returns
	 * null when the parent folder can't be made, the file can't be recreated, or the path has no
	 * parent, which throws inside the try. mkdirs returns false for a folder that already exists,
	 * hence the isDirectory fallback.
	 */
	public static File createFile(File file) {
		File outfile = null;
		try {
			if (file.getParentFile().mkdirs()
					|| file.getParentFile().isDirectory()) {
				if (file.exists()) {
					if (file.delete() && file.createNewFile()) {
						outfile = file;
					}
				} else {
					if (file.createNewFile()) {
						outfile = file;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outfile;
	}

	/**
	 * Succeeds only when f1 is an existing regular file and any existing f2 is a regular file that
	 * could be deleted first. The do-while(false) lets each failed check break straight to
	 * returning false.
	 */
	public static boolean renameTo(File f1, File f2) {

		boolean result = false;
		do {
			if (f1.exists() == false) {
				break;
			}
			if (f1.isFile() == false) {
				break;
			}
			if (f2.exists()) {

				if (f2.isFile() == false) {
					break;
				}
				if (f2.delete() == false) {
					break;
				}
			}
			result = f1.renameTo(f2);
		} while (false);

		return result;
	}

	/**
	 * Copies until read returns 0 or less, then closes both streams, so the caller must not use in
	 * afterwards.
	 */
	public static void InputStore(InputStream in, File desFile) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(desFile);
			byte[] buffer = new byte[1024];

			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file can't be opened.
	 */
	public static byte[] OutputShortStore(File file) {
		try {
			return OutputShortStore(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the whole stream into memory and closes it; a read error leaves the result null.
	 */
	public static byte[] OutputShortStore(InputStream in) {
		byte[] data = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			data = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return data;
	}


}
