/*
 * Opens POST connections and reads their bodies in several forms. getHttpURLConnection sets the
 * connect timeout and request headers, connects, and returns the live connection only for status
 * 200 or 206, otherwise disconnecting and returning null. The urlRequest_* helpers call it first
 * and read the body as a string, raw stream, byte array or Bitmap; each catches every exception,
 * prints it and returns null. All but the stream variant disconnect before returning, while the
 * stream variant leaves the connection open for the caller. TIMEOUT is shared static state read on
 * every connection.
 */
package com.dorvonor.issac_http.http;

import android.graphics.Bitmap;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpURLConnectionUtil {
	
	/**
	 * Milliseconds, applied only as the connect timeout; no read timeout is set, so a stalled body
	 * read waits on the connection default.
	 */
	public static int TIMEOUT = 30 * 1000;	//http网络请求超时
	
	public static HttpURLConnection getHttpURLConnection(String urlStr, Map<String, String> headerMap) {
		HttpURLConnection httpURLConnection = null;
				
		try {
			// The URL is used as given, so its percent-escapes and "+" go out unchanged.
			URL url = new URL(urlStr);
			
			// The opened connection is passed through an instrumentation wrapper before use, and a
			// null result skips all setup.
			httpURLConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			if(httpURLConnection != null) {
				httpURLConnection.setConnectTimeout(TIMEOUT);
				
				// A null map means no extra headers; entries are applied in map iteration order,
				// and a later setRequestProperty on the same key replaces the earlier value.
				if(null !=  headerMap) {
					for(Map.Entry<String, String> entry : headerMap.entrySet()){ 
						String key = entry.getKey();
						String value = entry.getValue();
						httpURLConnection.setRequestProperty(key, value);
					} 
				}
				
				// Every request uses POST even though no body is written, and the method must be
				// set before connect.
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.connect();
				// 获取响应状态码
				int code = httpURLConnection.getResponseCode();
				// Any status other than 200, or 206 Partial Content (the reply to a Range
				// request), disconnects and returns null.
				if(code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL){
					if(null != httpURLConnection){
						httpURLConnection.disconnect();
					}
					httpURLConnection = null;
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad URL or a connect timeout, disconnects and yields null,
			// so callers cannot tell failure causes apart.
			e.printStackTrace();
			if(null != httpURLConnection){
				httpURLConnection.disconnect();
			}
			httpURLConnection = null;
		}
		return httpURLConnection;
	}
	
	/**
	 * 获取String网络数据
	 * @param urlStr url地址
	 * @param headerMap 需要在HTTP请求头里面加入的参数,无需要传空
	 * @return 网络数据String
	 */
	public static String urlRequest_Str(String urlStr, Map<String, String> headerMap){
		String result = null;
		
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		StringBuffer stringBuffer = null;
		
		try {
			httpURLConnection = getHttpURLConnection(urlStr, headerMap);
			
			// The buffer is created only after a good connection, so a failure returns null while
			// an empty body returns an empty string.
			if(httpURLConnection != null){
				stringBuffer = new StringBuffer("");
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] buf = new byte[1024*4];
				int len = 0;
				inputStream = httpURLConnection.getInputStream();
				while((len = inputStream.read(buf)) != -1) {
					// The whole body is collected first and decoded once as UTF-8.
					byteArrayOutputStream.write(buf, 0, len);
				}
				stringBuffer.append(byteArrayOutputStream.toString("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				if(null !=  inputStream){
					inputStream.close();
				}
				
				if(null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		if(stringBuffer != null){
			result = stringBuffer.toString();
		}
		return result;
	}
	
	/**
	 * 获取InputStream网络数据
	 * @param urlStr url地址
	 * @param headerMap 需要在HTTP请求头里面加入的参数,无需要传空
	 * @return 网络数据InputStream
	 */
	public static InputStream urlRequest_InputStream(String urlStr, Map<String, String> headerMap){
		InputStream inputStream = null;
		
		HttpURLConnection httpURLConnection = null;
		
		try {
			httpURLConnection = getHttpURLConnection(urlStr, headerMap);
			if(null != httpURLConnection) {
				inputStream = httpURLConnection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				// The connection is disconnected only when no stream is returned; otherwise the
				// caller closes the stream.
				if(null == inputStream && null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return inputStream;
	}
	
	/**
	 * 获取byte[]网络数据
	 * @param urlStr url地址
	 * @param headerMap 需要在HTTP请求头里面加入的参数,无需要传空
	 * @return 网络数据byte[]
	 */
	public static byte[] urlRequest_bytes(String urlStr, Map<String, String> headerMap){
		byte[] result = null;
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		
		try {
			httpURLConnection = getHttpURLConnection(urlStr, headerMap);
			if(httpURLConnection != null){
				
				// getContentLength returns -1 when the length is unknown, which falls back to the
				// 4096-byte buffer below.
				int length = httpURLConnection.getContentLength();
				
				inputStream = httpURLConnection.getInputStream();
				
				// 长度未知或为0时使用默认缓冲区大小
				byte[] buf = new byte[length > 0 ? length : 1024*4];
				int len = 0;
				// The loop keeps reading past the first buffer fill, so a body longer than the
				// declared length is still collected whole.
				while((len = inputStream.read(buf)) != -1) {
					byteArrayOutputStream.write(buf, 0, len);
				}
				result = byteArrayOutputStream.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				if(null !=  byteArrayOutputStream){
					byteArrayOutputStream.close();
				}
				
				if(null !=  inputStream){
					inputStream.close();
				}
				
				if(null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}
	
	/**
	 * 获取Bitmap网络数据
	 * @param urlStr url地址
	 * @param headerMap 需要在HTTP请求头里面加入的参数,无需要传空
	 * @return 网络数据Bitmap
	 */
	public static Bitmap urlRequest_Bitmap(String urlStr, Map<String, String> headerMap){
		Bitmap bitmap = null;
		
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = getHttpURLConnection(urlStr, headerMap);
			if(null != httpURLConnection){
				// The whole stream is decoded before the finally block disconnects; a body the
				// decoder cannot read gives a null Bitmap.
				bitmap = BitmapFactoryInstrumentation.decodeStream(httpURLConnection.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				if(null !=  httpURLConnection){
					httpURLConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return bitmap;
	}

}
