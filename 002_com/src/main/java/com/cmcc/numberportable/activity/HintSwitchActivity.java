/*
 * Shows five notification toggles, each set from a stored setting when the screen opens, and
 * passes every user change to HintSwitchModel, which reports results back through the
 * HintSwitchInterface setters at the bottom. The vice-call toggle also may start a one-time
 * background call to GlobalDHTSDK to turn reminders on. That call runs only while the first-visit
 * flag is set, the network is up and an auth code is stored. On success, a Handler on the main
 * thread clears the flag, saves the reminder as on and checks the switch. The static isDestroy
 * flag lets that Handler skip its work once the screen is gone.
 */
package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.model.HintSwitchModel;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * 提示开关设置
 */
public class HintSwitchActivity extends BaseActivity implements
		HintSwitchModel.HintSwitchInterface {
	private TitleBar mTitleBar;
	private SwitchButton mSMSPopDisplay;
	private SwitchButton mSMSNotificationBar;
	private SwitchButton mNotificationBarShowVice;
	private SwitchButton mNumberNotify;
	private SwitchButton mViceCallNotify;
	private HintSwitchModel mHintSwitchModel;
	/**
	 * Static, so one value is shared by all instances. It is reset in onCreate and set in
	 * onDestroy, and the Handler checks it before touching settings or views.
	 */
	private static boolean isDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hintswitch);
		mHintSwitchModel = new HintSwitchModel(this, this);
		isDestroy = false;
		// initView runs before initListener so that the setChecked calls that load stored values
		// do not fire the listener and send those same values back to the model.
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		mTitleBar.changeTitle(getString(R.string.title_hint_switch));

		mSMSPopDisplay = (SwitchButton) findViewById(R.id.hintswitch_SMSPopDisplay_SwitchButton);
		mSMSNotificationBar = (SwitchButton) findViewById(R.id.hintswitch_SMSNotificationBar_SwitchButton);
		mNotificationBarShowVice = (SwitchButton) findViewById(R.id.hintswitch_NotificationBarShowVice_SwitchButton);
		mNumberNotify = (SwitchButton) findViewById(R.id.hintswitch_NumberNotify_SwitchButton);
		mViceCallNotify = (SwitchButton) findViewById(R.id.hintswitch_ViceCallNotify_SwitchButton);

		initSwitchButtonState(mSMSPopDisplay);
		initSwitchButtonState(mSMSNotificationBar);
		initSwitchButtonState(mNotificationBarShowVice);
		initSwitchButtonState(mNumberNotify);
		initSwitchButtonState(mViceCallNotify);
	}

	private void initListener() {
		// 短信窗口提醒
		mSMSPopDisplay
				.setOnCheckedChangeListener(switchCheckedChangeListener);
		// 短信和系统消息通知音提醒
		mSMSNotificationBar
				.setOnCheckedChangeListener(switchCheckedChangeListener);
		// 新邮来电通知
		mNotificationBarShowVice
				.setOnCheckedChangeListener(switchCheckedChangeListener);
		// 来电时是否显示副号码
		mNumberNotify.setOnCheckedChangeListener(switchCheckedChangeListener);
		// 副号码来电提醒
		mViceCallNotify
				.setOnCheckedChangeListener(switchCheckedChangeListener);

	}

	/**
	 * 给SwitchButton设置初始值
	 * 
	 * @param view
	 */
	private void initSwitchButtonState(View view) {
		// The first four cases read from com.cmcc.numberportable.utils.SettingUtil by full name,
		// while the vice-call case uses the imported com.cmcc.numberportable.util.SettingUtil. Ids
		// that match no case leave the view untouched.
		switch (view.getId()) {
		// 短信窗口提醒
		case R.id.hintswitch_SMSPopDisplay_SwitchButton:
			if (com.cmcc.numberportable.utils.SettingUtil.getSmsWindow(this)) {
				mSMSPopDisplay.setChecked(true);
			} else {
				mSMSPopDisplay.setChecked(false);
			}
			break;
		// 短信和系统消息通知音提醒
		case R.id.hintswitch_SMSNotificationBar_SwitchButton:
			if (com.cmcc.numberportable.utils.SettingUtil.getMessageReceive(this)) {
				mSMSNotificationBar.setChecked(true);
			} else {
				mSMSNotificationBar.setChecked(false);
			}
			break;
		// 新邮来电通知
		case R.id.hintswitch_NotificationBarShowVice_SwitchButton:
			if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this)) {
				mNotificationBarShowVice.setChecked(true);
			} else {
				mNotificationBarShowVice.setChecked(false);
			}
			break;
		// 来电时是否显示副号码
		case R.id.hintswitch_NumberNotify_SwitchButton:
			if (com.cmcc.numberportable.utils.SettingUtil.getCallFrame(this)) {
				mNumberNotify.setChecked(true);
			} else {
				mNumberNotify.setChecked(false);
			}
			break;
		// 副号码来电提醒
		case R.id.hintswitch_ViceCallNotify_SwitchButton:
			// The request only starts a thread, so the switch first shows the stored value and may
			// be checked later by mSwitchHandler.
			requestForFirstComing();
			if (SettingUtil.getfuhaoCallRemind(this)) {
				mViceCallNotify.setChecked(true);
			} else {
				mViceCallNotify.setChecked(false);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * One listener serves all five switches and routes by view id. Each case hands the new state
	 * to the model method for that setting.
	 */
	CompoundButton.OnCheckedChangeListener switchCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			// 短信窗口提醒
			case R.id.hintswitch_SMSPopDisplay_SwitchButton:
				mHintSwitchModel.onEventSMSPopDisplay(isChecked);
				break;

			// 短信和系统消息通知音提醒
			case R.id.hintswitch_SMSNotificationBar_SwitchButton:
				mHintSwitchModel.onEventSMSNotificationBar(isChecked);
				break;

			// 新邮来电通知
			case R.id.hintswitch_NotificationBarShowVice_SwitchButton:
				mHintSwitchModel.onEventNotificationBarShowVice(isChecked);
				break;

			// 来电时是否显示副号码
			case R.id.hintswitch_NumberNotify_SwitchButton:
				mHintSwitchModel.onEventNumberNotify(isChecked);
				break;

			// 副号码来电提醒
			case R.id.hintswitch_ViceCallNotify_SwitchButton:
				mHintSwitchModel.onEventViceCallNotify(isChecked);
				break;

			default:
				break;
			}
		}
	};

	// 副号码来电提醒，第一次进来时请求，成功后修改状态
	private Handler mSwitchHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Any message gets here, whatever its what or arg1. The message is handled after
			// onCreate has returned, so the listener is attached by then. If setChecked(true)
			// changes the state, the listener forwards true to onEventViceCallNotify. Saving the
			// first-coming flag as false stops later visits from repeating the request.
			if (!isDestroy) {
				SettingUtil.saveFirstComingTip(HintSwitchActivity.this,
						false);
				SettingUtil.savefuhaoCallRemind(HintSwitchActivity.this,
						true);
				mViceCallNotify.setChecked(true);
			}

		};
	};

	/**
	 * 第一次进副号码提醒请求
	 */
	private void requestForFirstComing() {
		// With no network or no stored auth code, this returns silently and leaves the
		// first-coming flag set, so the request is tried again on the next visit.
		if (SettingUtil.getFirstComingTip(HintSwitchActivity.this)) {
			if (!NetUtil.checkNetStatus(HintSwitchActivity.this)) {
				return;
			}
			String authCode = SettingUtil.getAuthCode(HintSwitchActivity.this);

			if (null == authCode || authCode.equals("")) {
				return;
			}
			new Thread() {
				@Override
				public void run() {
					// This is a blocking SDK call, which is why it runs on its own thread. It
					// reads the auth code again and passes an empty string as the second argument.
					RespResult response = GlobalDHTSDK.subphoneCallReminder(
							SettingUtil
									.getAuthCode(HintSwitchActivity.this),
							"", ESubphoneStatusTag.subphone_state_on);

					// A null response, or any id other than "0000", sends nothing. The switch then
					// keeps its stored state and the flag stays set.
					if (null != response) {
						Message msg = mSwitchHandler.obtainMessage();
						msg.arg1 = 1;
						if ("0000".equals(response.id)) {
							msg.what = 1;
							mSwitchHandler.sendMessage(msg);
						}
					}
				};
			}.start();
		}
	}

	@Override
	public void setSMSPopDisplay(boolean isNotExpired) {
		// Unlike setViceCallNotify, the listener stays attached here. A real change of state is
		// therefore forwarded to the matching model event again.
		mSMSPopDisplay.setChecked(isNotExpired);
	}

	@Override
	public void setSMSNotificationBar(boolean isNotExpired) {
		mSMSNotificationBar.setChecked(isNotExpired);
	}

	@Override
	public void setNotificationBarShowVice(boolean isNotExpired) {
		mNotificationBarShowVice.setChecked(isNotExpired);
	}

	@Override
	public void setNumberNotify(boolean isNotExpired) {
		mNumberNotify.setChecked(isNotExpired);
	}

	@Override
	public void setViceCallNotify(boolean isNotExpired) {
		// The model sets the switch back without a new request, so the listener is off meanwhile.
		mViceCallNotify.setOnCheckedChangeListener(null);
		mViceCallNotify.setChecked(isNotExpired);
		mViceCallNotify.setOnCheckedChangeListener(switchCheckedChangeListener);
	}

}
