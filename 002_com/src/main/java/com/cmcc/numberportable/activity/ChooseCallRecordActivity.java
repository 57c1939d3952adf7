/*
 * Lets the user pick call log entries for one caller and delete the calls for the picked numbers.
 * Each onResume starts a CallRecordAsynTast thread that queries the call cursor for the
 * "callingID" extra and builds the CallRecordAdapter. The thread then posts GET_CALL_SUCCESS, so
 * mHandler, on the main thread, attaches the adapter and dismisses the loading dialog. The adapter
 * also receives mHandler, and message 0 recomputes the selection state: the chosen numbers and
 * call ids, the title text, the select-all toggle and whether the delete button responds. Deleting
 * asks for confirmation, removes matching call log rows, reloads the cursor and sends message 0
 * again.
 */
package com.cmcc.numberportable.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.CallRecordAdapter;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCallRecordActivity extends BaseActivity implements View.OnClickListener {
	/** loads the call log cursor and adapter off the main thread */
	class CallRecordAsynTast extends Thread {
		@Override
		public synchronized void run() {
			Looper.prepare();
			cursor = getCallCursor(mCallingId);
			adaptercall = new CallRecordAdapter(ChooseCallRecordActivity.this, cursor, mHandler, mSelectNum, intExtra);
			ChooseCallRecordActivity.this.mHandler.sendEmptyMessage(GET_CALL_SUCCESS);
		}
	}

	private static final int GET_CALL_SUCCESS = 0x4;
	private static final String TAG = "ChooseCallRecordActivity";

	private Button mDeleteBtn;
	private CallRecordAdapter adaptercall;
	private Cursor cursor;
	private String mCallingId = "";
	private String mSelectNum = "";
	private int count;
	private List<String> numstrlist;
	private List<Integer> callidlist;
	private ListView mCallListView;
	private DialogFactory dialogFactory;
	private DialogGuide loadguide;
	private TitleBar mTitleBar;
	private TextView mTitleBarName;
	private TextView mTitleBarRight;
	private int intExtra = -2000;
	private boolean is9108 = false;
	private StringBuffer where = new StringBuffer();
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A fresh query gives the current number of calls. When it is zero the screen
				// finishes, though the rest of this case still runs.
				Cursor cotemp = getCallCursor(mCallingId);
				int cursize = cotemp.getCount();
				cotemp.close();
				if (cursize == 0) {
					finish(); // 如果call记录为0，finish此Activity
				}
				// A message without data, such as the sendEmptyMessage(0) in deleteCallData, reads
				// 0 here. After a delete the count is therefore 0 and the delete button is
				// switched off.
				count = msg.getData().getInt("check_count");
				numstrlist = new ArrayList<String>();
				callidlist = new ArrayList<Integer>();
				List<String> strlist = adaptercall.getStringlist();
				for (String str : strlist) {
					// Each adapter entry is a comma-separated string with the call id in field 1
					// and the number in field 2, so "x,42,123" adds 42 and "123". Entries with
					// fewer than three fields are skipped, and repeats are kept once.
					String[] fields = str.split(",");
					if (fields != null && fields.length > 2) {
						String number = fields[2];
						Integer callid = Integer.valueOf(fields[1]);
						if (!numstrlist.contains(number)) {
							numstrlist.add(number);
						}

						if (!callidlist.contains(callid)) {
							callidlist.add(callid);
						}
					}
				}
				// Full opacity is set first; the zero-count branch then drops it back to half.
				setBtnStatus();
				if (count == 0) {
					resetTitleBarName(getString(R.string.choose_phone_calls));
					removeBtnStatus();
					removeBtnListener();
					setBtnAsh();
				} else {
					resetTitleBarName("已经选择" + count + "个");
					setDeleteListener();// 重设删除按钮监听
				}
				// When every call is selected, the right title text offers to clear all and its
				// tag becomes false. Otherwise it offers to select all, with tag true.
				if(cursize == count) {
					// 全选会话
					resetTitleBarRight("取消全选", false);
				} else {
					resetTitleBarRight("全选", true);
				}
				break;
			case GET_CALL_SUCCESS:
				if (loadguide != null && loadguide.isShow()) {
					loadguide.dismiss();
				}
				mCallListView.setAdapter(adaptercall);
				break;
			}
		}
	};

	AdapterView.OnItemClickListener OnCallItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_thread);
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
			} else {
				checkbox.setChecked(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_call_record);
		initView();
	}

	private void initView() {
		initTitleBar();

		mCallingId = getIntent().getStringExtra("callingID");
		mSelectNum = getIntent().getStringExtra("personNum");
		loadguide = new DialogGuide(this);
		dialogFactory = new DialogFactory();

		mCallListView = (ListView) findViewById(R.id.lv_call_records);
		mCallListView.setOnItemClickListener(OnCallItemClickListener);
		mDeleteBtn = (Button) findViewById(R.id.delete_call_record_btn);

		removeBtnStatus();
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		mTitleBar.rebuildTitleBar("请选择通话记录", "取消", -1, "全选", -1, TitleBar.Style.MAIN_ALL);
		mTitleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.title_bar_left) {
					goBack();
				} else if (id == R.id.title_bar_right) {
					selectAllCallDatas();
				}
			}
		});

		mTitleBarName = (TextView) mTitleBar.findViewById(R.id.title_name);
		mTitleBarRight = (TextView) mTitleBar.findViewById(R.id.title_right_txt);
		// The tag holds the next action of the right title text: true means select all and false
		// means clear all. selectAllCallDatas reads it through String.valueOf and parseBoolean.
		mTitleBarRight.setTag(true);
	}

	private void resetTitleBarName(String name) {
		mTitleBarName.setText(name);
	}

	private void resetTitleBarRight(String right, boolean tag) {
		mTitleBarRight.setText(right);
		mTitleBarRight.setTag(tag);
	}

	private void setDeleteListener() {
		mDeleteBtn.setOnClickListener(this);
	}

	private void removeBtnStatus() {
		// Alpha 127 out of 255 shows the button at about half opacity as its inactive look.
		mDeleteBtn.setBackgroundResource(R.drawable.btn_red);
		mDeleteBtn.getBackground().setAlpha(127);
	}

	private void setBtnStatus() {
		mDeleteBtn.getBackground().setAlpha(255);
	}

	private void removeBtnListener() {
		mDeleteBtn.setOnClickListener(null);
	}

	private void setBtnAsh() {
		mDeleteBtn.setTextColor(getResources().getColor(R.color.white_alpha));
	}

	private void goBack() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog appears only while no adapter exists, but the thread runs on every
		// resume and replaces the adapter.
		if (adaptercall == null) {
			loadguide.showFreeLoading(getWindowManager(), "正在加载联系人信息...");
		}
		new CallRecordAsynTast().start();
	}

	private Cursor getCallCursor(String callId) {
		return CursorUtils.getCallCursor(this, callId);
	}

	private void selectAllCallDatas() {
		if (mTitleBarRight != null) {
			String tagText = String.valueOf(mTitleBarRight.getTag());
			
			boolean tag = Boolean.parseBoolean(tagText);

			if (tag) {
				// 全选会话
				selectAllDatas();
				resetTitleBarRight("取消全选", false);
			} else {
				// 取消全选
				cancelAllDatas();
				resetTitleBarRight("全选", true);
			}
		}
	}

	/** 选中所有的item */
	private void selectAllDatas() {
		adaptercall.SelectAll();
		adaptercall.notifyDataSetChanged();
	}

	private void cancelAllDatas() {
		adaptercall.SelectNone();
		adaptercall.notifyDataSetChanged();
	}

	/** delete in calllog accroding to call.Calls.NUMBER */
	private void deleteCallData() {
		for (String tempnumber : numstrlist) {
			// Entries shown as "未知号码" delete rows whose number is "" or "-1". Any other number
			// also deletes rows stored with one of eight prefixes, so "123" also matches "+86123"
			// and "12520123".
			if ("未知号码".equals(tempnumber)) {
				where = new StringBuffer("number in (?,?)");
				getContentResolver().delete(CallLog.Calls.CONTENT_URI, where.toString(), new String[] { "", "-1" });
			} else {
				where = new StringBuffer("number in (?,?,?,?,?,?,?,?,?) ");
				getContentResolver().delete(CallLog.Calls.CONTENT_URI, where.toString(),
						new String[] { tempnumber, "086" + tempnumber, "+86" + tempnumber, "86" + tempnumber, "12593" + tempnumber, "12520" + tempnumber, "125831" + tempnumber, "125832" + tempnumber, "125833" + tempnumber });
			}
			// After each number the adapter's selection strings are cleared and its cursor is
			// replaced with a new query. Message 0 is then queued to update the title and the
			// button.
			adaptercall.getStringlist().clear();// 先清空adaptercall里面的stringlist；
			adaptercall.changeCursor(getCallCursor(mCallingId));
			mHandler.sendEmptyMessage(0);// 重新判断有没有被选中的item
			handlerOtherPhoneTypeCondition();
		}
		Toast.makeText(this, "删除通话记录成功", Toast.LENGTH_SHORT).show();
	}

	public void showDeleteCallDiglog() {
		dialogFactory.getTwoButtonDialog(ChooseCallRecordActivity.this,
				"清空通话记录", "确定删除所选号码的通话记录？", "确定", "取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						deleteCallData();
						dialogFactory.dismissDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogFactory.dismissDialog();
					}
				});
	}

	/** 删除后处理代码 */
	private void handlerOtherPhoneTypeCondition() {
		if (is9108) {// 9108机型删除后重新设置adapter
			adaptercall = new CallRecordAdapter(this, getCallCursor(mCallingId), mHandler, mSelectNum, intExtra);
			mCallListView.setAdapter(adaptercall);
		}
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.delete_call_record_btn:
			// Only the delete button is handled, and it has this listener only while at least one
			// call is selected.
			showDeleteCallDiglog();
			break;
		}
	}

}
