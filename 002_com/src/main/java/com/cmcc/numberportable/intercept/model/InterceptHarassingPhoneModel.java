/*
 * Backs the screen of intercepted calls. getCursor reads every record from InterceptProvider, and
 * HarassingPhoneHandler reads them again on message 1 and hands the new cursor to
 * HarassingPhoneInterface. showDialog offers actions for one number: call it, add it to or remove
 * it from the blacklist, or delete its records. clearInterceptPhone wipes all records after
 * confirmation. Blacklist rows use type 2 and white-list rows type 1, as in the other intercept
 * models.
 */
package com.cmcc.numberportable.intercept.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;

public class InterceptHarassingPhoneModel {

	public interface HarassingPhoneInterface {
		/**
		 * 刷新ListView
		 */
		void onEventNotifyDataChanged();

		/**
		 * 同步拦截骚扰电话
		 * 
		 * @param cursor
		 */
		void onEventNotifyDataChanged(Cursor cursor);

		/**
		 * 设置底部按钮显示状态
		 */
		void setBottomButton();
	}

	private Context mContext;

	private HarassingPhoneInterface mInterface;

	private DialogFactory mDialogFactory;

	private InterceptProvider mProvider;

	private HarassingPhoneHandler mHandler;

	public InterceptHarassingPhoneModel(Context context,
			HarassingPhoneInterface i) {
		mContext = context;
		mInterface = i;
		mDialogFactory = new DialogFactory();
		mProvider = new InterceptProvider(mContext);
		mHandler = new HarassingPhoneHandler();
	}

	/**
	 * 获取骚扰电话数据库cursor
	 */
	public Cursor getCursor() {
		Cursor cursor = mProvider.getAllInterceptRecordCursor();
		return cursor;
	}

	public void showDialog(Cursor cursor) {
		// Reads the row the cursor is positioned on, so the caller must move the cursor to the
		// clicked item first.
		final String number = cursor.getString(cursor.getColumnIndex("p_number"));
		String[] showtext;
		// The menu text depends on blacklist membership, and case 1 below tells add from remove by
		// comparing ss[1] with "添加到黑名单".
		if (mProvider.isInBlackList(number)) {
			showtext = mContext.getResources().getStringArray(R.array.intercept_item_click_remove);
		} else {
			showtext = mContext.getResources().getStringArray(R.array.intercept_item_click);
		}
		final String[] ss = showtext;
		mDialogFactory.getListViewDialog(mContext, number, showtext, new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						switch (position) {
						case 0:
							mDialogFactory.dismissDialog();
							CallPhone cp = new CallPhone(mContext);
							cp.callNumber(number, 1, false, null);
							break;
						case 1:
							if(ss[1].equals("添加到黑名单")){
								mDialogFactory.dismissDialog();
								mDialogFactory.getTwoButtonDialog(mContext,"添加黑名单",
										"将此号码加入黑名单后，可拦截此号码的短信和电话，您是否添加？", "添加","取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mDialogFactory.dismissDialog();
												addBlackList(number);
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mDialogFactory.dismissDialog();
											}
										});
							}else{
								mDialogFactory.dismissDialog();
								mDialogFactory.getTwoButtonDialog(mContext,
										"移出黑名单",
										"确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中？",
										"确定", "取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mDialogFactory.dismissDialog();
												// Checked again at confirm time, because the
												// blacklist may have changed while the dialog was
												// open.
												if(mProvider.isInBlackList(number)){
													mProvider.deleteNumberListByNumber(number);
													// As the blacklist page does, the number's intercepted SMS go back to
													// the inbox; they stay intercepted when this app may not write SMS.
													if (Build.VERSION.SDK_INT < 19
															|| mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext))) {
														for (InterceptSms sms : mProvider.queryInterceptSmsWithNumber(number)) {
															SmsUtil.recoverMsg(mContext, sms.body, sms.number, sms.thread_id, sms.date);
															mProvider.deleteInterceptSmsById(sms._id);
														}
													}
												}
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mDialogFactory.dismissDialog();
											}
										});

							}
							break;
						case 2:
							mDialogFactory.dismissDialog();
							// Deletes only this number's call records; message 1 reloads the list
							// whatever the result.
							boolean isSuccess = mProvider.deleteInterceptPhoneByNumber(number);
							ToastUtil.showToastAtBottom(mContext, isSuccess ? "删除成功" : "删除失败");
							mHandler.sendEmptyMessage(1);
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * 加入黑名单
	 */
	private void addBlackList(String num) {
		// Normalised with ContactUtil.getNumber before both the white-list check and the insert.
		String number = ContactUtil.getNumber(num);
		if (isInWhiteList(number)) {
			ToastUtil.showToastAtBottom(mContext,"先把白名单 的人取消，然后再去添加到黑名单");
		} else {
			// Adding a number that is already blacklisted inserts nothing but still reports
			// success.
			if(!mProvider.isInBlackList(number)){
				NumberListInfo info = new NumberListInfo();
				info.type = 2;
				info.number = number;
				mProvider.addInterceptNumberList(info);
			}
			ToastUtil.showToastAtBottom(mContext, "已成功加入黑名单");
		}
	}

	private boolean isInWhiteList(String number) {
		ArrayList<NumberListInfo> whiteList = mProvider.queryAllNumberListByType(1);
		boolean inWhiteList = false;
		// A linear scan with exact equals, so only an identical stored string counts as a match.
		for (NumberListInfo nl : whiteList) {
			if (nl.number.equals(number)) {
				inWhiteList = true;
				break;
			}
		}
		return inWhiteList;
	}

	public void clearInterceptPhone(Cursor cursor) {
		// Does nothing when there is no cursor or it has no rows, so no confirmation dialog
		// appears.
		if (cursor != null && cursor.getCount() > 0) {
			mDialogFactory.getTwoButtonDialog(mContext, "清空通话记录",
				"确定要删除掉所有的骚扰电话记录?", "确定", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// deleteAllPhoneRecord notifies the interface once, then
							// setBottomButton updates the buttons and message 1 queries again so
							// the list receives the new, empty cursor.
							deleteAllPhoneRecord();
							mDialogFactory.dismissDialog();
							mInterface.setBottomButton();
							mHandler.sendEmptyMessage(1);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialogFactory.dismissDialog();
						}
					});
		}
	}

	/**
	 * 清空所有骚扰电话
	 */
	protected void deleteAllPhoneRecord() {
		mProvider.deleteAllPhoneRecord();
		mInterface.onEventNotifyDataChanged();
	}

	/**
	 * 刷新列表
	 */
	public void refreshListView() {
		// Posting the message, instead of calling getCursor directly, runs the reload on the
		// handler's thread after the current work finishes.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Bound by the no-argument Handler constructor to the Looper of the thread that built the
	 * model.
	 */
	class HarassingPhoneHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Cursor cursor = getCursor();
				mInterface.onEventNotifyDataChanged(cursor);
				break;

			}
		}
	}
}
