/*
 * Handles the switches on a notification settings screen. Each onEvent method first logs an event
 * ID to BuriedPoint and Umeng, then saves the choice, in some cases after a confirmation dialog or
 * a broadcast. The vice-call reminder switch checks the network and login first. It then shows a
 * loading dialog and runs a CallReminder thread, which calls GlobalDHTSDK and posts the result to
 * SwitchHandler. That handler saves on success and otherwise flips the switch back through
 * HintSwitchInterface. If the server asks for a new auth code, SubPhoneTool reports to
 * CallReminderHandler, which retries or shows an error dialog.
 */
package com.cmcc.numberportable.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;

public class HintSwitchModel {
	private Context mContext;
	private DialogFactory mDialogFactory;
	private HintSwitchInterface mHintSwitchInterface;
	private DialogGuide mDialogGuide;
	private SwitchHandler mSwitchHandler;

	public HintSwitchModel(Context mContext,
			HintSwitchInterface mHintSwitchInterface) {
		super();
		this.mContext = mContext;
		this.mHintSwitchInterface = mHintSwitchInterface;
		this.mDialogGuide = new DialogGuide(mContext);
		this.mDialogFactory = new DialogFactory();
		// The no-argument Handler constructor binds to the calling thread's Looper, so this model
		// must be built on a thread that has one, normally the main thread, for SwitchHandler
		// results to reach the UI.
		this.mSwitchHandler = new SwitchHandler();
	}

	/**
	 * Lets the model push a switch state back into the UI, mainly to undo a toggle that could not
	 * be applied.
	 */
	public interface HintSwitchInterface {
		void setSMSPopDisplay(boolean isCheck);

		void setSMSNotificationBar(boolean isCheck);

		void setNotificationBarShowVice(boolean isCheck);

		void setNumberNotify(boolean isCheck);
		
		void setViceCallNotify(boolean isCheck);
	}

	public void onEventSMSPopDisplay(boolean isCheck) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext,
				"1200528");
		MobclickAgent.onEvent(mContext,
				"1200528");
		SettingUtil.saveSmsWindow(mContext, isCheck);
	}

	public void onEventSMSNotificationBar(boolean isCheck) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext,
				"1200529");
		MobclickAgent.onEvent(mContext,
				"1200529");
		// Turning the switch on saves at once. Turning it off only opens a confirmation dialog,
		// and nothing is saved until one of its listeners runs.
		if (isCheck) {
			SettingUtil.saveMessageReceive(mContext, true);
		} else {
			mDialogFactory.getTwoButtonDialogFalse(mContext, "提示",
					"关闭后,和多号将不再进行新消息提示,是否确认关闭？", "取消", "确定",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The first listener puts the switch back on and saves true, so the
							// toggle is undone. The second listener saves false.
							mHintSwitchInterface.setSMSNotificationBar(true);
							SettingUtil.saveMessageReceive(mContext, true);
							mDialogFactory.dismissDialog();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							SettingUtil.saveMessageReceive(mContext, false);
							mDialogFactory.dismissDialog();
						}
					});
		}
	}

	public void onEventNotificationBarShowVice(boolean isCheck) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext,
				"1200530");
		MobclickAgent.onEvent(mContext,
				"1200530");
		Intent intent = new Intent();
		SettingUtil.saveNotiWindow(mContext, isCheck);
		// The broadcast carries no extras; the new state is given only by the action string.
		if (isCheck) {
			intent.setAction("NOTIFICATION_ON");
		} else {
			intent.setAction("NOTIFICATION_OFF");
		}
		mContext.sendBroadcast(intent);
	}

	public void onEventNumberNotify(boolean isCheck) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext,
				"1200531");
		MobclickAgent.onEvent(mContext,
				"1200531");
		SettingUtil.setCallFrame(mContext, isCheck);
	}

	public void onEventViceCallNotify(boolean isCheck) {
		BuriedPoint.getInstance().onEventForAnalyze(mContext,
				"1200532");
		MobclickAgent.onEvent(mContext,
				"1200532");

		// With no network the switch is reset to off whatever isCheck was, and no request is sent.
		if (!NetUtil.checkNetStatus(mContext)) {
			NetUtil.showNoNetDialog(mContext);
			mHintSwitchInterface.setViceCallNotify(false);
		} else {
			setCallReminderState(isCheck);
		}
	}

	/**
	 * Also re-entered from the "try again" button in CallReminderHandler, which is why any loading
	 * dialog still showing is dismissed first. Requires a stored auth code; a null or empty code
	 * resets the switch and asks the user to log in.
	 */
	private void setCallReminderState(boolean isCheck) {
		if (mDialogGuide != null) {
			mDialogGuide.dismiss();
		}
		String auth = com.cmcc.numberportable.util.SettingUtil.getAuthCode(mContext);
		if (auth == null || auth.equals("")) {
			mHintSwitchInterface.setViceCallNotify(false);
			mDialogFactory.getDialog(mContext, "提示", "副号来电提醒需登录后才能使用！",
					"我知道了", new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
						}
					});
		} else {
			// This loading dialog stays up until SwitchHandler or CallReminderHandler dismisses
			// it, including when the response is null or has an unmatched id.
			mDialogGuide.showFreeLoading(
					(WindowManager) mContext
							.getSystemService(Context.WINDOW_SERVICE), "正在"
							+ (isCheck ? "开启" : "关闭") + "副号来电提醒");
			new CallReminder(isCheck).start();
		}
	}

	/**
	 * Runs the blocking SDK call off the UI thread. isOpen is fixed for the thread's life, so a
	 * retry on a new CallReminder asks for the same state.
	 */
	public class CallReminder extends Thread {
		private boolean isOpen;

		public CallReminder(boolean isOpen) {
			this.isOpen = isOpen;
		}

		@Override
		public void run() {
			RespResult listResp = GlobalDHTSDK.subphoneCallReminder(
					com.cmcc.numberportable.util.SettingUtil.getAuthCode(mContext), "",
					isOpen ? ESubphoneStatusTag.subphone_state_on
							: ESubphoneStatusTag.subphone_state_off);
			if (listResp != null) {
				// The message is obtained before the id is checked; an id not handled below sends
				// it with what 0, so the switch is rolled back.
				Message msg = mSwitchHandler.obtainMessage();
				msg.arg1 = isOpen ? 1 : 0;
				String id = listResp.id;
				// Maps server ids to SwitchHandler cases: "0000" gives 1 (success), "1001" gives 2
				// (with the response attached), "1002" gives 3, and any id that CommonOpretion
				// recognises gives 100 (with the server message).
				if ("0000".equals(id)) {
					msg.what = 1;
					mSwitchHandler.sendMessage(msg);
				} else if ("1001".equals(id)) {
					msg.what = 2;
					msg.obj = listResp;
					mSwitchHandler.sendMessage(msg);
				} else if ("1002".equals(id)) {
					msg.what = 3;
					mSwitchHandler.sendMessage(msg);
				} else if ("9003".equals(id) || "9004".equals(id)) {
					// Auth code needs refreshing; the tool answers on the main thread's handler
					SubPhoneTool st=new SubPhoneTool(mContext, new CallReminderHandler(isOpen));
					st.getAuthCode();
				} else if (CommonOpretion.getInstance().checkKey(
						listResp.id)) {
					msg.what = 100;
					msg.obj = listResp.msg;
					mSwitchHandler.sendMessage(msg);
				} else {
					mSwitchHandler.sendMessage(msg);
				}
			} else {
				// A null response takes SwitchHandler's default branch, so the switch is rolled
				// back without a dialog.
				mSwitchHandler.obtainMessage(0, isOpen ? 1 : 0, 0).sendToTarget();
			}
		}
	}

	/**
	 * Bound to the main Looper explicitly, so its dialogs are built on the UI thread whichever
	 * thread SubPhoneTool sends from.
	 */
	class CallReminderHandler extends android.os.Handler {
		boolean isCheck;

		public CallReminderHandler(boolean isCheck) {
			super(Looper.getMainLooper());
			this.isCheck = isCheck;
		}

		@Override
		public void handleMessage(Message msg) {

			if (mDialogGuide != null) {
				mDialogGuide.dismiss();
			}
			switch (msg.what) {
			case 1001:
				// Retries the request on a new CallReminder thread with the refreshed auth code,
				// so its result is handled by SwitchHandler like the first attempt.
				new CallReminder(isCheck).start();
				break;
			case 1003:
				// ECOPcounts is a static counter shared across instances. It caps the retry
				// dialog: starting at 0, a retry raises it to 1 and another raises it to 2, and
				// after that a further 1003 shows nothing. Cancel resets it to 0.
				if (ECOPTools.ECOPcounts < 2) {
					Bundle bundle = msg.getData();
					String con = bundle.getString("msg");
					mDialogFactory.getDialog(mContext, "提示", con, "再试一次", "取消",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
									setCallReminderState(isCheck);
									ECOPTools.ECOPcounts++;
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
									ECOPTools.ECOPcounts = 0;
								}
							});
				}
				break;
			case 1002:
				// Both 1002 and 1003 read the text to show from the message's data bundle under
				// the key "msg", not from msg.obj.
				Bundle bundle2 = msg.getData();
				String msg1 = bundle2.getString("msg");
				mDialogFactory.getDialog(mContext, "提示", msg1, "我知道了",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();
							}
						});
				break;
			default:
				break;
			}
		}
	}

	class SwitchHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (mDialogGuide != null) {
				mDialogGuide.dismiss();
			}
			// arg1 carries the state the user asked for, where 1 means turning the reminder on.
			boolean isOpen = msg.arg1 == 1 ? true : false;
			switch (msg.what) {

			case 1:
				ToastUtil.showToastAtBottom(mContext, "设置成功");
				// Only the success case saves the reminder setting; every other branch just
				// restores the switch in the UI.
				com.cmcc.numberportable.util.SettingUtil.savefuhaoCallRemind(mContext, isOpen);
				break;
			case 2:
				RespResult listResp = (RespResult) msg.obj;
				// Restores the switch to the state before the toggle. For example, isOpen true
				// sets it back to false.
				mHintSwitchInterface.setViceCallNotify(isOpen?false:true);
				mDialogFactory.getDialog(mContext, "提示", listResp.getMsg(),
						"我知道了", new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();
							}
						});
				break;
			case 3:
				mHintSwitchInterface.setViceCallNotify(isOpen?false:true);
				mDialogFactory.getDialog(mContext, "提示", "主号码不存在", "我知道了",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();
							}
						});
				break;
			// The server message was put in msg.obj as a String by CallReminder, so it is cast
			// here rather than read from a RespResult.
			case 100:

				mHintSwitchInterface.setViceCallNotify(isOpen?false:true);
				String msg0 = (String) msg.obj;
				mDialogFactory.getDialog(mContext, "提示", msg0, "我知道了",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();
							}
						});
				break;
			default:
				// Reached for what 0, which comes from a null response or an unmatched id, and
				// rolls the switch back without showing a dialog.
				mHintSwitchInterface.setViceCallNotify(isOpen?false:true);
				break;
			}

		}
	}
}
