package com.cmcc.sso.config;

/**
 * Version of the SDK core and the places of its files under a root dir (files dir or SD card).
 */
public final class PathUtil {
	/**
	 * Read once, when this class is first loaded.
	 */
	public static final String VERSION = com.cmcc.sso.sdk.common.Config.getVersionNum();
	public static final String sdkVersion = VERSION;

	public static String resolveDir(String root) {
		return root + "/com.cmcc.sso";
	}

	public static String getConfigFilePath(String root) {
		// Only this getter creates the SDK dir; the other paths are returned without creating
		// anything. Example: root "/r" gives "/r/com.cmcc.sso/config.xml".
		new java.io.File(resolveDir(root)).mkdirs();
		return resolveDir(root) + "/config.xml";
	}

	public static String buildFilesKsDir(String root) {
		return resolveDir(root) + "/ks";
	}

	/**
	 * The same path as buildFilesKsDir; only the root passed in differs.
	 */
	public static String buildExternalKsDir(String root) {
		return resolveDir(root) + "/ks";
	}

	public static String getJarVersion() {
		return VERSION;
	}

	/** Where downloaded SDK versions are kept. */
	public static String getSsoDir(String root) {
		return resolveDir(root) + "/sdk";
	}

	public static String resolveLibDir(String root) {
		return resolveDir(root) + "/lib";
	}
}
