/*
 * Runs the app's entry screen. It checks the app signature, sets up push, analytics and the calls
 * SDK, picks which SIM's IMSI to log in with, and then either shows a three-page guide pager or
 * goes on to MainActivity. onCreate starts a start-image AsyncTask, contact and server-login
 * threads, and checkAndLogin, whose branches meet in simHandler messages: what 0 carries an IMSI,
 * and DOUBLESIM re-reads both cards. loginByIMSI then chooses between a first-run reset, the guide
 * pages, or a delayed login() that posts H_LOGIN. Fields such as imsi, mSelected, isRight and
 * exitDialog are shared across handlers, and each route to MainActivity passes through
 * startToMainActivity, which finishes this activity.
 */
package com.cmcc.numberportable.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.base.Config;
import com.cmcc.numberportable.bean.PicWithUrl;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.fragment.Fragment1;
import com.cmcc.numberportable.fragment.Fragment2;
import com.cmcc.numberportable.fragment.Fragment3;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.receiver.EventBroadCastReceiver;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.BackHomeEvent;
import com.cmcc.numberportable.utils.CheckSing;
import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.numberportable.utils.DownLoaderTask;
import com.cmcc.numberportable.util.LoginUtil;
import com.cmcc.numberportable.utils.MyPushIntentService;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.UmengCancelCodeDate;
import com.cmcc.numberportable.util.VersionCheck;
import com.cmcc.numberportable.util.VersionCodeUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 用户欢迎页的引导
 */
public class UserGuideActivity extends BaseActivity {
	private static final String TAG = "UserGuideActivity";

	private FragmentManager manager;
	private List<Fragment> list;
	private ViewPager viewPager;
	private MyAdapter adapter;

	private final static int H_LOGIN = 2;

	/**
	 * Set to the current activity at the end of onCreate's push setup; it is static, so it keeps
	 * the last created instance.
	 */
	public static UserGuideActivity instance = null;
	private TelephonyManager mTelephonyMgr;
	private DialogNumberManager SIMdialog;
	private String imsi;

	private Bitmap bitmap1;
	private Bitmap bitmap2;

	private RelativeLayout layoutStart;
	ContentResolver cr;
	private PushAgent mPushAgent = null;
	private Context context = null;
	private ImageView imageStartView;

	/**
	 * Created by showNoSimPromet and dismissed by noSimListener, so the listener relies on that
	 * dialog having been built first.
	 */
	DialogFactory deleteDialog;

	/** 是否不是按下home退出，而是从back退出app */
	private boolean ifFinish;

	/**
	 * Static, so within one process the guide-to-main jump in onPageScrolled fires at most once,
	 * even though that callback repeats while the pager settles.
	 */
	public static boolean IS_FIRST_CHECK = true;

	/**
	 * 取得屏幕的真实高度像素
	 * 
	 * @param context
	 */
	public static int getDpi(Context context) {
		int dpi = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The real height comes through reflection on Display.getRealMetrics; if the lookup or
		// call throws, the method returns 0.
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			dpi = displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		// Must run first, because loginByIMSI and FirstTimeTask read preferencesUtil and
		// fuhaoResolver.
		initData();
		setContentView(R.layout.activity_user_guide);
		// checkSign reads this field, so the assignment has to come before the signature check
		// below.
		UserGuideActivity.this.context = this;
		layoutStart = (RelativeLayout) findViewById(R.id.layout_start);
		// Runs in the background; its onProgressUpdate and onPostExecute touch layoutStart and
		// imageStartView, so the layout and layoutStart lookup must already be done.
		StartPageAsynTask startPageAsynTask = new StartPageAsynTask();
		startPageAsynTask.execute();

		checkSign();

		// 根据当前市场获取用户默认的渠道号
		String channelcode = SettingUtil.getAppkey(this);
		System.out.println("channelcode==========" + channelcode);

		// 然后，根据渠道号去得到被围标的渠道号
		UmengCancelCodeDate umengCancelCodeDate = new UmengCancelCodeDate();
		// The market channel code is mapped to a replacement code, which saveDownPath uses later.
		String umengchannelcode = umengCancelCodeDate
				.getUmengCancelCode(channelcode);
		System.out.println("umengchannelcode=========" + umengchannelcode);

		// 友盟自定义渠道号
		// (analytics 7.5.3 has no setChannel: it reads the channel from the manifest's UMENG_CHANNEL)

		// 初始化友盟
		mPushAgent = PushAgent.getInstance(this);

		// 注册推送服务回调
		mPushAgent.setRegisterCallback(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String registrationId) {
			}

			@Override
			public void onFailure(String s, String s1) {
			}
		});

		// 推送消息处理
		mPushAgent.enable(new IUmengCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(String s, String s1) {
			}
		});

		// Push messages are handed to MyPushIntentService; the registration id logged below may
		// still be empty if registration has not finished.
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		PushAgent.getInstance(this).onAppStart();
		String device_token = mPushAgent.getRegistrationId();
		Logger.d(TAG, "device_token=" + device_token);
		Logger.d(TAG, "isRegistered=" + !TextUtils.isEmpty(mPushAgent.getRegistrationId()));
		initStrangeCallSdk();

		// Adds this activity to the receiver's shared baseActivities list.
		EventBroadCastReceiver.baseActivities.add(this);

		instance = this;

		// simHandler passes mTelephonyMgr to the SIM selection dialog, so it is set here before
		// checkAndLogin queues any message.
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// 保存app_key到设置中
		saveDownPath(umengchannelcode);
		GuideProvider.saveSmsDefaultShow(this, true);
		// Every branch ends in sendMessage on simHandler, notYiDong or gotoLogin; handler messages
		// are only processed after onCreate returns, on the main looper.
		checkAndLogin();

		// The contacts query and the server login run on their own threads so onCreate is not
		// blocked.
		ContactThread th = new ContactThread();
		th.start();

		// 启动线程往服务器发送登陆信息
		UserLoginThread ult = new UserLoginThread();
		ult.start();

	}

	/**
	 * 版本检测
	 * */
	@SuppressWarnings("unused")
	private void versionCheck() {
		new VersionCheck(UserGuideActivity.this, null).detectVersion(
				false, true, false, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// 检测strange_sdk更新
		udateStrange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private PreferencesUtil preferencesUtil;
	private FuHaoDBContentResolver fuhaoResolver;

	private void initData() {
		preferencesUtil = PreferencesUtil.getInstance(this);
		fuhaoResolver = new FuHaoDBContentResolver(this);
	}

	/**
	 * 初始化strangeCallSdk
	 */
	private void initStrangeCallSdk() {
		StrangeCallsUtil.initStrangeCallSdk(this);
	}

	/**
	 * 检测strangeCalls库并更新
	 */
	private void udateStrange() {
		IsNeedUdateThread iut = new IsNeedUdateThread();
		iut.start();
	}

	private void checkAndLogin(){
		// The dual-SIM SDK decides the branch; single-SIM devices take the plain IMSI path.
		if(DoubleSimSDK.isDualSIM(this)){
			doDualSIM();
		}else{
			doNotDoubleSIM();
		}
	}
	
	private void doDualSIM(){

		// Empty strings from the SDK are turned into null, so every later test only has to check
		// for null.
		String SIM1 = DoubleSimSDK.getIMSI(this, false);
		String SIM2 = DoubleSimSDK.getIMSI(this, true);
		if(SIM1 != null && SIM1.equals(""))
			SIM1 = null;
		if(SIM2 != null && SIM2.equals(""))
			SIM2 = null;
		// On the first launch after install, the flag is cleared at once, so this branch runs only
		// once.
		if(LoginUtil.getInstallFirst(this)){
			LoginUtil.saveInstallFirst(this, false);
			SettingUtil.saveDoubleSIM(this, true);
			// With two cards present, DOUBLESIM makes simHandler pick the carrier-matching card or
			// ask the user.
			if(SIM1!=null && SIM2!=null){
				Message msg = new Message();
				msg.what = DOUBLESIM;
				simHandler.sendMessage(msg);
			}else{
				// With one card, its slot (1 or 2) is recorded; with none, the plain telephony
				// IMSI is used, and then a fixed fallback value.
				String imsi;
				if(SIM1!=null && SIM2==null){
					SettingUtil.saveWhichSIM(this, 1);
					imsi = SIM1;
				}else if(SIM1==null && SIM2 !=null){
					SettingUtil.saveWhichSIM(this, 2);
					imsi = SIM2;
				}else{
					imsi = SIMSUtil.getIMSI(this);
					if (TextUtils.isEmpty(imsi)){
						imsi = "40000000";
					}
				}
				// isYiDong decides between the IMSI login through simHandler and the notYiDong
				// path.
				if(SIMSUtil.isYiDong(imsi)){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = imsi;
					simHandler.sendMessage(msg);
				}else{
					notYiDong();
				}
			}
		}else{
			// On later launches, the IMSI saved by the last loginByIMSI is matched against the
			// cards present.
			String savedIMSI = SIMSUtil.getSavedIMSI(this);

			if(savedIMSI!=null && !savedIMSI.equals("")){
				// Both cards present: the one matching the saved IMSI is chosen and its slot
				// stored; if neither matches, the user is asked again through DOUBLESIM.
				if(SIM1 != null && SIM2 != null){
					if (SIM1 != null && SIM1.equals(savedIMSI)) {
						SettingUtil.saveWhichSIM(this, 1);
						if(SIMSUtil.isYiDong(savedIMSI))
							gotoLogin(savedIMSI);
						else
							notYiDong();
					} else if (SIM2 != null && SIM2.equals(savedIMSI)) {
						SettingUtil.saveWhichSIM(this, 2);
						if(SIMSUtil.isYiDong(savedIMSI))
							gotoLogin(savedIMSI);
						else
							notYiDong();
					} else {
						Message msg = new Message();
						msg.what = DOUBLESIM;
						simHandler.sendMessage(msg);
					}
				}else if(SIM1 == null && SIM2 == null){
					String imsi = SIMSUtil.getIMSI(this);
					if (TextUtils.isEmpty(imsi)){
						imsi = "40000000";
					}
					
					if(imsi!=null && imsi.equals(savedIMSI) && SIMSUtil.isYiDong(imsi)){
						gotoLogin(savedIMSI);
					}else{
						savedIMSI = null;
						gotoLogin(savedIMSI);
					}
				}else{

					if (SIM1 != null && SIM1.equals(savedIMSI)) {
						SettingUtil.saveWhichSIM(this, 1);
					} else if (SIM2 != null && SIM2.equals(savedIMSI)) {
						SettingUtil.saveWhichSIM(this, 2);
					} else {
						if (SIM1 != null) {
							savedIMSI = SIM1;
							SettingUtil.saveWhichSIM(this, 1);
						}
						if (SIM2 != null) {
							savedIMSI = SIM2;
							SettingUtil.saveWhichSIM(this, 2);
						}
					}
					if(SIMSUtil.isYiDong(savedIMSI))
						gotoLogin(savedIMSI);
					else
						notYiDong();
				}
			}else{
				if(SIM1!=null && SIM2!=null){
					Message msg = new Message();
					msg.what = DOUBLESIM;
					simHandler.sendMessage(msg);
				}else {
					String imsi;
					if(SIM1!=null && SIM2==null){
						imsi = SIM1;
					}else if(SIM1==null && SIM2 !=null){
						imsi = SIM2;
					}else{
						imsi = SIMSUtil.getIMSI(this);
						if (TextUtils.isEmpty(imsi)){
							imsi = "40000000";	//无SIM卡
						}
					}
					if(SIMSUtil.isYiDong(imsi)){
						Message msg = new Message();
						msg.what = 0;
						msg.obj = imsi;
						simHandler.sendMessage(msg);
					}else{
						notYiDong();
					}
				}
				
			}
		}
	}
	
	private void doNotDoubleSIM(){
		// The same empty-IMSI fallback and carrier test as the dual-SIM path, without any slot
		// handling.
		String imsi = SIMSUtil.getIMSI(this);
		if (TextUtils.isEmpty(imsi)){
			imsi = "40000000";
		}
		if(SIMSUtil.isYiDong(imsi)){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = imsi;
			simHandler.sendMessage(msg);
		}else{
			notYiDong();
		}
	}
	
	/**
	 * When VersionCodeUtil reports exactly "0+", the login still goes through loginByIMSI using
	 * the imsi field (set only by simHandler) or the fixed fallback. Otherwise the user goes
	 * straight to MainActivity marked as logged in.
	 */
	private void notYiDong(){
		if ((VersionCodeUtil.getVersionCode(UserGuideActivity.this))
				.equals("0+")) {
			if(TextUtils.isEmpty(imsi)){
				loginByIMSI("40000000");
			}else{
				loginByIMSI(imsi);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("logined", true);
			intent.putExtras(bundle);
			startToMainActivity(intent);
		}
	}
	
	/**
	 * 校验应用签名，不一致则退出
	 */
	private void checkSign() {
		// The expected value is the text after the first "%" in a string resource. For "ab%123"
		// that is "123"; with no "%", indexOf gives -1 and the whole string is used. A mismatch
		// ends the process with System.exit(0).
		String signNumber = CheckSing.getSignNumber(context);
		String ss = getString(R.string.gettheappstatic);
		String s = ss.substring(ss.indexOf("%") + 1, ss.length());
		if (!s.equals(signNumber)) {
			System.exit(0);
		}
	}

	/**
	 * Called only from loginByIMSI and FirstTimeTask, each time just before showStartPage, whose
	 * delayed message makes viewPager visible.
	 */
	private void initView() {
		Fragment1 fragment1 = new Fragment1();
		Fragment2 fragment2 = new Fragment2();
		Fragment3 fragment3 = new Fragment3();

		manager = getSupportFragmentManager();
		list = new ArrayList<Fragment>();
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		adapter = new MyAdapter(manager);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(adapter);
		// Tracks horizontal swipes in pixels. Starting at x=500 and moving to 350 gives 150 px
		// leftward; on page index 2 that sets isRight to 2, which arms the jump in onPageScrolled.
		// Returning false leaves the paging to the ViewPager.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					break;

				case MotionEvent.ACTION_MOVE:
					endX = (int) event.getX();

					int d = endX - startX;
					if (d < 0 && startX - endX > 100) {
						if (mSelected == 2) {
							isRight = 2;
						} else {
							isRight = 0;
						}
					} else if (d > 0 && endX - startX > 100) {
						isRight = 0;
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Serves the fragments from list and also listens to page changes, so one object both feeds
	 * the pager and drives the jump to MainActivity.
	 */
	class MyAdapter extends FragmentStatePagerAdapter implements
			ViewPager.OnPageChangeListener {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// The jump needs all of these: the last page (index 2), the scroll settled (offset
			// pixels 0), a leftward swipe over 100 px recorded by the touch listener, and
			// Fragment3.USER_CHECK set.
			if (mSelected == 2 && arg2 == 0) {
				if (isRight == 2) {
					/**
					 * 进行跳转
					 * */
					if (Fragment3.USER_CHECK) {
						
						if(IS_FIRST_CHECK){
							IS_FIRST_CHECK = false;
							// Clears the welcome-button flag and passes isFirstTime to
							// MainActivity together with logined.
							SettingUtil.SaveisClickButtonOfWelcome(
									UserGuideActivity.this, false);
							Intent intent = new Intent();
							intent.setClass(UserGuideActivity.this, MainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("isFirstTime", true);
							bundle.putBoolean("logined", true);
							intent.putExtras(bundle);
							startToMainActivity(intent);
							if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(UserGuideActivity.this)){
								Intent intent11 = new Intent();
								intent11.setAction("NOTIFICATION_ON");
								sendBroadcast(intent11);
							}
						}
					}
				}
			}

		}

		@Override
		public void onPageSelected(int arg0) {
			// Kept up to date so the touch listener and onPageScrolled know whether the last page
			// is showing.
			mSelected = arg0;
		}

	}

	private int startX;
	private int endX;
	private int mSelected = 0;
	/**
	 * 1 means neither armed nor reset; the touch listener sets 2 to arm the jump and 0 to cancel
	 * it.
	 */
	int isRight = 1;
	private float startMX = 0.0F;
	private float startMY = 0.0F;
	private boolean needChange = false;

	@Override
	protected void onDestroy() {
		// Each bitmap is recycled only when present and not already recycled, then its reference
		// is dropped.
		if (bitmap1 != null && !bitmap1.isRecycled()) {
			bitmap1.recycle();
			bitmap1 = null;
		}
		System.gc();
		if (bitmap2 != null && !bitmap2.isRecycled()) {
			bitmap2.recycle();
			bitmap2 = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Copies the app_key manifest meta-data into settings, saving an empty key if no
	 * ApplicationInfo comes back. A non-empty mapped channel code is written into the metaData
	 * bundle of the ApplicationInfo fetched here.
	 */
	private void saveDownPath(String UMENG_CHANNEL) {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				String app_key = appInfo.metaData.getString("app_key");
				SettingUtil.saveAppkey(this, app_key);

				if (UMENG_CHANNEL != null && !UMENG_CHANNEL.equals("")) {
					appInfo.metaData.putString("UMENG_CHANNEL", UMENG_CHANNEL);
				}
			} else {
				SettingUtil.saveAppkey(this, "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static final int DOUBLESIM = 10;
	/**
	 * Runs on the main thread and is the meeting point of the SIM choice. what 0 stores the IMSI
	 * in the imsi field and logs in; DOUBLESIM re-reads both cards. Any other what value shows the
	 * SIM selection dialog again, which is given this handler.
	 */
	Handler simHandler = new Handler() {

		public void handleMessage(Message msg) {
			// exitDialog is created lazily here as well as in onKeyDown.
			if (exitDialog == null) {
				exitDialog = new DialogFactory();
			}

			switch (msg.what) {
			case 0:
				imsi = (String) msg.obj;
				loginByIMSI(imsi);
				break;
			case DOUBLESIM:
				String SIM1 = DoubleSimSDK.getIMSI(UserGuideActivity.this, false);
				String SIM2 = DoubleSimSDK.getIMSI(UserGuideActivity.this, true);
				// No carrier-matching card leads to notYiDong. Exactly one matching card is saved
				// and used for login. Two matching cards mean the user must pick one in the
				// dialog.
				if(!SIMSUtil.isYiDong(SIM1) && !SIMSUtil.isYiDong(SIM2)){
					notYiDong();
				}else if((!SIMSUtil.isYiDong(SIM1) && SIMSUtil.isYiDong(SIM2)) || (SIMSUtil.isYiDong(SIM1) && !SIMSUtil.isYiDong(SIM2))){
					if(!SIMSUtil.isYiDong(SIM1) && SIMSUtil.isYiDong(SIM2)){
						SIMSUtil.saveIMSI(UserGuideActivity.this, SIM2);
						imsi = SIM2;
					}else{
						SIMSUtil.saveIMSI(UserGuideActivity.this, SIM1);
						imsi = SIM1;
					}
					loginByIMSI(imsi);
				}else if(SIMSUtil.isYiDong(SIM1) && SIMSUtil.isYiDong(SIM2)){
					SIMdialog = new DialogNumberManager(UserGuideActivity.this);
					SIMdialog.createDialogForSIM(simHandler, mTelephonyMgr, false);
				}
				break;
			default:
				SIMdialog = new DialogNumberManager(UserGuideActivity.this);
				SIMdialog.createDialogForSIM(simHandler, mTelephonyMgr, false);
				break;
			}
		}
	};

	public void gotoLogin(String imsi) {
		// Posts the login instead of calling loginByIMSI directly, so the imsi field is set by the
		// what 0 case of simHandler.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = imsi;
		simHandler.sendMessage(msg);
	}

	/**
	 * Publishes the IMSI to the application and to preferences. When the IMSI differs from the
	 * saved one, it keeps the current main number as the old one and clears it. Null or empty
	 * leaves the SIM path and shows the no-SIM dialog.
	 */
	private void loginByIMSI(String imsi) {
		AndroidApplication app = (AndroidApplication) this
				.getApplicationContext();
		app.setImsi(imsi);
		preferencesUtil.save("login_imsi", imsi);
		if (imsi != null && !imsi.equals(SIMSUtil.getSavedIMSI(this))) {
			String mainnumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this);
			SettingUtil.saveOldMainNumber(this, mainnumber);
		}
		if (imsi == null || "".equals(imsi)
				|| !imsi.equals(SIMSUtil.getSavedIMSI(this))) {
			com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(this, "");
		}
		if (imsi != null && !"".equals(imsi)) {
			// Order matters: first-run reset, then version update, then guide for new features,
			// then guide if the welcome button flag is set. Otherwise login() forwards to
			// MainActivity after two seconds. A new or changed IMSI wipes vice numbers, the auth
			// code and the stored data.
			if (isFirstTime(imsi)) {
				SettingUtil.SaveisClickButtonOfWelcome(UserGuideActivity.this,
						true);
				FirstTimeTask ft = new FirstTimeTask();
				ft.execute();
				// 如果数据库中有主副号，则将之全部全部删除掉
				ViceNumberProvider.deleteAll(this);
				// 认证码置空
				SettingUtil.saveAuthCode(this, "");
				// 删除数据库中的符号信息
				fuhaoResolver.clearFuHao();
			} else if (isUpdateVersion()) {
				FirstTimeTask ft = new FirstTimeTask();
				ft.execute();
			} else if (showIntroduction(this)) {
				FirstTimeTask ft = new FirstTimeTask();
				ft.execute();
			} else if (SettingUtil.isClickButtonOfWelcome(UserGuideActivity.this)) {
				initView();
				showStartPage();
			} else {
				// 页面跳转
				login();
			}
			// Saved only after isFirstTime and the main-number checks, because they compare
			// against the previously saved IMSI; saving earlier would make every IMSI look already
			// known.
			SIMSUtil.saveIMSI(this, imsi);

			updateViceInfo = UpdateViceInfo.getInstance(this, null);
			// The shared UpdateViceInfo runs only when its static isFinish flag is true.
			if (UpdateViceInfo.isFinish) {
				updateViceInfo.execute();
			}

		} else {
			showNoSimPromet();
		}
	}

	/**
	 * Message 100 swaps the splash layout for the pager; it needs viewPager, which initView sets
	 * before showStartPage posts the message.
	 */
	Handler startViewPagerHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				layoutStart.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private UpdateViceInfo updateViceInfo;

	private void showStartPage() {
		// The splash stays up for 2000 ms before the pager appears.
		startViewPagerHandler.sendEmptyMessageDelayed(100, 2000);
	}

	/**
	 * 判断是否是更新后的版本
	 * 
	 * @return true 是，false 不是
	 */
	private boolean isUpdateVersion() {
		// A saved version of null or "0" counts as no update. Otherwise any difference in string
		// order counts as an update: "2.1" against "2.0" gives a non-zero compareTo and true, and
		// so does a lower current version. An empty current version leaves false.
		boolean isUpdate = false;
		String currentVersion = BackHomeEvent.getInstance().getNowVersion(
				getApplicationContext());
		String savedVersion = BackHomeEvent.getInstance().getXMLVersion(
				getApplicationContext());
		if (savedVersion == null || savedVersion.equals("0")) {
			isUpdate = false;
		} else {
			if (!TextUtils.isEmpty(currentVersion)) {
				int i = currentVersion.compareTo(savedVersion);
				if (i == 0) {
					isUpdate = false;
				} else {
					isUpdate = true;
				}
			}
		}
		return isUpdate;
	}

	private void showNoSimPromet() {
		deleteDialog = new DialogFactory();
		deleteDialog.getSingerButtonDialog(this, "无SIM卡提示",
				"请安装手机SIM卡再使用和多号", "我知道了", noSimListener);
	}

	/**
	 * Closing the no-SIM dialog also finishes the activity, since there is no IMSI to continue
	 * with.
	 */
	View.OnClickListener noSimListener = new View.OnClickListener() {
		public void onClick(View v) {
			deleteDialog.dismissDialog();
			finish();
		}
	};

	/**
	 * 判断是否显示新手引导
	 */
	private boolean showIntroduction(Context context) {
		// Compares the integers before the last "+" of the config and stored version codes. With
		// "12+" now and "11+" stored, 12 - 11 = 1 > 0. If the showIntroduction value is "1+", the
		// guide is shown. Any null or parse failure is swallowed and gives false.
		try {
			String appVersionCodeNow = ConfigUtil.getValue(context,
					"versionCode");
			String appVersionCodeOld = VersionCodeUtil
					.getVersionCode(UserGuideActivity.this);
			boolean isUpdate = false;
			if (Integer.valueOf(appVersionCodeNow.substring(0,
					appVersionCodeNow.lastIndexOf("+")))
					- Integer.valueOf(appVersionCodeOld.substring(0,
							appVersionCodeOld.lastIndexOf("+"))) > 0) {
				isUpdate = true;
			}
			String showIntroduction = ConfigUtil.getValue(context,
					"showIntroduction");
			if (Integer.valueOf(showIntroduction.substring(0,
					showIntroduction.lastIndexOf("+"))) == 1 && isUpdate) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	private boolean isFirstTime(String imsi) {
		// The caller has already ruled out a null or empty imsi, so the equals call here is made
		// on a real string. A missing or different saved IMSI counts as a first run.
		String savedImsi = SIMSUtil.getSavedIMSI(this);
		if (savedImsi == null || "".equals(savedImsi)
				|| !imsi.equals(savedImsi)) {
			return true;
		}
		return false;
	}

	/**
	 * 跟服务器做交互的登陆
	 */
	private class UserLoginThread extends Thread {
		@Override
		public void run() {
			super.run();
			userLogin();
		}
	}

	/**
	 * 登录时查询联系人表
	 */
	private class ContactThread extends Thread {
		@Override
		public void run() {
			super.run();
			ContactInfoProvider CIP = new ContactInfoProvider();
			CIP.queryAllInContactsTableForLogin(UserGuideActivity.this);
		}
	}

	/**
	 * Clears the four first-use preference keys and runs the SMS check off the UI thread.
	 * publishProgress then moves to the UI thread, where initView and showStartPage must run.
	 */
	class FirstTimeTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			preferencesUtil.save("first_click_contact", "");
			preferencesUtil.save("first_send_msg", "");
			preferencesUtil.save("first_select_call", "");
			preferencesUtil.save("first_in_main", "");
			isXiaoMi();
			publishProgress(1);
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			initView();
			showStartPage();
			super.onProgressUpdate(values);
		};
	}

	/**
	 * The two-second wait runs on a worker thread; the start to MainActivity is posted back to the
	 * main thread through loginHandler.
	 */
	public void login() {
		new Thread() {
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loginHandler.sendEmptyMessage(H_LOGIN);
			};
		}.start();
	}

	public void isXiaoMi() {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			// If the SMS query throws, the result is saved as false. If the cursor has a "deleted"
			// column, the result is true; otherwise only one exact Build.MODEL gives true. A null
			// cursor saves nothing.
			cursor = resolver.query(Uri.parse("content://sms/"), null, " date =? ",
					new String[] { "select max date from sms " }, "");
		} catch (Exception e) {
			e.printStackTrace();
			GuideProvider.saveIsXiaoMi(this, false);
			return;
		}
		if (cursor != null && !cursor.isClosed()) {
			boolean isXiaomi;
			int index = cursor.getColumnIndex("deleted");
			if(index == -1){
				isXiaomi = "HM 1SC".equals(android.os.Build.MODEL) ? true : false;
			} else {
				isXiaomi = true;
			}
			GuideProvider.saveIsXiaoMi(this, isXiaomi);
			cursor.close();
		}
	}

	/**
	 * 重写返回键，弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The confirmation dialog is only shown while the activity is not
		// finishing, and both buttons share exitDialogClick.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog = new DialogFactory();
			if (!isFinishing()) {
				exitDialog.getTwoButtonDialog(this, getString(R.string.msg_prompt),
						getString(R.string.global_ifExit), "确定", "取消",
						exitDialogClick, exitDialogClick);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public DialogFactory exitDialog;
	View.OnClickListener exitDialogClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			exitDialog.dismissDialog();
			// Only the confirm button ends the activity. ifFinish stops a pending H_LOGIN from
			// still opening MainActivity.
			if (v.getId() == R.id.buttonConfirm) {
				ifFinish = true;
				finish();
			}
		}
	};

	/**
	 * Started only by login(); it skips MainActivity when the user has already confirmed exit
	 * during the delay.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(UserGuideActivity.this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("logined", true);
			switch (msg.what) {
			case H_LOGIN:
				if(!ifFinish){
					intent.putExtras(bundle);
					startToMainActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通过GlobalDHTSDK处理用户登录信息
	 */
	private void userLogin() {
		try {
			// Runs on UserLoginThread and sends the stored auth code, the package versionName and
			// the stored token to GlobalDHTSDK.userLogin.
			String authCode = SettingUtil.getAuthCode(context);
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			GlobalDHTSDK.userLogin(authCode,
					versionName, SettingUtil.getToken(context));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The NOTIFICATION_ON broadcast is sent only when the notification-window setting is on.
	 * finish() removes this screen, so Back from MainActivity does not return here.
	 */
	public void startToMainActivity(Intent intent) {
		startActivity(intent);
		if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this))
			UserGuideActivity.this.sendBroadcast(new Intent(
		            "NOTIFICATION_ON"));
		finish();
	}

	class StartPageAsynTask extends AsyncTask<Void, Void, Void> {

		List<PicWithUrl> lPicWithUrls = null;
		int nextInt = -1;

		@Override
		protected Void doInBackground(Void... params) {
			// The start image is handled only while the "start_cleanthispart" preference is still
			// its default "0"; otherwise nextInt stays -1.
			String hasStartDown = getSharedPreferences("GUIDE_NAME",
					Context.MODE_PRIVATE).getString("start_cleanthispart",
					"0");
			if (hasStartDown.equals("0")) {
				cr = getContentResolver();
				// the start layout is shown on the UI thread, in onProgressUpdate
				publishProgress();
				Map<String, PicWithUrl> keyPartFile = DownLoaderTask.getKeyPartFile(UserGuideActivity.this,
						"start");
				lPicWithUrls = new ArrayList<PicWithUrl>();
				Random r = new Random();
				if (keyPartFile.size() > 0) {
					int index = 0;
					// Collects as many entries as the map holds by trying setting_start_1.png, _2
					// and so on, undoing the count for each missing number. With keys 1 and 3 and
					// a size of 2: key 1 is found, key 2 is missing (i goes back), key 3 is found,
					// and the loop ends.
					for (int i = 0; i < keyPartFile.size(); i++) {
						index++;
						PicWithUrl priwithurl = keyPartFile
								.get("setting_start_" + index + ".png");
						if (priwithurl == null) {
							i--;
						} else {
							lPicWithUrls.add(priwithurl);
						}
					}
					// A random index picks one of the collected pictures for onPostExecute.
					nextInt = r.nextInt(lPicWithUrls.size());
					if(nextInt<0){
						nextInt = 0;
					}
				}
			} 
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			layoutStart.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Void result) {
			// -1 means no picture was chosen, so the default image is resized instead.
			if(nextInt != -1){
				PicWithUrl showPicWithUrl = lPicWithUrls.get(nextInt);
				imageStartView = (ImageView) findViewById(R.id.imageStartView);
				imageStartView.setImageBitmap(showPicWithUrl.getBm());
			}else{
				imageStartView = (ImageView) findViewById(R.id.imageStartView);
				getDeviceDensity();
				int dpi = UserGuideActivity.getDpi(UserGuideActivity.this);
				// The width is scaled by Config.EXACT_SCREEN_HEIGHT divided by the real display
				// height from getDpi. With 1800 over 1920, p is 0.9375, and a width of 1080
				// becomes 1012.
				float p = Float
						.parseFloat(Config.EXACT_SCREEN_HEIGHT + "")
						/ Float.parseFloat(dpi + "");

				int x = (int) (Config.EXACT_SCREEN_WIDTH * p);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageStartView
						.getLayoutParams();// 当前ImageView的参数
				params.width = x;
				imageStartView.setLayoutParams(params);// 使设置好的布局参数应用到ImageView
			}
			
		}

	}
	
	class StartUpdateThread extends Thread{

		@Override
		public void run() {
			try {
				Boolean isUpdateSuccess = StrangeCallsManager.getInstance().startUpdate();
				Log.i(TAG, "StrangeSDK   StartUpdateThread   isUpdateSuccess : " + isUpdateSuccess);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
		
	}
	
	class IsNeedUdateThread extends Thread{

		@Override
		public void run() {
			try {
				// Checks for an SDK update on a background thread and starts the update on a
				// further thread only when one is needed; exceptions are only printed.
				Boolean isNeedUpdate = StrangeCallsManager.getInstance().isNeedUpdate();
				Log.i(TAG, "StrangeSDK  IsNeedUdateThread   isNeedUpdate: " + isNeedUpdate);
				if(isNeedUpdate){
					StartUpdateThread sut = new StartUpdateThread();
					sut.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
		
	}

}
