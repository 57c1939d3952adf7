/*
 * Keeps per-app report logs in the app's external .AOE directory, plus a hidden index file that
 * lists each log file's path on its own line. Each log file holds appId,token,record, with later
 * records appended after commas. Size checks sum the lengths of the indexed files, and the
 * outgoing report is built from each file's first line. The index path is cached in the static
 * indexPath on the first getIndexPath call that has a context. Methods without a context read that
 * cached value, so the context-taking wrappers call getIndexPath first to fill it.
 */
package com.cmcc.aoe.business;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReportLogFiles {
	public static String indexPath = "";

	/**
	 * The path is computed once; later calls return it even with a null context, and a first call
	 * with null leaves it empty.
	 */
	public static String getIndexPath(Context context) {
		if (TextUtils.isEmpty(indexPath) && context != null) {
			indexPath = context.getExternalFilesDir(".AOE").getPath()
					+ "/.report_log_index.txt";
		}
		return indexPath;

	}

	public static boolean createIndexFile(Context context) {
		String path = getIndexPath(context);
		return createFileIfAbsent(context, path);
	}
	
	/**
	 * Reads the whole index, adds the path only if absent so no duplicates appear, and rewrites
	 * the file in full; returns false when the index cannot be read.
	 */
	public static boolean appendToIndex(String joinData){
		ArrayList<String> dataLists =readIndexList() ;//读取index中的文件数据
		String dataInfo="";
		if(null==dataLists){
			return false;
		}
		if (!dataLists.contains(joinData)) {
			dataLists.add(joinData);//追加本次的文件
		}
		for (String entry : dataLists) {
			dataInfo += entry + "\n";
		}
		boolean writeSuccess = writeIndexFile(dataInfo);//重写索引文件
		return writeSuccess;
	}
	
	
	/**
	 * Returns null, not an empty list, when the index file is missing or a read fails; callers
	 * treat null as no logs.
	 */
	public static ArrayList<String> readIndexList(){
		try {
			File file = new File(indexPath);
			if(file.isFile()){
				FileInputStream fis = new FileInputStream(indexPath);
				InputStreamReader in = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(in);
				String str = "";
				ArrayList<String> dataLists = new ArrayList<String>();
				try {
					while ((str = br.readLine()) != null) {
						dataLists.add(str);
					}
					return dataLists;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	/**
	 * Creates the .AOE directory if needed, then the file; returns true when the file already
	 * existed or was created.
	 */
	public static boolean createFileIfAbsent(Context context, String path) {
		boolean b = false;
		if (context == null) {
			return b;
		}
		File file = context.getExternalFilesDir(".AOE");
		if (!file.exists()) {
			file.mkdir();
		}
		File logFillFile = new File(path);

		if (!logFillFile.exists()) {
			try {
				logFillFile.createNewFile();
				b = true;

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			b = true;
		}
		return b;
	}

	public static boolean writeIndexFile(String joinData) {

		File file = new File(indexPath);
		boolean writeSuccess = true;
		try {
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(joinData);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			writeSuccess = false;
			e.printStackTrace();
		}
		return writeSuccess;

	}

	//遍历文件，得到文件总大小
	public static long getTotalLogSize() {
		// Sums File.length over the indexed paths; a path that no longer exists adds zero.
		ArrayList<String> dataList = readIndexList();
		long sumLength = 0;
		if (dataList != null) {
			for (String fileName : dataList) {
				File file = new File(fileName);
				sumLength += file.length();
			}
		}
		return sumLength;
	}

	public static long getLogSize(Context context) {
		String logIndexPath = getIndexPath(context);
		return getTotalLogSize();
	}

	/**
	 * Appends a comma and the record to the app's log file, creating the file if absent; tmpToken
	 * is not written here, because the token appears only at the start of the file.
	 */
	public static boolean appendLogEntry(Context context,String appId,
			String tmpToken, String joinData) {
		boolean writeSuccess = false;
		if(null==context){
			return writeSuccess;
		}
		String newPath = getLogFilePath(context, appId);
		try {
			FileWriter fileWriter = new FileWriter(newPath, true);
			fileWriter.write(",");
			fileWriter.write(joinData);
			fileWriter.flush();
			fileWriter.close();
			writeSuccess = true;
		} catch (IOException e) {
			writeSuccess = false;
			e.printStackTrace();
		}
		return writeSuccess;
	}

	/**
	 * Overwrites the app's log file with appId,token,record and registers its path in the index,
	 * creating the index first; null arguments become empty strings.
	 */
	public static boolean writeLogEntry(Context context,String appId,
			String tmpToken, String joinData) {

		boolean writeSuccess = true;
		if (joinData == null) {
			joinData = "";
		}
		if (appId == null) {
			appId = "";
		}
		if (tmpToken == null) {
			tmpToken = "";
		}

		// 获取文件路径
		String newPath = getLogFilePath(context, appId);
		if (newPath.length() == 0) {
			return false;
		}
		boolean b = fileExists(indexPath);// 判断index文件是否存在
		if (!b) {
			createIndexFile(context);// 创建index文件
		}
		appendToIndex(newPath);// 增加文件列表到index文件

		// 创建文件, 写数据
		FileWriter fileWriter;
		try {
			fileWriter = new FileWriter(newPath);
			fileWriter.write(appId);
			fileWriter.write(",");
			fileWriter.write(tmpToken);
			fileWriter.write(",");
			fileWriter.write(joinData);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			writeSuccess = false;
			e.printStackTrace();
		}
		return writeSuccess;
	}

	public static String getLogFilePath(Context context,String appId) {
		if (null == context) {
			return "";
		}
		File dir = context.getExternalFilesDir(".AOE");
		// For appId abc the path is <dir>/.abc.log; the canonical check returns an empty path for
		// an appId such as /../x, which resolves outside the directory.
		String path = dir.getPath() + "/."+appId
				+ ".log";
		try {
			String base = dir.getCanonicalPath() + File.separator;
			if (!new File(path).getCanonicalPath().startsWith(base)) {
				return "";
			}
		} catch (IOException e) {
			return "";
		}
		return path;
	}

	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static boolean isOverLimit() {
		long logSize = getTotalLogSize();
		// A total of 2048 bytes or more counts as over the limit; 2047 does not.
		if (logSize >= 2048L) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSizeOverLimit(Context context) {
		String path = getIndexPath(context);
		return isOverLimit();
	}

	public static boolean trimIfOversized() {
		long logSize = getTotalLogSize();
		// At 4096 bytes or more, every indexed log file and the index itself are deleted.
		if (logSize >= 4096L) {
			deleteAllLogs();
			return true;
		}
		return false;
	}

	public static boolean checkAndTrim(Context context) {
		String path = getIndexPath(context);
		return trimIfOversized();
	}

	public static void deleteAllLogs() {
		ArrayList<String> dataList = readIndexList();
		if (dataList != null) {
			for (String fileName : dataList) {
				new File(fileName).delete();
			}
		}
		new File(indexPath).delete();

	}
	public static void clearLogs(Context context){
		String path = getIndexPath(context);
		deleteAllLogs();
	}

	/**
	 * Joins each indexed file's first line with newlines and ends with a comma: files holding A
	 * and B give A, a newline, B and a comma, in index order.
	 */
	public static String buildReportContent() {
		String reportContent = "";
		ArrayList<String> dataList = readIndexList();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				reportContent += readFirstLine(dataList.get(i));
				//文件间的分割  
				if (i == dataList.size() - 1) {
					reportContent += ",";
				} else {
					reportContent += "\n";
				}
			}
		}
		return reportContent;
	}

	public static String getReportContent(Context context) {
		String indexPath = getIndexPath(context);
		return buildReportContent();
	}

	public static String readFirstLine(String path) {
		String reportContent = "";
		try {
			FileInputStream fis = new FileInputStream(path);
			InputStreamReader in = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(in);
			try {
				// Records are appended without newlines, so the first line holds the file's whole
				// content.
				reportContent = br.readLine();
				
				return reportContent;
			} catch (IOException e) {
				e.printStackTrace();
				return reportContent;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return reportContent;
		}

	}
}
