/*
 * Holds RSA keys in one process-wide instance and uses them for four operations: encrypting with
 * the server public key, signing with the client private key, verifying server signatures with the
 * server public key, and decrypting with the client private key. The constructor loads the public
 * key from a PEM asset, a client certificate from another asset, and the private key from thirteen
 * native fragments, all inside one try block. Each operation catches its own exceptions and
 * returns null or false instead of throwing.
 */
package com.cmcc.sso.util;

import android.content.Context;

import com.cmcc.sso.auth.KeyHandlerNative;
import com.cmcc.sso.loader.AssetLoader;
import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.util.codec.Base64Codec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
	private static final String tag = RsaUtil.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused afterwards, even if key loading failed.
	 */
	private static RsaUtil instance = null;

	private PublicKey serverPublicKey = null;
	private Certificate clientCertificate = null;
	private PrivateKey clientPrivateKey = null;

	private RsaUtil(Context context) {

		// One try covers all three loads, so a failure stops the later ones; the exception is only
		// printed, and the object is still returned with those fields null.
		try {
			// 载入服务器公钥
			if (this.serverPublicKey == null) {
				loadServerPublicKey();
			}
			// 载入客户端证书
			if (this.clientCertificate == null) {
				InputStream inStream = AssetLoader.openAssetStream("clientCert.crt");
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				this.clientCertificate = cf.generateCertificate(inStream);
			}
			// 载入客户端私钥
			if (this.clientPrivateKey == null) {
				loadClientPrivateKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static RsaUtil getInstance(Context context) {
		if (instance == null) {
			instance = new RsaUtil(context);
		}
		return instance;
	}

	/**
	 * 载入公钥
	 */
	private void loadServerPublicKey() throws Exception {
		try {

			InputStream inputStream = AssetLoader.openAssetStream("serverPublicKey.pem");
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			// read all lines into buffer
			StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines starting with '-', such as PEM BEGIN/END markers, are skipped; an empty
				// line makes charAt(0) throw StringIndexOutOfBoundsException, which these catches
				// do not handle.
				if (line.charAt(0) == '-') {
					continue;
				} else {
					buffer.append(line);
					buffer.append('\r');
				}
			}
			reader.close();
			// decode base64 data
			Base64Codec base64Codec = new Base64Codec();
			byte[] keyByte = base64Codec.decode(buffer.toString());

			X509EncodedKeySpec pubKeySpecs = new X509EncodedKeySpec(keyByte);
			// Needs a security provider registered as "BC"; otherwise getInstance throws
			// NoSuchProviderException out of this method.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			PublicKey publicKey = keyFactory.generatePublic(pubKeySpecs);

			this.serverPublicKey = publicKey;
		} catch (IOException e) {
			throw new Exception("公钥数据流读取错误");
		} catch (NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}

	}

	/**
	 * 载入私钥
	 */
	private void loadClientPrivateKey() throws Exception {
		try {
			// assemble the key chunks from native code
			StringBuilder buffer = new StringBuilder();

			// Fragments 1 to 13 are joined with '\r' separators, the same layout the PEM reader
			// builds, before a single Base64 decode.
			for (int i = 1; i < 14; i++) {
				buffer.append(KeyHandlerNative.getKeyFragment(i));
				buffer.append('\r');
			}
			// decode base64 data
			Base64Codec base64Codec = new Base64Codec();
			byte[] keyByte = base64Codec.decode(buffer.toString());

			PKCS8EncodedKeySpec priKeySpecs = new PKCS8EncodedKeySpec(keyByte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			PrivateKey privateKey = keyFactory.generatePrivate(priKeySpecs);
			this.clientPrivateKey = privateKey;

		} catch (IllegalArgumentException e) {
			throw new Exception("公钥数据流读取错误");
		} catch (NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}
	}

	/**
	 * RSA加密
	 */
	public final String encrypt(String input) {
		String output = null;
		// PKCS#1 v1.5 padding caps the input at the key length in bytes minus 11, for example 245
		// UTF-8 bytes for a 2048-bit key; longer input throws in doFinal, and the method returns
		// null.
		if (serverPublicKey == null) {
			Logger2.error("mServerPublicKey == null");
		} else {
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, this.serverPublicKey);
				byte[] enBytes = cipher.doFinal(input.getBytes("UTF-8"));
				output = IoUtils.encode(enBytes);
			} catch (Exception e) {
				Logger2.errorWithThrowable(tag, "RSAUtil-Exception", e);
			}

		}
		return output;
	}

	/**
	 * RSA签名
	 */
	public final String sign(byte[] signData) {

		String result = null;
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			// A null private key makes initSign throw InvalidKeyException, which is caught, so the
			// method returns null.
			signature.initSign(this.clientPrivateKey);
			signature.update(signData);
			byte[] signatureBytes = signature.sign();
			result = IoUtils.encode(signatureBytes);
		} catch (Exception e) {
			Logger2.errorWithThrowable(tag, "RSAUtil-Exception", e);
		}

		return result;
	}

	/**
	 * RSA验签
	 */
	public final boolean verify(byte[] signData, String signString) {
		boolean result = false;
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(this.serverPublicKey);
			signature.update(signData);
			byte[] signByte = IoUtils.decode(signString);
			// Any failure, including a malformed signString, yields false, so callers cannot tell
			// bad input from a signature that does not match.
			result = signature.verify(signByte);
		} catch (Exception e) {
			Logger2.errorWithThrowable(tag, "RSAUtil-Exception", e);
		}

		return result;
	}

	/**
	 * RSA解密
	 */
	public final String decrypt(String content) {
		String output = null;
		if (clientPrivateKey == null) {
			Logger2.error("mClientPrivateKey == null");
		} else {
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, this.clientPrivateKey);
				byte[] enBytes = cipher.doFinal(IoUtils.decode(content));
				output = new String(enBytes, "UTF-8");
			} catch (Exception e) {
				Logger2.errorWithThrowable(tag, "RSAUtil-Exception", e);
			}
		}
		return output;
	}
}
