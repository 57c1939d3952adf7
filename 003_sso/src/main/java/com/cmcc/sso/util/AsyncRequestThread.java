package com.cmcc.sso.util;

/**
 * Sends an HttpRequest as GET (see RequestThread).
 */
final class AsyncRequestThread extends Thread {
	private final HttpRequest request;

	AsyncRequestThread(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// GET writes no body; see send.
		RequestThread.send(request, "GET");
	}
}
