/*
 * Lists SMS records held by the intercept content provider, and pulls the intercepted messages
 * from a remote service so they can be stored here and restored to the phone's message store.
 * createContentView builds the views and binds a cursor from queryInterceptedSms through initList,
 * so it must run before onFragmentShow, which touches the tip views. While the fragment is shown,
 * a Timer sends message 1 to uiHandler every 100 ms once the adapter exists. A sync starts in
 * checkLoginAndSync, runs SmsSyncThread or AdviceSubmitTask, writes results through smsDao and
 * reports back with uiHandler messages 6, 100 or 1.
 */
package com.cmcc.numberportable.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.database.DBTableInterceptSms;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.task.AdviceSubmitTask;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.PhoneUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.util.ErrorCodeChecker;
import com.cmcc.numberportable.utils.Common;
import com.cmcc.numberportable.ui.component.RefreshListView;
import com.dorvonor.issac_globaldht_ndk.api.VerifyCodeApi;
import com.dorvonor.issac_globaldht_ndk.bean.MsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import MyTools.GetThreadId;

/**
 * 短信拦截记录列表
 * 
 */
public class SpamMessageFragment extends BaseFragment {
	RefreshListView smsListView;
	com.cmcc.numberportable.Adapter.AdapterSpamMessage smsAdapter;
	TextView noSmsText;
	private String noSmsTip = "还没有短信拦截记录";

	com.cmcc.numberportable.database.InterceptProvider smsDao;
	com.cmcc.numberportable.dialog.AlertDialogHelper smsHelper;
	View layoutTopTips;
	TextView netTipsText;
	ImageView tipsIcon;
	/**
	 * Set from the network status each time the fragment is shown.
	 */
	boolean autoSyncEnabled;
	boolean showTips;
	/**
	 * Set from GuideProvider.isFirstRefreshSms each time the fragment is shown.
	 */
	boolean offlineMode;

	/**
	 * Created on show and cancelled and set to null on hide, so each visible period has its own
	 * timer.
	 */
	Timer refreshTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smsHelper = new com.cmcc.numberportable.dialog.AlertDialogHelper();
		smsDao = new com.cmcc.numberportable.database.InterceptProvider(getActivity());

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = createListView();

		initList();
		return contentView;
	}

	@Override
	public void onFragmentShow() {
		super.onFragmentShow();
		// A cancelled Timer rejects new tasks with IllegalStateException, so a fresh one is made
		// after every hide.
		if(refreshTimer == null){
			refreshTimer = new Timer();
		}
		autoSyncEnabled = NetUtil.checkNetStatus(getActivity());
		offlineMode = GuideProvider.isFirstRefreshSms(getActivity());
		// The pull-to-refresh tip appears only on the first visit, because the flag is saved as
		// false straight away.
		if (GuideProvider.isFirstComeInInterceptSms(getActivity())) {
			layoutTopTips.setVisibility(View.VISIBLE);
			netTipsText.setText("下拉刷新，下载副号\"不接收短信\"期间的短信");
			tipsIcon.setImageResource(R.drawable.h_airview_colse);
			GuideProvider.saveFirstComeInInterceptSms(getActivity(), false);
			showTips = true;
		}

		// The task runs on the Timer's own thread after a 100 ms delay and then every 100 ms. It
		// only posts message 1, so any view work happens where uiHandler runs; nothing is posted
		// before initList has created the adapter.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(smsAdapter != null){
					uiHandler.sendEmptyMessage(1);
				}
			}
		}, 100, 100);
	}
	
	@Override
		public void onFragmentHide() {
			super.onFragmentHide();
			// Stops the periodic posts while hidden; nulling the field makes the next show build a
			// new timer.
			if(refreshTimer != null){
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}

	private View createListView() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.intercept_sms_list, null);
		view.setBackgroundColor(getResources().getColor(R.color.transparent));
		smsListView = (RefreshListView) view
				.findViewById(R.id.contactlist);
		noSmsText = (TextView) view.findViewById(R.id.tv_no_contact);
		layoutTopTips = view.findViewById(R.id.layout_top_tips);
		netTipsText = (TextView) view.findViewById(R.id.tv_net_tips);
		tipsIcon = (ImageView) view.findViewById(R.id.iv_tips);
		tipsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showTips = false;
				layoutTopTips.setVisibility(View.GONE);
			}
		});
		return view;
	}

	/**
	 * Receives code 1 after any data change and on every timer tick, code 6 after a successful
	 * sync, and code 100 with the server's message text.
	 */
	Handler uiHandler = new SpamUiHandler(this);
	/**
	 * Filled on the sync thread and cleared at the start of each sync, so it holds only the latest
	 * download.
	 */
	ArrayList<InterceptSms> interceptedSmsList = new ArrayList<InterceptSms>();

	/**
	 * Converts downloaded items into InterceptSms records. A null or empty list adds nothing.
	 * sendtime is parsed as 14 digits: year, month, day, hour, minute and second. If parsing
	 * fails, the record is still added, with the date left at its default value.
	 */
	private void addInterceptedSms(ArrayList<MsgList> list) {
		if (list != null && list.size() > 0) {
			for (MsgList msgList : list) {
				InterceptSms sms = new InterceptSms();
				sms.body = msgList.content;
				sms.number = msgList.source;
				String timeStr = msgList.sendtime;
				// A new formatter is made for each item, so no SimpleDateFormat instance is shared
				// between threads.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = null;
				try {
					date = sdf.parse(timeStr);
					sms.date = date.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				interceptedSmsList.add(sms);
			}

		}
	}

	/**
	 * The cursor may be null when there are no rows. uiHandler is passed to the adapter so the
	 * adapter can post messages back to this fragment.
	 */
	private void initList() {
		smsAdapter = new com.cmcc.numberportable.Adapter.AdapterSpamMessage(getActivity(),
				queryInterceptedSms(), uiHandler);
		smsListView.setAdapter(smsAdapter);
		updateEmptyView();
		smsListView.setOnRefreshListener(new SpamRefreshListener(
				SpamMessageFragment.this));

		smsListView
				.setOnItemClickListener(new SpamItemClickListener(
						SpamMessageFragment.this));

		smsListView
				.setOnItemLongClickListener(new SpamItemLongClickListener(this));

	}

	/**
	 * 通过电话号码查找联系人名字
	 */
	public String lookupString(String number) {
		Object[] info = GlobalData.getContactsIdNumberMap().get(
				ContactUtil.getNumber(number));
		if (info != null) {
			return info[1].toString();
		}
		return number;
	}

	@Override
	public void onFragmentPause() {
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * 刷新空显示提示字样
	 */
	final void updateEmptyView() {
		// The empty tip is shown whenever the list reports no rows, for example when the adapter
		// was built from a null cursor.
		if (smsListView.getCount() == 0) {
			noSmsText.setText(noSmsTip);
			noSmsText.setVisibility(View.VISIBLE);
			smsListView.setVisibility(View.INVISIBLE);
		} else {
			noSmsText.setVisibility(View.GONE);
			smsListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The cursor must sit on a row of the projection from queryInterceptedSms, where column 0 is
	 * _id. The intercept record is deleted first and the message is then written back through
	 * SmsUtil.recoverMsg. recoverMap is keyed by date, so two messages with the same timestamp
	 * overwrite each other. A thread id beyond int range makes Integer.valueOf throw.
	 */
	void saveIncomingSms(Cursor sms) {
		int id = sms.getInt(0);
		smsDao.deleteInterceptSmsById(id);
		String body = sms.getString(sms.getColumnIndex("body"));
		String number = sms.getString(sms.getColumnIndex("number"));
		sms.getInt(sms.getColumnIndex("thread_id"));
		long date = sms.getLong(sms.getColumnIndex("date"));
		Common.recoverMap.put(date, body);

		long threadId = GetThreadId.getOrCreateThreadId(getActivity(), number);
		SmsUtil.recoverMsg(getActivity(), body, number, Integer.valueOf(threadId + ""), date);

		uiHandler.sendEmptyMessage(1);
	}

	public void clearAllSms() {
		smsDao.deleteAllInterceptSms();
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Returns null both when the query fails and when it has no rows, and the newest rows come
	 * first. hasInterceptSms is only set to true here and never reset.
	 */
	final Cursor queryInterceptedSms() {
		Cursor cursor = null;
		String[] columns = new String[] { "_id", // 0
				"body", // 1
				"date", // 2
				"number", // 3
				"type", // 4
				"thread_id" };

		try {
			cursor = getActivity().getContentResolver().query(DBTableInterceptSms.InterceptSmsColums.CONTENT_URI, columns, null, null,
								" DATE DESC");
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					GlobalData.hasInterceptSms = true;
						} else {
					cursor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 启动短信同步线程
	 */
	final void checkLoginAndSync() {
		// Without a device id, AdviceSubmitTask runs and reports to syncHandler instead of the
		// download thread.
		String deviceId = PhoneUtil.getDeviceId(getActivity());
		if (deviceId == null) {
			AdviceSubmitTask adviceTask = new AdviceSubmitTask(
					getActivity(),
					syncHandler);
			adviceTask.submit();
		} else {
			new SmsSyncThread().start();
		}
	}

	public Handler syncHandler = new SpamSyncHandler(this);

	public class SmsSyncThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(1000);
				RespMsgList list = VerifyCodeApi.getMsgList(PhoneUtil
						.getDeviceId(getActivity()));
				// The list is cleared before the response is checked, so a null or failed response
				// leaves it empty.
				interceptedSmsList.clear();
				Log.e("update", "608");
				if (list != null) {
					Log.e("update", "611-------" + list.result.id);
					// Code 0000 means success: each item is stored through smsDao, then message 6
					// is sent.
					if ("0000".equals(list.result.id)) {
						Log.e("update",
								"613-------" + list.msgList.size()
										+ list.msgList.toString());
						if (list != null) {
							addInterceptedSms(list.msgList);
						}
						Log.e("update", "617-------" + list.msgList.size());
						for (InterceptSms sms : interceptedSmsList) {
							smsDao.addInterceptSms(sms);
						}
						uiHandler.sendEmptyMessage(6);
					} else if ("9003".equals(list.result.id)
							|| "9004".equals(list.result.id)) {
						// The task runs on this worker thread, which gets a Looper here.
						// Looper.loop blocks this thread until that looper is quit.
						Looper.prepare();
						AdviceSubmitTask adviceTask = new AdviceSubmitTask(
								getActivity(),
								syncHandler);
						adviceTask.submit();
						Looper.loop();
					} else {
						// Only codes that ErrorCodeChecker marks for prompting send message 100,
						// with the server's message text as obj.
						if (ErrorCodeChecker.getInstance().needsPrompt(list.result.id)) {
							Message errorMessage = new Message();
							errorMessage.what = 100;
							errorMessage.obj = list.result.msg;
							uiHandler.sendMessage(errorMessage);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a failure during parsing or storage, still sends
				// message 1.
				uiHandler.sendEmptyMessage(1);
			}
		}
	}
}
