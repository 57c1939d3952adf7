/*
 * Computes 16-byte MD5 digests of a byte array or of a string.
 */
package com.synolor.gegw.aoi.codec2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

	public static byte[] md5(byte[] data) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data);

			byte b[] = messageDigest.digest();

			return b;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] md5(String data) {
		// Encodes the string with the platform default charset.
		return md5(data.getBytes());
	}

}
