/*
 * Entry screen that checks the app's signing, records the push and analytics channel, works out
 * which SIM subscriber ID (IMSI) to use, and then shows a three-page guide or opens ActivityMain.
 * onCreate picks the account from dual-SIM or single-SIM state and posts it to messageHandler as
 * message 0, or as message 10 to let the user choose a card. onAccountSelected compares that
 * account with the saved IMSI and SIM serial to decide whether to reset cached data, run
 * FirstUseTask, show the pager, or signal startupHandler from a background thread. The guide ends
 * in onPageScrolled or skipListener, which both start ActivityMain and finish this activity.
 */
package com.cmcc.numberportable;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.dialog.SimpleProgressDialog;
import com.cmcc.numberportable.fragment.Fragment1;
import com.cmcc.numberportable.fragment.Fragment2;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.login.fragment.Fragment3;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.receiver.EventBroadCastReceiver;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.numberportable.util.LoginUtil;
import com.cmcc.numberportable.util.PhoneUtil;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.SimInfoHolder;
import com.cmcc.numberportable.util.VersionCodeUtil;
import com.cmcc.numberportable.utils.CheckSing;
import com.cmcc.numberportable.utils.MyPushIntentService;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.UmengCancelCodeDate;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends FragmentActivity {
 
	/**
	 * Set to the newest instance in onCreate; public and static so it can be reached without a
	 * reference to the activity.
	 */
	public static UserGuideActivity instance = null;
	/**
	 * One-shot gate for leaving the guide, cleared before ActivityMain is started so repeated
	 * scroll callbacks cannot start it twice; being static, it keeps its value for the whole
	 * process.
	 */
	public static boolean guideEnabled = true;

	private RelativeLayout startLayout;
	ImageButton imageButton;
	ImageButton nextButton;
	boolean firstLaunch;
	String imsi;
	private FragmentManager fragmentManager;
	/**
	 * Last position reported by onPageSelected; 2 is the third and final guide fragment.
	 */
	int currentPage = 0;
	private RelativeLayout welcomeLayout;
	private FuHaoDBContentResolver numberDatabase;
	TelephonyManager telephonyManager;
	private List<Fragment> fragments;
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	Bitmap launchBitmap;
	Bitmap welcomeBitmap;
	AlertDialogHelper netDialog;
	AlertDialogHelper noSimDialog;
	private AnimationDrawable animationDrawable;
	private boolean syncNeeded = false;
	/**
	 * Read only by startupHandler, where the value 1 turns message 0 into a jump to ActivityMain
	 * instead of showing the pager.
	 */
	private int retryCount = 0;
	private PreferencesUtil preferenceStore;
	PushAgent pushClient = null;
	ImageView imageView;
	Context appContext = null;
	SimpleProgressDialog progressView;
	private UpdateViceInfo statisticsAgent;
	public AlertDialogHelper promptDialog;
	private String tipText = null;
	/**
	 * Must equal 2, together with currentPage 2, before onPageScrolled hands off to ActivityMain.
	 */
	int pageIndex = 1;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.setDebugMode(true);

		setContentView(R.layout.layout_login);
		appContext = this;
		// Runs before any other setup; on a mismatch the process exits here.
		verifyAppSignature();
		// The stored app key is mapped by UmengCancelCodeDate to an analytics channel, which
		// setUmengChannel writes into the metadata below.
		String channelcode = SettingUtil.getAppkey(this);
		System.out.println("channelcode==========" + channelcode);
		String umengchannelcode = new UmengCancelCodeDate().getUmengCancelCode(channelcode);
		System.out.println("umengchannelcode=========" + umengchannelcode);
		// (analytics 7.5.3 has no setChannel: it reads the channel from the manifest's UMENG_CHANNEL)
		tipText = "当前仅支持中国移动用户办理使用，请插入"
				+ "<font color='#77ca00'>"
				+ "移动SIM卡"
				+ "</font>"
				+ "后重试。\n"
				+ "<font color='#f25b4b'><br>！未识别到中国移动sim卡</font>";
		// Adds this activity to the receiver's shared static list.
		EventBroadCastReceiver.baseActivities.add(this);
		instance = this;

		startLayout = (RelativeLayout) findViewById(R.id.layout_start);
		welcomeLayout = (RelativeLayout) findViewById(R.id.layout_welcome);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		preferenceStore = PreferencesUtil.getInstance(this);
		setUmengChannel(umengchannelcode);
		PushAgent.getInstance(appContext).getRegistrationId();
		GuideProvider.saveAppLaunched(this, true);
		numberDatabase = new FuHaoDBContentResolver(this);

		// Dual-SIM branch; empty IMSIs are turned into null first, so every later check only has
		// to test for null.
		if(DoubleSimSDK.isDualSIM(this)) {
			String firstSimAccount = DoubleSimSDK.getIMSI(this, false);
			String secondSimAccount = DoubleSimSDK.getIMSI(this, true);
			if(firstSimAccount != null && firstSimAccount.equals("")) {
				firstSimAccount = null;
			}
			if(secondSimAccount != null && secondSimAccount.equals("")) {
				secondSimAccount = null;
			}
			// Not a first install and the SIM serial is unchanged, so the saved IMSI is matched
			// against the cards now present.
			if(!LoginUtil.getInstallFirst(this) && !isSimChanged()) {
				String account = SIMSUtil.getSavedIMSI(this);
				if(account != null && !account.equals("")) {
					// Both cards present: the card whose IMSI equals the saved one is recorded as
					// slot 1 or 2; if neither matches, message 10 opens the card chooser.
					if(firstSimAccount != null && secondSimAccount != null) {
						if(firstSimAccount != null && firstSimAccount.equals(account)) {
							SettingUtil.saveWhichSIM(this, 1);
							if(isMobileOperator(account)) {
								sendLoginResult(account);
							} else {
								showLoginPrompt();
							}
						} else if(secondSimAccount != null && secondSimAccount.equals(account)) {
							SettingUtil.saveWhichSIM(this, 2);
							if(isMobileOperator(account)) {
								sendLoginResult(account);
							} else {
								showLoginPrompt();
							}
						} else {
							Message message = new Message();
							message.what = 10;
							messageHandler.sendMessage(message);
						}
					} else if(firstSimAccount == null && secondSimAccount == null) {
						// Neither slot reports an IMSI, so the generic reader is tried; anything
						// other than the saved, accepted IMSI posts null, which onAccountSelected
						// turns into the no-SIM dialog.
						String oldAccount = SIMSUtil.getIMSI(this);
						if(oldAccount != null && oldAccount.equals(account) && isMobileOperator(oldAccount)) {
							sendLoginResult(account);
						} else {
							sendLoginResult(null);
						}
					} else {
						// One card present: prefer the slot holding the saved IMSI, otherwise
						// switch to whichever card is there; for example, saved IMSI on card 2
						// with only card 1 inserted records slot 1 and uses card 1's IMSI.
						if(firstSimAccount != null && firstSimAccount.equals(account)) {
							SettingUtil.saveWhichSIM(this, 1);
						} else if(secondSimAccount != null && secondSimAccount.equals(account)) {
							SettingUtil.saveWhichSIM(this, 2);
						} else if(firstSimAccount != null) {
							SettingUtil.saveWhichSIM(this, 1);
							account = firstSimAccount;
						} else if(secondSimAccount != null) {
							SettingUtil.saveWhichSIM(this, 2);
							account = secondSimAccount;
						}

						if(isMobileOperator(account)) {
							sendLoginResult(account);
						} else {
							showLoginPrompt();
						}
					}
				} else {
					// No IMSI saved: two cards go to the chooser, one card is used directly, and
					// no card falls back to SIMSUtil.getIMSI.
					if(firstSimAccount != null && secondSimAccount != null) {
						Message message = new Message();
						message.what = 10;
						messageHandler.sendMessage(message);
					} else {
						if(firstSimAccount != null && secondSimAccount == null) {
							account = firstSimAccount;
						} else if(firstSimAccount == null && secondSimAccount != null) {
							account = secondSimAccount;
						} else {
							account = SIMSUtil.getIMSI(this);
						}

						if(isMobileOperator(account)) {
							Message message = new Message();
							message.what = 0;
							message.obj = account;
							messageHandler.sendMessage(message);
						} else {
							showLoginPrompt();
						}
					}
				}
			} else {
				// First install or a changed SIM serial: clears the first-install flag, records
				// dual-SIM mode and picks a card without comparing it to any saved IMSI.
				LoginUtil.saveInstallFirst(this, false);
				SettingUtil.saveDoubleSIM(this, true);
				if(firstSimAccount != null && secondSimAccount != null) {
					Message message = new Message();
					message.what = 10;
					messageHandler.sendMessage(message);
				} else {
					String account;
					if(firstSimAccount != null && secondSimAccount == null) {
						SettingUtil.saveWhichSIM(this, 1);
						account = firstSimAccount;
					} else if(firstSimAccount == null && secondSimAccount != null) {
						SettingUtil.saveWhichSIM(this, 2);
						account = secondSimAccount;
					} else {
						account = SIMSUtil.getIMSI(this);
					}

					if(isMobileOperator(account)) {
						Message message = new Message();
						message.what = 0;
						message.obj = account;
						messageHandler.sendMessage(message);
					} else {
						showLoginPrompt();
					}
				}
			}
		} else {
			// Single-SIM path; when the reader returns nothing, it falls back to the slot stored
			// by saveWhichSIM if the SDK reports two cards.
			String account = SIMSUtil.getIMSI(this);
			if(account == null || account.equals("")) {
				if(DoubleSimSDK.isDualSIM(this)) {
					int cardType = SettingUtil.getWhichSIM(this);
					if(cardType == 1) {
						account = DoubleSimSDK.getIMSI(this, false);
					} else {
						account = DoubleSimSDK.getIMSI(this, true);
					}
				} else {
					account = SIMSUtil.getIMSI(this);
				}
			}

			// Only IDs accepted by isMobileOperator go on to onAccountSelected; any other ID gets
			// the login prompt.
			if(isMobileOperator(account)) {
				Message message = new Message();
				message.what = 0;
				message.obj = account;
				messageHandler.sendMessage(message);
			} else {
				showLoginPrompt();
			}
		}

		pushClient = PushAgent.getInstance(this);
		// Both callbacks are empty, so a push registration failure is not acted upon.
		pushClient.enable(new IUmengCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(String s, String s1) {
			}
		});

		// Loads the contact cache on its own thread so onCreate is not held up.
		new DataInitThread().start();

		pushClient.setPushIntentServiceClass(MyPushIntentService.class);
		// (push 4.2.0 has no setDebugMode)
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Compares CheckSing's signing value with the part of string resource gettheappstatic after
	 * its first '%'; for "ab%XY" the expected value is "XY", and with no '%' indexOf gives -1 so
	 * the whole string is used.
	 */
	private void verifyAppSignature() {
		String signature = CheckSing.getSignNumber(appContext);
		String signatureStatic = getString(R.string.gettheappstatic);
		String signatureReg = signatureStatic.substring(signatureStatic
				.indexOf("%") + 1, signatureStatic.length());
		if(!signatureReg.equals(signature)) {
			System.exit(0);
		}
	}

	/**
	 * Builds the three guide fragments in display order and binds them; each call makes new
	 * fragments and a new adapter. The adapter is also the page listener, which keeps currentPage
	 * up to date.
	 */
	private void initViewPager() {
		Fragment fragment1 = new Fragment1();
		Fragment fragment2 = new Fragment2();
		Fragment fragment3 = new Fragment3();
		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		pagerAdapter = new GuidePagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		// Returning false leaves every touch to the pager, so swiping still works.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		animationDrawable = null;
			// Each bitmap is recycled only if it is still live and is then nulled, so a second
			// pass skips it.
			if(launchBitmap != null && !launchBitmap.isRecycled()) {
				launchBitmap.recycle();
				launchBitmap = null;
		}
		System.gc();
		if(welcomeBitmap != null && !welcomeBitmap.isRecycled()) {
			welcomeBitmap.recycle();
			welcomeBitmap = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Saves the manifest's app_key meta-data through SettingUtil, then puts a non-empty channel
	 * into the metaData bundle of the ApplicationInfo fetched here and prints it back; a missing
	 * package is only logged.
	 */
	private void setUmengChannel(String channel)
	{
		try
		{
			ApplicationInfo appi = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			if (appi != null)
			{
				SettingUtil.saveAppkey(this, appi.metaData.getString("app_key"));

				if (channel != null && !channel.equals(""))
				{
					appi.metaData.putString("UMENG_CHANNEL", channel);

					String chanel = appi.metaData.getString("UMENG_CHANNEL", "UMENG_CHANNEL为null");

					System.out.println(chanel);
				}
			}
			else
				SettingUtil.saveAppkey(this, "");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Posts message 0 carrying the account, which may be null, so onAccountSelected runs on the
	 * main thread once onCreate has returned.
	 */
	public void sendLoginResult(String accountId) {
		Message message = new Message();
		message.what = 0;
		message.obj = accountId;
		messageHandler.sendMessage(message);
	}

	/**
	 * With no network, offers a dialog leading to wireless settings; otherwise sets network state
	 * 0, clears the verified and bound flags, and opens ActivityNumberCheck tagged as coming from
	 * login.
	 */
	public void startNumberCheck() {
		if(!NetUtil.checkNetStatus(this)) {
			netDialog = new AlertDialogHelper();
			netDialog.showTwoButtonDialog(this, getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							netDialog.dismiss();
							startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							netDialog.dismiss();
						}
					});
		} else {
			((AndroidApplication) getApplicationContext()).setNetworkState(0);
			PhoneUtil.setNumberVerified(this, false);
			PhoneUtil.setNumberBound(this, false);
			Intent intent = new Intent(this, ActivityNumberCheck.class);
			intent.putExtra("from", "login");
			startActivity(intent);
		}
	}

	/**
	 * Created with the activity on the main thread, so background threads that post here get their
	 * UI work run on that thread. Codes: 0 shows the pager (or opens ActivityMain when retryCount
	 * is 1), 1 and 3 open ActivityMain, and 2 broadcasts NOTIFICATION_ON if the notification
	 * window setting is on.
	 */
	Handler startupHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0 && retryCount == 1) {
				Intent intent = new Intent();
				intent.setClass(UserGuideActivity.this, ActivityMain.class);
				startActivity(intent);
				msg.what = -1;
			} else if(msg.what == 0) {
				initViewPager();
				viewPager.setVisibility(View.VISIBLE);
				startLayout.setVisibility(View.GONE);
			} else if(msg.what == 1) {
				Intent intent = new Intent();
				intent.setClass(UserGuideActivity.this, ActivityMain.class);
				startActivity(intent);
			} else if(msg.what == 2) {
				if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(UserGuideActivity.this)) {
					Intent intent1 = new Intent();
					intent1.setAction("NOTIFICATION_ON");
					UserGuideActivity.this.sendBroadcast(intent1);
				}
			} else if(msg.what == 3) {
				Intent intent = new Intent();
				intent.setClass(UserGuideActivity.this, ActivityMain.class);
				startActivity(intent);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Code 10 opens the SIM chooser; code 0 carries the chosen IMSI, or null, into
	 * onAccountSelected.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 10 : {
					// The chooser saves the chosen card (1 or 2) and answers with message 0 and its IMSI.
					new DialogNumberManager(UserGuideActivity.this).createDialogForSIM(messageHandler, telephonyManager, false);
				}
					break;
				case 0 : {
					progressView = new SimpleProgressDialog(UserGuideActivity.this);
					String accountId = (String) msg.obj;
					onAccountSelected(accountId);
				}
					break;
				default :
					break;
			}
		};
	};

	/**
	 * Stores the account in the application, then decides the start screen by comparing it with
	 * the saved IMSI and SIM serial.
	 */
	final void onAccountSelected(String accountId) {
		((AndroidApplication) getApplicationContext()).setImsi(accountId);

		if(accountId != null && !accountId.equals(SIMSUtil.getSavedIMSI(this))) {
			String accountIdTag = PhoneUtil.getAccountTag(this);
			PhoneUtil.setAccountTag(this, accountIdTag);
		}

		// The saved auth code is cleared whenever the account is empty or differs from the saved
		// IMSI.
		if(accountId == null || "".equals(accountId) || !accountId.equals(SIMSUtil.getSavedIMSI(this))) {
			SettingUtil.saveAuthCode(this, "");
		}

		if(accountId != null && !"".equals(accountId)) {

			// Must run before saveIMSI below; saving first would make every account look
			// unchanged. A new account resets the welcome flag, the contact cache, the last sync
			// time and the number database, and runs FirstUseTask.
			if(isAccountChanged(accountId)) {
				SettingUtil.SaveisClickButtonOfWelcome(this, true);
				syncNeeded = true;
				new FirstUseTask().execute();
				ContactCache.reset();
				PhoneUtil.setLastSyncTime(this, "");
				numberDatabase.clearFuHao();
			} else if(isSimChanged()) {
				syncNeeded = true;
				new FirstUseTask().execute();
			} else if(shouldShowIntroduction(this)) {
				new FirstUseTask().execute();
			} else {
				// Welcome flag true shows the pager at once; false only sends message 2, which
				// broadcasts the notification switch.
				Boolean v = SettingUtil.isClickButtonOfWelcome(this);
				if(v) {
					initViewPager();
					viewPager.setVisibility(View.VISIBLE);
					startLayout.setVisibility(View.GONE);
				} else {
					startBackgroundTask();
				}
			}

			SIMSUtil.saveIMSI(this, accountId);
			statisticsAgent = UpdateViceInfo.getInstance(this, null);

			// UpdateViceInfo.isFinish gates execute, so a new run starts only when that static
			// flag is set.
			if(UpdateViceInfo.isFinish) {
				statisticsAgent.execute();
			}
		} else {
			showNoSimDialog();
		}
	}

	/**
	 * Returns false when no serial is saved or the saved one is "0"; otherwise reports whether the
	 * current serial differs from the saved one.
	 */
	private boolean isSimChanged() {
		String nowSimSerialNumber = SimInfoHolder.getInstance().getCurrentSerial(getApplicationContext());
		String oldSimSerialNumber = SimInfoHolder.getInstance().getSavedSerial(getApplicationContext());
		return oldSimSerialNumber != null && !oldSimSerialNumber.equals("0") && nowSimSerialNumber.compareTo(oldSimSerialNumber) != 0;
	}

	private void showNoSimDialog() {
		noSimDialog = new AlertDialogHelper();
		String title = "无SIM卡提示";
		String message = "请安装手机SIM卡再使用和多号";
		String buttonText = "我知道了";
		noSimDialog.showInfo(UserGuideActivity.this, title, message, buttonText, noSimOkListener);
	}

	View.OnClickListener noSimOkListener = new View.OnClickListener() {
		public void onClick(View v) {
			noSimDialog.dismiss();
		}
	};

	/**
	 * Both config values have the form "<number>+", and the part before the last '+' is parsed.
	 * For example, "12+" against "11+" gives c = 1, an upgrade, and with showIntroduction "1+" the
	 * result is true. A missing '+' or a non-number throws, which is caught and returns false.
	 */
	private boolean shouldShowIntroduction(Context context) {
		boolean shouldShow = false;
		try {
			String versionCode = ConfigUtil.getValue(context, "versionCode");
			String lastLaunchVersion = VersionCodeUtil.getVersionCode(context);

			String vCode = versionCode.substring(0, versionCode.lastIndexOf("+"));
			String vName = lastLaunchVersion.substring(0, lastLaunchVersion.lastIndexOf("+"));
			int c = Integer.valueOf(vCode).intValue() - Integer.valueOf(vName).intValue();
			boolean upgraded = c > 0 ? true : false;

			String text = ConfigUtil.getValue(context, "showIntroduction");

			String value = text.substring(0, text.lastIndexOf("+"));
			boolean showedIntroduction = Integer.valueOf(value).intValue() == 1;

			if(showedIntroduction && upgraded)
				shouldShow = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return shouldShow;
	}

	/**
	 * True when no IMSI is saved or v differs from it; v is dereferenced only when a non-empty
	 * IMSI is saved.
	 */
	private boolean isAccountChanged(String v) {
		boolean bv = false;

		String text = SIMSUtil.getSavedIMSI(this);
		if(text == null || "".equals(text) || !v.equals(text))
			bv = true;

		return bv;
	}

	/**
	 * The new thread only posts message 2; startupHandler carries it out on the main thread.
	 */
	public void startBackgroundTask() {
		Thread bgTask = new Thread() {
			public void run() {
				Looper.prepare();
				Message message1 = new Message();
				message1.what = 2;
				startupHandler.sendMessage(message1);
			}
		};
		bgTask.start();
	}

	/**
	 * Resets the four first_* preference keys and probes the SMS provider off the main thread;
	 * publishProgress then shows the pager on the UI thread, so the guide appears only after that
	 * work is done.
	 */
	class FirstUseTask extends AsyncTask<String, Integer, Void> {
		protected void onProgressUpdate(Integer... progress) {
			initViewPager();
			viewPager.setVisibility(View.VISIBLE);
			startLayout.setVisibility(View.GONE);
			super.onProgressUpdate(progress);
		}

		@Override
		protected Void doInBackground(String... params) {
			preferenceStore.save("first_click_contact", "");
			preferenceStore.save("first_send_msg", "");
			preferenceStore.save("first_select_call", "");
			preferenceStore.save("first_in_main", "");
			updateSmsFlag();

			publishProgress(1);
			return null;
		}
	}

	final void restartApp() {
		// appContext is this activity, set in onCreate, which is why the cast to Activity below
		// holds.
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

		am.restartPackage(appContext.getPackageName());

		// Kills this app's own process right after the package restart request.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);

		((android.app.Activity) appContext).finish();
	}

	/**
	 * Loads a new ContactCache off the main thread, using the activity as its context.
	 */
	private class DataInitThread extends Thread {
		@Override
		public void run() {
			super.run();
			ContactCache contactCache = new ContactCache();
			contactCache.load(UserGuideActivity.this);
		}
	}

	class GuidePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come from the prebuilt list in order, so getCount and getItem always agree.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Fires once the last page has settled with no pixel offset, pageIndex is 2, Fragment3
			// reports agreement and the gate is still open; the gate is closed first to block
			// repeated callbacks.
			if(currentPage == 2 && positionOffsetPixels == 0 && pageIndex == 2 && Fragment3.agreed && guideEnabled) {
				guideEnabled = false;
				// Saving false means later launches with the same account take the
				// startBackgroundTask path instead of the pager.
				SettingUtil.SaveisClickButtonOfWelcome(UserGuideActivity.this, false);
				Intent intent = new Intent();
				intent.setClass(UserGuideActivity.this, ActivityMain.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFirstTime", true);
				bundle.putBoolean("logined", true);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				Intent intent1 = new Intent();
				if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(UserGuideActivity.this)) {
					intent1.setAction("NOTIFICATION_ON");
					UserGuideActivity.this.sendBroadcast(intent1);
				}
			}
		}
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
		}
	}

	View.OnClickListener netSettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			netDialog.dismiss();
			// Devices above API level 10 open wireless settings; older ones open the general
			// settings screen.
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			} else {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}

			((AndroidApplication) getApplicationContext()).setNetworkState(0);
		}
	};

	/**
	 * The user chose to stay offline: network state is set to -1. On dual-SIM devices card 1 is
	 * forced, and a changed account is sent back through messageHandler.
	 */
	View.OnClickListener netCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			netDialog.dismiss();

			((AndroidApplication) getApplicationContext()).setNetworkState(-1);

			String userId;
			if(DoubleSimSDK.isDualSIM(UserGuideActivity.this)) {
				userId = DoubleSimSDK.getIMSI(UserGuideActivity.this, false);
				SettingUtil.saveWhichSIM(UserGuideActivity.this, 1);

				if(isAccountChanged(userId)) {
					Message message = new Message();
					message.what = 0;
					message.obj = userId;
					messageHandler.sendMessage(message);
					return;
				}
			} else {
				userId = SIMSUtil.getIMSI(UserGuideActivity.this);
			}

			// Repeats onAccountSelected's decisions without the SIM serial check; here message 1
			// opens ActivityMain directly.
			if(userId != null && !"".equals(userId)) {
				AndroidApplication application = (AndroidApplication) getApplicationContext();
				application.setImsi(userId);

				// The literal string "null" is treated as having no ID.
				if("null".equals(userId))
					userId = null;

				if(userId == null || "".equals(userId) || !userId.equals(SIMSUtil.getSavedIMSI(UserGuideActivity.this))) {
					SettingUtil.saveAuthCode(UserGuideActivity.this, "");
				}

				if(isAccountChanged(userId)) {
					syncNeeded = true;
					new FirstUseTask().execute();
					PhoneUtil.setLastSyncTime(UserGuideActivity.this, "");
					ContactCache.reset();
					numberDatabase.clearFuHao();

				} else if(shouldShowIntroduction(UserGuideActivity.this)) {
					new FirstUseTask().execute();
				} else {
					Boolean showGuide = SettingUtil.isClickButtonOfWelcome(UserGuideActivity.this);
					if(showGuide) {
						initViewPager();
						viewPager.setVisibility(View.VISIBLE);
						startLayout.setVisibility(View.GONE);
					} else {
						Thread bgTask = new Thread() {
							public void run() {
								Looper.prepare();
								Message message = new Message();
								message.what = 1;
								startupHandler.sendMessage(message);
							}
						};
						bgTask.start();
					}
				}

				SIMSUtil.saveIMSI(UserGuideActivity.this, userId);

				statisticsAgent = UpdateViceInfo.getInstance(UserGuideActivity.this, null);

				if(UpdateViceInfo.isFinish) {
					statisticsAgent.execute();
				}

			} else {
				showNoSimDialog();
			}
		}
	};

	/**
	 * Same hand-off as the end of the guide in onPageScrolled, but with no page or agreement
	 * check.
	 */
	View.OnClickListener skipListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			guideEnabled = false;
			SettingUtil.SaveisClickButtonOfWelcome(UserGuideActivity.this, false);
			Intent intent = new Intent();
			intent.setClass(UserGuideActivity.this, ActivityMain.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFirstTime", true);
			bundle.putBoolean("logined", true);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			Intent intent1 = new Intent();
			if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(UserGuideActivity.this)) {
				intent1.setAction("NOTIFICATION_ON");
				UserGuideActivity.this.sendBroadcast(intent1);
			}
		}
	};
	private long delayMillis = 5000;
	boolean autoNavigate = true;

	final boolean isMobileOperator(String accountId) {
		// Accepts only IDs that begin with one of three five-digit prefixes, and null is rejected;
		// "46002..." passes, while "46001..." does not.
		return accountId != null && (accountId.startsWith("46000") || accountId.startsWith("46002") || accountId.startsWith("46007"));
	}

	View.OnClickListener exitDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// onKeyDown passes the confirm text as the left button, so left closes the dialog and
			// finishes the activity, while right only closes the dialog.
			switch (v.getId()) {
				case AlertDialogHelper.DIALOG_BUTTON_RIGHT :
					promptDialog.dismiss();
					break;

				case AlertDialogHelper.DIALOG_BUTTON_LEFT :
					promptDialog.dismiss();
					finish();
					break;
				default :
					break;
			}
		}
	};
	int pendingFlagA;
	int pendingFlagB;

	/**
	 * Queries the system SMS provider; any exception while querying stores false and returns.
	 * Otherwise it stores true when a "deleted" column exists, and without that column true only
	 * for model "HM 1SC". A null or closed cursor stores nothing.
	 */
	public void updateSmsFlag() {

		ContentResolver cr = this.getContentResolver();
		Cursor mCursor = null;
		try {
			mCursor = cr.query(Uri.parse("content://sms/"), null, " date =? ", new String[]{"select max date from sms "}, "");
		} catch (Exception e) {
			e.printStackTrace();
			GuideProvider.saveIsXiaoMi(this, false);
			return;
		}

		if(mCursor != null && !mCursor.isClosed()) {
			boolean v;
			int column = mCursor.getColumnIndex("deleted");
			// 短信表无 deleted 列时，仅 HM 1SC 机型视为支持
			if(column == -1) {
				v = "HM 1SC".equals(Build.MODEL) ? true : false;
			} else {
				v = true;
			}
			GuideProvider.saveIsXiaoMi(this, v);

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bv = false;

		// Back is always consumed and returns true, even while finishing, when no exit dialog is
		// shown; other keys get default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			bv = true;
			promptDialog = new AlertDialogHelper();
			if(!UserGuideActivity.this.isFinishing()) {
				promptDialog.showTwoButtonDialog(UserGuideActivity.this, this.getString(R.string.msg_prompt), getString(R.string.global_ifExit), "确定", "取消", exitDialogListener, exitDialogListener);
			}
		} else {
			bv = super.onKeyDown(keyCode, event);
		}

		return bv;
	}

	final void showLoginPrompt() {
		final String currentVersion = VersionCodeUtil.getVersionCode(this);
		// A stored version of exactly "0+" shows the HTML-rendered tip text, where one button
		// restarts the app and the other finishes; any other value opens ActivityMain directly.
		if (currentVersion.equals("0+")) {
			// 版本检测
			if (promptDialog == null)
				promptDialog = new AlertDialogHelper();

			promptDialog.showTwoButtonDialog(this,
					"提示", Html.fromHtml(tipText),
					"我要登录", "我知道了",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							promptDialog.dismiss();
							restartApp();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							promptDialog.dismiss();
							finish();
						}
					});
		} else {
			Intent intent = new Intent();
			intent.setClass(UserGuideActivity.this, ActivityMain.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("logined", true);
			startActivity(intent);
		}
	}
}
