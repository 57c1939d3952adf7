package com.dorvonor.issac_globaldht_ndk.https;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 服务器请求工具：以 POST 发送 json 字符串并读回响应，及文件下载。
 */
public class HttpsUtil {

	/** 服务器的固定地址 */
	public static final String SERVER = "https://203.0.113.10:8080";
	/** 指向本机替代服务器的设置（与新版接口同一系统属性，如 http://127.0.0.1:8080/），未设置时用固定地址 */
	public static final String SERVER_PROPERTY = "hdh.server.url";
	/**
	 * In milliseconds, used for both connect and read. It is public and not final, so changing it
	 * affects every later request.
	 */
	public static int TIMEOUT = 30 * 1000;

	/** 发送请求前把固定地址换成设置中的地址 */
	static String resolve(String urlStr) {
		String server = System.getProperty(SERVER_PROPERTY);
		// Only URLs that start with the fixed address are rewritten; others go out unchanged. The
		// property is read on every call, so it can change at runtime.
		if (server != null && urlStr.startsWith(SERVER)) {
			return server.replaceAll("/+$", "") + urlStr.substring(SERVER.length());
		}
		return urlStr;
	}

	/**
	 * POST 请求，返回响应内容；失败时返回 null。
	 */
	public static String request_Str(String urlStr, String content) {
		return request_Str(urlStr, content, null);
	}

	public static String request_Str(String urlStr, String content, Map<String, String> headerMap) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(resolve(urlStr)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			if (headerMap != null) {
				for (Map.Entry<String, String> entry : headerMap.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(content.getBytes("utf-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, returns null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(bos.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载文件，返回写入的字节数；失败时返回 -1。
	 */
	public static long download(URL url, File file) {
		HttpURLConnection conn = null;
		try {
			// No status check here: an error status makes getInputStream throw, and that returns
			// -1.
			conn = (HttpURLConnection) new URL(resolve(url.toString())).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			long total = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				total += len;
			}
			out.close();
			in.close();
			// An empty body returns 0, not -1.
			return total;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
