package com.cmcc.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.sso.dualsim.DualSimBase;
import com.cmcc.sso.dualsim.MtkDualSimManager;
import com.cmcc.sso.dualsim.QualcommDualSimManager;
import com.cmcc.sso.util.Base64;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the sign-in SDK: result JSON for the listener, device facts sent with requests,
 * Base64 and quiet closing.
 */
public final class IoUtils {

	public static JSONObject messageResult(int code, String message, long randomSso) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", code);
			if (!TextUtils.isEmpty(message))
				result.put("resultString", message);
			if (randomSso != -1L)
				result.put("randomsso", randomSso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject codeResult(int code) {
		return messageResult(code, null, -1L);
	}

	/** Token answer: resultCode 102000 and what the service found about the signed-in user. */
	public static JSONObject tokenResult(Bundle bundle) {
		JSONObject result = codeResult(102000);
		try {
			result.put("token", bundle.getString("token"));
			result.put("passid", bundle.getString("passid"));
			result.put("authtype", bundle.getString("authtype"));
			result.put("msisdn", bundle.getString("msisdn"));
			result.put("username", bundle.getString("username"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject accountListResult(Bundle bundle) {
		JSONObject result = codeResult(102000);
		try {
			result.put("accountlist", bundle.getString("accountlist"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject validCodeResult(int code, String validCode) {
		JSONObject result = codeResult(code);
		try {
			result.put("validcode", validCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject simInfoResult(Bundle bundle) {
		JSONObject result = codeResult(102000);
		try {
			result.put("imsi", bundle.getString("imsi"));
			result.put("simno", bundle.getInt("simno"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static TelephonyManager phone(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			return phone(context).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getImsi(Context context) {
		try {
			return phone(context).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/** The device's id: IMEI, else ANDROID_ID. */
	public static String getDeviceId(Context context) {
		String id = getImei(context);
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	public static String getPhoneId(Context context) {
		return getDeviceId(context);
	}

	public static String getSimNum(Context context) {
		try {
			return phone(context).getSimSerialNumber();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMnc(Context context) {
		String operator = phone(context).getSimOperator();
		return operator != null && operator.length() > 3 ? operator.substring(3) : null;
	}

	public static String getCellId(Context context) {
		return null;
	}

	public static String getLac(Context context) {
		return null;
	}

	public static String getLocInfo(Context context) {
		return null;
	}

	public static String getCpuId() {
		return Build.HARDWARE;
	}

	public static String getDevMac() {
		return null;
	}

	private static WifiInfo wifi(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	public static String getWifiMac(Context context) {
		WifiInfo info = wifi(context);
		return info == null ? null : info.getBSSID();
	}

	public static String getWifiSsid(Context context) {
		WifiInfo info = wifi(context);
		return info == null ? null : info.getSSID();
	}

	public static String encode(byte[] data) {
		return Base64.encode(data);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text);
	}

	public static void releaseQuietly(FileLock lock) {
		if (lock == null) return;
		try {
			lock.release();
		} catch (Exception e) {
		}
	}

	/** The CPU family the key library is built for: "arm" or "x86". */
	public static String getPlatformTag() {
		String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		return abi.startsWith("x86") ? "x86" : "arm";
	}

	private static DualSimBase dualSim;

	/** The dual-SIM access of this phone (MediaTek, else Qualcomm), made once; null on a single-SIM phone. */
	public static synchronized DualSimBase getDualSim(Context context) {
		if (dualSim == null) {
			if (MtkDualSimManager.isMtkDualSim(context))
				dualSim = new MtkDualSimManager(context.getApplicationContext());
			else if (QualcommDualSimManager.isMultiSim(context))
				dualSim = new QualcommDualSimManager(context.getApplicationContext());
		}
		return dualSim;
	}

	/** A system property (android.os.SystemProperties), or null. */
	public static String getSystemProperty(String key) {
		Object value = invokeStaticMethod("android.os.SystemProperties", "get", new Object[]{key});
		return value == null ? null : value.toString();
	}

	/** Calls the public method of that name whose parameters take the arguments; null if there is none or it fails. */
	public static Object invokeMethod(Object target, String name, Object[] args) {
		return target == null ? null : invoke(target.getClass(), target, name, args);
	}

	public static Object invokeStaticMethod(String className, String name, Object[] args) {
		try {
			return invoke(Class.forName(className), null, name, args);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static Object invoke(Class<?> type, Object target, String name, Object[] args) {
		for (Method method : type.getMethods()) {
			if (!method.getName().equals(name) || method.getParameterTypes().length != args.length)
				continue;
			try {
				return method.invoke(target, args);
			} catch (IllegalArgumentException e) {
				// another overload of that name takes these arguments
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/** Unpacks the zip file of the dir into the dir. */
	public static boolean unzip(String zipName, String dir) {
		File root = new File(dir);
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(new File(root, zipName)));
			byte[] buf = new byte[4096];
			String rootPath = root.getCanonicalPath() + File.separator;
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath))
					return false;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					for (int n; (n = zip.read(buf)) > 0; )
						out.write(buf, 0, n);
				} finally {
					closeQuietly(out);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(zip);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}
}
