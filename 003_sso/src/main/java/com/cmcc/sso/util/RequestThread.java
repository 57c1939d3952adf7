package com.cmcc.sso.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends an HttpRequest as POST: its params are the request headers, the answer's headers (names
 * matched without case, as HTTP has them) are the result map.
 */
final class RequestThread extends Thread {
	private final HttpRequest request;

	RequestThread(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		send(request, "POST");
	}

	static void send(HttpRequest request, String method) {
		HttpRequest.scheduleTimeout(request);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
			if (conn instanceof HttpsURLConnection)
				request.httpsConnection = (HttpsURLConnection) conn;
			else
				request.httpConnection = conn;
			conn.setRequestMethod(method);
			// 20 s each for connecting and for reading.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (request.params != null) {
				Iterator iter = request.params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Every param becomes a request header; values go through String.valueOf, so a
					// null value is sent as "null".
					conn.setRequestProperty((String) entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			if ("POST".equals(method)) {
				// The POST has an empty body: the stream is opened and closed with nothing
				// written.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.close();
			}
			// An error status (4xx, 5xx) does not throw here; its headers become the result like
			// any other.
			int status = conn.getResponseCode();
			Logger2.debug("http " + method + " " + request.url + " -> " + status);
			Map result = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				// The status line comes with a null name and is left out; of a repeated header
				// only the first value is kept.
				if (header.getKey() != null && !header.getValue().isEmpty())
					result.put(header.getKey(), header.getValue().get(0));
			}
			request.finish(true, result);
		} catch (Exception e) {
			Logger2.warn("http request failed: " + e);
			// Any failure, a malformed URL or a timeout included, ends the request with a null
			// result.
			request.finish(true, null);
		}
	}
}
