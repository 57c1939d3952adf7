package com.draderex.openability.net.util;

import com.draderex.openability.log.Logger;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class HttpUtil {

	public static HttpGet createHttpGet(String url) {
		return new HttpGet(url);
	}

	/**
	 * body为空时发送不带请求体的POST
	 */
	public static HttpPost createHttpPost(String url, byte[] body) {
		HttpPost httpPost = new HttpPost(url);
		// A null body leaves the POST without an entity; an empty array still sets a zero-length
		// entity.
		if (body != null) {
			httpPost.setEntity(new ByteArrayEntity(body));
		}
		return httpPost;
	}

	/**
	 * headers must not be null. addHeader appends, so repeated names are all kept rather than
	 * replaced.
	 */
	public static void addHeaders(HttpRequestBase httpRequestBase, List<Header> headers) {
		for (Header header : headers) {
			httpRequestBase.addHeader(header);
		}
	}

	/**
	 * Logs every response header through Logger at debug level.
	 */
	public static void printHeaders(HttpResponse httpResponse) {
		for (Header header : httpResponse.getAllHeaders()) {
			Logger.d(header.getName() + ": " + header.getValue());
		}
	}

}
