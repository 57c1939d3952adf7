package com.cmcc.sso.util.codec;

import com.cmcc.sso.util.Base64;

/**
 * Instance form of the SDK's Base64.
 */
public class Base64Codec {
	/**
	 * Only delegates; behaviour on bad input is that of Base64.decode.
	 */
	public byte[] decode(String text) {
		return Base64.decode(text);
	}

	public String encode(byte[] data) {
		return Base64.encode(data);
	}
}
