package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;
import com.dorvonor.issac_globaldht_ndk.bean.ResPoolinfo;
import com.dorvonor.issac_globaldht_ndk.bean.ResPoolstatus;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;

/**
 * 免费体验（领取副号）的辅助方法：在后台线程里取号码池、号码状态、池策略、资费，申请和订购副号，
 * 结果经 Handler 交回界面。取号和申请的结果为 what=0 与 Bundle（code、content，取号另有
 * locationName、list），出错为 what=1；poolsub、资费、订购的结果为 what=0 与 msg.obj 中的响应。
 */
public class FreeExperienceUtil {

	/** 正在查询号码状态的线程，stopPoolStatus 后其结果不再送出 */
	private static volatile Thread poolStatusThread;
	/** 正在查询池策略的线程，stopPoolThread 后其结果不再送出 */
	private static volatile Thread poolStrategyThread;

	/** 回到首页（其上的界面一并关闭）并关闭当前界面 */
	public static void gotoMain(String from, Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already in the stack and finishes every screen above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", from);
		activity.startActivity(intent);
		activity.finish();
	}

	/** 无网络提示框：设置网络或取消；finish 为 true 时（界面还没有可显示的号码）关闭提示框后随即关闭界面 */
	public static void showNoNetWork(final Activity activity, final boolean finish) {
		final DialogFactory dialog = new DialogFactory();
		dialog.getDialog(activity, activity.getString(R.string.net_title), activity.getString(R.string.net_content),
				activity.getString(R.string.net_set), activity.getString(R.string.net_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						NetUtil.goToNetSetting(activity);
						if (finish) {
							activity.finish();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						if (finish) {
							activity.finish();
						}
					}
				});
	}

	/** 显示号码列表，同时隐藏无号码提示（show 为 false 时相反） */
	public static void showMiddleNumber(boolean show, ListView list, View noNumber) {
		list.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		noNumber.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
	}

	/** 倒计时的剩余时间，格式 分:秒 */
	public static String getTimeFromInt(long millis) {
		// The sub-second remainder is dropped and minutes are not capped. 125900 ms gives "02:05",
		// and 3600000 ms gives "60:00".
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static void stopPoolStatus() {
		// Clearing the field makes the running query fail its identity check, so its result is
		// dropped. The thread itself is not interrupted.
		poolStatusThread = null;
	}

	public static void stopPoolThread() {
		poolStrategyThread = null;
	}

	/** 跨城市取号 */
	public void startAcrossCityThread(Handler handler, String authCode, String locationId) {
		// Cross-city picks use the chosen locationId with the standard strategy.
		startPoolThread(handler, authCode, locationId, "standard");
	}

	/** 摇一摇取号（按定位城市），strategy 为 standard 或 personal */
	public void startYaoYiYaoThread(Handler handler, String authCode, String from, String strategy) {
		// Passes area code "0" rather than a city id.
		startPoolThread(handler, authCode, "0", strategy);
	}

	/** 按主号尾号挑选的个性号码 */
	public void startPersonalNumberThread(Handler handler, String authCode) {
		startPoolThread(handler, authCode, "0", "personal");
	}

	private void startPoolThread(final Handler handler, final String authCode, final String areaCode,
			final String strategy) {
		new Thread() {
			@Override
			public void run() {
				RespSubphonePool pool = GlobalDHTSDK.subphonePool(authCode, areaCode, strategy);
				if (pool == null || pool.getResult() == null) {
					// A missing response or result sends what=1 with no Bundle attached.
					handler.sendEmptyMessage(1);
					return;
				}
				Bundle bundle = result(pool.getResult());
				bundle.putString("locationName", pool.getLocationname() == null ? "" : pool.getLocationname());
				bundle.putStringArrayList("list", pool.getPoollist());
				send(handler, 0, bundle);
			}
		}.start();
	}

	/** 申请开通虚拟副号 */
	public static void startApplyViceThread(final Activity activity, final Handler handler, final String number) {
		new Thread() {
			@Override
			public void run() {
				RespResult result = GlobalDHTSDK.subphoneVirApply(SettingUtil.getAuthCode(activity), number);
				if (result == null) {
					handler.sendEmptyMessage(1);
				} else {
					send(handler, 0, result(result));
				}
			}
		}.start();
	}

	/** 号码池策略，Bundle 中带 code 与 poolstrategy */
	public static void startPoolStrategyThread(final Handler handler, final String authCode) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ResPoolinfo info = GlobalDHTSDK.poolInfo(authCode);
				// Checked after the blocking call returns. A newer start, or stopPoolThread,
				// replaces the field, so only the latest query delivers a message.
				if (poolStrategyThread != this) {
					return;
				}
				if (info == null || info.getResult() == null) {
					handler.sendEmptyMessage(1);
					return;
				}
				Bundle bundle = result(info.getResult());
				bundle.putString("poolstrategy", info.getPoolsTrategy());
				send(handler, 0, bundle);
			}
		};
		// Set before start so the worker's check sees itself. The volatile field makes the write
		// visible to the worker thread.
		poolStrategyThread = thread;
		thread.start();
	}

	/** 号码状态，numbers 以逗号分隔；Bundle 的 list 为 ArrayList<Poolstatus> */
	public void startPersonalstatusThread(final Handler handler, final String authCode, final String numbers) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ResPoolstatus status = GlobalDHTSDK.poolStatus(authCode, numbers);
				if (poolStatusThread != this) {
					return;
				}
				if (status == null || status.getResult() == null) {
					handler.sendEmptyMessage(1);
					return;
				}
				Bundle bundle = result(status.getResult());
				ArrayList<Poolstatus> list = status.getPoollist();
				// Null becomes an empty list so receivers can iterate without a null check.
				bundle.putSerializable("list", list == null ? new ArrayList<Poolstatus>() : list);
				send(handler, 0, bundle);
			}
		};
		poolStatusThread = thread;
		thread.start();
	}

	/** 按城市与主号尾号取号码池，结果 RespPoolSub 放在 msg.obj */
	public void startPoolSubThread(final Handler handler, final String authCode, final String tailNumber,
			final String locationId) {
		new Thread() {
			@Override
			public void run() {
				// The response goes into msg.obj as is and may be null. These calls never send
				// what=1.
				handler.obtainMessage(0, GlobalDHTSDK.poolSub(authCode, tailNumber, locationId)).sendToTarget();
			}
		}.start();
	}

	/** 可订购资费，结果 RespGetTariff 放在 msg.obj */
	public void startGetTariffThread(final Handler handler, final String authCode) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(0, GlobalDHTSDK.getTariff(authCode)).sendToTarget();
			}
		}.start();
	}

	/** 以选定资费订购号码，结果 RespBindSub 放在 msg.obj */
	public void startBindSubThread(final Handler handler, final String authCode, final String number,
			final String tariffId) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(0, GlobalDHTSDK.bindSub(authCode, number, tariffId)).sendToTarget();
			}
		}.start();
	}

	private static Bundle result(RespResult result) {
		Bundle bundle = new Bundle();
		bundle.putString("code", result.id);
		bundle.putString("content", result.msg);
		return bundle;
	}

	private static void send(Handler handler, int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		// The Bundle travels in setData, not in obj.
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
