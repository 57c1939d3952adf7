/*
 * Lets the user pick one of up to three candidate secondary numbers and apply for it, either
 * through a background request or by an SMS to 12583. onCreate reads the "from" and "number"
 * extras. When the network is up, loadNumbers either reuses a list cached less than ten minutes
 * ago or starts a fetch, and handleResult turns a pool response into the list through showNumbers.
 * showNumbers caches the list as "time;n1,n2,n3" and starts a countdown whose expiry is kept under
 * "IsFinish" in SharedPreferences. Tapping a row enables the confirm button, whose dialog leads to
 * applyVice; onApplySuccess clears the cache and broadcasts ACTION_UPDATE_VICE.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.activity.AcrossCitiesActivity;
import com.cmcc.numberportable.adapter.LvAdapter;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.ListViewRun;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.UtilDate;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ActivityFreeExperience extends Activity implements AdapterView.OnItemClickListener {
	TextView locationName, checkNumberText, lsxiaojiaoText;
	Button confirmButton;
	RelativeLayout hostCityLayout,hostCityLayoutContainer, hostCityLayout1;
	DialogGuide loadingDialog = null;
	AlertDialogHelper dialogHelper = null;
	/**
	 * Numbers behind the list. The confirm button reads numbers[selectedIndex], so this array is
	 * replaced together with the adapter data in loadNumbers and showNumbers.
	 */
	private String[] numbers;
	ImageButton backButton = null;
	LvAdapter adapter;
	ListViewRun numberListView = null;
	Button moreTryButton = null, applyBySmsButton = null;
	Button moreTryButton1 = null, applyBySmsButton1 = null;
	TextView noVicenumberText;
	RelativeLayout noVicenumberLayout = null;

	ScrollView numberScrollView = null;
	private Button contactGroupButton;
	private LinearLayout layoutMore;
	/**
	 * When true, the screen started without numbers, and the generic-code and null-response error
	 * dialogs send the user back to ActivityMain.
	 */
	boolean noNumbers = false;
	/**
	 * Set from the "from" extra and compared with "ActivityAcrossCities", "login" and "apply"; any
	 * other value takes the default paths.
	 */
	String fromSource = "";
	
	RelativeLayout noOtherLayout;
	TextView noDetailText;

	private String prefixCode = "";
	private String smsContent = "";
	String selectedNumber = null;
	private RelativeLayout timerView;
	/**
	 * Index of the last tapped row, kept alongside selectedNumber by onItemClick.
	 */
	private int selectedIndex = 0;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	CountDownTimer countDownTimer;
	TextView qxzfhText;
	RelativeLayout hostCityFuhaoLayout;
	RelativeLayout hostCityTipLayout;
	TextView locationNameFuhaoText;
	private RelativeLayout fuhaoLayout;
	Button tryAgainButton;
	private TextView qxzfhTipText;
	TextView guoqiTipText;
	View lineGuishu;
	String selectInfo;
	String[] selectInfoParts;
	String cityName;
	String areaName;
	String extraPart;
	public final int MSG_SUCCESS = 0;
	public final int MSG_FAILURE = 1;
	public Handler successHandler = new PoolSuccessHandler(this);
	public Handler errorHandler = new TaskErrorHandler(this);
	/**
	 * Countdown length in milliseconds: 600000 is ten minutes. createTimer shortens it by
	 * remainingMs, and the field keeps its last value when remainingMs is -1.
	 */
	long timerMs = 600000L;
	private boolean finished = false;
	/**
	 * Time counted as passed, advanced by 1000 on each displayed tick instead of being read from
	 * millisUntilFinished; createTimer resets it to 0.
	 */
	long elapsedMs = 0L;
	/**
	 * While true, onTick returns early and leaves the countdown text unchanged; only onStart
	 * clears it.
	 */
	boolean isFirstStart = true;
	/**
	 * Stays -1 until a cache is read or saved. After that it holds the milliseconds already passed
	 * since the list was cached, or 0 when the list was just saved or its countdown had finished.
	 */
	long remainingMs = -1L;
	/**
	 * Number of the last apply request, which retryHandler applies again; it starts as "" rather
	 * than null.
	 */
	private String pendingNumber = "";
	DialogInterface.OnDismissListener dismissListener = new TimerDismissListener(this);
	DialogInterface.OnDismissListener dismissListener2 = new UpdateDismissListener(this);
	final int tickInterval = 1000;
	Handler refreshHandler = new Handler();
	Handler resultHandler = new ApplyResultHandler(this);
	protected DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_free_experience);
		((TitleBar) findViewById(R.id.title_bar)).changeTitle(getString(R.string.addNewVice10));
		// initViews must come first, because setupList and the branches below use the views and
		// dialogs it creates.
		initViews();
		showList(true);
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			fromSource = bd.getString("from");
			// Coming from the city picker, the chosen location string is kept for loadNumbers, and
			// the try-again button is shown in place of the tip text.
			if (fromSource.equals("ActivityAcrossCities")) {
				selectInfo = intent.getStringExtra("selectinfo");
				tryAgainButton.setVisibility(View.VISIBLE);
				qxzfhTipText.setVisibility(View.GONE);
			}
			numbers = bd.getStringArray("number");
		}
		// Caller-supplied numbers count only when the first entry is non-empty. Otherwise three "
		// " placeholders fill the list and noNumbers is set, so error dialogs lead back to the
		// main screen. Both branches use "KTYKDH" as the prefix added to any SMS body.
		if (numbers != null && !numbers[0].equals("")) {
			noNumbers = false;
			prefixCode = "KTYKDH";
			contactGroupButton
					.setText(getString(R.string.tv_apply));
		} else {
			numbers = new String[] { " ", " ", " " };
			noNumbers = true;
			prefixCode = "KTYKDH";
			GuideProvider.saveIsFromOpenLOC(this, false);
			contactGroupButton.setText(getString(R.string.free_title));
		}
		// Runs after the extras are parsed, because the load it may start branches on fromSource
		// and selectInfo.
		setupList();
		PushAgent.getInstance(this).onAppStart();
	}

	private void setupList() {
		// Holds the "IsFinish" flag written by saveFinishState and the "locationName" text read by
		// loadCachedNumber. It must exist before loadNumbers runs.
		prefs = getSharedPreferences("ActivityFreeExperience", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adapter = new LvAdapter(ActivityFreeExperience.this);
          adapter.setIsenable(true);
		numberListView.setAdapter(adapter);
		numberListView.setOnItemClickListener(this);
		// Offline, the dialog either opens system settings or finishes the screen; no numbers are
		// loaded in this case.
		if (!NetUtil.checkNetStatus(this)) {
			dialogHelper = new AlertDialogHelper();
			dialogHelper.showConfirmDialog(
					this,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			loadNumbers();
		}
	
	}

	/**
	 * Any visible loading dialog is dismissed first so it can be shown again with the fetch text.
	 * A valid cache is used directly. Otherwise numbers are fetched on a background thread, or
	 * after a new sign-in (SubPhoneTool) when no auth code is known.
	 */
	final void loadNumbers() {

		// Both host-city containers stay hidden until a list is shown, either by the cache branch
		// below or by showNumbers.
		hostCityLayoutContainer.setVisibility(View.GONE);
		hostCityLayout1.setVisibility(View.GONE);
		if (loadingDialog != null && loadingDialog.isShow()) {
			loadingDialog.dismiss();
		}
		loadingDialog.showFreeLoading(getWindowManager(), "正在获取副号...");
		// A non-null result means the cache was under ten minutes old. In that case
		// loadCachedNumber has already restarted the countdown and filled the location texts.
		String mNumber = loadCachedNumber();
		if (mNumber == null) {
			String mUserPhone = SettingUtil.getAuthCode(this);
			if (mUserPhone != null && !mUserPhone.equals("")) {
				if (fromSource.equals("ActivityAcrossCities")) {
					if (selectInfo == null) {
						// Without an extra, the location saved by GuideProvider is used. The
						// string is split on the literal "YKDH" into city, area and a third part,
						// so it must hold at least three parts; for example, "AYKDHBYKDHC" gives
						// "A", "B" and "C".
						selectInfoParts = GuideProvider.getOpenLOCInfo(ActivityFreeExperience.this).split("YKDH");
					} else {
						selectInfoParts = selectInfo.split("YKDH");
					}
					cityName = selectInfoParts[0];
					areaName = selectInfoParts[1];
					extraPart = selectInfoParts[2];
					qxzfhText.setVisibility(View.GONE);
					hostCityLayout.setVisibility(View.GONE);
					hostCityTipLayout.setVisibility(View.GONE);
					// City and area are shown together in the location text, which opens the city
					// picker when tapped.
					locationNameFuhaoText.setText(cityName + " " + areaName);
					new LoadCachedThread(this, mUserPhone).start();
				} else {
					fuhaoLayout.setVisibility(View.GONE);
					hostCityFuhaoLayout.setVisibility(View.GONE);
					new LoadNumbersThread(this, mUserPhone).start();
				}
			} else {
				// With no auth code yet, SubPhoneTool requests one and reports to errorHandler; no
				// fetch starts here.
				new SubPhoneTool(this, errorHandler).getAuthCode();
			}
		}
		else {
			// The cache needs no network call, so the loading dialog shown above is closed at
			// once.
			if (loadingDialog != null)
				loadingDialog.dismiss();
			// From the city picker, the location row is shown and the plain host-city row hidden;
			// otherwise the location layout is hidden and the countdown text shown.
			if (fromSource.equals("ActivityAcrossCities")) {
				qxzfhText.setVisibility(View.GONE);
				hostCityFuhaoLayout.setVisibility(View.VISIBLE);
				hostCityLayout.setVisibility(View.GONE);
			} else {
				fuhaoLayout.setVisibility(View.GONE);
				qxzfhText.setVisibility(View.VISIBLE);
				hostCityFuhaoLayout.setVisibility(View.GONE);
			}
			// The cached list is comma separated, and is recorded as the numbers the user may choose
			// before the adapter shows it.
			numbers = mNumber.split(",");
			showList(true);
			hostCityLayoutContainer.setVisibility(View.VISIBLE);
			hostCityLayout1.setVisibility(View.VISIBLE);
			ECOPTools.setChooseAbleViceNumber(this, numbers);
			adapter.setmLNumber(numbers);
			adapter.setIsenable(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null response is treated as a server access failure. Code "0000" shows the pool. Codes
	 * 1001 to 1005 each have a fixed follow-up: 1003 finishes and opens NoFuhao. Generic error
	 * codes return to the list only when there were no numbers. Codes 9003 and 9004 fall back to
	 * a new sign-in (SubPhoneTool).
	 */
	void handleResult(RespSubphonePool response) {
		if (response != null) {
			String resultCode = response.result.id;
			String resultMsg = response.getResult().msg;
			CommonOpretion errChecker = CommonOpretion.getInstance();
			if (resultCode.equals("0000")) {
				showNumbers(response.poollist);

			} else if (resultCode.equals("1001")) {
				dialogHelper.showAlertDialog(this, "提示",resultMsg,"我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						navigateToMain("tabNumber");
					}
				}).setOnCancelListener(dialogCancelListener);
			} else if (resultCode.equals("1002")) {
				dialogHelper.showAlertDialog(this,"提示",resultMsg,"我知道了",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						navigateToMain("tabNumber");
					}
				}).setOnCancelListener(dialogCancelListener);
			} else if(resultCode.equals("1003"))
			{
             // Finishes first, then opens NoFuhao without showing any dialog.
             finish();			
             startActivity(new Intent(this,NoFuhao.class));
			}else if (resultCode.equals("1004")) {
				dialogHelper.showAlertDialog(this, "提示",resultMsg,"我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						navigateToMain("tabNumber");
					}
				}).setOnCancelListener(dialogCancelListener);
			} else if (resultCode.equals("1005")) {
				// For 1005, both the button and cancelling only finish the screen.
				dialogHelper.showAlertDialog(this, "提示",resultMsg,"我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					  finish();
				    }
				}).setOnCancelListener(dialogCancelListener);
			} else if (errChecker.checkKey(resultCode)) {
				dialogHelper.showAlertDialog(this,"提示",resultMsg,"我知道了",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (noNumbers) {
							navigateToMain("tabNumber");
						}
					}
				});

			} else if (resultCode.equals("9004") || resultCode.equals("9003")) {
				new SubPhoneTool(this, errorHandler).getAuthCode();
			}
		} else {
			// The fallback tab here is "tabMes", unlike the "tabNumber" used by the coded errors.
			dialogHelper.showAlertDialog(this,"提示","访问服务器错误，请稍后再试","我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (noNumbers) {
						navigateToMain("tabMes");
					}
				}
			});
		}
	}

	
    /**
     * A login source opens ActivityMain, and an apply source finishes the ActivityApplyVice
     * instance if one exists. Every path finishes this screen.
     */
    public void goBack() {
    	if(fromSource.equals("login"))
    	{
    		startActivity(new Intent(this,ActivityMain.class));
    	} else if(fromSource.equals("apply")){
    		if(null!=ActivityApplyVice.instance)
    			ActivityApplyVice.instance.finish();
    	}	
		finish();
	}

	protected void showNumbers(ArrayList<String> noList) {

		// Only the first three entries are copied, and a shorter list leaves null slots that
		// saveNumbers skips. For example, ["a","b"] gives {"a","b",null} and a cache of "a,b".
		String[] number = new String[3];
		for (int i = 0; i < noList.size() && i != 3; i++) {
			number[i] = noList.get(i);
		}

		hostCityLayoutContainer.setVisibility(View.VISIBLE);
		hostCityLayout1.setVisibility(View.VISIBLE);
		adapter.setmLNumber(number);
		adapter.setIsenable(true);
		adapter.notifyDataSetChanged();
		numbers = number;
		numberListView.setAdapter(adapter);
		// Saving the list also starts a new full ten-minute countdown.
		saveNumbers(number);
	}

	/**
	 * Formats milliseconds as minutes and zero-padded seconds. For example, 125000 gives minute 2
	 * and second 5, so the result is "2' : 05\"". Zero or less returns "0':00\"", without the
	 * spaces around the colon.
	 */
	public static String formatTime(long time) {
		if (time <= 0) {
			return "0'" + ":00\"";
		}
		int minute = (int) (time / 1000 / 60);
		int second = (int) (time / 1000 % 60);
		String minuteString = String.valueOf(minute) + "'";
		String secondString;
		if (second < 10) {
			secondString = "0" + String.valueOf(second) + "\"";
		} else {
			secondString = String.valueOf(second) + "\"";
		}
		return minuteString + " : " + secondString;
	}

	/**
	 * Countdown built by createTimer. When it finishes, it hides the timer, shows the expiry tip
	 * and persists IsFinish as true.
	 */
	class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			qxzfhText.setVisibility(View.INVISIBLE);
			timerView.setVisibility(View.INVISIBLE);
			guoqiTipText.setVisibility(View.VISIBLE);
			qxzfhTipText.setText(getResources().getString(R.string.guoqi));
			// The stored flag tells loadCachedNumber after a restart that the list expired, which
			// sets remainingMs to 0.
			saveFinishState(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (isFirstStart) {
				return;
			}
			// The display is derived from elapsedMs. For example, with timerMs at 420000, the
			// first displayed tick shows 419000, which is "6' : 59\"".
			elapsedMs += 1000;
			timerView.setVisibility(View.VISIBLE);
			qxzfhTipText.setVisibility(View.VISIBLE);
			qxzfhTipText.setTextColor(Color.parseColor("#666666"));
			qxzfhTipText.setText(getResources().getString(
					R.string.qxzfh_tip_text));
			qxzfhText.setText(formatTime(timerMs - elapsedMs));
		}
	}

	/**
	 * commit writes synchronously, so isFinished sees the new value at once.
	 */
	private void saveFinishState(boolean isFinish) {
		prefsEditor.putBoolean("IsFinish", isFinish);
		prefsEditor.commit();
	}

	private boolean isFinished() {
		return prefs.getBoolean("IsFinish", false);
	}

	/**
	 * Clears IsFinish, sizes the countdown and stores it in countDownTimer; both callers then
	 * start it. With remainingMs at 180000 (a cache three minutes old), timerMs becomes 420000,
	 * which is seven minutes. saveNumbers sets remainingMs to 0 first, so a fresh list gets the
	 * full 600000.
	 */
	private CountDownTimer createTimer() {
		finished = false;
		saveFinishState(finished);
		if (remainingMs != -1L)
			timerMs = 600000L - remainingMs;
		elapsedMs = 0L;
		countDownTimer = new CountDown(timerMs, tickInterval);
		return countDownTimer;
	}

	protected void saveNumbers(String[] number) {

		// Builds ",a,b,c", and replaceFirst then drops the leading comma to give "a,b,c"; null
		// entries are left out.
		StringBuffer sb = new StringBuffer("");
		for (int i = 0, j = number.length; i < j; i++) {
			if (number[i] != null)
				sb.append("," + number[i]);
		}
		String numbersString = sb.toString().replaceFirst(",", "");

		long timeInMillis = UtilDate.getCurrentDate();
		// Stored as "time;a,b,c". loadCachedNumber splits this on ";" and treats the time as
		// milliseconds. With no non-null numbers the entry is "time;", whose split yields only one
		// part, so the cache is ignored.
		GuideProvider.saveNormalViceInfo(
				this,
				timeInMillis + ";" + numbersString);
		remainingMs = 0L;
		createTimer();
		countDownTimer.start();
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only a remainingMs of at least 600000 lets onTick update the countdown text. That
		// happens when a cache is read ten or more minutes after it was saved and was not marked
		// finished.
		if (remainingMs >= 600000L) {
			isFirstStart = false;
		}
	}

	/**
	 * Returns the cached comma-separated list only when the stored entry has exactly two ";" parts
	 * and fewer than 10 whole minutes have passed since saving. On that path it also restarts the
	 * countdown and sets the location texts. Otherwise it returns null, though remainingMs may
	 * already have been updated.
	 */
	protected String loadCachedNumber() {

		String ret = GuideProvider.getNormalViceInfo(this);
		if (ret == null || ret.equals(""))
			return null;
		String[] array = ret.split(";");
		if (array.length == 2) {
			long timeNow = UtilDate.getCurrentDate();
			long timeStored = Long.parseLong(array[0]);
			if (isFinished()) {
				remainingMs = 0;
			} else {
				remainingMs = timeNow - timeStored;
			}
			// Integer division truncates, so 599999 ms gives 9 minutes and the cache is still
			// used.
			long minutes = (timeNow - timeStored) / 1000 / 60;
			if (minutes < 10) {	
				createTimer();
				countDownTimer.start();
				// A stored name longer than two characters is shown as characters 0-1 and 3-4,
				// skipping index 2, which needs at least five characters. A shorter name is shown
				// twice.
				String locationNameText = prefs.getString("locationName", "");
				if(locationNameText.length() > 2)
				 locationNameFuhaoText.setText(locationNameText.substring(0, 2)+" "+locationNameText.substring(3, 5));
				else
					 locationNameFuhaoText.setText(locationNameText+" "+locationNameText);
				locationName.setText(locationNameText);
				return array[1];
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its ticks from touching views after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void confirmSms(String smsText) {
		// The SMS goes out only on the send button. The cancel button does nothing, and cancelling
		// the dialog finishes the screen.
		dialogHelper.showConfirmDialog(this,"提示",smsText,"发送","取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendSms();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setOnCancelListener(dialogCancelListener);
	}

	final void sendSms() {
		sendSmsMessage(smsContent);
	}

	private void sendSmsMessage(String sms) {
		// The SMS body is prefixCode followed by the text, sent to 12583 through ContactOperate.
		loadingDialog.showFreeLoading(getWindowManager(), "正在为您发送短信...");
		boolean isSuccess = ContactOperate.sendSms(this, "12583",
				prefixCode + sms);
		// On failure only the loading dialog closes and a toast appears, so the user stays on this
		// screen.
		if (!isSuccess) {
			loadingDialog.dismiss();
			Toast.makeText(this, "发送短信失败", Toast.LENGTH_SHORT).show();
		} else {
			if (dialogHelper != null)
				dialogHelper.dismiss();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// After a successful send, this notice finishes the screen on its button or on cancel.
			dialogHelper.showAlertDialog(this, "温馨提示", "已为您发送办理短信到12583，请根据短信提示进行操作。","我知道了", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
			          finish();
			         }
			        }).setOnCancelListener(dialogCancelListener);
		}
	}

	public void applyVice(String newNumber, String oldNumber) {
     	// ECOPTools.ECOPcounts is reset before each apply attempt, including offline ones.
     	ECOPTools.ECOPcounts = 0;
		if (!NetUtil.checkNetStatus(this)) {
			dialogHelper = new AlertDialogHelper();
			dialogHelper.showConfirmDialog(this,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					}, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

		} else {
			// The number is kept for retryHandler. The request itself runs on ApplyViceThread
			// while the loading dialog is shown.
			pendingNumber = newNumber;
			loadingDialog.showFreeLoading(getWindowManager(), "正在申请虚拟副号...");
			new ApplyViceThread(this, newNumber).start();
		}
	}

	

	/**
	 * Shared by most result dialogs, so that cancelling one finishes the screen.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			finish();
		}

	};
	/**
	 * Cancelling a dialog with this listener applies selectedNumber again instead of closing the
	 * screen.
	 */
	DialogInterface.OnCancelListener dialogCancelListener2 = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			 applyVice(selectedNumber, "");
		}
	};

	/**
	 * Emptying the cached list makes loadCachedNumber return null next time. The number handed to
	 * ViceNumberProvider is selectedNumber from the last tapped row, not pendingNumber.
	 */
	public void onApplySuccess() {
		GuideProvider.saveNormalViceInfo(this, "");
		ViceNumberProvider.insertDeailingViceNumber(this, selectedNumber);
		dialogHelper.showConfirmDialog(this, "提示", "申请提交成功，您的副号正在办理中", "去看看","我知道了",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				navigateToMain("tabNumber");
			}
		}, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Components registered for ACTION_UPDATE_VICE are notified after the success dialog is
		// shown.
		Intent intent = new Intent();
		intent.setAction("ACTION_UPDATE_VICE");
		sendBroadcast(intent);
	}

	private void initViews() {
		locationName = (TextView) findViewById(R.id.location_name);
		// loadingDialog and dialogHelper are created here, so loadNumbers can call showFreeLoading
		// without a null check.
		loadingDialog = new DialogGuide(this);
		dialogHelper = new AlertDialogHelper();
		checkNumberText = (TextView) findViewById(R.id.check_number);
		confirmButton = (Button) findViewById(R.id.confirm_apply);
		hostCityLayout = (RelativeLayout) findViewById(R.id.host_city);
		hostCityLayoutContainer = (RelativeLayout) findViewById(R.id.host_city_layout);
		hostCityLayout1 = (RelativeLayout) findViewById(R.id.host_city1);
		backButton = (ImageButton) findViewById(R.id.btn_go_back);
		moreTryButton = (Button) findViewById(R.id.btn_more_try);
		applyBySmsButton = (Button) findViewById(R.id.btn_applyBySms);
		noVicenumberText = (TextView) findViewById(R.id.tv_no_vicenumber);
		moreTryButton1 = (Button) findViewById(R.id.btn_more_try1);
		applyBySmsButton1 = (Button) findViewById(R.id.btn_applyBySms1);
		numberListView = (ListViewRun) findViewById(R.id.lv_number);
		noVicenumberLayout = (RelativeLayout) findViewById(R.id.layout_no_vicenumber);
		numberScrollView = (ScrollView) findViewById(R.id.layout_number);
		layoutMore = (LinearLayout) findViewById(R.id.layout_more);
		numberListView.setParentScrollView(numberScrollView);
		
		numberListView.setCacheColorHint(0);
		numberListView.setAnimationDuration(700);
		noOtherLayout = (RelativeLayout) findViewById(R.id.layout_no_other);
		noDetailText = (TextView) findViewById(R.id.tv_no_detail);
		contactGroupButton = (Button) findViewById(R.id.btn_contactGroup);
		timerView = (RelativeLayout) findViewById(R.id.timer_view);
		qxzfhText = (TextView) findViewById(R.id.qxzfh);
		hostCityFuhaoLayout = (RelativeLayout) findViewById(R.id.host_city_fuhaogsd);
		hostCityTipLayout = (RelativeLayout) findViewById(R.id.host_city_tip_fuhaogsd);
		locationNameFuhaoText = (TextView) findViewById(R.id.location_name_fuhaogsd);
		fuhaoLayout = (RelativeLayout) findViewById(R.id.fuhaogsd_layout);
		tryAgainButton = (Button) findViewById(R.id.try_again);
		lsxiaojiaoText = (TextView) findViewById(R.id.lsxiaojiao);
		guoqiTipText = (TextView) findViewById(R.id.guoqi_tip);
		lineGuishu = findViewById(R.id.line_guishu);
		// The confirm button starts disabled, with half-transparent white text (alpha 128), and
		// only onItemClick enables it.
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(Color.argb(128, 255, 255, 255));
		confirmButton.setBackgroundResource(R.drawable.button_yellow_noenable);
		qxzfhTipText = (TextView) findViewById(R.id.qxzfh_tip);
		confirmButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				
				// selectedIndex is the row tapped last (the confirm button stays disabled until
				// then).
				if (selectedIndex == -1) {
					Toast.makeText(ActivityFreeExperience.this, "你还没有选择副号", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					confirmApply(numbers[selectedIndex]);
				}
				
			}
		});
		// Both the try-again button and the location text open the city picker, tagged with this
		// screen as the source.
		tryAgainButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				Intent intent = new Intent(ActivityFreeExperience.this,AcrossCitiesActivity.class);
				intent.putExtra("from", "ActivityFreeExperience");
				startActivity(intent);
				
			}
		});
		locationNameFuhaoText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityFreeExperience.this,AcrossCitiesActivity.class);
				intent.putExtra("from", "ActivityFreeExperience");
				startActivity(intent);
			}
			
		});
		// clickListener acts only on the back button and the two SMS buttons; the more-try buttons
		// fall into its default case.
		backButton.setOnClickListener(clickListener);
		moreTryButton.setOnClickListener(clickListener);
		applyBySmsButton.setOnClickListener(clickListener);
		moreTryButton1.setOnClickListener(clickListener);
		applyBySmsButton1.setOnClickListener(clickListener);
		
		// The try-again button is disabled here, while onCreate decides whether it is visible.
		tryAgainButton.setEnabled(false);
		tryAgainButton.setTextColor(Color.argb(128, 255, 255, 255));
		tryAgainButton.setBackgroundResource(R.drawable.button_yellow_noenable);
		guoqiTipText.setVisibility(View.GONE);
		
	}

	public void navigateToMain(String fragmentTag) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityMain.class);
		// These flags bring back an existing ActivityMain and clear the screens above it instead of
		// stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The existing ActivityMain is switched to the target tab before it comes back to front.
		if (ActivityMain.instance != null) {
			ActivityMain.instance.getTabHost().setCurrentTabByTag(fragmentTag);
		}
		startActivity(intent);
	}

	/**
	 * A login source opens ActivityMain normally, and every other source brings an existing
	 * ActivityMain back with clear-top flags. Each path finishes this screen.
	 */
	public void backToMain() {
		if (fromSource.equals("login")) {
			startActivity(new Intent(this, ActivityMain.class));
		} else if (fromSource.equals("apply")) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Any message sends the last apply again after closing the current dialog. Because
	 * pendingNumber starts as "", a message before any apply sends an empty number.
	 */
	Handler retryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pendingNumber != null) {
				dialogHelper.dismiss();
				applyVice(pendingNumber, "");
			}
		}

	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_go_back:

				onBackPressedAction();

				break;
			case R.id.btn_applyBySms:
			case R.id.btn_applyBySms1:
				// Both SMS buttons offer the can_sms_4 text; sendSms later reads smsContent when
				// the user confirms.
				smsContent = getString(R.string.can_sms_4);
				confirmSms(smsContent);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shows either the number list or the no-number layout, never both.
	 */
	private void showList(boolean isShow) {
		if (isShow) {
			numberListView.setVisibility(View.VISIBLE);
			noVicenumberLayout.setVisibility(View.GONE);
		} else {
			numberListView.setVisibility(View.GONE);
			noVicenumberLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs backToMain, which finishes the screen, and the event still reaches the default
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressedAction();
		}
		return super.onKeyDown(keyCode, event);
	}

	final void onBackPressedAction() {
		backToMain();
	}

	/**
	 * The dialog's confirm button applies for newNumber, and its cancel button does nothing.
	 */
	final void confirmApply(String newNumber) {
		dialogHelper.showConfirmDialog(this, "申请副号", "确定申请" + newNumber + "为副号？", "确定", "取消",
				new ApplyConfirmListener(newNumber),new ApplyCancelListener());
	}

	protected class ApplyConfirmListener implements
			DialogInterface.OnClickListener {
		/**
		 * The number is captured when the dialog is built, so the request uses the number named in
		 * its message.
		 */
		String newNumber = "";

		public ApplyConfirmListener(String _newNumber) {
			newNumber = _newNumber;
		}

		public void onClick(DialogInterface dialog, int which) {
			applyVice(newNumber, "");
		}
	}

	protected class ApplyCancelListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same event id is sent to both BuriedPoint and Umeng analytics.
		BuriedPoint.getInstance().onEventForAnalyze(this, "1200410");
		MobclickAgent.onEvent(this, "1200410");
		// The selection is stored both as the adapter's check position and in its states map,
		// where every key is cleared before the tapped position's key is set to true.
		adapter.setCheckPosition(position);
		selectedIndex = position;
		selectedNumber = (String) adapter.getItem(position);
		adapter.notifyDataSetInvalidated();
		for (String key : adapter.states.keySet()) {
			adapter.states.put(key, false);
		}
		// 开始将key对应的值设置为true
		adapter.states.put(String.valueOf(position), true);
		adapter.notifyDataSetChanged();

		// Choosing a row is what enables the confirm button and gives it its active colours.
		confirmButton.setEnabled(true);
		confirmButton.setTextColor(Color.parseColor("#ffffff"));
		confirmButton.setBackgroundResource(R.drawable.selector_batch_button_3);
	}
	
	// 获取申请按钮对象
		public Button getConfirmButton() {
			return confirmButton;
		}
	
}
