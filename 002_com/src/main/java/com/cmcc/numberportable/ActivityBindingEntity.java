/*
 * Binds a secondary phone number by SMS verification code. validateAndBind checks the typed number
 * against the main number and the stored vice numbers, then requests a code on a background
 * thread. VerifyCodeThread later submits the typed code the same way. Both threads report to
 * resultHandler through Message.what codes 5 to 8: 5 starts a 60-second countdown, 6 returns to
 * ActivityMain with the number, 7 shows a toast, and 8 offers to apply by SMS. The countdown's
 * Timer thread and uiHandler share counter, and fromSource and selectedIndex from the launch
 * extras decide where leaving the screen goes.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.dorvonor.issac_globaldht_ndk.api.VerifyCodeApi;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBindingEntity extends Activity {
	// 验证码
	EditText securityCodeInput = null;
	// 副号号码
	EditText numberInput = null;
	// 返回
	ImageButton backButton = null;
	// 加载对话框
	DialogGuide progressDialog = null;
	// 提示对话框
	AlertDialogHelper alertDialog = null;
	// 清理号码
	ImageView clearSearchButton = null;

	// 获取验证码按钮
	Button securityCodeButton;
	// 确定按钮
	Button okButton;
	// 验证码错误提示
	TextView wrongSecurityText;

	/**
	 * The value "login" makes leaving this screen open ActivityMain explicitly.
	 */
	private String fromSource;
	// 倒计时Timer
	Timer countdownTimer;
	// 倒计时状态 0：等待状态 1：运行中
	public final int statusIdle = 0, statusRunning = 1;

	/**
	 * Incremented on the Timer thread once per tick and reset to 0 when the countdown ends.
	 */
	private int counter = 0;
	/**
	 * Stays -1 unless the "index" extra is given; only values above 0 make Back reopen
	 * ActivityMain with that index.
	 */
	int selectedIndex = -1;
	boolean isActive = true;

	// 倒计时界面更新
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 判断是否存活，以避免执行无意义更新
			if (!isActive) {
				return;
			}
			Bundle b = msg.getData();
			switch (msg.what) {
			case statusIdle: {
				// 等待状态
			}
				break;
			case statusRunning: {

				// secondsLeft is countdownSeconds minus counter: the first tick shows 60, and the
				// 61st tick gives 0 and restores the button.
				int secondsLeft = b.getInt("secondsLeft");
				if (secondsLeft > 0) {
					securityCodeButton.setText(secondsLeft + "秒后重新获取");
				} else {
					// 倒计时结束，恢复按钮
					securityCodeButton.setText("获取验证码");
					securityCodeButton.setEnabled(true);
					// The Timer is cancelled and nulled so the next startCountdown builds a new
					// one, because a cancelled java.util.Timer cannot schedule tasks again.
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					counter = 0;
				}
			}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除界面的标题界面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setContentView(R.layout.layout_banding_number);
		((TitleBar) findViewById(R.id.title_bar)).changeTitle(getString(R.string.bindNewVice10));
		// Both extras are optional, so the defaults stay when the Intent has none.
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			selectedIndex = extras.getInt("index", -1);
			fromSource = extras.getString("from");
		}
		// 初始化界面
		initViews();
		PushAgent.getInstance(this).onAppStart(); // 友盟推送
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(ActivityBindingEntity.this, ActivityMain.class);
		// These flags bring an existing ActivityMain to the front and clear the activities above
		// it rather than stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void returnToMainWithNumber(String number) {
		Intent intent = new Intent();
		intent.setClass(ActivityBindingEntity.this, ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The number reaches ActivityMain through GlobalData, not through an Intent extra.
		GlobalData.setShowNumber(number);
		startActivity(intent);
	}

	private void initViews() {
		// 网络请求进度对话框
		progressDialog = new DialogGuide(ActivityBindingEntity.this);
		// 提示对话框
		alertDialog = new AlertDialogHelper();
		// 验证码错误提示
		wrongSecurityText = (TextView) findViewById(R.id.tv_wrong_security);
		// 验证码输入
		securityCodeInput = (EditText) findViewById(R.id.security_number);
		// 获取验证码按钮
		securityCodeButton = (Button) findViewById(R.id.security_code_btn);
		// 确定按钮
		okButton = (Button) findViewById(R.id.btn_ok);
		// 号码输入
		numberInput = (EditText) findViewById(R.id.etNumber);
		// 返回按钮
		backButton = (ImageButton) findViewById(R.id.buttonBack);
		// 清除号码按钮
		clearSearchButton = (ImageView) findViewById(R.id.btn_clean_search);
		// 添加验证码输入框内容变化监听器
		securityCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 重新输入验证码时清除错误提示
				wrongSecurityText.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 号码输入框内容变化监听器
		numberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 有号码时显示清除按钮
				if (!numberInput.getText().toString().trim().equals("")) {
					clearSearchButton.setVisibility(View.VISIBLE);
				} else {
					clearSearchButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 添加点击事件监听器
		securityCodeButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		clearSearchButton.setOnClickListener(clickListener);
	}

	/**
	 * 添加点击事件监听器
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.security_code_btn:
				// 获取验证码
				validateAndBind(numberInput.getText().toString().trim());
				break;
			case R.id.btn_ok:
				// 确定提交验证码
				new VerifyCodeThread(securityCodeInput.getText().toString()
						.trim()).start();
				break;
			case R.id.buttonBack:
				// 返回
				if (fromSource != null && fromSource.equals("login")) {
					startActivity(new Intent(ActivityBindingEntity.this,
							ActivityMain.class));
					ActivityBindingEntity.this.finish();
				} else {
					// Reuses the Back-key logic; passing a null event works because the
					// KEYCODE_BACK branch never reads it.
					onKeyDown(KeyEvent.KEYCODE_BACK, null);
				}
				break;
			case R.id.btn_clean_search:
				// 清除号码
				numberInput.setText("");
				clearSearchButton.setVisibility(View.GONE);
				break;
			}

		}

	};

	// 倒计时秒数
	int countdownSeconds = 61;

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		securityCodeButton.setEnabled(false);
		if (null == countdownTimer) {
			countdownTimer = new Timer();
		}
		// The task runs on the Timer thread, so it posts Messages instead of touching views; its
		// first tick comes after 100 ms and the rest every 1000 ms.
		countdownTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				counter++;
				if (counter <= countdownSeconds) {
					bundle.putInt("secondsLeft", countdownSeconds - counter);
					message.what = statusRunning;
					message.setData(bundle);
					uiHandler.sendMessage(message);
				} else {
					message.what = statusIdle;
					uiHandler.sendMessage(message);
					counter = 0;
				}
			}
		}, 100L, 1000L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens ActivityMain only when selectedIndex is above 0, always finishes, and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedIndex > 0) {
				Intent intent = new Intent(ActivityBindingEntity.this,
						ActivityMain.class);
				intent.putExtra("index", selectedIndex);
				startActivity(intent);
			}
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class VerifyCodeThread extends Thread {
		String code;

		public VerifyCodeThread(String c) {
			code = c;
		}

		@Override
		public void run() {
			super.run();
			// 联网验证验证码
			RespResult rlt = VerifyCodeApi.checkVerifyCode(SettingUtil.getAuthCode(ActivityBindingEntity.this),
					numberInput.getText().toString(), code);
			Message msg = new Message();
			Bundle b = new Bundle();

			// A null result maps to 7 with a fixed text, "0000" or "0050" maps to 6, and any other
			// id maps to 8 with the server's message.
			if (null != rlt) {
				if ("0000".equals(rlt.id) || "0050".equals(rlt.id)) {
					// 验证通过
					msg.what = 6;
					b.putString("id", rlt.id);
					b.putString("detail", rlt.msg);
					msg.setData(b);
					resultHandler.sendMessage(msg);
				} else {
					// 其它错误
					msg.what = 8;
					b.putString("id", rlt.id);
					b.putString("detail", rlt.msg);
					msg.setData(b);
					resultHandler.sendMessage(msg);
				}
			} else {
				// 验证失败
				msg.what = 7;
				b.putString("detail", "验证失败");
				msg.setData(b);
				resultHandler.sendMessage(msg);
			}

		}
	}

	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every result code, including 5.
			progressDialog.dismiss();
			switch (msg.what) {
			case 5:
				// 验证码已发送，开始倒计时
				startCountdown();
				break;
			case 6:
				// 验证通过
				returnToMainWithNumber(numberInput.getText().toString());
				break;
			case 7:
				// 验证失败
				Toast.makeText(ActivityBindingEntity.this,
						msg.getData().getString("detail"),
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				// 显示短信申请提示
				showApplyDialog(msg.getData().getString("detail"));
				break;
			}
		}

	};

	final void validateAndBind(String code) {
		// 检查号码并获取验证码

		String loginNumber = SettingUtil.getMainNumber(this);
		// A null main number becomes "" so contains can run. contains also rejects a number held
		// inside the stored one, such as a stored main number with a country prefix in front of
		// the same 11 digits.
		if (loginNumber == null) {
			loginNumber = "";
		}

		if ("".equals(code)) {
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (code.length() != 11 || code.charAt(0) != '1') {
			Toast.makeText(this, "请输入正确的11位手机号码!", Toast.LENGTH_SHORT).show();
		} else if (code.equals(loginNumber) || loginNumber.contains(code)) {
			Toast.makeText(this, "您不能将本机号码绑定为副号!", Toast.LENGTH_SHORT).show();
		} else {

			List<ViceNumberInfo> localnumber = ViceNumberPrefs.getViceNumbers(this);
			boolean hasViceNumber = false;
			// Stops at the first stored entry with the same number; a CallingID of "0" gets the
			// own-number message, and any other value gets the existing-vice-number message.
			for (ViceNumberInfo vicenumber : localnumber) {
				if (code.equals(vicenumber.Number)) {
					String callingID = vicenumber.CallingID;
					if (callingID.equals("0")) {
						hasViceNumber = true;
						Toast.makeText(this, "您不能将本机号码绑定为副号!",
								Toast.LENGTH_SHORT).show();
					} else {
						hasViceNumber = true;
						Toast.makeText(this, "您不能将已有副号绑定为副号!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
			if (!hasViceNumber) {
				// With no network, a dialog offers the wireless settings and the method returns
				// without any request.
				if (!NetUtil.checkNetStatus(this)) {
					// 提示设置网络
					alertDialog = new AlertDialogHelper();
					alertDialog.showConfirmDialog(ActivityBindingEntity.this, getResources()
							.getString(R.string.net_title),
							getResources().getString(R.string.net_content),
							getResources().getString(R.string.net_set),
							getResources().getString(R.string.net_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS));
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					return;
				}
				String phoneNumber = SettingUtil.getMainNumber(ActivityBindingEntity.this);
				// Without a stored main number, the user is sent to ActivityCheckPhoneNumber,
				// "from=login" is passed on, and no code is requested.
				if (phoneNumber == null || phoneNumber.equals("")) {
					// 未获取到主号，先验证主号
					Intent intent = new Intent();
					intent.setClass(this, ActivityCheckPhoneNumber.class);
					if (fromSource != null && fromSource.equals("login")) {
						Bundle bundle = new Bundle();
						bundle.putString("from", "login");
						intent.putExtras(bundle);
					}
					startActivity(intent);
					return;
				}
				progressDialog.showFreeLoading(getWindowManager(), "正在获取验证码...");
				new Thread() {
					@Override
					public void run() {

						// "0000" maps to 5 and starts the countdown. "0050" maps straight to 6, so
						// the user returns to ActivityMain without entering a code.
						RespResult rlt = VerifyCodeApi.requestVerifyCode(SettingUtil.getAuthCode(ActivityBindingEntity.this), code);

						Message msg = new Message();
						Bundle b = new Bundle();

						if (null != rlt) {
							if ("0000".equals(rlt.id)) {
								// 验证码获取成功
								msg.what = 5;
								resultHandler.sendMessage(msg);
							} else if ("0050".equals(rlt.id)) {
								msg.what = 6;
								b.putString("id", rlt.id);
								b.putString("detail", rlt.msg);
								msg.setData(b);
								resultHandler.sendMessage(msg);
							} else {
								// 其它错误
								msg.what = 8;
								b.putString("id", rlt.id);
								b.putString("detail", rlt.msg);
								msg.setData(b);
								resultHandler.sendMessage(msg);
							}
						} else {
							msg.what = 7;
							b.putString("detail", "验证失败");
							msg.setData(b);
							resultHandler.sendMessage(msg);
						}

					}
				}.start();

			}
		}

	}

	/**
	 * 申请短信窗口
	 * 
	 * @param data
	 */
	final void showApplyDialog(String data) {
		alertDialog.showConfirmDialog(ActivityBindingEntity.this, "提示", data,
				"短信申请", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendApplySms(numberInput.getText().toString());
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 发送申请短信
	 * 
	 * @param parentNumber
	 */
	final void sendApplySms(String parentNumber) {
		progressDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");

		// The SMS body is "KT" followed by the given number; sendSms reports success as a boolean.
		String message = "KT" + parentNumber;

		if (!ContactOperate.sendSms(this, "12583", message)) {
			progressDialog.dismiss();
			Toast.makeText(this, "发送短信失败", Toast.LENGTH_SHORT).show();
		} else {

			// On a successful send, both dialogs are dismissed before the confirmation dialog is
			// shown.
			if (alertDialog != null)
				alertDialog.dismiss();
			if (progressDialog != null)
				progressDialog.dismiss();

			String number = numberInput.getText().toString();
			// The confirmation text reads the number from numberInput again rather than using
			// parentNumber.
			String msg = "·申请提交成功,请根据实体副号:" + number
					+ "收到的提示短信进行回复确认。\n·确认后,副号:" + number
					+ "将在24小时内生效。";
			alertDialog.showAlertDialog(this, "提示", msg, "我知道了",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (fromSource != null
									&& fromSource.equals("login")) {
								startActivity(new Intent(ActivityBindingEntity.this,
										ActivityMain.class));
							}
							ActivityBindingEntity.this.finish();

						}
					});
		}
	}

	/**
	 * Finishes this screen and first opens ActivityMain when it was reached from login.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface arg0) {
			if (fromSource != null && fromSource.equals("login")) {
				startActivity(new Intent(ActivityBindingEntity.this,
						ActivityMain.class));
			}
			ActivityBindingEntity.this.finish();
		}
	};
}
