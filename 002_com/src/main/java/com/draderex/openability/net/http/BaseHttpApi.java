/*
 * Concrete AbstractHttpApi that adds nothing beyond the supplied client.
 */
package com.draderex.openability.net.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class BaseHttpApi extends AbstractHttpApi {
	public BaseHttpApi(DefaultHttpClient httpClient) {
		super(httpClient);
	}
}
