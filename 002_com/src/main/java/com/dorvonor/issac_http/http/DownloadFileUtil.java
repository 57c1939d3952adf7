package com.dorvonor.issac_http.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Download helpers built on the shared POST connection, writing into a file on external storage
 * and reporting progress through a Handler.
 */
public class DownloadFileUtil extends HttpURLConnectionUtil {
	
	/**
	 * 获取HttpURLConnection网络数据
	 * @param handler 用于处理http响应结果
	 * @param urlStr 网络地址
	 * @param headerMap 网络属性集
	 * @param saveFileDir 文件保存路径
	 * @param saveFileName 文件保存名称
	 * @param start 开始位置
	 * @param end 终止位置
	 * @return Boolean    true: 网络请求成功,  false: 网络请求失败
	 */
	public static boolean urlDownloadFile(Handler handler, String urlStr, Map<String, String> headerMap, String saveFileDir, String saveFileName, int start, int threadName, int end) {
		boolean isSuccess = false;
		
		BufferedInputStream bufferedInputStream = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection httpURLConnection = null;
		
		try {
			// Returns false without touching the network when external storage is not mounted.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File file = new File(saveFileDir);	//SD卡的文件中
				if(!file.exists()){
					file.mkdirs();
				}
				
				File saveFile = new File(saveFileDir, saveFileName);	//SD卡的文件中
				
				// The Range header has to go out with the request, so it is added to a copy of the
				// caller's headers before getHttpURLConnection connects.
				headerMap = (null == headerMap) ? new HashMap<String, String>() : new HashMap<String, String>(headerMap);
				headerMap.put("Range", "bytes=" + start + "-" + end);
				//设置分段下载的头信息。 Range:做分段数据请求用的。格式: Range bytes=0-1024 或者bytes:0-1024      
				httpURLConnection = getHttpURLConnection(urlStr, headerMap);
				if(null != httpURLConnection) {
					// Content length is read after the connection has already been opened, and is
					// -1 when the server does not send it.
					int contentLength = httpURLConnection.getContentLength();
					
					// Message kinds: arg1 1 carries the total length, arg1 2 carries the byte
					// position reached so far.
					Message messageFinish = handler.obtainMessage();
					messageFinish.arg1 = 1;
					messageFinish.arg2 = contentLength;
					handler.sendMessage(messageFinish);
					
					randomAccessFile = new RandomAccessFile(saveFile, "rwd");
					// Writing starts at offset start, so several parts can fill the same file at
					// their own offsets. Example: start 4096 places the first byte read at file
					// position 4096.
					randomAccessFile.seek(start);//跳转到文件的指定一个位置进行写的的操作。
					
					bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
					int lengthRead = 0;
					byte[] buffer = new byte[1024*4];
					while((lengthRead = bufferedInputStream.read(buffer)) != -1) {
						randomAccessFile.write(buffer, 0, lengthRead);
						// After each read, start becomes the absolute file position, which is what
						// the progress message reports, not a count for this part.
						start += lengthRead;
						
						Message messageTransmit = handler.obtainMessage();
						messageTransmit.arg1 = 2;
						messageTransmit.arg2 = start;
						handler.sendMessage(messageTransmit);
					}
					
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}finally {
			try {
				if(null !=  bufferedInputStream){
					bufferedInputStream.close();
				}
				if(null != randomAccessFile){
					randomAccessFile.close();
				}
				if(null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 获取HttpURLConnection网络数据
	 * @param handler 用于处理http响应结果
	 * @param urlStr 网络地址
	 * @param headerMap 网络属性集
	 * @param saveFileDir 文件保存路径
	 * @param saveFileName 文件保存名称
	 * @return Boolean    true: 网络请求成功,  false: 网络请求失败
	 */
	public static boolean downloadFile(Handler handler, String urlStr, Map<String, String> headerMap, String saveFileDir, String saveFileName) {
		boolean isSuccess = false;
		
		BufferedInputStream bufferedInputStream = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection httpURLConnection = null;
		
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File file = new File(saveFileDir);	//SD卡的文件中
				if(!file.exists()){
					file.mkdirs();
				}
				
				File saveFile = new File(saveFileDir, saveFileName);	//SD卡的文件中
				// The whole file, from byte 0 to its end; the header must go out with the request.
				headerMap = (null == headerMap) ? new HashMap<String, String>() : new HashMap<String, String>(headerMap);
				headerMap.put("Range", "bytes=" + 0 + "-");
				//设置分段下载的头信息。 Range:做分段数据请求用的。格式: Range bytes=0-1024 或者bytes:0-1024      
				httpURLConnection = getHttpURLConnection(urlStr, headerMap);
				if(null != httpURLConnection) {
					int contentLength = httpURLConnection.getContentLength();
					
					Message messageFinish = handler.obtainMessage();
					messageFinish.arg1 = 1;
					messageFinish.arg2 = contentLength;
					handler.sendMessage(messageFinish);
					
					randomAccessFile = new RandomAccessFile(saveFile, "rwd");
					randomAccessFile.setLength(0);
					randomAccessFile.seek(0);//跳转到文件的指定一个位置进行写的的操作。
					
					bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
					int lengthRead = 0;
					int totalRead = 0;
					byte[] buffer = new byte[1024*4];
					while((lengthRead = bufferedInputStream.read(buffer)) != -1) {
						randomAccessFile.write(buffer, 0, lengthRead);
						
						totalRead += lengthRead;
						Message messageTransmit = handler.obtainMessage();
						messageTransmit.arg1 = 2;
						messageTransmit.arg2 = totalRead;
						handler.sendMessage(messageTransmit);
					}
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}finally {
			try {
				if(null !=  bufferedInputStream){
					bufferedInputStream.close();
				}
				if(null != randomAccessFile){
					randomAccessFile.close();
				}
				if(null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

}
