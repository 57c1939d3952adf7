/*
 * Shows up to three candidate secondary numbers in a selectable list, each offer held for a
 * ten-minute countdown, and submits an application for the one the user picks. On start,
 * getViceData either reuses a cached "timestamp;n1,n2,n3" string still under ten minutes old, or
 * starts a background fetch whose result arrives in getNumberHandler. showList then renders the
 * numbers, re-saves the cache and restarts the countdown. Confirming a pick goes through
 * showConfirmDialog, whose background apply thread reports to applyNumberHandler; success clears
 * the cache and broadcasts an update. The cache string and the "IsFinish" preference are shared
 * between the countdown and the cache check.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.LvAdapter;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.ListViewRun;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.UtilDate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 免费体验页面
 */

public class FreeExperienceActivity extends BaseActivity {
	/**
	 * Custom list of candidate numbers; its visibility is swapped with layout_no_vicenumber
	 * whenever a fetch or apply fails.
	 */
	private ListViewRun lv_number = null;

	private Button btn_more_try = null;

	private Button btn_applyBySms = null;

	private RelativeLayout layout_no_vicenumber = null;

	private ScrollView layout_number = null;

	/**
	 * Mirrors the agreement checkbox through onCheckChangeListener; confirm_apply only proceeds
	 * while it is true.
	 */
	private boolean isCheckSA = true; // 标记服务协议是否选中

	private DialogGuide loadingDialog = null;

	private DialogFactory dialogConfig = null;

	private SharedPreferences.Editor mEditor;

	private SharedPreferences mPreferences;

	private String locationname;

	private String locationid;

	private String province;

	private String selectinfo;

	/**
	 * Origin screen read from the intent extras; "ActivityAcrossCities" switches fetching, retry
	 * and dialogs to the city-change flow, and "yaoyiyao" only adds an analytics event on success.
	 */
	private String from = "";

	private CheckBox SACheckBox;

	private TextView mGuoQiTips;

	private TextView tvServiceAgreement;

	private TitleBar mTitleBar;

	private Button confirm_apply;

	private Button try_again;

	private TextView location_name;

	private TextView check_number;

	private RelativeLayout layout_timer;

	private TextView guoqi_tip;

	/**
	 * Holds the parts of the "YKDH"-separated location string: index 0 province, 1 display name, 2
	 * id passed to the across-city fetch.
	 */
	private String[] split;

	/**
	 * Number the user last selected; it is the value applied for, stored on success and handed to
	 * GlobalData.
	 */
	private String mPhoneNum = null;

	private CountDownTimer mCountDownTimer;

	/**
	 * Countdown length in milliseconds (600000 = 10 minutes), reduced by mIntervalTime when a
	 * cached offer is resumed.
	 */
	private long mTime = 600000;

	private boolean isTimerFinish = false;

	/**
	 * Milliseconds already elapsed on the current offer; -1 means unset, in which case
	 * countDownTimer keeps mTime unchanged.
	 */
	private long mIntervalTime = -1;

	/**
	 * Tick counter that lets onTick reset the views on the first tick only.
	 */
	private long timewhat = 0;

	private TextView tv_no_vicenumber;

	private LvAdapter lvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first routes to the screen chosen by FreeExperienceUtil.gotoMain for the current
		// origin, then the default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FreeExperienceUtil.gotoMain(from, this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A running CountDownTimer keeps posting ticks that touch this activity's views, so it is
		// cancelled before the activity goes away.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		// The order matters: initBase sets the content view and creates the dialogs that
		// initView's lookups and later calls rely on. initViewData then opens the preferences that
		// getSavedViceNumber needs before any fetch starts.
		initBase();
		initView();
		initViewData();
		initListener();

		// With no network, nothing is fetched and only the no-network prompt is shown;
		// btn_more_try and try_again check again and call getViceData later.
		if (!NetUtil.checkNetStatus(this)) {
			FreeExperienceUtil.showNoNetWork(this, true);
		} else {
			getViceData();
		}
	}

	private void getViceData() {
		// The timer row stays hidden until either the cached numbers or a fresh list is shown.
		layout_timer.setVisibility(View.INVISIBLE);
		// 进度框提示
		if (loadingDialog != null && loadingDialog.isShow()) {
			// Any loading dialog already showing is closed before a new one is shown, so a
			// repeated fetch does not stack spinners.
			loadingDialog.dismiss();
		}
		loadingDialog.showFreeLoading(getWindowManager(), "正在获取副号...");

		// 优先显示缓存中的副号
		String info = getSavedViceNumber();
		// A null result means there is no usable cache (missing, malformed or at least ten minutes
		// old), so the numbers must come from the network.
		if (info == null) {
			String authCode = SettingUtil.getAuthCode(this);
			if (authCode != null) {
				// In the city-change flow, the location comes from the intent's selectinfo if
				// present, otherwise from the stored opened-location string; its third part is the
				// location id sent with the request.
				if (from.equals("ActivityAcrossCities")) {
					// 攻略里面切换城市后，获取副号的位置做处理
					if (selectinfo == null) {
						split = GuideProvider.getOpenLOCInfo(this).split("YKDH");
					} else {
						split = selectinfo.split("YKDH");
					}
					province = split[0];
					locationname = split[1];
					locationid = split[2];
					FreeExperienceUtil util = new FreeExperienceUtil();
					util.startAcrossCityThread(getNumberHandler, authCode,
							locationid);
				} else {
					// 启动摇一摇 获取用户的位置信息 然后去获取虚拟的副号
					FreeExperienceUtil util = new FreeExperienceUtil();
					// Any other origin uses the shake-style fetch in "standard" mode; its result
					// also arrives in getNumberHandler.
					util.startYaoYiYaoThread(getNumberHandler, authCode, from,
							"standard");
				}
			} else {
				// 没有拿到auth_code
				getNumberHandler.sendEmptyMessage(1003);
			}
		} else {
			// 缓存中有副号
			if (loadingDialog != null) {
				// The cached path returns synchronously, so the spinner shown above is closed
				// straight away.
				loadingDialog.dismiss();
			}
			// The cache holds the numbers comma-joined, exactly as showList wrote them.
			String[] number = info.split(",");
			FreeExperienceUtil.showMiddleNumber(true, lv_number,
					layout_no_vicenumber);
			layout_timer.setVisibility(View.VISIBLE);
			// 设置adapter数据
			lvAdapter.setmLNumber(number);
			// Simulating a click on row 0 goes through onItemClickListener, so the first number
			// becomes mPhoneNum and the confirm button is enabled without user input.
			lvAdapter.setIsenable(true);
			lvAdapter.notifyDataSetChanged();
			// 默认选中第一个
			lv_number.performItemClick(lvAdapter.getView(0, null, null), 0,
					lvAdapter.getItemId(0));
		}
	}

	/**
	 * 获取缓存中的副号数据 返回null表示从网络上获取
	 * 
	 * @return
	 */
	protected String getSavedViceNumber() {
		// Expects the cache in the form showList writes, "<save time>;<numbers>"; an empty string,
		// as written after success or retry, counts as no cache.
		String s = null;
		String info = GuideProvider.getNormalViceInfo(this);
		if (info != null && !info.equals("")) {
			String[] strs = info.split(";");
			if (strs.length == 2) {
				// 本地有保存的副号时 判断是否过期
				long now = UtilDate.getCurrentDate();
				// The save time is compared with UtilDate.getCurrentDate in the same millisecond
				// units as the countdown.
				long saveTime = Long.parseLong(strs[0]);
				// 没过期获取缓存中副号 过期返回s=null 从网络获取
				if (mPreferences.getBoolean("IsFinish", false)) {
					// If the previous countdown already reached its finish, the elapsed time is
					// taken as 0, so a resumed timer would get the full 600000 ms.
					mIntervalTime = 0;
				} else {
					mIntervalTime = now - saveTime;
				}
				// Elapsed time is cut down to whole minutes. For example, 4 minutes 30 seconds
				// (270000 ms) gives 4, which is under 10, so the cache is reused and
				// countDownTimer sets mTime = 600000 - 270000 = 330000. At 9 minutes 59 seconds, 9
				// still passes.
				if ((now - saveTime) / 1000 / 60 < 10) {
					countDownTimer();
					mCountDownTimer.start();
					// The saved place name is shortened for display: "省" becomes a space and "市"
					// is removed.
					String locationName = mPreferences.getString(
							"locationName", "").replace("省", " ");
					locationName = locationName.replace("市", "");
					location_name.setText(locationName);
					// Only the comma-separated number part is returned; the timestamp stays in the
					// cache.
					s = strs[1];
				}
			}
		}
		return s;
	}

	protected void showList(ArrayList<String> link) {
		// 联网获取副号后的界面显示
		String[] number = new String[3];
		for (int i = 0; i < link.size(); i++) {
			if (i == 3)
				break;
			number[i] = link.get(i);
		}
		layout_timer.setVisibility(View.VISIBLE);
		// 设置adapter数据
		lvAdapter.setmLNumber(number);
		lvAdapter.setIsenable(true);
		lvAdapter.notifyDataSetChanged();
		// The adapter is attached again so the list picks up the new array.
		lv_number.setAdapter(lvAdapter);
		// 默认选中第一个
		lv_number.performItemClick(lvAdapter.getView(0, null, null), 0,
				lvAdapter.getItemId(0));
		// A fresh list starts a full ten-minute countdown, because mIntervalTime 0 makes
		// countDownTimer use 600000.
		mIntervalTime = 0;
		countDownTimer();
		mCountDownTimer.start();
		StringBuffer numbers = new StringBuffer("");
		for (String Number : number) {
			numbers.append("," + Number);
		}
		// The loop prefixes each number with a comma, so the first comma is removed: ",a,b,c"
		// becomes "a,b,c".
		String vice = numbers.toString().replaceFirst(",", "");
		long now = UtilDate.getCurrentDate();
		// Writes the "<now>;<numbers>" string that getSavedViceNumber parses on the next visit, so
		// the same offer survives leaving and returning within ten minutes.
		GuideProvider.saveNormalViceInfo(this, now + ";" + vice);
	}

	private void initListener() {
		confirm_apply.setOnClickListener(clickListener);

		try_again.setOnClickListener(clickListener);

		btn_more_try.setOnClickListener(clickListener);

		btn_applyBySms.setOnClickListener(clickListener);

		// The title bar uses the shared listener; its left-button id is handled in clickListener.
		mTitleBar.setOnClickListener(clickListener);

		SACheckBox.setOnCheckedChangeListener(onCheckChangeListener);
	}

	/**
	 * 发送短信 申请副号
	 */
	private void sendSms() {
		// The spinner is shown before sending and closed only on failure; on success the info
		// dialog takes its place.
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		// ContactOperate.sendSms returns false when the SMS cannot be sent, and the user then only
		// gets a toast.
		if (!ContactOperate.sendSms(FreeExperienceActivity.this, "12583",
				"KTYKDH")) {
			loadingDialog.dismiss();
			Toast.makeText(FreeExperienceActivity.this, "发送短信失败",
					Toast.LENGTH_SHORT).show();
		} else {
			if (dialogConfig != null) {
				dialogConfig.dismissDialog();
			}
			String str = "已为您发送办理短信到12583，请根据短信提示进行操作。";
			dialogConfig.getDialog(this, "温馨提示", str, "我知道了",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Acknowledging closes this screen, then hands the origin to
							// ContactOperate.ECOPToSMS.
							finish();
							ContactOperate.ECOPToSMS(
									FreeExperienceActivity.this, from);
						}
					});
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200410");
			MobclickAgent.onEvent(FreeExperienceActivity.this, "1200410");
			// The tapped row becomes the number to apply for, and the adapter marks its radio
			// button so only that row is checked.
			mPhoneNum = (String) lvAdapter.getItem(position);// 获取选中项用户真实点击的item项
			lvAdapter.setRadioCheck(position);
			// The confirm button starts disabled and greyed in initViewData; the first selection
			// makes it usable with full white text.
			confirm_apply.setEnabled(true);
			confirm_apply.setTextColor(Color.parseColor("#ffffff"));
			confirm_apply.setBackgroundResource(R.drawable.selector_batch_button_3);
		}
	};

	private Handler applyNumberHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			// 隐藏进度框
			if (loadingDialog != null && loadingDialog.isShow()) {
				// Each reply from the apply thread first closes the "applying" spinner.
				loadingDialog.dismiss();
			}

			switch (message.what) {

			case 0:
				// what 0 means the apply thread got a reply; the bundle carries a result code and
				// a message to show.
				String msg = message.getData().getString("content");
				String code = message.getData().getString("code");

				if (code.equals("0000")) {
					// 申请副号成功
					showApplySuccedDialog();
					// After a successful application the countdown is stopped so the expiry UI
					// does not appear behind the success dialog.
					if (mCountDownTimer != null)
						mCountDownTimer.cancel();
				} else if (code.equals("1001") || code.equals("1004")
						|| code.equals("1005") || code.equals("1006")
						|| code.equals("1022") || code.equals("2031")
						|| code.equals("3002")) {
					// For this group of codes, the server message is shown and the only button
					// leaves through gotoMain.
					dialogConfig.getDialog(FreeExperienceActivity.this, "提示",
							msg, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									FreeExperienceUtil.gotoMain(from,
											FreeExperienceActivity.this);
								}
							});
				} else if (code.equals("1003") || code.equals("1007")) {
					// For codes 1003 and 1007, "cancel" leaves the screen, and "confirm" clears
					// the cache and fetches again. Clearing is required, or getSavedViceNumber
					// would return the same stale numbers.
					dialogConfig
							.getDialog(
									FreeExperienceActivity.this,
									"提示",
									"该号码已被选走，是否查看其它号码？",
									"取消",
									"确定",
									new View.OnClickListener() {
										public void onClick(View v) {
											dialogConfig.dismissDialog();
											FreeExperienceUtil.gotoMain(from,
													FreeExperienceActivity.this);
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogConfig.dismissDialog();
											GuideProvider
													.saveNormalViceInfo(
															FreeExperienceActivity.this,
															"");
											getViceData();
										}
									});
				} else if (code.equals("1002")) {
					// For code 1002, the single button clears the cache and fetches a new set of
					// numbers.
					dialogConfig.getDialog(FreeExperienceActivity.this, "提示",
							msg, "申请新号码", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									GuideProvider
											.saveNormalViceInfo(
													FreeExperienceActivity.this,
													"");
									getViceData();
								}
							});
				} else {
					// Any other code replaces the list with the server's message.
					layout_no_vicenumber.setVisibility(View.VISIBLE);
					lv_number.setVisibility(View.INVISIBLE);
					tv_no_vicenumber.setText(msg);
				}
				break;
			// 申请副号出错
			case 1:
				// what 1 means the apply request itself failed; the list and timer give way to a
				// fixed error text.
				layout_timer.setVisibility(View.INVISIBLE);
				layout_no_vicenumber.setVisibility(View.VISIBLE);
				lv_number.setVisibility(View.INVISIBLE);
				tv_no_vicenumber
						.setText("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			default:
				break;
			}
		}

	};

	// 处理摇一摇的返回信息
	public Handler getNumberHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every fetch result first closes the "getting number" spinner opened in getViceData.
			if (loadingDialog != null && loadingDialog.isShow())
				loadingDialog.dismiss();
			switch (msg.what) {
			case 0: // 0为成功
				final String locationName = msg.getData().getString(
						"locationName");
				String message = msg.getData().getString("content");
				String resultCode = msg.getData().getString("code");
				// "0000" means the list bundle holds the fetched numbers.
				if (resultCode.equals("0000")) {
					if (from.equals("yaoyiyao")) {
						BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1333425");
						MobclickAgent.onEvent(FreeExperienceActivity.this, "1333425");
					}
					layout_no_vicenumber.setVisibility(View.INVISIBLE);
					lv_number.setVisibility(View.VISIBLE);
					// 设置adapter数据
					for (String key : lvAdapter.states.keySet()) {
						// Radio states left from an earlier list are cleared so no stale row stays
						// checked.
						lvAdapter.states.put(key, false);
					}
					ArrayList<String> list = msg.getData().getStringArrayList(
							"list");
					// The place name is shortened the same way as in getSavedViceNumber, "省" to a
					// space and "市" removed.
					String location = locationName.replace("省", " ");
					location_name.setText(location.replace("市", ""));
					if (from.equals("ActivityAcrossCities")) {
						// Records whether these numbers came from the city-change flow, according
						// to the origin.
						GuideProvider.saveIsFromOpenLOC(
								FreeExperienceActivity.this, true);
					} else {
						GuideProvider.saveIsFromOpenLOC(
								FreeExperienceActivity.this, false);
					}
					// showList renders the numbers, starts the countdown and writes the cache.
					showList(list);
				} else if (resultCode.equals("1003")
						|| resultCode.equals("1023")) {
					BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200414");
					MobclickAgent.onEvent(FreeExperienceActivity.this, "1200414");
					// For codes 1003 and 1023 in the city-change flow, the user may leave or go
					// back to AcrossCitiesActivity to pick another place.
					if (from.equals("ActivityAcrossCities")) {
						dialogConfig.getDialog(FreeExperienceActivity.this,
								"提示", message, "我知道了", "换个地方",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200420");
										MobclickAgent.onEvent(FreeExperienceActivity.this, "1200420");
										dialogConfig.dismissDialog();
										FreeExperienceUtil.gotoMain(from,
												FreeExperienceActivity.this);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200419");
										MobclickAgent.onEvent(FreeExperienceActivity.this, "1200419");
										dialogConfig.dismissDialog();
										Intent intent = new Intent(
												FreeExperienceActivity.this,
												AcrossCitiesActivity.class);
										startActivity(intent);
										finish();
									}
								});
					} else {
						// Other origins restart the shake screen in "standard" mode and close this
						// one.
						Intent intent = new Intent(FreeExperienceActivity.this,
								YaoYiYaoActivity.class);
						Bundle b = new Bundle();
						b.putString("come", "standard");
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}
				} else if (resultCode.equals("1001")
						|| resultCode.equals("1002")
						|| resultCode.equals("1004")
						|| resultCode.equals("1005")
						|| resultCode.equals("1020")) {
					// For this group of codes, the message is shown and acknowledging leaves
					// through gotoMain.
					dialogConfig.getDialog(FreeExperienceActivity.this, "提示",
							message, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfig.dismissDialog();
									FreeExperienceUtil.gotoMain(from,
											FreeExperienceActivity.this);
								}
							});
				} else if (resultCode.equals("9004") || resultCode.equals("9003")) {
					// Codes 9003 and 9004 get the same treatment as the final else: the message
					// replaces the list.
					layout_no_vicenumber.setVisibility(View.VISIBLE);
					lv_number.setVisibility(View.INVISIBLE);
					tv_no_vicenumber.setText(message);
				} else {
					layout_no_vicenumber.setVisibility(View.VISIBLE);
					lv_number.setVisibility(View.INVISIBLE);
					tv_no_vicenumber.setText(message);
				}
				break;
			// 没有拿到auth_code
			case 1003:
				// Reached from getViceData when SettingUtil.getAuthCode returned null, so no
				// request was started.
				layout_no_vicenumber.setVisibility(View.VISIBLE);
				lv_number.setVisibility(View.INVISIBLE);
				tv_no_vicenumber
						.setText("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			case 1:
				// what 1 from the fetch thread means the request failed, and it shows the same
				// fixed text.
				layout_no_vicenumber.setVisibility(View.VISIBLE);
				lv_number.setVisibility(View.INVISIBLE);
				tv_no_vicenumber
						.setText("糟糕，您提交的申请被外星人劫持了。发短信给12583也能办，还不收短信费哦~");
				break;
			default:
				break;
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only updates the flag; the check happens when confirm_apply is clicked.
			isCheckSA = isChecked;
		}
	};

	public void showApplySuccedDialog() {
		BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1333420");
		MobclickAgent.onEvent(FreeExperienceActivity.this, "1333420");
		//清除缓存中保存的副号 防止申请成功后记录中依旧存在
		GuideProvider.saveNormalViceInfo(FreeExperienceActivity.this, "");
		
		//存储申请成功记录
		ViceNumberProvider.insertDeailingViceNumber(FreeExperienceActivity.this, mPhoneNum);
		String txt = "申请提交成功，您的副号正在办理中";
		// Both buttons open MainActivity with CLEAR_TOP|SINGLE_TOP|NEW_TASK. The first also passes
		// mPhoneNum through GlobalData and does not finish this activity; the second finishes it.
		dialogConfig.getTwoButtonDialog(this, "提示", txt, "去看看", "我知道了",
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1333422");
						MobclickAgent.onEvent(FreeExperienceActivity.this, "1333422");
						dialogConfig.dismissDialog();
						Intent intent = new Intent();
						intent.setClass(FreeExperienceActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						GlobalData.setShowNumber(mPhoneNum);
						startActivity(intent);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1333421");
						MobclickAgent.onEvent(FreeExperienceActivity.this, "1333421");
						dialogConfig.dismissDialog();
						Intent intent = new Intent();
						intent.setClass(FreeExperienceActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});
		// The update broadcast is sent as soon as the dialog is shown, whichever button is pressed
		// later.
		Intent intent = new Intent();
		intent.setAction("ACTION_UPDATE_VICE");
		sendBroadcast(intent);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:
				BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1333424");
				MobclickAgent.onEvent(FreeExperienceActivity.this, "1333424");
				FreeExperienceUtil.gotoMain(from, FreeExperienceActivity.this);
				break;

			// 多试几次
			case R.id.btn_more_try:
				// "More tries" re-runs getViceData, which still prefers an unexpired cache over a
				// new fetch.
				if (!NetUtil.checkNetStatus(FreeExperienceActivity.this)) {
					FreeExperienceUtil.showNoNetWork(FreeExperienceActivity.this,
							false);
				} else {
					getViceData();
				}
				break;

			// 发短信申请副号
			case R.id.btn_applyBySms:
				sendSms();
				break;

			// 确认申请副号按钮
			case R.id.confirm_apply:
				BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200412");
				MobclickAgent.onEvent(FreeExperienceActivity.this, "1200412");
				if (!TextUtils.isEmpty(from)
						&& from.equals("ActivityAcrossCities")) {
					BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200421");
					MobclickAgent.onEvent(FreeExperienceActivity.this, "1200421");
				}

				// With the agreement unchecked, only a toast appears and nothing is submitted.
				if (!isCheckSA) {
					showToast("对不起，您还没有同意《中国移动和多号服务协议》");
				} else {
					// Each row's radio button is checked and the last checked one overwrites
					// mPhoneNum; if none is checked, the value from the last item click stays.
					int j = lv_number.getCount();
					for (int i = 0; i < j; i++) {
						RadioButton rdoBtn = (RadioButton) lv_number
								.getChildAt(i).findViewById(R.id.radio_btn);
						if (rdoBtn.isChecked()) {
							mPhoneNum = (String) lvAdapter.getItem(i);
						}
					}
					// The confirm dialog opens only when some number has been chosen.
					if (!TextUtils.isEmpty(mPhoneNum))
						showConfirmDialog(mPhoneNum);
				}

				break;

			// 再试一次按钮
			case R.id.try_again:
				if (!NetUtil.checkNetStatus(FreeExperienceActivity.this)) {
					FreeExperienceUtil.showNoNetWork(FreeExperienceActivity.this,
							false);
				} else {
					BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200411");
					MobclickAgent.onEvent(FreeExperienceActivity.this, "1200411");
					// In the city-change flow, retrying returns to AcrossCitiesActivity instead of
					// fetching here.
					if (from.equals("ActivityAcrossCities")) {
						BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200423");
						MobclickAgent.onEvent(FreeExperienceActivity.this, "1200423");
						if (loadingDialog != null && loadingDialog.isShow())
							loadingDialog.dismiss();
						Intent intent = new Intent(FreeExperienceActivity.this,
								AcrossCitiesActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Otherwise the cache is cleared and the timer reset to a full 600000 ms
						// with no elapsed time, so getViceData is forced to fetch a new set.
						GuideProvider
								.saveNormalViceInfo(
										FreeExperienceActivity.this, "");
						mTime = 600000;
						mIntervalTime = 0;
						getViceData();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private void showConfirmDialog(final String number) {

		dialogConfig.getTwoButtonDialog(FreeExperienceActivity.this, "申请副号",
				"确定申请" + number + "为副号？", "确定", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200413");
						MobclickAgent.onEvent(FreeExperienceActivity.this, "1200413");
						if (!TextUtils.isEmpty(from)
								&& from.equals("ActivityAcrossCities")) {
							BuriedPoint.getInstance().onEventForAnalyze(FreeExperienceActivity.this, "1200422");
							MobclickAgent.onEvent(FreeExperienceActivity.this, "1200422");
						}
						dialogConfig.dismissDialog();
						// The ECOPTools counter is set to 0 before each new apply attempt.
						ECOPTools.ECOPcounts = 0;
						// The network is checked again on confirm, since it may have dropped while
						// the dialog was open.
						if (!NetUtil.checkNetStatus(FreeExperienceActivity.this)) {
							// 断网状态
							FreeExperienceUtil.showNoNetWork(
									FreeExperienceActivity.this, false);
						} else {
							String text = "正在申请虚拟副号...";
							loadingDialog.showFreeLoading(getWindowManager(),
									text);
							// The number is applied for on a background thread, and its reply
							// arrives in applyNumberHandler.
							FreeExperienceUtil.startApplyViceThread(
									FreeExperienceActivity.this,
									applyNumberHandler, number);
						}

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogConfig.dismissDialog();
					}

				});
	}

	private void initViewData() {
		// The agreement text is set up first; this also checks the checkbox, so the confirm path
		// is allowed by default.
		initArgment();
		// ScrollView 和lv互动
		lv_number.setParentScrollView(layout_number);
		// 去掉滚动时的缓存背景色
		lv_number.setCacheColorHint(0);
		// 设置高度
		lv_number.setMaxHeight(700);
		// Both action buttons start disabled and translucent; an item click enables confirm, and
		// the countdown's onFinish enables try_again.
		confirm_apply.setEnabled(false);
		confirm_apply.setTextColor(Color.argb(128, 255, 255, 255));
		confirm_apply.setBackgroundResource(R.drawable.button_yellow_noenable);
		try_again.setEnabled(false);
		try_again.setTextColor(Color.argb(128, 119, 202, 0));
		try_again.setBackgroundResource(R.drawable.btn_lvkuang_uncheck2);
		guoqi_tip.setVisibility(View.INVISIBLE);

		FreeExperienceUtil.showMiddleNumber(true, lv_number,
				layout_no_vicenumber);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// from is replaced only when extras exist; with no extras it keeps its default "".
			from = bundle.getString("from");
			if (from.equals("ActivityAcrossCities")) {
				selectinfo = intent.getStringExtra("selectinfo");
			}
		}
		mTitleBar.changeTitle(getString(R.string.free_title));
		// The preferences and editor are created here, before init calls getViceData, because the
		// cache check and countDownTimer both use them.
		mPreferences = getSharedPreferences("FreeExperienceActivity",
				Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();

		lvAdapter = new LvAdapter(this);
		lvAdapter.setIsenable(true);
		lv_number.setAdapter(lvAdapter);
		// Setting the listener here lets the performItemClick calls after loading run the same
		// selection logic as a real tap.
		lv_number.setOnItemClickListener(onItemClickListener);
	}

	private void initBase() {
		// FEATURE_NO_TITLE must be requested before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_free_experience);

		loadingDialog = new DialogGuide(this);
		dialogConfig = new DialogFactory();
		// The agreement starts out as accepted, matching the checked checkbox set in initArgment.
		isCheckSA = true;
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		location_name = (TextView) findViewById(R.id.location_name);
		check_number = (TextView) findViewById(R.id.check_number);
		confirm_apply = (Button) findViewById(R.id.confirm_apply);
		layout_timer = (RelativeLayout) findViewById(R.id.layout_timer);
		btn_more_try = (Button) findViewById(R.id.btn_more_try);
		btn_applyBySms = (Button) findViewById(R.id.btn_applyBySms);
		tv_no_vicenumber = (TextView) findViewById(R.id.tv_no_vicenumber);

		lv_number = (ListViewRun) findViewById(R.id.lv_number);
		layout_no_vicenumber = (RelativeLayout) findViewById(R.id.layout_no_vicenumber);
		layout_number = (ScrollView) findViewById(R.id.layout_number);
		try_again = (Button) findViewById(R.id.try_again);
		guoqi_tip = (TextView) findViewById(R.id.guoqi_tip);
		SACheckBox = (CheckBox) findViewById(R.id.SACheckBox);
		// The checkbox is enabled explicitly so the user can withdraw agreement.
		SACheckBox.setEnabled(true);
		tvServiceAgreement = (TextView) findViewById(R.id.ServiceAgreement);
		mGuoQiTips = (TextView) findViewById(R.id.check_number_text);

	}

	private void initArgment() {
		String setStr = "已阅读并同意";
		String setStrLink = "《中国移动和多号服务协议》";
		// The link and colour spans start right after the 6-character prefix and run to the end of
		// the text, so only the bracketed title is clickable and black.
		SpannableString sp = new SpannableString(setStr + setStrLink);
		sp.setSpan(new URLSpan("http://agreement.example/law/index.jsp"),
				setStr.length(), setStr.length() + setStrLink.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), setStr.length(),
				setStr.length() + setStrLink.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvServiceAgreement.setText(sp);
		// Without LinkMovementMethod the URLSpan would be drawn but would not respond to taps.
		tvServiceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		// 进这个界面的时候 服务协议已经默认同意
		SACheckBox.setChecked(true);
	}

	private CountDownTimer countDownTimer() {
		// Starting a countdown stores IsFinish as false, so getSavedViceNumber measures real
		// elapsed time on a later visit.
		isTimerFinish = false;
		mEditor.putBoolean("IsFinish", isTimerFinish);
		mEditor.commit();
		if (mIntervalTime != -1) {
			// When resuming, the remaining time is 600000 minus elapsed; for example, 240000 ms
			// elapsed leaves 360000 ms (6:00).
			mTime = 600000 - mIntervalTime;
		}
		// 只在第一次计时回调时重置界面
		timewhat = 0;
		// A running timer is cancelled before it is replaced, so two timers never update the same
		// views; the new one is only built here and the caller must start it.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// Ticks every 1000 ms; each tick shows the remaining time formatted by
		// FreeExperienceUtil.getTimeFromInt.
		mCountDownTimer = new CountDownTimer(mTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mGuoQiTips.setVisibility(View.VISIBLE);
				check_number.setText(FreeExperienceUtil
						.getTimeFromInt(millisUntilFinished));
				// 计时中 再试一次按钮不可点击 号码列表可选
				if (timewhat == 0) {
					try_again.setEnabled(false);
					try_again.setTextColor(Color.argb(128, 119, 202, 0));
					try_again.setBackgroundResource(R.drawable.btn_lvkuang_uncheck2);
					lvAdapter.setIsenable(true);

					lvAdapter.notifyDataSetChanged();
					lv_number.setAdapter(lvAdapter);
					lv_number.setEnabled(true);
					guoqi_tip.setVisibility(View.INVISIBLE);
					timewhat++;
				}
			}

			@Override
			public void onFinish() {
				// On expiry the offer is locked: confirm and the list are disabled, retry becomes
				// fully opaque and clickable, and the expiry tip appears.
				check_number.setText("0:00");
				check_number.setEnabled(false);
				mGuoQiTips.setVisibility(View.INVISIBLE);
				mEditor.putBoolean("IsFinish", isTimerFinish);
				mEditor.commit();
				confirm_apply.setEnabled(false);
				try_again.setEnabled(true);
				try_again.setTextColor(Color.argb(255, 119, 202, 0));
				try_again.setBackgroundResource(R.drawable.btn_lvkuang);
				confirm_apply.setEnabled(false);
				confirm_apply.setTextColor(Color.argb(128, 255, 255, 255));
				confirm_apply
						.setBackgroundResource(R.drawable.button_yellow_noenable);
				lvAdapter.setIsenable(false);
				lvAdapter.notifyDataSetChanged();
				lv_number.setEnabled(false);
				guoqi_tip.setVisibility(View.VISIBLE);
			}
		};
		// The returned timer is ignored by both callers, which use mCountDownTimer directly.
		return mCountDownTimer;
	}

}
