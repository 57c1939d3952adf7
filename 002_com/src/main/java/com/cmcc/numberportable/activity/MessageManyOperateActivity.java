/*
 * Shows the messages of one calling ID as a multi-select list and lets the user delete whole
 * conversations or mark them read. onCreate reads the callingID, sender and position extras, then
 * init builds the title bar, an adapter over CursorUtils.getSmsCursor and the button listeners.
 * The adapter and this activity share the selected thread list, and selection changes reach the
 * buttons and titles as what=0 messages on handler carrying a count. Deleting runs in ThreadsTask
 * and marking read runs on a plain thread; they report back with what=1 and what=2. Typing in the
 * search box swaps the adapter's cursor for one filtered by contact names and addresses.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.MessageManyOperateAdapter;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 会话管理界面
 */
public class MessageManyOperateActivity extends BaseActivity {

	/**
	 * 是否为小米手机
	 */
	boolean isXiaoMi = false;

	private EditText mSearchEditText;
	private ImageView mCleanBtn;
	private ListView mListview;
	private MessageManyOperateAdapter mAdapter;
	private Button mDeleteBtn,mSetReadBtn;

	private DialogGuide mLoadingDialog;
	private DialogFactory mDialogDelete;

	/**
	 * Defaults to 0 when the intent lacks the extra; init passes it to setSelection so the list
	 * opens scrolled to that row.
	 */
	private int mPosition = 0;// 多选dialog时第一个要显示的位置.
	private ContentResolver mResolver;
	private String mSenderStr;

	/**
	 * Passed to every cursor query in this class; stays null when the intent had no extras.
	 */
	private String mCallingId;

	private TitleBar mTitleBar;
	/**
	 * Right-hand title bar view; setSmsOperation shows or hides it together with the delete
	 * button.
	 */
	private View mSelectTV = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_many_operate);
		Intent intent = getIntent();
		// Without extras all three fields keep their defaults (null, null, 0), and the queries
		// below run with a null calling ID.
		if (intent != null && intent.getExtras() != null) {
			mCallingId = intent.getExtras().getString("callingID");
			mSenderStr = intent.getStringExtra("sender");
			mPosition = getIntent().getIntExtra("position", 0);	
		}
		
		// Must follow setContentView, because init looks up views in that layout.
		init();
		 PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

	/**
	 * 初始化相关事件
	 */
	private void init() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(MessageManyOperateActivity.this);
		mTitleBar.rebuildTitleBar("\u8bf7\u9009\u62e9\u4f1a\u8bdd", "\u53d6\u6d88", 
				-1, 
				"\u5168\u9009", 
				-1, 
				TitleBar.Style.MAIN_ALL);
		// One listener serves the title bar and both buttons; onClick tells them apart by view id.
		mTitleBar.setOnClickListener(mOnClickListener);			
		mSelectTV = mTitleBar.findViewById(R.id.title_bar_right);
		
		// Read before the first query, because getSmsCursor and getNumberSelection both branch on
		// this flag.
		isXiaoMi = GuideProvider.getIsXiaoMi(MessageManyOperateActivity.this);
		mLoadingDialog = new DialogGuide(this);

		mDialogDelete = new DialogFactory();
		mResolver = getContentResolver();
		mListview = (ListView) findViewById(R.id.lv_messages);

		// The adapter gets handler, the same handler that selectAll posts what=0 selection counts
		// to.
		mAdapter = new MessageManyOperateAdapter(MessageManyOperateActivity.this, getSmsCursor(mCallingId),
				handler, mSenderStr);
		mListview.setAdapter(mAdapter);
		mListview.setSelection(mPosition);
		mListview.setOnItemClickListener(mOnItemClickListener);

		mSearchEditText = (EditText) findViewById(R.id.etSearch);
		mCleanBtn = (ImageView) findViewById(R.id.btn_clean_search);

		//监听搜索框改变事件
		mSearchEditText.addTextChangedListener(watcher);

		//移除会话
		mDeleteBtn = (Button) findViewById(R.id.btnDeleteConversation);
		mDeleteBtn.setOnClickListener(mOnClickListener);
		//清空搜索框时的事件
		mCleanBtn.setOnClickListener(mOnClickListener);
		// 已读事件
		mSetReadBtn = (Button) findViewById(R.id.btnSetRead);
		mSetReadBtn.setOnClickListener(mOnClickListener);
		// Tag "0" means nothing is selected, so a tap selects every conversation and marks it
		// read. The handler sets "1" once the count is above zero and "0" again at zero.
		mSetReadBtn.setTag("0");
		// Runs last because it changes mDeleteBtn and mSelectTV, which must already be assigned.
		setSmsOperation();
	}
	
	/**
	 * 修改标题栏右侧文字
	 * @param msg
	 */
	private void resetTitleBarRightText(String msg){
		// The view is looked up on every call rather than kept in a field.
		TextView text=(TextView)findViewById(R.id.title_right_txt);
		text.setText(msg);
	}
	
	/**
	 * 修改标题文字
	 * @param msg
	 */
	private void resetTitleBarText(String msg){
		TextView text=(TextView)findViewById(R.id.title_name);
		text.setText(msg);
	}

	
	/**
	 * 获取会话的全部短信
	 * @param callingID
	 * @return
	 */
	
	private Cursor getSmsCursor(String callingID){
		
		// The isXiaoMi flag is passed through so CursorUtils can build its query for that case.
		return CursorUtils.getSmsCursor(this, callingID, isXiaoMi);
		
	}
	
	
	/**
	 * TextWatcher实例
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence sq, int start, int before,
				int count) {
			String input = sq.toString();
			Cursor mCursor = null;
			try {
				// Empty input restores the unfiltered conversation cursor and hides both clear
				// controls.
				if ("".equals(input)) {
					mAdapter.setSearchContent("");
					mAdapter.changeCursor(getSmsCursor(mCallingId));
					mCleanBtn.setVisibility(View.GONE);
					findViewById(R.id.btn_clean_search_word).setVisibility(View.GONE);
				} else {

					mAdapter.setSearchContent(input);
					mCleanBtn.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_clean_search_word).setVisibility(View.VISIBLE);
					String numbers="";
					// Names are matched only when the shared contacts cursor is loaded; otherwise
					// numbers stays an empty string.
					if(null!=ContactInfoProvider.contactsTableMatrixCursor){
						
						numbers = getNumbers(sq.toString());
					}	
					mCursor = querySmsCursor(input, getNumberSelection(input, numbers));
					mAdapter.changeCursor(mCursor);
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.changeCursor(null);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * 处理点击事件
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_right:
				BuriedPoint.getInstance().onEventForAnalyze(MessageManyOperateActivity.this, "1230202");
				MobclickAgent.onEvent(MessageManyOperateActivity.this, "1230202");
				selectAll();

				break;
			case R.id.title_bar_left:
				finish();
				break;
			case R.id.btn_clean_search:
				mSearchEditText.setText("");
				break;
			case R.id.btnDeleteConversation:
				BuriedPoint.getInstance().onEventForAnalyze(MessageManyOperateActivity.this, "1230203");
				MobclickAgent.onEvent(MessageManyOperateActivity.this, "1230203");
				// With nothing selected, a one-button notice is shown and the break skips the
				// confirmation dialog.
				if(mAdapter.getThreadList().size()==0){
					mDialogDelete.getSingerButtonDialog(
							MessageManyOperateActivity.this, 
							"\u5220\u9664\u4f1a\u8bdd",
							"\u8bf7\u5148\u9009\u62e9\u4f1a\u8bdd\u518d\u5220\u9664.", 
							"\u786e\u5b9a",
							new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialogDelete.dismissDialog();
							
						}
					});
					break;
				}
				// The confirmation text includes the number of selected conversations.
				mDialogDelete.getDialog(
						MessageManyOperateActivity.this,
						"\u5220\u9664\u4f1a\u8bdd",
						"\u786e\u5b9a\u8981\u5220\u9664"
								+ mAdapter.getThreadList().size()
								+ "\u4e2a\u4f1a\u8bdd\u5417\uff1f",
						"\u786e\u5b9a", "\u53d6\u6d88",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialogDelete.dismissDialog();
								deleteMsgByThreadIds(null,
										MessageManyOperateActivity.this,
										mAdapter.getThreadList());// 多选的删除按钮按下
								// Clearing the text fires onTextChanged with empty input, which
								// reloads the full cursor.
								mSearchEditText.setText("");// 清空输入

							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialogDelete.dismissDialog();
							}
						});
				break;
			case R.id.btnSetRead:
				BuriedPoint.getInstance().onEventForAnalyze(MessageManyOperateActivity.this, "1230204");
				MobclickAgent.onEvent(MessageManyOperateActivity.this, "1230204");
				// With a selection, only those threads are marked read; clearing the search then
				// reloads the list.
				if (mAdapter.getThreadList().size() > 0) {

					updateSmsRead(mAdapter.getThreadList());
					mSearchEditText.setText("");
				} else {

					// Tag "0" with an empty selection selects all and marks it read. Example: 5
					// conversations, none selected, so selectAll fills the list with 5 ids and all
					// 5 are updated.
					if ("0".equals(mSetReadBtn.getTag())) {
						selectAll();
						updateSmsRead(mAdapter.getThreadList());
					} else {
						ToastUtil.showToastAtBottom(MessageManyOperateActivity.this,
											"\u8bf7\u5148\u9009\u62e9\u4f1a\u8bdd!");
					}
				}

				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 处理列表项目点击事件
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the row's checkbox is flipped here; this listener does not change any thread
			// list.
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_thread);
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);

			} else {
				checkbox.setChecked(true);

			}

		}
	};

	/**
	 * 从联系人查询Number字段
	 * 
	 * @param input
	 * @return
	 */
	private String getNumbers(String input) {
		// Reads the shared static contacts cursor from its first row, so the cursor's position is
		// left at the end afterwards.
		Cursor cur =ContactInfoProvider.contactsTableMatrixCursor;

		// Builds an SQL value list. Example: one contact whose name contains the input, with data1
		// "138 0000-1111", gives ('13800001111').
		StringBuffer numbers = new StringBuffer("(");
		if (cur!=null&&cur.getCount() > 0) {
			cur.moveToFirst();
			
			do {
				String contactName = cur.getString(cur.getColumnIndex("display_name"));
				 // A plain case-sensitive substring test on the display name.
				 if (contactName.contains(input)) {
					numbers.append(DatabaseUtils.sqlEscapeString(
									cur.getString(
											cur.getColumnIndex("data1")).replace(" ", "").replace("-", ""))
											+",");

				}

			} while (cur.moveToNext());
		}

		// Drops the trailing comma; when no name matches, the result is just "()".
		if (numbers.toString().endsWith(",")) {
			numbers.deleteCharAt(numbers.toString().length() - 1);
		}

		numbers.append(')');
		return numbers.toString();
	}

	/**
	 * 获取短信查询字段
	 * 
	 * @param input
	 * @param numbers
	 * @return
	 */
	private String getNumberSelection(String input, String numbers) {
		String numberSelection;
		// 转义单引号，避免破坏SQL语句
		String safeInput = input.replace("'", "''");
		
		// Adds deleted = 0 and LIKE tests on address and body. SQL evaluates AND before OR, so the
		// address LIKE pairs only with the last replace test, while a body match alone is enough.
		if(isXiaoMi){
			numberSelection = "(select _id from sms where deleted = 0 and  address in "
					+ numbers + " or replace(address,'12520','') in "
					+ numbers + "  or replace(address,'+86','') in " + numbers
					+ " or replace(address,'86','') in " + numbers
					+ " or replace(address,'125831','') in " + numbers
					+ " or replace(address,'125832','') in " + numbers
					+ " or replace(address,'125833','') in " + numbers
					+ " AND ADDRESS LIKE '%" + safeInput + "%' or BODY LIKE '%" + safeInput + "%') ";
		}else{
			
			// Each OR compares the address after one prefix is removed. Example: "+8613800001111"
			// with '+86' removed becomes "13800001111", which matches ('13800001111').
			numberSelection = "(select _id from sms where address in "
					+ numbers + " or replace(address,'12520','') in "
					+ numbers + "  or replace(address,'+86','') in " + numbers
					+ " or replace(address,'86','') in " + numbers
					+ " or replace(address,'125831','') in " + numbers
					+ " or replace(address,'125832','') in " + numbers
					+ " or replace(address,'125833','') in " + numbers
					+ ") ";
		}
			
		// Returned as a bracketed subquery; querySmsCursor passes it on under its numbers
		// parameter.
		return numberSelection;
	}

	/**
	 * 查询短信
	 * 
	 * @param inputStr
	 * @param numbers
	 */
	private Cursor querySmsCursor(String inputStr, String numbers) {

		// The numbers parameter carries the subquery from getNumberSelection, not a bare number
		// list.
		return CursorUtils.querySmsCursor(this, mCallingId, inputStr, numbers, isXiaoMi);
	}

	/**
	 * 处理短信设为默认相关操作
	 */
	@SuppressLint("NewApi")
	private void setSmsOperation() {
		// Stays 0 when GlobalData.VERSION_SDK is null or empty, and 0 always takes the else
		// branch, which shows the controls.
		int version_sdk = 0;

		if (GlobalData.VERSION_SDK != null
				&& !"".equals(GlobalData.VERSION_SDK)) {
			version_sdk = Integer.parseInt(GlobalData.VERSION_SDK);
		}
		final String myPackageName = this.getPackageName();
		try {

			// From API 19 only the default SMS app may write to the SMS provider. When this
			// package is not the default and GuideProvider.getSmsDefaultShow is true, delete and
			// select-all are hidden.
			if (version_sdk >= 19
					&& (Telephony.Sms.getDefaultSmsPackage(this) == null
							|| !Telephony.Sms.getDefaultSmsPackage(this).equals(
									myPackageName)) && GuideProvider
								.getSmsDefaultShow(this)) {
				mDeleteBtn.setVisibility(View.GONE);
				hideSelect();
			} else {

				mDeleteBtn.setVisibility(View.VISIBLE);
				showSelect();
				
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * 显示标题栏右上方选项
	 */
	private void showSelect(){
		if(mSelectTV!=null){
			mSelectTV.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏标题栏右上方选项
	 */
	private void hideSelect(){
		if(mSelectTV!=null){
			mSelectTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 全部选择
	 */
	private void selectAll() {
		// Toggles. If the selection size equals the cursor's row count it clears the list,
		// otherwise it selects every row. Example: 3 rows and 0 selected gives 3 ids; a second
		// call sees 3 == 3 and clears them.
		ArrayList<String> list = new ArrayList<String>();
		
		try {
			Cursor cursor = getSmsCursor(mCallingId);
			if (cursor != null) {
				int count = cursor.getCount();
				while (cursor.moveToNext()) {
					// Column 1 of the cursor from CursorUtils is read as the thread id.
					long id = cursor.getLong(1);
					list.add(String.valueOf(id));
					
				}
				// Only the counts are compared, so any selection whose size equals the row count
				// is cleared.
				if(count==mAdapter.getThreadList().size()){
					
					list=new ArrayList<String>();
					try {
						mAdapter.setThreadList(list);
						resetTitleBarRightText("\u5168\u9009");
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						return;
					}
					
				}else{
					
					mAdapter.setThreadList(list);	
					resetTitleBarRightText("\u53d6\u6d88\u5168\u9009");				
					mAdapter.notifyDataSetChanged();
				}
				
				// Sent after the adapter list is replaced, so the handler sees the new size in
				// getThreadList.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.what = 0;
				bundle.putInt("count", list.size());//有几个thread被选中
				msg.setData(bundle);
				handler.sendMessage(msg);
				// The cursor is closed only on this path; an exception above skips both the close
				// and the handler message.
				cursor.close();
			}	
		} catch (Exception e) {
			
		}

	}

	/**
	 * 线程获取后的数据处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// selectAll never puts threadId, so for its messages the unread-colour block below
				// is skipped.
				int count = msg.getData().getInt("count");
				String threadId = msg.getData().getString("threadId");
				if (count > 0) {
					mDeleteBtn.setText("\u5220\u9664\u4f1a\u8bdd(" + count + ")");
					
					resetTitleBarText("\u5df2\u9009\u62e9" + count + "\u6761");
					mDeleteBtn.setTextColor(getResources().getColor(
							R.color.white));
					mDeleteBtn.getBackground().setAlpha(255);

					// Disabled here; it becomes clickable again only when threadUnReadMap holds
					// the given threadId.
					mSetReadBtn.setClickable(false);
					mSetReadBtn.setText("\u6807\u8bb0\u5df2\u8bfb");
					mSetReadBtn.setTag("1");
					if (!TextUtils.isEmpty(threadId)) {
						if (MainMessageFragment.threadUnReadMap != null
								&& MainMessageFragment.threadUnReadMap.size() > 0) {
							if (MainMessageFragment.threadUnReadMap.get(threadId)!= null) {								
								mSetReadBtn
										.setTextColor(getResources().getColor(
												R.color.white));
								mSetReadBtn
										.getBackground().setAlpha(255);
								mSetReadBtn.setClickable(true);
								
							} else {
								
								mSetReadBtn.setTextColor(getResources()
										.getColor(R.color.white_alpha1));
								mSetReadBtn
										.getBackground().setAlpha(127);
							}

						} else {
							mSetReadBtn.setTextColor(getResources().getColor(
									R.color.white_alpha1));
							mSetReadBtn
									.getBackground().setAlpha(127);
						}
					}
					

				} else if (count == 0) {
					resetTitleBarText("\u8bf7\u9009\u62e9\u4f1a\u8bdd");	
					mDeleteBtn.setText("\u5220\u9664\u4f1a\u8bdd");
					mDeleteBtn.setTextColor(getResources().getColor(
							R.color.white_alpha));
					mDeleteBtn.getBackground().setAlpha(127);

					mSetReadBtn.setClickable(true);
					mSetReadBtn.setText("\u5168\u90e8\u5df2\u8bfb");
					mSetReadBtn.setTag("0");
					mSetReadBtn.setTextColor(getResources().getColor(
							R.color.white));
					mSetReadBtn
							.getBackground().setAlpha(255);

				} else {
					mDeleteBtn.setText("\u5220\u9664\u4f1a\u8bdd");
					mDeleteBtn.getBackground().setAlpha(255);
					mDeleteBtn.setTextColor(getResources().getColor(
							R.color.white));
					mSetReadBtn.setTextColor(getResources().getColor(
							R.color.white));
					mSetReadBtn
							.getBackground().setAlpha(255);
				}
				// Compares the adapter's row count with the selection size. Example: 4 rows with 4
				// selected shows the cancel-all label.
				if(mAdapter.getCount()==mAdapter.getThreadList().size()){
					resetTitleBarRightText("\u53d6\u6d88\u5168\u9009");
				}else{
					resetTitleBarRightText("\u5168\u9009");
				}
				break;
			// Sent by ThreadsTask.onProgressUpdate after the deletes; clears the selection before
			// the screen closes.
			case 1:

				mAdapter.setThreadList(new ArrayList<String>());
				mAdapter.notifyDataSetChanged();
				mDeleteBtn.setText("\u5220\u9664\u4f1a\u8bdd");
				
				Toast.makeText(MessageManyOperateActivity.this, "\u5220\u9664\u77ed\u4fe1\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by the thread in updateSmsRead once the update returns; it dismisses the
			// loading dialog and leaves the screen.
			case 2:
				mLoadingDialog.dismiss();
				Toast.makeText(MessageManyOperateActivity.this, "\u6807\u8bb0\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				onBackPressed();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 删除多选会话
	 * 
	 * @param layoutList
	 * @param context
	 * @param threadIds
	 */
	public void deleteMsgByThreadIds(View layoutList, Context context,
			ArrayList<String> threadIds) {		
		// The loading dialog is shown before the task starts and is dismissed in onProgressUpdate.
		mLoadingDialog.showFreeLoading(getWindowManager(),
				"\u5220\u9664\u77ed\u4fe1\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
		ThreadsTask task=new ThreadsTask(threadIds);
		task.execute();

	}
	/**
	 * 删除会话的异步任务
	 */
	class ThreadsTask extends AsyncTask<Void, Void, Void>{
		ArrayList<String> mThreadList;
		
		public ThreadsTask(ArrayList<String> threadIds) {
			mThreadList=threadIds;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			int result=0;
				try {
					for (String threadId : mThreadList) {
					result += mResolver
							.delete(Uri.parse("content://sms/conversations/" + Long.valueOf(threadId)),
									null, null);
					}
					if (result == mThreadList.size()) {
						
					}
					// Runs onProgressUpdate on the main thread before onPostExecute, so the dialog
					// is dismissed and message 1 is posted before the screen closes.
					publishProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			mLoadingDialog.dismiss();					
			handler.sendEmptyMessage(1);
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs whether or not the deletes succeeded, so the screen always closes after the
			// task.
			onBackPressed();
		}
		
	}

	/**
	 * 更新短信为已读
	 * 
	 * @param threadList
	 */
	private void updateSmsRead(final ArrayList<String> threadList) {
		mLoadingDialog.showFreeLoading(getWindowManager(), "\u6b63\u5728\u66f4\u65b0\u77ed\u4fe1\u4e3a\u5df2\u8bfb\uff0c\u8bf7\u7a0d\u5019...");
		new Thread() {
			@Override
			public void run() {
				ContentValues cv = new ContentValues();
				cv.put("read", Integer.valueOf(1));
				// Joins the ids with commas. Example: ["12","15"] gives " read = 0 and thread_id
				// in (12,15) ", so only unread rows in those threads change.
				StringBuffer ids = new StringBuffer();
				for (String str : threadList) {
					ids.append(str + ",");
				}
				if (ids.length() > 0) {
					ids.deleteCharAt(ids.length() - 1);
				}
				StringBuffer selection = new StringBuffer(" read = 0 ");
				selection.append(" and thread_id in ("
						+ ids.toString() + ") ");
				// Runs on this background thread; an exception here ends the thread before message
				// 2 is sent.
				getContentResolver().update(
						Uri.parse("content://sms/"), cv,
						" " + selection.toString(), null);
				handler.sendEmptyMessage(2);
			}

		}.start();

	}

}
