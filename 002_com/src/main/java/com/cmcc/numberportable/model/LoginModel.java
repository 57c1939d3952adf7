package com.cmcc.numberportable.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.numberportable.util.Debug;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.HostConfig;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.dorvonor.issac_globaldht_ndk.bean.RespAutoCheck;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录的model
 *
 */
public class LoginModel {
	private static final int REFRESH_LEFT_TIME = 0;// 刷新获取验证码的时间
	private static final int CHECK_SUCCESS = 1;// 验证成功
	private static final int CHECK_FAILED = 2;// 验证失败
	private static final int GET_CODE_SUCCESS = 3;// 获取验证码成功
	private static final int GET_CODE_FAILED = 4;
	private static final int RE_GET_CODE = 5;// 重新获取验证码
	private static final int NOT_ONLINE = 6;// 没在线
	private static final int WRONG_CODE = 7;// 错误的验证码
	private static final int IS_VICE_NUMBER = 8;
	private static final int AUTO_CHECK_FAILED = 9;//自动登录验证失败
	private static final int GET_CODE_FAILED_SHORT = 10;
	private static final int AUTO_CHECK_SUCCESS = 11;//自动登录验证成功
	
	public static final String ACTION_UPDATE_VICE = "ACTION_UPDATE_VICE";
	/**
	 * 登录入口类型，用于埋点区分
	 */
	private String type = "login";
	
	public Boolean isCanGetCode = true;// 允许获取验证码
	public int mCheckTime = 3;// 验证次数
	private int mLeftTime = 60;// 重新获取验证码的倒计时秒数
	private Context mContext;
	public String mMainNumber = "";
	public Boolean isAuto = false;// 判断自动登录
	public boolean isNewUser = false;// 新用户入口，验证后去申请副号
	public String mType = "login";//验证类型
	String channel_code = null;
	
	public static final String AUTO_GET_AUTHCODE = "com.sms.authcode";
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	
	private Timer mTimer;// 重新获取验证码的时间
	private Timer mTimeOutTimer;// 超时定时器
	private GetAuthThread mGetAuthThread;
	private CheckThread mCheckThread;
	
	private DialogFactory mDialogFactory;
	private DialogGuide mDialogGuide;
	private LoginInterface mLoginInterface;
	private String mAuthCode;
	private Handler mResultHandler;
	private Handler mUpdateViceHandler;
	
	public interface LoginInterface{
		public void showWrongHint(Boolean isShow);
		public void setLoginBtn(Boolean isClick);
		public void setGetAuthBtn(Boolean isClick, String authBtnShow, String color);
		public void setGetAutnBtnText(String leftTime);
		public void setAuthEditText(String AuthCode);
		public void setPhoneEditText(String phoneNumber);
		public void goToMain();
		public void goToApplyFuhao();
	}
	
	public LoginModel(Context context, LoginInterface loginInterface, String type){
		mContext = context;
		mLoginInterface = loginInterface;
		this.type = type;
	}
	
	public void onCreate(){
		mDialogGuide = new DialogGuide(mContext);
		mDialogFactory = new DialogFactory();
		// Runs on the thread that calls onCreate; worker threads and timer tasks only post
		// messages here, so every UI callback and field update below happens on that thread.
		mResultHandler = new  Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case REFRESH_LEFT_TIME:
					// mLeftTime reaching 0 ends the countdown: the button is re-enabled, the
					// counter resets to 60 for the next request, and the timer is cancelled and
					// dropped so startCountDown creates a fresh one.
					if (mLeftTime == 0) {
						isCanGetCode = true;
						mLoginInterface.setGetAuthBtn(true, "重新获取验证码", "#FFFFFF");
						mLeftTime = 60;
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
					} else {
						isCanGetCode = false;
						// msg.obj is the boxed remaining seconds posted by the countdown task, for
						// example 59 becomes "59s".
						mLoginInterface.setGetAutnBtnText(msg.obj + "s");
					}
					break;
				case CHECK_SUCCESS:
					if (mTimeOutTimer != null) {
						mTimeOutTimer.cancel();
					}
					mDialogGuide.dismiss();
					ToastUtil.showToastAtBottom(mContext, "验证成功");
					
					// Cleared before the vice-number list is read, so a new login starts without
					// the previously stored normal vice info.
					GuideProvider.saveNormalViceInfo(mContext, "");
					
					ArrayList<ViceNumberInfo> list = ViceNumberProvider.getViceNumbers(mContext, -2);
					int viceSize = list.size();

					UpdateViceInfo updateViceInfo = UpdateViceInfo.getInstance(mContext, mUpdateViceHandler);
					// The vice-number update runs only when none are stored locally and no earlier
					// update is still running (isFinish).
					if (viceSize == 0 && updateViceInfo.isFinish) {
						updateViceInfo.execute();
					}
					GuideProvider.saveChooseCallingIDForSave(mContext, "200");
					Intent intent = new Intent("UPDATE_VICE");
					mContext.sendBroadcast(intent);
					
					if (isNewUser) {
						mLoginInterface.goToApplyFuhao();
					} else {
						mLoginInterface.goToMain();
					}
					break;
				case CHECK_FAILED:
				// A wrong code and a generic failure are handled alike; both consume one of the
				// attempts counted in checkTimes.
				case WRONG_CODE:
					mDialogGuide.dismiss();
					mLoginInterface.setLoginBtn(false);
					mLoginInterface.showWrongHint(true);
					checkTimes();
					break;
				case NOT_ONLINE:
					// Drops any pending failure message so the user sees only the timeout toast,
					// not a failure hint as well.
					removeMessages(CHECK_FAILED);
					mDialogGuide.dismiss();
					cancelTimeOutTimer();
					ToastUtil.showToastAtBottom(mContext, "请求超时");
					break;
				case GET_CODE_SUCCESS:
					mDialogGuide.dismiss();
					startCountDown();
					ToastUtil.showToastAtBottom(mContext, "已成功发送短信到" + mMainNumber);
					break;
				case GET_CODE_FAILED:
					mDialogGuide.dismiss();
					mLoginInterface.setGetAuthBtn(true, "获取验证码", "#FFFFFF");
					ToastUtil.showToastAtBottom(mContext, "获取验证码失败");
					break;
				case RE_GET_CODE:
					mDialogGuide.dismiss();
					cancelTimeOutTimer();
					// Read before any dialog is built; this message always carries the server's
					// text from CheckThread.
					final String respond = msg.obj.toString();
					mLoginInterface.setAuthEditText(""); 
					mLoginInterface.setLoginBtn(false);// 按钮不可点击
					mLoginInterface.setGetAuthBtn(true, "重新获取验证码", "#FFFFFF");
					mDialogFactory.getDialog(mContext, "提示", respond, "重新获取", "取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
							getAuthCode();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
						}
					});
					break;
				case IS_VICE_NUMBER:
					// A vice-number response re-allows code requests so the user can enter a
					// different number.
					isCanGetCode = true;// 副号码还可以获取验证码
					final String vicerespond = msg.obj.toString();
					mDialogFactory.getDialog(mContext, "提示", vicerespond, "我知道了", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
							mLoginInterface.setGetAuthBtn(true, "获取验证码", "#FFFFFF");
							mLoginInterface.setPhoneEditText("");// 清空输入框
						}
					});
					break;
				case GET_CODE_FAILED_SHORT:
					final String vicerespondShort = msg.obj.toString();
					mDialogGuide.dismiss();
					mLoginInterface.setGetAuthBtn(true, "获取验证码", "#FFFFFF");
					mDialogFactory.getDialog(mContext, "提示", vicerespondShort, "我知道了", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
						}
					});
					break;
				case AUTO_CHECK_FAILED:
					
					// The event id depends on the entry type given to the constructor, so
					// analytics can separate entry points.
					if(type.equals("new")){
						BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333416");
						MobclickAgent.onEvent(mContext,"1333416");
					}else{
						BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333410");
						MobclickAgent.onEvent(mContext,"1333410");
					}
					
					cancelTimeOutTimer();
					mDialogGuide.dismiss();
					ToastUtil.showToastAtBottom(mContext, "自动登录失败，请手动登录。");
					break;
				// Same follow-up steps as CHECK_SUCCESS, preceded by the auto-login analytics
				// event.
				case AUTO_CHECK_SUCCESS:
					if(type.equals("new")){
						BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333415");
						MobclickAgent.onEvent(mContext,"1333415");
					}else{
						BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333409");
						MobclickAgent.onEvent(mContext,"1333409");
					}
					
					if (mTimeOutTimer != null) {
						mTimeOutTimer.cancel();
					}
					mDialogGuide.dismiss();
					ToastUtil.showToastAtBottom(mContext, "验证成功");
					
					GuideProvider.saveNormalViceInfo(mContext, "");
					
					list = ViceNumberProvider.getViceNumbers(mContext, -2);
					viceSize = list.size();
					
					updateViceInfo = UpdateViceInfo.getInstance(mContext, mUpdateViceHandler);
					if (viceSize == 0 && updateViceInfo.isFinish) {
						updateViceInfo.execute();
					}
					GuideProvider.saveChooseCallingIDForSave(mContext, "200");
					intent = new Intent("UPDATE_VICE");
					mContext.sendBroadcast(intent);
					
					if (isNewUser) {
						mLoginInterface.goToApplyFuhao();
					} else {
						mLoginInterface.goToMain();
					}
					break;
				default:
					break;
				}
			};
		};
		
		mUpdateViceHandler = new Handler(){
			// Status codes 1, 3 and 4 from UpdateViceInfo each trigger an ACTION_UPDATE_VICE
			// broadcast; other codes are ignored.
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 1:
					case 3:
					case 4:
						Intent intent = new Intent();
						intent.setAction(ACTION_UPDATE_VICE);
						mContext.sendBroadcast(intent);
						break;
					default:
						break;
				}
			}
		};
	}

	private void cancelTimeOutTimer() {
		if (mTimeOutTimer != null) {
			mTimeOutTimer.cancel();
			mTimeOutTimer = null;
		}
	}

	/**
	 * 判断验证次数
	 */
	private void checkTimes(){
		// The check has finished, so the pending timeout no longer applies.
		cancelTimeOutTimer();
		// Starts at 3; after 3 failures, for example, the login button stays disabled until a new
		// code is requested.
		mCheckTime -= 1;
		// 三次错误以后强制重新获取验证码
		if (mCheckTime <= 0) {
			mLoginInterface.setLoginBtn(false);// 不可点击
			ToastUtil.showToastAtBottom(mContext, "三次验证失败，请重新获取验证码。");
		} else {
			// Shows the number of failures so far: with mCheckTime at 2 this reads 1.
			ToastUtil.showToastAtBottom(mContext, "验证码错误，请重新输入。已输入错误 " + (3 - mCheckTime) + " 次。");
		}
	}

	/**
	 * 获取验证码
	 */
	public void getAuthCode() {
		if (!NetUtil.checkNetStatus(mContext)) {
			NetUtil.showNoNetDialog(mContext);
		} else {
			// Set before the thread starts so a second tap cannot start a parallel request while
			// the SDK call is in progress.
			isCanGetCode = false;
			mGetAuthThread = new GetAuthThread();
			mGetAuthThread.start();
		}
	}

	// 倒计时开始
	private void startCountDown() {
		// Shows 60s right away; the first tick follows immediately because the task is scheduled
		// with no delay.
		mLoginInterface.setGetAuthBtn(false, "60s", "#ffffff");
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Ticks every 1000 ms off the UI thread and posts the decremented value to mResultHandler.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mLeftTime -= 1;
				Message msg = mResultHandler.obtainMessage();
				msg.what = REFRESH_LEFT_TIME;
				msg.obj = mLeftTime;
				mResultHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	/**
	 * Requests an SMS code for mMainNumber and converts the SDK response into a handler message.
	 */
	class GetAuthThread extends Thread {
		@Override
		public void run() {
			RespResult resp = GlobalDHTSDK.loginDynaPwd(mMainNumber);
			if (resp != null) {
				// 0000 means sent, 1005 means the number is a vice number, 1026 is a failure with
				// server text; any other id or a null response is a plain failure.
				if ("0000".equals(resp.id)) {
					mResultHandler.sendEmptyMessage(GET_CODE_SUCCESS);
				} else if ("1005".equals(resp.id)) {
					Message msg = mResultHandler.obtainMessage();
					msg.what = IS_VICE_NUMBER;
					msg.obj = resp.getMsg();
					mResultHandler.sendMessage(msg);
				} else if("1026".equals(resp.id)){
					Message msg = mResultHandler.obtainMessage();
					msg.what = GET_CODE_FAILED_SHORT;
					msg.obj = resp.getMsg();
					mResultHandler.sendMessage(msg);
				}else{
					mResultHandler.sendEmptyMessage(GET_CODE_FAILED);
				}
			} else {
				mResultHandler.sendEmptyMessage(GET_CODE_FAILED);
			}
		}
	}
	
	/**
	 * 用户登录登录
	 */
	public void onLoginCheck(String mainNumber, String authCode, boolean isAuto, String type) {
		mMainNumber = mainNumber;
		mAuthCode = authCode;
		this.isAuto = isAuto;
		mType = type;
		mDialogGuide.showFreeLoading((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE), "正在验证...");
		mCheckThread = new CheckThread();
		mCheckThread.start();
	}
	
	class CheckThread extends Thread {
		@Override
		public void run() {

			// Reuses the existing timer when present; after NOT_ONLINE or checkTimes it is null
			// and is created again.
			if (mTimeOutTimer == null) {
				mTimeOutTimer = new Timer();
			}

			// Interrupts the check thread after 6 seconds.
			mTimeOutTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					mCheckThread.interrupt();
					mResultHandler.sendEmptyMessage(NOT_ONLINE);
				}
			}, 6000);
			try {
				// The channel code comes from the app_key config value and stays null if it cannot
				// be read.
				channel_code = ConfigUtil.getValue(mContext, "app_key");
			} catch (Exception e1) {
				e1.printStackTrace();
			}// 渠道码
			// Auto mode gets a token through AuthnHelper and checks it with the server; manual
			// mode registers with the typed number and SMS code.
			if (isAuto) {
				AuthnHelper mAuthHelper = new AuthnHelper(mContext);
				mAuthHelper.getAccessToken(HostConfig.getAppid(),HostConfig.getAppkey(),"","default",new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonObject) {
						boolean isSuccess = false;
						// 102000 is the token success code; a missing JSON object, any other code
						// or an empty token all count as auto-login failure.
						if (jsonObject != null && jsonObject.optInt("resultCode", -1) == 102000) { // 成功获取Token
							String token = jsonObject.optString("token", null);
							if (!TextUtils.isEmpty(token)) {
								RespAutoCheck resp = GlobalDHTSDK.userHTXZCheck(token, channel_code);
								if (resp != null) {
									if ("0000".equals(resp.result.id)) {
										SettingUtil.saveAuthCode(mContext, resp.authcode);
										// In auto mode the main number comes from the server
										// response, not from user input.
										SettingUtil.saveMainNumber(mContext, resp.phonenumber);
										// the newer API generation signs in with the same token
										HeDuoHaoRepository.getInstance(mContext).loginByToken(token).subscribe(r -> { }, e -> Debug.e("login: " + e));
										// The login call runs on its own thread, so the success
										// message is sent without waiting for it.
										new UserLoginThread().start();
										isSuccess = true;
										// 登录成功
									} else {
										Debug.e("error:" + resp.result.id);
									}
								}
							}
						}
						if (!isSuccess) {
							mResultHandler.sendEmptyMessage(AUTO_CHECK_FAILED);
						}else{
							mResultHandler.sendEmptyMessage(AUTO_CHECK_SUCCESS);
						}
					}
				});
			} else {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				RespRegister respResult = GlobalDHTSDK.userRegister(mMainNumber, mAuthCode,
						SettingUtil.getImsi(mContext), tm.getDeviceId(), channel_code);
				if (respResult != null) {
					Message msg = mResultHandler.obtainMessage();
					// 0000 means success, 1002 asks the user to request a new code, 1003 is a
					// wrong code; any other id or a null response is a general failure.
					if ("0000".equals(respResult.result.id)) {
						SettingUtil.saveAuthCode(mContext, respResult.authcode);// 保存Authcode
						// The auth code is saved before UserLoginThread starts because userLogin
						// reads it back from SettingUtil.
						SettingUtil.saveMainNumber(mContext, mMainNumber);//保存当前主号码
						// the newer API generation signs in with the same code
						HeDuoHaoRepository.getInstance(mContext).login(mMainNumber, mAuthCode).subscribe(r -> { }, e -> Debug.e("login: " + e));
						new UserLoginThread().start();
						mResultHandler.sendEmptyMessage(CHECK_SUCCESS);
					} else if ("1002".equals(respResult.result.id)) {
						msg.what = RE_GET_CODE;
						msg.obj = respResult.getResult().getMsg();
						mResultHandler.sendMessage(msg);
					} else if ("1003".equals(respResult.result.id)) {
						msg.what = WRONG_CODE;
						msg.obj = respResult.getResult().getMsg();
						mResultHandler.sendMessage(msg);
					} else {
						mResultHandler.sendEmptyMessage(CHECK_FAILED);
					}
				} else {
					mResultHandler.sendEmptyMessage(CHECK_FAILED);
				}
			}
		}
	}
	
	/**用户登录操作*/
	private class UserLoginThread extends Thread{
		@Override
		public void run() {
			super.run();
			userLogin();
		}
	}
	
	/**
	 * Reports the login with the saved auth code, the installed versionName and the saved token.
	 */
	private void userLogin() {
		try {
			String authCode = SettingUtil.getAuthCode(mContext);
			String cliVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			GlobalDHTSDK.userLogin(authCode, cliVer, SettingUtil.getToken(mContext));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
