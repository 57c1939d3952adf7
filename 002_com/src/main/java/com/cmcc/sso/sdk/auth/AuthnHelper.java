/*
 * Wraps a shared, dynamically created IAuthHelper and forwards the SDK calls to it, while copying
 * the device log into a rotating file. The constructor first starts log capture and initialises
 * LogFileManager. It then calls init, which fills the static helper via DynamicHelperFactory only
 * while it is still null, so later instances reuse it. All forwarding methods except enableLog
 * first call startLogOutput. That starts a daemon thread only when none is alive, so each call
 * dumps the logcat lines gathered since the previous dump. openSecurityCodeActivity alone has its
 * own flow: it chains a token request and a delegate call before launching
 * SsoSecurityCodeActivity.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.sso.dynamic.DynamicHelperFactory;
import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.securitycode.SsoSecurityCodeActivity;
import com.cmcc.sso.sdk.util.LogFileManager;
import com.cmcc.sso.sdk.util.LogTimeChecker;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper implements IAuthHelper {
	
	/**
	 * Context captured by the constructor, used for log capture by the forwarding methods and to
	 * start the security code activity.
	 */
	Context mContext = null;
	
	/**日志输出*/
	private Thread logThread = null;
	
	/**
	 * 当前动态加载的Helper
	 */
	static IAuthHelper helper = null;
	
	/**
	 * 构造方法
	 */
	public AuthnHelper(Context context) {
		mContext = context;
		startLogOutput(mContext);//开启日志
		LogUtil.info("SSO SDK VERSION: " + Config.CMCC_SSO_SDK_VERION);
		LogFileManager.init(mContext);//初始化日志管理
		//初始化动态加载的Helper
		init(mContext);
		// Forces the new delegate to non-default UI; this step is skipped if the factory left
		// helper null.
		if (helper != null) {
			helper.setDefaultUI(false);
		}
	}
	
	/**
	 * Runs a shell command through Runtime.exec; if exec throws, the stack trace is printed and
	 * null is returned instead of a Process.
	 */
	final Process excuteProcess(String cmd) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return process;
	}
	
	/**
	 * Chooses the file for this capture round, using the millisecond timestamp stored under
	 * lastLogTime in shared preferences as the start of the current log period. An existing file
	 * with no stored time just starts the period now. A period that LogTimeChecker rejects deletes
	 * old logs and restarts. Otherwise a file above 2 MiB is rotated, e.g. 3,000,000 bytes exceeds
	 * 2,097,152 and a new file from LogFileManager is used. Returns null only when creating a
	 * missing file fails.
	 */
	private File initLogFile(Context ctx) {
		File file = new File(Config.getLogFilePath(ctx));
		if (file.exists()) {
			String lastTime = SpUtils.get4Sp(ctx, "lastLogTime", "");
			LogUtil.debug("last log time: " + lastTime);
			if (TextUtils.isEmpty(lastTime)) {
				SpUtils.save2Sp(ctx, "lastLogTime", "" + System.currentTimeMillis());
			} else {
				float size = file.length();
				if (!LogTimeChecker.isWithinLimit(lastTime)) {
					LogFileManager.deleteOldLogs(ctx);
					SpUtils.save2Sp(ctx, "lastLogTime", "" + System.currentTimeMillis());
					// Rebuilt from the configured path after old logs are deleted, so the
					// existence check below recreates it if the deletion removed it.
					file = new File(Config.getLogFilePath(ctx));
				} else if (size > 2097152) {//2048k = 2 * 1024 * 1024 = 2097152
					String logFile = LogFileManager.createLogFile(ctx);
					LogUtil.debug(file.getName() + " log file is full, changing log file to " + logFile);
					file = new File(logFile);
				}
			}
		} else {
			// No file yet, so the period starts now and the file is created below.
			SpUtils.save2Sp(ctx, "lastLogTime", "" + System.currentTimeMillis());
		}
		
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				file = null;
			}
		}
		
		return file;
	}
	
	/**
	 * Synchronized per instance so two calls cannot both see a dead thread and start two writers.
	 * Because logcat -d prints the buffer and exits, the thread ends after one dump, and the next
	 * call starts a fresh one with a newly chosen file.
	 */
	private synchronized void startLogOutput(Context mCtx) {
		if (logThread == null || !logThread.isAlive()) {
			if (mCtx != null) {
				final File file = initLogFile(mCtx);
				// No file could be created, so capture is skipped for this call and tried again on
				// the next.
				if (file == null) return;
				logThread = new Thread(new Runnable() {
					@Override
					public void run() {
						BufferedReader br = null;
						OutputStream output = null;
						StringBuffer sb = null;
						try {
							// Opened in append mode, so earlier dumps in the same file are kept.
							output = new FileOutputStream(file, true);
							Process process = excuteProcess("logcat -d");
							br = new BufferedReader(new InputStreamReader(process.getInputStream()));
							int size = 0;
							sb = new StringBuffer();
							String line;
							while ((line = br.readLine()) != null) {
								sb.append(line + "\n");
								size++;
								// Writes in batches: size reaches 51 on the 51st buffered line,
								// that batch is written and the count resets, keeping memory
								// bounded for large dumps.
								if (size > 50) {
									if (sb.toString() != null) {
										output.write(sb.toString().getBytes());
										output.flush();
										sb.delete(0, sb.length());
										size = 0;
									}
								}
							}
							// Clears the logcat buffer after the dump so the next capture round
							// writes only newer lines instead of repeating these.
							excuteProcess("logcat -c");
							LogUtil.debug("thread " + Thread.currentThread().getId() + " log thread stopping ...");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								excuteProcess("logcat -c");
							if (output != null) {
								// Writes the lines still buffered since the last batch, at most
								// 50, whether the loop finished or failed.
								if (sb != null && sb.toString() != null) {
									output.write(sb.toString().getBytes());
								}
								output.flush();
								output.close();
							}
							if (br != null) {
								br.close();
							}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
				// Daemon, so a capture still in progress does not keep the process alive.
				logThread.setDaemon(true);
				logThread.start();
			}
		}
	}
	
	/**
	 * 初始化
	 */
	@Override
	public synchronized void init(Context ctx) {
		// Also starts capture, here for ctx, which may differ from mContext.
		startLogOutput(ctx);
		//如果已经初始化过了，就不再做初始化操作
		if(helper==null){
			// helper is static, so the first created delegate is shared by all instances, and
			// later init calls keep it even with another context.
			helper = DynamicHelperFactory.createHelper(ctx);
		}else{
			LogUtil.info("helper already inited...");
		}
	}
	
	/**
	 * 设置是否为默认UI
	 */
	@Override
	public void setDefaultUI(boolean isDefaultUI) {
		// The argument is only logged; the delegate always receives false, the same as in the
		// constructor.
		startLogOutput(mContext);
		LogUtil.info("isDefaultUI = " + isDefaultUI);
		helper.setDefaultUI(false);
	}
	
	/**
	 * 获取accessToken
	 */
	@Override
	public void getAccessToken(String appid, String appkey, String username, String mode, TokenListener listener) {
		// Pattern shared by the forwarding methods: restart log capture if idle, log the call,
		// then delegate; helper must already have been set by init.
		startLogOutput(mContext);
		LogUtil.info("getAccessToken called.");
		helper.getAccessToken(appid, appkey, username, mode, listener);
	}

	/**
	 * 获取密码
	 */
	@Override
	public void getAppPassword(String appid, String appkey, String username, String mode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPassword called.");
		helper.getAppPassword(appid, appkey, username, mode, listener);
	}

	/**
	 * 不使用缓存获取密码
	 */
	@Override
	public void getAppPasswordWithoutCache(String appid, String appkey, String mode, String username, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordWithoutCache called.");
		// Arguments pass through by position, so whatever the caller puts third arrives where the
		// interface declares username, despite the name mode here.
		helper.getAppPasswordWithoutCache(appid, appkey, mode, username, listener);
	}
	
	/**
	 * 按条件获取AccessToken
	 */
	@Override
	public void getAccessTokenByCondition(String appid, String appkey, int type, String mode, String username, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccessTokenByCondition called.");
		// Same positional pass-through as above: the fourth argument, named mode here, lands in
		// the interface's username slot, and type becomes identifyType; getAppPasswordByCondition
		// below does the same.
		helper.getAccessTokenByCondition(appid, appkey, type, mode, username, listener);
	}
	/**
	 * 按条件获取密码
	 */
	@Override
	public void getAppPasswordByCondition(String appid, String appkey, int type, String mode, String username, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordByCondition called.");
		helper.getAppPasswordByCondition(appid, appkey, type, mode, username, listener);
	}
	
	/**
	 * 切换账户
	 */
	@Override
	public void changeAccount(String username, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("changAccount called.");
		helper.changeAccount(username, listener);
	}
	
	/**
	 * 获取账户列表
	 */
	@Override
	public void getAccountList(String appid, String appkey, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccountList called.");
		helper.getAccountList(appid, appkey, listener);
	}

	/**
	 * 清除SSO相关数据
	 */
	@Deprecated
	@Override
	public void cleanSSO(TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("cleanSSO called.");
		helper.cleanSSO(listener);
	}

	/**
	 * 获取短信验证码
	 */
	@Override
	public void getSmsCode(String appid, String appkey, String username, String mode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getSmsCode called.");
		helper.getSmsCode(appid, appkey, username, mode, listener);
	}
	
	/**
	 * 校验短信验证码
	 */
	@Override
	public void checkSmsCode(String appid, String appkey, String username, String mode, String smscode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("checkSmsCode called.");
		helper.checkSmsCode(appid, appkey, username, mode, smscode, listener);
	}

	/**
	 * 选择SIM卡
	 */
	@Override
	public void selectSimLogin(int simIndex, long time, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("selectSimLogin called.");
		helper.selectSimLogin(simIndex, time, listener);
	}

	/**
	 * 用户注册
	 */
	@Override
	public void registerUser(String appId, String appKey, String username, String mode, String smsCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("registerUser called.");
		helper.registerUser(appId, appKey, username, mode, smsCode, listener);
	}

	/**
	 * 注册+随机密码
	 */
	@Override
	public void registerForRandom(String appId, String appKey, String username, String mode, String smsCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("registerUser called.");
		helper.registerForRandom(appId, appKey, username, mode, smsCode, listener);
	}
	
	/**
	 * 重置密码
	 */
	@Override
	public void resetPassword(String appId, String appKey, String username, String mode, String smsCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("resetPassword called.");
		helper.resetPassword(appId, appKey, username, mode, smsCode, listener);
	}
	
	/**
	 * 重置密码+随机密码 
	 */
	@Override
	public void resetPwdForRandom(String appId, String appKey, String username, String mode, String smsCode, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("resetPwdForRandom called.");
		helper.resetPwdForRandom(appId, appKey, username, mode, smsCode, listener);
	}
	
	/**
	 * 修改密码
	 */
	@Override
	public void changePassword(String appId, String appKey, String username, String oldPwd, String newPwd, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("changePassword called.");
		helper.changePassword(appId, appKey, username, oldPwd, newPwd, listener);
	}

	/**
	 * 设置服务器地址
	 */
	@Deprecated
	@Override
	public void setConnectUrl(String urlparam, String url) {
		startLogOutput(mContext);
		LogUtil.info("setConnectUrl called.");
		helper.setConnectUrl(urlparam, url);
	}

	/**
	 * 检测是否有新版本
	 */
	@Deprecated
	@Override
	public void checkNewVersion(TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("checkNewVersion called.");
		helper.checkNewVersion(listener);
	}

	/**
	 * 获取SIM信息
	 */
	@Override
	public void getSimInfo(String appId, String appKey, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getSimInfo called.");
		helper.getSimInfo(appId, appKey, listener);
	}
	
	/**
	 * 发送短信
	 */
	@Deprecated
	@Override
	public void sendMessage(String appid, String appkey, String phone, String url, int ime, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("sendMessage called.");
		helper.sendMessage(appid, appkey, phone, url, ime, listener);
	}

	/**
	 * 拨号
	 */
	@Deprecated
	@Override
	public void dial(String appId, String appKey, String phone, int ime, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("dial called.");
		helper.dial(appId, appKey, phone, ime, listener);
	}
	
	/**
	 * 关闭日志
	 */
	@Deprecated
	@Override
	public void disableLog() {
		startLogOutput(mContext);
		LogUtil.info("disableLog called.");
		helper.disableLog();
	}
	
	/**
	 * 设置是否开启日志
	 */
	@Override
	public void enableLog(boolean enable) {
		// Unlike the other forwarding methods it does not start log capture; it switches LogUtil
		// locally first, then tells the delegate.
		LogUtil.info("enableLog called: " + enable);
		if (enable) {
			LogUtil.enableLog();
		} else {
			LogUtil.disableLog();
		}
		helper.enableLog(enable);
	}
	
	/**
	 * 通过simId拿到token
	 */
	@Override
	public void getAccessTokenBySimId(String appId, String appKey, int simId, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAccessTokenBySimId called.");
		helper.getAccessTokenBySimId(appId, appKey, simId, listener);
	}
	/**
	 * 通过simId拿到密码
	 */
	@Override
	public void getAppPasswordBySimId(String appId, String appKey, int simId, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("getAppPasswordBySimId called.");
		helper.getAppPasswordBySimId(appId, appKey, simId, listener);
	}
	
	/**
	 * WiFi环境下禁用WAP
	 */
	@Override
	public void disableWapInWifi() {
		startLogOutput(mContext);
		LogUtil.info("disableWapInWifi called.");
		helper.disableWapInWifi();
	}

	/**
	 * 打开短信安全码页面
	 */
	@Override
	public void openSecurityCodeActivity(final String appid, final String appkey, final String phone, final TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("openSecurityCodeActivity called.");
		// A null listener makes the call return without any callback, since there is nowhere to
		// report.
		if (listener == null) {
			LogUtil.info("openSecurityCodeActivity, listener is null.");
			return;
		}
		// Empty appid, appkey or phone is reported at once with resultCode 102203, and no request
		// is made.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phone)) {
			LogUtil.info("openSecurityCodeActivity, input param is null.");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("resultCode", 102203);
				jsonObject.put("resultString", "input param is null");
				listener.onGetTokenComplete(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		
		// One Intent is shared by both callbacks below: the first adds the token response as
		// CARRYINFO, the second adds the remaining extras and starts the activity.
		final Intent intent = new Intent(mContext, SsoSecurityCodeActivity.class);
		
		// Second stage, reached from the delegate's own openSecurityCodeActivity; any resultCode
		// other than 102000 goes to the caller, and a null result ends without a callback.
		final TokenListener securityCodeListener = new TokenListener() {
			
			@Override
			public void onGetTokenComplete(JSONObject obj) {
				if (obj != null) {
					if (obj.optInt("resultCode") != 102000) {
						listener.onGetTokenComplete(obj);
					} else {
						String setsec = obj.optString("ifsetsecuritycode");
						String descurl = obj.optString("secdescurl");
						// ifsetsecuritycode equal to "1" opens the activity with MODE_SET false;
						// any other value, including a missing field, sets it true.
						if ("1".equals(setsec)){
							intent.putExtra("MODE_SET", false);
						} else {
							intent.putExtra("MODE_SET",true);
						}
						intent.putExtra("appid",appid);
						intent.putExtra("appkey", appkey);
						intent.putExtra("username",phone);
						intent.putExtra("descurl", descurl);
						// The caller's listener is handed over through a static field of the
						// activity rather than through the intent, so a later launch overwrites
						// it.
						SsoSecurityCodeActivity.tokenListener = listener;
						// Needed because mContext need not be an Activity, and starting an
						// activity from another Context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
			}
		};
		
		// First stage: goes through this class's getAccessToken with mode "default", so it also
		// logs and restarts capture. Only on resultCode 102000 is the full response stored and the
		// delegate asked to open the security code flow.
		getAccessToken(appid,appkey, phone,"default", new TokenListener() {
			@Override
			public void onGetTokenComplete(JSONObject obj) {
				if (obj != null) {
					if (obj.optInt("resultCode") != 102000) {
						listener.onGetTokenComplete(obj);
					} else {
						intent.putExtra("CARRYINFO", obj.toString());
						helper.openSecurityCodeActivity(appid,appkey, phone,securityCodeListener);
					}
				}
			}
		});
	}

	/**
	 * 操作短信安全码
	 */
	@Override
	public void operateSecurityCode(String appId, String appKey, String username, String mode, String value, TokenListener listener) {
		startLogOutput(mContext);
		LogUtil.info("operateSecurityCode called.");
		helper.operateSecurityCode(appId, appKey, username, mode, value, listener);
	}
	
}
