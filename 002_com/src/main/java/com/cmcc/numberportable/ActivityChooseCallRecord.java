/*
 * Shows a selectable list of call records and acts on the selection: call the first selected
 * number, text one or many numbers, or confirm deletion. Each onResume rebinds the views and
 * starts CallRecordLoader, which queries records through the CallRecordManager1 singleton on a
 * worker thread, builds the adapter and posts message 4 to recordHandler. The action buttons read
 * the selection held in selectedNumbers and chooseMode. The dim/restore and enable/disable helpers
 * switch the action buttons between their inactive and active states. A group message over the
 * limit stops at a dialog instead of closing the screen.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.CallRecordAdapter;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 页面功能：通话记录列表
 */
public class ActivityChooseCallRecord extends Activity implements View.OnClickListener {
	/** 对话框 */
	DialogFactory messageDialogHelper = null;
	/** 加载对话框 */
	DialogGuide loadingDialog;
	/** 通话记录列表 */
	ListView recordListView;
	/** 通话记录指针 */
	private Cursor recordCursor;
	/** 通话记录适配器 */
	CallRecordAdapter recordAdapter;
	/** 标题文字 */
	TextView titleView;
	/** 判断是否是I9108机型 */
	boolean isGtI9108Model;
	/** 呼叫按钮 */
	Button selectCallButton;
	/** 短信按钮 */
	Button shortMessageButton;
	/** 删除按钮 */
	Button deleteRecordButton;
	/** 全选按钮 */
	TextView selectAllView;
	/** 取消按钮 */
	TextView cancelView;
	/** 删除提示信息 */
	StringBuffer deleteLog;
	/** 删除条件 */
	StringBuffer deleteWhereClause = new StringBuffer();
	/** 被选中的通话记录编号 */
	private int callId = -2000;
	/** 选中数量 */
	int chooseMode;
	/** 被选中的号码 */
	List<String> selectedNumbers;
	/** 被选中的号码位置 */
	List<Integer> selectedIndexes;
	/** 群发联系人列表 */
	ArrayList<String> contactList = new ArrayList<String>();
	/** 确认对话框 */
	DialogFactory confirmDialogHelper;

	/**
	 * 通话记录界面的消息处理器
	 */
	Handler recordHandler = new CallRecordHandler(this);
	/** 已发送短信 */
	boolean isSent = false;

	/**
	 * Item-click listener built with this activity and attached to the list in initViews.
	 */
	AdapterView.OnItemClickListener itemClickListener = new CallRecordItemClickListener(this);

	/** 生命周期：页面创建时 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllist_choice_layout);
		// callId starts at -2000 and is replaced here by the extra, or by -100 when the extra is
		// absent. It is set to -10000 after a message is sent, and every new adapter receives the
		// current value.
		callId = getIntent().getIntExtra("call_id_arg", -100);
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	/** 初始化视图控件 */
	private void initViews() {
		messageDialogHelper = new DialogFactory();
		confirmDialogHelper = new DialogFactory();
		loadingDialog = new DialogGuide(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		
		// The model check is repeated on every initViews call; only initAdapter reads it.
		isGtI9108Model = "GT-I9108".equals(Build.MODEL);
		selectCallButton = (Button) findViewById(R.id.select_call_btn);
		shortMessageButton = (Button) findViewById(R.id.short_message_btn);
		shortMessageButton.setText("短信");
		deleteRecordButton = (Button) findViewById(R.id.delete_call_record_btn);
		recordListView = (ListView) findViewById(R.id.lv_call_records);
		recordListView.setOnItemClickListener(itemClickListener);
		selectAllView = (TextView) findViewById(R.id.truth_view);
		// The tag string "false" or "true" records whether select-all is active, and onClick flips
		// it together with the label.
		selectAllView.setTag("false");
		cancelView = (TextView) findViewById(R.id.cancel);

		selectCallButton.setTextColor(getResources().getColor(R.color.white));
		shortMessageButton.setTextColor(getResources().getColor(R.color.white));
		deleteRecordButton.setTextColor(getResources().getColor(R.color.white));
		selectAllView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/** 生命周期：页面恢复时 */
	@Override
	protected void onResume() {
		// initViews runs again on every resume, which rebinds the views, creates new dialog
		// helpers and resets the select-all tag to "false".
		initViews();
		super.onResume();

		MobclickAgent.onResume(this);
		// The loading overlay appears only while no adapter exists yet, that is, on the first
		// load.
		if (recordAdapter == null) {
			loadingDialog.showFreeLoading(getWindowManager(), "正在加载联系人信息...");
		}
		// A new loader thread starts on every resume, so each resume queries the call log again
		// and builds a new adapter.
		new CallRecordLoader().start();
	}

	/** 统计页面 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();

			break;
		case R.id.truth_view:
			// Each press either selects every record or clears the selection, depending on the
			// current tag.
			if (v.getTag().toString().equals("false")) {
				// 统计
				BuriedPoint.getInstance().onEventForAnalyze(this, "1200116");
				MobclickAgent.onEvent(this, "1200116");
				selectAllRecords();
				((TextView) v).setText("取消全选");
				v.setTag("true");
			} else {
				clearSelection();
				((TextView) v).setText("全选");
				v.setTag("false");
			}
			break;
		case R.id.select_call_btn:
			// 呼叫
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200113");
			MobclickAgent.onEvent(this, "1200113");
			// Only the first selected number is dialed, whatever the selection size.
			new CallPhone(this).callNumber(selectedNumbers.get(0), 0, true, null);
			break;
		case R.id.short_message_btn:
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200114");
			MobclickAgent.onEvent(this, "1200114");
			contactList = recordAdapter.getStringlist();
			// chooseMode 1 opens a single conversation and above 1 sends to a group. At 0 or less
			// both are skipped, and the screen still closes below.
			if (chooseMode == 1) {
				String mNumber = selectedNumbers.get(0);
				// The lookup key is the normalized number with spaces removed; with no entry the
				// name stays null and only the address is passed on.
				Object[] info = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(mNumber).replace(" ", ""));
				String name = null;
				if (info != null)
					name = info[1].toString();
				Bundle bundle = new Bundle();
				bundle.putString("contactName", name);
				bundle.putString("address", mNumber);
				ContactOperate.GotoMessage(this, bundle);
			} else if (chooseMode > 1) {
				// When the limit dialog is shown, break keeps the screen open and leaves isSent
				// and callId unchanged.
				if (!sendGroupMessage()) {
					break;
				}
			}
			isSent = true;
			// Reached only after a single message or a group message within the limit, or when
			// nothing is selected.
			callId = -10000;
			finish();
			break;
		case R.id.delete_call_record_btn:
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200115");
			MobclickAgent.onEvent(this, "1200115");
			// 删除通话记录
			confirmDeleteRecords();
			break;

		}
	}

	/** 群发短信; false when the limit dialog is shown instead */
	private boolean sendGroupMessage() {
		ContactGroupProvider contactLoader = new ContactGroupProvider(this);
		ArrayList<String> contactIdList = recordAdapter.getStringlist();

		Set<String> mNumbers = new HashSet<String>();
		ArrayList<String> contactIds = new ArrayList<String>();
		ArrayList<String> contactNames = new ArrayList<String>();
		// Each adapter entry is a comma-separated string, and entries with fewer than three fields
		// are skipped. Field 0 is the type and field 2 the number: "0,x,13800000000" adds id "0"
		// and name "13800000000:13800000000".
		for (String info : contactIdList) {
			String[] data = info.split(",");
			if (data == null || data.length <= 2) {
				continue;
			}
			String typeString = data[0];
			String numString = data[2];
			if (typeString.equals("0")) {
				contactIds.add("0");
				contactNames.add(numString + ":" + numString);
			}
			// The set collects field 0 of every entry that is kept, so duplicates collapse, and it
			// is what changeContactIDs receives.
			mNumbers.add(typeString);
		}
		String oldClickId = contactLoader.changeContactIDs(mNumbers);
		// The limit counts raw entries, skipped ones included, and is checked only after
		// changeContactIDs has run: 100 entries trip it, 99 pass.
		if (contactIdList.size() > 99) {
			messageDialogHelper.getDialog(this, "温馨提示", "群发短信限制100人上限,请重新选择！", "我知道了",
					new GroupMessageLimitListener(this));
			return false;
		}
		openCreateMessage(oldClickId, contactIds, contactNames);
		return true;
	}

	/**
	 * 打开编辑短信
	 * 
	 * @param oldClickId
	 *            原先选中的Id
	 * @param contactIds
	 *            选中的Id
	 * @param contactNames
	 *            选中的名字
	 */
	private void openCreateMessage(String oldClickId, ArrayList<String> contactIds, ArrayList<String> contactNames) {
		// 数据传递
		// 获得已选联系人
		HashMap<String, ArrayList<String>> contactMap = ChooseContactHelper.getChooseContacts(this, oldClickId);
		// Previously chosen contacts come first, and the new ids and names are appended after them
		// in the same order.
		ArrayList<String> oldContactID = contactMap.get("chooseContactID");// 旧联系人
		ArrayList<String> oldContactList = contactMap.get("chooseContactList");// 旧联系人

		// 合并
		oldContactID.addAll(contactIds);
		oldContactList.addAll(contactNames);

		// A new map carries the merged lists into the bundle under the same keys.
		contactMap = new HashMap<String, ArrayList<String>>();
		contactMap.put("chooseContactID", oldContactID);
		contactMap.put("chooseContactList", oldContactList);
		// 启动
		Intent intent = new Intent(this, ActivityCreateMessage.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("chooseContactList", contactMap.get("chooseContactList"));
		bundle.putStringArrayList("chooseContactID", contactMap.get("chooseContactID"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 清空选中 */
	private void clearSelection() {
		// The adapter holds the selection state, and notifyDataSetChanged redraws the rows to
		// match it.
		recordAdapter.SelectNone();
		recordAdapter.notifyDataSetChanged();
		
	}

	/** 全选 */
	private void selectAllRecords() {
		recordAdapter.SelectAll();
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * 变暗背景
	 */
	final void dimButtons() {
		// The backgrounds are set to their drawables before alpha 127, about half of 255, is
		// applied.
		selectCallButton.setBackgroundResource(R.drawable.btn_blue);
		shortMessageButton.setBackgroundResource(R.drawable.btn_blue);
		deleteRecordButton.setBackgroundResource(R.drawable.btn_red);

		// 淡化按钮
		selectCallButton.getBackground().setAlpha(127);
		shortMessageButton.getBackground().setAlpha(127);
		deleteRecordButton.getBackground().setAlpha(127);
	}

	/**
	 * 设置背景透明度
	 */
	final void restoreButtonsAlpha() {
		// Only the alpha goes back to 255; the drawables set by dimButtons stay.
		selectCallButton.getBackground().setAlpha(255);
		shortMessageButton.getBackground().setAlpha(255);
		deleteRecordButton.getBackground().setAlpha(255);
	}

	/**
	 * 设置按钮文字颜色
	 */
	final void setButtonsTextDim() {
		selectCallButton.setTextColor(getResources().getColor(R.color.white_alpha1));
		shortMessageButton.setTextColor(getResources().getColor(R.color.white_alpha1));
		// The delete button uses a different dim color from the other two.
		deleteRecordButton.setTextColor(getResources().getColor(R.color.white_alpha));
	}

	/**
	 * 设置按钮文字深色
	 */
	final void resetButtonsTextColor() {
		selectCallButton.setTextColor(getResources().getColor(R.color.white));
		shortMessageButton.setTextColor(getResources().getColor(R.color.white));
		deleteRecordButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 按钮点击允许
	 */
	final void enableButtonClicks() {
		// Clicks are switched by attaching or removing the listener, not by setEnabled, so the
		// look is changed separately by the dim and restore helpers.
		selectCallButton.setOnClickListener(this);
		shortMessageButton.setOnClickListener(this);
		deleteRecordButton.setOnClickListener(this);
	}

	/**
	 * 按钮点击禁用
	 */
	final void disableButtonClicks() {
		selectCallButton.setOnClickListener(null);
		shortMessageButton.setOnClickListener(null);
		deleteRecordButton.setOnClickListener(null);
	}

	/**
	 * 查询通话记录
	 * 
	 * @param callingID
	 *            呼叫位置
	 * @return 通话记录指针
	 */
	final Cursor queryCallRecords(String callingID) {
		// Creates the singleton on first use, so the query below has an instance.
		if (CallRecordManager1.getInstance() == null) {
			CallRecordManager1.createInstance(ActivityChooseCallRecord.this);
		}
		return CallRecordManager1.getInstance().initCallListCursor(callingID);
	}

	/**
	 * 删除通话记录确认
	 */
	public void confirmDeleteRecords() {
		deleteLog = new StringBuffer();
		deleteWhereClause = new StringBuffer();
		// The clause always has nine placeholders, however many numbers are selected.
		deleteWhereClause.append("number in (?,?,?,?,?,?,?,?,?) ");
		// One success line per selected number is built before the user confirms.
		for (String selectedNumber : selectedNumbers) {
			deleteLog.append("删除" + ContactUtil.getNumber(selectedNumber) + "的通话记录成功！");
		}
		// The deletion itself happens in the listeners, and both of them receive this activity.
		confirmDialogHelper.getTwoButtonDialog(this, getString(R.string.clear_callrecord), "确定清除该号码的的通话记录?", getString(R.string.yes),
				getString(R.string.no), new DeleteConfirmListener(this), new DeleteCancelListener(this));
	}

	/**
	 * 初始化适配器
	 */
	final void initAdapter() {
		// Only a GT-I9108 builds the adapter here, synchronously on the calling thread; on other
		// models the adapter comes from CallRecordLoader.
		if (isGtI9108Model) {
			recordAdapter = new CallRecordAdapter(this, queryCallRecords(getIntent().getStringExtra("callingID")), recordHandler,
					getIntent().getStringExtra("personNum"), callId);
			recordListView.setAdapter(recordAdapter);
		}
	}

	/** 通话记录线程 */
	class CallRecordLoader extends Thread {
		/**
		 * synchronized locks this thread object, and every resume creates a new loader, so two
		 * loaders do not block each other.
		 */
		@Override
		public synchronized void run() {
			// Gives this worker thread a Looper; loop() is never called, so nothing queued to this
			// thread's Looper is processed.
			Looper.prepare();
			recordCursor = queryCallRecords(getIntent().getStringExtra("callingID"));

			// recordAdapter is assigned before message 4 is posted, so the handler sees the new
			// adapter.
			recordAdapter = new CallRecordAdapter(ActivityChooseCallRecord.this, recordCursor, recordHandler, getIntent().getStringExtra(
					"personNum"), callId);

			recordHandler.sendEmptyMessage(4);
		}
	}
}
