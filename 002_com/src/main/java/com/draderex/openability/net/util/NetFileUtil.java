/*
 * Static file helpers for the network layer. They create an empty file, replacing any existing
 * one, and replace one file with another by rename. They also copy streams to a file or into a
 * byte array in 1 KB chunks. createFile and renameTo report failure by returning null or false;
 * the stream copiers throw IOException, except the InputStream-to-bytes variant, which returns
 * null.
 */
package com.draderex.openability.net.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class NetFileUtil {

	/**
	 * 创建新文件(已存在则先删除)
	 * 
	 * @param file
	 * @return 失败返回null
	 */
	public static File createFile(File file) {
		// mkdirs returns false when the directories already exist, so isDirectory covers that
		// case. A file with no parent path makes getParentFile null, and the resulting
		// NullPointerException is caught here and yields null.
		try {
			if (file.getParentFile().mkdirs() || file.getParentFile().isDirectory()) {
				// An existing file is deleted and recreated, so a non-null result is always a new
				// empty file. If delete or createNewFile fails, the method falls through to null.
				if (file.exists()) {
					if (file.delete()) {
						if (file.createNewFile())
							return file;
					}
				} else {
					if (file.createNewFile())
						return file;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 针对文件重命名
	 * 
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	public static boolean renameTo(File srcPath, File destPath) {

		// The source must be an existing regular file. An existing destination is deleted first
		// only if it is a file; a destination that is a directory leaves the result false.
		boolean renameTo = false;
		if (srcPath.exists() && srcPath.isFile()) {
			if (destPath.exists()) {
				if (destPath.isFile()) {
					if (destPath.delete()) {
						renameTo = srcPath.renameTo(destPath);
					}
				}
			} else {
				renameTo = srcPath.renameTo(destPath);
			}
		}
		return renameTo;
	}

	/**
	 * 输入文件存储
	 * 
	 * @param inputStream
	 * @param file
	 * @throws IOException
	 */
	public static void InputStore(InputStream inputStream, File file) throws IOException {

		// Overwrites the file and leaves the input stream open for the caller.
		OutputStream stream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) > 0) {
			stream.write(buffer, 0, len);
		}
		stream.close();

	}

	/**
	 * 输出文件存储
	 * 
	 * @param file
	 * @throws IOException
	 */
	public static byte[] OutputShortStore(File file) throws IOException {

		// Reads the whole file into memory.
		InputStream stream = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = stream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		byte[] returnByteArray = out.toByteArray();
		out.close();
		stream.close();
		return returnByteArray;

	}

	/**
	 * 输出文件存储(会关闭inputStream)
	 * 
	 * @param inputStream
	 * @return 失败返回null
	 */
	public static byte[] OutputShortStore(InputStream inputStream) {

		// Both streams are closed in finally whether the read succeeds or fails. Any read error
		// returns null instead of throwing.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}
}
