/*
 * Lists the blacklist, which is the type 2 rows of InterceptProvider, and handles removing a
 * number from it. An item click opens a menu titled with the contact name. Its first entry asks
 * for confirmation and then calls deleteandRecoverBlackList, which deletes the row, restores that
 * number's intercepted SMS when allowed, and refreshes the list through
 * InterceptBlackListInterface. BlackListHandler offers a message-based route to the same refresh.
 */
package com.cmcc.numberportable.intercept.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.SpamSmsUtil;

import java.util.ArrayList;

public class InterceptBlackListModel {
	public interface InterceptBlackListInterface {
		/**
		 * 刷新listView
		 */
		void onEventRefreshListView(ArrayList<NumberListInfo> mPhoneRecordInfoList);
	}

	private InterceptBlackListInterface mInterface;

	private Context mContext;

	private InterceptProvider mProvider;

	private BlackListHandler mHandler;

	private DialogFactory mDialogFactory;

	public InterceptBlackListModel(Context context,
			InterceptBlackListInterface i) {
		mInterface = i;
		mContext = context;
		mProvider = new InterceptProvider(mContext);
		mDialogFactory = new DialogFactory();
		mHandler = new BlackListHandler();
	}

	public ArrayList<NumberListInfo> getDatas() {
		// Type 2 selects the blacklist rows; getDatas returns them, while refreshListView pushes
		// them to the interface.
		ArrayList<NumberListInfo> datas = mProvider.queryAllNumberListByType(2);
		return datas;
	}

	public void refreshListView() {
		ArrayList<NumberListInfo> datas = mProvider.queryAllNumberListByType(2);
		mInterface.onEventRefreshListView(datas);
	}

	public void onEventItemClick(final NumberListInfo item) {
		Dialog listViewDialog = mDialogFactory.getListViewDialog(mContext,
				ContactNameUtil.getContactName(item.number), mContext
						.getResources().getStringArray(
								R.array.black_number_popuwindow_menu),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only menu position 0 does anything; any other position leaves the menu
						// open.
						switch (position) {
						case 0:// 移出黑名单
							mDialogFactory.dismissDialog();
							mDialogFactory.getTwoButtonDialog(mContext,
									mContext.getString(R.string.delete_black_number),
									"确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中?",
									mContext.getString(R.string.yes),
									mContext.getString(R.string.no),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											deleteandRecoverBlackList(item);
											// The handler refreshes the list once more through the
											// message queue, after deleteandRecoverBlackList's own
											// refresh.
											mHandler.sendEmptyMessage(0);
											mDialogFactory.dismissDialog();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialogFactory.dismissDialog();
										}
									});
							break;

						}

					}
				});
		listViewDialog.show();
	}

	/**
	 * Deletes the blacklist row first. Then each intercepted SMS from that number goes back to the
	 * inbox and is removed from the intercept store; they stay intercepted when the SMS store is
	 * not writable by this app.
	 */
	public void deleteandRecoverBlackList(NumberListInfo numinfo){
		String number = numinfo.number;
		mProvider.deleteNumberListById(numinfo._id);
		// Restoring is skipped when the intercept store holds no SMS for this number.
		Integer Count = SpamSmsUtil.getSpamMessageCount(number, mProvider);
		// Before API 19 any app could write the SMS store; from API 19 only the default SMS app
		// can, so the package name is compared with Telephony.Sms.getDefaultSmsPackage.
		if (Count > 0 && (Build.VERSION.SDK_INT < 19
				|| mContext.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(mContext)))) {
			ArrayList<InterceptSms> arrsms = mProvider.queryInterceptSmsWithNumber(number);
			for (InterceptSms msg : arrsms) {
				SmsUtil.recoverMsg(mContext,
						msg.body, msg.number, msg.thread_id, msg.date);
				// Each intercept row is deleted right after its message is restored, so a later
				// run cannot restore it twice.
				mProvider.deleteInterceptSmsById(msg._id);
			}
		}
		// Shown even when no SMS were restored.
		Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT).show();
		refreshListView();
	}
	/**
	 * Built in the constructor with the no-argument Handler constructor, so it binds to the
	 * constructing thread's Looper. The model must therefore be created on a thread that has a
	 * Looper, such as the main thread.
	 */
	class BlackListHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshListView();
				break;

			default:
				break;
			}
		};
	}

}
