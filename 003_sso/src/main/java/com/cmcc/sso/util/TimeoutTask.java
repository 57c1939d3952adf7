/*
 * Timer task that ends an HttpRequest with a null result when its timeout expires.
 */
package com.cmcc.sso.util;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask{
	private HttpRequest request;
	
	TimeoutTask(HttpRequest request){
		super();
		this.request = request;
	}

	@Override
	public final void run() {
		request.finish(false, null);
	}
}
