/*
 * Drives the user-centre tab: a pull-to-refresh RecyclerView shows the stored vice numbers
 * (ViceNumberInfo) and FuKa records (DBTableFuKaInfo) through FuHaoListAdapter, with a login
 * header when needed and an advert banner as the footer. onCreateView runs initComponents, which
 * sets up broadcast receivers, helpers and the executor, subscribes to RxBus, loads both lists
 * from ViceNumberDao and FuhaoInfoReader, and builds the adapter, in that order because each step
 * needs objects made by the one before. Remote refreshes (fetchFuHaoInfo and
 * fetchFuHaoInfoWithToast) arm a 60-second Timer and start UpdateViceInfo and FuKaTask; outcomes
 * come back to the handler as message codes. Per-item results arrive as RxBus TagEvents, which
 * change the in-memory lists in place and push them to the adapter. The receivers and the RxBus
 * subscription stay active until onDestroy.
 */
package com.cmcc.numberportable.ui.user.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MarketingActivity;
import com.cmcc.numberportable.activity.SettingActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.db.DBTableFuKaInfo;
import com.cmcc.numberportable.db.DbHelper;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmcc.numberportable.manager.FuhaoInfoReader;
import com.cmcc.numberportable.model.MarketModel;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.task.AdvertTask;
import com.cmcc.numberportable.task.FuKaTask;
import com.cmcc.numberportable.ui.component.NetworkImageHolderView;
import com.cmcc.numberportable.component.PullToRefreshHeader;
import com.cmcc.numberportable.ui.user.activity.AlarmMessageTimingListActivity;
import com.cmcc.numberportable.ui.user.activity.ApplyFuHaoActivity;
import com.cmcc.numberportable.ui.user.adapter.FuHaoListAdapter;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.LoginUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmcc.sso.sdk.util.LogUtil;
import com.dorvonor.issac_globaldht_ndk.bean.DialogTip;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespCallForward;
import com.dorvonor.issac_globaldht_ndk.bean.RespSmsFetch;
import com.dorvonor.issac_globaldht_ndk.bean.RespSmsNum;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * 主界面用户中心
 */
@TargetApi(9)
public class MainUserFragment extends BaseFragment {

	/**
	 * ButterKnife binds these views in onCreateView and releases them in onDestroyView through
	 * unbinder; the list, title and refresh helpers below all expect them to be bound.
	 */
	@BindView(R.id.user_recycler) RecyclerView userRecycler;
	@BindView(R.id.go_to_login) Button goToLogin;
	@BindView(R.id.title_bar_left) RelativeLayout titleBarLeft;
	@BindView(R.id.title_left_point) ImageView titleLeftPoint;
	@BindView(R.id.title_left_txt) TextView titleLeftTxt;
	@BindView(R.id.title_name) TextView titleName;
	@BindView(R.id.title_right_setting) ImageButton titleRightSetting;
	@BindView(R.id.title_bar_right) LinearLayout titleBarRight;
	@BindView(R.id.title_bar_center) LinearLayout titleBarCenter;
	@BindView(R.id.title_bar) LinearLayout titleBar;
	@BindView(R.id.pull_to_refresh_frame) PtrFrameLayout pullToRefreshFrame;
	@BindView(R.id.title_right_apply_vice) ImageButton titleRightApplyVice;
	/**
	 * Set by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it.
	 */
	Unbinder unbinder;
	//副号信息更新状态：0为后台更新，1为手动更新（成功后提示）
	public static int fuHaoUpdateState = 0;
	private View rootView;
	//副号信息列表
	private ArrayList<ViceNumberInfo> viceNumbers;
	/**
	 * FuKa records from FuhaoInfoReader.queryFuhaoInfos, replaced wholesale by refreshFuHaoList
	 * and by fuka_info_refresh_event; several event handlers change entries in place (isChecked,
	 * callForwardStatus, alarmMessageCount) and then hand the same list to adapter.updateData.
	 */
	private List<DBTableFuKaInfo> fuKaInfos;
	/**
	 * Created in initReceiversAndData; it must exist before initDataAndAdapter and
	 * refreshFuHaoList call queryFuhaoInfos, which is why initComponents runs initReceiversAndData
	 * first.
	 */
	private FuhaoInfoReader fuKaInfoProvider;
	private static final String LOG_TAG = MainUserFragment.class.getSimpleName();
	//未登录或没有副号时显示的header
	private View loginHeaderView;
	//需要添加一个footerView
	private View footerView;
	//底部banner组件
	private ConvenientBanner bottomBanner;
	//通用提示对话框
	private DialogFactory pendingDialog = null;
	private View placeholderView;
	private LayoutInflater inflater;
	/**
	 * Built in initDataAndAdapter; updateViewStatus and the header, footer and banner helpers all
	 * dereference it, so they may only run after that method.
	 */
	private FuHaoListAdapter adapter;
	/**
	 * Supplies the cached advert list for the footer banner, and reports impressions and clicks
	 * for it.
	 */
	private AdvertManager advertManager;
	private AndroidApplication application;
	//广告数据列表
	private List<AdInfo> adverts;
	/**
	 * Taken from the stored "show vice number" setting. A match clears that setting, so the
	 * selection is used up after one load.
	 */
	private ViceNumberInfo selectedViceNumber;


	private DbHelper fuKaDbHelper;
	//短信发送结果receiver
	private BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Result code set for the SMS sent broadcast; a toast is shown only while
			// smsSendPending is true, and only for RESULT_OK or the four listed SmsManager errors.
			int resultCode = getResultCode();
			if (action.equals("SENT_SMS_ACTION") || action.equals("SENT_SMS_CUSTOM_ACTION")) {
				if (smsSendPending) {
					switch (resultCode) {
						case Activity.RESULT_OK:
							ToastUtil.showToastAtBottom(activity,"短信已发送，5分钟后请试试更新副号");
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						case SmsManager.RESULT_ERROR_RADIO_OFF:
						case SmsManager.RESULT_ERROR_NULL_PDU:
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							ToastUtil.showToastAtBottom(activity,"短信发送失败");
							break;
					}
				}
			}
			// Reset for every broadcast this receiver gets, matching or not, so one pending send
			// reports at most one result.
			smsSendPending = false;
		}
	};
	/**
	 * Fixed pool of three threads made in initReceiversAndData and shared with the adapter;
	 * handleSmsNum runs FetchSmsThread on it, so that work happens off the calling thread.
	 */
	private ExecutorService executor;
	/**
	 * Overwritten by each FetchSmsThread on a pool thread.
	 */
	private RespSmsFetch smsFetchResponse;
	/**
	 * When true, the next success message (what 1) is handled without the success toast and the
	 * flag goes back to false.
	 */
	private boolean skipNextUpdateToast;
	private boolean refreshPending;
	/**
	 * Gates the toasts in smsSentReceiver, which clears it after each broadcast.
	 */
	private boolean smsSendPending;
	private DialogFactory dialogFactory;
	/**
	 * Interval for ConvenientBanner.startTurning: 5000 ms, so the banner advances every 5 seconds.
	 */
	private static final int BANNER_TURN_DELAY_MS = 5000;
	/**
	 * Delay before the timeout TimerTask posts what 6 to the handler: 60000 ms, one minute, unless
	 * a handled outcome cancels the timer first.
	 */
	private static final int TIMEOUT_MS = 60000;
	/**
	 * Set to true when the handler processes a timeout (what 6) and reset to false before each new
	 * timer is armed; the TimerTask posts only while it is false.
	 */
	private boolean timeoutFired;
	/**
	 * A fresh Timer is made for each fetch and stored here. cancelTimeoutTimer cancels only the
	 * Timer this field holds at that moment.
	 */
	private Timer timeoutTimer;
	private FuHaoDao fuHaoStateHelper;
	/**
	 * When true, handler cases 0 and 1 show the SIM-switch dialog instead of their usual feedback;
	 * every path that reads it sets it back to false.
	 */
	private boolean simSwitchSucceeded;
	/**
	 * Shared by the call-forward-status success event and the alarm-timing result: the first of
	 * either only sets this flag, and later ones also update the adapter.
	 */
	private boolean loadedOnce;
	/**
	 * Subscription from subscribeRxBus, disposed in onDestroy so that handleEvent stops receiving
	 * TagEvents.
	 */
	private Disposable rxDisposable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the attach flag has no effect, so the root is returned unattached and
		// the container adds it.
		rootView = inflater.inflate(R.layout.fragment_main_user, null, true);
		// An exception from binding or from initComponents is only logged and the view is still
		// returned, so later callbacks can find fields such as adapter never set.
		try {
			unbinder = ButterKnife.bind(this, rootView);
			initComponents();
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
		return rootView;
	}
	@Override
	public void onDestroyView() {
		try {
			// super runs first and unbind second, so the views stay bound until the superclass has
			// handled destruction.
			super.onDestroyView();
			unbinder.unbind();
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (viceNumberReceiver != null) {
				activity.unregisterReceiver(viceNumberReceiver);
			}
			if (smsSentReceiver != null) {
				activity.unregisterReceiver(smsSentReceiver);
			}
			if (updateStatusReceiver != null) {
				activity.unregisterReceiver(updateStatusReceiver);
			}
			//RxBus事件清理
			if (rxDisposable != null && !rxDisposable.isDisposed()) {
				rxDisposable.dispose();
			}
			super.onDestroy();
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private void initComponents() {
		// Order matters: this step creates fuKaInfoProvider, executor, dialogFactory and
		// guideDialog, which initDataAndAdapter passes to FuHaoListAdapter, and setupRecyclerView
		// needs that adapter.
		initReceiversAndData();
		updateTitleLeftPoint();
		subscribeRxBus();
		initDataAndAdapter();
		setupRecyclerView();
	}

	private void initReceiversAndData() {
		application = (AndroidApplication) context.getApplicationContext();
		inflater = LayoutInflater.from(activity);
		// Every action in this filter is dispatched by viceNumberReceiver's switch; an action
		// added here without a matching case is ignored.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_HIDE_DIALOG");
		intentFilter.addAction("action_need_update_vice");
		intentFilter.addAction("ACTION_UPDATE_VICE");
		intentFilter.addAction("ACTION_GET_VICE_INFO");
		//单个副号信息更新
		intentFilter.addAction("ACTION_UPDATE_SINGLE_VICE_INFO");
		intentFilter.addAction("com.numberportable.market");
		activity.registerReceiver(viceNumberReceiver, intentFilter);
		// smsSentReceiver is registered twice, once per sent-SMS action, and its onReceive accepts
		// both.
		IntentFilter exceptionIntent = new IntentFilter("SENT_SMS_ACTION");
		activity.registerReceiver(smsSentReceiver, exceptionIntent);
		activity.registerReceiver(smsSentReceiver, new IntentFilter("SENT_SMS_CUSTOM_ACTION"));
		// updateStatusReceiver only refreshes the list when the broadcast carries isUpdate set to
		// true.
		activity.registerReceiver(updateStatusReceiver,new IntentFilter("android.intent.action.UPDATE_FUHAO_STATE"));
		dialogFactory = new DialogFactory();
		smsFetchResponse = new RespSmsFetch();
		fuKaInfoProvider = new FuhaoInfoReader(activity);
		// Same lookup as loadSelectedViceNumber: a vice number matching the stored setting becomes
		// the selection, and the setting is then cleared so it applies once.
		String showViceNumber = SettingUtil.getShowViceNumber(activity);
		if (!StringUtils.isEmpty(showViceNumber) && viceNumbers != null && viceNumbers.size() > 0) {
			for (ViceNumberInfo info : viceNumbers) {
				if (info.Number.equals(showViceNumber)) {
					selectedViceNumber = info;
					SettingUtil.saveShowViceNumber(activity, null);
					break;
				}
			}
		}
		advertManager = new AdvertManager(activity);
		// guideDialog is handed to the adapter and dismissed by many events and handler messages
		// below; both guides are created here, before the adapter exists.
		guideDialog = new DialogGuide(activity);
		secondaryGuideDialog = new DialogGuide(activity);
		pendingDialog = new DialogFactory();
		executor = Executors.newFixedThreadPool(3);
	}

	private void updateTitleLeftPoint() {
		// Shows the title's red dot when MarketModel reports unread items; the market broadcast
		// calls this again. Does nothing before the view is bound.
		if (titleLeftPoint != null) {
			if(MarketModel.isHasUnRead(context) ) {
				titleLeftPoint.setVisibility(View.VISIBLE);
			}else{
				titleLeftPoint.setVisibility(View.GONE);
			}
		}
	}

	private void refreshFuHaoList() {
		// Reloads both lists from storage, recomputes header, title icon and footer in
		// updateViewStatus, then gives the new lists to the adapter and redraws. The -2 and true
		// arguments are the same ones initDataAndAdapter and handler case 4 use.
		viceNumbers = ViceNumberDao.getViceNumbersByStatus(activity, -2, true);
		fuKaInfos = fuKaInfoProvider.queryFuhaoInfos();
		updateViewStatus();
		adapter.updateData(viceNumbers, fuKaInfos);
		adapter.notifyDataSetChanged();
	}

	private void initDataAndAdapter() {
		// Loads the lists before building the adapter so its first draw has data;
		// loadSelectedViceNumber needs viceNumbers to be set already.
		viceNumbers = ViceNumberDao.getViceNumbersByStatus(activity, -2, true);
		fuKaInfos = fuKaInfoProvider.queryFuhaoInfos();
		selectedViceNumber = loadSelectedViceNumber();
		fuKaDbHelper = new DbHelper(context);
		adapter = new FuHaoListAdapter(activity, viceNumbers,fuKaInfos,executor,dialogFactory,guideDialog);
	}
	private void setupRecyclerView()
	{
		// The adapter is attached before the layout manager is set and before updateViewStatus
		// adds the header and footer views to it.
		attachAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		userRecycler.setLayoutManager(layoutManager);
		updateViewStatus();
	}


	private void updateViewStatus() {
		// Runs on every status update, so the pull-to-refresh header and handler are rebuilt each
		// time the list is refreshed.
		setupPullToRefresh();
		// 尚未登录，提示登录
		if (!isMainNumberSet()) {
			loginStatus = VIEW_STATUS_NOT_LOGIN;
			showLoginHeader();
			titleRightApplyVice.setVisibility(View.GONE);
			goToLogin.setVisibility(View.VISIBLE);
		} else { // 已登录
			// The apply-vice icon appears only when a main number is set and at least one vice
			// number or FuKa record exists.
			if (viceNumbers.size() < 1 && fuKaInfos.size() < 1) {
				titleRightApplyVice.setVisibility(View.GONE);
			} else {
				titleRightApplyVice.setVisibility(View.VISIBLE);
				titleRightApplyVice.setImageResource(R.drawable.hdh_new_vice_light);
				// Only the vice-number count selects the icon: with exactly 3 vice numbers it
				// shows the SMS image, with 1 or 2 the light icon.
				if (viceNumbers.size() == 3) {
					titleRightApplyVice.setImageResource(R.drawable.hdh_new_sms);
				}
			}

			goToLogin.setVisibility(View.GONE);
			if (viceNumbers.size() < 1 && fuKaInfos.size() < 1) { // 但还没申请副号
				loginStatus = VIEW_STATUS_LOGIN_BUT_NO_FUHAO;
				showLoginHeader();
			} else { // 已登录，且有副号
				loginStatus = VIEW_STATUS_LOGIN_AND_HAS_FUHAO;
				hideLoginHeader();
				// 实名制提示，每个用户只需展示当天的一次
				if (!Once.beenDone(TimeUnit.DAYS, 1, StringUtils.getOnceTagPerUser(activity, "smrz_dialog_show")) &&
						Once.beenDone(TimeUnit.DAYS, 1, "smrz_dialog_info_updated") && needsRealNameVerify()) {
					try {
						// The dialog appears only when the application holds non-empty tip JSON; a
						// parse failure is caught and logged.
						if (!StringUtils.isEmpty(application.getDialogTipJson())) {
							BuriedPoint.getInstance().onEventForAnalyze(activity, "1400417");
							showRealNameDialog();
						}
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, "parse DialogTip throws an exception, please check");
					}
				}
			}
		}
		// Runs in all three login states, so the footer banner is always set up and a fresh
		// AdvertTask starts on each status update.
		setupFooterAndAdverts();
	}

	private boolean needsRealNameVerify() {
		// Null entries are skipped; an empty list returns false.
		for (ViceNumberInfo info : viceNumbers) {
			if (info == null) continue;
			if ("OU".equals(info.smrzFlag) || "OF".equals(info.smrzFlag)) {
				return true;
			}
		}
		return false;
	}

	private void showRealNameDialog() {
		Gson gson = new GsonBuilder().create();
		// Gson maps the stored tip JSON onto DialogTip; button1 is read in both branches, so the
		// tip is expected to always carry it.
		final DialogTip dialogTip = gson.fromJson(application.getDialogTipJson(), DialogTip.class);
		LogUtil2.debug(LOG_TAG, dialogTip == null ? "null" : dialogTip.toString());
		if (dialogTip.getButton2() != null) {
			// With a second button, button2's title and listener come first in the call, followed
			// by button1's.
			dialogFactory.getDialogwithHTML(activity, dialogTip.getTitle(), dialogTip.getContent(),
					dialogTip.getButton2().getButtonTitle(), dialogTip.getButton1().getButtonTitle(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								handleDialogButton(dialogTip.getButton2());
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								handleDialogButton(dialogTip.getButton1());
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
			// Marking the per-user tag makes the check in updateViewStatus skip this dialog for
			// one day.
			Once.markDone(StringUtils.getOnceTagPerUser(activity, "smrz_dialog_show"));
		} else {
			dialogFactory.getDialogwithHtml(activity, dialogTip.getTitle(),
					dialogTip.getContent(), dialogTip.getButton1().getButtonTitle(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								handleDialogButton(dialogTip.getButton1());
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
			Once.markDone(StringUtils.getOnceTagPerUser(activity, "smrz_dialog_show"));
		}
	}

	public void handleDialogButton(DialogTip.Button button) {
		// Chooses on the type string: "1" only closes, "2" opens the button's URL in WebActivity,
		// "3" opens the signed real-name page, anything else is logged. A null type throws
		// NullPointerException from the string switch, which the calling listeners catch and log.
		switch (button.getType()) {
			case "1":
				dialogFactory.dismissDialog();
				break;
			case "2":
				dialogFactory.dismissDialog();
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("url", button.getUrl());
				intent.putExtra("shareUrl", button.getUrl());
				intent.putExtra("title", "和多号");
				intent.putExtra("isread", "NO");
				intent.putExtra("content", "");
				intent.putExtra("share", true);
				intent.putExtra("from", FuHaoListAdapter.class.getSimpleName());
				startActivity(intent);
				break;
			case "3":
				dialogFactory.dismissDialog();
				BuriedPoint.getInstance().onEventForAnalyze(activity, "1400418");
				// Fixed default, replaced by the first vice number flagged "OU" or "OF"; the
				// default is kept only when none is flagged.
				String fuhao = "13800138111";
				for (ViceNumberInfo info : viceNumbers) {
					if ("OU".equals(info.smrzFlag) || "OF".equals(info.smrzFlag)) {
						fuhao = info.Number;
						break;
					}
				}
				LogUtil2.debug(LOG_TAG, "BUTTON_CLICK_EVENT_TYPE_SMRZ ==> fuhao = " + fuhao);
				// RSAUtils builds the signed page address from the chosen vice number, with 0 as
				// its last argument.
				String smrzUrlSign = RSAUtils.getSmrzUrlSign("http://realname.example/appRealName", fuhao, 0);
				Intent i = new Intent(activity, WebActivity.class);
				i.putExtra("from", FuHaoListAdapter.class.getSimpleName());
				i.putExtra("url", smrzUrlSign);
				i.putExtra("title", "和多号");
				i.putExtra("isread", "NO");
				i.putExtra("content", "");
				i.putExtra("share", true);
				startActivity(i);
				break;
			default:
				LogUtil2.error(LOG_TAG, "Illegal button click event type");
				break;
		}
	}

	private void setupPullToRefresh() {
		// A new header view is made on every call, since updateViewStatus calls this each time the
		// list refreshes.
		PullToRefreshHeader header = new PullToRefreshHeader(activity);
		pullToRefreshFrame.setKeepHeaderWhenRefresh(true);
		pullToRefreshFrame.setHeaderView(header);
		pullToRefreshFrame.addPtrUIHandler(header);
		// Horizontal drags do not start a refresh, so swiping the banner does not trigger a pull.
		pullToRefreshFrame.disableWhenHorizontalMove(true);
		//下拉刷新副号列表
		pullToRefreshFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the list content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Waits 2000 ms before refreshing; when no main number is set it just ends the
				// pull indicator.
				pullToRefreshFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (isMainNumberSet()) {
								onRefreshRequested(true);
							} else {
								pullToRefreshFrame.refreshComplete();
							}
						} catch (Exception e) {
							LogUtil2.error(LOG_TAG, e.getMessage());
							e.printStackTrace();
						}
					}
				}, 2000);
			}
		});
	}

	public void onRefreshRequested(Boolean isPullRefresh) {
		// false gives a background fetch without the success toast; true first drops stored vice
		// numbers whose bussinessStatus is "3", reloads the lists, then fetches with the toast.
		// Removal goes through ViceNumberDao, not the list being looped over, so the loop's list
		// is not changed. A null argument would throw when unboxed.
		if (!isPullRefresh) {
			this.fetchFuHaoInfo();
		} else {
			for (ViceNumberInfo info : viceNumbers) {
				if ("3".equals(info.bussinessStatus)) {
					ViceNumberDao.removeViceNumber(activity, info.Number);
				}
			}
			this.refreshFuHaoList();
			fetchFuHaoInfoWithToast();
		}
		// Ends the pull indicator right after the fetch starts; results reach the list later
		// through the handler.
		pullToRefreshFrame.refreshComplete();
	}

	private void subscribeRxBus() {
		//订阅RxBus事件
		rxDisposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer() {
			@Override
			public void accept(@NonNull Object tagObject) throws Exception {
				handleEvent((TagEvent) tagObject);
			}

			public void handleEvent(@NonNull TagEvent event) {
				try {
					switch (event.getTag()) {
						case "reapply_fuhao_event"://重新申请副号事件
							// The event object is the vice number to reapply; onReapplyFuHao drops
							// it locally and restarts the apply flow.
							String fuhao = (String) event.getObject();
							onReapplyFuHao(fuhao);
							break;
						case "get_sms_num_success_event"://副卡短信数量获取成功
							handleSmsNum(event);
							break;
						case "get_sms_num_failure_event"://副卡短信数量获取错误
							String error = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,error);
							break;
						case "fetch_sms_success_event"://副卡短信(受理)成功
							LogUtil2.debug(LOG_TAG, "FETCH_SMS_SUCCESS_EVENT");
							break;
						case "fetch_sms_failure_event":
							String failMsg = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,failMsg);
							break;
						case "query_single_fuhao_info_success_event"://查询单个副号基本信息成功
							dismissGuideDialog();
							handleSingleFuHaoInfo(event);
							break;
						case "query_single_fuhao_info_failure_event"://查询单个副号基本信息错误
							dismissGuideDialog();
							String errorMsg = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,errorMsg);
							break;
						case "power_change_success_event"://开关机更改成功
							dismissGuideDialog();
							handlePowerChange(event);
							break;
						case "power_change_failure_event"://开关机更改错误
							dismissGuideDialog();
							// On failure the unchanged lists are pushed to the adapter again
							// before the error toast, so the rows redraw from the state the lists
							// still hold.
							adapter.updateData(viceNumbers, fuKaInfos);
							String errorPowerMsg = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,errorPowerMsg);
							break;
						case "not_answer_phone_change_success_event"://不应答更改成功
							dismissGuideDialog();
							handleNotAnswerPhoneChange(event);
							break;
						case "not_answer_phone_change_failure_event"://不应答更改错误
							dismissGuideDialog();
							adapter.updateData(viceNumbers, fuKaInfos);
							String errorNotAnswer = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,errorNotAnswer);
							break;
						case "not_receive_sms_change_success_event"://不收短信更改成功
							dismissGuideDialog();
							handleNotReceiveSmsChange(event);
							break;
						case "not_receive_sms_change_failure_event"://不收短信更改错误
							dismissGuideDialog();
							adapter.updateData(viceNumbers, fuKaInfos);
							String errorNotReceive = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,errorNotReceive);
							break;
						case "get_fuKa_call_forward_status_success_event":
							//查询副卡的呼转状态成功
							handleCallForwardStatus(event);
							// The first success after creation only updates the list entries and
							// sets loadedOnce; from then on each success also closes the guide and
							// redraws.
							if (!loadedOnce) {
								loadedOnce = true;
							} else {
								dismissGuideDialog();
								adapter.updateData(viceNumbers, fuKaInfos);
							}
							break;
						case "get_fuKa_call_forward_status_failure_event":
							//查询副卡的呼转状态错误
							dismissGuideDialog();
							String errorCallForward = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,errorCallForward);
							break;
						case "change_fuKa_call_forward_status_success_event":
							//修改副卡的呼转状态成功
							String number = (String) event.getArg1();
							for (DBTableFuKaInfo info : fuKaInfos) {
								if (info.subphone.equals(number)) {
									info.callForwardStatus = info.getOppositeState();
								}
							}
							adapter.updateData(viceNumbers, fuKaInfos);
							break;
						case "advert_banner_refresh_event"://广告数据更新完成
							// Replaces the advert list and rebuilds the banner; before the footer
							// exists bottomBanner is null and setupBanner does nothing.
							adverts = (List<AdInfo>) event.getObject();
							setupBanner(bottomBanner);
							break;
						case "get_alarm_timing_info_success"://定时提醒查询成功
							dismissGuideDialog();
							handleAlarmTimingInfo(event);
							break;
						case "get_alarm_timing_info_failure"://定时提醒查询错误
							dismissGuideDialog();
							// arg1 is a Boolean telling whether the query came from the settings
							// icon; only then is the error shown.
							boolean isFromSettingIcon = (Boolean) event.getArg1();
							if (isFromSettingIcon) {
								String error1 = (String) event.getObject();
								ToastUtil.showToastAtBottom(activity,error1);
							}
							break;
						case "add_alarm_timing_success"://添加定时提醒成功
							markAlarmChange(event,"add");
							adapter.updateData(viceNumbers, fuKaInfos);
							break;
						case "delete_alarm_timing_success"://删除定时提醒成功
							markAlarmChange(event,"delete");
							adapter.updateData(viceNumbers, fuKaInfos);
							break;
						case "fuka_info_refresh_event"://副卡信息数据更新完成
							// The new list is stored but not pushed to the adapter; it shows up on
							// the next updateData or refreshFuHaoList call.
							fuKaInfos = (List<DBTableFuKaInfo>) event.getObject();
							break;
						case "get_fuka_info_failure_event":
							//副卡信息数据获取失败
							String fuKaError = (String) event.getObject();
							ToastUtil.showToastAtBottom(activity,fuKaError);
							break;
					}
				} catch (Exception e) {
					LogUtil2.error(LOG_TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	private void handleAlarmTimingInfo(TagEvent event) {
		// arg1 is the FuKa number and arg2 says whether the query came from the FuHao row: false
		// updates the stored count, true opens the timing list screen with the response.
		RespAlarmMessageInfo info = (RespAlarmMessageInfo) event.getObject();
		String subPhone = (String) event.getArg1();
		boolean isFromFuHao = (Boolean) event.getArg2();
		if (!isFromFuHao) {
			//更新返回
			updateAlarmCount(subPhone,info);
			// Same first-time rule as the call-forward success event, sharing the loadedOnce flag.
			if (loadedOnce) {
				adapter.updateData(viceNumbers, fuKaInfos);
			} else {
				loadedOnce = true;
			}
		} else {
			Intent intent = new Intent(context, AlarmMessageTimingListActivity.class);
			intent.putExtra("fuKaNumber", subPhone);
			intent.putExtra("extra_alarm_info", info);
			startActivity(intent);
		}
	}

	private void updateAlarmCount(String number,RespAlarmMessageInfo info) {
		// Sets the count to the number of entries in the response, e.g. a response with 2 timings
		// gives alarmMessageCount 2.
		for (DBTableFuKaInfo fuKaInfo : fuKaInfos) {
			if (number.equals(fuKaInfo.subphone)) {
				fuKaInfo.alarmMessageCount = info.getData().size();
			}
		}
	}

	private void markAlarmChange(TagEvent event,String type) {
		// Marks the matching record as checked and unchecks all others, so one record stays
		// selected. "add" increments the count and "delete" decrements it, e.g. 2 becomes 3 after
		// an add; any other type leaves the count unchanged.
		String number = (String) event.getArg1();
		for (DBTableFuKaInfo info : fuKaInfos) {
			if (number.equals(info.subphone)) {
				//定时提醒人为更改了
				info.isChecked = true;
				if ("add".equals(type)) {
					info.alarmMessageCount++;
				} else if ("delete".equals(type)){
					info.alarmMessageCount--;
				}
			} else {
				info.isChecked = false;
			}
		}
	}

	private void handleCallForwardStatus(TagEvent event) {
		//查询副卡的呼转状态成功
		RespCallForward info = (RespCallForward) event.getObject();
		String number = (String) event.getArg1();
		for (DBTableFuKaInfo fuKaInfo : fuKaInfos) {
			if (number.equals(fuKaInfo.subphone)) {
				fuKaInfo.isChecked = true;
				fuKaInfo.callForwardStatus = info.getState();
			} else {
				fuKaInfo.isChecked = false;
			}
		}
		for (ViceNumberInfo info1 : viceNumbers) {
			info1.isChecked = false;
		}
	}

	private DialogGuide guideDialog;
	private DialogGuide secondaryGuideDialog;
	/**
	 * One of these three values is stored in loginStatus by updateViewStatus.
	 */
	public final static String VIEW_STATUS_NOT_LOGIN = "view_status_not_login";
	public static final String VIEW_STATUS_LOGIN_BUT_NO_FUHAO = "view_status_login_but_no_fuhao";
	public static final String VIEW_STATUS_LOGIN_AND_HAS_FUHAO = "view_status_login_and_has_fuhao";
	private String loginStatus;

	public void dismissGuideDialog() {
		// Dismisses only when the guide exists and is showing.
		if (guideDialog != null && guideDialog.isShow()) {
			guideDialog.dismiss();
		}
	}

	private ViceNumberInfo loadSelectedViceNumber() {
		// Exact match on Number; a match clears the stored setting so the selection is used once,
		// otherwise returns null.
		String showViceNumber = SettingUtil.getShowViceNumber(activity);
		if (!StringUtils.isEmpty(showViceNumber) && viceNumbers != null && viceNumbers.size() > 0) {
			for (ViceNumberInfo info : viceNumbers) {
				if (info.Number.equals(showViceNumber)) {
					SettingUtil.saveShowViceNumber(activity, null);
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * 判断是否已经登录
	 */
	private boolean isMainNumberSet() {
		// Uses the utils.SettingUtil class by full name, not the imported util.SettingUtil; a user
		// counts as logged in exactly when the stored main number is non-empty.
		return !StringUtils.isEmpty(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity));
	}

	/**
	 * 未登录或没有副号时显示的header view
	 */
	private void showLoginHeader() {
		// A new header is inflated on every call but installed only when the adapter has none, so
		// repeated calls keep the first header.
		loginHeaderView = LayoutInflater.from(activity).inflate(R.layout.hdh_header_view_fuhao_login, userRecycler,false);
		if (adapter.getHeaderView() == null) adapter.setHeaderView(loginHeaderView);
	}

	/**
	 * 添加adapter到RecyclerView
	 *
	 */
	private void attachAdapter() {
		userRecycler.setAdapter(adapter);
	}

	/**
	 * 已登录且有副号时移除header view
	 */
	private void hideLoginHeader() {
		// Clears the header only when one is set.
		if (adapter.getHeaderView() != null) adapter.setHeaderView(null);
	}

	private void setupFooterAndAdverts() {
		// The footer and its banner are built once, the first time the adapter has no footer; the
		// AdvertTask below starts on every call.
		if (adapter.getFooterView() == null) {
			adverts = advertManager.getAdverts();
			footerView = LayoutInflater.from(activity).inflate(R.layout.hdh_footer_view_fuhao, userRecycler,false);
			bottomBanner = (ConvenientBanner) footerView.findViewById(R.id.convenient_banner_bottom);
			setupBanner(bottomBanner);
			adapter.setFooterView(footerView);
		}
		new AdvertTask(activity, "from_tab_fuhao").execute();
	}

	public static boolean isListAtEnd(RecyclerView recyclerView) {
		// Returns false for a null RecyclerView. The layout manager is cast to
		// LinearLayoutManager, so another type would throw ClassCastException.
		boolean atEnd = false;
		if (recyclerView != null) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			int state = recyclerView.getScrollState();
			// Example: 5 items at positions 0 to 4, last visible position 4, scroll idle, so the
			// result is true; while the list is still moving it is false.
			atEnd = visibleItemCount > 0 && lastVisibleItem == (totalItemCount - 1) && state == RecyclerView.SCROLL_STATE_IDLE;
		}
		return atEnd;
	}

	public boolean isBannerVisible(final ConvenientBanner banner) {
		Rect rect = new Rect();
		// getLocalVisibleRect returns true when any part of the banner is on screen.
		boolean isConvenientBannerShowing = banner.getLocalVisibleRect(rect);
		LogUtil2.debug(LOG_TAG, "isConvenientBannerShowing = " + isConvenientBannerShowing);
		return isListAtEnd(userRecycler) && isConvenientBannerShowing;
	}

	private void setupBanner(final ConvenientBanner banner) {
		if (banner != null) {
			// adverts must not be null here; with an empty list the banner is hidden instead of
			// paged.
			if (adverts.size() > 0) {
				banner.setVisibility(View.VISIBLE);
				banner.setPages(
						new CBViewHolderCreator() {
							@Override
							public Object createHolder() {
								return new NetworkImageHolderView();
							}
						}, adverts).setOnItemClickListener(bannerItemClickListener)
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageSelected(int position) {//页面切换监听
								try {
									// An impression is reported only when the list sits at its end
									// with the banner on screen, "advert_refresh" was marked
									// within the last hour, and this position has not been
									// reported yet. Example: selecting page 2 reports once and
									// marks "advert_need_report2".
									if (isBannerVisible(banner)) {
										if (Once.beenDone(TimeUnit.HOURS, 1L, "advert_refresh") &&
												!Once.beenDone("advert_need_report" + position)) {
											advertManager.reportAd(adverts.get(position), 1);
											Once.markDone("advert_need_report" + position);
										}
									}
								} catch (Exception e) {
									LogUtil2.error(LOG_TAG, e.getMessage());
									e.printStackTrace();
								}
							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
				// Turning starts through startBanner, which works on bottomBanner, the field every
				// shown caller passes in here.
				banner.setCanLoop(true);
				startBanner();
			} else {
				banner.setVisibility(View.GONE);
			}

		}
	}

	private OnItemClickListener bannerItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(int position) {
			try {
				LogUtil2.debug(LOG_TAG, "点击了第" + position + "个广告页面");
				BuriedPoint.getInstance().onEventForAnalyze(context, "1335435");
				// The position indexes the current adverts list; an out-of-range index throws, and
				// the catch logs it.
				AdInfo adInfo = adverts.get(position);
				advertManager.onAdClick(adInfo);
			} catch (Exception e) {
				LogUtil2.error(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};

	public void handleSmsNum(@NonNull TagEvent event) {
		// arg1 carries the FuKa number whose count is wanted.
		RespSmsNum smsNumInfo = (RespSmsNum)event.getObject();
		final String subPhone = (String) event.getArg1();
		String subPhoneSmsNum = "0";
		// Keeps the count of the last matching entry and falls back to "0" when none match.
		// Example: entries A with "3" and B with "0", asking for A, gives "3" and the fetch
		// question.
		for (RespSmsNum.Smsnumlist smsList : smsNumInfo.getSmsnumlist()) {
			subPhoneSmsNum = smsList.getSubphone().equals(subPhone) ? smsList.getSmsnum() : subPhoneSmsNum ;
		}
		final String finalSmsNumText = subPhoneSmsNum;
		// Compared as a string, so only exactly "0" counts as empty.
		if ("0".equals(finalSmsNumText)) {
			dialogFactory.getDialog(activity, "", activity.getString(R.string.no_sms_need_fetch), "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if (dialogFactory != null) {
									dialogFactory.dismissDialog();
								}
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					}).setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(android.content.DialogInterface dialog) {
							try {
								if (guideDialog != null) {
									guideDialog.dismiss();
								}
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
		} else {
			// "Yes" closes the question, runs FetchSmsThread on the executor and shows a
			// "fetching" notice; "No" closes it with a cancel toast. Dismissing either dialog also
			// dismisses guideDialog.
			dialogFactory.getDialog(activity, "", activity.getString(R.string.sms_fetch_dialog_message,finalSmsNumText), "是", "否", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialogFactory.dismissDialog();
						executor.execute(new FetchSmsThread(subPhone));
						dialogFactory.getDialog(activity, "", activity.getString(R.string.sms_is_fetching), "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (dialogFactory != null) {
										dialogFactory.dismissDialog();
									}
								} catch (Exception e) {
									LogUtil2.error(LOG_TAG, e.getMessage());
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialogFactory.dismissDialog();
						ToastUtil.showToastAtBottom(activity,activity.getString(R.string.sms_fetch_cancel_message));
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			}).setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(android.content.DialogInterface dialog) {
					try {
						if (guideDialog != null) {
							guideDialog.dismiss();
						}
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void handleNotAnswerPhoneChange(TagEvent event) {
		// The object is the vice number and arg1 is the new switch value. The first character of
		// state is rewritten and the rest kept: turning on changes 3 to 4 and any other value to
		// 2, turning off changes 4 to 3 and any other value to 0. Example: "3ab" turned on becomes
		// "4ab".
		String fuHaoNumber = (String) event.getObject();
		boolean isShow = (Boolean) event.getArg1();
		for (ViceNumberInfo info : viceNumbers) {
			if (fuHaoNumber.equals(info.Number)) {
				// substring(0, 1) throws on an empty state; the exception reaches the catch in
				// handleEvent.
				String business = info.state.substring(0, 1);
				if (isShow) {
					String newBusiness;
					if ("3".equals(business)) {
						newBusiness = "4";
					} else {
						newBusiness = "2";
					}
					String finalBusiness = newBusiness + info.state.substring(1);
					info.state = finalBusiness;
				} else {
					String newBusiness;
					if ("4".equals(business)) {
						newBusiness = "3";
					} else {
						newBusiness = "0";
					}
					String finalBusiness = newBusiness + info.state.substring(1);
					info.state = finalBusiness;
				}
			}
		}
		adapter.updateData(viceNumbers, fuKaInfos);
	}

	private void handleNotReceiveSmsChange(TagEvent event) {
		// Same leading character as handleNotAnswerPhoneChange: turning on changes 2 to 4 and any
		// other value to 3, turning off changes 4 to 2 and any other value to 0. Example: "2ab"
		// turned on becomes "4ab", "4ab" turned off becomes "2ab".
		String fuHaoNumber = (String) event.getObject();
		boolean isShow = (Boolean) event.getArg1();
		for (ViceNumberInfo info : viceNumbers) {
			if (fuHaoNumber.equals(info.Number)) {
				String business = info.state.substring(0, 1);
				if (isShow) {
					String newBusiness;
					if ("2".equals(business)) {
						newBusiness = "4";
					} else {
						newBusiness = "3";
					}
					String finalBusiness = newBusiness + info.state.substring(1);
					info.state = finalBusiness;
				} else {
					String newBusiness;
					if ("4".equals(business)) {
						newBusiness = "2";
					} else {
						newBusiness = "0";
					}
					String finalBusiness = newBusiness + info.state.substring(1);
					info.state = finalBusiness;
				}

			}
		}
		adapter.updateData(viceNumbers, fuKaInfos);
	}

	private void handlePowerChange(TagEvent event) {
		// Writes the same leading character of state that the two handlers above use: "0" when
		// arg1 is true, "1" when false, per the comment below, and stores the on/off value through
		// ViceNumberDao.
		String fuHaoNumber = (String) event.getObject();
		boolean isShow = (Boolean) event.getArg1();
		for (ViceNumberInfo info : viceNumbers) {
			if (fuHaoNumber.equals(info.Number)) {
				if (isShow) {
					//0开  1关
					info.state = "0" + info.state.substring(1);
				} else {
					info.state = "1" + info.state.substring(1);
				}
				ViceNumberDao.updateViceStatus(activity, info.Number, isShow);
			}
		}
		adapter.updateData(viceNumbers, fuKaInfos);
	}
	private void handleSingleFuHaoInfo(TagEvent event) {
		//更新单个副号信息
		RespSubInfoNew.SubPhoneinfo subPhoneInfo = (RespSubInfoNew.SubPhoneinfo) event.getObject();
		String subPhone = (String) event.getArg1();
		for (ViceNumberInfo info : viceNumbers) {
			if (subPhone.equals(info.Number)) {
				info.isChecked = true;
				info.bussinessStatus = UpdateViceInfo.parseBusinessStatus(subPhoneInfo.getBusiness());
				info.smrzFlag = subPhoneInfo.getSmrzflag();
				info.state = subPhoneInfo.getState();
				// A timing flag is "1" when its on-time string is non-empty and "0" otherwise.
				info.timing1 = StringUtils.isEmpty(subPhoneInfo.getOntime()) ? "0" : "1";
				info.timing2 = StringUtils.isEmpty(subPhoneInfo.getOntime2()) ? "0" : "1";
				ViceNumberDao.updateSmrzFlag(activity, info.Number, info.smrzFlag);
				ViceNumberDao.updateBussinessStatus(activity, info.Number, info.bussinessStatus);
				// The stored on/off value is true unless the new state starts with "1", matching
				// handlePowerChange's "1" for off.
				ViceNumberDao.updateViceStatus(activity, info.Number, !"1".equals(subPhoneInfo.getState().substring(0,1)));
			} else {
				info.isChecked = false;
			}
		}
		for (DBTableFuKaInfo info : fuKaInfos) {
			info.isChecked = false;
		}
		adapter.updateData(viceNumbers, fuKaInfos);
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			// Clears the impression tags for banner positions 0 to 99, so each banner page can be
			// reported again after the fragment resumes.
			for (int i=0;i<=99;i++) {
				Once.clearDone("advert_need_report" + i);
			}
			startBanner();
			onResumeRefresh();
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public void startBanner() {
		startBannerTurning(bottomBanner);
	}

	private void startBannerTurning(ConvenientBanner banner) {
		// Starts only when the banner exists and is not already turning, so repeated resumes do
		// not restart the timer.
		if (banner != null && !banner.isTurning()) {
			banner.startTurning(BANNER_TURN_DELAY_MS);
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			pauseBanner();
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public void pauseBanner() {
		stopBannerTurning(bottomBanner);
	}

	private void stopBannerTurning(ConvenientBanner banner) {
		// Stops only a banner that is turning; before the footer exists bottomBanner is null and
		// nothing happens.
		if (banner != null && banner.isTurning()) {
			banner.stopTurning();
		}
	}

	@OnClick(R.id.title_left_txt)
	public void onTitleLeftTxtClicked() {
		try {
			BuriedPoint.getInstance().onEventForAnalyze(context, "1400403");
			Intent intent = new Intent();
			intent.setClass(getActivity(), MarketingActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	@OnClick(R.id.title_right_apply_vice)
	public void onTitleRightApplyViceClicked() {
		try {
			BuriedPoint.getInstance().onEventForAnalyze(activity,"1400504");
			// One of three analytics events is sent depending on whether a main number is set and
			// whether any vice number exists.
			if (TextUtils.isEmpty(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity))) {
				BuriedPoint.getInstance().onEventForAnalyze(activity,"1400501");
			} else {
				if (viceNumbers.size() > 0) {
					BuriedPoint.getInstance().onEventForAnalyze(activity,"1400503");
				} else {
					BuriedPoint.getInstance().onEventForAnalyze(activity,"1400502");
				}
			}
			// With 3 or more stored vice numbers the apply flow is blocked and a toast shown
			// instead.
			if (viceNumbers != null && viceNumbers.size() >= 3) {
				ToastUtil.showToastAtBottom(activity,"副号最多只可以申请3个喔");
			} else {
				startApplyFlow();
			}
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private void startApplyFlow() {
		//点击申请副号
		BuriedPoint.getInstance().onEventForAnalyze(activity,"1200408");
		//1.判断是否登录过
		if (TextUtils.isEmpty(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity))) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			checkApplyConditions();
		}
	}

	private void checkApplyConditions() {
		//查询已绑定的副号数量
		int totalBoundViceNumber = ViceNumberDao.countViceNumbers(activity);
		if (totalBoundViceNumber >= 3 && isAdded()) {
			pendingDialog = new DialogFactory();
			pendingDialog.getSingerButtonDialog(activity, "提示", activity.getResources().getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (pendingDialog != null) {
							pendingDialog.dismissDialog();
						}
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			});
		} else if (!NetUtil.checkNetStatus(activity) && isAdded()) {
			pendingDialog = new DialogFactory();
			pendingDialog.getTwoButtonDialog(activity, getResources().getString(R.string.net_title), getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
								NetUtil.goToNetSetting(activity);
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
		} else if (StringUtils.isEmpty(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(activity))) {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			startActivity(intent);
		} else {
			navigateToApplyFuHao(totalBoundViceNumber);
		}
	}

	private void navigateToApplyFuHao(int totalBoundViceNumber) {
		// A different analytics event is sent for the first application (count below 1) than for
		// later ones.
		if (totalBoundViceNumber < 1) {
			BuriedPoint.getInstance().onEventForAnalyze(activity,"1220462");
		} else {
			BuriedPoint.getInstance().onEventForAnalyze(activity,"1220408");
		}
		startActivity(new Intent(activity, ApplyFuHaoActivity.class));
	}

	/**
	 * 初始化副号信息
	 */
	public void fetchFuHaoInfo() {
		// State 0 means handler case 1 shows no success toast. Offline shows the network dialog;
		// otherwise the timeout timer is armed and UpdateViceInfo and FuKaTask start, with
		// UpdateViceInfo reporting to handler.
		fuHaoUpdateState = 0;
		if (!NetUtil.checkNetStatus(activity) && isAdded()) {
			pendingDialog = new DialogFactory();
			pendingDialog.getTwoButtonDialog(activity, getResources().getString(R.string.net_title), getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
								NetUtil.goToNetSetting(activity);
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
			simSwitchSucceeded = false;
		} else {
			timeoutFired = false;
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if (!timeoutFired) {
							handler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			}, TIMEOUT_MS);
			UpdateViceInfo businessStatusManager = UpdateViceInfo.getInstance(activity, handler);
			// UpdateViceInfo runs only while its static isFinish flag is true; FuKaTask starts
			// either way.
			if (UpdateViceInfo.isFinish) {
				businessStatusManager.execute();
			}
			new FuKaTask(activity).execute();
		}
	}

	/**
	 * Made when the fragment object is constructed, so it uses that thread's looper. Every message
	 * first dismisses guideDialog; each case cancels the timeout timer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (guideDialog != null) {
					guideDialog.dismiss();
				}
				switch (msg.what) {
					case 0:
						//失败
						cancelTimeoutTimer();
						// Failure (what 0) shows the SIM-switch dialog when simSwitchSucceeded is
						// set, otherwise a failure toast.
						if (simSwitchSucceeded) {
							pendingDialog = new DialogFactory();
							pendingDialog.getTwoButtonDialog(activity, "提示", "切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡", "马上设置", "不用了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pendingDialog.dismissDialog();
									NetUtil.goToNetSetting(activity);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pendingDialog.dismissDialog();
								}
							});
						} else {
							ToastUtil.showToastAtBottom(activity,"更新副号信息失败");
						}
						simSwitchSucceeded = false;
						break;
					case 8:
						cancelTimeoutTimer();
						LoginUtil.needLoginAgain(activity);
						break;
					case 1:
						//成功
						cancelTimeoutTimer();
						fuHaoStateHelper = new FuHaoDao(activity);
						// Success (what 1) reloads the list first. With simSwitchSucceeded set it
						// then shows the SIM dialog and deletes every stored vice number and every
						// FuKa row through the content resolver.
						refreshFuHaoList();
						if (simSwitchSucceeded) {
							pendingDialog = new DialogFactory();
							pendingDialog.getTwoButtonDialog(activity, "提示", "切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡", "马上设置", "不用了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pendingDialog.dismissDialog();
									NetUtil.goToNetSetting(activity);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pendingDialog.dismissDialog();
								}
							});
							ViceNumberDao.deleteAllViceNumbers(activity);
							activity.getContentResolver().
									delete(DBTableFuKaInfo.FuKaInfoColumns.CONTENT_URI, null, null);
						} else {
							if (skipNextUpdateToast) {
								skipNextUpdateToast = false;
							} else if (1 == fuHaoUpdateState) {
								ToastUtil.showToastAtBottom(activity,"副号更新成功!");
							}
						}
						simSwitchSucceeded = false;
						break;
					case 2:
						cancelTimeoutTimer();
						pendingDialog = new DialogFactory();
						pendingDialog.getSingerButtonDialog(activity, "提示", "网络连接失败，请检查网络连接后重试.", "我知道了", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (pendingDialog != null) {
									pendingDialog.dismissDialog();
								}
							}
						});
						break;
					case 4:
						//更新新号后本地数据库
						cancelTimeoutTimer();
						// Shows the "no vice numbers" toast when storage holds none and the
						// fragment is still added.
						if (ViceNumberDao.getViceNumbersByStatus(activity, -2, true).size() == 0
								&& MainUserFragment.this.isAdded()) {
							ToastUtil.showToastAtBottom(activity,getResources().getString(R.string.str_novice));
						}
						// Loops over the in-memory list from before this message: entries with
						// bussinessStatus "2" are marked failed, invalid ones are deleted, then
						// the list is reloaded.
						for (ViceNumberInfo newFuHao : viceNumbers) {
							if ("2".equals(newFuHao.bussinessStatus)) {
								ViceNumberDao.markViceNumberFailed(activity, newFuHao.Number);
							}
						}
						ViceNumberDao.deleteInvalidViceNumbers(activity);
						refreshFuHaoList();
						break;
					case 7:
						cancelTimeoutTimer();
						pendingDialog = new DialogFactory();
						pendingDialog.getTwoButtonDialog(activity, "请先验证手机号码", "请先验证您的手机号码，才能获取您的副号信息", "去验证", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pendingDialog.dismissDialog();
								Intent toValidationCodeListActivity = new Intent();
								toValidationCodeListActivity.setClass(activity, LoginActivity.class);
								startActivity(toValidationCodeListActivity);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pendingDialog.dismissDialog();
							}
						});
						break;
					case 3:
						cancelTimeoutTimer();
						ToastUtil.showToastAtBottom(activity,"您的副号信息已经是最新的了.");
						break;
					case 6:
						// Set first so that no timer task still pending posts another timeout;
						// "try again" runs fetchFuHaoInfoWithToast, which arms a new timer.
						timeoutFired = true;
						cancelTimeoutTimer();
						dialogFactory.getSingerButtonDialog(activity, "提示", "更新副号信息超时!", "再试一次", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogFactory.dismissDialog();
								fetchFuHaoInfoWithToast();
							}
						});
						break;
				}
			} catch (Exception e) {
				LogUtil2.error(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};

	/**
	 * 点击更新副号信息后，点击确定Toast的提示信息
	 */
	public void fetchFuHaoInfoWithToast() {
		// State 1 makes handler case 1 show the success toast. fuHaoUpdateState is static, so the
		// most recent fetch call decides whether that toast appears.
		fuHaoUpdateState = 1;
		if (!NetUtil.checkNetStatus(activity) && isAdded()) {
			pendingDialog = new DialogFactory();
			pendingDialog.getTwoButtonDialog(activity, getResources().getString(R.string.net_title), getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
								NetUtil.goToNetSetting(activity);
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pendingDialog.dismissDialog();
							} catch (Exception e) {
								LogUtil2.error(LOG_TAG, e.getMessage());
								e.printStackTrace();
							}
						}
					});
			simSwitchSucceeded = false;
		} else {
			timeoutFired = false;
			// Unlike fetchFuHaoInfo, an open guide dialog is closed before the fetch starts.
			if (guideDialog != null && guideDialog.isShow()) {
				guideDialog.dismiss();
			}
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if (!timeoutFired) {
							handler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						LogUtil2.error(LOG_TAG, e.getMessage());
						e.printStackTrace();
					}

				}
			}, TIMEOUT_MS);
			UpdateViceInfo businessStatusManager = UpdateViceInfo.getInstance(activity, handler);
			if (UpdateViceInfo.isFinish) {
				businessStatusManager.execute();
			}
			new FuKaTask(activity).execute();
		}
	}

	@OnClick(R.id.title_right_setting)
	public void onTitleRightSettingClicked() {
		try {
			BuriedPoint.getInstance().onEventForAnalyze(activity, "1400402");
			Intent intent = new Intent();
			intent.setClass(getActivity(), SettingActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	@OnClick(R.id.go_to_login)
	public void onViewClicked() {
		try {
			BuriedPoint.getInstance().onEventForAnalyze(activity, "1400601");
			startActivity(new Intent(activity, LoginActivity.class));
		} catch (Exception e) {
			LogUtil2.error(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 关闭定时器任务
	 */
	private void cancelTimeoutTimer() {
		if (timeoutTimer != null) {
			// A cancelled java.util.Timer discards its pending task and cannot schedule again,
			// which is why each fetch makes a new Timer.
			timeoutTimer.cancel();
		}
	}

	private void onReapplyFuHao(String fuhao) {
		// The number is removed from storage and the list reloaded before the apply flow starts,
		// so the apply screen's count no longer includes it.
		ViceNumberDao.removeViceNumber(activity, fuhao);
		refreshFuHaoList();
		startApplyFlow();
	}

	private BroadcastReceiver viceNumberReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// intent.getAction() cannot be null here, since a String switch on null throws
				// NullPointerException, which the catch logs.
				switch (intent.getAction()) {
					case "ACTION_HIDE_DIALOG":
						break;
					case "action_need_update_vice":
						// Background refresh: the fetch runs with no success toast and the pull
						// indicator is ended.
						onRefreshRequested(false);
						break;
					case "ACTION_UPDATE_VICE":
						LogUtil2.debug(LOG_TAG, "broadcastShowUpdate = " + "ACTION_UPDATE_VICE");
						refreshFuHaoList();
						break;
					case "ACTION_GET_VICE_INFO":
						//执行刷新，同步
						fuHaoUpdateState = 0;
						if (NetUtil.checkNetStatus(activity)) {
							timeoutFired = false;
							timeoutTimer = new Timer();
							timeoutTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									if (!timeoutFired) {
										handler.sendEmptyMessage(6);
									}
								}
							}, TIMEOUT_MS);
							UpdateViceInfo businessStatusManager = UpdateViceInfo.getInstance(activity, handler);
							if (UpdateViceInfo.isFinish) {
								businessStatusManager.execute();
							}
						}
						break;
					case "ACTION_UPDATE_SINGLE_VICE_INFO":
						//单个副号信息更新
						String onOffTimeNumber = intent.getExtras().getString("onOffTimeNumber");
						if (!StringUtils.isEmpty(onOffTimeNumber)) {
							fetchFuHaoInfo();
							viceNumbers = ViceNumberDao.getViceNumbersByStatus(activity, -2, true);
							if (null != viceNumbers) {
								for (int i = 0; i < viceNumbers.size(); i++) {
									ViceNumberInfo viceNumberInfo = viceNumbers.get(i);
									if (viceNumberInfo.Number.equals(onOffTimeNumber) || viceNumberInfo.Number.endsWith(onOffTimeNumber)) {
										adapter.querySubPhone(viceNumberInfo.Number);
									}
								}
							}
						}
						break;
					case "com.numberportable.market":
						updateTitleLeftPoint();
						break;
				}
			} catch (Exception e) {
				LogUtil2.error(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};
	private BroadcastReceiver updateStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The isUpdate extra defaults to false, so a broadcast without it changes nothing.
				if ("android.intent.action.UPDATE_FUHAO_STATE".equals(intent.getAction())) {
					LogUtil2.debug("updateStatusReceiver", " 执行刷新，同步");
					Boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						refreshFuHaoList();
					}
				}
			} catch (Exception e) {
				LogUtil2.error(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};

	/**
	 * Passed to executor.execute, so run() executes on a pool thread rather than as a thread of
	 * its own.
	 */
	private class FetchSmsThread extends Thread {
		private String subPhone = "";

		public FetchSmsThread(String subPhone) {
			this.subPhone = subPhone;
		}

		@Override
		public void run() {
			try {
				super.run();
				String authCode = SettingUtil.getAuthCode(activity);
				// Calls GlobalDHTSDK.smsFetch with the stored auth code and this FuKa number; the
				// response lands in the shared smsFetchResponse field.
				smsFetchResponse = GlobalDHTSDK.smsFetch(authCode, subPhone);
				LogUtil.debug(LOG_TAG, "smsFetch-----" + "subphone" + subPhone);
				LogUtil.debug(LOG_TAG, smsFetchResponse.toString());
				if (smsFetchResponse != null) {
					// Result id "0000" posts the success event with the number; any other id posts
					// the failure event with the server message, which handleEvent shows as a
					// toast.
					switch (smsFetchResponse.getResult().getId()) {
						case "0000":
							RxBus.getDefault().post(new TagEvent("fetch_sms_success_event", subPhone));
							break;
						default:
							RxBus.getDefault().post(new TagEvent("fetch_sms_failure_event", smsFetchResponse.getResult().getMsg()));
							break;
					}
				}
			} catch (Exception e) {
				LogUtil2.error(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}

		}
	}
}
