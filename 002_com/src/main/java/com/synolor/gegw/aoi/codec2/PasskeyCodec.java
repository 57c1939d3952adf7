package com.synolor.gegw.aoi.codec2;

import java.util.Arrays;

/**
 * Turns the gateway passkey into the DES key of the frame payloads; no passkey, no encryption.
 */
public class PasskeyCodec {

	public static byte[] deriveKey(String passkey) {
		if (passkey == null || passkey.length() == 0) {
			return null;
		}
		// The key is the first 8 bytes of Md5Digest.md5 of the passkey.
		return Arrays.copyOf(Md5Digest.md5(passkey), 8);
	}
}
