/*
 * Holds one HTTP or HTTPS request and delivers its outcome once. startRequest and startAsync hand
 * the request to a thread class, and scheduleTimeout arms a 20-second TimeoutTask. finish cancels
 * the timer, passes the map to the listener and disconnects any open connection; because it clears
 * the listener, only its first call takes effect.
 */
package com.cmcc.sso.util;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

/**
 * 请求并解析http/https返回数据
 */
public final class HttpRequest {
	private ResponseListener listener = null;
	String url = null;
	Map params = null;
	Timer timer = new Timer();
	HttpURLConnection httpConnection = null;
	HttpsURLConnection httpsConnection = null;

	public HttpRequest(String url, Map params, ResponseListener listener) {
		this.listener = listener;
		this.url = url;
		this.params = params;
	}

	final synchronized void finish(boolean timeoutfinish, Map paramMap) {
		
		try {
			timer.cancel();
		} catch (Exception e) {
		}
		// The listener is nulled after use, so a second call skips both delivery and disconnect.
		if (this.listener != null) {
			this.listener.onResult(paramMap);
			this.listener = null;
			if (httpsConnection != null) {
				Logger2.debug(new StringBuilder().append("https request ")
						.append(timeoutfinish).append(", disconnecting")
						.toString());
				httpsConnection.disconnect();
			}
			if (httpConnection != null) {
				Logger2.debug(new StringBuilder().append("http request ")
						.append(timeoutfinish).append(", disconnecting")
						.toString());
				httpConnection.disconnect();
			}
		}
	}

	/**
	 * 启动20秒超时计时
	 */
	static void scheduleTimeout(HttpRequest request) {
		// On expiry TimeoutTask calls finish(false, null), so the listener receives null.
		request.timer.schedule(new TimeoutTask(request), 20000L);
	}

	public final void startRequest(){
		new RequestThread(this).start();
	}
	
	public final void startAsync() {
		new AsyncRequestThread(this).start();
	}
}
