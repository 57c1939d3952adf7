/*
 * Drives the home screen for secondary numbers. When the local provider holds no vice numbers it
 * shows a login, apply and bind panel with a top advert carousel; otherwise it lays out up to
 * three vice-number rows with an advert carousel inside the scroll view. Changes to a row's power
 * switch, call-intercept switch or SMS-intercept switch run on a fixed pool of three worker
 * threads. Those threads call GlobalDHTSDK and report back through Message codes to `handler`,
 * while detail queries run on QueryFuhaoThread and report to getFuHaoInfoHandler. Whole-list
 * refreshes go through UpdateViceInfo, guarded by a 60-second Timer watchdog, and their results
 * land in `hander`. Broadcast receivers registered in initBase and released in onDestroy let other
 * screens trigger refreshes, hide dialogs or update the title-bar unread dot.
 */
package com.cmcc.numberportable.fragment;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cmcc.numberportable.adapter.AdvertViewPagerAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.ElasticScroll;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_json.json.parse.GsonParse;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AcrossCitiesActivity;
import com.cmcc.numberportable.activity.FreeExperienceActivity;
import com.cmcc.numberportable.activity.FuHaoTimingSettingActivity;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MarketingActivity;
import com.cmcc.numberportable.activity.OperationInfoActivity;
import com.cmcc.numberportable.activity.SettingActivity;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.umeng.analytics.MobclickAgent;
import java.util.TimerTask;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageButton;
import com.cmcc.numberportable.model.MarketModel;
import java.util.concurrent.Executors;
import android.widget.CompoundButton;
import com.cmcc.numberportable.utils.FuHaoFragmentControlUtil;
import com.cmcc.numberportable.activity.ViceNameEditActivity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.WindowManager;
import com.cmcc.numberportable.activity.BindingEntityActivity;
import com.cmcc.numberportable.activity.FAQActivity;
import com.cmcc.numberportable.activity.PersonalChooseNumerActivity;
import com.cmcc.numberportable.adapter.AdvertViewPagerAdapterTop;
import com.cmcc.numberportable.bean.PicWithUrl;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.utils.DownLoaderTask;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.util.UtilDate;
import java.util.Map;
import com.cmcc.numberportable.activity.PromotionsMessageActivity;
import com.cmcc.numberportable.utils.StringUtils;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import android.os.Looper;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;

/**
 * 主页，附号列表，没有附号时，展示绑定新附号的界面，有附号时，展示附号列表
 *
 * 选号页
 * 
 *
 * Fragment that manages the secondary number list: querying and updating
 * vice-number information, handling network dialogs, navigating to other
 * screens, and loading the top advertisement banner.
 *
 * Home fragment for secondary numbers: runs the advert carousel and turns SDK replies into dialogs
 * and switch changes.
 *
 * Fragment for the vice-number (FuHao) switches. Worker threads call GlobalDHTSDK off the UI
 * thread and report back by Message codes to handler or getFuHaoInfoHandler.
 */
public class MainFuHaoFragment extends BaseFragment {

	/**
	 * Static flag set back to 0 whenever a whole-list refresh starts, in updateViceNumber,
	 * updateViceNumberWithoutDialog and the ACTION_GET_VICE_INFO branch of broadcastShowUpdate.
	 */
	public static int SHOULD_NOTIFY = 0;
	
	
    /** 广告轮播time */ 
	private Timer mAdvertTopTimer;  
	/**
	 * Created once, inside the runnable that AdvertAsynctask.onPostExecute posts. Later tasks find
	 * it non-null and keep the running timer, which sends advertHandler message 1 every
	 * mChangeTime milliseconds.
	 */
	private Timer mAdvertTimer;
	

	private DrawerLayout layout_drawer;

	
	/**
	 * Fixed pool of three threads created in initBase. The switch listeners pass OpenOffOnThread,
	 * PhoneOffOnThread and SmsOffOnThread objects to execute, so their run methods execute on pool
	 * threads as plain Runnables; the Thread objects are never started themselves.
	 */
	private ExecutorService mThreadPool;
	
	/**
	 * Waiting dialog for detail queries. queryViceInfo shows it, and getFuHaoInfoHandler,
	 * ResultHandler and CheckHandler dismiss it when a reply arrives.
	 */
	private DialogGuide loadingProgressBarView;

	/**
	 * Created lazily by decideWhereToGo and shown under the title bar. getPoolStrategyHandler,
	 * getAcrossCitiesHandler and goToPersonal hide it.
	 */
	private SettingLoadingProgressBarView loadingProgress;
	/**
	 * Snapshot from ViceNumberProvider.getViceNumbers(..., -2), reloaded by initContent, by
	 * AdvertAsynctask.onPostExecute and by the ACTION_UPDATE_SINGLE_VICE_INFO branch. List
	 * position i is row i+1 on screen and viceIndex i in messages and threads.
	 */
	private ArrayList<ViceNumberInfo> mViceNumberList;
	/**
	 * The vice number the last worker acted on. QueryFuhaoThread sets it on a successful query and
	 * OpenOffOnThread sets it before switching. PhoneOffOnThread, SmsOffOnThread, CheckHandler and
	 * the name and timing clicks read it.
	 */
	private ViceNumberInfo mViceNumberInfo;
	/**
	 * Stays -1 until initContent first runs, then holds the size of the provider list.
	 */
	private int mViceCount=-1;
	/**
	 * When true, codes 0 and 1 in `hander` show the set-default-SIM dialog instead of their usual
	 * toast. Both codes, and the offline branch of the update methods, reset it to false.
	 */
	private boolean mIsChangeSim = false;
	/**
	 * Watchdog guard. It is cleared when a refresh starts and set by `hander` code 6, and the
	 * 60-second TimerTask posts code 6 only while it is still false.
	 */
	private boolean mNetWrong = false;
	/**
	 * Detail record from the last successful query. PhoneOffOnThread and SmsOffOnThread send code
	 * 6 instead of calling the SDK while it is null, and the timing-setting click refuses to open.
	 */
	private SubphoneInfo mSubphoneInfo;
	/**
	 * Full response of the last detail query, written on the query thread. setViceDetailInfo reads
	 * its state string, name and time windows on the main thread.
	 */
	private RespSubphoneInfo mRespSubphoneInfo;

	/**
	 * Anchor view passed to loadingProgress.show in decideWhereToGo.
	 */
	private View mTitleBar;
	
	/**
	 * Thread started by refreshListener.onRefresh to wait two seconds before refreshing.
	 */
	private Thread mRefreshthread;
	

	//以下是副号相关的面板及控件
	/**不限话费副号布局*/
	private RelativeLayout layout_no_vice;
	/**限制话费第一个副号布局--正常*/
	private RelativeLayout layout_normal_vice1;
	/**限制话费第一个副号布局-- 办理中*/
	private RelativeLayout layout_vice_dealing1;
	/**限制话费第一个副号布局-- 失败*/
	private RelativeLayout layout_vice_fail1;
	/**限制话费第一个副号布局--不限话费布局*/
	private RelativeLayout layout_vice_1;
	/**限制话费第二个副号布局*/
	private RelativeLayout layout_vice_2;
	/**限制话费第二个副号布局*/
	private RelativeLayout layout_normal_vice2;
	/**限制话费第三个副号布局*/
	private RelativeLayout layout_vice_3;
	/**限制话费第三个副号布局*/
	private RelativeLayout layout_normal_vice3;
	/**限制话费第二个副号办理中布局*/
	private RelativeLayout layout_vice_dealing2;
	/**限制话费第三个副号办理中布局*/
	private RelativeLayout layout_vice_dealing3;
	/**限制话费第二个失败布局*/
	private RelativeLayout layout_vice_fail2;
	/**限制话费第三个失败布局*/
	private RelativeLayout layout_vice_fail3;
	/**高级设置第一个副号*/
	private LinearLayout layout_vice_setting1;
	/**高级设置第二个副号*/
	private LinearLayout layout_vice_setting2;
	/**高级设置第三个副号*/
	private LinearLayout layout_vice_setting3;

	/**
	 * "Learn more" row of the no-vice panel; clickListener opens OperationInfoActivity from it.
	 */
	private RelativeLayout aboutMore;

//开启、关闭副号所需的基本参数
	private int mCallId;
	/**
	 * State requested by the last switch action. `handler` decodes it from Message.arg1 (1 means
	 * on), failure branches restore switches to its opposite, and showChangeViceFail reads it to
	 * choose between the dialog and the toast.
	 */
	private boolean mIsOn;

	/**
	 * my_number_above_vp holds the top carousel and my_number_above is the fallback block shown
	 * instead. initAdvertTopData makes exactly one of the two visible.
	 */
	private RelativeLayout my_number_above;
	private RelativeLayout my_number_above_vp;
	private RelativeLayout layout_mynumber;


//所开未开通的副号--相关控件
	private TextView txt_number1;
	private TextView txt_number_dealing1;
	private TextView txt_number_fail1;
	private TextView txt_number2;
	private TextView txt_number_dealing2;
	private TextView txt_number_fail2;
	private TextView txt_number3;
	private TextView txt_number_dealing3;
	private TextView txt_number_fail3;

	/** 副号为N*/
	private TextView tv_moreSetting1;
	private TextView tv_moreSetting2;
	private TextView tv_moreSetting3;
	/** 显示应答状态 -- 不限话费副号*/
	private LinearLayout rl_switch_show1;
	/** 显示应答状态 -- 第二个副号*/
	private LinearLayout rl_switch_show2;
	/** 显示应答状态 -- 第三个副号*/
	private LinearLayout rl_switch_show3;

//广告图片与advert
	private AdvertViewPager mVp_advert;
	/**
	 * Top carousel of the no-vice panel. advertHandler message 2 advances it and wraps to page 0
	 * after the last page.
	 */
	private AdvertViewPager mVp_advert_Top;
	/**
	 * Unread dot on the title bar. resetTitlePoint shows it when MarketModel reports unread items.
	 */
	private ImageView mPointView;
	/** ADVERT广告分割字符位 */
	public static final String ADVERT_KEYPART = "advert";
	
	/** ADVERT_TOP广告分割字符位 */
	public static final String ADVERTTOP_KEYPART = "advertTop";

	/** ADVERT广告分割比例字符位 */
	public static final String ADVERT_KEYPART__PROPORTION = "advert_proportion";
	
	/**
	 * Preference key that initAdvertTopData reads as a "width:height" ratio for the top carousel.
	 */
	public static final String ADVERT_TOP_KEYPART__PROPORTION = "advertTop_proportion";

	/**
	 * An AsyncTask instance can execute once. broadcastShowUpdate makes a new instance for
	 * ACTION_UPDATE_VICE so that initAdvertData can run the in-scroll carousel load again.
	 */
	private AdvertAsynctask advertAsynctask;
	/**
	 * Views for the in-scroll carousel. doInBackground replaces it with a new list,
	 * onProgressUpdate appends one view per picture, and onPostExecute hands a copy of it to a new
	 * adapter.
	 */
	private ArrayList<View> mAdvertList = new ArrayList<View>();
	/**
	 * Stays null until initAdvertTopData's background step finds no vice numbers and an existing
	 * top pager. onPostExecute checks it for null before building the adapter.
	 */
	private ArrayList<View> mAdverTopList;
	/**
	 * Adapter of mVp_advert. The AdvertAsynctask constructor drops it, and onPostExecute creates a
	 * new one.
	 */
	AdvertViewPagerAdapter vp;
	
	/**
	 * Milliseconds between carousel page changes, used as both the first delay and the period of
	 * both advert timers.
	 */
	private int mChangeTime = 10000;
	/**
	 * Watchdog for a whole-list refresh. Each refresh creates a new Timer here, and closeTimer
	 * cancels it.
	 */
	private Timer mFreshingTimers;
	/**current advert picture scale*/
	private String mProportion;
	
	/**
	 * The two no-vice buttons carry tag "new" when no main number is saved (login and new user)
	 * and "login" otherwise (apply and bind). clickListener branches on that tag.
	 */
	private Button virtual_number;
	private Button entity_number;
	
	/**
	 * Add-vice chooser opened by addNewVice. itemClickListener dismisses it on any of its buttons.
	 */
	private DialogFactory dialog;

	/**
	 * Carousel height in pixels computed by setVp_height. It is passed to each new
	 * AdvertViewPagerAdapter and AdvertViewPagerAdapterTop.
	 */
	private int mVp_height = 0;
	/** 是否需要提醒广告图片加载失败 */
	public boolean mShowToast = false;
	/** 是否为第一次加载虚拟号码页面 */
	public boolean mIsFirstNumberManager = false;
	/**
	 * Message dialog created by CheckHandler when the authorisation step returns code 1002.
	 */
	private DialogFactory dialogFactory;

	//临时view
	private View mView;
	/**
	 * Created in initBase from the host activity. Every later inflate in this fragment depends on
	 * it, so initBase must run before initContent.
	 */
	private LayoutInflater inflater;
	/**
	 * Re-created by `hander` code 1 and by needLoginAagin. needLoginAagin uses it to clear stored
	 * vice data.
	 */
	private FuHaoDBContentResolver mFuHaoDBContentResolver;

	/**
	 * Loading dialog shown while a switch request is running. `handler` dismisses it before
	 * handling any result code.
	 */
	private DialogGuide dialogGuide;

	//开关按钮
	private SwitchButton switchNoPhone;
	/**
	 * switchNoPhone and switchNoSms live in viceItemLayout, a single detail panel that initItem
	 * moves under whichever row is expanded. Their listeners are replaced on every initItem so
	 * that they capture the current row index.
	 */
	private SwitchButton switchNoSms;
	//副号名字
	private TextView tv_viceName1;
	/**
	 * Name and ID labels per row; FuHaoFragmentControlUtil.initOneViceItem fills them, and
	 * setViceDetailInfo overwrites the name from the server alias.
	 */
	private TextView tv_viceName2;
	private TextView tv_viceName3;
	
	//副号ID号码
	private TextView tv_viceID1;
	private TextView tv_viceID2;
	private TextView tv_viceID3;


	//暂停服务
	private DrawableCenterTextView tv_close1;
	/**
	 * The collapse control of each row is visible only while that row's detail panel is open; its
	 * more-settings label shows in the other state.
	 */
	private DrawableCenterTextView tv_close2;
	private DrawableCenterTextView tv_close3;

	/**
	 * Shown in a failed row; the click listener set in initViceViewData removes the failed number
	 * and reopens the add dialog.
	 */
	private Button btn_reApply1;
	private Button btn_reApply2;
	private Button btn_reApply3;

	//导航按钮
	private ImageView img_phone1;
	/**
	 * Call, SMS and timing icons of each row. They are enabled to show an active intercept or time
	 * window and disabled otherwise, with the matching label recoloured.
	 */
	private ImageView img_sms1;
	private ImageView img_time1;
	private TextView tv_nocellphone1;
	private TextView tv_nosms1;


	private ImageView img_phone2;
	private ImageView img_sms2;
	private ImageView img_time2;
	private TextView tv_nocellphone2;
	private TextView tv_nosms2;

	private ImageView img_phone3;
	private ImageView img_sms3;
	private ImageView img_time3;
	private TextView tv_nocellphone3;
	private TextView tv_nosms3;

	/** 副号状态 显示：呼叫转移*/
	private TextView tvViceCallState;
	/** 副号短信状态*/
	private TextView tvViceSmsState;
	/** 副号时间状态*/
	private TextView tvViceTimeState;
	/** 设置按钮*/
	private RelativeLayout layoutViceName;
	/** 彩铃时间按钮*/
	private RelativeLayout layoutViceTime;
	/** 详细 */
	private LinearLayout viceItemLayout;
	/**
	 * Inflated once by initHavaVice and added to scrollV. Its first child's measured height drives
	 * the scroll offset in mScrollRunnable.
	 */
	private LinearLayout layout_vicelist;
	/** 更多设置*/
	private TextView moremoreTv;
	/** 彩铃时间-开启时间*/
	private TextView tvViceState1;
	/** 彩铃时间-关闭时间*/
	private TextView tvViceState2;
	/** 彩铃时间-周期*/
	private TextView tvViceState3;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch1;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch2;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch3;
	/** 开启彩铃时间*/
	private TextView tv_ontimeSwitch1;
	/** 关闭彩铃时间*/
	private TextView tv_ontimeSwitch2;
	/**
	 * Loading dialog of updateViceNumber. `hander` dismisses it first for every result code.
	 */
	private DialogGuide updateViceLoading;
	private TextView tv_ontimeSwitch3;//暂停时间
	
	/**
	 * Set when a detail query succeeds. The next `hander` code 1 consumes it to skip the "update
	 * succeeded" toast once.
	 */
	private boolean isGetFuHao = false;
	/**
	 * Broadcast actions for this screen. broadcastShowUpdate compares the incoming action with
	 * literal strings of the same text.
	 */
	public static final String ACTION_UPDATE_SINGLE_VICE_INFO = "ACTION_UPDATE_SINGLE_VICE_INFO";
	public static final String ACTION_UPDATE_VICE = "ACTION_UPDATE_VICE";//跨城时候更新广播
	/**
	 * When set, getFuHaoInfoHandler code 101 clears it and shows no failure toast for that one
	 * reply.
	 */
	public static boolean isACTION_UPDATE_VICE = false;//跨城时候更新广播是否有接收过
	public static final String ACTION_GET_VICE_INFO = "ACTION_GET_VICE_INFO";
	public static final String ACTION_SHOW_SLIDE = "ACTION_SHOW_SLIDE";
	public static final String ACTION_HIDE_SLIDE = "ACTION_HIDE_SLIDE";
	public static final String ACTION_HIDE_DIALOG = "ACTION_HIDE_DIALOG";
	private TextView tvViceNameState;
	/**
	 * Time windows formatted by getFuhaoOpenOffTime, such as "08:30-22:00", or "" when unset.
	 * Either one being non-empty marks the row's timing as on.
	 */
	private String mOnOffTimeStr1 = null;
	private final int OUT_TIME = 60000;
	public final int UPDATE_VICENUMBER_SUCCESSED = 1;
	public final int UPDATE_VICENUMBER_FAILED = -1;
	public final int OUT_TIME_MESSAGE = 2;
	private boolean mIsOpen1 = true, mIsOpen2 = true, mIsOpen3 = true;
	/** 定时开启，关闭 的 时间信息提示 */
	private String mOnOffTimeStr2 = null;
	/**
	 * Shared DialogFactory for most one- and two-button dialogs. Each new dialog replaces the
	 * reference, and the click listeners dismiss whatever instance the field holds when they run.
	 */
	private DialogFactory singleBtnDialog = null;
	/**
	 * Timeout dialog of `hander` code 6. Its button dismisses it and calls updateViceNumber again.
	 */
	private DialogFactory singleBtnDialog1 = null;
	/**
	 * Dialog shown when switching a number on fails; its first button opens FAQActivity.
	 */
	private DialogFactory secondComfirm = null;

	/**
	 * Pull-to-refresh container for the vice list. It is hidden when there are no vice numbers and
	 * shown by initHavaVice.
	 */
	private ElasticScroll scrollV = null;

	/**
	 * Main-thread receiver for QueryFuhaoThread results. Code 1 carries the row index in arg1 and
	 * means the query succeeded, codes 2 and 100 toast the server text, code 3 shows it in a
	 * dialog, and code 101 means no response came back.
	 */
	@SuppressLint("HandlerLeak")
	private Handler getFuHaoInfoHandler = new Handler() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(Message msg) {
			// 隐藏dialog
			if (loadingProgressBarView != null) {
				// Every outcome, including failures, first clears the wait dialog opened by
				// queryViceInfo.
				loadingProgressBarView.dismiss();
			}
			switch (msg.what) {
			// 获取副号信息成功
			case 1:
				isGetFuHao = true;
				SubphoneInfo Subphone =  (SubphoneInfo) msg.obj;
				// initItem moves the shared detail panel under the queried row and binds its
				// listeners. setViceDetailInfo then fills the row and the panel from
				// mRespSubphoneInfo.
				int viceIndex = msg.arg1;
				// 更新副号信息，副号setting的显示数据
				initItem(viceIndex);

				setViceDetailInfo(viceIndex);

				break;
			case 2:
				String error = (String) msg.obj;
				ToastUtil.showToastAtBottom(mActivity, error);
				break;
			case 3:
				// Reuses the DialogFactory created in initBase or by the last dialog that replaced
				// it.
				singleBtnDialog.getDialog(
						mActivity,
						"提示",
						(String) msg.obj,
						"我知道了",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								singleBtnDialog.dismissDialog();
							}
						});

				break;
			case 100:
				String errorMsg = (String) msg.obj;
				ToastUtil.showToastAtBottom(mActivity, errorMsg);
				break;
			case 101:
				// One ACTION_UPDATE_VICE reply may suppress exactly one failure toast, because the
				// flag is cleared here.
				if (isACTION_UPDATE_VICE) {
					isACTION_UPDATE_VICE = false;
					break;
				}
				// Counts valid numbers in the provider to tell "nothing to query" from a real
				// failure. For example, a count of 0 gives the not-yet-applied toast, and 2 gives
				// the query-failed toast.
				int viceNumberList = ViceNumberProvider.getValidViceNumberCount(mActivity);
				if (viceNumberList < 1) {
					ToastUtil.showToastAtBottom(mActivity, "您暂未申请副号");
					break;
				}
				ToastUtil.showToastAtBottom(mActivity, "副号信息查询失败，请稍后再试");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Receives the send-result broadcast of an SMS for either of the two action names. The outcome
	 * is toasted only when mShowToast was armed.
	 */
	private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int code = getResultCode();
			if ((action.equals("SENT_SMS_ACTION") || action
					.equals("SENT_SMS_CUSTOM_ACTION"))) {
				// The radio and PDU error codes share one failure toast, RESULT_OK gets the sent
				// toast, and any other code stays silent.
				if (mShowToast) {
					switch (code) {
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						ToastUtil.showToastAtBottom(mActivity, "短信发送失败");
						break;
					case Activity.RESULT_OK:// 成功
						ToastUtil.showToastAtBottom(mActivity, "短信已发送，5分钟后请试试更新副号");
						break;
					default:
						break;
					}
				}
			}
			// The flag is cleared after every broadcast, so one arming gives at most one toast.
			mShowToast = false;
		}
	};
	/**
	 * Title-bar clicks. The left control opens MarketingActivity, right button 1 adds a vice
	 * number, and right button 2 opens SettingActivity.
	 */
	private View.OnClickListener titleBarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_bar_left) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MarketingActivity.class);
				mActivity.startActivity(intent);
				return;
			} else if (id == R.id.title_right_btn1) {
				String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(mActivity);
				if (TextUtils.isEmpty(mainNumber)) {
					// The analytics event id depends on whether a main number is saved and whether
					// the list already has entries; the two libraries log the same id.
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1333419");
					MobclickAgent.onEvent(mActivity, "1333419");
				} else {
					if (mViceNumberList.size() > 0) {
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1333417");
						MobclickAgent.onEvent(mActivity, "1333417");
					} else {
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1333418");
						MobclickAgent.onEvent(mActivity, "1333418");
					}
				}
				// Three is the upper bound on vice numbers. At three or more a notice dialog opens
				// instead of the add chooser.
				if (mViceNumberList != null
						&& mViceNumberList.size() >= 3) {
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getSingerButtonDialog(mActivity, "提示",
							"最多同时使用3个副号", "我知道了",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (singleBtnDialog != null) {
										singleBtnDialog.dismissDialog();
									}
								}
							});
				} else {
					addNewVice();
				}
				return;
			} else if (id == R.id.title_right_btn2) {
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1333430");
				MobclickAgent.onEvent(mActivity, "1333430");
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				mActivity.startActivity(intent);
				return;
			}
		}
	};
	/**
	 * handler解析结果，给出提示
	 */
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		// Results of the switch threads. arg1 is the requested state (1 on), arg2 the row index 0
		// to 2, and the data key "type" is FuHao, CallRing or InterceptSms. Code 1 is success and
		// codes 2, 3, 4 and 100 are failures that restore the switch. Code 6 reports missing
		// information and code 7 resyncs the power switches from the provider.
		@Override
		public void handleMessage(Message msg) {
			String succeccText = "设置成功";
			String errorText = "设置失败";

			// 将要改变的状态值
			int viceIndex;
			String type;
			// mIsOn persists after the message, so showChangeViceFail called below sees the state
			// that was requested.
			mIsOn = msg.arg1 == 1 ? true : false;
			if (dialogGuide != null) {
				dialogGuide.dismiss();
			}
			// Codes 6 and 7 arrive as empty messages, so the type is null there. Neither branch
			// reads it.
			type = msg.getData().getString("type");
			viceIndex = msg.arg2;
			switch (msg.what) {
			case 1:
				// Power change succeeded: the new state goes to the provider, then the row's
				// status text is updated. The getString and getResources calls are wrapped in
				// isAdded because they throw on a detached fragment.
				if (type.equals("FuHao")) {
					ViceNumberProvider.setViceNumberStatus(mActivity,
							mViceNumberInfo.Number, mIsOn);
					mViceNumberInfo.Status = true;
					succeccText = mIsOn ? "开机成功" : "关机成功";
					ViceNumberProvider.setViceNumberStatus(mActivity,mViceNumberInfo.Number,mIsOn);
					if(viceIndex==0){
						if(isAdded()){
						tvViceState1.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone1.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms1.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						// After a power change the row's call and SMS icons are disabled whichever
						// way it went. The CallRing and InterceptSms success branches enable them
						// again.
						img_phone1.setEnabled(false);
						img_sms1.setEnabled(false);

					}else if (viceIndex == 1) {
						if(isAdded()){
						tvViceState2.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone2.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms2.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						img_phone2.setEnabled(false);
						img_sms2.setEnabled(false);

					} else if (viceIndex == 2) {
						if(isAdded()){
						tvViceState3.setText(mIsOn ? getString(R.string.vice_opened)
								: getString(R.string.vice_closed));
						tv_nocellphone3.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						tv_nosms3.setTextColor(getResources().getColor(
								R.color.vice_state_close));
						}
						img_phone3.setEnabled(false);
						img_sms3.setEnabled(false);

					}
					// Switching a number off also clears its intercepts. The detail panel's
					// switches are unchecked only if the panel belongs to this row, since its tag
					// is set to the row index by initItem; the saved flags for the row are cleared
					// in any case.
					if (mIsOn == false) { // 关闭副号的时候，呼叫和短信都取消
						if (switchNoPhone != null && switchNoPhone.getTag() != null) {
							if (!TextUtils.isEmpty(switchNoPhone.getTag().toString())
								&&viceIndex==Integer.parseInt(switchNoPhone.getTag().toString())) {
								switchNoPhone.setChecked(false);//切换无手机接听
								switchNoSms.setChecked(false);//切换无短信回复
								if(isAdded()){
								tvViceCallState.setText(getString(R.string.vice_notuse));
								tvViceSmsState.setText(getString(R.string.vice_notuse));
								}
							}
						}
						if(viceIndex==0){
							GuideProvider.saveFuhaoNocall1(mActivity,false);
							GuideProvider.saveFuhaoNoSms1(mActivity, false);
						}else if(viceIndex==1){
							GuideProvider.saveFuhaoNocall2(mActivity,false);
							GuideProvider.saveFuhaoNoSms2(mActivity, false);
						}else if(viceIndex==2){
							GuideProvider.saveFuhaoNocall3(mActivity,false);
							GuideProvider.saveFuhaoNoSms3(mActivity, false);
						}
					}
				} else if (type.equals("CallRing")) {
					// Call intercept turned on: the number is marked on in the provider, the row's
					// power switch is checked and the phone icon is enabled. Turning it off only
					// greys the icon.
					if (mIsOn) {
						ViceNumberProvider.setViceNumberStatus(mActivity,
								mSubphoneInfo.subphone, true);
						if(viceIndex==0){
							sbViceSwitch1.setChecked(true);
							if(isAdded()){
							tvViceState1.setText(getString(R.string.vice_opened));
							tv_nocellphone1.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone1.setEnabled(true);
						} else if (viceIndex == 1) {
							sbViceSwitch2.setChecked(true);
							if(isAdded()){
							tvViceState2.setText(getString(R.string.vice_opened));
							tv_nocellphone2.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone2.setEnabled(true);
						} else if (viceIndex == 2) {
							sbViceSwitch3.setChecked(true);
							if(isAdded()){
							tvViceState3.setText(getString(R.string.vice_opened));
							tv_nocellphone3.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_phone3.setEnabled(true);
						}
					} else {
						if(viceIndex==0){
							if(isAdded()){
							tv_nocellphone1.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone1.setEnabled(false);
						} else if (viceIndex == 1) {
							if(isAdded()){
							tv_nocellphone2.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone2.setEnabled(false);
						} else if (viceIndex == 2) {
							if(isAdded()){
							tv_nocellphone3.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_phone3.setEnabled(false);
						}
					}
					if(isAdded()){
					tvViceCallState.setText(mIsOn ? getString(R.string.vice_used)
							: getString(R.string.vice_notuse));
					}
				} else if (type.equals("InterceptSms")) {
					if (mIsOn) {
						ViceNumberProvider.setViceNumberStatus(mActivity,
								mSubphoneInfo.subphone, true);
						if(viceIndex==0){
							sbViceSwitch1.setChecked(true);
							if(isAdded()){
							tvViceState1.setText(getString(R.string.vice_opened));
							tv_nosms1.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms1.setEnabled(true);
						} else if (viceIndex == 1) {
							sbViceSwitch2.setChecked(true);
							if(isAdded()){
							tvViceState2.setText(getString(R.string.vice_opened));
							tv_nosms2.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms2.setEnabled(true);
						} else if (viceIndex == 2) {
							sbViceSwitch3.setChecked(true);
							if(isAdded()){
							tvViceState3.setText(getString(R.string.vice_opened));
							tv_nosms3.setTextColor(getResources().getColor(
									R.color.contact_main_letter_color));
							}
							img_sms3.setEnabled(true);
						}
					} else {
						if(viceIndex==0){
							if(isAdded()){
							tv_nosms1.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms1.setEnabled(false);
						} else if (viceIndex == 1) {
							if(isAdded()){
							tv_nosms2.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms2.setEnabled(false);
						} else if (viceIndex == 2) {
							if(isAdded()){
							tv_nosms3.setTextColor(getResources().getColor(
									R.color.vice_state_close));
							}
							img_sms3.setEnabled(false);
						}
					}
					if(isAdded()){
					tvViceSmsState.setText(mIsOn ? getString(R.string.vice_used)
							: getString(R.string.vice_notuse));
					}
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, succeccText);
				break;

			// Failure: each branch puts the switch that caused the request back to the opposite of
			// the requested state. A power failure shows its own dialog or toast and leaves before
			// the generic toast.
			case 2:
				errorText = "设置失败";
				if (type.equals("FuHao")) {
					if (mIsOn) {
					}
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
						sbViceSwitch1.isSelected();
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
						sbViceSwitch2.isSelected();
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
						sbViceSwitch3.isSelected();
					}
					showChangeViceFail();
					break;
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, errorText);
				break;
			// Codes 3 and 4 come from server result ids 1001 and 1002, and the threads map them as
			// follows. OpenOffOnThread sends 1001 as code 3 and 1002 as code 4. PhoneOffOnThread
			// sends 1001 as code 3 and 1002 as code 4. SmsOffOnThread sends 1001 as code 2 and
			// 1002 as code 4.
			case 3:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);

				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				ToastUtil.showToastAtBottom(mActivity, "设置失败");
				break;
			case 4:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();

				} else if (type.equals("CallRing")) {

					switchNoPhone.setChecked(!mIsOn);

				}
				ToastUtil.showToastAtBottom(mActivity, errorText);
				break;
			case 5:
				if (type.equals("FuHao")) {
					if (mIsOn) {
					}
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
						sbViceSwitch1.isSelected();
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
						sbViceSwitch2.isSelected();
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
						sbViceSwitch3.isSelected();
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				} else if (type.equals("CallCtrl")) {

				}
				showLoginAgain();
			case 6:
				// Workers send code 6 when no vice number or detail record is available for the
				// request; the toast depends on dialogGuide, which initBase creates.
				if(dialogGuide!=null){
					if(dialogGuide.isShow()){
						dialogGuide.dismiss();
					}
					ToastUtil.showToastAtBottom(mActivity, "未获取到副号信息，请稍后再试");
				}
				break;
			// Resync from the provider, sent by updateStatusReceiver. A row's power switch and
			// status text follow the stored Status of the entry whose CallingID is "1", "2" or
			// "3"; it is skipped when no auth code is saved.
			case 7:
				ArrayList<ViceNumberInfo> viceNumbers = ViceNumberProvider.getViceNumbers(getActivity(),-2);
				String authCode = SettingUtil.getAuthCode(getActivity());
				if(authCode!=null){
				for(int i=0;i<viceNumbers.size();i++){
					Boolean status = viceNumbers.get(i).Status;
					if("1".equals(viceNumbers.get(i).CallingID)){
							sbViceSwitch1.setChecked(status);
							tvViceState1.setText(status ? "已开机" : "已关机");
					}else if("2".equals(viceNumbers.get(i).CallingID)){
						sbViceSwitch2.setChecked(status);
						tvViceState2.setText(status ? "已开机" : "已关机");
					}else if("3".equals(viceNumbers.get(i).CallingID)){
						sbViceSwitch3.setChecked(status);
						tvViceState3.setText(status ? "已开机" : "已关机");
					}
				}
			   }
				break;
			// Code 100 is sent for result ids that are not matched above, including those
			// CommonOpretion.checkKey accepts; it restores the switch and gives the generic
			// failure toast.
			case 100:
				if (type.equals("FuHao")) {
					if (viceIndex == 0) {
						sbViceSwitch1.setChecked(!mIsOn);
					} else if (viceIndex == 1) {
						sbViceSwitch2.setChecked(!mIsOn);
					} else if (viceIndex == 2) {
						sbViceSwitch3.setChecked(!mIsOn);
					}
					showChangeViceFail();
				} else if (type.equals("CallRing")) {
					switchNoPhone.setChecked(!mIsOn);
				} else if (type.equals("InterceptSms")) {
					switchNoSms.setChecked(!mIsOn);
				}
				ToastUtil.showToastAtBottom(mActivity, "设置失败");
				break;
			default:
				break;
			}
		}
	};
	/** 监听副号状态更新的广播 */
	private BroadcastReceiver updateStatusReceiver = new BroadcastReceiver()
	{
		// Another component announces a status change; only an explicit isUpdate=true extra
		// triggers a resync through `handler` code 7.
		@Override
		public void onReceive(Context context, Intent intent) {
			if("android.intent.action.UPDATE_FUHAO_STATE".equals(intent.getAction()))
			{
				Log.i("updateStatusReceiver", " 执行刷新，同步");
				Boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
				if(isUpdate)
				{
					handler.sendEmptyMessage(7);
				}
			}

		}
	};
	/**
	 * Handles the five actions registered in initBase: refresh the layout, hide dialogs, start a
	 * full refresh, refresh one number, or update the unread dot.
	 */
	private BroadcastReceiver broadcastShowUpdate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_UPDATE_VICE")) {
				// A new AdvertAsynctask is needed because the previous instance may already have
				// executed. initContent(true) may also start a query thread when exactly one vice
				// number exists.
				advertAsynctask = new AdvertAsynctask();
				initContent(true);
			} else if (intent.getAction().equals(
					"ACTION_HIDE_DIALOG")) {
				// Hiding also cancels the refresh watchdog, so a timeout dialog cannot appear
				// after the dialogs were dismissed.
				if (updateViceLoading != null) {
					updateViceLoading.dismiss();
				}
				closeTimer();
				if (singleBtnDialog != null) {
					singleBtnDialog.dismissDialog();
				}
				if (singleBtnDialog1 != null) {
					singleBtnDialog1.dismissDialog();
				}
			} else if (intent.getAction().equals(
					"ACTION_GET_VICE_INFO")) {
				// Starts a full refresh without a loading dialog. Offline it returns at once;
				// otherwise the same 60-second watchdog as updateViceNumber is armed.
				SHOULD_NOTIFY=0;
				if (!NetUtil.checkNetStatus(mActivity)) {
					return;
				}
				mNetWrong = false;
				mFreshingTimers = new Timer();
				mFreshingTimers.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!mNetWrong) {
							hander.sendEmptyMessage(6);
						}
					}
				}, 60000L);
				// UpdateViceInfo is obtained as a shared instance bound to `hander`; execute is
				// called only while its isFinish flag is set, so a request during a running update
				// starts nothing new.
				UpdateViceInfo updateViceInfo = UpdateViceInfo.getInstance(
						mActivity, hander);
				if (UpdateViceInfo.isFinish) {
					updateViceInfo.execute();
				}
			}
			// 号码刷新后，更新副号开机状态
			else if (intent.getAction().equals("ACTION_UPDATE_SINGLE_VICE_INFO")) {
				// The extra names one number. A list entry matches on equality or as a suffix, so
				// an extra "5678" matches any stored number ending in 5678. Each match starts a
				// detail query for that row without a wait dialog.
				String update_viceNumber = intent.getExtras().getString("onOffTimeNumber");
				if(update_viceNumber == null || update_viceNumber.equals("")){return;}
				updateViceNumberWithoutDialog();
				mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity,-2);
				if(mViceNumberList!=null){
					for(int i=0;i<mViceNumberList.size();i++){
						ViceNumberInfo inf= mViceNumberList.get(i);
						if(inf.Number.equals(update_viceNumber)||inf.Number.endsWith(update_viceNumber)){
							queryViceInfo(i, false);
						}
					}
				}
			}else if("com.numberportable.market".equals(intent.getAction())){
				// Market broadcast: only the unread dot in the title bar is refreshed.
				resetTitlePoint();
			}
		}
	};

	public MainFuHaoFragment() {
		super();
	}

	/**
	 * Buttons of the no-vice panel. The "new" tag sends the user to LoginActivity (with type "new"
	 * for the new-user button); otherwise they apply for or bind a number.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {

				case R.id.virtual_number:
					// getTag is non-null here because initNoVice sets a tag on both buttons before
					// it attaches this listener.
					if (virtual_number.getTag().toString().equals("new")) {
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220406");
						MobclickAgent.onEvent(mActivity, "1220406");
						startActivity(new Intent(mActivity,LoginActivity.class));
					} else {
						applyViceNumber();
					}
					break;
				case R.id.entity_number:
					if (entity_number.getTag().toString().equals("new")) {
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220460");
						MobclickAgent.onEvent(mActivity, "1220460");
						Intent virIntent = new Intent(mActivity,LoginActivity.class);
						virIntent.putExtra("type","new");
						startActivity(virIntent);
					} else {
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200409");
						MobclickAgent.onEvent(mActivity, "1200409");
						bindingViceNumber();
					}
					break;
				case R.id.aboutMore:
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200401");
					MobclickAgent.onEvent(mActivity, "1200401");
					Intent intent = new Intent();
					intent.setClass(mActivity, OperationInfoActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}

		}
	};
	/**
	 * Expanding and collapsing rows. There is one detail panel, viceItemLayout, and a view can
	 * have one parent, so opening a row first empties the other two setting containers.
	 */
	private View.OnClickListener viceListOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_switch_show1:
				case R.id.tv_moreSetting1:
					layout_vice_setting2.removeAllViews();
					layout_vice_setting3.removeAllViews();
					// A container with a child is open, so a tap collapses it. An empty one starts
					// a detail query with a wait dialog; on success getFuHaoInfoHandler calls
					// initItem, which attaches the panel.
					if (layout_vice_setting1.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting1.removeAllViews();
						tv_moreSetting1.setVisibility(View.VISIBLE);
						tv_close1.setVisibility(View.GONE);
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(0,true);
					}
					// Starts the two-second delayed refresh with isRefreshToTop false, so the pull
					// state of scrollV is not ended afterwards.
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close1:// 点击关闭布局
					// Collapse ends any pull-refresh state, restores the more-settings label and
					// detaches the panel from this row.
					scrollV.onRefreshComplete();
					tv_moreSetting1.setVisibility(View.VISIBLE);
					tv_close1.setVisibility(View.GONE);
					layout_vice_setting1.removeAllViews();
					break;
				case R.id.rl_switch_show2:
				case R.id.tv_moreSetting2:
					layout_vice_setting1.removeAllViews();
					layout_vice_setting3.removeAllViews();
					if (layout_vice_setting2.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting2.removeAllViews();
						tv_moreSetting2.setVisibility(View.VISIBLE);
						tv_close2.setVisibility(View.GONE);
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(1,true);
					}
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close2:
					scrollV.onRefreshComplete();
					// 点击关闭布局
					tv_moreSetting2.setVisibility(View.VISIBLE);
					tv_close2.setVisibility(View.GONE);
					layout_vice_setting2.removeAllViews();
					break;
				case R.id.rl_switch_show3:
				case R.id.tv_moreSetting3:
					layout_vice_setting2.removeAllViews();
					layout_vice_setting1.removeAllViews();
					if (layout_vice_setting3.getChildCount() > 0) {// 展开状态显示更多
						layout_vice_setting3.removeAllViews();
						tv_moreSetting3.setVisibility(View.VISIBLE);
						tv_close3.setVisibility(View.GONE);
						BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220465");
						MobclickAgent.onEvent(mActivity, "1220465");
					} else {
						queryViceInfo(2,true);
					}
					refreshListener.onRefresh(false);
					break;
				case R.id.tv_close3:// 点击关闭布局
					scrollV.onRefreshComplete();
					tv_moreSetting3.setVisibility(View.VISIBLE);
					tv_close3.setVisibility(View.GONE);
					layout_vice_setting3.removeAllViews();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Pull-to-refresh hook of scrollV, also called by the row clicks. It waits two seconds on a
	 * new thread, then handles the refresh on the thread that created handlerElastic.
	 */
	private ElasticScroll.OnRefreshListener refreshListener = new ElasticScroll.OnRefreshListener() {
		// Shared by all calls, so the value from the latest onRefresh decides whether
		// OnReceiveData ends the pull state.
		boolean isToTheTop = true;
		// 用于刷新线程
		final Handler handlerElastic = new Handler() {
			// Handler() without arguments binds to the Looper of the thread that builds the
			// fragment; the refresh, its analytics event and the carousel reload run there.
			@Override
			public void handleMessage(Message message) {
				String content = (String) message.obj;
				// 交给其他方法去处理数据
				OnReceiveData(content, isToTheTop);
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200434");
				MobclickAgent.onEvent(mActivity, "1200434");
				initAdvertData();
			}
		};
		// The string placed in the message is passed through to OnReceiveData, which does not read
		// it.
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt only prints the stack trace; the message is still sent.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 延时后给handlerElastic发送一条消息
				Message message = handlerElastic.obtainMessage(0, "new Text");
				handlerElastic.sendMessage(message);
			}
		};

		@Override
		public void onRefresh(boolean isRefreshToTop) {
			// Each call starts another thread, so two quick calls lead to two refreshes.
			isToTheTop = isRefreshToTop;
			// 需要启动一个线程去延时刷新数据
			mRefreshthread = new Thread(runable);
			// The thread is started directly, not through mThreadPool.
			mRefreshthread.start();
		}
	};
	/**
	 * Buttons of the add-vice chooser (apply, bind, cancel) and the timing row of the detail
	 * panel.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			// An empty main number means not logged in, so both chooser actions open LoginActivity
			// instead.
			String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(mActivity);
			if (v.getId() == R.id.requestNewVice) {
				// 使用dialog关闭
				dialog.dismissDialog();
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200408");
				MobclickAgent.onEvent(mActivity, "1200408");
				if (TextUtils.isEmpty(mainNumber)) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					applyViceNumber();
				}

			} else if (v.getId() == R.id.bindNewVice) {
				dialog.dismissDialog();
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1333426");
				MobclickAgent.onEvent(mActivity, "1333426");
				if (TextUtils.isEmpty(mainNumber)) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					bindingViceNumber();
				}

			} else if (v.getId() == R.id.quxiao) {
				// 使用dialog关闭
				dialog.dismissDialog();
			} else if (v.getId() == R.id.layoutViceTime) {
				// The timing screen needs the detail from a prior successful query; without it
				// only a toast is shown.
				if (mSubphoneInfo == null) {
					ToastUtil.showToastAtBottom(mActivity, "请先获取副号信息");
				} else {
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200429");
					MobclickAgent.onEvent(mActivity, "1200429");
					// The screen receives mViceNumberInfo under "fuhao" and a converted copy of
					// mSubphoneInfo under "info".
					Intent intent = new Intent(mActivity,FuHaoTimingSettingActivity.class);
					intent.putExtra("fuhao", mViceNumberInfo);
					// The timing screens read the detail as RespSubInfoNew.SubPhoneinfo (same fields).
					GsonParse gson = new GsonParse();
					intent.putExtra("info", (RespSubInfoNew.SubPhoneinfo) gson.json2DTO(gson.dto2Json(mSubphoneInfo), RespSubInfoNew.SubPhoneinfo.class));
					startActivity(intent);
				}
			}

		}
	};
	/**
	 * 根据网络请求，handler处理结果刷新页面
	 */
	@SuppressLint("NewApi")
	Handler hander = new Handler() {
		// Results of UpdateViceInfo and of the watchdog. Codes 0, 1, 2, 3 and 4 report failure,
		// success, network error, already up to date and nothing returned. Code 6 is the timeout,
		// code 7 asks for verification and code 8 reports an expired login. Every branch cancels
		// the watchdog through closeTimer.
		@Override
		public void handleMessage(Message msg) {
			// updateViceLoading is null for refreshes started without a dialog, hence the check.
			if (updateViceLoading != null) {
				updateViceLoading.dismiss();
			}

			switch (msg.what) {
				case 0:
					// 关闭对话框
					closeTimer();
					// After a SIM switch the user is offered the network settings to pick the
					// default SIM; otherwise a plain failure toast is shown.
					if(mIsChangeSim){
						singleBtnDialog = new DialogFactory();
						singleBtnDialog.getTwoButtonDialog(
								mActivity,
								"提示",
								"切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡",
								"马上设置",
								"不用了",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
										NetUtil.goToNetSetting(mActivity);
									}
								},new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
									}
								});
					}else{
						ToastUtil.showToastAtBottom(mActivity, "更新副号信息失败");
					}
					// The SIM-switch flag lasts for one result only.
					mIsChangeSim=false;

					break;
				case 1:
					closeTimer();
					// On success the layout is rebuilt from the provider; with exactly one vice
					// number, initContent(true) also starts a detail query for it.
					mFuHaoDBContentResolver = new FuHaoDBContentResolver(mActivity);
					// 更新副号界面信息
					initContent(true);
					if(mIsChangeSim){
						singleBtnDialog = new DialogFactory();
						singleBtnDialog.getTwoButtonDialog(
								mActivity,
								"提示",
								"切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡",
								"马上设置",
								"不用了",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
										NetUtil.goToNetSetting(mActivity);
									}
								},new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										singleBtnDialog.dismissDialog();
									}
								});
						ViceNumberProvider.deleteAll(mActivity);
					}else {
						// The success toast is skipped once if a detail query has just succeeded.
						if(isGetFuHao){
							isGetFuHao=false;
						}else{
							ToastUtil.showToastAtBottom(mActivity,"副号更新成功!");
						}
					}
					mIsChangeSim=false;
					break;
				case 2:
					closeTimer();
					// Network failure keeps the current layout and only shows a notice.
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getSingerButtonDialog(mActivity, "提示",
							"网络连接失败，请检查网络连接后重试.", "我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (singleBtnDialog != null) {
										singleBtnDialog.dismissDialog();
									}
								}
							});
					break;
				case 3:
					closeTimer();
					ToastUtil.showToastAtBottom(mActivity, "您的副号信息已经是最新的了.");
					break;
				case 4:
					closeTimer();
					// No numbers came back. The no-vice toast appears only if the provider holds
					// no rows at all; cancelling rows are then removed and the layout is rebuilt.
					if (ViceNumberProvider.getViceNumbers(mActivity,-2).size() == 0) {
						if (isAdded()) {
							ToastUtil.showToastAtBottom(mActivity, getResources().getString(R.string.str_novice));
						}
					}
					// initContent(false) after the deletion may switch to the no-vice panel if
					// nothing is left.
					ViceNumberProvider.deleteAllCanclingNumber(mActivity);
					// 副号信息初始化数据
					initContent(false);
					break;
				case 6:
					// The watchdog fired: the flag stops a second timeout, and the dialog lets the
					// user retry with a full refresh.
					mNetWrong = true;
					closeTimer();
					String notice = "更新副号信息超时!";
					singleBtnDialog1 = new DialogFactory();
					singleBtnDialog1.getSingerButtonDialog(mActivity, "提示", notice, "再试一次",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog1.dismissDialog();
									updateViceNumber();
								}
							});
					break;

				case 7:
					closeTimer();
					// The server asks for phone verification: a two-button dialog offers
					// LoginActivity.
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getTwoButtonDialog(
							mActivity,
							"请先验证手机号码",
							"请先验证您的手机号码，才能获取您的副号信息",
							"去验证",
							"取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
									Intent inte = new Intent();
									inte.setClass(mActivity, LoginActivity.class);
									startActivity(inte);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
								}

							});

					break;
				case 8:
					closeTimer();
					// An expired login first clears the local login and vice data through
					// needLoginAagin, then offers LoginActivity.
					needLoginAagin();
					singleBtnDialog = new DialogFactory();
					singleBtnDialog.getTwoButtonDialog(
							mActivity,
							"请先验证手机号码",
							getString(R.string.update_code_overtime),
							"去验证",
							"取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
									Intent inte = new Intent();
									inte.setClass(mActivity, LoginActivity.class);
									startActivity(inte);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									singleBtnDialog.dismissDialog();
								}
							});
					break;

				default:
					break;
			}
		}
	};


	/**
	 * Results of FreeExperienceUtil's pool-strategy request started in decideWhereToGo. Code 0
	 * carries "code" and "poolstrategy" in its data, code 1 means failure, and code 100 means no
	 * auth code is saved.
	 */
	private Handler getPoolStrategyHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(loadingProgress!=null){
				loadingProgress.hidden();
			}
			switch (msg.what) {
				case 1:
					FreeExperienceUtil.stopPoolThread();
					ToastUtil.showToastAtBottom(mActivity,"请稍后再试");
					break;
				case 0:
					// Only "0000" counts as success. A "personal" strategy opens number
					// self-selection; any other strategy goes through goToStandard.
					if (msg.getData().getString("code").equals("0000")) {
						if (msg.getData().getString("poolstrategy").equals("personal")) {
							goToPersonal();

						} else {
							goToStandard();
						}
					} else {
						ToastUtil.showToastAtBottom(mActivity, "请稍后再试");
					}
					// Codes 0 and 1 stop the pool thread after handling; code 100 never started
					// one.
					FreeExperienceUtil.stopPoolThread();
					break;
				case 100:
					// No auth code: the user must log in before a number can be applied for.
					Intent intent = new Intent();
					intent.setClass( mActivity,LoginActivity.class);
					startActivity(intent);
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Result of AcrossCities.getAcrossCitiesResult, sent with code 1100 by goToStandard. The
	 * result id picks the next screen.
	 */
	private Handler getAcrossCitiesHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1100:

					if (loadingProgress != null) {
						loadingProgress.hidden();
					}

					// A null result or ids 1001 and 1002 open FreeExperienceActivity, ids 9003 and
					// 9004 ask for a new login, and any other id opens AcrossCitiesActivity.
					OpenLocCities openCities = (OpenLocCities) msg.obj;
					if (openCities == null) {
						Intent intent = new Intent(mActivity,
								FreeExperienceActivity.class);
						startActivity(intent);
						return;
					}
					if (openCities.getResult().id.equals("1001")
							|| openCities.getResult().id.equals("1002")) {

						Intent intent = new Intent(mActivity,
								FreeExperienceActivity.class);
						startActivity(intent);

					} else if (openCities.getResult().id.equals("9004")||openCities.getResult().id.equals("9003")) {
						showLoginAgain();
					} else {

						Intent intent = new Intent(mActivity,
								AcrossCitiesActivity.class);
						startActivity(intent);

					}
					break;

				default:
					break;
			}
		};
	};

	/** 广告轮播 */
	private Handler advertHandler = new Handler() {
		// Carousel tick from the advert timers: message 1 moves the in-scroll pager and message 2
		// the top pager. After the last page it wraps to 0, so with 3 pages the positions run 0,
		// 1, 2, 0.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					int position = mVp_advert.getCurrentItem();
					if (position < mAdvertList.size() - 1) {
						mVp_advert.setCurrentItem(position + 1);
					} else {
						mVp_advert.setCurrentItem(0);
					}
					break;
				case 2:
					int positiontop = mVp_advert_Top.getCurrentItem();
					if (positiontop < mAdverTopList.size() - 1) {
						mVp_advert_Top.setCurrentItem(positiontop + 1);
					} else {
						mVp_advert_Top.setCurrentItem(0);
					}
					break;

				default:
					break;
			}
		};
	};

	// 定位显示副号index

	private int mViceIndex = 0;

	/**
	 * Posted by setViceDetailInfo after a row is filled, so that the row ends up in view.
	 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Scrolling needs at least two children. The offset is the measured height of
			// layout_vicelist's first child, once for index 1 and twice for index 2; with a first
			// child of 300 px, index 2 scrolls by 600 px and index 0 does not scroll.
			if (layout_vicelist.getChildCount() >= 2) {
				View view1 = layout_vicelist.getChildAt(0);
				int off = view1.getMeasuredHeight();
				if(mViceIndex != 0){
					if (mViceIndex == 2) {
						off = off * 2;
					}

					scrollV.scrollBy(0, off);
				}
			}
		}
	};
	
	/**
	 * View creation runs init once; row content is filled later by onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the attach flag is ignored and the inflated root itself is returned as
		// the fragment view.
		mView = inflater.inflate(R.layout.fragment_main_fuhao, null, true);
		init();
		return mView;
	}
	
	/**
	 * The layout is rebuilt on every resume from the provider, so changes made on other screens,
	 * such as names or timing, appear on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initForOnResume();
	}
	
	/**
	 * 当进入该界面时，执行
	 */
	public void initForOnResume(){
		initViewData();
	}
	
	/**
	 * Needs mPointView, so it does nothing before initTitleBar has looked it up.
	 */
	private void resetTitlePoint() {
		if (mPointView != null) {
			boolean isHas = MarketModel.isHasUnRead(mContext);
			if(isHas){
				mPointView.setVisibility(View.VISIBLE);
			}else{
				mPointView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receivers registered in initBase are unregistered here, whatever the vice count.
			
			if(broadcastShowUpdate!= null){
				mActivity.unregisterReceiver(broadcastShowUpdate);
			}
			if(sendReceiver != null){
				mActivity.unregisterReceiver(sendReceiver);
			}
			if(updateStatusReceiver!= null){
				mActivity.unregisterReceiver(updateStatusReceiver);
			}
	}
	
	/**
	 * initBase must run first: it creates the inflater, the dialogs and the thread pool that
	 * initContent and the listeners use after onResume.
	 */
	private void init() {
		initBase();
		initTitleBar();
		initView();
	}
	
	
	/**
	 * Registers the three receivers that onDestroy releases and creates the shared dialogs and the
	 * pool.
	 */
	private void initBase(){
		inflater = LayoutInflater.from(mActivity);
		//获取更新状态
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_HIDE_DIALOG");
		filter.addAction("ACTION_UPDATE_VICE");
		filter.addAction("ACTION_GET_VICE_INFO");
		filter.addAction("ACTION_UPDATE_SINGLE_VICE_INFO");
		filter.addAction("com.numberportable.market");
		// Registered on the activity, so broadcasts are received for as long as the fragment
		// lives, even while another screen is in front.
		mActivity.registerReceiver(broadcastShowUpdate, filter);
		IntentFilter sendFilter = new IntentFilter(
				"SENT_SMS_ACTION");
		// The same receiver is registered twice, once per SMS action, because each IntentFilter
		// here holds one action.
		mActivity.registerReceiver(sendReceiver,sendFilter);
		mActivity.registerReceiver(sendReceiver, new IntentFilter(
				"SENT_SMS_CUSTOM_ACTION"));
		mActivity.registerReceiver(updateStatusReceiver, new IntentFilter("android.intent.action.UPDATE_FUHAO_STATE"));
		
		String showViceNumber = SettingUtil.getShowViceNumber(mActivity);
		if(showViceNumber != null && !showViceNumber.equals("") && mViceNumberList != null && mViceNumberList.size() >0 ){
			for(ViceNumberInfo vice : mViceNumberList){
				if(vice.Number.equals(showViceNumber)){
					mViceNumberInfo = vice;
					SettingUtil.saveShowViceNumber(mActivity, null);
					break;
				}
			}
		}
		// Both loading dialogs and the first singleBtnDialog exist from here on, which the
		// handlers rely on when they call them without null checks.
		dialogGuide=new DialogGuide(mActivity);
		loadingProgressBarView=new DialogGuide(mActivity);
		singleBtnDialog = new  DialogFactory();
		mThreadPool=Executors.newFixedThreadPool(
				3);
	}
	
	/**
	 * Wires the three title-bar controls to titleBarClick and shows or hides the unread dot.
	 */
	private void initTitleBar() {
		mTitleBar = mView.findViewById(R.id.title_bar);
		View left = mView.findViewById(R.id.title_bar_left);
		left.setOnClickListener(titleBarClick);
		ImageButton right1 = (ImageButton) mView.findViewById(R.id.title_right_btn1);
		right1.setOnClickListener(titleBarClick);
		ImageButton right2 = (ImageButton) mView.findViewById(R.id.title_right_btn2);
		right2.setOnClickListener(titleBarClick);
		mPointView = (ImageView) mView.findViewById(R.id.title_left_point);
		resetTitlePoint();
	}
	
	/**
	 * Only the containers are looked up here; row and panel views are inflated on demand by
	 * initNoVice and initHavaVice.
	 */
	public void initView() {
		layout_no_vice = (RelativeLayout)mView.findViewById(R.id.layout_no_vice);
		layout_drawer = (DrawerLayout)mView.findViewById(R.id.layout_drawer);
		scrollV = (ElasticScroll)mView.findViewById(R.id.scrollV);
	}

	/**
	 * Called on every resume: refreshes the unread dot, then rebuilds the layout without the
	 * auto-query.
	 */
	private void initViewData() {
		resetTitlePoint();
		
		initContent(false);
	}

	/**
	 * 初始化内容，基本内容初始化一次即可，为了方便我的主号的简单处理，可以多次重新布局
	 */
	public void initContent(boolean isFirst) {
		//获取附号列表
		mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
		// The number of entries picks the screen. 0 shows the no-vice panel with the top carousel;
		// 1 or more shows the rows with the in-scroll carousel.
		mViceCount = mViceNumberList.size();
		if (mViceCount == 0) {
			initNoVice();
			initAdvertTopData();
		} else {
			initHavaVice(isFirst);
			initAdvertData();
		}
	}
	
	/**
	 * 没有附号时，显示登录或绑定新附号的界面
	 */
	private void initNoVice() {
		// The panel is inflated and attached only the first time; later calls reuse the same views
		// and only refresh texts, tags and visibility.
		if (layout_mynumber == null) {
			layout_mynumber = (RelativeLayout) inflater.inflate(R.layout.layout_mynumber, null);
			
			virtual_number = (Button) layout_mynumber.findViewById(R.id.virtual_number);
			entity_number = (Button) layout_mynumber.findViewById(R.id.entity_number);
			my_number_above = (RelativeLayout) layout_mynumber.findViewById(R.id.my_number_above);
			my_number_above_vp = (RelativeLayout) layout_mynumber.findViewById(R.id.my_number_above_vp);
			
			mVp_advert_Top = (AdvertViewPager) layout_mynumber.findViewById(R.id.vp_advert_Top);
			moremoreTv=(TextView)layout_mynumber.findViewById(R.id.moremoreTv);
			aboutMore=(RelativeLayout)layout_mynumber.findViewById(R.id.aboutMore);

			layout_no_vice.removeAllViews();
			layout_no_vice.addView(layout_mynumber);
		}
		String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(mActivity);
		// The button texts and tags depend on whether a main number is saved; clickListener reads
		// the tags back.
		if(mainNumber == null || mainNumber.equals("") ){
			virtual_number.setText("登录");
			virtual_number.setTag("new");
			entity_number.setText("新用户");
			entity_number.setTag("new");
		}else{
			virtual_number.setText(R.string.addNewVice10);
			virtual_number.setTag("login");
			entity_number.setText(R.string.bindNewVice10);
			entity_number.setTag("login");
		}

		if(isAdded()){
			layout_drawer.setBackgroundColor(getResources().getColor(R.color.white));
		}
		moremoreTv.setText(Html.fromHtml("<u>了解详情</u>"));   

		// The two panels are swapped by visibility; the vice rows stay inflated if they were built
		// before.
		scrollV.setVisibility(View.GONE);
		layout_no_vice.setVisibility(View.VISIBLE);
		initListenerForNoVice();
	}
	

	private void initListenerForNoVice() {
		aboutMore.setOnClickListener(clickListener);
		entity_number.setOnClickListener(clickListener);
		virtual_number.setOnClickListener(clickListener);
	}
	
	/**
	 * 有附号时显示附号列表界面
	 * @param isFirst 为true且只有一个附号时，启动查询附号的线程
	 */
	private void initHavaVice(boolean isFirst) {
		// Rows and the shared detail panel are inflated once; scrollV.addChild runs only on this
		// first pass.
		if (layout_vicelist == null) {
			layout_vicelist = (LinearLayout) inflater.inflate(R.layout.layout_vicelist, null);
			
			mVp_advert = (AdvertViewPager) layout_vicelist.findViewById(R.id.vp_advert_in_scroll);
			//第一个附号
			layout_vice_1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_1);
			layout_normal_vice1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice1);
			txt_number1 = (TextView) layout_vicelist.findViewById(R.id.txt_number1);
			tv_viceID1 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID1);
			tv_viceName1 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName1);
			sbViceSwitch1 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch1);
			tvViceState1 = (TextView) layout_vicelist.findViewById(R.id.tvViceState1);
			rl_switch_show1 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show1);
			img_sms1 = (ImageView) layout_vicelist.findViewById(R.id.img_sms1);
			img_phone1 = (ImageView) layout_vicelist.findViewById(R.id.img_phone1);
			img_time1 = (ImageView) layout_vicelist.findViewById(R.id.img_time1);
			tv_nocellphone1 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone1);
			tv_nosms1 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms1);
			tv_ontimeSwitch1 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch1);
			layout_vice_setting1 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting1);
			tv_moreSetting1 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting1);
			layout_vice_fail1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail1);
			txt_number_fail1 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail1);
			btn_reApply1 = (Button) layout_vicelist.findViewById(R.id.btn_reApply1);
			layout_vice_dealing1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing1);
			txt_number_dealing1 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing1);
			tv_close1=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close1);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
			
			//第二个附号
			layout_vice_2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_2);
			layout_normal_vice2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice2);
			txt_number2 = (TextView) layout_vicelist.findViewById(R.id.txt_number2);
			tv_viceID2 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID2);
			tv_viceName2 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName2);
			sbViceSwitch2 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch2);
			tvViceState2 = (TextView) layout_vicelist.findViewById(R.id.tvViceState2);
			rl_switch_show2 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show2);
			img_sms2 = (ImageView) layout_vicelist.findViewById(R.id.img_sms2);
			img_phone2 = (ImageView) layout_vicelist.findViewById(R.id.img_phone2);
			img_time2 = (ImageView) layout_vicelist.findViewById(R.id.img_time2);
			tv_nocellphone2 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone2);
			tv_nosms2 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms2);
			tv_ontimeSwitch2 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch2);
			layout_vice_setting2 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting2);
			tv_moreSetting2 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting2);
			layout_vice_fail2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail2);
			txt_number_fail2 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail2);
			btn_reApply2 = (Button) layout_vicelist.findViewById(R.id.btn_reApply2);
			layout_vice_dealing2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing2);
			txt_number_dealing2 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing2);
			tv_close2=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close2);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			//第三个附号
			layout_vice_3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_3);
			layout_normal_vice3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice3);
			txt_number3 = (TextView) layout_vicelist.findViewById(R.id.txt_number3);
			tv_viceID3 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID3);
			tv_viceName3 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName3);
			sbViceSwitch3 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch3);
			tvViceState3 = (TextView) layout_vicelist.findViewById(R.id.tvViceState3);
			rl_switch_show3 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show3);
			img_sms3 = (ImageView) layout_vicelist.findViewById(R.id.img_sms3);
			img_phone3 = (ImageView) layout_vicelist.findViewById(R.id.img_phone3);
			img_time3 = (ImageView) layout_vicelist.findViewById(R.id.img_time3);
			tv_nocellphone3 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone3);
			tv_nosms3 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms3);
			tv_ontimeSwitch3 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch3);
			layout_vice_setting3 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting3);
			tv_moreSetting3 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting3);
			layout_vice_fail3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail3);
			txt_number_fail3 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail3);
			btn_reApply3 = (Button) layout_vicelist.findViewById(R.id.btn_reApply3);
			layout_vice_dealing3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing3);
			txt_number_dealing3 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing3);
			tv_close3=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close3);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
			
			// One detail panel serves all three rows; initItem moves it to the row being expanded.
			viceItemLayout = (LinearLayout)inflater.inflate(R.layout.item_vice_detail_info, null);
			switchNoPhone  = (SwitchButton) viceItemLayout.findViewById(R.id.sb_callSwitch);
			tvViceCallState = (TextView) viceItemLayout.findViewById(R.id.tvViceCallState);
			switchNoSms = (SwitchButton) viceItemLayout.findViewById(R.id.sb_smsSwitch);
			tvViceSmsState = (TextView) viceItemLayout.findViewById(R.id.tvViceSmsState);
			tvViceTimeState = (TextView) viceItemLayout.findViewById(R.id.tvViceTimeState);
			tvViceNameState = (TextView) viceItemLayout.findViewById(R.id.tvViceNameState);
			layoutViceTime = (RelativeLayout) viceItemLayout.findViewById(R.id.layoutViceTime);
			layoutViceName = (RelativeLayout) viceItemLayout.findViewById(R.id.layoutViceName);
			scrollV.addChild(layout_vicelist);
		} 
		// getResources throws on a detached fragment, so the background colour is set only while
		// attached.
		if(isAdded()){
			layout_drawer.setBackgroundColor(getResources().getColor(R.color.setting_background));
		}
		layout_no_vice.setVisibility(View.GONE);
		scrollV.setVisibility(View.VISIBLE);
		mVp_advert.setVisibility(View.VISIBLE);
		//监听下拉	
		scrollV.setonRefreshListener(refreshListener);
		initViceViewData();
		// The automatic detail query runs only for the first build with exactly one number; it
		// does not show a wait dialog.
		if(isFirst && mViceNumberList != null && mViceNumberList.size()>0){
			if(mViceNumberList.size()==1){
				new QueryFuhaoThread(0).start();
			}
		}
		// Applies the locally saved intercept flags to the row icons after the rows were filled.
		changeTextView();
	}
    
	/**
	 * 设置分机免打电话、免短信的显示状态
	 */
	private void changeTextView(){
		// A row is updated only when its labels were looked up, which initHavaVice does for all
		// three rows at once.
		if (tv_nocellphone1 != null && tv_nosms1 != null && tv_ontimeSwitch1 != null) {
			changeTextStatus(tv_nocellphone1, img_phone1, GuideProvider.getFuhaoNocall1(mActivity));
			changeTextStatus(tv_nosms1, img_sms1, GuideProvider.getFuhaoNoSms1(mActivity));
		}
		if (tv_nocellphone2 != null && tv_nosms2 != null && tv_ontimeSwitch2 != null) {
			changeTextStatus(tv_nocellphone2, img_phone2, GuideProvider.getFuhaoNocall2(mActivity));
			changeTextStatus(tv_nosms2, img_sms2, GuideProvider.getFuhaoNoSms2(mActivity));
		}
		if (tv_nocellphone3 != null && tv_nosms3 != null && tv_ontimeSwitch3 != null) {
			changeTextStatus(tv_nocellphone3, img_phone3, GuideProvider.getFuhaoNocall3(mActivity));
			changeTextStatus(tv_nosms3, img_sms3, GuideProvider.getFuhaoNoSms3(mActivity));
		}
	}
	
	/**
	 * An icon is enabled only when its flag is true and the fragment is attached. For example, a
	 * true flag while detached disables the icon and leaves the colour unchanged.
	 */
	private void changeTextStatus(TextView tv, ImageView img,  boolean isEnabled){
		if (isEnabled && isAdded()) {
			changeIconStatus(img, true);
			tv.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
		} else {
			changeIconStatus(img, false);
			if (isAdded()) {
				tv.setTextColor(getResources().getColor(R.color.vice_state_close));
			}
		}
	}
	
	private void changeIconStatus(ImageView img, boolean isEnabled){
		img.setEnabled(isEnabled);
	}
	
	/**
	 * 初始化中间的分机列表
	 */
	
	private void initViceViewData() {
		// The size decides how many of the three row layouts are visible; 0 or more than 3 hides
		// all of them, and entries past the third get no row.
		int num = mViceNumberList.size();

		switch(num) {
			case 1:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.GONE);
				layout_vice_3.setVisibility(View.GONE);
				break;
			case 2:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.VISIBLE);
				layout_vice_3.setVisibility(View.GONE);
				break;
			case 3:
				layout_vice_1.setVisibility(View.VISIBLE);
				layout_vice_2.setVisibility(View.VISIBLE);
				layout_vice_3.setVisibility(View.VISIBLE);
				break;
			default:
				layout_vice_1.setVisibility(View.GONE);
				layout_vice_2.setVisibility(View.GONE);
				layout_vice_3.setVisibility(View.GONE);
				break;
		}
		for (int i = 0; i < num; i++) {
			int j = i + 1;
			final ViceNumberInfo info = mViceNumberList.get(i);
			switch (j) {
				case 1:
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing1, layout_vice_fail1, 
							layout_normal_vice1, txt_number1, tvViceState1, sbViceSwitch1, 
							tv_nocellphone1, tv_nosms1, img_sms1, img_phone1, img_time1, 
							tv_viceID1, tv_viceName1, tv_ontimeSwitch1, txt_number_dealing1,
							txt_number_fail1);
					// Status "1" is an active number that gets the expand, collapse and power
					// listeners; status "3" is a failed one that gets the reapply button.
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show1.setOnClickListener(viceListOnclick);
						tv_moreSetting1.setOnClickListener(viceListOnclick);
						sbViceSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Offline, the switch is put back to the opposite of its new
								// state. When it has just been checked, the expression yields
								// false and unchecks it; otherwise it checks it.
								boolean switchOn = false;
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        // Any loading dialog still open is replaced, and the text
			        		        // names the direction read from the switch.
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        // The request runs on the pool with the row index fixed at 0;
			        		        // the result comes back through `handler`.
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),0));
									BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									sbViceSwitch1.setChecked(!buttonView.isChecked()?switchOn=true:switchOn);
								}
							}
						});
						tv_close1.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						// info is final so each listener keeps the entry of its own row.
						btn_reApply1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
				case 2:
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing2, layout_vice_fail2, 
							layout_normal_vice2, txt_number2, tvViceState2, sbViceSwitch2, 
							tv_nocellphone2, tv_nosms2, img_sms2, img_phone2, img_time2, 
							tv_viceID2, tv_viceName2, tv_ontimeSwitch2, txt_number_dealing2,
							txt_number_fail2);
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show2.setOnClickListener(viceListOnclick);
						tv_moreSetting2.setOnClickListener(viceListOnclick);
						sbViceSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								boolean switchOn = true;
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),1));
									BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									// Same offline revert as row 1 with the opposite starting
									// value: a checked switch becomes unchecked and an unchecked
									// one checked.
									sbViceSwitch2.setChecked(buttonView.isChecked()?switchOn=false:switchOn);
								}
							}
						});
						tv_close2.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						btn_reApply2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
				case 3:
					FuHaoFragmentControlUtil.initOneViceItem(mActivity, info, layout_vice_dealing3, layout_vice_fail3, 
							layout_normal_vice3, txt_number3, tvViceState3, sbViceSwitch3, 
							tv_nocellphone3, tv_nosms3, img_sms3, img_phone3, img_time3, 
							tv_viceID3, tv_viceName3, tv_ontimeSwitch3, txt_number_dealing3,
							txt_number_fail3);
					if (info.bussinessStatus.equals("1")) {
						rl_switch_show3.setOnClickListener(viceListOnclick);
						tv_moreSetting3.setOnClickListener(viceListOnclick);
						sbViceSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (NetUtil.checkNetStatus(mActivity)) {
									if(dialogGuide!=null && dialogGuide.isShow()){
			        		            dialogGuide.dismiss();
			        		        }
			        		        dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(buttonView.isChecked()?"开机":"关机"));
			        		        mThreadPool.execute(new OpenOffOnThread(buttonView.isChecked(),2));
									BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200426");
									MobclickAgent.onEvent(mActivity, "1200426");
								} else {
									NetUtil.showNoNetDialog(mActivity);
									// Row 3 writes the revert directly: the new state is flipped
									// back.
									sbViceSwitch3.setChecked(!buttonView.isChecked()?true:false);
								}
							}
						});
						tv_close3.setOnClickListener(viceListOnclick);
					} else if (info.bussinessStatus.equals("3")) {
						btn_reApply3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyViceNumber(info.Number);
							}
						});
					}
					break;
			default:
				break;

			}
		}

	}
	
	/**
	 * <p>Title: showLoginAgain</p>  
	 * <p>Description:重新登录账号 </p>
	 */
	public void showLoginAgain() {
		//跳到登录界面将本地数据清空
		needLoginAagin();
		
		// needLoginAagin above has already cleared the local data when the dialog appears;
		// cancelling does not restore it.
		singleBtnDialog = new DialogFactory();
        singleBtnDialog.getTwoButtonDialog(mActivity, "请先验证手机号码", getString(R.string.update_code_overtime), "去验证", "取消", new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent inte = new Intent();
        	inte.setClass(mActivity, LoginActivity.class);
        	startActivity(inte);
        	singleBtnDialog.dismissDialog();
		}
	}, new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			singleBtnDialog.dismissDialog();
		}
	});
	}
	/**
	 * <p>Title: needLoginAagin</p>  
	 * <p>Description: 重新登录</p>
	 */
	private void needLoginAagin() {
		// Clears the resolver store and the provider rows, keeps a copy of the current main number
		// and blanks the main number and auth code.
		mFuHaoDBContentResolver = new FuHaoDBContentResolver(mActivity);
		mFuHaoDBContentResolver.clearFuHao();
		ViceNumberProvider.deleteAll(mActivity);
		//保存一下当前主号码
		SettingUtil.saveKeepedMainNumber(mActivity, com.cmcc.numberportable.utils.SettingUtil.getMainNumber(mActivity));
        //先清除用户信息
        com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(mActivity, "");
        // An empty auth code is not null, so later checks that test only for null treat it as
        // present.
        SettingUtil.saveAuthCode(mActivity, "");
        //恢复默认呼叫号码
        GuideProvider.saveChooseCallingIDForSave(mActivity, "400");
        // Sends ACTION_UPDATE_VICE, which this fragment's own broadcastShowUpdate receives and
        // uses to rebuild the layout.
        mActivity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
        updateNotification();
	}
	/**
	 * 更新副号信息
	 */
	public void setViceDetailInfo(int viceIndex) {
		// Fills the row at viceIndex and the detail panel from the last query response. Without a
		// response the panel switches come from the locally saved flags.
		if(mRespSubphoneInfo!= null){
			// Both time windows are formatted first; the timing icon and label below depend on
			// them.
			mOnOffTimeStr1 = getFuhaoOpenOffTime(mRespSubphoneInfo.subPhoneinfo.ontime, mRespSubphoneInfo.subPhoneinfo.offtime);
			mOnOffTimeStr2 = getFuhaoOpenOffTime(mRespSubphoneInfo.subPhoneinfo.ontime2, mRespSubphoneInfo.subPhoneinfo.offtime2);
			// Only the first character of the state string is read. '1' means powered off and
			// other values mean on; for the intercepts, '0' and '1' mean none, '2' call, '3' SMS
			// and '4' both. A state of "4" gives power on with both intercepts on.
			String state = mRespSubphoneInfo.getSubPhoneinfo().state;
			String vname = mRespSubphoneInfo.subPhoneinfo.Alis;
			// 1、取状态
		    //开关
			if (viceIndex==0) {
				// Each row branch writes the switch, the saved on/off flag, the provider status
				// and the label together, so they agree after a query.
				if (state.charAt(0)=='1') {
					sbViceSwitch1.setChecked(false);
					GuideProvider.saveFuhaoOpenOff1(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					if (isAdded()) {
						tvViceState1.setText(getString(R.string.vice_closed));
					}
				}else {
					if (viceIndex==2) {
						if (isAdded()) {
							tvViceState1.setText(getString(R.string.vice_closed));
						}
					}else {
						sbViceSwitch1.setChecked(true);
						GuideProvider.saveFuhaoOpenOff1(mActivity, true);
						ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
						if (isAdded()) {
							tvViceState1.setText(getString(R.string.vice_opened));
						}
					}
				}	
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName1.setText(vname);
				}else {
					tv_viceName1.setText(""); 
				}	
				//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					// The timing icon is enabled when either window is set, for example
					// "08:30-22:00" and "".
					img_time1.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch1.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time1.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch1.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}	
			}else if (viceIndex==1) {
				if (state.charAt(0)=='1') {
					sbViceSwitch2.setChecked(false);
					GuideProvider.saveFuhaoOpenOff2(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					if (isAdded()) {
						tvViceState2.setText(getString(R.string.vice_closed));
					}
				}else {
					sbViceSwitch2.setChecked(true);
					GuideProvider.saveFuhaoOpenOff2(mActivity, true);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
					if (isAdded()) {
						tvViceState2.setText(getString(R.string.vice_opened));
					}
				}
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName2.setText(vname);
				}else {
					tv_viceName2.setText("");
				}
					//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					img_time2.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch2.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time2.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch2.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}
			}else if (viceIndex==2) {
				if (state.charAt(0)=='1') {
					sbViceSwitch3.setChecked(false);
					GuideProvider.saveFuhaoOpenOff3(mActivity, false);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, false);
					if (isAdded()) {
						tvViceState3.setText(getString(R.string.vice_closed));
					}
				}else {
					sbViceSwitch3.setChecked(true);
					GuideProvider.saveFuhaoOpenOff3(mActivity, true);
					ViceNumberProvider.setViceNumberStatus(mActivity, mRespSubphoneInfo.getSubPhoneinfo().subphone, true);
					if (isAdded()) {
						tvViceState3.setText(getString(R.string.vice_opened));
					}
				}
				//名称
				if (vname!=null&&!vname.equals("")) {
					tv_viceName3.setText(vname);
				}else {
					tv_viceName3.setText("");
				}
				//定时
				if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
					img_time3.setEnabled(true);
					if (isAdded()) {
						tv_ontimeSwitch3.setTextColor(getResources().getColor(R.color.contact_main_letter_color));
					}
				}else {
					img_time3.setEnabled(false);
					if (isAdded()) {
						tv_ontimeSwitch3.setTextColor(getResources().getColor(R.color.vice_state_close));
					}
				}
			}
			//通话和短信
		    if(isAdded()){
				// The intercept switches are set only while attached, because the labels need
				// getString.
				if (state.charAt(0)=='0') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='1') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='2') {
					switchNoPhone.setChecked(true);
					switchNoSms.setChecked(false);
					tvViceCallState.setText(getString(R.string.vice_used));
					tvViceSmsState.setText(getString(R.string.vice_notuse));
				}else if (state.charAt(0)=='3') {
					switchNoPhone.setChecked(false);
					switchNoSms.setChecked(true);
					tvViceCallState.setText(getString(R.string.vice_notuse));
					tvViceSmsState.setText(getString(R.string.vice_used));
				}else if (state.charAt(0)=='4') {
					switchNoPhone.setChecked(true);
					switchNoSms.setChecked(true);
					tvViceCallState.setText(getString(R.string.vice_used));
					tvViceSmsState.setText(getString(R.string.vice_used));
				}
		    }
		}else{
			//无副号信息时取本地设置
			if (viceIndex==1) {
				// Without a response the saved call and SMS flags are applied to the panel, and
				// both time strings become "".
				boolean phoneFlag = GuideProvider.getFuhaoNocall1(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms1(mActivity);
				GuideProvider.getFuhaoOpenOff1(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}else if (viceIndex==2) {
				boolean phoneFlag = GuideProvider.getFuhaoNocall2(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms2(mActivity);
				GuideProvider.getFuhaoOpenOff2(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}else if (viceIndex==3) {
				boolean phoneFlag = GuideProvider.getFuhaoNocall3(mActivity);
				boolean smsFlag = GuideProvider.getFuhaoNoSms3(mActivity);
				GuideProvider.getFuhaoOpenOff3(mActivity);
				switchNoPhone.setChecked(phoneFlag);//通话状态
				switchNoSms.setChecked(smsFlag);//短信状态
				mOnOffTimeStr1 = getFuhaoOpenOffTime(null, null);
				mOnOffTimeStr2 = getFuhaoOpenOffTime(null, null);
			}
		}
		// The panel's timing label says opened when either time window is non-empty.
		if ((mOnOffTimeStr1!=null&&!mOnOffTimeStr1.equals(""))||(mOnOffTimeStr2!=null&&!mOnOffTimeStr2.equals(""))) {
			tvViceTimeState.setText("已打开");
		  }else {
			tvViceTimeState.setText("未开启");	
		  }
		// The scroll offset is taken from mViceIndex when the posted runnable runs, after the
		// current layout pass.
		mViceIndex=viceIndex;
		hander.post(mScrollRunnable);
  }	
	/**
	 * Turns two "HHMM" strings into "HH:MM-HH:MM", for example "0830" and "2200" into
	 * "08:30-22:00". If either is null or empty the result is "". A non-empty value shorter than 4
	 * characters makes substring throw.
	 */
	private String getFuhaoOpenOffTime(String onTime,String offTime){
		String on_off_time = "";
		if(!TextUtils.isEmpty(onTime)&& !TextUtils.isEmpty(offTime)){
			on_off_time = onTime.substring(0, 2)+":"+onTime.substring(2, 4)+"-"+offTime.substring(0, 2)+":"+offTime.substring(2, 4);
		}
		return on_off_time;
	}
	   
	   
	/**
	 * 初始化副号码项
	 */
	protected void initItem(final int viceIndex) {
		  // Shows the nickname of mViceNumberInfo, or the not-set text when it is missing or
		  // empty.
		  if (mViceNumberInfo!=null&&mViceNumberInfo.NickName!=null&&!mViceNumberInfo.NickName.equals("")) {
			tvViceNameState.setText(mViceNumberInfo.NickName);
		  }else {
			if (isAdded()) {
				tvViceNameState.setText(getResources().getString(R.string.vice_notset));
			}
		  }
		  
		  // The timing row opens the timing screen through itemClickListener, which needs
		  // mSubphoneInfo.
		  layoutViceTime.setOnClickListener(itemClickListener);
		  // Opens ViceNameEditActivity with the number and current nickname ("" when null) and
		  // logs an analytics event.
		  layoutViceName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it =new Intent();
					it.setClass(mActivity, ViceNameEditActivity.class);
					it.putExtra("number", mViceNumberInfo.Number);
					it.putExtra("vicename", mViceNumberInfo.NickName==null?"":mViceNumberInfo.NickName);
					startActivity(it);
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220466");
					MobclickAgent.onEvent(mActivity,"1220466");
				}
		 });
		  layoutViceName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent it =new Intent();
					it.setClass(mActivity, ViceNameEditActivity.class);
					it.putExtra("number", mViceNumberInfo.Number);
					it.putExtra("vicename", mViceNumberInfo.NickName==null?"":mViceNumberInfo.NickName);
					startActivity(it);
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220466");
					MobclickAgent.onEvent(mActivity,"1220466");
				}
			});
		  //不通话
	  switchNoPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		// Call-intercept toggle. Offline it is reverted; online a loading dialog opens,
		// PhoneOffOnThread runs on the pool for the captured row, and the label is updated before
		// the result. `handler` reverts the switch on failure.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(!NetUtil.checkNetStatus(mActivity)){
				NetUtil.showNoNetDialog(mActivity);
				switchNoPhone.setChecked(!isChecked);
			}else{
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200432");
				MobclickAgent.onEvent(mActivity, "1200432");
				//弹出加载动画窗口
				if(dialogGuide!=null && dialogGuide.isShow()){
					dialogGuide.dismiss();
				}
				dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(isChecked? "打开电话拦截":"关闭电话拦截"));
				mThreadPool.execute(new PhoneOffOnThread(isChecked,viceIndex));		
				if(isAdded()){
					if (isChecked) {
						tvViceCallState.setText(getString(R.string.vice_used));
					}else {
						tvViceCallState.setText(getString(R.string.vice_notuse));
					}
				}
			}
		}
	 });
	  // The row index is stored as the switch tag; the power-off branch of `handler` compares it
	  // to decide whether the panel belongs to that row.
	  switchNoPhone.setTag(viceIndex);
		  //不接短信
	  switchNoSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		// SMS-intercept toggle, same flow as the call toggle with SmsOffOnThread and the SMS
		// label.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(!NetUtil.checkNetStatus(mActivity)){
				NetUtil.showNoNetDialog(mActivity);
				switchNoSms.setChecked(!isChecked);
			}else{
				//友盟打点监测 不接短信
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200433");
				MobclickAgent.onEvent(mActivity, "1200433");
				//弹出加载动画窗口
				if(dialogGuide!=null && dialogGuide.isShow()){
					dialogGuide.dismiss();
				}
				dialogGuide.showFreeLoading(mActivity.getWindowManager(), "正在"+(isChecked? "打开短信拦截":"关闭短信拦截"));
				mThreadPool.execute(new SmsOffOnThread(isChecked,viceIndex));	
				if(isAdded()){
					if (isChecked) {
						tvViceSmsState.setText(getString(R.string.vice_used));
					}else {
						tvViceSmsState.setText(getString(R.string.vice_notuse));
					}
				}
			}
		}
	 });
	  // A view can have only one parent, and addView throws if it already has one. The panel is
	  // therefore taken out of the container it was in before being added here.
	  final View viceItemLayoutTemp = viceItemLayout;
	  ViewGroup lp =(ViewGroup) viceItemLayoutTemp.getParent();
	  if(lp!=null){
		  lp.removeAllViewsInLayout();
		  Log.d("FuHaoFragment", "initItem addview before");
	  }
	
	  // The panel goes into the setting container of viceIndex; that row shows its collapse
	  // control and the other two rows show more-settings.
	  if(viceIndex == 0){
			layout_vice_setting1.removeAllViews();
			layout_vice_setting1.addView(viceItemLayoutTemp);
			tv_moreSetting1.setVisibility(View.GONE);
			tv_close1.setVisibility(View.VISIBLE);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
		}else if (viceIndex == 1){
			layout_vice_setting2.removeAllViews();
			layout_vice_setting2.addView(viceItemLayoutTemp);
			
			tv_moreSetting2.setVisibility(View.GONE);
			tv_close2.setVisibility(View.VISIBLE);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
		}else if (viceIndex == 2){
			layout_vice_setting3.removeAllViews();
			layout_vice_setting3.addView(viceItemLayoutTemp);
			tv_moreSetting3.setVisibility(View.GONE);
			tv_close3.setVisibility(View.VISIBLE);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
		}
	}
                
	/**
	 * Drops the failed number from the provider, rebuilds the rows, then opens the add-vice
	 * chooser.
	 */
	private void reapplyViceNumber(String number){
		ViceNumberProvider.deleteFailedViceNumber(mActivity, number);
		initContent(true);
		addNewVice();		
	}
	/**
	 * 进入添加副号页
	 */
	private void addNewVice(){
		// Each call creates a new chooser dialog whose buttons are handled by itemClickListener.
		dialog=new DialogFactory();
		dialog.getDialog(mActivity,itemClickListener);
	}
	/**
	 * 当显示被打开的时候更新通知栏
	 * */
	private void updateNotification() {
		// The UPDATE_VICE broadcast is sent only when the notification-window setting is on.
		boolean isShow = com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(mActivity);
		if(isShow){
			Intent updateIntent = new Intent();
			updateIntent.setAction("UPDATE_VICE");
			mActivity.sendBroadcast(updateIntent);
		}
	}
	/**
	 * A cancelled Timer cannot schedule again, so each refresh creates a new one in
	 * mFreshingTimers.
	 */
	private void closeTimer(){
		if(mFreshingTimers != null){
			mFreshingTimers.cancel();
		}
	}
	/**
	 * 刷新副号信息
	 */
	private void updateViceInfo(){
		if(mViceNumberList == null || mViceNumberList.size() ==0){
			mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
		}
		if(mViceNumberList != null && mViceNumberList.size() > 0 && mViceNumberList.size() == 1){
			QueryFuhaoThread fuhaoThread = null;
			fuhaoThread = new QueryFuhaoThread(0);
			fuhaoThread.start();
		}
	}
	/**
	 * 主线程查询副号信息
	 * 
	 * @param isShowWaiting 是否弹等待框
	 */
	@SuppressWarnings("deprecation")
	protected void queryViceInfo(int tagId,boolean isShowWaiting) {
		//埋点统计
		BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220464");
		MobclickAgent.onEvent(mActivity, "1220464");
		// The wait dialog is shown only when the caller asks for it; the callers here pass true
		// for row clicks and false for refreshes of one number.
		if (isShowWaiting) {
			//若是加载dialog已经显示，先让其关闭
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()){
				loadingProgressBarView.dismiss();
			}
			loadingProgressBarView.showFreeLoading(mActivity.getWindowManager(), "\u6b63\u5728\u67e5\u8be2\u526f\u53f7\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019...");
		}
		// Without an auth code, SubPhoneTool first obtains one and reports to a ResultHandler
		// bound to the row, which then repeats the detail request.
		String authCode = SettingUtil.getAuthCode(mActivity);
		//authcode为空时需要请求http凭证
		if(authCode == null){
			SubPhoneTool tool = new SubPhoneTool(mActivity, new ResultHandler(tagId));
			tool.getAuthCode();
		}
		//副号列表不为空时查询服务器
		else if(mViceNumberList != null && mViceNumberList.size() > 0){
			// With an auth code the query runs on a new thread and reports to getFuHaoInfoHandler.
			new QueryFuhaoThread(tagId).start();
		}
	}

	/**
	 * 副号开关机状态更改失败后需要弹窗
	 */
	private void showChangeViceFail(){
		// A failed switch-on opens a two-button dialog leading to the FAQ, and a failed switch-off
		// only shows a toast; both log different analytics events.
		String reason = null;
		boolean isLongNumber = false;
		if(mIsOn){
			reason = "\u5f00\u673a\u5931\u8d25";
			isLongNumber = true;
		}else{
			reason = "\u5173\u673a\u5931\u8d25";
		}
		//仅开机失败才需要二次确认对话框
		if(isLongNumber){
			//失败的dialog，点击查看原因后会跳转到faq页面
			secondComfirm = new DialogFactory();
			secondComfirm.getDialog(mActivity, "\u63d0\u793a", reason, "\u67e5\u770b\u539f\u56e0", "\u53d6\u6d88", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//诺谛埋点
					BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200428");
					MobclickAgent.onEvent(mActivity, "1200428");

					secondComfirm.dismissDialog();
					Intent inte = new Intent();
					inte.setClass(mActivity, FAQActivity.class);
					inte.putExtra("expendEntityFailReason", true);
					startActivity(inte);
				}

			}, new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					secondComfirm.dismissDialog();
				}
			});		
		}else{
			ToastUtil.showToastAtBottom(mActivity,reason);
			//诺谛埋点
			BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200427");
			MobclickAgent.onEvent(mActivity, "1200427");
		}
	}
	
	/**
	 * 显示副号信息
	 * @param reponse 服务器返回数据
	 * @param isToTheTop 标记是否是下拉刷新
	 */
	protected void OnReceiveData(String reponse, boolean isToTheTop) {
		//将已删除且失败的副号在此删除
		for(ViceNumberInfo vice : mViceNumberList){
			// Rows with bussinessStatus "3" are removed from the provider before the refresh, so a
			// refresh drops failed applications.
			if("3".equals(vice.bussinessStatus)){
				ViceNumberProvider.deleteFailedViceNumber(mActivity, vice.Number);
			}
		}
		//刷新界面
		updateViceNumberWithoutDialog();
		//下拉刷新时结束刷新状态
		if(isToTheTop){
			// The pull state of scrollV is ended only for refreshes that came from a pull.
			scrollV.onRefreshComplete();
		}
	}
	/**
	 * 更新副号信息，显示加载框
	 */
	public void updateViceNumber(){
		// Full refresh with a loading dialog. Offline it shows the network-settings dialog and
		// clears the SIM-switch flag.
		SHOULD_NOTIFY = 0;
		if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
							NetUtil.goToNetSetting(mActivity);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
						}
					});

			mIsChangeSim = false;
		} else {
			// The watchdog guard is cleared before a new timer is armed; otherwise an earlier
			// timeout would block the next one.
			mNetWrong = false;
			// A new DialogGuide is made each time, so the isShow check below sees the fresh,
			// unshown instance.
			updateViceLoading = new DialogGuide(mActivity);
				//若是加载dialog已经显示，先让其关闭
				if(updateViceLoading != null && updateViceLoading.isShow()){
					updateViceLoading.dismiss();
				}   
				updateViceLoading.showFreeLoading(mActivity.getWindowManager(), "\u6b63\u5728\u66f4\u65b0\u526f\u53f7\u4fe1\u606f...");
				//超时处理：60秒后若网络未出错则发送消息6
				   mFreshingTimers = new Timer();
				   // After 60,000 ms with no result and no earlier timeout, code 6 reaches
				   // `hander`; a result cancels the timer first through closeTimer.
				   mFreshingTimers.schedule(new java.util.TimerTask() {
				    @Override
				    public void run() {
				     if(!mNetWrong)
				     {
				      hander.sendEmptyMessage(6);//超时的更新数据
				     }	
				    }
				   }, 60*1000);
				// The result arrives in `hander`; execute runs only while UpdateViceInfo.isFinish
				// is true.
				UpdateViceInfo updateViceInfo=UpdateViceInfo.getInstance(mActivity, hander) ;
				if(UpdateViceInfo.isFinish)
				 updateViceInfo.execute();
		}
	}
	/**
	 * Same refresh as updateViceNumber but without the loading dialog; used by OnReceiveData and
	 * the single-number broadcast.
	 */
	public void updateViceNumberWithoutDialog(){
		SHOULD_NOTIFY = 0;
		if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
							NetUtil.goToNetSetting(mActivity);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
						}
					});

			mIsChangeSim = false;
		} else {
			mNetWrong = false;
			//超时处理：60秒后若网络未出错则发送消息6
			   mFreshingTimers = new Timer();
			   mFreshingTimers.schedule(new java.util.TimerTask() {
			    @Override
			    public void run() {
			     if(!mNetWrong)
			     {
			      hander.sendEmptyMessage(6);//超时的更新数据
			     }	
			    }
			   }, 60*1000);
			UpdateViceInfo updateViceInfo=UpdateViceInfo.getInstance(mActivity, hander) ;
			if(UpdateViceInfo.isFinish)
			 updateViceInfo.execute();
		}
	}
	/**
	 * 跳转到标准副号申请
	 */
	private void goToStandard(){
		// The saved value starts with a time stamp before the first ';', treated as milliseconds.
		// At least 10 minutes since then repeats the cross-city check; less opens
		// FreeExperienceActivity directly.
		String normalViceInfo = GuideProvider.getNormalViceInfo(mActivity);
		if(normalViceInfo!= null && !normalViceInfo.equals("")){
			String[] normalViceInfoSplit = normalViceInfo.split(";");
			long oldDate = Long.parseLong(normalViceInfoSplit[0]);
			long currentDate = UtilDate.getCurrentDate();
			// For example, a stamp 300,000 ms old gives 300 s and 5 minutes, which is under 10, so
			// FreeExperienceActivity opens.
			long second1 = (currentDate - oldDate)/1000;
			long min = second1/60;
			if(min>=10){
				//这里还是重新开启获取串号
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200417");//诺谛埋点
				MobclickAgent.onEvent(mActivity, "1200417");
		    	AcrossCities.getAcrossCitiesResult(mActivity, getAcrossCitiesHandler, 1100);
			}else{
				//进入自由套餐副号申请页面
				Intent intent = new Intent(mActivity, FreeExperienceActivity.class);
				// The "from" extra is added only when the saved setting says the flow came from
				// the cross-city page.
				if(GuideProvider.getIsFromOpenLOC(mActivity))
					intent.putExtra("from", "ActivityAcrossCities");
				startActivity(intent);
			}
		}else{
			//这里还是重新开启获取串号
			BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200417");//诺谛埋点
			MobclickAgent.onEvent(mActivity, "1200417");
	    	AcrossCities.getAcrossCitiesResult(mActivity, getAcrossCitiesHandler, 1100);
		}		
	}
	/**
	 * 自选号码接口
	 */
	private void goToPersonal(){
		// The loading view from decideWhereToGo is hidden before the next screen opens.
		if(loadingProgress != null)
			loadingProgress.hidden();
		Intent intent = new Intent(mActivity, PersonalChooseNumerActivity.class);
		startActivity(intent);
	}
	/**
	 * 显示加载动画并获取号池策略
	 */
	private void decideWhereToGo(int authCodeCondition){
		//诺谛埋点
		if(authCodeCondition < 1){
			// The analytics id differs between users with no valid vice number (count below 1) and
			// those with some.
			BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220462");
			MobclickAgent.onEvent(mActivity, "1220462");
		}else{
			BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220408");
			MobclickAgent.onEvent(mActivity, "1220408");
		}
		//获取策略之前显示加载动画
		if(loadingProgress == null)
			loadingProgress = new SettingLoadingProgressBarView(mActivity);
		// The loading view stays up until getPoolStrategyHandler or a later handler hides it.
		loadingProgress.show(mTitleBar);
		String authcode = SettingUtil.getAuthCode(mActivity);
		// With no auth code, code 100 is sent straight to getPoolStrategyHandler, which opens
		// LoginActivity; otherwise the strategy request starts on FreeExperienceUtil's thread.
		if(authcode == null || authcode.equals("")){
			getPoolStrategyHandler.sendEmptyMessage(100);
		} else {
			FreeExperienceUtil.startPoolStrategyThread(getPoolStrategyHandler,authcode);
		}
	}
	/**
	 * 绑定副号码
	 */
	private void bindingViceNumber(){
		// Binding follows the same order of checks as applyViceNumber: the three-number limit
		// first, then the network, then BindingEntityActivity.
		if(ViceNumberProvider.getValidViceNumberCount(mActivity) >= 3 && isAdded()){
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(mActivity,
					"\u63d0\u793a",
					mActivity.getResources().getString(R.string.choosenumber_notice_FULL_TEXT),
					"\u6211\u77e5\u9053\u4e86",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(singleBtnDialog != null)
								singleBtnDialog.dismissDialog();
						}
					});
		}else if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
							NetUtil.goToNetSetting(mActivity);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleBtnDialog.dismissDialog();
						}
					});
		}else{
			//诺谛埋点
			if(ViceNumberProvider.getValidViceNumberCount(mActivity) < 1){
				// The analytics id depends on whether any valid vice number exists yet.
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220463");
				MobclickAgent.onEvent(mActivity, "1220463");
			}else{
				BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1220409");
				MobclickAgent.onEvent(mActivity, "1220409");
			}
			//跳转到绑定实体卡页面
			Intent intent = new Intent(mActivity, BindingEntityActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * desc:初始化广告展示的相关内容
	 */
	private void initAdvertTopData() {
		// Loads the top carousel of the no-vice panel. A new AsyncTask is made on every call, so
		// this can run again on each resume with no vice numbers.
		new AsyncTask<Void, PicWithUrl, Void>() {
			// Map of downloaded pictures keyed by file name, filled in the background; null or
			// empty means the fallback block is shown.
			Map<String, PicWithUrl> keyPartFile = null;
			int vp_top_height;
			//广告宽高比例
			String proportiontop = null;
			// Adds one page per downloaded picture on the UI thread, wiring a click to its link or
			// to an in-app screen.
			@Override
			protected void onProgressUpdate(final PicWithUrl... priwithurl) {
				//将广告图片加入队列
				View view = inflater.inflate(R.layout.item_adverttop_1, null);
				final String href = priwithurl[0].getHref();
				ImageView im = (ImageView) view.findViewById(R.id.bm);
				if (!TextUtils.isEmpty(href)) {
					im.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url;
							if(!href.startsWith("http://")){
								url="http://"+href;
							}else{
								url=href;
							}
							Intent intent=new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
			   		});
				}
				String actionclick = priwithurl[0].getActionClick();
				final String ss[];
				if (!TextUtils.isEmpty(actionclick)) {
					// An action string splits on "-HDH-". The second part is appended to the
					// package name to form an activity class name, and a third part is passed as
					// the "actionclick" extra. For example, "x-HDH-.ui.Foo-HDH-abc" opens
					// package+".ui.Foo" with "abc".
					ss = actionclick.split("-HDH-");
					//传递的存在activityname
					if (ss.length > 1) {
						// setOnClickListener keeps one listener, so when an action with a class
						// name is present it replaces the link listener set above.
						final String activityname = ss[1];
						if (!TextUtils.isEmpty(actionclick))
							im.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
										Intent intent = new Intent();
										intent.setClassName(mActivity, mActivity.getPackageName()+activityname);
										if(ss.length == 3)
											intent.putExtra("actionclick", ss[2]);
										startActivity(intent);
								}
							});
					}
				}
				// The image background is made transparent before the bitmap is set.
				im.setBackgroundColor(Color.parseColor("#00000000"));
				im.setImageBitmap(priwithurl[0].getBm());
				mAdverTopList.add(view);	
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// With no top pager, the fallback block is shown and the carousel step is skipped.
				if(mVp_advert_Top!=null){
				//没有广告数据时隐藏广告区域
				if(keyPartFile == null || keyPartFile.size() <= 0){
				 	// No downloaded pictures: the carousel area is hidden and the fallback block
				 	// shown.
				 	my_number_above_vp.setVisibility(View.GONE);
				 	my_number_above.setVisibility(View.VISIBLE);
				}
				//存在广告信息才进行view操作
				if(mAdverTopList != null && mAdverTopList.size()>0){
					// The adapter gets the page list and mVp_height, which is 0 until setVp_height
					// has run for the in-scroll pager.
					AdvertViewPagerAdapterTop vptop = new AdvertViewPagerAdapterTop(mAdverTopList,mActivity,mVp_height);
					mVp_advert_Top.setAdapter(vptop);
					mVp_advert_Top.setCurrentItem(0);
					// The height is set in a posted runnable, on the UI thread, after the views
					// added so far.
					mVp_advert_Top.post(new Runnable(){
					@Override
					public void run() {
						if (mVp_advert_Top != null) {
							//根据图片本身的宽高比例 得到相应的比例高度
							synchronized (mVp_advert_Top) {
								// A saved "w:h" ratio scales the screen width, for example 720 px
								// and "16:9" give 405 px. A height under 50 px falls back to
								// width*568/720, so 1080 px gives 852 px.
								if (!TextUtils.isEmpty(proportiontop)) {
									String wh[] = proportiontop.split(":");
									if (wh.length == 2) {
										int wp = Integer.parseInt(wh[0]);
										int hp = Integer.parseInt(wh[1]);
										WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
										int width = wm.getDefaultDisplay().getWidth();
										vp_top_height = width*hp/wp;
									}
								}
								//否则是系统固定视图
								if (vp_top_height < 50) {
									WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
									int width = wm.getDefaultDisplay().getWidth();
									vp_top_height = width*568/720;
								}
								ViewGroup.LayoutParams vlp = mVp_advert_Top.getLayoutParams();
								vlp.height = vp_top_height;
								mVp_advert_Top.setLayoutParams(vlp);
							}
						}
						//开起timer轮播
						//每隔mChangeTime轮播切换一个视图
						TimerTask tttop = new TimerTask() {
							// One timer for the top carousel; later runs find it set and leave the
							// existing period running.
							@Override
							public void run() {
								advertHandler.sendEmptyMessage(2);
							}
						};
						//创建timer
						if (mAdvertTopTimer == null) {
							mAdvertTopTimer = new Timer();
							mAdvertTopTimer.schedule(tttop, mChangeTime, mChangeTime);
						}
						
						// The carousel replaces the fallback block once it has an adapter and a
						// height.
						my_number_above_vp.setVisibility(View.VISIBLE);
						my_number_above.setVisibility(View.GONE);
						}
						}
					);
				}else{
					my_number_above_vp.setVisibility(View.GONE);
				 	my_number_above.setVisibility(View.VISIBLE);
				}
				// Enables swiping on the top pager in every case where the pager exists.
				mVp_advert_Top.setScanScroll(true);
			}else{
				if(my_number_above_vp != null)
				my_number_above_vp.setVisibility(View.GONE);
				if(my_number_above != null)
				my_number_above.setVisibility(View.VISIBLE);
			}
			}

			@Override
			protected Void doInBackground(Void... params) {
				//判断是否是强制更换广告
				SharedPreferences sharedata = mActivity.getSharedPreferences("GUIDE_NAME", 0);
				// A cleanthispart value other than "0" skips loading, which leaves the page list
				// null and shows the fallback block.
				String cleanthispart = sharedata.getString("advertTop_cleanthispart", "0");
				proportiontop  = sharedata.getString("advertTop_proportion", null);
				if(cleanthispart.equals("0")){
					// The top carousel is filled only when the list holds no vice numbers.
					int vicesize = mViceNumberList.size();
					//没有副号信息才进行队列广告添加
					if (vicesize <= 0) {
					if(mVp_advert_Top != null)	{
						mAdverTopList = new ArrayList<View>();
						// Pictures saved under the "advertTop" key part; their file names carry a
						// running number starting at 1.
						keyPartFile = DownLoaderTask.getKeyPartFile(mActivity, "advertTop");
						if (keyPartFile.size() > 0) {
							int index = 0;
							// The loop looks up "setting_advertTop_<n>.png" with n counting from
							// 1. A miss decrements i, so it ends when as many pictures were found
							// as the map holds. With files 1 and 3: n=1 hits, n=2 misses, n=3 hits
							// and the loop ends.
							for (int i = 0; i < keyPartFile.size(); i++) {
								index++;
								PicWithUrl priwithurl = keyPartFile.get("setting_advertTop_" + index + ".png");
								if (priwithurl == null) {
									//如果取到空值，则重新进入循环
									//也就是只有index持续递增 i才能一直循环
									i--;
								} else {
									publishProgress(priwithurl);
								}
							}
						} 
					} 
				}
				}
				return null;
			}

		}.execute();
	}
	/**
	 * Loads the carousel shown inside the vice list. Downloaded pictures are used when allowed;
	 * otherwise five bundled layouts are shown.
	 */
	class AdvertAsynctask extends AsyncTask<Void, PicWithUrl, Void>{

		/**
		 * Preference value read in the background; anything other than "0" selects the bundled
		 * layouts.
		 */
		String cleanthispart = "0";
		Map<String, PicWithUrl> keyPartFile = null;
		/**
		 * Dropping the old adapter means onPostExecute always builds a new one around a copy of
		 * the current mAdvertList, which a later task may refill while the pager shows it.
		 */
		public AdvertAsynctask() {
			// vp is a field of the fragment, so this clears the fragment's adapter reference for
			// every new task.
			if(vp != null){
				vp = null;
			}
		}
		/**
		 * 该方法 可以用于更新UI
		 */
		@Override
		protected void onProgressUpdate(PicWithUrl... priwithurl) {//异步加载图片，更新UI
			// Adds one page per downloaded picture; the picture array is stored as the view tag so
			// adOnClick can read its link and action.
			Log.i("MainFuHaoFragment", "onProgressUpdate");
			View view = inflater.inflate(R.layout.item_advert_1, null);
			ImageView im = null;
			String actionclick, href;
            href = priwithurl[0].getHref();
			im = (ImageView) view.findViewById(R.id.bm);
            view.setTag(priwithurl);//把广告信息存入tag
			if(!TextUtils.isEmpty(href)){
			}
            actionclick = priwithurl[0].getActionClick();
            if(!TextUtils.isEmpty(actionclick)){
            }
            im.setBackgroundColor(Color.parseColor("#00000000"));
            im.setImageBitmap(priwithurl[0].getBm());
			// Pages go into whatever list mAdvertList holds at the time, which doInBackground
			// replaced before publishing.
			mAdvertList.add(view);
		}

		/**
		 * 内部代码的执行在后台进程
		 * 不能直接更新UI
		 */
		@Override
		protected Void doInBackground(Void... params) {
			Log.i("MainFuHaoFragment", "onProgressUpdate");
			// Reads the switch for bundled pages and the "w:h" ratio that setVp_height uses.
			SharedPreferences sharedata = mActivity.getSharedPreferences("GUIDE_NAME", 0);
			cleanthispart = sharedata.getString("advert_cleanthispart", "0");
			mProportion = sharedata.getString("advert_proportion", null);
			keyPartFile = DownLoaderTask.getKeyPartFile(mActivity, "advert");
			// Bundled pages are used when no picture was downloaded or when cleanthispart is not
			// "0".
			if (keyPartFile.size() > 0) {
				if(cleanthispart.equals("0")){
					mAdvertList = new ArrayList<View>();
					int index = 0;
					// Same lookup as the top carousel: "setting_advert_<n>.png" for n from 1,
					// skipping missing numbers until the map size is reached.
					for (int i = 0; i < keyPartFile.size(); i++) {
                        /* index从1开始 */
						index++;
						PicWithUrl priwithurl = keyPartFile.get("setting_advert_"+ index + ".png");
						if (priwithurl == null) {
							i--;//取不到时不计数，继续取下一个index
						}else {
							publishProgress(priwithurl);
						}
					}
				}else{
					// The ratio is cleared so setVp_height falls back to a third of the screen
					// width for the bundled pages.
					mProportion = null;
					mAdvertList = new ArrayList<View>();
					View view_1 = inflater.inflate(R.layout.item_advert_1, null);
					View view_2 = inflater.inflate(R.layout.item_advert_2, null);
					View view_3 = inflater.inflate(R.layout.item_advert_3, null);
					View view_4 = inflater.inflate(R.layout.item_advert_4, null);
					View view_5 = inflater.inflate(R.layout.item_advert_5, null);
					mAdvertList.add(view_1);
					mAdvertList.add(view_2);
					mAdvertList.add(view_3);
					mAdvertList.add(view_4);
					mAdvertList.add(view_5);
				}
			}else {
				mProportion = null;
				mAdvertList = new ArrayList<View>();
				View view_1 = inflater.inflate(R.layout.item_advert_1, null);
				View view_2 = inflater.inflate(R.layout.item_advert_2, null);
				View view_3 = inflater.inflate(R.layout.item_advert_3, null);
				View view_4 = inflater.inflate(R.layout.item_advert_4, null);
				View view_5 = inflater.inflate(R.layout.item_advert_5, null);
				mAdvertList.add(view_1);
				mAdvertList.add(view_2);
				mAdvertList.add(view_3);
				mAdvertList.add(view_4);
				mAdvertList.add(view_5);
			}
			return null;
		}

		/**
		 * 执行在前台UI线程内
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.i("MainFuHaoFragment", "onPostExecute");
	    	//初始化广告
	    	mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
			// The pager is shown only when there are pages and at least one vice number; otherwise
			// it is hidden.
			int vicesize = mViceNumberList.size();
	    	if (mVp_advert != null) {
	    		if(mAdvertList.size() > 0 && vicesize > 0) {
	    			mVp_advert.setVisibility(View.VISIBLE);
	    			// The adapter and height are set in a runnable posted to the pager, on the UI
	    			// thread.
	    			mVp_advert.post(new Runnable() {
	    				public void run() {
	    					// setVp_height computes the height from mProportion; the argument is
	    					// not read.
	    					setVp_height(0);
	    					Log.i("MainFuHaoFragment", "new AdvertViewPagerAdapter");
	    					// The adapter gets a copy of the list, so later changes to mAdvertList
	    					// do not alter the pages it holds.
	    					vp = new AdvertViewPagerAdapter(new ArrayList<View>(mAdvertList), mActivity, mVp_height);
	    					vp.setOnClickLinser(new AdOnClickListener());
	    					mVp_advert.setAdapter(vp);
	    					mVp_advert.setCurrentItem(0);
	    					//设置定时切换广告
	    					TimerTask tt = new TimerTask() {
	    						@Override
	    						public void run() {
	    							advertHandler.sendEmptyMessage(1);//通知切换广告
	    						}
	    					};
	    					// Only the first run creates the timer; later runs keep its period.
	    					if (mAdvertTimer == null) {
	    						mAdvertTimer = new Timer();
	    						mAdvertTimer.schedule(tt,mChangeTime, mChangeTime);
	    					}
	    				}
	    			});
				}else {
					mVp_advert.setVisibility(View.GONE);
				}
	    		// Enables swiping on the pager whether it is shown or hidden.
	    		mVp_advert.setScanScroll(true);
			}
		}
		
	}
	
	/**
	 * Click listener handed to each AdvertViewPagerAdapter; every page click goes to adOnClick.
	 */
	class AdOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			adOnClick(view);
		}
		
	}
	/**
	 * 执行广告响应方法
	 * @param view
	 */
	private void adOnClick(View view){
        // Logs an analytics event, then reads the picture array stored as the view tag by
        // onProgressUpdate.
        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1335435");
        MobclickAgent.onEvent(mContext, "1335435"); //  友盟
		PicWithUrl[] prcWithUrl = (PicWithUrl[])view.getTag();
		// No tag or an empty array, as with the bundled pages, opens PromotionsMessageActivity
		// with the fixed introduction page.
		if((null != prcWithUrl) && (prcWithUrl.length > 0)){
			String href = prcWithUrl[0].getHref();	//	跳转的URL
            String action = prcWithUrl[0].getActionClick();//  actionClick:   -HDH-activityName
            /* 跳转到广告链接 */
            if (null == action) {
                // No action but a non-empty link opens the link in PromotionsMessageActivity with
                // sharing enabled.
                if(!StringUtils.isEmpty(href)){
                    Intent resultIntent = new Intent(mContext, PromotionsMessageActivity.class);
                    resultIntent.putExtra("url", href);
                    resultIntent.putExtra("shareUrl", href);
                    resultIntent.putExtra("title","和多号");
                    resultIntent.putExtra("isread", "NO");
                    resultIntent.putExtra("content", "");
                    resultIntent.putExtra("share", true);
                    resultIntent.putExtra("form", "ad");//	友盟   ad
                    startActivity(resultIntent);
                }
            }
            /* 	跳转到activityName    actionClick:   -HDH-activityName */
            else {
                if(!StringUtils.isEmpty(action)){
                    // An action opens an activity named by its second "-HDH-" part, appended to
                    // the package name; a third part becomes the "actionclick" extra.
                    String[] ss = action.split("-HDH-");
                    if (ss.length > 1) {
                        String activityname = ss[1];
                        if(!TextUtils.isEmpty(action)){
                            Intent intent1 = new Intent();
                            intent1.setClassName(mActivity, mActivity.getPackageName() + activityname);
                            if (ss.length == 3) {
                                intent1.putExtra("actionclick", ss[2]);	// 跳转的动作
                            }
                            startActivity(intent1);
                        }
                    }
                }
            }
		}else {
            Intent resultIntent = new Intent(mContext, PromotionsMessageActivity.class);
            resultIntent.putExtra("url", "http://app.example/mobile/intro.jsp");
            resultIntent.putExtra("title","小技巧");
            resultIntent.putExtra("shareUrl", "http://app.example/mobile/intro.jsp");
            resultIntent.putExtra("isread", "NO");
            resultIntent.putExtra("content", "");
            resultIntent.putExtra("share", true);
            resultIntent.putExtra("form", "ad");//	友盟   ad
            startActivity(resultIntent);
		}
	}
    /**
	 * 申请副号
	 */
	private void applyViceNumber(){
		
		// The limit is three valid numbers; at that count a notice dialog opens instead.
		int viceCount = ViceNumberProvider.getValidViceNumberCount(mActivity);
		if(viceCount >= 3 && isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(mActivity, "提示", mActivity.getResources().getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(singleBtnDialog != null) {
						singleBtnDialog.dismissDialog();
					}
				}
			});
		}else if(!NetUtil.checkNetStatus(mActivity) && isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity, getResources().getString(R.string.net_title), getResources().getString(R.string.net_content), 
					getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
					NetUtil.goToNetSetting(mActivity);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
				}
			});
		}else{
			String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(mActivity);
			if (mainNumber == null || mainNumber.equals("")) {
				Intent intent = new Intent();
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			}else {
				// The valid count picks the analytics id in decideWhereToGo before the pool
				// strategy is requested.
				decideWhereToGo(viceCount);
			}
		}
	 }
	/**
     * 初始化数据
     */
	private void initAdvertData(){ 
	  		// Reuses the existing task unless none exists. execute is skipped while it is running.
	  		// A finished task throws IllegalStateException from execute, which is caught and
	  		// logged here, so a reload needs a new instance.
	  		if (advertAsynctask == null) {
	  			advertAsynctask = new AdvertAsynctask();
			}
	  		AsyncTask.Status status = advertAsynctask.getStatus();
	  		if (status != AsyncTask.Status.RUNNING) {
	  			try {
	  				advertAsynctask.execute();
					
				} catch (Exception e) {
					Log.i("hdh", "MainFuHaoFragment  advertAsynctask.execute()  出错");
				}
	  		}
    }
    /**
     * 设置广告高度
     */
    private void setVp_height(int height){
    	if(null != mVp_advert){
    		// Without a ratio the existing height is kept once set; only a value under 10 px, such
    		// as the initial 0, takes the fallback.
    		synchronized (mVp_advert) {
				// A "w:h" ratio scales the screen width; for example 1080 px and "3:1" give 360
				// px.
				if(!TextUtils.isEmpty(mProportion)){
					String[] path = mProportion.split(":");
					if (path.length == 2) {
						int wp = Integer.parseInt(path[0]);
						int hp = Integer.parseInt(path[1]);
						WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth(); //获取屏幕的宽
						mVp_height = width * hp / wp; //高 = 屏幕宽 * 高比 / 宽比
					}
				}
				if(mVp_height < 10){
					WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth(); //获取屏幕的宽
					// The fallback is a third of the width, for example 360 px on a 1080 px
					// screen.
					mVp_height = (width / 3);
				}
				// The computed height is written into the pager's layout params, which the
				// adapters also receive through mVp_height.
				ViewGroup.LayoutParams vlp = mVp_advert.getLayoutParams();
		    	vlp.height = mVp_height;//真正为广告设置高度的代码
		    	mVp_advert.setLayoutParams(vlp);
			}
    	}
    }

	/**
	 * Receives SubPhoneTool's authorisation result for a detail query of the row at index. Code
	 * 1001 means a code was obtained, 1002 carries a message for a dialog, and 1003 asks for a new
	 * login.
	 */
	public class ResultHandler extends Handler{
		
		private int index;
		
		
		public ResultHandler(int _index) {
			this.index = _index;
		}
		
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			
			// Any reply closes the query wait dialog first.
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()) {
				loadingProgressBarView.dismiss();
			}
			
			switch (msg.what) {
			case 1001:

				msg.obj.toString();
				// With the new auth code the detail request for the same row is sent again from
				// this handler.
				GlobalDHTSDK.subphoneInfoGet(SettingUtil.getAuthCode(mActivity), mViceNumberList.get(index).Number);
				break;
			case 1002:
		    	String content = msg.getData().getString("msg");
		    	
		    	// Uses the shared singleBtnDialog, which initBase creates, to show the server
		    	// message.
		    	singleBtnDialog.getDialog(mActivity, "提示", content, "我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						singleBtnDialog.dismissDialog();
					}
		    	});
		    	break;
			case 1003:
				// An expired login clears local data and offers LoginActivity through
				// showLoginAgain.
				loadingProgressBarView.dismiss();
				showLoginAgain();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Receives SubPhoneTool's authorisation result for a switch request. requestType picks the
	 * request to repeat: 1 power, 2 call intercept, 3 SMS intercept, 4 call reminder.
	 */
	public class CheckHandler extends Handler{

		int requestType;
		ESubphoneStatusTag tag;
		int viceIndex;
		public CheckHandler(int _requestType, int _viceIndex) {
			
			this.requestType = _requestType;
			this.viceIndex = _viceIndex;
			
			// The target state is fixed when the handler is created: for power requests it follows
			// the row switch's selected state; other types use off.
			boolean CheckState = false;
			if(this.requestType == 1) {
				if(viceIndex == 0) {
					CheckState = sbViceSwitch1.isSelected();
				}else if(viceIndex == 1) {
					CheckState = sbViceSwitch2.isSelected();	
				}else if(viceIndex == 2) {
					CheckState = sbViceSwitch3.isSelected();		
				}
			}
			
			tag = CheckState ? ESubphoneStatusTag.subphone_state_on : ESubphoneStatusTag.subphone_state_off; 
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()) {
				loadingProgressBarView.dismiss();
			}
			
			switch (msg.what) {
			case 1001:

				msg.obj.toString();
				// Code 1001 repeats the request for mViceNumberInfo with the stored target state.
				if(requestType == 1) {
					GlobalDHTSDK.subphoneSwitch(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 2) {
					GlobalDHTSDK.subphoneVirOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 3) {
					GlobalDHTSDK.subphoneMsgOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 4) {
					GlobalDHTSDK.subphoneCallReminder(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}
				break;
			case 1002:
				// For power requests the row switch is set from its selected state before the
				// message dialog opens.
				if(requestType == 1) {
					if(viceIndex == 0) {
						sbViceSwitch1.setChecked(sbViceSwitch1.isSelected() ? false : true);
					}else if(viceIndex == 1) {
						sbViceSwitch2.setChecked(sbViceSwitch2.isSelected() ? false : true);	
					}else if(viceIndex == 2) {
						sbViceSwitch3.setChecked(sbViceSwitch3.isSelected() ? false : true);		
					}
				}
		    	
		    	String content = msg.getData().getString("msg");
		    	
		    	dialogFactory = new DialogFactory();
		    	dialogFactory.getDialog(mActivity, "提示", content, "我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismissDialog();
					}
		    	});
		    	
		    	break;
			case 1003:
				
				loadingProgressBarView.dismiss();
				
				// Code 1003 resets the row switch the same way, then starts the re-login flow.
				if(requestType == 1) {
					if(viceIndex == 0) {
						sbViceSwitch1.setChecked(sbViceSwitch1.isSelected() ? false : true);
					}else if(viceIndex == 1) {
						sbViceSwitch2.setChecked(sbViceSwitch2.isSelected() ? false : true);	
					}else if(viceIndex == 2) {
						sbViceSwitch3.setChecked(sbViceSwitch3.isSelected() ? false : true);		
					}
				}
				
				showLoginAgain();
				break;
			default:
				break;
			}
			

		}
		
	}

	/**
	 * Sends a power on or off request for one row on a pool thread and reports to `handler` with
	 * type "FuHao". arg1 is the requested state and arg2 the row index.
	 */
	public class OpenOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public OpenOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				// Without an auth code, SubPhoneTool and its CheckHandler are created on the main
				// thread through handler.post, because the no-argument Handler constructor throws
				// on a thread without a Looper.
				handler.post(new Runnable() {
					@Override
					public void run() {
						SubPhoneTool tool = new SubPhoneTool(mActivity,new CheckHandler(1, viceIndex));
						tool.getAuthCode();
					}
				});
				return;
			}

			// A row index past the end of the list, or a missing entry, sends code 6 and the SDK
			// is not called.
			if(mViceNumberList != null && mViceNumberList.size() >= viceIndex + 1 ){
				mViceNumberInfo = mViceNumberList.get(viceIndex);
			}else{
				handler.sendEmptyMessage(6);
				return;
			}

			if (mViceNumberInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}

			if (!mIsOpen1) {
				mViceNumberInfo = mViceNumberList.get(0);
			} else if (!mIsOpen2) {
				mViceNumberInfo = mViceNumberList.get(1);
			} else if (!mIsOpen3) {
				mViceNumberInfo = mViceNumberList.get(2);
			}

			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			// Blocking SDK call on the pool thread; the reply decides the message code below.
			RespResult respResult = GlobalDHTSDK.subphoneSwitch(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			Message msg = new Message();
			Bundle  b = new Bundle();
			b.putString("type", "FuHao");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			// Result id "0000" gives code 1, "1001" code 3, "1002" code 4, "9003" or "9004" code
			// 5, and any other id code 100 with the server text. A null reply gives code 2.
			if (respResult != null) {
				if ("0000".equals(respResult.id)) {
					msg.what = 1;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
					
					//保存缓存信息
					Logger.d("TAG", " FuHao viceIndex="+viceIndex);
					
					if(viceIndex == 1){
						GuideProvider.saveFuhaoOpenOff1(mActivity, isChecked);
					}else if(viceIndex == 2){
						GuideProvider.saveFuhaoOpenOff2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoOpenOff3(mActivity, isChecked);
					}
					
				} else if ("1001".equals(respResult.id)) {
					msg.what = 3;
					handler.sendMessage(msg);
				}else if ("1002".equals(respResult.id)) {
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.what = 100;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
				}else {
					msg.what = 100;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};

	/**
	 * 线程查询 or 鉴权
	 *
	 */
	public class QueryFuhaoThread extends Thread{

		/**
		 * Row index in mViceNumberList whose detail is fetched; it is also returned in arg1 so the
		 * handler knows which row to fill.
		 */
		private int index = 0;

		public QueryFuhaoThread(int index){
			this.index = index;
		}

		@Override
		public void run() {

			super.run();

			Message message = new Message();

			// The shared response field is written on this thread before the main thread reads it
			// in setViceDetailInfo.
			mRespSubphoneInfo = GlobalDHTSDK.subphoneInfoGet(SettingUtil.getAuthCode(mActivity), mViceNumberList.get(index).Number);

			// A response with detail sets mSubphoneInfo, which the intercept threads require
			// before they call the SDK.
			if(mRespSubphoneInfo != null && mRespSubphoneInfo.subPhoneinfo != null ){

				mSubphoneInfo = mRespSubphoneInfo.subPhoneinfo;

				if(mRespSubphoneInfo.subPhoneinfo != null){
					// "0000" gives code 1 with the row index, "9002" code 2 with the server text,
					// "9003" or "9004" a new authorisation, and ids accepted by checkKey code 100.
					if(mRespSubphoneInfo.result.id.equals("0000")){
						mViceNumberInfo =  mViceNumberList.get(index);
						message.what = 1;
						message.obj = mRespSubphoneInfo.subPhoneinfo;
						message.arg1 = index;
						getFuHaoInfoHandler.sendMessage(message);
					}else if(mRespSubphoneInfo.result.id.equals("9002")){
						message.obj = mRespSubphoneInfo.result.msg;
						message.what = 2;
						getFuHaoInfoHandler.sendMessage(message);
					}else if("9004".equals(mRespSubphoneInfo.result.id)||"9003".equals(mRespSubphoneInfo.result.id)){
						// ResultHandler needs a Looper on this thread, so one is prepared here.
						// Looper.loop then keeps the thread handling its messages until that
						// Looper quits, and ResultHandler's code runs on this thread, not the main
						// one.
						Looper.prepare();
						SubPhoneTool tool = new SubPhoneTool(mActivity,new ResultHandler(index));
						tool.getAuthCode();
						Looper.loop();
					}else if(CommonOpretion.getInstance().checkKey(mRespSubphoneInfo.result.id)){
						message.what = 100;
						message.obj = mRespSubphoneInfo.result.msg;
						getFuHaoInfoHandler.sendMessage(message);
					}
				}else{
					if(mRespSubphoneInfo.result != null){
						if(mRespSubphoneInfo.result.id.equals("9002")){
							message.what = 3;
							message.obj = mRespSubphoneInfo.result.msg;
							getFuHaoInfoHandler.sendMessage(message);
						}
					}
				}
			}else{
				if(mRespSubphoneInfo != null){
					if(mRespSubphoneInfo.result.id.equals("9003")){
						message.what = 104;
						getFuHaoInfoHandler.sendMessage(message);
					}
				}else{
					// No response at all gives code 101; getFuHaoInfoHandler then checks the
					// provider count to choose the toast.
					message.what = 101;
					getFuHaoInfoHandler.sendMessage(message);
				}
			}
		}
	}
	
	
	/**
	 * Sends the call-intercept request for one row on a pool thread and reports to `handler` with
	 * type "CallRing". arg1 is the requested state and arg2 the row index.
	 */
	public class PhoneOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public PhoneOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				// Without an auth code, the re-login dialog is shown on the main thread and no
				// request is sent.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showLoginAgain();
					}
				});
				return;
			}

			// A detail record from an earlier query is required; without it code 6 is sent.
			if (mSubphoneInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}
			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			// The request uses mViceNumberInfo, the number set by the last successful query or
			// power request.
			RespResult respResult = GlobalDHTSDK.subphoneVirOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			Message msg = Message.obtain();
			Bundle  b = new Bundle();
			b.putString("type", "CallRing");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			if (respResult != null) {
				msg.obj = respResult.msg;
				// Result id "0000" gives code 1 and saves the flag for row 1, 2 or 3 (index 0, 1,
				// other). "1001" gives 3, "1002" 4, and "9003" or "9004" 5; checkKey ids give 100
				// and anything else or null gives 2, both with the failure text.
				if (respResult.id.equals("0000")) {
					msg.what = 1;
					handler.sendMessage(msg);
					
					//保存缓存信息
					Logger.d("TAG", " CallRing viceIndex="+viceIndex);
					
					if(viceIndex == 0){
						GuideProvider.saveFuhaoNocall1(mActivity, isChecked);
					}else if(viceIndex == 1){
						GuideProvider.saveFuhaoNocall2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoNocall3(mActivity, isChecked);
					}
					
				} else if ("1001".equals(respResult.id)) {
					msg.what = 3;
					handler.sendMessage(msg);
				} else if("1002".equals(respResult.id)){
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					msg.what = 100;
					handler.sendMessage(msg);
				}else {
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};
	
	/**
	 * Sends the SMS-intercept request for one row on a pool thread and reports to `handler` with
	 * type "InterceptSms". arg1 is the requested state and arg2 the row index.
	 */
	public class SmsOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public SmsOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				// Without an auth code, SubPhoneTool runs on the main thread with a CheckHandler
				// of type 3, which repeats the SMS request once a code arrives.
				handler.post(new Runnable() {
					@Override
					public void run() {
						SubPhoneTool tool = new SubPhoneTool(mActivity,new CheckHandler(3, viceIndex));
						tool.getAuthCode();
					}
				});
				return;
			}

			// As with the call intercept, a detail record from an earlier query is required before
			// the SDK is called.
			if (mSubphoneInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}
			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			RespResult respResult = GlobalDHTSDK.subphoneMsgOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			Message msg = Message.obtain();
			Bundle  b = new Bundle();
			b.putString("type", "InterceptSms");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			if (respResult != null) {
				msg.obj = respResult.msg;
				// On "0000" the flag for the row is saved before code 1 is sent, so `handler` and
				// changeTextView read the new value.
				if (respResult.id.equals("0000")) {
					
					//保存缓存信息
					Logger.d("TAG", " InterceptSms viceIndex="+viceIndex);
					
					if(viceIndex == 0){
						GuideProvider.saveFuhaoNoSms1(mActivity, isChecked);
					}else if(viceIndex == 1){
						GuideProvider.saveFuhaoNoSms2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoNoSms3(mActivity, isChecked);
					}
					
					msg.what = 1;
					handler.sendMessage(msg);
				} else if ("1001".equals(respResult.id)) {
					// Here "1001" maps to code 2, which restores the SMS switch and shows the
					// failure toast; "1002" gives 4, "9003" or "9004" 5, and checkKey ids 100.
					msg.what = 2;
					handler.sendMessage(msg);
				} else if("1002".equals(respResult.id)){
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.what = 100;
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};
}
