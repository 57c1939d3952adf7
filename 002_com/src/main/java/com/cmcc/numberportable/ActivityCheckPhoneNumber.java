/*
 * Runs the screen where a user requests an SMS verification code for a phone number and then
 * submits it. The request button checks the stored number and starts a background request task.
 * The verify button starts VerifyThread, which calls the verification API off the UI thread and
 * reports each outcome to resultHandler as a message code. A six-second timer runs alongside each
 * verify call, and each wrong code uses up one of the shared attempts. A broadcast receiver for
 * connectivity changes and the "com.sms.authcode" action lives from onCreate to onDestroy.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.api.VerifyCodeApi;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面功能：获取登录短信验证码
 */
@SuppressLint("ResourceAsColor")
public class ActivityCheckPhoneNumber extends Activity implements View.OnClickListener {
	/** 是否允许请求验证码 */
	boolean codeRequestable = true;
	/**
	 * Error label for a wrong code; it is hidden again whenever a new code is requested.
	 */
	TextView wrongCodeTV;
	/** 倒数计时变量 */
	int countdownSeconds = 61;
	/** 倒数定时器 */
	Timer counterDown = null;
	/** 验证码输入错误次数 */
	static int remainingAttempts = 3;
	/**
	 * Phone number input; the clear button empties it, and a text watcher is attached in
	 * initViews.
	 */
	EditText viceNameEdit;
	/** 输入验证码 */
	EditText checkNumberEdit;
	/** 获取验证码按钮 */
	Button yesBtn;
	/** 验证按钮 */
	Button nextBtn;
	/** clear 按钮 */
	Button clearButton;
	/** 返回按钮 */
	ImageButton backButton;

	/**
	 * Loading overlay shown while VerifyThread runs.
	 */
	DialogGuide portableLoading;
	AlertDialogHelper portableDialog;
	Intent intent;

	/** 识别上一个页面 */
	String frompage = null;
	/** 用户输入手机号 */
	String destPhoneParam = "";
	/** 登陆使用的验证线程 */
	VerifyThread verifyThread;
	/** 连接/接受监听 */
	private BroadcastReceiver connectivityReceiver;

	/** 登陆页面的结果处理handler */
	Handler resultHandler = new CheckPhoneResultHandler(this);
	public Handler handler = new CheckPhoneHandler(this);

	/** 页面初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_phone_number_activity);
		((TitleBar) findViewById(R.id.title_bar)).changeTitle(getString(R.string.check_number));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Stays null when the activity starts without extras, and then openMainIfLogin never
			// redirects.
			frompage = bundle.getString("from");
		}
		initViews();

		PushAgent.getInstance(this).onAppStart();
		connectivityReceiver = new CheckPhoneReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.sms.authcode");
		// For ordered broadcasts, this priority places the receiver ahead of lower-priority ones.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// activity instance.
		registerReceiver(connectivityReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		super.onDestroy();
	}

	/** 统计页面开始 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 统计页面结束 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 视图初始化定义 */
	private void initViews() {
		// 新建对话框
		portableDialog = new AlertDialogHelper();
		// 新建等待
		portableLoading = new DialogGuide(this);
		viceNameEdit = (EditText) findViewById(R.id.editViceName);
		checkNumberEdit = (EditText) findViewById(R.id.intput_check_number);
		backButton = (ImageButton) findViewById(R.id.goBack);
		yesBtn = (Button) findViewById(R.id.yes_btn);
		clearButton = (Button) findViewById(R.id.clearBtn);
		nextBtn = (Button) findViewById(R.id.next_btn);

		wrongCodeTV = (TextView) findViewById(R.id.tv_wrong_code);

		backButton.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		intent = getIntent();
		viceNameEdit.addTextChangedListener(new ViceNameTextWatcher(this));

		checkNumberEdit.addTextChangedListener(new CheckNumberTextWatcher(this));
	}

	/** 验证码错误时处理 */
	final void handleWrongCode() {
		// Cancels the pending six-second timeout from VerifyThread, because the server has already
		// answered.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		// remainingAttempts is static, so all instances share it and it survives recreating the
		// activity; only a new code request resets it to 3. Example: from 3, the first wrong code
		// leaves 2 and the toast reports 3 - 2 = 1 error; the third leaves 0 and disables the
		// verify button.
		remainingAttempts--;
		if (remainingAttempts <= 0) {
			nextBtn.setEnabled(false);
			nextBtn.setTextColor(Color.parseColor("#808080"));
			ToastUtil.show(this, "三次验证失败，请重新获取验证码。");
		} else {
			ToastUtil.show(this, "验证码错误，请重新输入。" + "已输入错误 " + (3 - remainingAttempts) + " 次。");
		}
	}

	/** 来自登录页面，则直接进入主页 */
	public void openMainIfLogin() {
		// Only a caller that passed from=login is sent to the main screen. CLEAR_TOP with
		// SINGLE_TOP reuses an existing main activity and drops the ones above it, and this
		// activity does not finish itself here.
		if (frompage != null && frompage.equals("login")) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFirstTime", true);
			bundle.putBoolean("logined", true);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			// Set before going back so the guide screen is enabled again.
			UserGuideActivity.guideEnabled = true;
			this.onBackPressed();
			break;
		case R.id.clearBtn:
			this.viceNameEdit.setText("");
			break;
		case R.id.yes_btn:// 获取验证码
			// A new code request restores all three attempts and enables the code field again.
			remainingAttempts = 3;
			yesBtn.setEnabled(false);
			yesBtn.setTextColor(Color.parseColor("#808080"));
			wrongCodeTV.setVisibility(View.GONE);
			checkNumberEdit.setEnabled(true);
			// Checks destPhoneParam, not the edit box directly: an optional leading 0, then 1, a
			// digit 3–9 and nine more digits. "13812345678" and "013812345678" match;
			// "12812345678" does not.
			Pattern p = Pattern.compile("^0?1[3-9]\\d{9}$");
			Matcher m = p.matcher(destPhoneParam);
			if (!m.matches()) {
				ToastUtil.show(this, "请输入有效的11位移动号码");
			} else {
				requestVerifyCode();
			}
			break;
		case R.id.next_btn:
			// Without a network, only the no-network dialog appears and no thread starts.
			if (!NetUtil.checkNetStatus(this)) {
				NetUtil.showNoNetDialog(this);
			} else {
				portableLoading.showFreeLoading(getWindowManager(), "正在验证...");
				verifyThread = new VerifyThread();
				verifyThread.start();
			}
			break;
		default:
			break;
		}
	}

	/** 请求验证码 */
	final void requestVerifyCode() {
		// Same network gate as the verify button; if it fails, codeRequestable stays unchanged.
		if (!NetUtil.checkNetStatus(this)) {
			NetUtil.showNoNetDialog(this);
		} else {
			// Set to false before the task starts.
			codeRequestable = false;
			new VerifyPhoneNumberTask(this).start();
		}
	}

	/** 启动获取验证码倒计时 */
	final void startCountdown() {
		yesBtn.setEnabled(false);
		yesBtn.setTextColor(Color.parseColor("#808080"));
		// One Timer is reused across countdowns; each call adds a task to it that first runs after
		// 100 ms and then every 1000 ms.
		if (counterDown == null) {
			counterDown = new Timer();
		}
		counterDown.schedule(new CheckPhoneCountdownTask(this), 100L, 1000L);
	}

	/** 验证超时定时器 */
	Timer timeoutTimer;

	/**
	 * 验证线程
	 */
	class VerifyThread extends Thread {
		/**
		 * VerifyTimeoutTask receives this thread and can reach the activity through this accessor.
		 */
		ActivityCheckPhoneNumber activity() {
			return ActivityCheckPhoneNumber.this;
		}

		@Override
		public void run() {
			if (timeoutTimer == null) {
				timeoutTimer = new Timer();
			}
			// The timer is created lazily and reused; its one-shot task fires after 6000 ms unless
			// handleWrongCode cancels the timer first.
			timeoutTimer.schedule(new VerifyTimeoutTask(this), 6000L);
			String appKey = null;
			try {
				// If the lookup throws, appKey stays null and is still passed to the API.
				appKey = ConfigUtil.getValue(ActivityCheckPhoneNumber.this, "app_key");
			} catch (PackageManager.NameNotFoundException e2) {
				e2.printStackTrace();
			}

			TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Blocking network call, which is why it runs on this thread instead of the UI thread;
			// the code text is read from here too.
			RespRegister respRegister = VerifyCodeApi.verify(destPhoneParam, checkNumberEdit.getText().toString(), SettingUtil.getImsi(ActivityCheckPhoneNumber.this),
					mTm.getDeviceId(), appKey);
			// Every path sends exactly one message to resultHandler: 1 on success; 5 for result
			// 1002 and 6 for 1003, each with the server text as obj; 2 for any other result or no
			// response.
			if (respRegister != null) {
				Message msg = new Message();
				// 验证成功:result="0000"
				if ("0000".equals(respRegister.result.id)) {
					// The auth code and phone number are saved before message 1 is sent, so its
					// handler finds them stored.
					SettingUtil.saveAuthCode(ActivityCheckPhoneNumber.this, respRegister.authcode);
					// 保存手机号
					SettingUtil.saveMainNumber(ActivityCheckPhoneNumber.this, destPhoneParam);
					resultHandler.sendEmptyMessage(1);
				} else if ("1002".equals(respRegister.result.id)) {
					msg.what = 5;
					msg.obj = respRegister.getResult().getMsg();
					resultHandler.sendMessage(msg);
				} else if ("1003".equals(respRegister.result.id)) {
					msg.what = 6;
					msg.obj = respRegister.getResult().getMsg();
					resultHandler.sendMessage(msg);
				} else {
					resultHandler.sendEmptyMessage(2);
				}
			} else {
				resultHandler.sendEmptyMessage(2);
			}

		}
	}
}
