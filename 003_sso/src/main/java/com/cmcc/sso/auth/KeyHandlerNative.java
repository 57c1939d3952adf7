/*
 * Connects Java callers to a native key-store library and to the Ks files it keeps, each named by
 * hashing a pass id or user name. loadNativeLibrary sets the shared static ksDir, moves any Ks
 * files from external storage into the app's files directory, and loads the newest library
 * version. findKsFile, deleteKsFiles and getToken build paths from ksDir, so they need it set
 * first; until then the paths begin with "null/". getToken finds a user's Ks file and asks for a
 * token. The verify methods pass their checks to native methods. The a, b, c, verifyHs and
 * verifyGba overloads all funnel into makeKs, which checks the server mac and writes the Ks of a
 * pass id.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.loader.AssetLoader;
import com.cmcc.sso.util.FileUtil;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.codec.Base64Codec;

import java.io.File;

public class KeyHandlerNative {
	private static native String j();

	private static native String k();

	private static native String l();

	private static native String m();

	private static native String n();

	private static native String o();

	private static native String p();

	private static native String q();

	private static native String r();

	private static native String s();

	private static native String t();

	private static native String u();

	private static native String v();

	/**
	 * Indexes 1 to 13 each select one native string and Base64-decode it. The bytes become a
	 * String in the platform default charset.
	 */
	public static String getKeyFragment(int index) {
		Base64Codec codec = null;
		String fragment = null;
		codec = new Base64Codec();
		// A fragment that fails to decode, or an unknown index, yields null.
		switch (index) {
		case 1:
			try {
				fragment = new String(codec.decode(j()));
			} catch (Exception e) {
				;
			}
			break;
		case 2:
			try {
				fragment = new String(codec.decode(k()));
			} catch (Exception e) {
				;
			}
			break;
		case 3:
			try {
				fragment = new String(codec.decode(l()));
			} catch (Exception e) {
				;
			}
			break;
		case 4:
			try {
				fragment = new String(codec.decode(m()));
			} catch (Exception e) {
				;
			}
			break;
		case 5:
			try {
				fragment = new String(codec.decode(n()));
			} catch (Exception e) {
				;
			}
			break;
		case 6:
			try {
				fragment = new String(codec.decode(o()));
			} catch (Exception e) {
				;
			}
			break;
		case 7:
			try {
				fragment = new String(codec.decode(p()));
			} catch (Exception e) {
				;
			}
			break;
		case 8:
			try {
				fragment = new String(codec.decode(q()));
			} catch (Exception e) {
				;
			}
			break;
		case 9:
			try {
				fragment = new String(codec.decode(r()));
			} catch (Exception e) {
				;
			}
			break;
		case 10:
			try {
				fragment = new String(codec.decode(s()));
			} catch (Exception e) {
				;
			}
			break;
		case 11:
			try {
				fragment = new String(codec.decode(t()));
			} catch (Exception e) {
				;
			}
			break;
		case 12:
			try {
				fragment = new String(codec.decode(u()));
			} catch (Exception e) {
				;
			}
			break;
		case 13:
			try {
				fragment = new String(codec.decode(v()));
			} catch (Exception e) {
				;
			}
			break;
		}

		return fragment;
	}

	/**
	 * The pass id stored for userName names the Ks file. If no file exists under it, the user name
	 * is tried for older files. Either way the token is computed with the pass id, and null comes
	 * back when neither file exists.
	 */
	public static String getToken(Context context, String userName, String sourceId, long sqn) {
		String token = null;
		String passId = AuthStateStore.getPassId(context, userName);
		Logger2.info("uname[" + userName + "], sourceid[" + sourceId + "], sqn[" + sqn + "], passid[" + passId + "].");
		String ksName = findKsFile(context, passId);
		if (TextUtils.isEmpty(ksName)) {
			Logger2.debug("trying to find old format ks[not named by passid].");
			ksName = findKsFile(context, userName);
			if (TextUtils.isEmpty(ksName)) {
				return null;
			}
		}

		token = d(ksName, passId, sourceId, sqn);
		// The log shows the token itself only when it is empty; otherwise it prints ***. A
		// returned "null" string is treated like no token.
		Logger2.info("token[" + (TextUtils.isEmpty(token) ? token : "***") + "].");
		// The native result carries one trailing character that is cut off.
		return !TextUtils.isEmpty(token) && !"null".equals(token) ? token.substring(0, token.length() - 1) : null;
	}

	/**
	 * Mixing in the device id means the same name gives a different file name on another device.
	 */
	private static String buildKsFileName(String name, Context context) {
		return HashUtil.hashString(name + IoUtils.getDeviceId(context));
	}

	private static native void b();

	public static void init() {
		b();
	}

	/**
	 * Receives the directory that holds the Ks files.
	 */
	private static native void a(String dir);

	/**
	 * Shared by every path-building method. It is set by loadNativeLibrary, or lazily by makeKs.
	 */
	private static String ksDir = null;

	/**
	 * Synchronized so that concurrent callers do not both move files or load the library at once.
	 */
	public static synchronized void loadNativeLibrary(Context context) {
		File externalDir = Environment.getExternalStorageDirectory();
		String filesKsDir = PathUtil.buildFilesKsDir(context.getFilesDir().getPath());
		File filesKsFolder = new File(filesKsDir);
		ksDir = filesKsDir;
		// The internal folder is only created here when external storage is mounted.
		if (FileUtil.isSdCardMounted()) {
			String externalKsDir = PathUtil.buildExternalKsDir(externalDir.getPath());
			File externalKsFolder = new File(externalKsDir);
			if (!filesKsFolder.exists() || !filesKsFolder.isDirectory()) {
				filesKsFolder.mkdirs();
			}

			// Move key files from the external directory to internal storage.
			if (externalKsFolder.exists() && externalKsFolder.isDirectory()) {
				File[] files = externalKsFolder.listFiles();
				// File.listFiles returns null on an I/O error, so that case is treated as an empty
				// folder.
				if (files == null) {
					files = new File[0];
				}

				int count = files.length;

				for (int i = 0; i < count; ++i) {
					File file = files[i];
					// Each file is copied into filesKsDir under the same name, and then its
					// external copy is deleted.
					FileUtil.copyFile(file.getAbsolutePath(), filesKsDir + "/" + file.getName());
					FileUtil.deleteFile(file.getAbsolutePath());
				}
			}
		}

		String libraryPath = AssetLoader.resolveLibraryPath(context);
		// The seven characters before ".so" hold the library version.
		String libraryVersion = libraryPath.substring(libraryPath.indexOf(".so") - 7, libraryPath.indexOf(".so"));
		boolean shouldLoad = false;
		// The first call always loads. Later calls load only when compareVersions ranks the new
		// version above the last one loaded. An equal or older version skips both System.load and
		// a(ksDir).
		if (latestLibName == null) {
			latestLibName = libraryVersion;
			shouldLoad = true;
		} else if (AssetLoader.compareVersions(latestLibName, libraryVersion) < 0) {
			latestLibName = libraryVersion;
			shouldLoad = true;
		}

		if (shouldLoad) {
			System.load(libraryPath);
			a(ksDir);
		}
	}

	/**
	 * Holds the version string of the last library loaded, not a file name.
	 */
	private static String latestLibName = null;

	/**
	 * Removes up to three files: the device-bound name from the pass id, the device-bound name
	 * from the user name, and the plain hash of the pass id. Any that is absent is skipped.
	 */
	public static void deleteKsFiles(Context context, String userName) {
		String passId = AuthStateStore.getPassId(context, userName);
		File file = new File(ksDir + "/" + buildKsFileName(passId, context));
		if (file.exists()) {
			Logger2.info("delete new ks name");
			FileUtil.deleteFile(file.getPath());
		}

		file = new File(ksDir + "/" + buildKsFileName(userName, context));
		if (file.exists()) {
			Logger2.info("delete old ks name");
			FileUtil.deleteFile(file.getPath());
		}

		file = new File(ksDir + "/" + HashUtil.hashString(passId));
		if (file.exists()) {
			Logger2.info("delete old ks name");
			FileUtil.deleteFile(file.getPath());
		}

	}

	/**
	 * Returns a bare file name inside ksDir, not a path. The device-bound name is preferred and
	 * the plain hash is the fallback. An empty name, or no matching file, gives null.
	 */
	public static String findKsFile(Context context, String name) {
		String ksName = null;
		if (!TextUtils.isEmpty(name)) {
			String oldName = HashUtil.hashString(name);
			String newName = buildKsFileName(name, context);
			File file = new File(ksDir + "/" + newName);
			if (file.exists()) {
				Logger2.info("use new ks name");
				ksName = newName;
			} else {
				file = new File(ksDir + "/" + oldName);
				if (file.exists()) {
					Logger2.info("use old ks name");
					ksName = oldName;
				} else {
					Logger2.info("ks not found");
				}
			}
		}

		return ksName;
	}

	/**
	 * Once either file is found, native gb is passed the plain hash of the name, even when the
	 * device-bound file was the one that matched.
	 */
	public static String getKsName(Context context, String name) {
		String ksName = null;
		if (findKsFile(context, name) != null) {
			ksName = gb(HashUtil.hashString(name));
		}

		return ksName;
	}

	private static native String gb(String name);

	/**
	 * This and the next three checks build the file name from userName plus the device id without
	 * testing that it exists. They differ only in the native method called: h, f, g, or e with an
	 * extra sign.
	 */
	public static boolean verifyToken(Context context, String userName, String passId, String secret, long sqn,
			String sourceId, long timestamp, String token, String extra) {
		String ksName = buildKsFileName(userName, context);
		boolean result = h(ksName, passId, secret, sqn, sourceId, timestamp, token, extra);
		return result;
	}

	private static native boolean h(String ksName, String passId, String secret, long sqn, String sourceId,
			long timestamp, String token, String extra);

	public static boolean verifyTokenSimple(Context context, String userName, String passId, String secret, long sqn,
			String sourceId, long timestamp, String token, String extra) {
		String ksName = buildKsFileName(userName, context);
		boolean result = f(ksName, passId, secret, sqn, sourceId, timestamp, token, extra);
		return result;
	}

	private static native boolean f(String ksName, String passId, String secret, long sqn, String sourceId,
			long timestamp, String token, String extra);

	public static boolean verifyTokenAlt(Context context, String userName, String passId, String secret, long sqn,
			String sourceId, long timestamp, String token, String extra) {
		String ksName = buildKsFileName(userName, context);
		boolean result = g(ksName, passId, secret, sqn, sourceId, timestamp, token, extra);
		return result;
	}

	public static boolean verifyTokenWithSign(Context context, String userName, String passId, String secret,
			String sign, long sqn, String sourceId, long timestamp, String token, String extra) {
		String ksName = buildKsFileName(userName, context);
		boolean result = e(ksName, passId, secret, sign, sqn, sourceId, timestamp, token, extra);
		return result;
	}

	/**
	 * Calls the same native e with the same arguments as verifyTokenWithSign, so both return the
	 * same result.
	 */
	public static boolean checkTokenWithSign(Context context, String userName, String passId, String secret,
			String sign, long sqn, String sourceId, long timestamp, String token, String extra) {
		String ksName = buildKsFileName(userName, context);
		boolean result = e(ksName, passId, secret, sign, sqn, sourceId, timestamp, token, extra);
		return result;
	}

	private static native boolean g(String ksName, String passId, String secret, long sqn, String sourceId,
			long timestamp, String token, String extra);

	private static native boolean e(String ksName, String passId, String secret, String sign, long sqn,
			String sourceId, long timestamp, String token, String extra);

	// The key engine (libkh) is not in this build: KsEngine (stubs/) stands in for it.
	private static String d(String ksName, String passId, String sourceId, long sqn) {
		// KsEngine works from ksDir and the file name. getToken then trims the last character of
		// what comes back.
		return KsEngine.token(ksDir, ksName, passId, sourceId, sqn);
	}

	/**
	 * Checks the server's mac over the handshake values and, when it holds, makes the Ks of
	 * passId. keyMaterial is the user's HA1 where the login has a password or code, else null.
	 */
	private static boolean makeKs(Context context, String passId, String keyMaterial, String nonce, String cnonce,
			long lifetime, String btid, long sqn, String autn, String mac) {
		// Lets a Ks be made before loadNativeLibrary has run, using the same directory that method
		// would set.
		if (ksDir == null) {
			ksDir = PathUtil.buildFilesKsDir(context.getFilesDir().getPath());
		}
		// The file is named from passId and the device id, which is the name getToken looks up
		// first.
		return KsEngine.makeKs(ksDir, buildKsFileName(passId, context), keyMaterial, nonce, cnonce, lifetime, btid, sqn,
				autn, mac);
	}

	/**
	 * The nine-argument overloads pass null key material. The ten-argument ones forward ha1
	 * unchanged. Otherwise every variant here calls makeKs the same way.
	 */
	public static boolean a(Context context, String passId, String nonce, String rand, long lifetime, String btid,
			long sqn, String autn, String mac) {
		return makeKs(context, passId, null, nonce, rand, lifetime, btid, sqn, autn, mac);
	}

	public static boolean a(Context context, String passId, String ha1, String nonce, String cnonce, long lifetime,
			String btid, long sqn, String autn, String mac) {
		return makeKs(context, passId, ha1, nonce, cnonce, lifetime, btid, sqn, autn, mac);
	}

	public static boolean b(Context context, String passId, String nonce, String cnonce, long lifetime, String btid,
			long sqn, String autn, String mac) {
		return makeKs(context, passId, null, nonce, cnonce, lifetime, btid, sqn, autn, mac);
	}

	public static boolean b(Context context, String passId, String ha1, String nonce, String cnonce, long lifetime,
			String btid, long sqn, String autn, String mac) {
		return makeKs(context, passId, ha1, nonce, cnonce, lifetime, btid, sqn, autn, mac);
	}

	public static boolean c(Context context, String passId, String nonce, String cnonce, long lifetime, String btid,
			long sqn, String autn, String mac) {
		return makeKs(context, passId, null, nonce, cnonce, lifetime, btid, sqn, autn, mac);
	}

	public static boolean verifyHs(Context context, String passId, String nonce, String rand, long lifetime,
			String btid, long sqn, String autn, String mac) {
		return makeKs(context, passId, null, nonce, rand, lifetime, btid, sqn, autn, mac);
	}

	public static boolean verifyGba(Context context, String passId, String nonce, String cnonce, long lifetime,
			String btid, long sqn, String autn, String mac) {
		return makeKs(context, passId, null, nonce, cnonce, lifetime, btid, sqn, autn, mac);
	}
}
