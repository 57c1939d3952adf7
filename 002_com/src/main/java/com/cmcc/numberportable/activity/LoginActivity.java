/*
 * Drives the login screen. The user types a phone number, requests an SMS code and submits it, or
 * chooses automatic verification of the device's own number. All network work and the login
 * decision are delegated to LoginModel, which reports back through the LoginInterface setters and
 * the goToMain or goToApplyFuhao navigation calls. Text watchers gate the buttons: an 11-character
 * number enables code requests, and a 6-character code enables login while the model's mCheckTime
 * is positive. The "type" extra ("new" or the default "login") chooses the title, button label,
 * analytics event ids and whether the model is marked as a new user.
 */
package com.cmcc.numberportable.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.model.LoginModel;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.user.activity.ApplyFuHaoActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面View
 */
public class LoginActivity extends BaseActivity implements LoginModel.LoginInterface {

	/**
	 * Custom broadcast action whose "authCode" string extra is copied into the code field.
	 */
	public static final String AUTO_GET_AUTHCODE = "com.sms.authcode";
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private TitleBar mTitleBar;

	private TextView mWrongHint;
	private Button mGetAuthBtn;
	private Button mLoginBtn;
	private Button mLoginAutoBtn;
	private EditText mPhoneNum;
	private EditText mAuthNum;
	private String from;

	private LoginModel mLoginModel;
	private BroadcastReceiver mAutoAuthReceiver;
	/**
	 * Defaults to "login". initData replaces it only from extras and falls back to "login" when
	 * the extra is empty or absent, so it is never null when the watchers call type.equals.
	 */
	private String type = "login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The order matters. initData may set the phone text before initListener attaches the
		// watcher, and the watcher dereferences mLoginModel, which is still null until the model
		// is built below.
		initView();
		initData();
		initListener();
		mLoginModel = new LoginModel(this, this,type);
		mLoginModel.onCreate();
		mAutoAuthReceiver = new BroadcastReceiver() {

			/**
			 * Called when the BroadcastReceiver is receiving an Intent
			 * broadcast.
			 * 
			 * @param context
			 *            The Context in which the receiver is running.
			 * @param intent
			 *            The Intent being received.
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter also admits connectivity changes, but only the code broadcast acts.
				// Setting the text fires the code watcher, so a 6-character code can enable login
				// at once.
				if (intent.getAction().equals(AUTO_GET_AUTHCODE)) {
					String authCode = intent.getStringExtra("authCode");
					mAuthNum.setText(authCode);
				}
			}

		};
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
		iFilter.addAction(AUTO_GET_AUTHCODE);
		// A priority of 1000 puts this receiver ahead of lower-priority receivers for ordered
		// broadcasts.
		iFilter.setPriority(1000);
		registerReceiver(mAutoAuthReceiver, iFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registerReceiver call in onCreate.
		if (mAutoAuthReceiver != null)
			unregisterReceiver(mAutoAuthReceiver);
		super.onDestroy();
	};

	@Override
	protected void onPause() {
		super.onPause();
		// peekDecorView returns null if the window has no decor view yet. In that case there is no
		// window token, so hiding the keyboard is skipped.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);

		mGetAuthBtn = (Button) findViewById(R.id.login_AuthCode_Confirm);
		mLoginBtn = (Button) findViewById(R.id.login_Confirm);
		mLoginAutoBtn = (Button) findViewById(R.id.login_auto_confirm);
		mPhoneNum = (EditText) findViewById(R.id.login_account_EditText);
		mAuthNum = (EditText) findViewById(R.id.login_AuthCode_EditText);
		mWrongHint = (TextView) findViewById(R.id.login_tips_wrong);
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		mTitleBar.rebuildTitleBar("登录", null, R.drawable.hdh_back, null,
				-1, TitleBar.Style.BACK);
		if (extras != null) {
			type = extras.getString("type");
			from = extras.getString("from");
			if (TextUtils.isEmpty(type))
				type = "login";
		}

		if (type != null && type.equals("new")) {
			mTitleBar
					.changeTitle(getResources().getString(R.string.login_title_new));
			mLoginBtn
					.setText(getResources().getString(R.string.login_btn_next));
		} else {
			mLoginBtn
					.setText(getResources().getString(R.string.check_number));
		}
		
		String phone = SettingUtil.getKeepedMainNumber(LoginActivity.this);
		if(null != phone && !phone.equals("")){
			mPhoneNum.setText(phone);
			// The button is enabled here by hand because the watcher is not attached yet, so
			// setText does not trigger its logic.
			mGetAuthBtn.setEnabled(true);
			mGetAuthBtn.setTextColor(Color.parseColor("#FF00AB99"));
		}
		
	}

	private void initListener() {
		mGetAuthBtn.setOnClickListener(loginClickListener);
		mLoginBtn.setOnClickListener(loginClickListener);
		mLoginAutoBtn.setOnClickListener(loginClickListener);
		mTitleBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.title_bar_left:
					finish();
					break;

				default:
					break;
				}
			}
		});

		mPhoneNum.requestFocus();

		mPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only at exactly 11 characters while the model allows code
				// requests. Any other length disables both the get-code and login buttons; for
				// example, deleting one digit from 11 turns both off.
				if (s.length() == 11 && mLoginModel.isCanGetCode) {
					mGetAuthBtn.setEnabled(true);
					mGetAuthBtn.setTextColor(Color.parseColor("#FF00AB99"));
					mLoginModel.mMainNumber = s.toString();
				} else {
					mGetAuthBtn.setEnabled(false);
					mGetAuthBtn.setTextColor(Color.parseColor("#FF00AB99"));
					mLoginBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				// Each keystroke, before the text changes, logs an analytics event whose id
				// depends on whether the flow is "new".
				if(type.equals("new")){
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1333411");
				}else{
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1333404");
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mAuthNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 6) {
					// mCheckTime is set to 3 on each code request. Once the model has brought it
					// to zero or below, a 6-character code no longer enables login.
					if (mLoginModel.mCheckTime > 0)
						mLoginBtn.setEnabled(true);
				} else {
					mLoginBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				if(type.equals("new")){
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1333413");
				}else{
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1333406");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
	
			}
		});
	}

	View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 获取登录验证码
			case R.id.login_AuthCode_Confirm:
				// Without a network, a dialog is shown and nothing else changes, not even
				// mCheckTime.
				if (!NetUtil.checkNetStatus(LoginActivity.this)) {
					NetUtil.showNoNetDialog(LoginActivity.this);
					return;
				}
				// The button is disabled and the error hint hidden before validation. If the
				// number then fails the pattern, the method returns with the button still
				// disabled, and the next edit to the number field runs the watcher and can
				// re-enable it.
				mLoginModel.mCheckTime = 3;
				mGetAuthBtn.setEnabled(false);
				mGetAuthBtn.setTextColor(Color.parseColor("#FF00AB99"));
				mWrongHint.setVisibility(View.GONE);
				// 埋点统计
				
				if(type.equals("new")){
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1333412");
				}else{
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1400603");
				}
				
				
				// 简单的判断输入手机号是否合理
				Pattern regex = Pattern.compile("^0?1[3-9]\\d{9}$");
				// The pattern allows an optional leading 0, then 1, a digit from 3 to 9 and nine
				// more digits. "13912345678" passes, while "12912345678" fails on its second
				// digit.
				Matcher ma = regex
						.matcher(mPhoneNum.getText().toString());
				if (!ma.matches()) {
					ToastUtil.showToastAtBottom(
							LoginActivity.this, "请输入有效的11位移动号码");
					return;
				}

				mLoginModel.getAuthCode();
				mLoginModel.mMainNumber = mPhoneNum.getText().toString();
				break;

			// 登录
			case R.id.login_Confirm:
				if (!NetUtil.checkNetStatus(LoginActivity.this)) {
					NetUtil.showNoNetDialog(LoginActivity.this);
					return;
				}
				
				if(type.equals("new")){
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1220461");
					// isNewUser is only ever set to true here, never back to false.
					mLoginModel.isNewUser = true;
				}else{
					BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this, "1400604");
				}
				
				mLoginModel.isAuto = false;
				mLoginModel.mMainNumber = mPhoneNum.getText().toString();
				// The typed number and code go to the model as given. The false argument marks a
				// manual login, matching isAuto.
				mLoginModel.onLoginCheck(mPhoneNum.getText().toString(), mAuthNum
						.getText().toString(), false,type);
				break;

			// 本机验证
			case R.id.login_auto_confirm:
				
				// This event is logged before the network check, so it counts taps even without a
				// connection.
				BuriedPoint.getInstance().onEventForAnalyze(LoginActivity.this,
						"1400606");
				if (!NetUtil.checkNetStatus(LoginActivity.this)) {
					NetUtil.showNoNetDialog(LoginActivity.this);
					return;
				}
				if(type.equals("new")){
					BuriedPoint.getInstance().onEventForAnalyze(
							LoginActivity.this, "1333414");
					mLoginModel.isNewUser = true;
				}else{
					BuriedPoint.getInstance().onEventForAnalyze(
							LoginActivity.this, "1333408");
				}
				
				
				mLoginModel.isAuto = true;
				// Automatic verification sends empty number and code strings, since the model does
				// the check with the true flag.
				mLoginModel.onLoginCheck("", "", true,type);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void setGetAuthBtn(Boolean state, String text, String color) {
		mGetAuthBtn.setEnabled(state);
		mGetAuthBtn.setText(text);
		// The color argument is not applied, and the fixed color is used instead.
		mGetAuthBtn.setTextColor(Color.parseColor("#FF00AB99"));
	}

	@Override
	public void setGetAutnBtnText(String str) {
		mGetAuthBtn.setText(str);
	}

	@Override
	public void showWrongHint(Boolean visible) {
		if (visible)
			mWrongHint.setVisibility(View.VISIBLE);
		else
			mWrongHint.setVisibility(View.GONE);
	}

	@Override
	public void setLoginBtn(Boolean state) {
		mLoginBtn.setEnabled(state);
	}

	@Override
	public void setPhoneEditText(String str) {
		mPhoneNum.setText(str);
	}

	@Override
	public void setAuthEditText(String str) {
		mAuthNum.setText(str);
	}

	@Override
	public void goToMain() {
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP clears the activities above an existing MainActivity in the
		// task and, on standard Android behaviour, hands this intent to that instance rather than
		// creating a new one. The extras tell it that a login has just completed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFirstTime", true);
		bundle.putBoolean("logined", true);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void goToApplyFuhao() {
		startActivity(new Intent(LoginActivity.this,
				ApplyFuHaoActivity.class));
		// Finishing here means back navigation from the apply screen does not return to login.
		finish();
	}
}
