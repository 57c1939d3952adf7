package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.base.Config;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.fragment.MainFuHaoFragment;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.interfaces.OnNavTabBarSelectedListener;
import com.cmcc.numberportable.interfaces.TaskListener;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.model.MarketModel;
import com.cmcc.numberportable.observer.ContactObserver;
import com.cmcc.numberportable.observer.SmsContentObserver;
import com.cmcc.numberportable.observer.SmsObserver;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.service.NotificitionService;
import com.cmcc.numberportable.task.MarketingTask;
import com.cmcc.numberportable.task.Task;
import com.cmcc.numberportable.ui.component.BottomTabBar;
import com.cmcc.numberportable.ui.calllog.fragment.MainCalledFragment;
import com.cmcc.numberportable.ui.component.DialPad;
import com.cmcc.numberportable.utils.BackHomeEvent;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CacheNumberUtil;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.CallPhoneUtils;
import com.cmcc.numberportable.utils.DownLoaderTask;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.PhoneUtil;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.utils.UmengShareForApp;
import com.cmcc.numberportable.util.VersionCheck;
import com.cmcc.numberportable.util.VersionCodeUtil;
import com.dorvonor.issac_globaldht_ndk.bean.MarketInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespMarketing;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity implements TaskListener {

	private static final String TAG = "MainActivity";
	public static boolean forCopy = false;
	private BottomTabBar mBottomTabBar;
	private DialogFactory mDialogFactory;
	private Dialog mCloseMainDialog;
	private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	private PopupWindowFactory mPopupWindowFactory = new PopupWindowFactory();
	private com.cmcc.numberportable.dialog.DialogFactory mCallPhoneDialog = null;
	private ArrayList<ViceNumberInfo> viceNumberList = new ArrayList<ViceNumberInfo>();
	private AndroidApplication mApplication;
	private int mPoistion = 0;
    public boolean showToast=false;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		testYouTui();
			
	}

	private void testYouTui() {
		// the client's own entry: keeps its start flag and receivers, so wake-ups, re-adds and boot restart it
		AoiSDK.start(getApplicationContext(), true, false);
		startService(new Intent(this, NotificitionService.class));
		
	}

	private void init() {

		// 将Fragment加入到集合中
		setupFragment();
		// 默认显示首页
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.main_fragment_container, mFragments.get(0))
				.commit();
		// 初始化底部菜单
		initBottomTabBar();
		// 拦截历史记录线程
		new InterceptRecordAsynTask().start();

		queryAllContact();
		mDialogFactory = new DialogFactory();
		mApplication = AndroidApplication.getApplication();
		//存储   imsi
		if(mApplication.getImsi()!=null&&!mApplication.getImsi().equals("")){
			SIMSUtil.saveIMSI(this, mApplication.getImsi());
		} 
		//保存 versionCode
		VersionCodeUtil.saveVersionCode(this);
		com.cmcc.numberportable.service.InitializeService.startInitialize(this);
		//注册广播
		registerReciever();
		//提示框
		ShowToastTask task=new ShowToastTask();
		task.execute();
		
		VersionCheck vc=new VersionCheck(this,null);
		vc.detectVersion(false, true, false, mBottomTabBar);
		
		Intent intent=new Intent();
		if(com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this)){
			intent.setAction("NOTIFICATION_ON");
			this.sendBroadcast(intent);
		}	
		viceSuccessInit();
		// 友盟Push-应用统计
		PushAgent.getInstance(this).onAppStart();
	}

	 
	private void viceSuccessInit() {
		mViceSuccessBroadCast = new ViceSuccessBroadCast();	
		IntentFilter filter = new IntentFilter();
		filter.addAction(SmsContentObserver.ViceSuccess);
		registerReceiver(mViceSuccessBroadCast, filter);
		mdialogF =  new DialogFactory();
		mUmengShareForApp=new UmengShareForApp();
	}

	private void queryAllContact() {
		ContactThread th = new ContactThread();
		th.start();
	}

	private int getScreenWidth() {

		if (Config.EXACT_SCREEN_WIDTH == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Config.DENSITY = metrics.density;
			Config.EXACT_SCREEN_HEIGHT = metrics.heightPixels;
			Config.EXACT_SCREEN_WIDTH = metrics.widthPixels;
		}

		return Config.EXACT_SCREEN_WIDTH;
	}

	private void initBottomTabBar() {
		mBottomTabBar = (BottomTabBar) findViewById(R.id.main_bottombar);
		mBottomTabBar.IsScroll(false);
		mBottomTabBar.addNavChild("通话", 0,
				R.drawable.ic_tabbar_call_f);
		mBottomTabBar.addNavChild("信息", 1,
				R.drawable.ic_tabbar_msg_n);
		mBottomTabBar.addNavChild("联系人", 2,
				R.drawable.ic_tabbar_linkman_n);
		mBottomTabBar.addNavChild("我的副号", 3,
				R.drawable.ic_tabbar_hx_n);

		View containerView = findViewById(R.id.container);
		ViewTreeObserver vto = containerView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				mBottomTabBar.finishAdd(getScreenWidth(), 0);
				return true;
			}
		});

		mBottomTabBar.setOnNavTabSelectedListener(new OnNavTabBarSelectedListener() {

					@Override
					public void onTabSelected(int position) {
						Log.d(TAG, "on tab selected position= " + position);
						mPoistion = position;
						changeCallDialStatus(position);
					}

					@Override
					public void onTabSelected(int present, int position) {
						Log.d(TAG, "on tab selected present= " + present
								+ "; position=" + position);
						switchContent(mFragments.get(present),
								mFragments.get(position));
						// 埋点
						upLoadBuriedPoint(position);
						showCloseMainHint(position);
						// 隐藏底部菜单
						hideBottomTabBarByCallDial(position);
					}
				});
	}

	private void upLoadBuriedPoint(int position) {

		String upLoadString = null;
		switch (position) {
		case  0:
			upLoadString = "1310100";//打电话
			break;
			
		case  1:
			//发短信
			upLoadString = "1310200";
			break;
			
		case  2:
			//联系人
			upLoadString = "1310300";
			break;
			
		case  3:
			//我的副号
			upLoadString = "1220400";
			break;

		default:
			break;
		}
		if(!TextUtils.isEmpty(upLoadString)){
			BuriedPoint.getInstance().onEventForAnalyze(
					this, upLoadString);
			MobclickAgent.onEvent(MainActivity.this, upLoadString);
		}
		
	}
	
	public void hideBottomTabBar() {
		mBottomTabBar.setVisibility(View.GONE);
	}

	private void setupFragment() {
		MainCalledFragment calledFragment = new MainCalledFragment();
		MainMessageFragment messageFragment = new MainMessageFragment();
		MainContactsFragment contactsFragment = new MainContactsFragment();
		MainFuHaoFragment fuHaoFragment = new MainFuHaoFragment();
		mFragments.add(calledFragment);
		mFragments.add(messageFragment);
		mFragments.add(contactsFragment);
		mFragments.add(fuHaoFragment);
	}

	private void switchContent(Fragment from, Fragment to) {

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!to.isAdded()) {
			transaction.hide(from)
					.add(R.id.main_fragment_container, to)
					.commitAllowingStateLoss();
		} else {
			transaction.hide(from).show(to).commitAllowingStateLoss();
			if (to instanceof MainFuHaoFragment) {
				to.onResume();
			}
		}
		getmBottomTabBar().setVisibility(View.VISIBLE);
		if (to instanceof MainFuHaoFragment) {
			marketingTask();
		} 

	}
	private void changeCallDialStatus(int position) {
		
		BaseFragment baseFragment = mFragments.get(position);
		if(baseFragment instanceof MainCalledFragment){
			((MainCalledFragment) baseFragment).onDialTabClicked(mBottomTabBar);
		}
	}

	public BottomTabBar getmBottomTabBar() {
		return mBottomTabBar;
	}

	private void checkResUpload() {
		String preZipTime = SettingUtil.getPreZipTime(this);
		Calendar c = Calendar.getInstance();
		String year = c.get(Calendar.YEAR) + "";
		String month = (c.get(Calendar.MONTH) + 1) + "";
		String date = c.get(Calendar.DATE) + "";
		if (TextUtils.isEmpty(preZipTime)) {
			// 检测是否要下载开机启动页、广告图
			DownLoaderTask.checkADownLoadRes(this);
			SettingUtil.savePreZipTime(this, year + ":" + month + ":" + date);
		} else {
			String[] times = preZipTime.split(":");
			String preyear = times[0];
			String premonth = times[1];
			String predate = times[2];
			if (!preyear.equals(year) || !premonth.equals(month)
					|| !predate.equals(date)) {
				DownLoaderTask.checkADownLoadRes(this);
				SettingUtil.savePreZipTime(this, year + ":" + month + ":"
						+ date);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (ContactInfoProvider.contactsTableMatrixCursor == null) {
			ContactInfoProvider CIP = new ContactInfoProvider();
			CIP.queryAllInContactsTable(this);
		}
		PhoneUtil.getDisplayMetrics(this);
		getDeviceDensity();
		// 判断是否已经是默认短信
		setDefaultSmsTool();
		MobclickAgent.onResume(this);
		checkResUpload();
		showViceApplySuccess();
		refreshBottomTabBar();
		refreshFuHaoFragment();
		hideBottomTabBarByCallDial(-1);
		forCopy=isHaveCopy();
		setBottomPosition();
	}

	private void refreshBottomTabBar() {
		// 刷新信息小红点
		if (mBottomTabBar != null)
			mBottomTabBar.resetNavTabBarBySms();
	}
	
	/**
	 * 当前为我的副号页时，重新请求营销并刷新副号页面
	 */
	private void refreshFuHaoFragment() {
		if (mBottomTabBar != null) {
			int poistion = mBottomTabBar.getCurrentSelectedPosition();
			BaseFragment fragment = mFragments.get(poistion);
			if (fragment instanceof MainFuHaoFragment) {
				marketingTask();
				((MainFuHaoFragment) fragment).initForOnResume();
			}
		}
	}
	
	private void hideBottomTabBarByCallDial(int poistion) {
		if (mBottomTabBar != null) {
			int i = 0;
			if (poistion == -1) {
				i = mBottomTabBar.getCurrentSelectedPosition();
			} else {
				i = poistion;
			}
			BaseFragment fragment = mFragments.get(i);
			if(fragment instanceof MainCalledFragment) {
				DialPad callDial=((MainCalledFragment) fragment).getDialPad();
				if(callDial!=null) {
					String number = ""; 
					if(cmb != null){
						CharSequence text = cmb.getText();
						if (text != null){
							number = text.toString();
						}
					}						
					if (!("".equals(number))) {
						setCallDialNumber(number);
					} else {
						callDial.cleanInputEdit();
					}
					if (callDial.getCallDialBottom().getVisibility() == View.VISIBLE) {
						mBottomTabBar.setVisibility(View.GONE);
					}
					callDial.refreshStyle();
				}
			}
		}
	}
	
	//开通副号成功检测
	private Dialog viceDialog;
	private DialogFactory mdialogF;
	private UmengShareForApp mUmengShareForApp;
	private ViceSuccessBroadCast mViceSuccessBroadCast;
	
	private void showViceApplySuccess() {
		//埋点
		BuriedPoint.getInstance().onEventForAnalyze(
				getApplicationContext(), "1333423");
		MobclickAgent.onEvent(getApplicationContext(), "1333423");
		String applyViceSuccess = SettingUtil.getApplyViceSuccess(this);
		if (!TextUtils.isEmpty(applyViceSuccess)) {
			if (viceDialog == null || (viceDialog != null && !viceDialog.isShowing())) {
				String title = "副号"+applyViceSuccess+"申请成功";
				
				mUmengShareForApp.SetingContent(this,
						getResources().getString(R.string.shareDetail),
						"http://share.example/");
				View.OnClickListener clickListenerConfirm = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mdialogF.dismissDialog();
						// 加入埋点
						BuriedPoint.getInstance().onEventForAnalyze(
								getApplicationContext(), "1310401");
						MobclickAgent.onEvent(getApplicationContext(),
								"1310401");
					}
				};
				
				View.OnClickListener shareClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mdialogF.dismissDialog();
						//加入埋点(分享到微信、短信等)
						BuriedPoint.getInstance().onEventForAnalyze(
								getApplicationContext(), "1310403");
						MobclickAgent.onEvent(getApplicationContext(),"1310403");
						
						mUmengShareForApp.popShare(MainActivity.this);
					}
				};
				
				View.OnClickListener spoofClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mdialogF.dismissDialog();
						//埋点（电话号码欺骗）
						BuriedPoint.getInstance().onEventForAnalyze(getApplicationContext(), "1310404");
						MobclickAgent.onEvent(getApplicationContext(),"1310404");
						goToSpoof();
					}
				};
				
				viceDialog = mdialogF.getViceSuccessDialog(this,
						title, "确定", clickListenerConfirm,
						shareClick, spoofClick);
				viceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						SettingUtil.saveApplyViceSuccess(MainActivity.this, null);
					}
				});
				
				
			}
		}
	}

	
	/**
	 * 去电话号码欺骗界面
	 */
	private void goToSpoof(){
		Intent intent = new Intent(this, SpoofMsgActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(searchResultReceiver!=null){
			unregisterReceiver(searchResultReceiver);
		}
		if(sendReceiver!=null){
		    unregisterReceiver(sendReceiver);
		}
		if(mViceSuccessBroadCast!=null) {
			unregisterReceiver(mViceSuccessBroadCast);
		}
		
		/*
		 *  更新版本的新特性
		 */
		String currentVersion = BackHomeEvent.getInstance().getNowVersion(
				getApplicationContext());
		if(currentVersion==null) {
			currentVersion="";
		}
		String savedVersion = BackHomeEvent.getInstance().getXMLVersion(getApplicationContext());
		
		// 版本号不同时保存当前版本号
		int i= currentVersion.compareTo(savedVersion);
		if(i!=0)
		{
			BackHomeEvent.getInstance().saveXMLVersion(getApplicationContext(), currentVersion);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		ContactObserver.isChange = true;		
		super.onStop();
	}

	@SuppressLint("NewApi")
	public void setDefaultSmsTool() {
		// 获取当前SDK版本
		int version_sdk = 0;
		String myPackageName = "";
		if ((GlobalData.VERSION_SDK != null)
				&& (!"".equals(GlobalData.VERSION_SDK))) {
			version_sdk = Integer.parseInt(GlobalData.VERSION_SDK);
		}

		myPackageName = this.getPackageName();

		try {
			if ((version_sdk >= 19)
					&& ((Telephony.Sms.getDefaultSmsPackage(this) == null) || (!Telephony.Sms
							.getDefaultSmsPackage(this).equals(myPackageName)))
					&& GuideProvider.getSmsDefaultShow(this)) {
				GuideProvider.saveSmsDefaultShow(this, true);
			} else {
				GuideProvider.saveSmsDefaultShow(this, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 更新版本的新特性
			String currentVersion = BackHomeEvent.getInstance().getNowVersion(
					getApplicationContext());
			if(currentVersion==null) {
				currentVersion="";
			}
			String savedVersion = BackHomeEvent.getInstance().getXMLVersion(getApplicationContext());
			
			// 版本号不同时保存当前版本号，并关闭引导界面
			int i= currentVersion.compareTo(savedVersion);
			if(i!=0)
			{
				BackHomeEvent.getInstance().saveXMLVersion(getApplicationContext(), currentVersion);
				try {
					if(UserGuideActivity.instance!=null&&!UserGuideActivity.instance.isFinishing()) {
						UserGuideActivity.instance.finish();	
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			int poistion = mBottomTabBar.getCurrentSelectedPosition();
			BaseFragment baseFragment = mFragments.get(poistion);
			if (baseFragment instanceof MainContactsFragment) {
				boolean onKey = ((MainContactsFragment) baseFragment)
						.getOnKeyListener().onKey(null, keyCode, event);
				if (onKey) {
					return true;
				} else {
					finish();
				}
			} else if (baseFragment instanceof MainMessageFragment) {
				MainMessageFragment fragment = ((MainMessageFragment) baseFragment);
				boolean searchImgbgShow = fragment.isSearchImgbgShow();
				if(searchImgbgShow) {
					fragment.downKeyForBack();
					return true;
				}
				
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 退出应用
			LinearLayout testPoputWindonLinearLayout = (LinearLayout) LayoutInflater
					.from(this).inflate(R.layout.test_poput_window, null);
			mPopupWindowFactory.getBottomMenuPopupWindow(this,
					testPoputWindonLinearLayout,
					new int[]{R.drawable.h_menu_quit},
					new String[]{getString(R.string.exit)},
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 0) {
								showExitAppDialog();
							}
							mPopupWindowFactory.dismissPopupWindow();
						}
					}, true);

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	protected void showExitAppDialog() {
		mDialogFactory.getTwoButtonDialog(this, getString(R.string.exit),
				getString(R.string.exit_app), getString(R.string.yes),
				getString(R.string.no), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialogFactory.dismissDialog();
						try {
							if(UserGuideActivity.instance!=null&&!UserGuideActivity.instance.isFinishing()) {
								UserGuideActivity.instance.finish();
							}	      
						}catch(Exception e) {
							e.printStackTrace();
						}
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialogFactory.dismissDialog();
					}
				});
	}
	
	
	BroadcastReceiver searchResultReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("com.search.result".equals(intent.getAction())
					|| "com.change.sim.card".equals(intent.getAction())) {
				
			} else if ("com.sms.tip".equals(intent.getAction())) {
				boolean show = intent.getBooleanExtra("showTip", false);
				showSmsUnreadTips(show);
			} else if ("com.dialog".equals(intent.getAction())) {
				mBottomTabBar.setSelected(3, true);
			} else if ("com.list.touch".equals(intent.getAction())) {
				mBottomTabBar.resetNavTabBarByCalled(false);
			} else if ("com.keyboard.visible".equals(intent.getAction())) {
				
			}else if ("heduohao.contact.main.progress".equals(intent.getAction())) {
				
			} else if ("com.fuhao.callphone".equals(intent.getAction())) {
				String callphone = intent.getStringExtra("callphone");
				String callingId = intent.getStringExtra("fu_hao_order");
				boolean isCalling = intent.getBooleanExtra("isCalling", true);
				
				if (isCalling) {
					doCallPhone(callingId, callphone);
				} else {
					gotoMyFuHaoActivity();
				}
			}

		}
	};

	private DialogFactory updateDialog = new DialogFactory();
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (updateDialog != null) {
				updateDialog.dismissDialog();
			}
		}
	};

	public class ViceSuccessBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showViceApplySuccess();		
		}
	}
	
	private BroadcastReceiver sendReceiver = new BroadcastReceiver(){

		public void onReceive(Context context, Intent intent) {
			
			String actionName = intent.getAction();
			int resultCode=getResultCode();
			if(actionName.equals("SENT_SMS_ACTION")||actionName.equals("SENT_SMS_CUSTOM_ACTION"))
			{
				//根据错误代码显示不同内容
				if(showToast)
				{
					switch(resultCode)
					{
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NO_SERVICE:
					case SmsManager.RESULT_ERROR_NULL_PDU:
						ToastUtil.showToastAtBottom(MainActivity.this, "短信发送失败");
						break;
						
					case Activity.RESULT_OK:
						ToastUtil.showToastAtBottom(
								MainActivity.this, "短信已发送，5分钟后请试试更新副号");
						break;
					}
				}
			}
			showToast=false;
		}
	};
	
	private void registerReciever() {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.search.result");
		filter.addAction("com.change.sim.card");
		filter.addAction("com.sms.tip");
		filter.addAction("com.dialog");
		filter.addAction("com.system.number");
		filter.addAction("com.list.touch");
		filter.addAction("heduohao.contact.main.progress");
		filter.addAction("com.keyboard.visible");
		filter.addAction("com.fuhao.callphone");
		// not exported where the system can say so: only the program's own broadcasts place a call
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(searchResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(searchResultReceiver, filter);
		}
		 
		IntentFilter mSendFilter= new IntentFilter("SENT_SMS_ACTION");
		 registerReceiver(sendReceiver,mSendFilter);
		 registerReceiver(sendReceiver,new IntentFilter("SENT_SMS_CUSTOM_ACTION"));
		// 新短信：通知、弹窗、拦截
		if (mApplication.getSmsContentObserver() == null) {
			mApplication.smsContentObserver = new SmsContentObserver(this);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mApplication.smsContentObserver);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, new SmsObserver(null));
		}
	}

	private void showSmsUnreadTips(boolean isShow) {
		if (mBottomTabBar != null) {
			if (isShow) {
				mBottomTabBar.showNavTabBarBySms();
			}
		}
	}
	
	public void doCallPhone(String chooseCallingID, final String number) {
		
		int p = Integer.parseInt(chooseCallingID);
		if(p > -1){
			
			//按照购买副号的位置来操作
			upLoadBuriedPointForPOP(p);
		}

		CallPhoneUtils callPhoneUtils = new CallPhoneUtils(this);
		
		if (callPhoneUtils.isCloseByFuHao(chooseCallingID)) {
			mCallPhoneDialog = callPhoneUtils.showCallPhoneDialog(this,
					chooseCallingID, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cmb = (ClipboardManager) MainActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(number);
							gotoMyFuHaoActivity();
							mCallPhoneDialog.dismissDialog();
						}
					});
		} else {
			//点击主号打电话的时候，
			//向服务器发送log并埋点
			
			BuriedPoint.getInstance().onEventForAnalyze(this, "1330102");
			MobclickAgent.onEvent(this, "1330102");
			
			CallPhone callPhone = new CallPhone(this);
			callPhone.callNumber(number, 0, false, chooseCallingID);
			
		}
		
	}

	private void upLoadBuriedPointForPOP(int position) {

		String upLoadString = null;
		switch (position) {
		case  0:
			upLoadString = "1310104";
			break;
			
		case  1:
			upLoadString = "1310105";
			break;
			
		case  2:
			upLoadString = "1310106";
			break;
			
		case  3:
			upLoadString = "1310107";
			break;

		default:
			break;
		}
		if(!TextUtils.isEmpty(upLoadString)){
			BuriedPoint.getInstance().onEventForAnalyze(
					this, upLoadString);
			MobclickAgent.onEvent(MainActivity.this, upLoadString);
		}
		
	}

	private void gotoMyFuHaoActivity() {
		if (mBottomTabBar != null) {
			mBottomTabBar.setSelected(3, true);
			mBottomTabBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoginAgainDialog() {

		needLoginAagin();
		updateDialog = new DialogFactory();
		updateDialog.getTwoButtonDialog(this, "请先验证手机号码",
				getString(R.string.update_code_overtime), "去验证", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismissDialog();
						Intent inte = new Intent();
						inte.setClass(MainActivity.this,
								CheckPhoneNumberActivity.class);
						startActivity(inte);
					}

				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳回到我的副号界面
						gotoFuhao();
						updateDialog.dismissDialog();
					}
				});
	}

	private void gotoFuhao() {
		Intent intent = new Intent();
		intent.setAction("com.fuhao.callphone");
		intent.putExtra("callphone", "1");
		intent.putExtra("fu_hao_order", "1");
		intent.putExtra("isCalling", false);
		sendBroadcast(intent);
		
       
	}

	protected FuHaoDBContentResolver fuhaoResolver;
	private void needLoginAagin() {
		fuhaoResolver = new FuHaoDBContentResolver(this);
		fuhaoResolver.clearFuHao();
		ViceNumberProvider.deleteAll(this);
		//保留上一次的主号
		SettingUtil.saveKeepedMainNumber(this,com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this));
		com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(this, "");
		SettingUtil.saveAuthCode(this,"");
		GuideProvider.saveChooseCallingIDForSave(this, "400");
		sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
		updateNotification();
	}

	private void updateNotification() {

		if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(this)) {
			Intent intent = new Intent();
			intent.setAction("UPDATE_VICE");
			this.sendBroadcast(intent);
		}
	}
	
	class ShowToastTask extends AsyncTask<String,Integer, Void> {
		
		@Override
		protected Void doInBackground(String... params) {
			
			int	result=0;
			if (!mApplication.isUpdateViceFinish()) {
				// 轮询等待副号更新结束
				while (true) {
					if (isCancelled()) {
						break;
					}
					if (mApplication.isUpdateViceFinish()) {
						result = mApplication.getIsUpdateViceSuccess();
						mApplication.setUpdateViceFinish(false);
						break;
					} else {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (mApplication.isUpdateViceFinish()) {
					result = mApplication.getIsUpdateViceSuccess();
					mApplication.setUpdateViceFinish(false);
				}
			}
			publishProgress(result);
		
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (!isCancelled()) {
				String content;
				String title = getString(R.string.login_popup_update);
				boolean isFirstLogin = SettingUtil.getIsFirstLogin(MainActivity.this);
				switch (values[0]) {
				case 0:
					content = getString(R.string.update_vice_fail);
					if(!isFinishing()) {
						ToastUtil.showToastAtBottom(MainActivity.this, content);
					}										
					break;
				case 1:
					if (isFirstLogin) {
						content = getString(R.string.login_first_update_success);
						if(!isFinishing()) {
							updateDialog.getSingerButtonDialog(MainActivity.this,title, content,
									"我知道了", clickListener);
						}									
					} else {
						content = getString(R.string.login_update_success);
						if(!isFinishing()) {
							ToastUtil.showToastAtBottom(MainActivity.this, content);
						}											
					}
					Intent intent = new Intent();
					intent.setAction("ACTION_UPDATE_VICE");
					sendBroadcast(intent);
					break;
				case 2:
					if (GuideProvider.getIsFirstShowNoNet(MainActivity.this)) {
						GuideProvider.saveIsFirstTimeShowNoNet(MainActivity.this);
						content = getString(R.string.login_first_noNet);
					} else {
						content = getString(R.string.login_first_noNet);
					}
					if(!isFinishing()) {
						updateDialog.getSingerButtonDialog(MainActivity.this, title, content,
								"我知道了", clickListener);
					}					
					break;
				case 3:
					if (mBottomTabBar.getCurrentSelectedPosition() == 3) {
						content = "您的副号信息已经是最新的了.";
						ToastUtil.showToastAtBottom(MainActivity.this, content);
					}
					Intent intents = new Intent();
					intents.setAction("ACTION_UPDATE_VICE");
					sendBroadcast(intents);
					break;
				//副号都为待回收状态
				case 4:
					ViceNumberProvider
							.deleteAllCanclingNumber(MainActivity.this);
					if(!isFinishing()) {
						ToastUtil.showToastAtBottom(MainActivity.this,
								getResources().getString(R.string.str_novice));
					}										
					break;
				case 7:
					break;
				case 8:
					showLoginAgainDialog();
				break;
				default:
					content = getString(R.string.update_vice_fail);
					if(!isFinishing()) {
						ToastUtil.showToastAtBottom(MainActivity.this, content);
					}										
					break;
				}
				SettingUtil.saveIsFirstLogin(MainActivity.this, false);
				Intent intent = new Intent();
				intent.setAction("ACTION_HIDE_DIALOG");
				sendBroadcast(intent);
				super.onProgressUpdate(values);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// onResume reads the screen's intent: keep the new one, with its number to dial
		setIntent(intent);
		// 需要时切换到我的副号页
		boolean isToMainFuhaoFragment = intent.getBooleanExtra("ToMainFuhaoFragment", false);
		if (isToMainFuhaoFragment) {
			mBottomTabBar.setSelected(3, true);		
		}
	}
	
	private void setCallDialNumber(String number) {
		if (mBottomTabBar != null) {
			int position = mBottomTabBar.getCurrentSelectedPosition();
			BaseFragment baseFragment = mFragments.get(position);
			if(baseFragment instanceof MainCalledFragment)
				((MainCalledFragment) baseFragment).showDialPadWithNumber(number);
		}
	}	
	
	boolean isHaveCopy() {
		cmb = (ClipboardManager) getSystemService(
				Context.CLIPBOARD_SERVICE);
		CharSequence text = cmb.getText();
		if(!TextUtils.isEmpty(text)) {
			String clipText= text.toString();
			String  numberFromText = CacheNumberUtil.getNumberFromText(clipText);
			if(!TextUtils.isEmpty(numberFromText))
		        		return true;        	
	        }
		return false;                	
	}
	
	private ClipboardManager cmb;
	public void setBottomPosition() {
		String data = getIntent().getDataString();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
		   bundle .getInt("index");
		}
		String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this);
		viceNumberList = ViceNumberProvider.getViceNumbers(this, -2);
	      
	       
	        if(!TextUtils.isEmpty(data)) {
	        	mBottomTabBar.setSelected(0, true);
	        	   if(data.indexOf(":")!=data.length()-1) {
	        		   String callNumber = data.split(":")[1];
	        		   setCallDialNumber(callNumber);
	        	   }else {
	        		   setCallDialNumber("");
	        	   }
	        	getIntent().setData(null);
	        }else {
	        	if(!forCopy) {
	        		if (TextUtils.isEmpty(mainNumber) ){
	        			mBottomTabBar.setSelected(3, true);
	        		}
	        	}else {
	        		mBottomTabBar.setSelected(0, true);
	        	}
	        	
	        }
	        
	}
	
	private void showCloseMainHint(int position) {
		// 通话最近+信息会话
		if(position == 0 || position == 1){
			if(!GuideProvider.getMainNumberState(this) && !GuideProvider.getCallDailogState(this)){
				//时候第一次关闭过主号
				if(mCloseMainDialog == null){
					String msg = "关闭在“软件内使用主号”后，客户端将不能使用主号打电话、发短信";
					mCloseMainDialog = mDialogFactory.getDialog(this, "提示", 
							StringUtils.toDBC(msg), 
							"我知道了", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									for (int i = 0; i < mFragments.size(); i++) {
										
										Fragment fragment = mFragments.get(i);
										if(fragment instanceof MainMessageFragment){
											MainMessageFragment mmf = 
													(MainMessageFragment)fragment;
											mmf.gotoUpdateAdapter();
										}else if(fragment instanceof MainCalledFragment){
											MainCalledFragment mmf = 
													(MainCalledFragment)fragment;
											mmf.requestShowFuhaoLog();
										}
									}
									mCloseMainDialog.dismiss();
									GuideProvider.saveCallDailogState(MainActivity.this, true);
									
								}
							});
				}else if(!mCloseMainDialog.isShowing()){
					mCloseMainDialog.show();
				}
			}
		}
	}
	
	
	class InterceptRecordAsynTask extends Thread {

		@Override
		public void run() {
			InterceptProvider interceptProvider = new InterceptProvider(
					MainActivity.this);
			interceptProvider.getAllInterceptRecordCursor();
		}

	}

	private class ContactThread extends Thread {
		@Override
		public void run() {
			super.run();
			 
			ContactInfoProvider CIP = new ContactInfoProvider();
			CIP.queryAllInContactsTableForLogin(MainActivity.this);
			new ContactCache().load(MainActivity.this);
		}
	}
	
	
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			MarketModel.isHasMarketTask=false;
			switch (msg.what) {
			case 1:
				 ArrayList<MarketInfo> marketing = (ArrayList<MarketInfo>) msg.obj;
				MarketModel.setMarketList(marketing);
				gotoMarketing("1");
				
				break;
				
			case 2:
			case 3:
				gotoMarketing("2");
	
				break;

			default:
				break;
			}
		}

	}
	
	
	private MyHandler mHandler = new MyHandler();
	
	/**
	 * 请求营销
	 */
	private void marketingTask(){
		  Logger.d(TAG, "marketingTask");
		 if(!MarketModel.isHasMarketTask){
			 String authCode = SettingUtil.getAuthCode(this);
			 MarketModel.isHasMarketTask=true;
			 MarketingTask task = new MarketingTask(this);
			 task.setAsynParams(authCode, AnalyticsConfig.getChannel(this));
			 task.execu();
		 }   
	}
	
	/**
	 * 接口回调
	 */
	@Override
	public void onTaskResult(Task task) {


		RespMarketing respMarketing = (RespMarketing) task.param;

		if (respMarketing != null) {

			String code=respMarketing.getResult().getId();
			if("0000".equals(code)) {
				
				Message msg=new Message();
				msg.what=1;
				msg.obj=	respMarketing.getMarketingList();
				mHandler.sendMessage(msg);
				
			}else {
				Message msg=new Message();
				msg.what=2;
				msg.obj= respMarketing.getResult().getMsg();
				mHandler.sendMessage(msg);		
			}

		}else {
			Message msg=new Message();
			msg.what=3;
			msg.obj= "未知错误";
			mHandler.sendMessage(msg);
		}

	}

	private void gotoMarketing(String what) {
		Intent intent=new Intent();
		intent.setAction("com.numberportable.market");
		intent.putExtra("what", what);
		sendBroadcast(intent);	
	
	}

}
