/*
 * Backs the spam SMS screen: it reads intercepted messages from a local content provider, pulls
 * new ones through a network SDK, and offers restore or delete through dialogs. getSmsFromNet
 * either starts SmsThread with a 5-second timeout message 101, or first fetches an auth code
 * through SubPhoneTool, whose result reaches PhoneHandler. Fetching threads fill the shared
 * mSmsArray, write each entry to InterceptProvider and post a code to SpamSMSHandler. That handler
 * turns codes into InterceptSpamSMSInterface calls, mostly by re-querying the cursor. Both
 * handlers use the no-argument Handler constructor, so the model must be built on a thread with a
 * Looper.
 */
package com.cmcc.numberportable.intercept.model;

import MyTools.GetThreadId;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.intercept.db.DBTableInterceptSms;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.Common;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.RequestUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.MsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

public class InterceptSpamSMSModel {

	/**
	 * Codes 0, 2, 3, 5 and 10 are handled by this handler but never sent from within this class;
	 * code 1 is the shared reload request used after deletes, restores and fetch errors.
	 */
	public SpamSMSHandler mHandler;
	public PhoneHandler mPhoneHandler;

	private Context mContext;

	private InterceptSpamSMSInterface mInterface;

	/**
	 * Loaded from GuideProvider on each onResume and cleared by code 10; while it is true, code 5
	 * shows no network hint.
	 */
	public boolean isFirstRefresh;// 第一次刷新

	public boolean isHasNet;// 网络是否可用

	/**
	 * Set true only on the first visit, when the pull-down hint is shown; nothing here resets it.
	 */
	public boolean isFirstIn;// 第一次进入拦截骚扰短信界面

	public DialogFactory mDialogFactory;// dialog工厂

	private InterceptProvider mInterceptprovider;// 拦截库

	/**
	 * Scratch list reused by every fetch: cleared, filled by getSms, then each entry written to
	 * the provider.
	 */
	private ArrayList<InterceptSms> mSmsArray;

	/**
	 * Kept so the timeout code 101 can interrupt the fetch if it is still running.
	 */
	private SmsThread mSmsThread;// 短信拉取线程
	
	public InterceptSpamSMSModel(Context context,
			InterceptSpamSMSInterface intereptInerface) {
		mContext = context;
		mInterface = intereptInerface;
		mHandler = new SpamSMSHandler();
		mPhoneHandler = new PhoneHandler();
		mSmsArray = new ArrayList<InterceptSms>();
		mInterceptprovider = new InterceptProvider(mContext);
		mDialogFactory = new DialogFactory();
	}

	public interface InterceptSpamSMSInterface {
		void setHintLayout(boolean isShow, String hintText, int drawableID);

		void onListViewRefreshComplete();

		void setEmptyView();

		void notifyDataChanged();

		void notifyDataChanged(Cursor cursor);
		
		void showEmptyView();

		void setAddOrClearBtn(int clicked, int resId);
	}

	/**
	 * Network state and the first-refresh flag are re-read on every resume; the hint is shown
	 * once, because the first-visit flag is persisted as false immediately.
	 */
	public void onResume() {
		isHasNet = NetUtil.checkNetStatus(mContext);
		isFirstRefresh = GuideProvider.isFirstRefreshSms(mContext);
		if (GuideProvider.isFirstComeInInterceptSms(mContext)) {
			mInterface.setHintLayout(true, "下拉刷新，下载副号\"不接收短信\"期间的短信",
					R.drawable.h_airview_colse);
			GuideProvider.saveFirstComeInInterceptSms(mContext, false);
			isFirstIn = true;
		}
	}

	/**
	 * Returns rows newest first, or null if the query throws; HaveSmsPermission is set only when
	 * the query returns normally.
	 */
	public Cursor getSmsCursor() {
		// _id must stay the first column, because delete and restore read it with getInt(0).
		final String[] PROJECTION = new String[] { "_id",
				"body", "date",
				"number", "type",
				"thread_id" };
		Cursor smsCursor = null;
		try {
			smsCursor = mContext.getContentResolver().query(
					DBTableInterceptSms.InterceptSmsColums.CONTENT_URI, PROJECTION, null, null,
					" DATE DESC");
			GlobalData.HaveSmsPermission = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsCursor;
	}

	/**
	 * Appends without clearing, so callers clear mSmsArray first; a null or empty list adds
	 * nothing. sendtime is parsed as a 14-digit yyyyMMddHHmmss string, and if parsing fails the
	 * message is still added with its date left unset.
	 */
	private void getSms(ArrayList<MsgList> msgArray) {
		if (msgArray != null && msgArray.size() > 0) {
			for (MsgList msg : msgArray) {
				InterceptSms smsInfo = new InterceptSms();
				smsInfo.body = msg.content;
				smsInfo.number = msg.source;
				String sendTime = msg.sendtime;
				// A fresh formatter per message means no SimpleDateFormat instance is shared
				// between the two threads that call this method.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date date;
				try {
					date = formatter.parse(sendTime);
					smsInfo.date = date.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mSmsArray.add(smsInfo);
			}
		}
	}

	public class SmsThread extends Thread {

		/**
		 * Result id "0000" stores the messages and posts 6; "9003" or "9004" requests a new auth
		 * code; any other id posts 100 only when CommonOpretion recognizes it. A null response
		 * posts nothing, so the timeout 101 ends the refresh, and any exception posts 1 to reload
		 * the local list.
		 */
		@Override
		public void run() {
			try {
				RespMsgList mRespMsgList = GlobalDHTSDK
						.msgQuery(SettingUtil.getAuthCode(mContext));
				// Runs on the worker thread while the thread PhoneHandler starts may clear and fill
				// the same list.
				mSmsArray.clear();
				if (mRespMsgList != null) {
					String id = mRespMsgList.result.id;
					if ("0000".equals(id)) {
						getSms(mRespMsgList.msgList);
						ListIterator<InterceptSms> iterator = mSmsArray
								.listIterator();
						while (iterator.hasNext()) {
							InterceptSms smsInfo = iterator.next();
							mInterceptprovider.addInterceptSms(smsInfo);
						}
						// 拉取成功，取消超时消息
						mHandler.sendEmptyMessage(6);
						mHandler.removeMessages(101);
					} else if ("9003".equals(id) || "9004".equals(id)) {
						// 鉴权码失效，重新获取; mPhoneHandler runs on the UI thread, so this thread needs no Looper.
						SubPhoneTool subPhoneTool = new SubPhoneTool(mContext,
								mPhoneHandler);
						subPhoneTool.getAuthCode();
					} else {
						// Unrecognized ids post nothing, leaving the pending 101 to end the
						// refresh after 5 seconds.
						boolean isKeyExist = CommonOpretion.getInstance()
								.checkKey(mRespMsgList.result.id);
						if (isKeyExist) {
							Message msg = mHandler.obtainMessage();
							msg.what = 100;
							msg.obj = mRespMsgList.result.msg;
							mHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * A null auth code routes through SubPhoneTool, and PhoneHandler code 1001 then runs the query
	 * without scheduling any timeout. Otherwise the thread starts and 101 fires after 5 × 1000 =
	 * 5000 ms unless SmsThread removes it on success.
	 */
	public void getSmsFromNet() {
		String authCode = SettingUtil.getAuthCode(mContext);
		if (authCode == null) {
			SubPhoneTool subPhoneTool = new SubPhoneTool(mContext, mPhoneHandler);
			subPhoneTool.getAuthCode();
		} else {
			mSmsThread = new SmsThread();
			mSmsThread.start();
			// 5秒后超时
			mHandler.sendEmptyMessageDelayed(101, 5 * 1000);
		}
	}

	/**
	 * The number is normalized by ContactUtil before the map lookup, and element 1 of the stored
	 * array is used as the name; with no match the raw number is returned.
	 */
	public String getContactName(String number) {
		String name = null;
		Object contactsinfo[] = GlobalData.getContactsIdNumberMap()
				.get(ContactUtil.getNumber(number));
		if (contactsinfo != null) {
			name = contactsinfo[1].toString();
		} else {
			name = number;
		}
		return name;
	}

	/**
	 * 清空骚扰短信
	 */
	public void deleteAllSpamSMS() {
		// The cursor is used only for its row count: with rows a confirm dialog appears, with zero
		// rows only the button is reset, and with a null cursor nothing happens.
		final Cursor cursor = getSmsCursor();
		if (cursor != null && cursor.getCount() > 0) {
			mDialogFactory.getTwoButtonDialog(mContext,mContext.getString(R.string.clear_SMS), "确定要删除掉所有的垃圾短信?", 
					mContext.getString(R.string.yes), mContext.getString(R.string.no), new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							mInterceptprovider.deleteAllInterceptSms();
							mHandler.sendEmptyMessage(1);
							mDialogFactory.dismissDialog();
							// Alpha 127 with white_alpha puts the clear button into its empty-list
							// look once nothing is left to delete.
							mInterface.setAddOrClearBtn(127, R.color.white_alpha);
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mDialogFactory.dismissDialog();
						}
					});
		}else if (cursor != null && cursor.getCount() == 0) {
			mInterface.setAddOrClearBtn(127, R.color.white_alpha);
		}

	}

	/**
	 * listview onitemlongclick
	 * @param cursor
	 */

	public void onEventLongClick(final Cursor cursor) {

		// The cursor must already be positioned on the long-pressed row, and it must stay open and
		// on that row until a confirm button is tapped, because the click handlers read it later.
		String number = cursor.getString(cursor
				.getColumnIndex("number"));

		String name = getContactName(number);
		mDialogFactory.getListViewDialog(mContext, name,
				mContext.getResources().getStringArray(R.array.longclick_spam_message), new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						// Row 0 restores the message to the phone inbox and row 1 deletes it by
						// _id; each first closes the menu, then asks for confirmation in a new
						// dialog.
						switch (position) {
						case 0:
							mDialogFactory.dismissDialog();
							mDialogFactory.getTwoButtonDialog(mContext,"恢复短信", "将此短信恢复到手机收件箱?", 
									"确定", "取消", new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											recoverSms(cursor);
											mDialogFactory.dismissDialog();
										}
									}, new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											mDialogFactory.dismissDialog();
										}
									});
							break;
						case 1:
							mDialogFactory.dismissDialog();
							mDialogFactory.getTwoButtonDialog(mContext,"删除会话",
									"确定要删除所选的垃圾短信?","确定", "取消", new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											int _id = cursor.getInt(0);
											mInterceptprovider.deleteInterceptSmsById(_id);
											// Code 1 re-queries the provider so the list drops the
											// deleted row.
											mHandler.sendEmptyMessage(1);
											mDialogFactory.dismissDialog();
										}
									}, new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											mDialogFactory.dismissDialog();
										}
									});

							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * 恢复短信到手机数据库
	 * @param cursor
	 */

	private void recoverSms(Cursor cursor) {
		// The row is removed from the intercept store before being written back to the inbox, so
		// restoring a message moves it rather than copying it.
		int _id = cursor.getInt(0);
		mInterceptprovider.deleteInterceptSmsById(_id);
		String body = cursor.getString(cursor
				.getColumnIndex("body"));
		String number = cursor.getString(cursor
				.getColumnIndex("number"));
		long time = cursor.getLong(cursor
				.getColumnIndex("date"));
		// Keyed by the message time, so two restored messages with the same timestamp leave only
		// the later body in recoverMap.
		Common.recoverMap.put(time, body);
		Long threadId = GetThreadId.getOrCreateThreadId(mContext, number);
		String s_threadId = threadId + "";
		// The thread id goes Long → String → int; Integer.valueOf throws NumberFormatException for
		// an id beyond the int range.
		int i_threadId = Integer.valueOf(s_threadId);
		SmsUtil.recoverMsg(mContext, body, number, i_threadId, time);
		mHandler.sendEmptyMessage(1);
	}
	
	public void refreshListView(){
		mHandler.sendEmptyMessage(1);
	}
	public class SpamSMSHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Codes 101, 6 and 100 all end the pull-to-refresh, and 101 and 6 also reload the
			// list. The timeout 101 shows the same success toast as 6.
			switch (msg.what) {
			case 3:// 显示空视图
				mInterface.showEmptyView();
				break;
			case 0:// 设置空视图
				mInterface.setEmptyView();
				break;
			case 2:// 数据变化
				mInterface.notifyDataChanged();
				break;
			case 1:// 重新查询本地拦截短信
				Cursor cursor = getSmsCursor();
				mInterface.notifyDataChanged(cursor);
				break;
			case 5:// 显示网络提示
				if (!isFirstRefresh) {
					mInterface.setHintLayout(false, "当前网络不可用，请检查网络",
							R.drawable.hx_icon_arrow);
				}
				break;
			// Persisting the first-refresh flag as false here lets later code 5 messages show the
			// network hint.
			case 10:// 网络不可用，刷新失败
				mInterface.setHintLayout(true, "当前网络不可用，请检查网络",
						R.drawable.hx_icon_arrow);
				GuideProvider.saveFirstRefreshSms(mContext, false);
				isFirstRefresh = false;
				mInterface.onListViewRefreshComplete();
				ToastUtil.showToastAtBottom(mContext, "网络不可用，刷新失败");
				break;
			case 101:// 拉取超时
				// Interrupting only sets the thread's interrupt flag; the thread can still finish
				// its run method and post 6 afterwards.
				if (mSmsThread != null && mSmsThread.isAlive()) {
					mSmsThread.interrupt();
				}
				Cursor cursor1 = getSmsCursor();
				mInterface.notifyDataChanged(cursor1);
				mInterface.onListViewRefreshComplete();
				ToastUtil.showToastAtBottom(mContext, "刷新成功");
				break;
			case 6:// 拉取成功
				Cursor cursors = getSmsCursor();
				mInterface.notifyDataChanged(cursors);
				mInterface.onListViewRefreshComplete();
				ToastUtil.showToastAtBottom(mContext, "刷新成功");
				break;
			case 100:// 显示服务端返回的提示
				mInterface.onListViewRefreshComplete();
				ToastUtil.showToastAtBottom(mContext, "刷新成功");
				// Shows the server's own text from the message object, which SmsThread sets to
				// result.msg.
				mDialogFactory.getDialog(mContext, "提示", (String) msg.obj,
						"我知道了", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();

							}
						});
			}

		}
		
	}
	public class PhoneHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Codes come from SubPhoneTool: 1001 for a new auth code, and 1002 and 1003 for
			// failures, whose text is read from the "msg" bundle entry.
			switch (msg.what) {
			case 1001:// 获取鉴权码成功
				// Runs the network query on a worker thread, and stores messages even when the
				// result id is not success.
				new Thread() {
					@Override
					public void run() {
						RespMsgList mRespMsgList = GlobalDHTSDK.msgQuery(SettingUtil
								.getAuthCode(mContext));
						mSmsArray.clear();
						if (mRespMsgList != null) {
							getSms(mRespMsgList.msgList);
						}
						ListIterator<InterceptSms> iterator = mSmsArray
								.listIterator();
						while (iterator.hasNext()) {
							InterceptSms smsInfo = iterator.next();
							mInterceptprovider.addInterceptSms(smsInfo);
						}
						// No 101 is removed here, so when this path began from SmsThread's
						// 9003/9004 branch, the earlier timeout still fires as well.
						mHandler.sendEmptyMessage(6);
					}
				}.start();
				break;
			case 1002:// 鉴权失败
				String authorizeFailed = msg.getData().getString("msg");
				mDialogFactory.getDialog(mContext, "提示", authorizeFailed,
						"我知道了", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogFactory.dismissDialog();

							}
						});
				break;
			case 1003:// 鉴权失败，可重试
				// Retries are capped by the shared counter: at 0 a tap on retry makes it 1, at 1
				// it makes it 2, and at 2 no dialog is shown. Cancel resets the counter to 0.
				if (RequestUtil.requestCount < 2) {
					String content = msg.getData().getString("msg");
					mDialogFactory.getDialog(mContext, "提示", content,
							"再试一次", "取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
									getSmsFromNet();
									RequestUtil.requestCount++;
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();
									RequestUtil.requestCount = 0;
								}
							});
				}
				break;
	
			}
		}
		
	}
}
