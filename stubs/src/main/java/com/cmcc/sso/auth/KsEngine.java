package com.cmcc.sso.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the sign-in SDK's native key engine (libkh, loaded from assets in the real SDK and
 * not in this build). It keeps one Ks per file in the SDK's ks dir:
 * makeKs accepts the server's answer only when mac = md5hex(keyMaterial:nonce:cnonce:btid:sqn)
 * (keyMaterial empty when there is none) and stores Ks = md5hex(cnonce:nonce:keyMaterial);
 * token gives md5hex(Ks:passId:sourceId:sqn) plus the one trailing character that
 * KeyHandlerNative.getToken cuts off. The sign-in server stand-in computes the mac the same way.
 */
final class KsEngine {

	static boolean makeKs(String dir, String ksName, String keyMaterial, String nonce, String cnonce, long lifetime,
			String btid, long sqn, String autn, String mac) {
		String key = keyMaterial == null ? "" : keyMaterial;
		String expected = md5(key + ":" + nonce + ":" + cnonce + ":" + btid + ":" + sqn);
		if (mac == null || !expected.equalsIgnoreCase(mac))
			return false;
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, ksName));
			out.write(md5(cnonce + ":" + nonce + ":" + key).getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static String token(String dir, String ksName, String passId, String sourceId, long sqn) {
		File file = new File(dir, ksName);
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[(int) file.length()];
			int n = in.read(buf);
			in.close();
			String ks = new String(buf, 0, Math.max(n, 0), "UTF-8");
			return md5(ks + ":" + passId + ":" + sourceId + ":" + sqn) + "\n";
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
