package com.synolor.gegw.aoi.util;

/**
 * Writes digests as lower-case hexadecimal text for the credential headers.
 */
public class StringEncoder {

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// High nibble first, two digits per byte: 0x0a gives "0a" and -1 gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
