/*
 * Hosts four embedded pages (call list, message list, contact list, number manager) in a TabHost
 * driven by a custom bottom bar, and reports the outcome of a background vice-number update.
 * onCreate builds the bar, registers the broadcast receivers, picks the first page from the stored
 * vice numbers and starts UpdateResultTask, which waits on the application object and turns its
 * result code into dialogs, toasts and broadcasts. Bar taps, new intents and restored state all go
 * through selectTab, which restyles the bar by comparing the requested index with the static
 * currentTabIndex, then switch the TabHost page. The back key and onDestroy compare two version
 * strings to decide between moving the task to the background and saving the new one.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.monitor.DeviceMonitor;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.database.InterceptProvider;
import com.cmcc.numberportable.db.DatabaseHelper;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.VersionCheck;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.BackHomeEvent;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.PreferencesUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.TabHelper;
import com.cmcc.numberportable.util.ToastUtil;
import com.cmcc.numberportable.observer.ContactObserver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.activity.CheckPhoneNumberActivity;
import com.cmcc.numberportable.dialog.SimpleProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * run() is called directly from onCreate on the UI thread; no thread is started with this Runnable
 * in this class.
 */
public class ActivityMain extends TabActivity implements View.OnClickListener,Runnable {
	ImageView callIcon;
	ImageView messageIcon;
	ImageView contactIcon;
	ImageView numberMgrIcon;
	/**
	 * Assigned at the end of onCreate, once all four tabs exist and the first one has been
	 * selected.
	 */
	public static TabActivity instance = null;
	Bitmap bitmap;
	RelativeLayout guideLayout;
	private LinearLayout callPhoneAfterSearchLayout;
	LinearLayout searchStateLayout;
	ImageView guideImage;
	public LinearLayout cancelLayout;
	View normalState;
	SimpleProgressDialog updateListener;
	
	TabHost tabHost;
	/**
	 * Tracks the call tab's keypad toggle: tapping the call tab while already on it flips the flag
	 * and its icon, and switching to any other tab resets it to true.
	 */
	boolean callPhoneShown = true;
	AlertDialogHelper dialog = new AlertDialogHelper();
	String keyword = "";
	/**
	 * Set in onCreate so that the first "com.search.result" broadcast always leaves the normal bar
	 * showing, whatever its isHasWord extra says; showSearchState clears it.
	 */
	boolean firstLaunch = false;
	/**
	 * Filled at the start of onCreate; a null or empty list sends the user to the number manager
	 * page instead of the call page.
	 */
	ArrayList<ViceNumberInfo> viceNumbers = new ArrayList<ViceNumberInfo>();
	/**
	 * Written only in onCreate; result code 3 in UpdateResultTask shows its toast only when this
	 * is "tabNumber".
	 */
	private String currentTabTag = "null";

	@Override
	public void run() {
		// 启动黑名单转换功能
		InterceptProvider blacklistDao = new InterceptProvider(ActivityMain.this);
		// The returned value is discarded; only the query call itself happens here.
		blacklistDao.getAllInterceptRecordCursor();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the static tab index; onRestoreInstanceState reads it back under the same key.
		outState.putInt("currentTabIndex", currentTabIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int index = savedInstanceState.getInt("currentTabIndex");
			// selectTab runs before the page switch so the bar matches. If the static index still
			// holds the saved value, selectTab takes its "same index" branch and only refreshes
			// the call and message icons.
			selectTab(index);
			tabHost.setCurrentTab(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before the layout is built because the choice of the first page further down
		// depends on it.
		viceNumbers = ViceNumberProvider.getViceNumbers(this, -2);

		// Window features have to be requested before setContentView adds content, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		firstLaunch = true;
		/** 启动黑名单转换功能 */
		run();

		// The receivers are registered before the views below are looked up, so a broadcast that
		// arrives early would find them unset.
		dbHelper = new DatabaseHelper(ActivityMain.this);
		registerReceivers();
		settings = new PreferencesUtil(this);

		callIcon = (ImageView) findViewById(R.id.imgCall);
		callText = (TextView) findViewById(R.id.imgCall_text);
		callLayout = (LinearLayout) findViewById(R.id.imgCall_layout);
		dialLayout = (LinearLayout) findViewById(R.id.linearLayout_dial);
		showHideCallIcon = (ImageView) findViewById(R.id.iv_show_hide_call_phone);
		callPhoneAfterSearchLayout = (LinearLayout) findViewById(R.id.callPhoneAfterSearch);
		cancelLayout = (LinearLayout) findViewById(R.id.linearLayout_cancel);

		messageIcon = (ImageView) findViewById(R.id.imgMessage);
		messageText = (TextView) findViewById(R.id.imgMessage_text);
		messageLayout = (LinearLayout) findViewById(R.id.imgMessage_layout);

		contactIcon = (ImageView) findViewById(R.id.imgContact);
		contactText = (TextView) findViewById(R.id.imgContact_text);
		contactLayout = (LinearLayout) findViewById(R.id.imgContact_layout);

		numberMgrIcon = (ImageView) findViewById(R.id.imgNumberMgr);
		numberMgrText = (TextView) findViewById(R.id.imgNumberMgr_text);
		numberMgrLayout = (LinearLayout) findViewById(R.id.imgNumberMgr_layout);

		guideLayout = (RelativeLayout) findViewById(R.id.linearLayoutGuideOne);
		guideImage = (ImageView) findViewById(R.id.imageViewGuideOne);

		normalState = findViewById(R.id.normalState);
		searchStateLayout = (LinearLayout) findViewById(R.id.searchState);

		callLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		numberMgrLayout.setOnClickListener(this);
		dialLayout.setOnClickListener(this);
		callPhoneAfterSearchLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		// The cast only works when the application class is AndroidApplication. The field is also
		// read by UpdateResultTask on its background thread.
		app = (AndroidApplication) getApplicationContext();
		
		// When set, this marks a first login, which makes a successful update show a dialog
		// instead of a toast; onUpdateResult clears the flag again after every result.
		boolean isFirsrtTime = getIntent().getBooleanExtra("isFirstTime",false);
		if(isFirsrtTime){
			SettingUtil.saveIsFirstLogin(this, true);
		}
		
		boolean is124601 = getIntent().getBooleanExtra("124601",false);
		if (is124601){
			//统计数据
			BuriedPoint.getInstance().onEventForAnalyze(ActivityMain.this, "124601");
			MobclickAgent.onEvent(ActivityMain.this,"124601");
			
		}
		
		// Only a non-null, non-empty IMSI is saved, so an earlier saved value is not overwritten
		// by an empty one.
		if (app.getImsi() != null
				&& !app.getImsi().equals("")) {
			SIMSUtil.saveIMSI(ActivityMain.this,
					app.getImsi());
		}
				
		new VersionCheck(this, null).detectVersion(false, true, false, null);
		
		tabHost = getTabHost();
		// Tabs are added in the order call, message, contact, number manager, so tab index 0 to 3
		// in selectTab and SettingUtil.saveTabIndex matches the tags "tabCall", "tabMes", "tabCon"
		// and "tabNumber". Each page is its own activity, launched from the Intent.
		tabHost.addTab(tabHost
				.newTabSpec("tabCall")
				.setIndicator("tabCall")
				.setContent(
						new Intent(ActivityMain.this,
								ActivityCallList.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tabMes")
				.setIndicator("tabMes")
				.setContent(
						new Intent(ActivityMain.this,
								ActivityMessageList.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tabCon")
				.setIndicator("tabCon")
				.setContent(
						new Intent(ActivityMain.this,
								ActivityContactList.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tabNumber")
				.setIndicator("tabNumber")
				.setContent(
						new Intent(ActivityMain.this,
								ActivityNumberManager.class)));

		// 判断额是否需要显示副号码管理页面
		if (viceNumbers == null) {
			// Both a null list and an empty list open the number manager (index 3); only a list
			// with at least one entry, e.g. size 2, opens the call tab (index 0).
			currentTabTag = "tabNumber";
			selectTab(3);
			tabHost.setCurrentTabByTag("tabNumber");
		} else if (viceNumbers.size() > 0) {
			currentTabTag = "tabCall";
			selectTab(0);
			tabHost.setCurrentTabByTag("tabCall");
		} else {
			currentTabTag = "tabNumber";
			selectTab(3);
			tabHost.setCurrentTabByTag("tabNumber");
		}

		// Started after the tabs exist because its result handler broadcasts to the pages and may
		// show dialogs over them.
		new UpdateResultTask().execute(new String[0]);

		TabHelper tabHelper = new TabHelper(this, null);
		tabHelper.setup(false, true, false, tabHost);

		instance = this;

		// The guide shows only on the first entry into this screen, until it is tapped. The
		// "first_in_main" marker is written straight away, so later launches hide it.
		if (TextUtils.isEmpty(settings.get("first_in_main"))) {
			guideLayout.setOnClickListener(this);
			settings.save("first_in_main", "1");
		} else {
			guideLayout.setEnabled(false);
			guideLayout.setVisibility(View.GONE);
		}
		
		//推送消息。
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
        
		Intent intent = new Intent();
		// The "NOTIFICATION_ON" broadcast is sent only when the stored notification-window setting
		// is on.
		if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(ActivityMain.this)) {
			intent
					.setAction("NOTIFICATION_ON");
			sendBroadcast(intent);
		}
	}

	/**
	 * Static, so the selected tab index is shared by every instance in the process and survives
	 * recreation of the activity; selectTab restyles the bar by comparing against it.
	 */
	private static int currentTabIndex = 0, unusedTabIndex = 0;
	private DatabaseHelper dbHelper;

	/**
	 * mainReceiver has branches for five of its eight actions; broadcasts with the other three
	 * arrive and match no branch. Both SMS filters point at the same receiver, and the single
	 * unregisterReceiver call in onDestroy removes it for both filters.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.search.result");
		intentFilter.addAction("com.change.sim.card");
		intentFilter.addAction("com.sms.tip");
		intentFilter.addAction("com.dialog");
		intentFilter.addAction("com.system.number");
		intentFilter.addAction("com.list.touch");
		intentFilter.addAction("heduohao.contact.main.progress");
		intentFilter.addAction("com.keyboard.visible");
		registerReceiver(mainReceiver, intentFilter);

		IntentFilter sentFilter = new IntentFilter();
		sentFilter.addAction("SENT_SMS_ACTION");
		registerReceiver(sentSmsReceiver, sentFilter);

		IntentFilter customSentFilter = new IntentFilter();
		customSentFilter.addAction("SENT_SMS_CUSTOM_ACTION");
		registerReceiver(sentSmsReceiver, customSentFilter);
	}

	protected void showSearchState(Intent intent) {
		// Read on every call, including the first, so hasSearchWord follows the latest broadcast
		// even when firstLaunch forces the normal bar.
		hasSearchWord = intent.getBooleanExtra("isHasWord", false);
		if (firstLaunch) {
			normalState.setVisibility(View.VISIBLE);
			searchStateLayout.setVisibility(View.GONE);
			firstLaunch = false;
		} else {
			if (hasSearchWord) {
				normalState.setVisibility(View.GONE);
				searchStateLayout.setVisibility(View.VISIBLE);
				// Kept for the "call after search" button, which dials exactly this word.
				searchWord = (String) intent.getSerializableExtra("inputWord");
			} else {
				normalState.setVisibility(View.VISIBLE);
				searchStateLayout.setVisibility(View.GONE);
			}
		}
	}

	private LinearLayout callLayout;
	private LinearLayout dialLayout;
	private ImageView showHideCallIcon;
	private TextView callText;
	private LinearLayout messageLayout;
	private TextView messageText;
	private LinearLayout contactLayout;
	private TextView contactText;
	private LinearLayout numberMgrLayout;
	private TextView numberMgrText;
	private PreferencesUtil settings;

	@Override
	public void onClick(View v) {
		// The call tab, the dial button and the cancel button share one branch; only cancel clears
		// the search first.
		switch (v.getId()) {
		case R.id.imgCall_layout:
		case R.id.linearLayout_dial:
		case R.id.linearLayout_cancel:
			
			BuriedPoint.getInstance().onEventForAnalyze(ActivityMain.this, "1200101");
			MobclickAgent.onEvent(ActivityMain.this,
					"1200101");
    
			// Cancel empties the call list's search text, flags it for reset, puts the normal bar
			// back and broadcasts an empty "clear_number" so the listening pages also drop the
			// typed number.
			if (R.id.linearLayout_cancel == v.getId()) {
				ActivityCallList.setSearchText("");
				ActivityCallList.searchReset = true;
				normalState.setVisibility(View.VISIBLE);
				searchStateLayout.setVisibility(View.GONE);
				Intent cearIntent = new Intent();
				cearIntent.setAction("com.clear.number");
				cearIntent.putExtra("clear_number", "");
				sendBroadcast(cearIntent);
			}
			
			// From another tab, the tap switches to the call page and broadcasts that the keypad
			// must show. On the call page it toggles instead: with callPhoneShown true both icons
			// become hide_call_phone_confirm and the flag turns false; the next tap sets
			// show_call_phone_confirm and true. Either way ShowKeyBoardService is started.
			if (currentTabIndex != 0) {
				Intent cearIntent = new Intent();
				cearIntent.setAction("com.mustshow.keyboard");
				sendBroadcast(cearIntent);
				callPhoneShown = true;
				callIcon.setImageResource(R.drawable.hide_call_phone_confirm);
				selectTab(0);
				// The chosen index is also stored in settings, separately from the static field.
				SettingUtil.saveTabIndex(ActivityMain.this, 0);
				tabHost.setCurrentTabByTag("tabCall");
			} else {
				if (!callPhoneShown) {
					callIcon
							.setImageResource(R.drawable.show_call_phone_confirm);
					showHideCallIcon
							.setImageResource(R.drawable.show_call_phone_confirm);
				} else {
					callIcon
							.setImageResource(R.drawable.hide_call_phone_confirm);
					showHideCallIcon
							.setImageResource(R.drawable.hide_call_phone_confirm);
				}
				callPhoneShown = !callPhoneShown;
				Intent service = new Intent(ActivityMain.this,
						ShowKeyBoardService.class);
				startService(service);
			}

			break;
		case R.id.imgMessage_layout:
			callPhoneShown = true;
			// A second tap on the message tab does not switch pages; it asks the page to show
			// unread messages, and only when the unread list exists and is not empty.
			if (currentTabIndex != 1) {
				selectTab(1);
				SettingUtil.saveTabIndex(ActivityMain.this, 1);
				tabHost.setCurrentTabByTag("tabMes");
			} else {
				if (ActivityMessageList.unreadCounts != null
						&& ActivityMessageList.unreadCounts.size() > 0) {
					sendBroadcast(new Intent("SHOW_UNREAD"));
				}
			}
			break;
		case R.id.imgContact_layout:
			callPhoneShown = true;
			// Leaving for contacts ends any active search: the bar returns to normal, the stored
			// word is emptied and the keyboard service is started with "clear".
			if (hasSearchWord) {
				normalState.setVisibility(View.VISIBLE);
				searchStateLayout.setVisibility(View.GONE);
				hasSearchWord = false;
				searchWord = "";
				Intent searchService = new Intent(ActivityMain.this,
						ShowKeyBoardService.class);
				searchService.putExtra("clear", true);
				startService(searchService);
			}
			if (currentTabIndex != 2) {
				selectTab(2);
				SettingUtil.saveTabIndex(ActivityMain.this, 2);
				tabHost.setCurrentTabByTag("tabCon");
				
				// The "first_click_contact" marker is written on the first switch to contacts and
				// never changed here afterwards.
				if (TextUtils.isEmpty(settings.get("first_click_contact"))) {
					settings.save("first_click_contact", "1");
				}
				
			}
			break;
		case R.id.imgNumberMgr_layout:
			callPhoneShown = true;
			if (currentTabIndex != 3) {
				selectTab(3);
				SettingUtil.saveTabIndex(ActivityMain.this, 3);
				tabHost.setCurrentTabByTag("tabNumber");
				// Each switch to the number manager broadcasts "ACTION_GET_VICE_INFO" so the page
				// can load fresh data; a tap while already there sends nothing.
				Intent intent3 = new Intent();
				intent3.setAction("ACTION_GET_VICE_INFO");
				sendBroadcast(intent3);
			}
			break;
		case R.id.callPhoneAfterSearch:
			// Dials the word stored by showSearchState, with the calling ID from GuideProvider.
			new CallPhone(this).callNumber(searchWord, 0, false, GuideProvider
					.getCallingID(this));
			break;
		case R.id.linearLayoutGuideOne:
			guideLayout.setVisibility(View.GONE);
			// The bitmap is recycled only when present and not yet recycled, then the field is
			// cleared so it cannot be reused; System.gc() is only a request to collect.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called only for update result code 8. "去验证" opens CheckPhoneNumberActivity with jump=1 and
	 * finishes this activity; "取消" just closes the dialog.
	 */
	private void showVerifyDialog() {
		dialog = new AlertDialogHelper();
		dialog.showConfirmDialog(
				this,
				"请先验证手机号码",
				getString(R.string.update_code_overtime),
				"去验证", "取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(ActivityMain.this,CheckPhoneNumberActivity.class);
						// 从更新进入验证强制返回首页
						intent.putExtra("jump", 1);
						startActivity(intent);
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Handles three independent requests: open messages (from a notification, or index 1),
		// prefill the dialer from an ACTION_DIAL or ACTION_VIEW URI, and open contacts when
		// "indexmain" is "index2".
		String indexmain = intent.getStringExtra("indexmain");
		if (intent != null) {
			try {
				if (intent.getBooleanExtra("isFromNotification", false)) {
					selectTab(1);
					tabHost.setCurrentTabByTag("tabMes");
					Intent goOn = new Intent(ActivityMain.this,
							ShowKeyBoardService.class);
					goOn.putExtra("clear", true);
					startService(goOn);
				} else {
					int index = intent.getIntExtra("index", -1);

					if (index == 1) {
						selectTab(1);
						tabHost.setCurrentTabByTag("tabMes");
						Intent goOn = new Intent(ActivityMain.this,
								ShowKeyBoardService.class);
						goOn.putExtra("clear", true);
						startService(goOn);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String action = intent.getAction();
			if (android.content.Intent.ACTION_DIAL.equals(action)
					|| android.content.Intent.ACTION_VIEW.equals(action)) {
				String uri = intent.getData().toString();
				// The number is the part after the first colon, e.g. "tel:10086" splits into "tel"
				// and "10086"; a URI without a colon gives one part and is ignored.
				String[] uriNums = uri.split(":");
				if (uriNums != null && uriNums.length > 1) {
					String number = uriNums[1];
					selectTab(0);
					SettingUtil.saveTabIndex(ActivityMain.this, 0);
					tabHost.setCurrentTabByTag("tabCall");
					ActivityCallList.setSearchText(number);
				}
			}
		}

		if (!TextUtils.isEmpty(indexmain)) {
			System.out.println(indexmain);
			if ("index2".equals(indexmain)) {
				// Here the page switches before the bar is restyled, the reverse of the other
				// paths; the end state is the same.
				tabHost.setCurrentTab(2);
				selectTab(2);
			}
		}
	}

	/**
	 * One minute: the timer set in startViceUpdateCheck posts message 2 to mainHandler after this
	 * delay.
	 */
	private final int timeoutMillis = 60000;

	private Timer timer;

	/**
	 * The field is not cleared afterwards; calling cancel again on an already cancelled Timer does
	 * nothing, so repeated calls are harmless.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Runs only when NetUtil reports a connection. It arms the one-minute timer and starts
	 * DeviceMonitor when it is enabled, giving it networkHandler so that its message 1 is handled
	 * there.
	 */
	public void startViceUpdateCheck() {
		if (NetUtil.checkNetStatus(ActivityMain.this)) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mainHandler.sendMessage(Message.obtain(mainHandler,
							2));
				}
			}, timeoutMillis);
			DeviceMonitor deviceMonitor = DeviceMonitor.getInstance(
					ActivityMain.this, networkHandler);
			if (DeviceMonitor.enabled)
				deviceMonitor.start();
		}
	}

	Handler networkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// A network report counts only when the connection is really gone; it then stops
				// the tick loop and the timer and shows the progress dialog.
				if (!NetUtil.checkNetStatus(ActivityMain.this)) {
					exitFlag = false;
					counter = 0;
					mainHandler.removeCallbacksAndMessages(null);
					cancelTimer();
					updateListener.show();
				}

				break;
			}
		}
	};

	private boolean exitFlag = false;
	int counter = 0;
	/**
	 * Message 1 drives a once-per-second loop: each message reposts itself after 1000 ms and adds
	 * 1000 to counter until counter reaches 60000, i.e. after 60 ticks the next one stops the
	 * loop, resets the state, cancels the timer and hides the dialog. Every tick, including the
	 * last, broadcasts "com.update.dialog". Other codes, such as the timer's 2, fall to default.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (counter >= 60000) {
					mainHandler.removeCallbacksAndMessages(null);
					counter = 0;
					exitFlag = false;
					cancelTimer();
					if (updateListener != null) {
						updateListener.hide();
					}
				} else {
					mainHandler.sendEmptyMessageDelayed(1, 1000);
					counter += 1000;
				}
				sendBroadcast(new Intent("com.update.dialog"));
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Restyles the bottom bar only; callers switch the TabHost page themselves. The number manager
	 * is highlighted whenever index is 3. For a new index, the first switch highlights the target
	 * and sets the message icon's tip or normal look, the second un-highlights the old tab, e.g.
	 * going from 0 to 2 highlights contacts and dims the call icon. For the same index only the
	 * call and message icons are refreshed.
	 */
	private void selectTab(int index) {
		if (index == 3) {
			numberMgrIcon
					.setImageResource(R.drawable.h_global_tab_hx_over);
			numberMgrText.setTextColor(getResources().getColor(
					R.color.buttom_daohang_color));
		}
		if (currentTabIndex != index) {
			switch (index) {
			case 0:
				if (callPhoneShown) {
					callIcon
							.setImageResource(R.drawable.show_call_phone_confirm);
					callText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_color));

				} else {
					callIcon
							.setImageResource(R.drawable.hide_call_phone_confirm);
					callText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_color));
				}
				// The unread list of the message page decides whether the message icon shows the
				// tip image or the plain one.
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_tip);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_normal);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}
				break;

			case 1:
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_nnews_over);
					messageText
							.setTextColor(getResources().getColor(
									R.color.buttom_daohang_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_over);
					messageText
							.setTextColor(getResources().getColor(
									R.color.buttom_daohang_color));
				}
				break;
			case 2:

				contactIcon
						.setImageResource(R.drawable.h_global_tab_linkman_over);
				contactText.setTextColor(getResources().getColor(
						R.color.buttom_daohang_color));
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_tip);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_normal);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}

				break;
			case 3:
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_tip);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_normal);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}
			}
			// This switch still needs the old index, which is why currentTabIndex is overwritten
			// only after it.
			switch (currentTabIndex) {
			case 0:
				if (callPhoneShown) {
					callIcon
							.setImageResource(R.drawable.show_call_phone_normal);
					callText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					callIcon
							.setImageResource(R.drawable.hide_call_phone_normal);
					callText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}
				break;
			case 1:
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_tip);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_normal);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}
				break;
			case 2:

				contactIcon
						.setImageResource(R.drawable.h_global_tab_linkman_normal);
				contactText
						.setTextColor(getResources()
								.getColor(
										R.color.buttom_daohang_unChecked_color));
				break;
			case 3:
				numberMgrIcon
						.setImageResource(R.drawable.h_global_tab_hx_normal);
				numberMgrText.setTextColor(getResources().getColor(
						R.color.buttom_daohang_unChecked_color));
			default:
				break;
			}
			currentTabIndex = index;
		} else {
			// Re-selecting the call tab always shows the hide_call_phone_confirm icon, whatever
			// callPhoneShown holds.
			if (index == 0) {

				callIcon
						.setImageResource(R.drawable.hide_call_phone_confirm);
				callText.setTextColor(getResources().getColor(
						R.color.buttom_daohang_color));

			}
			if (ActivityMessageList.unreadCounts.size() > 0) {
				messageIcon.setImageResource(R.drawable.h_global_tab_news_tip);
				messageText.setTextColor(getResources().getColor(
						R.color.buttom_daohang_unChecked_color));
			} else {
				messageIcon
						.setImageResource(R.drawable.h_global_tab_news_normal);
				messageText.setTextColor(getResources().getColor(
						R.color.buttom_daohang_unChecked_color));
			}
		}

	}

	BroadcastReceiver mainReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// Each action is checked in its own if, so one broadcast runs only its matching
			// branch.
			String action = intent.getAction();

			if ("com.search.result".equals(action)) {
				// The keyboard service is started before the bar is switched between normal and
				// search state.
				Intent goOn = new Intent(ActivityMain.this,
						ShowKeyBoardService.class);
				startService(goOn);
				showSearchState(intent);
			}
			if ("com.change.sim.card".equals(action)) {
				Intent searchService = new Intent(ActivityMain.this,
						ShowKeyBoardService.class);
				searchService.putExtra("clear", true);
				startService(searchService);
				searchService = null;
				normalState.setVisibility(View.VISIBLE);
				searchStateLayout.setVisibility(View.GONE);
			}

			// Missing "progress" extras default to 0, so only a value of 1 shows the dialog and
			// any other value hides it.
			if ("heduohao.contact.main.progress".equals(action)
					&& updateListener != null) {
				int progress = intent.getIntExtra("progress", 0);
				if (progress == 1) {
					updateListener.show();
				} else {
					updateListener.hide();
				}
			}

			if ("com.sms.tip".equals(action)) {
				// The unread request goes out first; the icon is then set from the current unread
				// list, matching selectTab's non-selected look.
				sendBroadcast(new Intent("SHOW_UNREAD"));
				if (ActivityMessageList.unreadCounts.size() > 0) {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_tip);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				} else {
					messageIcon
							.setImageResource(R.drawable.h_global_tab_news_normal);
					messageText
							.setTextColor(getResources()
									.getColor(
											R.color.buttom_daohang_unChecked_color));
				}
			}

			if ("com.list.touch".equals(action)) {
				// A touch on a list clears the keyboard service only while a search word is
				// active.
				if (hasSearchWord) {
					Intent searchService = new Intent(ActivityMain.this,
							ShowKeyBoardService.class);
					searchService.putExtra("clear", true);
					startService(searchService);
				}
			}
		}
	};

	private BroadcastReceiver sentSmsReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Any result other than RESULT_OK from either SMS action is reported as
			// "SMS_SEND_FAIL"; successful sends are not broadcast.
			if (getResultCode() != Activity.RESULT_OK) {
				sendBroadcast(new Intent("SMS_SEND_FAIL"));
			}
		}
	};

	/**
	 * Passed as the button listener of the info dialogs in onUpdateResult; pressing it only resets
	 * retryCount.
	 */
	View.OnClickListener dialogButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			retryCount = 0;
		}
	};

	int retryCount = 0;
	String searchWord = null;
	boolean hasSearchWord = false;
	Handler tabHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Message 1 restyles the bar for msg.arg1 and always shows the number manager
				// page.
				selectTab(msg.arg1);
				tabHost.setCurrentTabByTag("tabNumber");
				break;

			}
		}
	};

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long click, so no other long-click handling follows for
			// views using this listener.
			return true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The contact observer refreshes only while the screen is stopped (changes made from the
		// other apps). The contact cache is loaded lazily the first time it is needed.
		ContactObserver.isChange = false;
		if (ContactCache.cursor == null) {
			ContactCache contactCache = new ContactCache();
			contactCache.load(this);
		}
		// The contact table cursor is also built only when it is still null, so later resumes
		// reuse it.
		if (ContactInfoProvider.contactsTableMatrixCursor == null) {
			ContactInfoProvider CIP = new ContactInfoProvider();
			CIP.queryAllInContactsTable(this);
		}

		// Paired with the onPause call below so the analytics agent can measure time spent on the
		// screen.
		MobclickAgent.onResume(ActivityMain.this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(ActivityMain.this);

	}

	@Override
	protected void onStop() {
		// Set before super.onStop so the observer refreshes from the moment the screen is no
		// longer visible.
		ContactObserver.isChange = true;
		super.onStop();
	}

	public boolean exitRequested = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back compares the installed version string (null treated as "") with the stored one.
		// When they match the task only moves to the background and the activity stays alive;
		// otherwise the new string is saved, an open user guide is finished, the contact menu flag
		// is set and this activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitFlag = true;
			String ident = BackHomeEvent.getInstance().getNowVersion(getApplicationContext());
			if (ident == null) {
				ident = "";
			}
			String currentVersion = BackHomeEvent.getInstance()
					.getXMLVersion(getApplicationContext());
			// 未变化时只退到后台，否则保存后结束
			if (ident.compareTo(currentVersion) == 0) {
				moveTaskToBack(true);
			} else {
				BackHomeEvent.getInstance().saveXMLVersion(getApplicationContext(), ident);
				try {
					if (UserGuideActivity.instance != null
							&& !UserGuideActivity.instance.isFinishing()) {
						UserGuideActivity.instance.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ActivityContactList.isMenuShowing = true;
				finish();
			}
		} else {
			// Every other key goes to the default handling and its result is returned.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	final void startHintThread() {
		new Thread() {
			public void run() {
				Looper.prepare();
				// The toast is shown on the UI thread, and only while this activity is not
				// finishing.
				ActivityMain.this.runOnUiThread(new Runnable() {
					public void run() {
						if (!ActivityMain.this.isFinishing())
							Toast.makeText(ActivityMain.this, "请检查验证号码!",
									Toast.LENGTH_SHORT).show();
					}
				});
				Looper.loop();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered here, matching registerReceivers in onCreate.
		super.onDestroy();
		if (mainReceiver != null) {
			unregisterReceiver(mainReceiver);
		}

		if (sentSmsReceiver != null) {
			unregisterReceiver(sentSmsReceiver);
		}
		String ident = BackHomeEvent.getInstance().getNowVersion(getApplicationContext());
		if (ident == null) {
			ident = "";
		}
		String currentVersion = BackHomeEvent.getInstance()
				.getXMLVersion(getApplicationContext());
		// The same version comparison as the back key: equal strings move the task to the
		// background, different ones are saved so the next comparison matches.
		if (ident.compareTo(currentVersion) == 0) {
			moveTaskToBack(true);
		} else {
			BackHomeEvent.getInstance().saveXMLVersion(getApplicationContext(), ident);
		}

	}

	/**
	 * doInBackground publishes no progress itself; onProgressUpdate forwards each value to
	 * onLoadProgress on the UI thread, where 0 shows the progress dialog and any other value hides
	 * it and starts startViceUpdateCheck.
	 */
	class LoadTask extends AsyncTask<String, Integer, Void> {
		protected Void doLoad(String... params) {
			return null;
		}

		protected void onLoadProgress(Integer... values) {
			// Progress that arrives after cancellation is dropped without touching the dialog.
			if (isCancelled()) {
				return;
			}
			if (values[0] == 0) {
				ActivityMain.this.updateListener.show();
			} else {
				if (updateListener != null) {
					updateListener.hide();
				}
				startViceUpdateCheck();
			}
			super.onProgressUpdate(values);
		}

		protected Void doInBackground(String... params) {
			return doLoad(params);
		}

		protected void onProgressUpdate(Integer... values) {
			onLoadProgress(values);
		}
	}

	private AndroidApplication app;

	/**
	 * The background step checks app.isUpdateFinished every two seconds until it is true or the
	 * task is cancelled, takes getUpdateResult and resets the finished flag so the same result is
	 * not taken twice. It publishes exactly one value, 0 unless a result was taken, and
	 * onProgressUpdate passes it to onUpdateResult on the UI thread.
	 */
	class UpdateResultTask extends AsyncTask<String, Integer, Void> {
		protected Void doWaitForUpdate(String... params) {
			int result = 0;
	
			if (!app.isUpdateFinished()) {

				while (!isCancelled()) {
					if (!app.isUpdateFinished()) {
						try {
							Thread.sleep(2 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						result = ActivityMain.this.app.getUpdateResult();
						app.setUpdateFinished(false);
						break;
					}
				}
			} else {
				
				if (app.isUpdateFinished()) {
					result = app.getUpdateResult();
					app.setUpdateFinished(false);
				}
			}
	
			// Publishing is the only way the result reaches the UI thread; doInBackground itself
			// returns null.
			publishProgress(new Integer[] { result });
			return null;
		}

		protected void onUpdateResult(Integer... values) {
			// If the task was cancelled while waiting, the 0 published for that case is dropped
			// here rather than shown as a failure.
			if (isCancelled()) {
				return;
			}
			String infoTitle = getString(R.string.login_popup_update);
			boolean isLogin = SettingUtil.getIsFirstLogin(ActivityMain.this);
			int result = values[0].intValue();
			// Code 1 shows a dialog on first login, otherwise a toast, then broadcasts
			// "ACTION_UPDATE_VICE"; 0 and unlisted codes show the update_vice_fail toast; 2 shows
			// the no-network dialog and records that it was shown; 8 opens the verify dialog; 7
			// shows nothing; 3 also broadcasts the update action; 4 deletes all stored vice
			// numbers.
			switch (result) {
			case 1:
				if (isLogin) {
					
					String infoContent = getString(R.string.login_first_update_success);
					// Every dialog and toast here is skipped once the activity is finishing, while
					// the broadcasts below still go out.
					if (!isFinishing()) {					
						dialog.showInfo(ActivityMain.this,
								infoTitle, infoContent, "我知道了",
								dialogButtonListener);
					}
				} else {
					String infoNotLoginSuccess = getString(R.string.login_update_success);
					if (!isFinishing()) {
						ToastUtil.show(
								ActivityMain.this, infoNotLoginSuccess);
					}
				}
				Intent intent2 = new Intent();
				intent2.setAction("ACTION_UPDATE_VICE");
				sendBroadcast(intent2);
				break;
			case 0:
				String infoFail = getString(R.string.update_vice_fail);
				if (!isFinishing()) {
					ToastUtil.show(ActivityMain.this, infoFail);
				}
				break;
			case 2:
				String infoNoNet;
				if (GuideProvider.getIsFirstShowNoNet(ActivityMain.this)) {
					GuideProvider.saveIsFirstTimeShowNoNet(ActivityMain.this);
					infoNoNet = getString(R.string.login_first_noNet);
				} else {
					infoNoNet = getString(R.string.login_first_noNet);
				}
				if (!isFinishing()) {
					dialog.showInfo(ActivityMain.this,
							infoTitle, infoNoNet,
							"我知道了", dialogButtonListener);
				}
				break;
			case 8:
				showVerifyDialog();
				break;
			case 7:
				break;
			case 3:
				// The "already up to date" toast appears only when the app started on the number
				// manager page; the broadcast is sent in every case.
				if (currentTabTag.equals("tabNumber")) {
					ToastUtil.show(ActivityMain.this,
							"您的副号信息已经是最新的了.");
				}
				Intent intent = new Intent();
				intent.setAction("ACTION_UPDATE_VICE");
				sendBroadcast(intent);
				break;
			case 4:
				ViceNumberProvider.deleteAll(ActivityMain.this);
				if (!isFinishing()) {
					ToastUtil.show(
							ActivityMain.this,
							getResources().getString(
									R.string.str_novice));
				}
				break;
			default:
				String infoFail2 = getString(R.string.update_vice_fail);
				if (!isFinishing()) {
					ToastUtil.show(ActivityMain.this, infoFail2);
				}
			}
			/** 副号码更新完成，状态为未更新并保存起来 */
			SettingUtil.saveIsFirstLogin(ActivityMain.this, false);
			// Reached for every result code, right after the first-login flag is cleared, so
			// listeners can drop any waiting dialog.
			Intent i = new Intent();
			i.setAction("ACTION_HIDE_DIALOG");
			sendBroadcast(i);
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the UI thread, which lets onUpdateResult show dialogs and toasts.
		 */
		protected void onProgressUpdate(Integer... values) {
			onUpdateResult(values);
		}

		protected Void doInBackground(String... params) {
			return doWaitForUpdate(params);
		}
	}
}
