/*
 * Lets the user edit or delete one of up to two scheduled on/off timers for a secondary phone
 * number. Timers are stored locally through TimingDao and sent to a remote service through
 * GlobalDHTSDK. onCreate reads the intent extras, loads the stored timers, and fills the hour and
 * minute wheels and the seven weekday toggles. Those controls keep the shared fields mOnTime,
 * mOffTime and mDates and the two summary views current. Save and delete both run
 * FuhaoOnOffTimeThread, which picks a one-timer or two-timer SDK call and reports to mHandler by
 * message code. When the server asks for a fresh auth code, OnTimeHandler or NoAuthCodeHandler
 * retries through setOnOffOnTime.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TimingBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.TimingDao;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.RequestUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity instance is the click listener for the day toggles, the two tab headers and the
 * delete button, and the selection listener for all four wheel pickers, so onClick and
 * onItemSelected both dispatch on the view id.
 */
public class FuHaoTimingDetailActivity extends BaseActivity implements
		View.OnClickListener, WheelPicker.OnItemSelectedListener {

	private static final String TAG = FuHaoTimingDetailActivity.class.getSimpleName();
	private TimingDao mTimingDBData;
	private ViceNumberInfo mViceNumberInfo;

	private TitleBar mTitleBar;
	private Button mDeleteBtn;
	private LinearLayout layoutLeft;
	private LinearLayout layoutRight;
	private ImageView leftIv;
	private TextView onTimeText;
	private LinearLayout onTimeLayout;
	private WheelPicker onTimeHourWheelPicker;
	private WheelPicker onTimeMinuteWheelPicker;
	private ImageView rightIv;
	private TextView offTimeText;
	private LinearLayout offTimeLayout;
	private WheelPicker offTimeHourWheelPicker;
	private WheelPicker offTimeMinuteWheelPicker;
	private ImageView mDateDay1Iv;
	private ImageView mDateDay2Iv;
	private ImageView mDateDay3Iv;
	private ImageView mDateDay4Iv;
	private ImageView mDateDay5Iv;
	private ImageView mDateDay6Iv;
	private ImageView mDateDay7Iv;
	private TextView timeTv;
	private TextView dateTv;
	private DialogFactory mDialogFactory;
	private DialogGuide mLoadingDialog;

	private String onTimeHour;
	private String onTimeMinute;
	private String offTimeHour;
	private String offTimeMinute;

	/**
	 * Both times are kept as four-digit "HHmm" strings without a colon, for example "0700", and
	 * are compared as integers by isNotRightTime and isTimingRepeat.
	 */
	private String mOnTime = "";
	private String mOffTime = "";
	/**
	 * A seven-character string of '0' and '1', one character per weekday, with position 0 driving
	 * the day1 (Monday) toggle and position 6 the day7 (Sunday) toggle.
	 */
	private String mDates = "";
	/**
	 * Selects which of the two timers is being edited, "1" or "2", and is matched against
	 * TimingBean.mOnOff; initData replaces it with the "index" extra.
	 */
	private String mIndex = "1";

	private RespSubInfoNew.SubPhoneinfo mSubphoneInfo;

	/**
	 * Timers stored for this secondary number as loaded in initData; mTimingBean is the one this
	 * screen edits.
	 */
	private ArrayList<TimingBean> mTimingDatas;
	private TimingBean mTimingBean;
	/**
	 * Set to true by deleteTimingData and to false by uploadTimingDatas; the worker thread and
	 * every handler read it to choose the delete or save request and the matching toast.
	 */
	private boolean isDeleteTiming = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData fills mSubphoneInfo and mTimingBean, initView creates the
		// views and wheel data, and only then can initTimingInfo select wheel positions. Any
		// exception is logged instead of ending the activity.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_fuhao_timing_detail);
			initData();
			initView();
			initTimingInfo();
		} catch (Exception e) {
			LogUtil2.error(TAG, e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Reads the "info", "fuhao" and "index" extras and chooses which stored timer to edit; the
	 * weekday cycle loaded here is later replaced by initTimingInfo whenever mSubphoneInfo is
	 * present.
	 */
	private void initData() {

		Intent intent = this.getIntent();
		mSubphoneInfo = (RespSubInfoNew.SubPhoneinfo) intent
				.getSerializableExtra("info");
		mViceNumberInfo = (ViceNumberInfo) intent.getSerializableExtra("fuhao");
		mIndex = intent.getStringExtra("index");

		// CallingID "1" reads preference cycle 1, "3" reads cycle 3, and any other value reads
		// cycle 2.
		if (mViceNumberInfo != null) {
			if (mViceNumberInfo.CallingID.equals("1")) {
				mDates = GuideProvider.getFuhaoOpenOffCycle1(this);
			}else if (mViceNumberInfo.CallingID.equals("3")) {
				mDates = GuideProvider.getFuhaoOpenOffCycle3(this);
			} else {
				mDates = GuideProvider.getFuhaoOpenOffCycle2(this);
			}
			showLogMsg("cycleDays"+mDates);
		}

		mTimingDBData = new TimingDao(this);

		if (mSubphoneInfo != null) {
			mTimingDatas = mTimingDBData.queryByFuhao(mSubphoneInfo.getSubphone());
			int size = mTimingDatas.size();
			showLogMsg("size="+size);
			// With one stored timer it is edited whatever mIndex says. With two, the first is
			// taken if its mOnOff equals mIndex, otherwise the second. With any other count
			// mTimingBean keeps its previous value.
			if (size == 1) {
				mTimingBean = mTimingDatas.get(0);
			} else if (size == 2) {
				TimingBean timingBean = mTimingDatas.get(0);
				if (mIndex.equals(timingBean.mOnOff)) {
					mTimingBean = timingBean;
				} else {
					mTimingBean = mTimingDatas.get(1);
				}
			}

		}
	}

	/**
	 * Binds every view and listener and fills the wheels. The title bar shows a back icon and a
	 * save label, and titleBarClick handles both.
	 */
	private void initView() {

		mDialogFactory = new DialogFactory();
		mLoadingDialog = new DialogGuide(this);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
		layoutRight = (LinearLayout) findViewById(R.id.layout_right);
		leftIv = (ImageView) findViewById(R.id.leftIv);
		rightIv = (ImageView) findViewById(R.id.rightIv);
		onTimeText = (TextView) findViewById(R.id.onTimeText);
		offTimeText = (TextView) findViewById(R.id.offTimeText);
	
		onTimeLayout = (LinearLayout) findViewById(R.id.onTimeLayout);	
		offTimeLayout = (LinearLayout) findViewById(R.id.offTimeLayout);
	
		onTimeHourWheelPicker = (WheelPicker) findViewById(R.id.onTimeHourWheelPicker);
		onTimeMinuteWheelPicker = (WheelPicker) findViewById(R.id.onTimeMinuteWheelPicker);
		offTimeHourWheelPicker = (WheelPicker) findViewById(R.id.offTimeHourWheelPicker);
		offTimeMinuteWheelPicker = (WheelPicker) findViewById(R.id.offTimeMinuteWheelPicker);
		
		mDateDay1Iv = (ImageView) findViewById(R.id.day1);
		mDateDay2Iv = (ImageView) findViewById(R.id.day2);
		mDateDay3Iv = (ImageView) findViewById(R.id.day3);
		mDateDay4Iv = (ImageView) findViewById(R.id.day4);
		mDateDay5Iv = (ImageView) findViewById(R.id.day5);
		mDateDay6Iv = (ImageView) findViewById(R.id.day6);
		mDateDay7Iv = (ImageView) findViewById(R.id.day7);

		timeTv = (TextView) findViewById(R.id.tv_start_And_close_time);
		dateTv = (TextView) findViewById(R.id.tv_have_setting_days);
		mDeleteBtn = (Button) findViewById(R.id.timing_detail_cancelbtn);

		mDateDay1Iv.setOnClickListener(this);
		mDateDay2Iv.setOnClickListener(this);
		mDateDay3Iv.setOnClickListener(this);
		mDateDay4Iv.setOnClickListener(this);
		mDateDay5Iv.setOnClickListener(this);
		mDateDay6Iv.setOnClickListener(this);
		mDateDay7Iv.setOnClickListener(this);
		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		onTimeHourWheelPicker.setOnItemSelectedListener(this);
		onTimeMinuteWheelPicker.setOnItemSelectedListener(this);
		offTimeHourWheelPicker.setOnItemSelectedListener(this);
		offTimeMinuteWheelPicker.setOnItemSelectedListener(this);

		// The wheels must hold their lists before initTimingInfo looks up positions with indexOf
		// on getData().
		onTimeHourWheelPicker.setData(getOnOffTimeHourData());
		offTimeHourWheelPicker.setData(getOnOffTimeHourData());
		onTimeMinuteWheelPicker.setData(getOnOffTimeMinuteData());
		offTimeMinuteWheelPicker.setData(getOnOffTimeMinuteData());
		
		mTitleBar.setOnClickListener(titleBarClick);
		mTitleBar
				.rebuildTitleBar("开关设置", null, R.drawable.hdh_back, "保存", -1,
						TitleBar.Style.MAIN_ALL);
	}

	/**
	 * Loads the edited timer into the wheels, toggles and summary texts. An empty on time becomes
	 * "0700", an empty off time "2300", and an empty or all-zero cycle "1111100", which selects
	 * the first five days. mHandler message 5 also calls this.
	 */
	public void initTimingInfo() {
		if (mSubphoneInfo != null) {
			String onTime = getOnTime(mIndex);
			String offTime = getOffTime(mIndex);
			mDates = getTimeDate(mIndex);

			if (TextUtils.isEmpty(onTime)) {
				onTime = "0700";
			}

			if (TextUtils.isEmpty(offTime)) {
				offTime = "2300";
			}

			if (TextUtils.isEmpty(mDates) || mDates.equals("0000000")) {
				mDates = "1111100";
			}

			if (!TextUtils.isEmpty(offTime) && !TextUtils.isEmpty(offTime)
					&& !TextUtils.isEmpty(mDates)) {
				timeTv.setVisibility(View.VISIBLE);
				dateTv.setVisibility(View.VISIBLE);
			}

			timeTv.setText(getFuHaoOnOffTime(onTime, offTime));
			dateTv.setText(getFuHaoOnOffDate(mDates));

			// Positions come from indexOf on the wheel lists. Minutes exist only in ten-minute
			// steps, so a stored "0715" looks up "15", which is not in the list, and indexOf
			// returns -1.
			onTimeHourWheelPicker.setSelectedItemPosition(onTimeHourWheelPicker.getData().indexOf(onTime.substring(0, 2)));
			offTimeHourWheelPicker.setSelectedItemPosition(offTimeHourWheelPicker.getData().indexOf(offTime.substring(0, 2)));
			onTimeMinuteWheelPicker.setSelectedItemPosition(onTimeMinuteWheelPicker.getData().indexOf(onTime.substring(2, 4)));
			offTimeMinuteWheelPicker.setSelectedItemPosition(offTimeMinuteWheelPicker.getData().indexOf(offTime.substring(2, 4)));
									
			// Seeds all four parts so that onItemSelected can rebuild both full times as soon as
			// any single wheel moves.
			onTimeHour = onTime.substring(0, 2);
			onTimeMinute = onTime.substring(2, 4);
			offTimeHour = offTime.substring(0, 2);
			offTimeMinute = offTime.substring(2, 4);

			ImageView[] weekDays = { mDateDay1Iv, mDateDay2Iv, mDateDay3Iv,
					mDateDay4Iv, mDateDay5Iv, mDateDay6Iv, mDateDay7Iv };
			// 截取周几
			String[] dates = mDates.split("");							
			// Entries 0 to 6 of the split array map in order to the seven toggles; "0" shows the
			// unchecked icon and any other value the checked one.
			for (int indx = 0; indx < 7; indx++) {
				if ("0".equals(dates[indx])) {// 未选
					switchButtonStateIsUnchecked(weekDays[indx]);
				} else {
					switchButtonStateIsChecked(weekDays[indx]);
				}
			}
		}
	}
	
	/**
	 * All debug output of this screen goes through LogUtil2 under the class's simple name.
	 */
	private void showLogMsg(String msg) {
		LogUtil2.debug(TAG, msg);
	}

	/**
	 *  点击周几切换按钮状态
	 */
	private void switchButtonStateIsUnchecked(ImageView click) {
		// Compares by identity against the seven day fields, so a view that is not one of them
		// leaves every icon unchanged.
		if (click == mDateDay1Iv) {
			mDateDay1Iv
					.setImageResource(R.drawable.hdh_repeat_monday_unchecked);
		} else if (click == mDateDay2Iv) {
			mDateDay2Iv
					.setImageResource(R.drawable.hdh_repeat_tuesday_unchecked);
		} else if (click == mDateDay3Iv) {
			mDateDay3Iv
					.setImageResource(R.drawable.hdh_repeat_wednesday_unchecked);
		} else if (click == mDateDay4Iv) {
			mDateDay4Iv
					.setImageResource(R.drawable.hdh_repeat_thursday_unchecked);
		} else if (click == mDateDay5Iv) {
			mDateDay5Iv
					.setImageResource(R.drawable.hdh_repeat_friday_unchecked);
		} else if (click == mDateDay6Iv) {
			mDateDay6Iv
					.setImageResource(R.drawable.hdh_repeat_saturday_unchecked);
		} else if (click == mDateDay7Iv) {
			mDateDay7Iv
					.setImageResource(R.drawable.hdh_repeat_sunday_unchecked);
		}
	}

	/**
	 * Same identity dispatch as the unchecked variant, but sets each day's checked drawable.
	 */
	private void switchButtonStateIsChecked(ImageView click) {
		if (click == mDateDay1Iv) {
			mDateDay1Iv.setImageResource(R.drawable.hdh_repeat_monday_checked);
		} else if (click == mDateDay2Iv) {
			mDateDay2Iv.setImageResource(R.drawable.hdh_repeat_tuesday_checked);
		} else if (click == mDateDay3Iv) {
			mDateDay3Iv
					.setImageResource(R.drawable.hdh_repeat_wednesday_checked);
		} else if (click == mDateDay4Iv) {
			mDateDay4Iv
					.setImageResource(R.drawable.hdh_repeat_thursday_checked);
		} else if (click == mDateDay5Iv) {
			mDateDay5Iv.setImageResource(R.drawable.hdh_repeat_friday_checked);
		} else if (click == mDateDay6Iv) {
			mDateDay6Iv
					.setImageResource(R.drawable.hdh_repeat_saturday_checked);
		} else if (click == mDateDay7Iv) {
			mDateDay7Iv.setImageResource(R.drawable.hdh_repeat_sunday_checked);
		}
	}

	/**
	 * Maps 1 to 6 to the numerals one to six and 7 to the character for Sunday; getFuHaoOnOffDate
	 * passes index plus one. Any other number yields an empty string.
	 */
	private String getStringByNumber(int num) {
		String string = "";
		switch (num) {
		case 1:
			string = "一";
			break;
		case 2:
			string = "二";
			break;
		case 3:
			string = "三";
			break;
		case 4:
			string = "四";
			break;
		case 5:
			string = "五";
			break;
		case 6:
			string = "六";
			break;
		case 7:
			string = "日";
			break;
		default:
			break;
		}
		return string;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through goback so that result code 1 is set; if that throws, the key
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				goback();
				return true;
			} catch (Exception e) {
				LogUtil2.error(TAG, e.getMessage());
				e.printStackTrace();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every exit from this screen, including after a successful save or delete, returns result
	 * code 1 to the caller.
	 */
	private void goback() {
		setResult(1);
		finish();
	}

	/**
	 * 切换定时周期中某一天的选中状态
	 */
	private void saveTimingCycle(int indx, ImageView click) {
		// Toggles one weekday in mDates and its icon; the change stays in memory until the user
		// saves.
		showLogMsg("choose days = " + mDates);
		if (!TextUtils.isEmpty(mDates)) {
			// Blocks clearing the only selected day. The first '1' sits at indx and no '1' follows
			// it, so for "0010000" a tap on index 2 shows the choose-a-cycle toast. A tap on index
			// 0 adds that day, because the first '1' is at 2.
			if (mDates.indexOf("1") == indx && mDates.substring(mDates.indexOf("1") + 1, mDates.length()).indexOf("1") == -1) {
				ToastUtil.showToastAtBottom(this, "请选择周期");
			} else {
				// A toggle is applied only while the network is reachable; otherwise the
				// no-network dialog is shown and mDates is left as it was.
				if (NetUtil.checkNetStatus(this)) {
					char[] datesCharList = mDates.toCharArray();
					if ("0".equals("" + datesCharList[indx])) {
						datesCharList[indx] = '1';
						switchButtonStateIsChecked(click);
					} else {
						datesCharList[indx] = '0';
						switchButtonStateIsUnchecked(click);
					}
					mDates = new String(datesCharList);					
					dateTv.setText(getFuHaoOnOffDate(mDates));					
				} else {
					NetUtil.showNoNetDialog(this);
				}
			}
		}
	}

	/**
	 * Takes the times from the summary text rather than the fields. "07:00-23:00" is split on "-"
	 * and its colons are stripped, giving "0700" and "2300", which are then validated and
	 * uploaded.
	 */
	private void saveTimingSetting() {		
		mOnTime = timeTv.getText().toString().split("-")[0];
		mOnTime = replaceTime(mOnTime);
		mOffTime = timeTv.getText().toString().split("-")[1];
		mOffTime = replaceTime(mOffTime);
		String dates = mDates;
		int size = mTimingDatas.size();

		LogUtil2.debug(TAG, "mOnTime=" + mOnTime + " ,mOffTime" + mOffTime);
		// Rejects an off time that is not later than the on time. For example, on "2300" with off
		// "0700" gives 2300 >= 700, so the warning toast is shown and nothing is sent.
		if (isNotRightTime(mOnTime, mOffTime)) {
			showToastTips("关机时间不能小于或等于开机时间，请重新设置！");
		} else {
			// With a single stored timer, the in-memory bean takes the new values and the upload
			// goes out without an overlap check.
			if (size == 1) {
				TimingBean timingBean = mTimingDatas.get(0);

				timingBean.mOnTime = mOnTime;
				timingBean.mOffTime = mOffTime;
				timingBean.mDates = dates;
				String status = timingBean.mStatus;

				uploadTimingDatas(mSubphoneInfo.getSubphone(), mOnTime, mOffTime, dates);

			} else if (size == 2) {
				TimingBean timingBean = mTimingDatas.get(0);
				TimingBean timingBean1 = mTimingDatas.get(1);
				if (!mIndex.equals(timingBean.mOnOff) && mIndex.equals(timingBean1.mOnOff)) {
					timingBean1.mDates = dates;
				}

				if (!isTimingRepeat(mOnTime, mOffTime)) {
					uploadTimingDatas(mSubphoneInfo.getSubphone(), mOnTime, mOffTime, dates);
				}
			}

			showLogMsg("开机：" + mOnTime + "/n 关机：" + mOffTime + "/n 周期："
					+ mDates);
		}
	}
	
	/**
	 * Turns display times such as "07:00" into the stored form "0700".
	 */
	private String replaceTime(String timeStr){
		return timeStr.replace(":", "");
	}


	/**
	 * Returns true when the on time is at or after the off time, and false when either value is
	 * empty. Both values must be digit strings for parseInt.
	 */
	private boolean isNotRightTime(String onTime, String offTime) {
		boolean isRight = false;

		if (!StringUtils.isEmpty(onTime) && !StringUtils.isEmpty(offTime)) {
			int onTimeTmp = Integer.parseInt(onTime);
			int offTimeTmp = Integer.parseInt(offTime);
			isRight = onTimeTmp >= offTimeTmp;
		}
		return isRight;
	}

	/**
	 * A short system toast, used for validation messages that stay on this screen.
	 */
	private void showToastTips(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handler for results posted by FuhaoOnOffTimeThread: 1 is success with msg.obj holding the
	 * Boolean checkStatus, 2 and 3 are server codes "1001" and "1002", 100 carries the server's
	 * message text, 101 means no response, and 5 reloads the view. The loading dialog is dismissed
	 * first in every case.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			
			switch (msg.what) {
			case 1:// 更新本地数据库数据，再发广播通知界面
				// Writes the preference copy of the schedule before the database row changes.
				saveFuhaoOpenOffOnTime((Boolean) msg.obj);
				if (isDeleteTiming) {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"删除成功");

					// Delete path: the edited bean takes the current fields and is deleted. If two
					// timers existed, updateOnOff gives the remaining one index "1". A broadcast
					// with the secondary number then tells other screens to refresh.
					mTimingBean.mOnTime = mOnTime;
					mTimingBean.mOffTime = mOffTime;
					mTimingBean.mDates = mDates;
					mTimingBean.mOnOff = mIndex;

					mTimingDBData.delete(mTimingBean);

					if (mTimingDatas.size() == 2) {
						mTimingDBData.updateOnOff(mSubphoneInfo.getSubphone(), "1");
					}

					Intent intent = new Intent("ACTION_UPDATE_SINGLE_VICE_INFO");
					intent.putExtra("onOffTimeNumber",
							mSubphoneInfo.getSubphone());
					sendBroadcast(intent);
				} else {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"设置成功");
					// Save path: the bean takes the current values, is marked enabled with status
					// "1", and its row is updated before the same refresh broadcast goes out.
					mTimingBean.mOnTime = mOnTime;
					mTimingBean.mOffTime = mOffTime;
					mTimingBean.mDates = mDates;
					mTimingBean.mOnOff = mIndex;
					mTimingBean.mStatus = "1";

					mTimingDBData.update(mTimingBean);

					Intent intent = new Intent("ACTION_UPDATE_SINGLE_VICE_INFO");
					intent.putExtra("onOffTimeNumber",
							mSubphoneInfo.getSubphone());
					sendBroadcast(intent);
				}
				goback();
				break;
			// Failure codes only show a delete-failed or save-failed toast and leave the screen
			// open so the user can try again.
			case 2:
				if (isDeleteTiming) {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"删除失败");
				} else {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"设置失败");
				}
				break;
			case 3:
				if (isDeleteTiming) {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"删除失败");
				} else {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"设置失败");
				}
				break;
			case 5:
				initTimingInfo();
				break;
			case 100:
				ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
						(String) msg.obj);
				break;
			case 101:
				if (isDeleteTiming) {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"删除失败");
				} else {
					ToastUtil.showToastAtBottom(FuHaoTimingDetailActivity.this,
							"设置失败");
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Shows the no-network dialog when offline. Otherwise it logs an analytics event, shows the
	 * saving dialog, switches to save mode and starts the worker with checkStatus true.
	 */
	public void uploadTimingDatas(final String subphoneNum, final String onTime,
			final String offTime, final String dates) {

		if (!NetUtil.checkNetStatus(this)) {
			NetUtil.showNoNetDialog(this);
		} else {
			BuriedPoint.getInstance().onEventForAnalyze(this, "1400413");
			mLoadingDialog.showFreeLoading(getWindowManager(), "正在保存设置");
			String phoneNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(FuHaoTimingDetailActivity.this);
			isDeleteTiming = false;
			new FuhaoOnOffTimeThread(phoneNumber, subphoneNum, onTime,
					offTime, dates, true).start();

		}
	}

	/**
	 * Sends one timer request to the server off the UI thread. When two timers exist, the request
	 * also carries the other stored timer, and the result is reported to mHandler.
	 */
	public class FuhaoOnOffTimeThread extends Thread {

		private ArrayList<TimingBean> timingDats;
		private String phoneNumber = "";
		private String subphoneNum = "";
		private String dates = "";
		private String onTime = "";
		private String offTime = "";
		private TimingBean bean1;
		private TimingBean bean2;

		/**
		 * checkStatus is the requested state: true for a save, false for a delete. checkStatus1
		 * and checkStatus2 record whether the stored timers are enabled.
		 */
		boolean checkStatus;
		boolean checkStatus1;
		boolean checkStatus2;

		/**
		 * The constructor runs on the caller's thread, so the database query and bean snapshot are
		 * taken before start. The two enabled flags are filled only when exactly two timers are
		 * stored.
		 */
		public FuhaoOnOffTimeThread(String phoneNumber, String subphoneNum,
				String onTime, String offTime, String dates, boolean checkStatus) {
			this.phoneNumber = phoneNumber;
			this.subphoneNum = subphoneNum;
			this.onTime = onTime;
			this.offTime = offTime;
			this.dates = dates;
			this.checkStatus = checkStatus;

			timingDats = mTimingDBData.queryByFuhao(subphoneNum);
			if (timingDats.size() == 2) {
				bean1 = timingDats.get(0);
				checkStatus1 = bean1.mStatus.equals("1");
				bean2 = timingDats.get(1);
				checkStatus2 = bean2.mStatus.equals("1");
			}
		}

		@Override
		public void run() {
			try {
				RespResult respResult = null;
				// The requested state and the state of each stored timer are each turned into an
				// on or off tag for the SDK.
				ESubphoneStatusTag subphoneStatusTag = checkStatus ? ESubphoneStatusTag.subphone_state_on
						: ESubphoneStatusTag.subphone_state_off;

				ESubphoneStatusTag subphoneStatusTag1 = checkStatus1 ? ESubphoneStatusTag.subphone_state_on
						: ESubphoneStatusTag.subphone_state_off;

				ESubphoneStatusTag subphoneStatusTag2 = checkStatus2 ? ESubphoneStatusTag.subphone_state_on
						: ESubphoneStatusTag.subphone_state_off;

				// subphoneTimingNew sends two complete timer definitions, each with a status, on
				// time, off time and cycle. subphoneTiming sends one. The two-timer call is used
				// whenever the other stored timer must be kept.
				if (timingDats.size() == 2) {
					// Deleting one of two timers sends the timer that stays first, with its own
					// status. The deleted timer's values go second with the off tag. For example,
					// with mIndex "1" and bean1.mOnOff "1", bean2 and its status go first.
					if (isDeleteTiming) {
						ESubphoneStatusTag subphoneStatusTag3 = ESubphoneStatusTag.subphone_state_off;
						
						TimingBean timingBean = mIndex.equals(bean1.mOnOff) ? bean2
								: bean1;
						
						subphoneStatusTag2 = mIndex.equals(bean1.mOnOff) ? subphoneStatusTag2
								: subphoneStatusTag1;
								
						respResult = GlobalDHTSDK.subphoneTimingNew(
								SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this),
								subphoneNum, subphoneStatusTag2, 
								timingBean.mOnTime,
								timingBean.mOffTime, timingBean.mDates,
								subphoneStatusTag3, onTime, offTime, dates);

					} else if (checkStatus1 || checkStatus2) {
						if ("1".equals(mIndex)) {
							if (checkStatus2) {
								respResult = GlobalDHTSDK.subphoneTimingNew(
										SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this), subphoneNum,
										subphoneStatusTag, onTime, offTime,
										dates, subphoneStatusTag2,
										bean2.mOnTime, bean2.mOffTime,
										bean2.mDates);
							} else {
								respResult = GlobalDHTSDK.subphoneTiming(SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this),
												subphoneNum, subphoneStatusTag, onTime, offTime, dates);
							}
						} else if ("2".equals(mIndex)) {
							respResult = GlobalDHTSDK.subphoneTimingNew(
									SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this), subphoneNum,
									subphoneStatusTag1, bean1.mOnTime,
									bean1.mOffTime, bean1.mDates,
									subphoneStatusTag, onTime, offTime, dates);
						}
					} else {
						respResult = GlobalDHTSDK.subphoneTiming(SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this),
								subphoneNum, subphoneStatusTag, onTime, offTime,
								dates);
					}
				} else {
					// With any count other than two, a single timer is sent, switched off when
					// deleting.
					ESubphoneStatusTag subphoneStatusTag3 = isDeleteTiming ? ESubphoneStatusTag.subphone_state_off
							: subphoneStatusTag;
					respResult = GlobalDHTSDK.subphoneTiming(SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this),
							subphoneNum, subphoneStatusTag3, onTime, offTime,
							dates);
				}

				// Maps the server reply to handler codes. "0000" becomes 1 with checkStatus,
				// "1001" becomes 2, "1002" becomes 3, and "9003" or "9004" start an auth-code
				// refresh. Other codes post 100 with the server message only when
				// CommonOpretion.checkKey accepts them, and a null reply posts 101.
				Message msg = mHandler.obtainMessage();
				if (respResult != null) {
					msg.obj = respResult.msg;

					if ("0000".equals(respResult.id)) {
						msg.obj = checkStatus;
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else if ("1001".equals(respResult.id)) {
						mHandler.sendEmptyMessage(2);
					} else if ("1002".equals(respResult.id)) {
						mHandler.sendEmptyMessage(3);
					} else if ("9003".equals(respResult.id)
							|| "9004".equals(respResult.id)) {
						// OnTimeHandler is built on this worker thread and binds to its looper, so
						// prepare must come first. loop then dispatches SubPhoneTool's replies to
						// that handler on this thread.
						Looper.prepare();
						SubPhoneTool viceOperation = new SubPhoneTool(
								FuHaoTimingDetailActivity.this, new OnTimeHandler(
										phoneNumber, subphoneNum, checkStatus,
										dates, onTime, offTime));
						viceOperation.getAuthCode();
						Looper.loop();
					} else {
						if (CommonOpretion.getInstance().checkKey(respResult.id)) {
							msg.what = 100;
							mHandler.sendMessage(msg);
						}

					}

				} else {
					mHandler.sendEmptyMessage(101);
				}

			} catch (Exception e) {
				LogUtil2.error(TAG, e.getMessage());
				e.printStackTrace();
			}

		}
	}

	/**
	 * Holds one request's parameters so that, after an auth-code refresh, the same timer can be
	 * sent again via setOnOffOnTime.
	 */
	public class OnTimeHandler extends Handler {

		private String phoneNumber1 = "";
		private String subphoneNum1 = "";
		private boolean turnOn;
		private String cycleDays1 = "";
		private String onTime1 = "";
		private String offTime1 = "";

		public OnTimeHandler(String phoneNumber, String subphoneNum,
				boolean turnOn, String cycleDays, String onTime, String offTime) {
			this.phoneNumber1 = phoneNumber;
			this.subphoneNum1 = subphoneNum;
			this.turnOn = turnOn;
			this.cycleDays1 = cycleDays;
			this.onTime1 = onTime;
			this.offTime1 = offTime;
		}

		/**
		 * 1001 means the refresh succeeded and the request is resent. 1002 shows the bundle's
		 * "msg" in an info dialog. 1003 offers a retry dialog while ECOPTools.ECOPcounts is below
		 * 2.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mLoadingDialog != null && mLoadingDialog.isShow()) {
					mLoadingDialog.dismiss();
				}
				switch (msg.what) {
				case 1001:
					String code = msg.obj.toString();
					setOnOffOnTime(phoneNumber1, subphoneNum1, turnOn,
							cycleDays1, onTime1, offTime1);
					break;
				case 1002:
					String msgStr = msg.getData().getString("msg");
					mDialogFactory.getDialog(FuHaoTimingDetailActivity.this,
							"提示", msgStr, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
								}
							});
					break;
				case 1003:
					// The shared counter caps offered retries. Starting from 0, a retry raises it
					// to 1, a second failure still shows the dialog, and a retry raises it to 2,
					// after which failures show nothing. Cancel resets it to 0.
					if (ECOPTools.ECOPcounts < 2) {
						String failedMsg = msg.getData().getString("msg");
						mDialogFactory.getDialog(FuHaoTimingDetailActivity.this,
								"提示", failedMsg, "再试一次", "取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialogFactory.dismissDialog();
										setOnOffOnTime(phoneNumber1,
												subphoneNum1, turnOn,
												cycleDays1, onTime1, offTime1);
										ECOPTools.ECOPcounts++;
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialogFactory.dismissDialog();
										ECOPTools.ECOPcounts = 0;
									}
								});
					}
					break;

				}

			} catch (Exception e) {
				LogUtil2.error(TAG, e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Used by setOnOffOnTime when no auth code is stored at all. It reacts to the same 1001, 1002
	 * and 1003 codes as OnTimeHandler, but counts retries in RequestUtil.requestCount.
	 */
	public class NoAuthCodeHandler extends Handler {

		private String phoneNumber = "";
		private String subphoneNum = "";
		private String onTime = "";
		private String offTime = "";
		private boolean status;
		private String cycleDays = "";

		public NoAuthCodeHandler(String phoneNumber, String subphoneNum,
				boolean status, String cycleDays, String onTime, String offTime) {
			this.status = status;
			this.cycleDays = cycleDays;
			this.offTime = offTime;
			this.onTime = onTime;
			this.phoneNumber = phoneNumber;
			this.subphoneNum = subphoneNum;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (mLoadingDialog != null && mLoadingDialog.isShow()) {
					mLoadingDialog.dismiss();
				}
				switch (msg.what) {
				case 1001:
					String code = msg.obj.toString();
					setOnOffOnTime(phoneNumber, subphoneNum, status, cycleDays,
							onTime, offTime);
					break;
				case 1002:
					String msgStr = msg.getData().getString("msg");
					mDialogFactory.getDialog(FuHaoTimingDetailActivity.this,
							"提示", msgStr, "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
								}
							});
					break;
				case 1003:
					mLoadingDialog.dismiss();
					// Same two-retry cap as OnTimeHandler, counted in RequestUtil.requestCount,
					// which cancel resets to 0.
					if (RequestUtil.requestCount < 2) {
						String failedMsg = msg.getData().getString("msg");
						mDialogFactory.getDialog(FuHaoTimingDetailActivity.this,
								"提示", failedMsg, "再试一次", "取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialogFactory.dismissDialog();
										setOnOffOnTime(phoneNumber,
												subphoneNum, status,
												cycleDays, onTime, offTime);
										RequestUtil.requestCount += 1;
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialogFactory.dismissDialog();
										RequestUtil.requestCount = 0;
									}
								});
					}
					break;

				}

			} catch (Exception e) {
				LogUtil2.error(TAG, e.getMessage());
				e.printStackTrace();
			}

		}

	}

	/**
	 * An enabled timer (status "1") is deleted on the server first, and mHandler removes the local
	 * row only on success. A disabled timer is deleted locally at once, the survivor of two is
	 * renumbered "1", and the screen closes. The analytics event is logged on both paths.
	 */
	private void deleteTimingData() {
		String onTime = mTimingBean.mOnTime;
		String offTime = mTimingBean.mOffTime;
		String dates = mTimingBean.mDates;
		String status = mTimingBean.mStatus;
		if ("1".equals(status)) {
			isDeleteTiming = true;
			mLoadingDialog.showFreeLoading(getWindowManager(), "正在删除设置");
			String phoneNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(FuHaoTimingDetailActivity.this);
			new FuhaoOnOffTimeThread(phoneNumber,
					mSubphoneInfo.getSubphone(), onTime, offTime, dates, false)
					.start();
		} else {
			mTimingDBData.delete(mTimingBean);
			if (mTimingDatas.size() == 2) {
				mTimingDBData.updateOnOff(mSubphoneInfo.getSubphone(), "1");
			}
			goback();
		}
		BuriedPoint.getInstance().onEventForAnalyze(this, "1221436");
	}

	/**
	 * 设置副号定时开关机
	 */
	protected void setOnOffOnTime(String phoneNumber, String subphoneNum, boolean turnOn, String cycleDays, String onTime, String offTime) {
		
		// With no stored auth code, one is fetched through SubPhoneTool, and NoAuthCodeHandler
		// calls this method again on success. Otherwise the worker starts directly with
		// checkStatus true.
		mLoadingDialog.showFreeLoading(getWindowManager(), "正在设置副号定时开关机");
		if (SettingUtil.getAuthCode(FuHaoTimingDetailActivity.this) == null) {
			SubPhoneTool t = new SubPhoneTool(FuHaoTimingDetailActivity.this,new NoAuthCodeHandler(phoneNumber, subphoneNum, turnOn, cycleDays, onTime, offTime));
			t.getAuthCode();
		} else {
			new FuhaoOnOffTimeThread(phoneNumber, subphoneNum, onTime, offTime,
					cycleDays, true).start();
		}
	
	}
	
	/**
	 * 保存设置的开关机以及周期时间
	 */
	private void saveFuhaoOpenOffOnTime(boolean interactive) {
		// Keeps a preference copy in one of three slots chosen by CallingID ("1", "2", or any
		// other value for slot 3). It stores the enabled flag, the cycle, and both times joined as
		// "HHmm;HHmm", for example "0700;2300".
		if ( mViceNumberInfo.CallingID.equals("1")){			
			GuideProvider.saveFuhaoOpenOffOnTime1(this, interactive);
			GuideProvider.saveFuhaoOpenOffCycle1(this, mDates);
			GuideProvider.saveFuhaoOpenOffTime1(this,mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));
		}else if (mViceNumberInfo.CallingID.equals("2")) {
			GuideProvider.saveFuhaoOpenOffOnTime2(this, interactive);
			GuideProvider.saveFuhaoOpenOffCycle2(this, mDates);
			GuideProvider.saveFuhaoOpenOffTime2(this,mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));			
		}else { 
			GuideProvider.saveFuhaoOpenOffOnTime3(this, interactive);
			GuideProvider.saveFuhaoOpenOffCycle3(this, mDates);
			GuideProvider.saveFuhaoOpenOffTime3(this,mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));	
		}				
	}

	/**
	 * 检查两个周期是否有重复的。 例：定时01111100：已保存00001111,所以存在冲突（存在1）
	 */
	private boolean checkTimingDate(String date1, String date2) {
		// Returns true if any weekday is '1' in both strings. "1111100" against "0000011" gives
		// false, and against "0000111" gives true at index 4. The loop runs over date1's length,
		// so date2 must be at least as long.
		boolean isRepeat = false;
		if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
			char timing[] = date1.toCharArray();
			char selectedTiming[] = date2.toCharArray();
			for (int i = 0; i < timing.length; i++) {
				if (timing[i] == selectedTiming[i] && timing[i] == '1'
						&& selectedTiming[i] == '1') {
					isRepeat = true;
					break;
				}
			}
		}
		return isRepeat;
	}

	/**
	 * 检查当前设置的定时是否重复
	 */
	private boolean isTimingRepeat(String onTime, String offTime) {

		// Only checked when two timers exist and the other one is enabled. If the edited on time
		// is later than the other's on time, it overlaps when it is also earlier than the other's
		// off time. Otherwise it overlaps when the edited off time is later than the other's on
		// time.
		boolean isRepeat = false;
		if (mTimingDatas.size() == 2) {
			TimingBean timingBean = mTimingDatas.get(0);
			TimingBean timingBean1 = mTimingDatas.get(1);

			if ("1".equals(mIndex) && "1".equals(timingBean1.mStatus)) {
				// 编辑第一个定时
				int onTimeTmp = Integer.parseInt(onTime);
				int offTimeTmp = Integer.parseInt(offTime);
				int onTimeTmp1 = Integer.parseInt(replaceTime(timingBean1.mOnTime));
				int offTimeTmp1 = Integer.parseInt(replaceTime(timingBean1.mOffTime));
				// 检查周期是否重复
				boolean isReat = checkTimingDate(mDates,
						timingBean1.mDates);
				if (isReat) {
					// Example: the other timer is 0800-1200. Editing to 1000-1400 gives 1000 > 800
					// and 1000 < 1200, so it overlaps. Editing to 0600-0700 gives 600 <= 800 and
					// 700 is not > 800, so it passes.
					if (onTimeTmp > onTimeTmp1) {
						if (onTimeTmp < offTimeTmp1) {
							isRepeat = true;
							showToastTips("开关设置重复了");
						}
					} else {
						if (offTimeTmp > onTimeTmp1) {// 关机时间晚于另一定时的开机时间
							isRepeat = true;
							showToastTips("开关设置重复了");
						}
					}
				}
			} else if ("2".equals(mIndex) && "1".equals(timingBean.mStatus)) {
				// 编辑第二个定时
				int onTimeTmp = Integer.parseInt(replaceTime(timingBean.mOnTime));
				int offTimeTmp = Integer.parseInt(replaceTime(timingBean.mOffTime));
				int onTimeTmp1 = Integer.parseInt(onTime);
				int offTimeTmp1 = Integer.parseInt(offTime);

				boolean isReat = checkTimingDate(timingBean.mDates,
						timingBean1.mDates);
				if (isReat) {
					if (onTimeTmp1 > onTimeTmp) {
						if (onTimeTmp1 < offTimeTmp) {
							isRepeat = true;
							showToastTips("开关设置重复了");
						}
					} else {
						// 开机时间不晚于另一定时时，关机时间不能晚于另一定时的开机时间
						if (offTimeTmp1 > onTimeTmp) {
							isRepeat = true;
							showToastTips("开关设置重复了");
						}
					}
				}
			}
		}

		return isRepeat;
	}

	/**
	 * Returns mTimingBean's value when the argument is "1" or mIndex is "2", and an empty string
	 * otherwise, which initTimingInfo then replaces with its defaults. getOffTime and getTimeDate
	 * follow the same rule.
	 */
	private String getOnTime(String onOff) {
		String onTime = "";
		if ("1".equals(onOff)) {
			onTime = mTimingBean.mOnTime;
		} else if ("2".equals(mIndex)) {
			onTime = mTimingBean.mOnTime;
		}
		return onTime;
	}

	private String getOffTime(String onOff) {
		String offTime = "";
		if ("1".equals(onOff)) {
			offTime = mTimingBean.mOffTime;
		} else if ("2".equals(mIndex)) {
			offTime = mTimingBean.mOffTime;
		}
		return offTime;
	}

	private String getTimeDate(String onOff) {
		String dates = "";
		if ("1".equals(onOff)) {
			dates = mTimingBean.mDates;
		} else if ("2".equals(mIndex)) {
			dates = mTimingBean.mDates;
		}
		return dates;
	}

	/**
	 * Formats "0700" and "2300" as "07:00-23:00". If either is empty the result is empty.
	 * saveTimingSetting parses this exact format back.
	 */
	private String getFuHaoOnOffTime(String onTime, String offTime) {
		return !TextUtils.isEmpty(onTime) && !TextUtils.isEmpty(offTime) ? onTime
				.substring(0, 2)
				+ ":"
				+ onTime.substring(2, 4)
				+ "-"
				+ offTime.substring(0, 2)
				+ ":"
				+ offTime.substring(2, 4)
				: "";
	}

	/**
	 * 将周期字符串解析为星期几
	 */
	private String getFuHaoOnOffDate(String dates) {
		// Builds the weekday prefix followed by the numeral of each selected day, joined by the
		// enumeration comma, with the trailing comma trimmed. "1010001" lists one, three and
		// Sunday. A string shorter than seven yields only the prefix, and an empty string yields
		// the not-set text.
		String schedulDate = "";
		if (!TextUtils.isEmpty(dates)) {
			if (dates.length() >= 7) {
				char datesTmp[] = dates.toCharArray();
				for (int i = 0; i < datesTmp.length; i++) {
					if (datesTmp[i] == '1') {
						schedulDate += getStringByNumber(i + 1) + "、";
					}
				}
			}
			schedulDate = "星期"
					+ (schedulDate.endsWith("、") ? schedulDate.substring(0,
							schedulDate.length() - 1) : schedulDate);
		} else {
			schedulDate = "未设置";
		}

		return schedulDate;
	}

	/**
	 * Shows only the on-time wheels and their marker and highlights the on label; setOfftimeLayout
	 * does the reverse, so only one pair of wheels is visible at a time.
	 */
	private void setOntimeLayout() {
		
		onTimeLayout.setVisibility(View.VISIBLE);
		offTimeLayout.setVisibility(View.GONE);		
		leftIv.setVisibility(View.VISIBLE);
		rightIv.setVisibility(View.GONE);
		onTimeText.setTextColor(0xff00ab99);
		offTimeText.setTextColor(0xff929598);
	}

	private void setOfftimeLayout() {		
		
		onTimeLayout.setVisibility(View.GONE);
		offTimeLayout.setVisibility(View.VISIBLE);	
		leftIv.setVisibility(View.GONE);
		rightIv.setVisibility(View.VISIBLE);
		onTimeText.setTextColor(0xff929598);
		offTimeText.setTextColor(0xff00ab99);
	}

	/**
	 * The left title button leaves without saving; the right one validates and uploads through
	 * saveTimingSetting.
	 */
	private View.OnClickListener titleBarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:// 左上角返回
				goback();
				break;
			case R.id.title_bar_right: // 保存设置
				saveTimingSetting();
				break;
			}
		}
	};

	/**
	 * Updates the part for the moved wheel, then rebuilds both four-digit times once all parts are
	 * known. Moving the on-hour wheel to "08" with minute "00" gives mOnTime "0800". The summary
	 * text is refreshed because saveTimingSetting reads the times from it.
	 */
	@Override
	public void onItemSelected(WheelPicker picker, Object data, int position) {
		try {
			switch (picker.getId()) {
			case R.id.onTimeHourWheelPicker:
				onTimeHour = data.toString();
				break;
			case R.id.onTimeMinuteWheelPicker:
				onTimeMinute = data.toString();
				break;
			case R.id.offTimeHourWheelPicker:
				offTimeHour = data.toString();
				break;
			case R.id.offTimeMinuteWheelPicker:
				offTimeMinute = data.toString();
				break;
			}
			if (onTimeHour != null
					&& onTimeMinute != null
					&& offTimeHour != null 
					&& offTimeMinute != null) {								
				mOnTime = onTimeHour + onTimeMinute;
				mOffTime = offTimeHour + offTimeMinute;
			}
			timeTv.setText(getFuHaoOnOffTime(mOnTime, mOffTime));
		} catch (Exception e) {
			LogUtil2.error(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	// 获得时
	private List<String> getOnOffTimeHourData() {
		// Zero-padded "00" to "23", the same form as substring(0, 2) of a stored time, so indexOf
		// in initTimingInfo can match it.
		List<String> promptList = new ArrayList<String>();
		for (int hour = 0; hour <= 23; hour++) {
			if (hour < 10)
				promptList.add("0" + hour);
			else
				promptList.add("" + hour);
		}
		return promptList;
	}
	
	// 获得分
	private List<String> getOnOffTimeMinuteData() {
		// Six entries, "00" to "50" in ten-minute steps.
		List<String> promptList = new ArrayList<String>();
		for (int minute = 0; minute <= 5; minute++) {
			promptList.add(minute + "0");
		}
		return promptList;
	}

	@Override
	public void onClick(View v) {
		try {
			// Day ids map to mDates indices 0 to 6; the delete button goes through
			// deleteTimingData, and any exception is logged instead of propagating.
			switch (v.getId()) {
			case R.id.layout_left:
				setOntimeLayout();
				break;
			case R.id.layout_right:
				setOfftimeLayout();
				break;
			case R.id.day1:// 周一
				saveTimingCycle(0, mDateDay1Iv);
				break;
			case R.id.day2:// 周二
				saveTimingCycle(1, mDateDay2Iv);
				break;
			case R.id.day3:
				saveTimingCycle(2, mDateDay3Iv);
				break;
			case R.id.day4:
				saveTimingCycle(3, mDateDay4Iv);
				break;
			case R.id.day5:
				saveTimingCycle(4, mDateDay5Iv);
				break;
			case R.id.day6:
				saveTimingCycle(5, mDateDay6Iv);
				break;
			case R.id.day7:
				saveTimingCycle(6, mDateDay7Iv);
				break;
			case R.id.timing_detail_cancelbtn:
				deleteTimingData();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil2.error(TAG, e.getMessage());
			e.printStackTrace();
		}

	}

}
