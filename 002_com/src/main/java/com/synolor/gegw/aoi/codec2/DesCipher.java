/*
 * Encrypts and decrypts byte arrays with single DES in ECB mode with PKCS5 padding, building a
 * fresh key from the given key bytes on each call.
 */
package com.synolor.gegw.aoi.codec2;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	/**
	 * Encrypts with DES/ECB/PKCS5Padding; returns null on failure.
	 */
	public static byte[] encrypt(byte[] src, byte[] desKey) {

		SecureRandom sr = new SecureRandom();

		byte[] cipherByte = null;
		try {
			// DESKeySpec reads the first 8 bytes of desKey and throws if fewer are given, which
			// here ends in the null return.
			DESKeySpec dks = new DESKeySpec(desKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			cipherByte = cipher.doFinal(src);
			return cipherByte;
		} catch (Exception e) {
			System.err.println("DESAlgorithmEncryptError");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decrypts with DES/ECB/PKCS5Padding.
	 */
	public static byte[] decrypt(byte[] src, byte[] desKey) throws Exception {
		SecureRandom sr = new SecureRandom();

		// Unlike encrypt, any failure here, such as a short key or padding that does not match,
		// reaches the caller as an exception.
		try {
			DESKeySpec dks = new DESKeySpec(desKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, key, sr);

			return cipher.doFinal(src);
		} catch (Exception e) {
			throw e;
		}
	}

}
