/*
 * Shows the settings screen for one secondary number, where the user switches its power, call
 * interception and SMS interception on or off, and shows its scheduled on/off times. The subphone
 * record arrives in the launching intent, and onResume turns its state code into switch positions
 * and row visibility. Each switch change checks the network, shows a loading overlay and runs a
 * worker on a three-thread pool. The worker calls GlobalDHTSDK with the stored auth code and posts
 * the outcome to handler, which updates the switches, rows and toast on the UI thread. When the
 * auth code is absent or rejected, SubPhoneTool fetches a new one and reports to CheckHandler,
 * which either repeats the request on the pool or reverts the switch and shows a dialog.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.view.SlipButton;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//副号设置界面
public class ActivityFuHaoSetting extends Activity implements View.OnClickListener {
	/**
	 * Subphone record taken from the "info" extra and replaced in onNewIntent. Its subphone field
	 * goes to every SDK call; state, ontime, offtime and type drive the display.
	 */
	SubphoneInfo info;
	private DialogNumberManager InputDialog2 = null; // 输入框样式
	private TextView tv_off_on_show;
	private ImageButton iv_back;
	private View layout_offo_time;
	private View layout_vice_name;
	private SlipButton openOffSlipButton; // 开机时绿色那个开启关闭的开关
	private SlipButton phoneSlipButton; // 开机后通话拦截对应的那个开启关闭的开关
	private SlipButton smsSlipButton; // 开机后短信拦截对应的那个开启关闭的开关
	private TextView tv_titie;
	private TextView tv_open_off_text;
	/**
	 * Set in onResume from the leading character of info.state and then applied to
	 * openOffSlipButton.
	 */
	boolean isOpenOff;
	/**
	 * True when either ontime or offtime is non-empty; chooses between the schedule text and the
	 * "关闭" text in initTime.
	 */
	boolean isOpenOffOnTime;
	private TextView tv_offon_time;
	/**
	 * Holds the launching intent until onClick replaces it with the intent for the next screen.
	 * The back actions broadcast whatever this field holds at that moment.
	 */
	Intent intent;
	private RelativeLayout item3;
	private RelativeLayout item4;
	private View line3;
	private View line4;
	DialogFactory dialogFactory;
	private DialogGuide loadingProgressBarView;
	protected static final int INPUT_SMSCODE = 0;
	ViceNumberInfo viceNumberInfo; // 副号信息
	private SlipButton fuhaoCallCtrl;
	/**
	 * Created in onCreate. The workers are Thread subclasses, but they go through execute, so
	 * their run methods execute on one of the three pool threads and are never started as threads
	 * of their own.
	 */
	ExecutorService pool;
	/**
	 * Loading overlay shown before each request and dismissed by handler as soon as any result
	 * message arrives.
	 */
	DialogGuide dialogGuide;
	/**
	 * Parsed from info.order. The value 1 or 2 picks the first or second GuideProvider slot, and
	 * any other value picks the third. Integer.valueOf throws NumberFormatException if order is
	 * not a decimal integer.
	 */
	int call_id;

	/**
	 * Receives every worker result on the thread that created the activity. In each message, data
	 * "type" names the switch ("FuHao", "CallRing", "InterceptSms", "CallCtrl") and arg1 is 1 when
	 * the user asked for on. The what field is 1 for success, 2 for failure, 3 when the permission
	 * request failed, 4 when parameters were missing, and 100 for a code accepted by checkKey.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean turnedOn;
			// turnedOn is the state the user requested, not a state read back from the server.
			if (msg.arg1 == 1) {
				turnedOn = true;
			} else {
				turnedOn = false;
			}
			// The overlay is dismissed before the switch on what, so it closes for every outcome,
			// including unknown codes that reach default.
			if (dialogGuide != null) {
				dialogGuide.dismiss();
			}
			// Each worker puts "type" into the bundle before sending, so the branches below
			// compare it without a null check.
			String type = msg.getData().getString("type");
			String toastText = "设置成功";
			switch (msg.what) {
			case 1: // 成功
				if (type.equals("FuHao")) {
					// When the power switch succeeds, the local provider record is updated.
					// Turning off also clears both interception switches and hides rows 3 and 4
					// with their divider lines, so interception can only be set while the number
					// is on.
					ViceNumberProvider.setViceNumberStatus(
							ActivityFuHaoSetting.this, info.subphone, turnedOn);
					viceNumberInfo.Status = true;
					if (turnedOn) {
						toastText = "开机成功";
					} else {
						toastText = "关机成功";
					}
					ViceNumberProvider.setViceNumberStatus(
							ActivityFuHaoSetting.this, info.subphone, turnedOn);
					if (!turnedOn) {
						phoneSlipButton.setChecked(false);
						smsSlipButton.setChecked(false);
						item3.setVisibility(View.GONE);
						item4.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
					} else {
						item3.setVisibility(View.VISIBLE);
						item4.setVisibility(View.VISIBLE);
						line3.setVisibility(View.VISIBLE);
						line4.setVisibility(View.VISIBLE);
					}
				} else if (type.equals("CallRing")) {
					// A successful interception-on request also marks the number as on, both in
					// the provider and on the power switch. Turning interception off changes
					// neither.
					if (turnedOn) {
						ViceNumberProvider.setViceNumberStatus(
								ActivityFuHaoSetting.this, info.subphone, true);
						openOffSlipButton.setChecked(true);
					}
				} else if (type.equals("InterceptSms")) {
					if (turnedOn) {
						ViceNumberProvider.setViceNumberStatus(
								ActivityFuHaoSetting.this, info.subphone, true);
						openOffSlipButton.setChecked(true);
					}
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(ActivityFuHaoSetting.this, toastText);
				break;
			case 2: // 失败

				// On failure, the switch is set to the opposite of the request. For example, a
				// power-on attempt has arg1 1, so openOffSlipButton.setChecked(false) runs and the
				// toast reads "开机失败".
				toastText = "设置失败";
				if (type.equals("FuHao")) {
					if (turnedOn) {
						toastText = "开机失败";
					} else {
						toastText = "关机失败";
					}
					openOffSlipButton.setChecked(turnedOn ? false : true);
					// Row visibility here follows what the power switch reports as selected after
					// the revert, not turnedOn.
					if (openOffSlipButton.isSelected()) {
						item3.setVisibility(View.VISIBLE);
						item4.setVisibility(View.VISIBLE);
						line3.setVisibility(View.VISIBLE);
						line4.setVisibility(View.VISIBLE);
					} else {
						item3.setVisibility(View.GONE);
						item4.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
					}
				} else if (type.equals("CallRing")) {
					phoneSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("InterceptSms")) {
					smsSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallCtrl")) {
					fuhaoCallCtrl.setChecked(turnedOn ? false : true);
				}
				ToastUtil.showToastAtBottom(ActivityFuHaoSetting.this, toastText);
				break;
			// Cases 3, 4 and 100 revert the switch in the same way as case 2 but show only the
			// generic "设置失败" text. The server message a worker may place in msg.obj is not read by
			// this handler.
			case 3: // 请求权限失败
				if (type.equals("FuHao")) {
					openOffSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallRing")) {
					phoneSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("InterceptSms")) {
					smsSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallCtrl")) {
					fuhaoCallCtrl.setChecked(turnedOn ? false : true);
				}
				toastText = "设置失败";
				ToastUtil.showToastAtBottom(ActivityFuHaoSetting.this, toastText);
				break;
			case 4: // 参数错误
				if (type.equals("FuHao")) {
					openOffSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallRing")) {
					phoneSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("InterceptSms")) {
					smsSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallCtrl")) {
					fuhaoCallCtrl.setChecked(turnedOn ? false : true);
				}
				toastText = "设置失败";
				ToastUtil.showToastAtBottom(ActivityFuHaoSetting.this, toastText);
				break;
			case 100:
				if (type.equals("FuHao")) {
					openOffSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallRing")) {
					phoneSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("InterceptSms")) {
					smsSlipButton.setChecked(turnedOn ? false : true);
				} else if (type.equals("CallCtrl")) {
					fuhaoCallCtrl.setChecked(turnedOn ? false : true);
				}
				toastText = "设置失败";
				ToastUtil.showToastAtBottom(ActivityFuHaoSetting.this, toastText);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fuhao_setting);
		pool = Executors.newFixedThreadPool(3);
		initData();

		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Both "fuhao" and "info" extras are read from the launching intent. A missing "info" extra
	 * leaves info null, and the next line then throws.
	 */
	private void initData() {
		intent = getIntent();
		viceNumberInfo = (ViceNumberInfo) intent.getSerializableExtra("fuhao");

		info = (SubphoneInfo) intent.getSerializableExtra("info");
		call_id = Integer.valueOf(info.order);
	}

	private void initViews() {
		dialogFactory = new DialogFactory();
		dialogGuide = new DialogGuide(this);
		tv_titie = (TextView) findViewById(R.id.fuhao);
		tv_titie.setText("副号" + info.order + "设置");
		tv_offon_time = (TextView) findViewById(R.id.off_on_time);
		tv_open_off_text = (TextView) findViewById(R.id.open_off_text);
		tv_off_on_show = (TextView) findViewById(R.id.off_on_show);
		iv_back = (ImageButton) findViewById(R.id.image_back);
		layout_offo_time = findViewById(R.id.item2);
		layout_vice_name = findViewById(R.id.layout_vice_name);
		openOffSlipButton = (SlipButton) findViewById(R.id.item_switch1);
		phoneSlipButton = (SlipButton) findViewById(R.id.item_switch2);
		smsSlipButton = (SlipButton) findViewById(R.id.item_switch3);
		iv_back.setOnClickListener(this);
		layout_offo_time.setOnClickListener(this);
		layout_vice_name.setOnClickListener(this);
		item3 = (RelativeLayout) findViewById(R.id.item3);
		item4 = (RelativeLayout) findViewById(R.id.item4);
		line3 = findViewById(R.id.view03);
		line4 = findViewById(R.id.view04);

		// Each of the three listeners follows the same steps: with no network it shows the
		// no-network dialog and returns without any request. Otherwise it shows the overlay and
		// hands the new state to a worker.
		openOffSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			public void onChanged(boolean CheckState) {
				if (!NetUtil.checkNetStatus(ActivityFuHaoSetting.this)) {
					NetUtil.showNoNetDialog(ActivityFuHaoSetting.this);
					openOffSlipButton.setChecked(CheckState);
					return;
				}
				// The overlay text names the requested action; for example, CheckState true shows
				// "正在开机".
				dialogGuide.showFreeLoading(getWindowManager(), "正在"
						+ (CheckState ? "开机" : "关机"));
				pool.execute(new OpenOffOnThread(CheckState));
			}
		});
		phoneSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			public void onChanged(boolean CheckState) {
				if (!NetUtil.checkNetStatus(ActivityFuHaoSetting.this)) {
					NetUtil.showNoNetDialog(ActivityFuHaoSetting.this);
					phoneSlipButton.setChecked(CheckState);
					return;
				}
				dialogGuide.showFreeLoading(getWindowManager(), "正在"
						+ (CheckState ? "打开电话拦截" : "关闭电话拦截"));
				pool.execute(new PhoneOffOnThread(CheckState));
			}
		});
		smsSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			public void onChanged(boolean CheckState) {
				if (!NetUtil.checkNetStatus(ActivityFuHaoSetting.this)) {
					NetUtil.showNoNetDialog(ActivityFuHaoSetting.this);
					smsSlipButton.setChecked(CheckState);
					return;
				}
				dialogGuide.showFreeLoading(getWindowManager(), "正在"
						+ (CheckState ? "打开短信拦截" : "关闭短信拦截"));
				pool.execute(new SmsOffOnThread(CheckState));
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		if (info.state.startsWith("1")) {
			isOpenOff = false;
			phoneSlipButton.setChecked(false);
			smsSlipButton.setChecked(false);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		} else {
			isOpenOff = true;
			item3.setVisibility(View.VISIBLE);
			item4.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			if (info.state.startsWith("2")) {
				phoneSlipButton.setChecked(true);
				smsSlipButton.setChecked(false);
			} else if (info.state.startsWith("3")) {
				phoneSlipButton.setChecked(false);
				smsSlipButton.setChecked(true);
			} else if (info.state.startsWith("4")) {
				phoneSlipButton.setChecked(true);
				smsSlipButton.setChecked(true);
			}
		}
		// The power switch is set after row visibility, from isOpenOff chosen above.
		// super.onResume runs last, after the UI has been refreshed.
		openOffSlipButton.setChecked(isOpenOff);
		initTime();
		super.onResume();
	}

	/*
	 * 初始化定时的显示， 如果定时了的话，就显示定时的时间段，反之显示 关闭
	 */
	private void initTime() {
		// Times are shown as HH:MM when they are four characters long. For example, ontime "0830"
		// and offtime "2200" give "08:30-22:00"; values of any other length are shown unchanged.
		isOpenOffOnTime = (TextUtils.isEmpty(info.offtime) && TextUtils
				.isEmpty(info.ontime)) ? false : true;
		if (isOpenOffOnTime) {
			tv_off_on_show.setTextColor(Color.parseColor("#000000"));
			tv_off_on_show.setGravity(Gravity.BOTTOM);
			tv_open_off_text.setText("已开启");
			tv_open_off_text.setTextColor(Color.parseColor("#000000"));
			tv_offon_time.setVisibility(View.VISIBLE);
			String on = info.ontime;
			String off = info.offtime;
			if (info.ontime.length() == 4) {
				on = info.ontime.substring(0, 2) + ":"
						+ info.ontime.substring(2, 4);
			}
			if (info.offtime.length() == 4) {
				off = info.offtime.substring(0, 2) + ":"
						+ info.offtime.substring(2, 4);
			}
			tv_offon_time.setText(on + "-" + off);

		} else {
			tv_off_on_show.setTextColor(Color.parseColor("#6c6a6a"));
			tv_off_on_show.setGravity(Gravity.CENTER_VERTICAL);
			tv_open_off_text.setText("关闭");
			tv_open_off_text.setTextColor(Color.parseColor("#6c6a6a"));
			tv_offon_time.setVisibility(View.GONE);
		}
		// A type of "1" overrides the schedule display: the timing row is disabled and its text
		// replaced, whatever times are set.
		if (info.type.equals("1")) {
			layout_offo_time.setEnabled(false);
			tv_open_off_text.setText("实体副号无此功能");
			tv_offon_time.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		info = (SubphoneInfo) intent.getSerializableExtra("info");
		initTime();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			intent.setAction("com.change.sim.card");
			sendBroadcast(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			intent.setAction("com.change.sim.card");
			sendBroadcast(intent);
			break;
		// The timing screen receives both records, and this screen finishes, so it is not resumed
		// on return.
		case R.id.item2:
			intent = new Intent(ActivityFuHaoSetting.this,
					ActivityOnOffTimeSetting.class);
			intent.putExtra("fuhao", viceNumberInfo);
			intent.putExtra("info", info);
			startActivity(intent);
			finish();
			break;
		// This screen stays on the back stack, so onResume refreshes the switches on return using
		// the info object held here.
		case R.id.layout_vice_name:
			intent = new Intent(ActivityFuHaoSetting.this,
					ActivityModifyViceNumName.class);
			intent.putExtra("info", info);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	int i = 0;

	/**
	 * Sends the power on/off request for info.subphone with the requested state captured at
	 * construction.
	 */
	public class OpenOffOnThread extends Thread {
		boolean isChecked;

		public OpenOffOnThread(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void run() {
			// 获取副号权限
			String autchCode = SettingUtil
					.getAuthCode(ActivityFuHaoSetting.this);
			// With no stored auth code, the thread only starts a fetch. CheckHandler then repeats
			// the switch request on the pool, and its result is posted to handler.
			if (autchCode == null) {
				// 获取权限
				SubPhoneTool sub = new SubPhoneTool(ActivityFuHaoSetting.this,
						new CheckHandler(1));
				sub.getAuthCode();
				return;
			}

			// 设置副号开关机状态
			ESubphoneStatusTag tag = null;
			if (isChecked) {
				tag = ESubphoneStatusTag.subphone_state_on;
			} else {
				tag = ESubphoneStatusTag.subphone_state_off;
			}
			// The auth code is read again from SettingUtil here rather than reusing autchCode.
			RespResult onOffRespResult = GlobalDHTSDK.subphoneSwitch(
					SettingUtil.getAuthCode(ActivityFuHaoSetting.this),
					info.subphone, tag);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("type", "FuHao");
			msg.setData(data);
			msg.arg1 = isChecked ? 1 : 0;

			if (onOffRespResult != null) {
				// Result codes: "0000" means success, "1001" means the permission request failed,
				// "1002" means parameters are missing, and "9003"/"9004" cause the auth code to be
				// fetched again. Any other code posts 100 only when checkKey accepts it; otherwise
				// 2 is posted.
				if ("0000".equals(onOffRespResult.id)) { // 成功
					msg.what = 1;
					msg.obj = onOffRespResult.msg;
					handler.sendMessage(msg);
					// The requested power state is saved to the GuideProvider slot chosen by
					// call_id only after the success message has been posted.
					if (call_id == 1) {
						GuideProvider.saveFuhaoOpenOff1(
								ActivityFuHaoSetting.this, isChecked);
					} else if (call_id == 2) {
						GuideProvider.saveFuhaoOpenOff2(
								ActivityFuHaoSetting.this, isChecked);
					} else {
						GuideProvider.saveFuhaoOpenOff3(
								ActivityFuHaoSetting.this, isChecked);
					}

				} else if ("1001".equals(onOffRespResult.id)) { // 请求权限失败
					msg.what = 3;
					handler.sendMessage(msg);

				} else if ("1002".equals(onOffRespResult.id)) { // 参数不全
					msg.what = 4;
					handler.sendMessage(msg);

				} else if ("9003".equals(onOffRespResult.id)
						|| "9004".equals(onOffRespResult.id)) {
					// CheckHandler runs on the main thread, so no Looper is needed on this pool thread.
					SubPhoneTool sub = new SubPhoneTool(
							ActivityFuHaoSetting.this, new CheckHandler(1));
					sub.getAuthCode();
				} else {
					// 判断回调接口key值并显示
					if (CommonOpretion.getInstance().checkKey(onOffRespResult.id)) {
						msg.what = 100;
						msg.obj = onOffRespResult.msg;
						handler.sendMessage(msg);
					} else {
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Follows the same flow as OpenOffOnThread, but calls subphoneVirOnOff, tags messages
	 * "CallRing" and saves successes in the nocall slots. CheckHandler type 2 handles auth
	 * fetches.
	 */
	public class PhoneOffOnThread extends Thread {
		boolean isChecked;

		public PhoneOffOnThread(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void run() {
			// 获取副号权限
			String autchCode = SettingUtil
					.getAuthCode(ActivityFuHaoSetting.this);
			if (autchCode == null) {
				// 获取权限
				SubPhoneTool sub = new SubPhoneTool(ActivityFuHaoSetting.this,
						new CheckHandler(2));
				sub.getAuthCode();
				return;
			}
			// 设置副号电话拦截状态
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if (isChecked) {
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			RespResult respresult = GlobalDHTSDK.subphoneVirOnOff(
					SettingUtil.getAuthCode(ActivityFuHaoSetting.this),
					info.subphone, tag);
			// Message.obtain reuses a pooled Message instead of allocating one.
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("type", "CallRing");
			msg.setData(data);
			msg.arg1 = isChecked ? 1 : 0;
			// When the result is null, this thread posts 2.
			if (respresult != null) {
				msg.obj = respresult.msg;
				if (respresult.id.equals("0000")) { // 成功
					msg.what = 1;
					handler.sendMessage(msg);
					if (call_id == 1) {
						GuideProvider.saveFuhaoNocall1(
								ActivityFuHaoSetting.this, isChecked);
					} else if (call_id == 2) {
						GuideProvider.saveFuhaoNocall2(
								ActivityFuHaoSetting.this, isChecked);
					} else {
						GuideProvider.saveFuhaoNocall3(
								ActivityFuHaoSetting.this, isChecked);
					}

				} else if ("1001".equals(respresult.id)) { // 请求权限失败
					msg.what = 3;
					handler.sendMessage(msg);
				} else if ("1002".equals(respresult.id)) { // 参数不全
					msg.what = 4;
					handler.sendMessage(msg);

				} else if ("9003".equals(respresult.id)
						|| "9004".equals(respresult.id)) {
					SubPhoneTool sub = new SubPhoneTool(
							ActivityFuHaoSetting.this, new CheckHandler(2));
					sub.getAuthCode();
				} else {
					// 判断回调接口key值并显示
					if (CommonOpretion.getInstance().checkKey(respresult.id)) {
						// The obj text set in this branch and the ones below is not read by
						// handler, which builds its own toast text.
						msg.obj = "设置失败";
						msg.what = 100;
						handler.sendMessage(msg);

					} else {
						msg.obj = "设置失败";
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.obj = "设置失败";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Follows the same flow as PhoneOffOnThread for SMS interception. It tags messages
	 * "InterceptSms", and a 1001 code posts what 2, so the user sees the ordinary failure toast
	 * instead of the case 3 path.
	 */
	public class SmsOffOnThread extends Thread {
		boolean isChecked;

		public SmsOffOnThread(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void run() {
			// 获取副号权限
			String autchCode = SettingUtil
					.getAuthCode(ActivityFuHaoSetting.this);
			if (autchCode == null) {
				// 获取权限
				SubPhoneTool sub = new SubPhoneTool(ActivityFuHaoSetting.this,
						new CheckHandler(3));
				sub.getAuthCode();
				return;
			}
			// 设置副号短信拦截状态
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if (isChecked) {
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			RespResult respresult = GlobalDHTSDK.subphoneMsgOnOff(
					SettingUtil.getAuthCode(ActivityFuHaoSetting.this),
					info.subphone, tag);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("type", "InterceptSms");
			msg.setData(data);
			msg.arg1 = isChecked ? 1 : 0;
			if (respresult != null) {
				msg.obj = respresult.msg;
				if (respresult.id.equals("0000")) { // 成功
					// Here the GuideProvider slot is written before the success message is posted.
					if (call_id == 1) {
						GuideProvider.saveFuhaoNoSms1(
								ActivityFuHaoSetting.this, isChecked);
					} else if (call_id == 2) {
						GuideProvider.saveFuhaoNoSms2(
								ActivityFuHaoSetting.this, isChecked);
					} else {
						GuideProvider.saveFuhaoNoSms3(
								ActivityFuHaoSetting.this, isChecked);
					}
					msg.what = 1;
					handler.sendMessage(msg);
				} else if (respresult.id.equals("1001")) { // 请求权限失败
					msg.what = 2;
					handler.sendMessage(msg);
				} else if ("1002".equals(respresult.id)) { // 参数不全
					msg.what = 4;
					handler.sendMessage(msg);

				} else if ("9003".equals(respresult.id)
						|| "9004".equals(respresult.id)) {
					SubPhoneTool sub = new SubPhoneTool(
							ActivityFuHaoSetting.this, new CheckHandler(3));
					sub.getAuthCode();
				} else {
					// 判断回调接口key值并显示
					if (CommonOpretion.getInstance().checkKey(respresult.id)) {
						msg.what = 100;
						msg.obj = "设置失败";
						handler.sendMessage(msg);
					} else {
						msg.obj = "设置失败";
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.obj = "设置失败";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sends the incoming-call-reminder request via subphoneCallReminder with type "CallCtrl". A
	 * success is not saved to GuideProvider. An unlisted code that checkKey rejects posts no
	 * message.
	 */
	public class CallCtrlThread extends Thread {
		boolean isChecked;

		public CallCtrlThread(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void run() {
			// 获取副号权限
			String autchCode = SettingUtil
					.getAuthCode(ActivityFuHaoSetting.this);
			if (autchCode == null) {
				// 获取权限
				SubPhoneTool sub = new SubPhoneTool(ActivityFuHaoSetting.this,
						new CheckHandler(4));
				sub.getAuthCode();
				return;
			}
			// 设置副号来电提醒状态
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if (isChecked) {
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			RespResult respresult = GlobalDHTSDK.subphoneCallReminder(
					SettingUtil.getAuthCode(ActivityFuHaoSetting.this),
					info.subphone, tag);
			android.os.Message msg = android.os.Message.obtain();
			Bundle data = new Bundle();
			data.putString("type", "CallCtrl");
			msg.setData(data);
			msg.arg1 = isChecked ? 1 : 0;

			if (respresult != null) {
				msg.obj = respresult.msg;
				if (respresult.id.equals("0000")) { // 成功
					msg.what = 1;
					handler.sendMessage(msg);
				} else if (respresult.id.equals("1001")) { // 请求权限失败
					msg.what = 2;
					handler.sendMessage(msg);
				} else if ("1002".equals(respresult.id)) { // 参数不全
					msg.what = 4;
					handler.sendMessage(msg);

				} else if ("9003".equals(respresult.id)
						|| "9004".equals(respresult.id)) {
					// Looper.prepare gives this pool thread its own message queue. Looper.loop
					// then blocks inside run until that looper quits, so the pool thread stays
					// busy meanwhile.
					Looper.prepare();
					SubPhoneTool sub = new SubPhoneTool(
							ActivityFuHaoSetting.this, new CheckHandler(4));
					sub.getAuthCode();
					Looper.loop();
				} else {
					// 判断回调接口key值并显示
					if (CommonOpretion.getInstance().checkKey(respresult.id)) {
						msg.what = 100;
						msg.obj = "设置失败";
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.obj = "设置失败";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even when the handler is
	 * built on a pool thread. requestType is 1 for power, 2 for call interception, 3 for SMS
	 * interception and 4 for call reminder. Any other value matches no branch.
	 */
	public class CheckHandler extends Handler {
		int requestType;
		boolean isChecked;

		/**
		 * isChecked is captured from the switch's isSelected at construction, before the auth
		 * fetch. A later 1001 result repeats the request with this captured value.
		 */
		public CheckHandler(int requestType) {
			super(Looper.getMainLooper());
			this.requestType = requestType;
			if (requestType == 1) {
				isChecked = openOffSlipButton.isSelected();
			} else if (requestType == 2) {
				isChecked = phoneSlipButton.isSelected();
			} else if (requestType == 3) {
				isChecked = smsSlipButton.isSelected();
			} else if (requestType == 4) {
				isChecked = fuhaoCallCtrl.isSelected();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (loadingProgressBarView != null && loadingProgressBarView.isShow()) {
				loadingProgressBarView.dismiss();
			}
			switch (msg.what) {
			// After the auth code is obtained, the request is repeated on the pool with the
			// captured state, and its result is posted to handler.
			case 1001:// 成功
				msg.obj.toString();
				if (requestType == 1) {
					pool.execute(new OpenOffOnThread(isChecked));
				} else if (requestType == 2) {
					pool.execute(new PhoneOffOnThread(isChecked));
				} else if (requestType == 3) {
					pool.execute(new SmsOffOnThread(isChecked));
				} else if (requestType == 4) {
					pool.execute(new CallCtrlThread(isChecked));
				}
				break;
			case 1002:// 失败提示
				// On 1002, the switch is inverted from what it reports as selected, and a
				// single-button dialog shows the "msg" string from the message data.
				if (requestType == 1) {
					openOffSlipButton
							.setChecked(openOffSlipButton.isSelected() ? false
									: true);
				} else if (requestType == 2) {
					phoneSlipButton
							.setChecked(phoneSlipButton.isSelected() ? false
									: true);
				} else if (requestType == 3) {
					smsSlipButton.setChecked(smsSlipButton.isSelected() ? false
							: true);
				} else if (requestType == 4) {
					fuhaoCallCtrl.setChecked(fuhaoCallCtrl.isSelected() ? false
							: true);
				}
				String msgInfo = msg.getData().getString("msg");
				dialogFactory.getDialog(ActivityFuHaoSetting.this, "提示",
						msgInfo, "我知道了", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialogFactory.dismissDialog();
							}
						});

				break;
			case 1003:// 失败，提示重试
				if (loadingProgressBarView != null) {
					loadingProgressBarView.dismiss();
				}
				// On 1003, the switch is reverted in the same way before the retry dialog is
				// offered.
				if (requestType == 1) {
					openOffSlipButton
							.setChecked(openOffSlipButton.isSelected() ? false
									: true);
				} else if (requestType == 2) {
					phoneSlipButton
							.setChecked(phoneSlipButton.isSelected() ? false
									: true);
				} else if (requestType == 3) {
					smsSlipButton.setChecked(smsSlipButton.isSelected() ? false
							: true);
				} else if (requestType == 4) {
					fuhaoCallCtrl.setChecked(fuhaoCallCtrl.isSelected() ? false
							: true);
				}
				// ECOPTools.ECOPcounts limits the retry dialog to two offers. Each retry
				// increases it, and only Cancel resets it to 0, so after two retries the dialog is
				// not shown until Cancel has been chosen.
				if (ECOPTools.ECOPcounts < 2) {
					String msgContent = msg.getData().getString("msg");
					dialogFactory.getDialog(ActivityFuHaoSetting.this, "提示",
							msgContent, "再试一次", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialogFactory.dismissDialog();
									// Retry requests the opposite of what the switch now reports
									// as selected. For example, if isSelected is false,
									// OpenOffOnThread(true) runs with the overlay text "正在开机".
									if (requestType == 1) {
										dialogGuide.showFreeLoading(getWindowManager(),
												"正在"
														+ (openOffSlipButton
																.isSelected() ? "关机"
																: "开机"));
										pool.execute(new OpenOffOnThread(
												openOffSlipButton.isSelected() ? false
														: true));
									} else if (requestType == 2) {
										dialogGuide.showFreeLoading(getWindowManager(),
												"正在"
														+ (phoneSlipButton
																.isSelected() ? "关闭电话拦截"
																: "打开电话拦截"));
										pool.execute(new PhoneOffOnThread(
												phoneSlipButton.isSelected() ? false
														: true));
									} else if (requestType == 3) {
										dialogGuide.showFreeLoading(getWindowManager(),
												"正在"
														+ (smsSlipButton
																.isSelected() ? "关闭短信拦截"
																: "打开短信拦截"));
										pool.execute(new SmsOffOnThread(
												smsSlipButton.isSelected() ? false
														: true));
									} else {
										dialogGuide.showFreeLoading(getWindowManager(),
												"正在"
														+ (fuhaoCallCtrl
																.isSelected() ? "关闭副号来电提醒"
																: "开启副号来电提醒"));
										pool.execute(new SmsOffOnThread(
												fuhaoCallCtrl.isSelected() ? false
														: true));
									}
									// The counter is incremented after the request has been
									// submitted, so the second retry offer is still shown while
									// the counter is 1.
									ECOPTools.ECOPcounts++;

								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialogFactory.dismissDialog();
									// Cancel closes the dialog and resets the counter, so the
									// retry dialog can be offered again on the next failure.
									ECOPTools.ECOPcounts = 0;
								}
							});
				}

				break;
			}

		}

	}

}
