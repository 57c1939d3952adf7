/*
 * Decodes Base64 text with Android's default flags.
 */
package com.cmcc.aoe.push;

import android.util.Base64;

public class Base64Decoder {

	public static byte[] decodeBase64(String value) {
		return Base64.decode(value, Base64.DEFAULT);
	}

}
