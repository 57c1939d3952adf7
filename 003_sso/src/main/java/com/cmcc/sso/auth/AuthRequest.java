/*
 * Builds a signed authorization header for one request type, sends it with HttpRequest, and turns
 * the reply into a Bundle for an AuthCallback. execute asks the subclass for its parameters
 * through buildParams and adds the shared fields. It joins them into a header of the form `TYPE
 * k="v",...`, signs that header with RsaUtil and, for some types, attaches device data. The
 * request goes out with authListener, which wraps this object. Subclasses answer through
 * handleResultCode or handleKsResponse, and those end in handleErrorCode or a success bundle.
 * handleErrorCode may call execute again on another URL, guided by the SP_USE_IP preference and
 * the usingIp/usingDomain flags.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.util.Base64;
import com.cmcc.sso.util.ConfigPrefs;
import com.cmcc.sso.util.ResponseListener;
import com.cmcc.sso.util.HttpRequest;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class AuthRequest {

	/**
	 * Used for preferences, RSA operations and device queries throughout; subclasses read it in
	 * buildParams.
	 */
	protected Context context = null;
	/**
	 * Used as the scheme token at the start of the header (except for NV). It also decides the
	 * extra params, the btid lookup, whether device data is sent and which HttpRequest start
	 * method runs.
	 */
	private String authType = null;
	/**
	 * Used as the btid lookup key for UP/DUP. handleKsResponse overwrites it with the response's
	 * username, so it is also the name reported on success.
	 */
	protected String username = null;

	/**
	 * Never cleared, so a retried execute reuses the earlier entries; buildParams and execute
	 * simply put the same keys again.
	 */
	protected Map params = new HashMap();
	protected AuthCallback callback = null;
	private String url = null;
	private String authHeaderName = "Authorization";
	private String authHeader = null;
	private String appId = null;

	/**
	 * The two flags record which host forms this object has already tried; handleErrorCode uses
	 * them with SP_USE_IP so it retries each form at most once.
	 */
	private boolean usingDomain = false;
	private boolean usingIp = false;

	/**
	 * Created once with this object and passed to every HttpRequest, including retries.
	 */
	private ResponseListener authListener = new BaseAuthListener(this);

	/**
	 * Uses the default URL from AppInfo and sends the header as "Authorization".
	 */
	public AuthRequest(Context context, String authType, String appId) {
		this.url = AppInfo.getDefaultUrl(context);
		this.context = context;
		this.authType = authType;
		this.appId = appId;
	}

	/**
	 * The URL and header name passed in are the ones used; subclasses for user management, query
	 * and version use this form.
	 */
	public AuthRequest(Context context, String authType, String url, String authHeaderName, String appId) {
		this.url = AppInfo.getDefaultUrl(context);
		this.context = context;
		this.authType = authType;
		this.url = url;
		this.authHeaderName = authHeaderName;
		this.appId = appId;
	}

	// Parses a header of the form: Scheme name1="value1",name2="value2",...
	protected static Map parseAuthParams(String authHeader) {
		// Empty header gives null. Example `GBA a="1",b="x"`: the text after the first space is
		// split on commas; in `a="1"` the `="` sits at index 1, so the name is "a" and `1"`
		// becomes "1" once quotes are removed. Items that lack `="`, or start with it, are
		// skipped. A value that contains a comma is cut in two.
		if (TextUtils.isEmpty(authHeader))
			return null;

		int index = authHeader.indexOf(" ");
		String authParams = authHeader.substring(index + 1);

		if (TextUtils.isEmpty(authParams) || TextUtils.isEmpty(authParams) || TextUtils.isEmpty(","))
			return null;

		Map params = new HashMap();
		String[] authParamsArray = authParams.split(",");
		for (String item : authParamsArray) {
			if (!item.contains("="))
				continue;

			if ((index = item.indexOf("=\"")) <= 0)
				continue;

			String name = item.substring(0, index);
			String value = item.substring(index + 2);
			if (!TextUtils.isEmpty(value))
				value = value.replace("\"", "");
			params.put(name, value);
		}

		return params;
	}

	/**
	 * Every getter result is joined with "" so a null is stored as the text "null". The SSID is
	 * Base64-encoded. Any exception is printed and whatever fields were already set are returned.
	 */
	private JSONObject buildDeviceInfo() {
		JSONObject rcData = new JSONObject();
		try {
			rcData.put("os", "AndroidV" + Build.VERSION.SDK_INT);
			rcData.put("dev_model", Build.MODEL + "");
			rcData.put("cpuid", IoUtils.getCpuId() + "");
			rcData.put("imei", IoUtils.getImei(context) + "");
			rcData.put("dev_mac", IoUtils.getDevMac() + "");
			rcData.put("sim_num", IoUtils.getSimNum(context) + "");
			rcData.put("cell_id", IoUtils.getCellId(context) + "");
			rcData.put("lac", IoUtils.getLac(context) + "");
			rcData.put("mnc", IoUtils.getMnc(context) + "");
			rcData.put("wifi_mac", IoUtils.getWifiMac(context) + "");
			String wifiSSID = IoUtils.getWifiSsid(context) + "";
			rcData.put("wifi_ssid", Base64.encode(wifiSSID.getBytes()));
			rcData.put("loc_info", IoUtils.getLocInfo(context) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rcData;
	}

	/**
	 * These types keep a device-wide btid. execute looks it up with a null username, and
	 * handleKsResponse saves ks info with a null user and passid.
	 */
	private static boolean isBtidAuthType(String authType) {
		return "GBA".equals(authType) || "HS".equals(authType) || "WP".equals(authType);
	}

	/**
	 * Subclasses check the server's ks reply against values they hold locally; false makes
	 * handleKsResponse report 103117.
	 */
	protected abstract boolean verifyAuth(String password, String nonce,
	                                      long lifetime, String btid, long ksExpire,
	                                      String wwwAuthHeader, String mac);

	/**
	 * Called only on the UPD_KS path, with authntype taken from the reply's scheme token; this
	 * default rejects.
	 */
	protected boolean verifyAuthWithAuthType(String password, String nonce,
					  long lifetime, String btid, long ksExpire,
					  String wwwAuthHeader, String mac, String authType) {
		return false;
	}

	protected abstract void handleResponse(Map response);

	/**
	 * Must put at least one entry, or execute throws RuntimeException.
	 */
	protected abstract void buildParams();

	/**
	 * Trace for a non-WP request with SP_USE_IP false: execute sets usingDomain; the first 102102
	 * sets usingIp and the preference, switches to the IP host and calls execute again. A second
	 * failure finds useIp and usingDomain both true, so the preference is reset and the code is
	 * reported. For WP, a URL without ":8080" is first switched through AppInfo.switchUrl.
	 */
	protected final void handleErrorCode(int code) {
		// on connection failures, retry with another port or host form before reporting
		if(code == 102102 ||
			code == 102221 ||
			code == 102222) {
			Logger2.warn("access " + url + " failed, 102102");
			if(authType.equals("WP") && !url.contains(":8080")) {
				Logger2.warn("acme wp request failed, trying to use 8080");
				AppInfo.switchUrl(context);
				url = AppInfo.getDefaultUrl(context);
				execute(callback);
				return;
			}
			boolean useIp = ConfigPrefs.getBoolean(context, "SP_USE_IP", false);
			if (!useIp && !usingIp && !authType.equals("WP")) {
				Logger2.debug("trying to use ip address");
				usingIp = true;
				ConfigPrefs.putBoolean(context, "SP_USE_IP", true);
				url = url.replace("wap.sso-passport.example", "203.0.113.131");
				execute(callback);
				return;
			} else if (useIp &&
			    !usingDomain) {
				Logger2.debug("trying to use domain address");
				usingDomain = true;
				ConfigPrefs.putBoolean(context, "SP_USE_IP", false);
				url = url.replace("203.0.113.131", "wap.sso-passport.example");
				execute(callback);
				return;
			} else if (usingDomain && usingIp) {
				Logger2.debug("reset to domain address");
				ConfigPrefs.putBoolean(context, "SP_USE_IP", false);
			}
		}

		// Reached by every other code and by exhausted retries; a null callback drops the result.
		if (callback != null) {
			Bundle result = new Bundle();
			result.putInt("resultCode", code);
			callback.onResult(result);
		}
	}

	protected final void notifyResult(Bundle data) {
		if (callback != null) {
			callback.onResult(data);
		}
	}

	/**
	 * The callback is stored first so that retries and the response handlers reach it.
	 */
	public void execute(AuthCallback callback) {
		this.callback = callback;

		// Without a network, 102101 is reported before any parameters are built.
		if (!IoUtils.isNetworkAvailable(context)) {
			handleErrorCode(102101);
			return;
		}

		// Marks the host form now in use so handleErrorCode will not retry it.
		if (!ConfigPrefs.getBoolean(context, "SP_USE_IP", false)) {
			usingDomain = true;
		} else {
			usingIp = true;
		}

		buildParams();

		if (authType == null || params == null || params.isEmpty()) {
			throw new RuntimeException("mUrl or mParams must not be null or empty");
		}

		StringBuilder buf = new StringBuilder();
		// NV headers carry no scheme, so they begin with the first parameter.
		if (!authType.equals("NV"))
			buf.append(authType + " ");

		// The constructor's appId is used only when buildParams did not supply one.
		if(!params.containsKey("appid")) {
			params.put("appid", appId);
		}
		if (authType.equals("WP") ||
			authType.equals("HS") ||
			authType.equals("UP") ||
			authType.equals("DUP") ||
			authType.equals("GBA") ||
			authType.equals("QAP") ||
			authType.equals("UPD_KS")) {
			params.put("sipPwdEncFlag", "1");
		}
		if(authType.equals("WP")) {
			params.put("httpsFlag", "1");
		}

		String btid = null;
		if ("HS".equals(authType)
			|| "WP".equals(authType)
			|| "GBA".equals(authType)) {
			btid = AuthStateStore.getBtid(context, null, null);
		} else if ("UP".equals(authType)
			|| "DUP".equals(authType)) {
			btid = AuthStateStore.getBtid(context, username, null);
		}
		if(btid != null) {
			params.put("btid", btid);
		}
		// These four are always overwritten, so subclasses cannot override them.
		params.put("apptype", "3");
		params.put("Phone_ID", IoUtils.getPhoneId(context));
		params.put("clientversion", "1.0");
		params.put("sdkversion", PathUtil.sdkVersion);

		// HashMap order decides the order of parameters in the header; the signature covers
		// exactly the string built here.
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			buf.append(key).append("=\"").append(val).append("\",");
		}

		// Drops the trailing comma; non-empty params guarantee there is one.
		authHeader = new String(buf).substring(0, buf.length() - 1);
		String signature = RsaUtil.getInstance(context).sign(authHeader.getBytes());

		// When WP is enabled, a domain URL is replaced by a fixed servlet URL. An IP URL fails
		// with 102221, which goes through handleErrorCode's retry logic.
		if("WP".equals(authType) && AppInfo.isWpEnabled(context)) {
			if(url.contains("wap.sso-passport.example")) {
				url = "http://www.sso-passport.example/openapi/NorthForwardServlet";
			} else if (url.contains("203.0.113.131")) {
				Logger2.info("stoping trying ip request for WP...");
				handleErrorCode(102221);
				return;
			}
		}
		// post only decides whether rcData carries device data; the HttpRequest itself is not
		// given the flag.
		boolean post = false;
		Map headers = new HashMap();
		if (authType.equals("WP") ||
			authType.equals("HS") ||
			authType.equals("UP") ||
			authType.equals("DUP") ||
			authType.equals("GBA") ||
			authType.equals("UPD_KS")) {
			post = true;
		}
		String rcData = "";
		if (post)
			rcData = buildDeviceInfo().toString();
		headers.put(authHeaderName, authHeader);
		headers.put("signature", signature);
		headers.put("rcData", rcData);

		Logger2.info(authHeaderName + " header built");
		Logger2.info("signature : " + signature);

		HttpRequest request = new HttpRequest(url, headers, authListener);

		// WP calls startRequest; every other type calls startAsync.
		if (authType.equals("WP"))
			request.startRequest();
		else
			request.startAsync();
	}

	/**
	 * Missing resultCode becomes 102222, and 103203 is mapped to 103108. Every code, including
	 * success, goes through handleErrorCode, so the caller gets only a resultCode bundle. A
	 * non-numeric code throws NumberFormatException.
	 */
	protected final void handleResultCode(Map response) {
		if(!response.containsKey("resultCode")) {
			handleErrorCode(102222);
			return;
		}
		int authResultCode = Integer.valueOf((String) response.get("resultCode"));
		Logger2.info("resultCode=" + authResultCode);
		if (103203 == authResultCode)
			handleErrorCode(103108);
		else
			handleErrorCode(authResultCode);
	}

	protected final void handleKsResponse(Map response) {
		if(!response.containsKey("resultCode")) {
			handleErrorCode(102222);
			return;
		}
		int authResultCode = Integer.valueOf((String) response.get("resultCode"));
		Logger2.info("resultCode=" + authResultCode);

		// For UPD_KS, any failure except 103200 clears the stored ks for username before the code
		// is reported.
		if (103000 != authResultCode) {
			if("UPD_KS".equals(authType) && 103200 != authResultCode) {
				AuthStateStore.clearKs(context, AuthStateStore.getKs(context, username));
			}
			if (103203 == authResultCode)
				handleErrorCode(103108);
			else
				handleErrorCode(authResultCode);
		} else {
			String mac = (String) response.get("mac");
			// A successful reply without mac is treated as a verification failure (103117).
			if (TextUtils.isEmpty(mac)) {
				Logger2.info("ks http response no mac info.");
				handleErrorCode(103117);
				return;
			}

			String wwwAuthenticate = (String) response.get("WWW-Authenticate");

			String authntype = null;
			if (!TextUtils.isEmpty(wwwAuthenticate)) {
				int index = wwwAuthenticate.indexOf(" ");
				authntype = wwwAuthenticate.substring(0, index);
			}

			// A missing header becomes an empty map, so every field stays null or 0 and verifyAuth
			// decides the outcome.
			Map params = parseAuthParams(wwwAuthenticate);
			if (params == null)
				params = new HashMap();
			String nonce = null;
			String btid = null;
			String msisdn = null;
			String passwordSip = null;
			String passid = null;
			String email = null;
			long lifetime = 0;
			long sqn = 0;
			// lifetime and sqn go through Long.valueOf and throw on non-numeric text; expiretime
			// is read and ignored. spassword is RSA-decrypted and falls back to the raw value when
			// decryption gives empty.
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String val = (String) params.get(key);
				Logger2.info("name :" + key);
				if ("Nonce".equals(key)) {
					nonce = val;
				} else if ("BTID".equals(key)) {
					btid = val;
				} else if ("lifetime".equals(key)) {
					lifetime = Long.valueOf(val);
				} else if ("expiretime".equals(key)) {
				} else if ("sqn".equals(key)) {
					sqn = Long.valueOf(val);
				} else if ("username".equals(key)) {
					username = val;
				} else if ("spassword".equals(key)) {
					if (!TextUtils.isEmpty(val)) {
						passwordSip = RsaUtil.getInstance(context).decrypt(val);
						if (TextUtils.isEmpty(passwordSip)) {
							Logger2.error("decrypt sip password failed");
							passwordSip = val;
						}
					}
				} else if ("passid".equals(key)) {
					passid = val;
				} else if ("msisdn".equals(key)) {
					msisdn = val;
				} else if ("email".equals(key)) {
					email = val;
				}
			}
			// For WP, the identity fields arrive RSA-encrypted and are decrypted before they are
			// stored or reported.
			if(authType.equals("WP")) {
				if(!TextUtils.isEmpty(username))
					username = RsaUtil.getInstance(context).decrypt(username);
				if(!TextUtils.isEmpty(msisdn))
					msisdn = RsaUtil.getInstance(context).decrypt(msisdn);
				if(!TextUtils.isEmpty(email))
					email = RsaUtil.getInstance(context).decrypt(email);
			}

			// passid is passed as the password argument and sqn as ksExpire.
			if("UPD_KS".equals(authType)) {
				if (!verifyAuthWithAuthType(passid, nonce, lifetime, btid, sqn, wwwAuthenticate, mac, authntype)) {
				    handleErrorCode(103117);
				    return;
				}
			} else {
				if (!verifyAuth(passid, nonce, lifetime, btid, sqn, wwwAuthenticate, mac)) {
				    handleErrorCode(103117);
				    return;
				}
			}

			AuthStateStore.saveAuthInfo(context, passid, msisdn, email);
			// For UPD_KS, the scheme returned by the server, not authType, decides whether ks info
			// is stored device-wide.
			if (isBtidAuthType(authType) || ("UPD_KS".equals(authType) && isBtidAuthType(authntype))) {
				AuthStateStore.saveKsInfo(context, null, null, btid, sqn);
			} else {
				AuthStateStore.saveKsInfo(context, this.username, passid, btid, sqn);
			}
			Logger2.info("make ks successfully, sqn = " + sqn);

			Logger2.info("resultCode = " + authResultCode + ", uname = " + username + ", passid = " + passid + ", sqn = " + sqn);
			// The success bundle always carries 103000, whatever code the server sent.
			String uname = username;
			if (callback != null) {
				Bundle result = new Bundle();
				result.putInt("resultCode", 103000);
				result.putString("username", uname);
				result.putLong("sqn", sqn);
				result.putString("passid", passid);
				result.putString("password", passwordSip);
				result.putString("msisdn", msisdn);
				result.putString("email", email);
				result.putString("authntype", authntype);
				callback.onResult(result);
			}
		}
	}
}
