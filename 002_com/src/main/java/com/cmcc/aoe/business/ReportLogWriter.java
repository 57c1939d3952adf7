/*
 * Stores one formatted report record in the app's log file, checking the combined log size against
 * 2048 bytes, and joins record fields with pipes.
 */
package com.cmcc.aoe.business;

import android.content.Context;

import com.cmcc.aoe.util.Log;

public class ReportLogWriter {
	/**
	 * Returns 0 when the record is accepted within the size budget and 2 otherwise, including on
	 * any exception or a rejected path.
	 */
	public static int saveLogEntry(Context context,String appId, String dbValue, String uploadData) {
		int errorCode = 2;
		try {
			boolean reportLogFileExist = ReportLogFiles.fileExists(ReportLogFiles.getIndexPath(context));//判断索引文件是否存在
			if (!reportLogFileExist) {//不存在，创建索引文件
				ReportLogFiles.createIndexFile(context);
			}
			long sum = ReportLogFiles.getTotalLogSize();
			String newJoinFileData = (appId + "," + dbValue)+ "," + uploadData;
			String joinData = "," + uploadData;


			String logPath = ReportLogFiles.getLogFilePath(context, appId);
			if (logPath.length() == 0) {
				return errorCode;
			}
			boolean logFileExist = ReportLogFiles.fileExists(logPath);
			// An existing file is re-registered and appended to in both branches; only the result
			// code depends on whether the full appId,token,record keeps the total at 2048 bytes or
			// less.
			if (logFileExist) {// 此时程序之前已经运行过了
				
				ReportLogFiles.appendToIndex(logPath);//增加文件列表到index文件
				
				if (sum + newJoinFileData.getBytes().length > 2048L) {
					
					//大于，追加数据到文件
					ReportLogFiles.appendLogEntry(context,appId, dbValue, uploadData);
				} else {
					//小于，追加数据到文件
					boolean appendResult = ReportLogFiles.appendLogEntry(context,appId, dbValue, uploadData);
					
					Log.showTestInfo("LogFormatter", "appendLog result "+appendResult);
					errorCode = 0;
				}

			} else {
				//第一次写入
				
				//1.创建log文件 2.写值到log文件
				// 创建本地log文件
				createLogFile(context,logPath);
				// A new file is filled only if the total plus the comma and record fits: 2040 plus
				// 9 gives 2049, so the file stays empty and unindexed until a later append.
				if (sum + joinData.getBytes().length <= 2048L) {
					boolean b = ReportLogFiles.writeLogEntry(context, appId, dbValue,uploadData);
					Log.showTestInfo("LogFormatter", "writeLogFirstTimeByAppid result "+b);
					errorCode = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}



	private static boolean createLogFile(Context context,String path) {
		return ReportLogFiles.createFileIfAbsent(context, path);
	}

	/**
	 * Puts a pipe only between arguments: 02 and t give 02|t, and no arguments give an empty
	 * string.
	 */
	public static String joinWithPipe(String... args) {
		int index = 0;
		String str = "";
		for (String arg : args) {
			str += arg;
			index++;
			if (index < args.length) {
				str += "|";
			}
		}
		return str;
	}
}
