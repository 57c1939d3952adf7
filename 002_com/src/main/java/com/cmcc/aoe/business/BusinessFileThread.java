/*
 * Appends one text entry to business.txt under the app's external .AOE directory on a background
 * thread, and does so only while debug mode is set in the push settings. run creates the file if
 * needed, reads the whole file, and rewrites it as the old content plus the new entry. Once the
 * file has grown too large, run deletes it instead. The lock on the class object serializes all
 * instances, so concurrent threads never interleave the read and the rewrite.
 */
package com.cmcc.aoe.business;

import android.content.Context;

import com.cmcc.aoe.ds.AoiPushSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class BusinessFileThread extends Thread {
	static String TAG = "BusinessReceiver";
	private String fileName = "";
	private Context context = null;

	static String getBusinessFilePath(Context context) {
		return context.getExternalFilesDir(".AOE").getPath()
				+ "/business.txt";
	}
	BusinessFileThread(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		//写文件 线程安全
		synchronized (BusinessFileThread.class) {
			if (context != null && AoiPushSetting.PstSharedPreferences.isDebugMode(context)) { //当调试模式打开的时候才记录
				File file = new File(getBusinessFilePath(context));
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				if (file.canWrite()) {//判断是否可写
					try {
						String content = readFileContent(getBusinessFilePath(context));
						//如果数据大于2k
						if (content != null&& content.getBytes().length / 1000 > 2.0) {
							file.delete();//删除文件
						} else {
							writeFileContent(content);//写文件
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

		public String readFileContent(String fileName) throws IOException, FileNotFoundException {
			BufferedReader reader = new BufferedReader(new FileReader(new File(fileName)));
			String tempString = null;
			StringBuffer sb = new StringBuffer();
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString + "\n");
			}
			reader.close();
			return sb.toString();
		}

		public void writeFileContent(String oldContent) throws FileNotFoundException {
			PrintStream ps = new PrintStream(new FileOutputStream( getBusinessFilePath(context)));
			ps.println(oldContent + fileName);// 往文件里写入字符串
			ps.close();
		}
}
