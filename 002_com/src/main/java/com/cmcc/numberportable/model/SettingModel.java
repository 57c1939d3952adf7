/*
 * Drives a settings screen and reports every visible change through a SettingInterface callback.
 * onResume caches the vice-number count, reloads the main number and pushes login, new-event,
 * version and cancel-binding state to the screen. A vice-number refresh runs through
 * UpdateViceInfo, which reports result codes to mResultHandler; a 60-second Timer posts code 6 if
 * no result comes first. A SIM switch goes through DialogNumberManager into mSimHandler, which
 * clears stored number data and then refreshes. isChangeSIM carries the switch flag from
 * mSimHandler to the result dialogs.
 */
package com.cmcc.numberportable.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.MultiMsgUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SettingModel {
	private Context mContext;

	/**
	 * Stays -1 until onResume runs; loadNumberInfo tests it with <= 0, so -1 counts as having no
	 * vice numbers.
	 */
	private int mViceCount = -1;

	/**
	 * Broadcast after a successful refresh, after a SIM switch and after logout.
	 */
	public static final String ACTION_UPDATE_VICE = "ACTION_UPDATE_VICE"; // 副号状态更新

	private DialogFactory mSingleBtnDialog; // 通用对话按钮

	private DialogGuide mUpdateViceLoading; // 定义加载提示对话框

	private FuHaoDBContentResolver mFuHaoResolver; // 数据库操作

	private String mMainNumber; // 主号码

	private SettingInterface mSettingInterface;

	/**
	 * Set by mSimHandler so that mResultHandler shows the SIM-switch prompt instead of its normal
	 * result; it is reset after code 1, after code 0 and when no network is found.
	 */
	private boolean isChangeSIM = false;
	/**
	 * True while updateViceNumber last found no network; the timeout task posts nothing while it
	 * is true.
	 */
	private boolean isNetWork = false;

	private TelephonyManager mTelephoneMgr;

	private WindowManager mWindowManager;
	
	/**
	 * Replaced by each online call to updateViceNumber and cancelled by every message that
	 * mResultHandler handles.
	 */
	private Timer mTimer;

	public SettingModel(Context context, SettingInterface settingInterface) {
		mContext = context;

		mSettingInterface = settingInterface;

		mFuHaoResolver = new FuHaoDBContentResolver(mContext);

		mTelephoneMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		mSingleBtnDialog = new DialogFactory();
		mUpdateViceLoading = new DialogGuide(mContext);
	}

	/*
	 * 界面结果接口
	 */
	public interface SettingInterface {
		// 登录显示
		public void showLoginIn(String number);

		// 登出显示
		public void showLoginOut();

		// 更新新事件
		public void showNewEvent(boolean isNew);

		// 更新新版本
		public void showNewVersion();

		// 解除绑定 和 设置主副号是否可用
		public void showCancelAndUsingMain();

		// 重设拦截按钮状态
		public void setInterceptState(boolean b);

		// 重设SIM卡号
		public void setSIMNumber();

		// 登出操作完成
		public void onEventFinish();
	}

	/**
	 * 回到主界面 更新主号副号
	 */
	public void onResume() {
		// The -2 argument is passed as is; the list size is cached before loadNumberInfo because
		// that method reads mViceCount.
		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider
				.getViceNumbers(mContext, -2);
		mViceCount = viceNumberList.size();
		mMainNumber = SettingUtil.getMainNumber(mContext);
		loadNumberInfo(mMainNumber);

		boolean isInterceptState = GuideProvider.getIfInterceptSms(mContext);
		mSettingInterface.setInterceptState(isInterceptState);
	}

	/*
	 * 更新handler消息 主线程更新
	 */
	private Handler mResultHandler = new Handler() {

		// Handles result codes from UpdateViceInfo and code 6 from the timeout task; unlisted
		// codes only get the common steps. Every message first stops the timer, hides the loading
		// dialog and re-reads the main number, so the screen reflects whatever the refresh stored.
		public void handleMessage(Message msg) {
			// 取消定时器
			if(mTimer != null){
				// Cancelling here keeps the 60-second task from posting a timeout after a real
				// result has arrived.
				mTimer.cancel();
			}
			
			// 隐藏加载提示窗口
			if (mUpdateViceLoading != null) {
				mUpdateViceLoading.dismiss();
			}

			mMainNumber = SettingUtil.getMainNumber(mContext);
			loadNumberInfo(mMainNumber);

			int resCode = msg.what;

			switch (resCode) {
			case 1:
				// 更新成功
				mContext.sendBroadcast(new Intent(ACTION_UPDATE_VICE));

				// After a SIM switch, success asks the user to make the new card the default
				// instead of showing the multi-message dialog.
				if (isChangeSIM) {
					mSingleBtnDialog.getTwoButtonDialog(
							mContext,
							"提示",
							"切换sim卡成功。请在手机设置中将当前sim卡设"
									+ "置为默认sim卡",
							"马上设置",
							"不用了",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									mSingleBtnDialog.dismissDialog();
									// 跳到设置页面
									NetUtil.goToNetSetting(mContext);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									mSingleBtnDialog.dismissDialog();
								}

							});
				} else {
					MultiMsgUtil.showMultiMessageDialog(mContext);
				}

				// Cleared so that a later plain refresh shows the normal result.
				isChangeSIM = false;
				break;
			case 2:
				// 网络连接失败
				mSingleBtnDialog.getOneButtonDialog(mContext, "提示",
						"网络连接失败，请检查网络连接后重试.", "我知道了",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mSingleBtnDialog != null) {
									mSingleBtnDialog.dismissDialog();
								}
							}
						});
				break;
			case 3:
				// 已经是最新
				ToastUtil.showToastAtBottom(mContext, "您的副号信息已经是最新的了.");
				break;
			case 4:
				// 当前无副号或者和号
				mSingleBtnDialog.getOneButtonDialog(mContext, "提示",
						"您没有开通和多号，请申请副号后再试.", "我知道了",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mSingleBtnDialog.dismissDialog();
							}

						});
				
				// Stored vice numbers are deleted as soon as this code arrives, not when the
				// dialog is dismissed.
				ViceNumberProvider.deleteAll(mContext);
				break;
			case 6:
				// 副号更新超时
				mSingleBtnDialog.getOneButtonDialog(mContext, "提示",
						"更新副号信息超时!", "再试一次", new OnClickListener() {

							@Override
							public void onClick(View v) {
								mSingleBtnDialog.dismissDialog();
								// The retry goes through the full path again, including the
								// network check and a new 60-second timer.
								updateViceNumber();
							}
						});
				break;
			case 7:
				// 提示身份验证
				mSingleBtnDialog.getTwoButtonDialog(mContext, "请先验证手机号码",
						"请先验证您的手机号码，才能获取您的副号信息", "去验证", "取消",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mSingleBtnDialog.dismissDialog();

								Intent intent = new Intent(mContext,
										LoginActivity.class);

								mContext.startActivity(intent);

							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								mSingleBtnDialog.dismissDialog();
							}
						});
				break;
			case 0:
				// 更新失败
				if (isChangeSIM) {
					mSingleBtnDialog.getTwoButtonDialog(
							mContext,
							"提示",
							"切换sim卡成功。请在手机设置中将当前sim卡设置为默认sim卡",
							"马上设置", "不用了", new OnClickListener() {
								@Override
								public void onClick(View v) {
									mSingleBtnDialog.dismissDialog();
									// 跳到设置页面
									NetUtil.goToNetSetting(mContext);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									mSingleBtnDialog.dismissDialog();
								}

							});
				} else {
					ToastUtil.showToastAtBottom(mContext, "更新副号信息失败!");
				}
				isChangeSIM = false;
				break;
			default:
				break;
			}
		}
	};

	private Handler mSimHandler = new Handler() {
		public void handleMessage(Message msg) {
			String imsi = (String) msg.obj;
			// Only arg1 == 1 is acted on; msg.obj is read as the IMSI string and saved before
			// anything else.
			if (msg.arg1 == 1) {
				SIMSUtil.saveIMSI(mContext, imsi);
				
				mSettingInterface.setSIMNumber();
				// Runs after the IMSI is saved, so the vice data, main number and auth code of the
				// old card are wiped before the refresh.
				clearSIMData();

				mContext.sendBroadcast(new Intent(ACTION_UPDATE_VICE));

				// Must be set before updateViceNumber so that the result handler sees it;
				// updateViceNumber clears it again if there is no network.
				isChangeSIM = true;

				// An IMSI starting with 46003 skips the network refresh and only reloads the
				// main-number info.
				if (!imsi.startsWith("46003")) {
					// SIM卡不是电信，则更新副号
					updateViceNumber();
				} else {
					// SIM卡是电信，则更新主号信息
					mMainNumber = SettingUtil.getMainNumber(mContext);
					loadNumberInfo(mMainNumber);
				}

				updateNotification();
			}
		}
	};

	/**
	 * 退出登录
	 */
	public void cancalLoginState() {

		// The main number is saved here before clearSIMData blanks it; swapping the two calls
		// would save an empty value.
		com.cmcc.numberportable.util.SettingUtil.saveKeepedMainNumber(mContext,
				SettingUtil.getMainNumber(mContext));// 保存已登录过的主号码

		clearSIMData();// 清除sim卡数据

		// The default calling choice is reset to the fixed value "400".
		GuideProvider.saveChooseCallingIDForSave(mContext, "400");// 初始化默认呼叫号码400

		mContext.sendBroadcast(new Intent(ACTION_UPDATE_VICE));

		// 跳转至登录
		Intent tIntent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(tIntent);

		updateNotification(); // 通知开启时更新

		// Lets the screen finish once LoginActivity has been started.
		mSettingInterface.onEventFinish();
	}

	/**
	 * Shared by logout and SIM switch; the main number and auth code are overwritten with empty
	 * strings rather than removed.
	 */
	private void clearSIMData() {
		mFuHaoResolver.clearFuHao(); // 清除副号数据
		ViceNumberProvider.deleteAll(mContext); // 删除副号信息
		SettingUtil.saveMainNumber(mContext, ""); // 清除主号码
		com.cmcc.numberportable.util.SettingUtil.saveAuthCode(mContext, ""); // 授权码清除
	}

	/**
	 * 检测通知
	 */
	private void updateNotification() {
		// The "UPDATE_VICE" action is different from ACTION_UPDATE_VICE and is sent only when the
		// notification-window setting is on.
		if (SettingUtil.getNotiWindow(mContext)) {
			Intent intent = new Intent();
			intent.setAction("UPDATE_VICE");
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * 显示sim卡切换
	 */
	public void showChangeDialog() {
		// Switching is offered only on a dual-SIM device where both slot IMSIs are non-empty and
		// both pass isYiDong. If either IMSI fails that check, the only-one-card toast is shown; a
		// missing IMSI or a single-SIM device shows the swap-slots toast.
		if (DoubleSimSDK.isDualSIM(mContext)) {

			com.cmcc.numberportable.util.SettingUtil.saveDoubleSIM(mContext, true); // 设置设备双卡标示

			String simNumber1 = DoubleSimSDK.getIMSI(mContext, false);
			String simNumber2 = DoubleSimSDK.getIMSI(mContext, true);
			if (simNumber1 != null && !"".equals(simNumber1) && simNumber2 != null
					&& !"".equals(simNumber2)) {
					if (isYiDong(simNumber1) && isYiDong(simNumber2)) {
						DialogNumberManager mdial = new DialogNumberManager(
								mContext);
						// The picker reports the chosen card to mSimHandler, which applies the
						// switch.
						mdial.createDialogForSIM(mSimHandler, mTelephoneMgr, true);
					} else {
							Toast.makeText(mContext,
									"您的手机只有一张移动卡!", Toast.LENGTH_SHORT).show();
					}
			}else{
				Toast.makeText(mContext,
						"未识别到其他SIM卡,若双卡手机拨号遇到问题，试试将SIM卡互换卡槽!",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(mContext,
					"未识别到其他SIM卡,若双卡手机拨号遇到问题，试试将SIM卡互换卡槽!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Matches by prefix; for example "46002…" returns true, "46003…" returns false, and null
	 * returns false.
	 */
	private boolean isYiDong(String imsi) {
		if (imsi != null &&  (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
				.startsWith("46007"))) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 加载主副信息 呼叫设置等 自动更新
	 * 
	 * @param number
	 */
	private void loadNumberInfo(String number) {
		// A null or empty number shows the logged-out state.
		if (number != null && !number.equals("")) {
			mSettingInterface.showLoginIn(number);
		} else {
			mSettingInterface.showLoginOut();
		}

		mSettingInterface.showNewVersion();

		// 检测是否有消息
		setNewEvent();

		// 显示取消绑定
		ArrayList<ViceNumberInfo> viceNumberList_cancel = ViceNumberProvider.getViceNumbers(mContext, 0);
		
		// Only when the provider list for 0 is empty and the cached count is at most 0 are both
		// main-number states forced to true; for example an empty list with mViceCount still at -1
		// takes this branch. Otherwise the cancel-binding option is shown.
		if (viceNumberList_cancel.size() <= 0 && mViceCount <= 0) {
			GuideProvider.saveMainNumberState(mContext, true);
			GuideProvider.saveMainSmsState(mContext, true);
		} else {
			mSettingInterface.showCancelAndUsingMain();
		}
	}

	/**
	 * 查询信息
	 */
	private void updateViceNumber() {
		// Offline: isNetWork becomes true, so a timer task still pending from an earlier call
		// posts no timeout.
		if (!NetUtil.checkNetStatus(mContext)) {
			isNetWork = true;
			mSingleBtnDialog.getTwoButtonDialog(mContext,
					mContext.getResources().getString(R.string.net_title),
					mContext.getResources().getString(R.string.net_content),
					mContext.getResources().getString(R.string.net_set),
					mContext.getResources().getString(R.string.net_cancel),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSingleBtnDialog.dismissDialog();
							NetUtil.goToNetSetting(mContext);
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							mSingleBtnDialog.dismissDialog();
						}

					});
			
			isChangeSIM = false; //没有网络连接，所以必须要重置这个tag
		} else {
			isNetWork = false;
			
			// 显示加载对话框
			mUpdateViceLoading
					.showFreeLoading(mWindowManager, "正在更新副号信息...");
			
			// 启动一个超时的任务
			int outTime = 60 * 1000;
			// A new Timer is made on each call; after 60 * 1000 = 60000 ms the task posts code 6
			// unless isNetWork was set in the meantime.
			mTimer = new Timer();

			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!isNetWork) {
						mResultHandler.sendEmptyMessage(6);
					}
				}
			}, outTime);
			
			//启动Update对象并且按流程执行
			UpdateViceInfo updateViceInfo = UpdateViceInfo.getInstance(
					mContext, mResultHandler);

			// 上一次更新结束后才执行
			if (UpdateViceInfo.isFinish) {
				// While a previous run is unfinished, no new run starts, but the loading dialog
				// and timeout are still set up. They stay until a result or the timeout reaches
				// mResultHandler.
				updateViceInfo.execute();
			}
		}
	}

	/**
	 * 未读写新事件
	 */
	private void setNewEvent() {
		// Counts unread rows by querying count(*) with isread = "NO".
		Cursor query = mContext.getContentResolver().query(
				DBTableUmengMsg.MessageColums.UMENG_MSG_URI, new String[] { "count(*)" },
				"isread=?", new String[] { "NO" }, null);

		// A null or empty cursor reports no new event; otherwise the first column of the first row
		// decides, and any count above 0 means new.
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			int count = query.getInt(0);

			if (count > 0) {
				mSettingInterface.showNewEvent(true);
			} else {
				mSettingInterface.showNewEvent(false);
			}

		} else {
			mSettingInterface.showNewEvent(false);
		}

		// Closed on every path once the count has been read.
		if (query != null) {
			query.close();
		}
	}

}
