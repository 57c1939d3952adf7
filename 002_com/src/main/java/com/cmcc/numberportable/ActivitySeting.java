/*
 * Settings screen. Its header shows the stored main number, or a not-logged-in view when there is
 * none. Below it are rows for SMS interception, secondary ("vice") numbers, the SIM name and a
 * main-number display switch. onCreate loads the vice numbers, builds the header and registers a
 * "SHWO_VICE_LAYOUT" receiver, and it starts the dual-SIM flow when the "changeSim" extra is true.
 * onResume then rebuilds the header, rebinds the rows and refreshes the interception status. It
 * also runs the pending SIM-change check and the unread-message dot. The click handler, the switch
 * listener, the SIM and network handlers, the receiver and the timeout task are separate classes
 * constructed with this activity. They call back into the package-visible methods and fields here,
 * such as resetVice, startUpdateVice, cancelTimer and updateSimName.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.callrecord.CallRecordCache;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.util.PhoneUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Timer;

public class ActivitySeting extends Activity {
	
	private LinearLayout loginLayout;
	private LinearLayout loginView;
	TextView tipText;
	private Button loginButton;
	private ImageButton settingButton;
	String loginName;
	private LayoutInflater inflater;
	FuHaoDBContentResolver messageDao;
	private ImageView newVersionIcon;
	private ImageView activityIcon;
	RelativeLayout cancelLayout;
	private ArrayList<ViceNumberInfo> viceNumbers;
	private TextView statusText;
	private DialogNumberManager progressView;
	private TelephonyManager telephonyManager;
	DialogGuide loadingDialog;
	private Timer timer;
	/**
	 * Delay in milliseconds before UpdateViceTimeoutTask fires during a vice-number update.
	 */
	private final int timeoutMs = 60000;
	/**
	 * Number of vice numbers read in onCreate; stays -1 until then and is not refreshed
	 * afterwards.
	 */
	private int viceCount = -1;
	private RelativeLayout smsiLayout = null;			//短信拦截头部
	private RelativeLayout function16Layout = null;			//摇头来换号
	private RelativeLayout showMsgLayout = null;					//显示短信
	private TextView simNameText = null;
	private RelativeLayout function8Layout = null;			//通话咨询
	private RelativeLayout function7Layout = null;					//号码隐藏
	private RelativeLayout function21Layout = null;					//双号切换
	private RelativeLayout function14Layout = null;					//红人投票
	private RelativeLayout function77Layout = null;					//我的收藏
	private SwitchButton mainNumberSwitch = null;		//外呼白显示开关
	boolean netDialogShown = false;
	AlertDialogHelper netDialog, interceptDialog = null;
	boolean loadingShown = false;
	private long lastClickTime = 0;
	String lastNumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_seting_num);
		// The -2 argument is passed through to the provider unchanged; updateCancelLayout repeats
		// the same query.
		viceNumbers = ViceNumberProvider.getViceNumbers(this, -2);
		viceCount = viceNumbers.size();

		loginLayout = (LinearLayout) findViewById(R.id.lineardenglu);
		inflater = LayoutInflater.from(this);
		refreshLoginView();
		PushAgent.getInstance(this).onAppStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SHWO_VICE_LAYOUT");
		registerReceiver(simReceiver, filter);
		boolean changeSim = getIntent().getBooleanExtra("changeSim", false);
		if(changeSim){
			handleDualSim();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(simReceiver != null) {
			unregisterReceiver(simReceiver);
		}
	}

	public void refreshLoginView(){
		
		// Called from onCreate before loginName has been read, so at that point the not-logged-in
		// layout is inflated; onResume replaces it once the stored number is loaded.
		if (loginName != null && !loginName.equals("")) {
			loginView = (LinearLayout) inflater.inflate(R.layout.denglu, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.notlogin_bg_hight));
			loginView.setLayoutParams(params);
			loginButton = (Button) loginView.findViewById(R.id.weidenglu);
			loginLayout.removeAllViews();
			loginLayout.addView(loginView);
			loginButton.setText(loginName);
		} else {
			loginView = (LinearLayout) inflater.inflate(R.layout.meidenglu, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.notlogin_bg_hight));
			loginView.setLayoutParams(params);
			loginButton = (Button) loginView.findViewById(R.id.weidenglu);
			loginLayout.removeAllViews();
			loginLayout.addView(loginView);
			// Only the not-logged-in button gets a click handler; the logged-in header just shows
			// the number.
			loginButton.setOnClickListener(clickListener);
		}
		telephonyManager=  (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mainNumberSwitch = (SwitchButton) findViewById(R.id.main_number_switch);
		function21Layout = (RelativeLayout) findViewById(R.id.function21);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancel_fuhao);
		newVersionIcon = (ImageView)this.findViewById(R.id.about_versionNewIcon);
		activityIcon = (ImageView)this.findViewById(R.id.havehuodongxiaoxi);
		updateVersionIcon();
		updateCancelLayout();
		// With vice numbers, the switch row shows and mirrors the stored main-number state.
		// Without any, both the main-number and main-SMS states are forced to true and the row is
		// hidden.
		if (viceCount > 0) {
			function21Layout.setVisibility(View.VISIBLE);
			if (GuideProvider.getMainNumberState(ActivitySeting.this)) {
				mainNumberSwitch.setChecked(true);
			} else {
				mainNumberSwitch.setChecked(false);
			}
		} else {
			GuideProvider.saveMainNumberState(ActivitySeting.this, true);
			GuideProvider.saveMainSmsState(ActivitySeting.this, true);
			function21Layout.setVisibility(View.GONE);
		}
		mainNumberSwitch
				.setOnCheckedChangeListener(new MainNumberSwitchListener(this));
	}
	
	View.OnClickListener clickListener = new SettingClickListener(this);
	
	final void sendUpdateVice(){
		// Broadcasts UPDATE_VICE only when the notification-window setting is on.
		if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this)){
			Intent intent = new Intent();
			intent.setAction("UPDATE_VICE");
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 副号更换接口
	 */
	final void resetVice() {
		// Wipes every stored vice-number record and blanks the default number and vice name. It
		// then announces the change and opens ActivityCheckPhoneNumber, and finishing removes this
		// screen from the back stack.
		messageDao = new FuHaoDBContentResolver(this);
		messageDao.clearFuHao();
		ViceNumberProvider.deleteAll(this);
		SettingUtil.saveDefaultNumber(this, "");
		PhoneUtil.saveViceNumberName(this, "");
		Intent mIntent = new Intent("ACTION_UPDATE_VICE");
		sendBroadcast(mIntent);
		Intent intent = new Intent();
		intent.setClass(ActivitySeting.this, ActivityCheckPhoneNumber.class);
		startActivity(intent);
		sendUpdateVice();
		finish();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loginName = SettingUtil.getMainNumber(ActivitySeting.this);
		if (loginName != null && !loginName.equals("")) {
			loginView = (LinearLayout) inflater.inflate(R.layout.denglu, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.notlogin_bg_hight));
			loginView.setLayoutParams(params);
			loginButton = (Button) loginView.findViewById(R.id.weidenglu);
			loginLayout.removeAllViews();
			loginLayout.addView(loginView);
			loginButton.setText(loginName);
		} else {
			loginView = (LinearLayout) inflater.inflate(R.layout.meidenglu, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.notlogin_bg_hight));
			loginView.setLayoutParams(params);
			loginButton = (Button) loginView.findViewById(R.id.weidenglu);
			loginLayout.removeAllViews();
			loginLayout.addView(loginView);
			loginButton.setOnClickListener(clickListener);
		}
		// Must run before statusText is used below, since this is where statusText is looked up.
		initViews();
		if (GuideProvider.getIfInterceptSms(this)) {
			statusText.setText(getResources().getString(R.string.open));
		} else {
			statusText.setText(getResources().getString(R.string.close));
		}
		if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this)) {
			statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// The SIM-change check and the unread-message dot are refreshed on every resume, not only
		// at creation.
		handleSimChange();
		updateNewMessageIcon();
	}
	
	private void updateVersionIcon(){
		if(newVersionIcon!=null){
			//有新版本时显示红点
			if(SettingUtil.getNewVersion(this)){
				newVersionIcon.setVisibility(View.VISIBLE);
			}else{
				newVersionIcon.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateCancelLayout() {
		ArrayList<ViceNumberInfo> beanList = null;
		beanList = ViceNumberProvider.getViceNumbers(this, -2);
		// The cancel row is hidden only when the count from onCreate and a fresh query both find
		// no vice numbers. The fresh query catches numbers added after onCreate.
		if (viceCount <= 0 && beanList.size() <= 0) {
			cancelLayout.setVisibility(View.GONE);
		} else {
			cancelLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void startUpdateVice() {
		// connectState is static, so this reset is seen by every instance and by the handlers
		// reading it.
		connectState = 0;
		if (!NetUtil.checkNetStatus(this)) {
			netDialog = new AlertDialogHelper();
			// With no network, a confirm dialog offers network settings; its two listeners handle
			// the choice and no update is started.
			netDialog.showConfirmDialog(this,
					getResources().getString(R.string.net_title), getResources()
					.getString(R.string.net_content), getResources()
					.getString(R.string.net_set), getResources()
					.getString(R.string.net_cancel), new NetSettingClickListener(this),
					new NetCancelClickListener(this));
			netDialogShown = false;
		} else {

			loadingShown = false;
			loadingDialog = new DialogGuide(this);
			loadingDialog.showFreeLoading(getWindowManager(),"正在更新副号信息...");
			timer = new Timer();
			// If the update has not reported back through netHandler within 60000 ms,
			// UpdateViceTimeoutTask runs; cancelTimer stops it.
			timer.schedule(new UpdateViceTimeoutTask(this), timeoutMs);
			UpdateViceInfo monitor = UpdateViceInfo.getInstance(this, netHandler);
			// The update is fetched either way, but it runs only when the previous one has
			// finished.
			if(UpdateViceInfo.isFinish){
				monitor.execute();
			}
		}
	}
	
	public static int connectState = 0;
	Handler simHandler = new SimStateHandler(this);
	
	
	Handler netHandler = new NetStateHandler(this);

	private BroadcastReceiver simReceiver = new ViceLayoutReceiver(this);

	// 判断是否为中国移动的IMSI
	private boolean isChinaMobile(String imsi) {
		// A null IMSI is never a match; otherwise only the prefix counts, so "46002..." matches
		// and "46001..." does not.
		return imsi != null && (imsi.startsWith("46000")
				|| imsi.startsWith("46002") || imsi.startsWith("46007"));
	}
	
	final void handleDualSim() {
		// The dual-SIM flag is saved only after the SDK confirms two slots. The SIM dialog opens
		// only when both IMSIs are non-empty and both pass isChinaMobile.
		if(DoubleSimSDK.isDualSIM(this)){
			SettingUtil.saveDoubleSIM(ActivitySeting.this, true);
			//取出双卡信息
			String simOne = DoubleSimSDK.getIMSI(this, false);
			String simTwo = DoubleSimSDK.getIMSI(this, true);
			
			//判断有sim卡才进行更改操作
			if(simOne == null || simOne.equals("") 
					|| simTwo == null || simTwo.equals("")){
				Toast.makeText(this, "您的手机上只有一张sim卡！", Toast.LENGTH_SHORT).show();
			}else{
				if (isChinaMobile(simOne) && isChinaMobile(simTwo)) {
					progressView = new DialogNumberManager(ActivitySeting.this);
					progressView.createDialogForSIM(simHandler,telephonyManager,true);
				} else {
					Toast.makeText(this, "您的手机只有一张移动卡！", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(this, "您的手机不是双卡双待手机！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void handleSimChange() {
		// Runs once per detected SIM change because the flag is cleared at the end. Unlike
		// handleDualSim, it does not check the IMSI prefixes.
		if (CallRecordCache.simChanged) {
			SettingUtil.saveDoubleSIM(ActivitySeting.this, true);
			//取出双卡信息
			String simOne = DoubleSimSDK.getIMSI(this, false);
			String simTwo = DoubleSimSDK.getIMSI(this, true);
			
			//判断有sim卡才进行更改操作
			if(simOne == null || simOne.equals("") 
					|| simTwo == null || simTwo.equals("")){
				Toast.makeText(this, "您的手机上只有一张sim卡！", Toast.LENGTH_SHORT).show();
			}else{
				progressView = new DialogNumberManager(ActivitySeting.this);
				progressView.createDialogForSIM(simHandler,telephonyManager,true);
			}
			CallRecordCache.simChanged = false;
		}
	}
	
	final void updateSimName(){
		// Index 1 and 2 pick the matching SIM name string; any other value shows the single-card
		// text.
		int index = SettingUtil.getWhichSIM(this);
		if (index == 1) {
			simNameText.setText(getResources().getString(R.string.sim_name1));
		} else if (index == 2){
			simNameText.setText(getResources().getString(R.string.sim_name2));
		}else{
			simNameText.setText("单卡");
		}
	}
	
	final void cancelTimer(){
		// The timer exists only after startUpdateVice has run on a connected network, hence the
		// null check.
		if(timer!=null){
			timer.cancel();
		}
	}
	
	
	
	/**
	 * Called on every resume, so all row listeners are re-attached and the SIM name and favourites
	 * visibility are recomputed each time.
	 */
	public void initViews() {
		cancelLayout = (RelativeLayout)this.findViewById(R.id.cancel_fuhao);
		statusText = ((TextView)this.findViewById(R.id.status_flag));
		smsiLayout = (RelativeLayout) findViewById(R.id.smsi_layout);
		function16Layout = (RelativeLayout) findViewById(R.id.function16);
		function8Layout = (RelativeLayout) findViewById(R.id.function8);
		function7Layout = (RelativeLayout) findViewById(R.id.function7);
		showMsgLayout = (RelativeLayout) findViewById(R.id.goshowmsg);
		function21Layout = (RelativeLayout) findViewById(R.id.function21);
		function14Layout = (RelativeLayout) findViewById(R.id.function14);
		function77Layout = (RelativeLayout) findViewById(R.id.function77);
		simNameText = (TextView)findViewById(R.id.simName);
		settingButton = (ImageButton) findViewById(R.id.layoutseting);
		updateSimName();
		smsiLayout.setOnClickListener(clickListener);
		cancelLayout.setOnClickListener(clickListener);
		function16Layout.setOnClickListener(clickListener);
		function8Layout.setOnClickListener(clickListener);
		function7Layout.setOnClickListener(clickListener);
		function14Layout.setOnClickListener(clickListener);
		function77Layout.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		showMsgLayout.setOnClickListener(clickListener);
		loginName = SettingUtil.getMainNumber(ActivitySeting.this);
		// The favourites row is shown only when a main number is stored.
		if (TextUtils.isEmpty(loginName)) {
			function77Layout.setVisibility(View.GONE);
		} else {
			function77Layout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateNewMessageIcon() {
		// count(*) returns one row holding the number of messages whose isread column is "NO".
		Cursor cursor = getContentResolver().query(DBTableUmengMsg.MessageColums.UMENG_MSG_URI,
				new String[] {"count(*)"}, "isread=?",
				new String[] {"NO"}, null);
		// The activity dot shows only when that count is above 0. A null or empty cursor hides it,
		// and the cursor is closed in every case.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			if (cursor.getInt(0) > 0) {
				activityIcon.setVisibility(View.VISIBLE);
			} else {
				activityIcon.setVisibility(View.GONE);
			}
		} else {
			activityIcon.setVisibility(View.GONE);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
