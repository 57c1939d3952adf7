package com.cmcc.numberportable.ui.sms.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.MessageManyOperateAdapter;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.CursorUtils;

import java.util.ArrayList;

/**
 * 短信会话编辑界面：多选会话后删除或标记已读（由会话列表长按进入）
 */
public class MessageListEditActivity extends BaseActivity {

	final SelectionHelper selectionHelper = new SelectionHelper();
	final DialogFactory dialogUtil = new DialogFactory();
	EditText searchInput;
	/** tag "0": 未选会话（标记已读作用于全部会话）；"1": 已选会话 */
	View selectAllView;

	private MessageManyOperateAdapter adapter;
	private TextView deleteView;
	private String filter;
	private boolean isXiaoMi;

	/** 已选会话的线程id */
	class SelectionHelper {
		ArrayList<String> getSelected() {
			return adapter.getThreadList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list_edit);
		filter = getIntent().getStringExtra("fu_hao_order");
		if (TextUtils.isEmpty(filter)) {
			filter = "-1";
		}
		isXiaoMi = GuideProvider.getIsXiaoMi(this);

		MessageListEditActivityClosure3 clickListener = new MessageListEditActivityClosure3(this);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		titleBar.rebuildTitleBar(getIntent().getStringExtra("command"), "取消", -1, "完成", -1, TitleBar.Style.MAIN_ALL);
		titleBar.setOnClickListener(clickListener);

		adapter = new MessageManyOperateAdapter(this, CursorUtils.getSmsCursor(this, filter, isXiaoMi), handler, null);
		String selectThreadId = getIntent().getStringExtra("selectThreadId");
		if (!TextUtils.isEmpty(selectThreadId)) {
			ArrayList<String> selected = new ArrayList<String>();
			selected.add(selectThreadId);
			adapter.setThreadList(selected);
		}
		ListView listView = (ListView) findViewById(R.id.lv_messages);
		listView.setAdapter(adapter);
		listView.setSelection(getIntent().getIntExtra("firstVisiblePosition", 0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_thread);
				checkBox.setChecked(!checkBox.isChecked());
			}
		});

		searchInput = (EditText) findViewById(R.id.etSearch);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String input = s.toString();
				adapter.setSearchContent(input);
				adapter.changeCursor(input.length() == 0 ? CursorUtils.getSmsCursor(MessageListEditActivity.this, filter, isXiaoMi)
						: CursorUtils.querySmsCursor(MessageListEditActivity.this, filter, input, "", isXiaoMi));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.cancel_search).setOnClickListener(clickListener);
		selectAllView = findViewById(R.id.sms_mark_as_read);
		selectAllView.setOnClickListener(clickListener);
		deleteView = (TextView) findViewById(R.id.sms_delete);
		deleteView.setOnClickListener(clickListener);
		showSelectedCount(adapter.getThreadList().size());
	}

	/** 适配器勾选变化时发来已选数量 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showSelectedCount(msg.getData().getInt("count"));
			}
		}
	};

	private void showSelectedCount(int count) {
		selectAllView.setTag(count > 0 ? "1" : "0");
		((TextView) selectAllView).setText(count > 0 ? "标记已读" : "全部已读");
		deleteView.setText(count > 0 ? "删除会话(" + count + ")" : "删除会话");
	}

	/** 退出编辑，回到会话列表 */
	void exitEditMode() {
		adapter.setThreadList(new ArrayList<String>());
		finish();
	}

	/** 删除所选会话的全部短信 */
	void deleteSessions(View layoutList, Context context, ArrayList<String> threadIds) {
		for (String threadId : threadIds) {
			context.getContentResolver().delete(Uri.parse("content://sms/conversations/" + Long.valueOf(threadId)), null, null);
		}
		adapter.setThreadList(new ArrayList<String>());
		adapter.changeCursor(CursorUtils.getSmsCursor(this, filter, isXiaoMi));
		showSelectedCount(0);
	}

	/** 把所选会话（未选时为列表中全部会话）的未读短信标记为已读 */
	static void markSessionsRead(MessageListEditActivity activity, ArrayList<String> threadIds) {
		ArrayList<String> ids = new ArrayList<String>(threadIds);
		if (ids.isEmpty()) {
			Cursor cursor = CursorUtils.getSmsCursor(activity, activity.filter, activity.isXiaoMi);
			while (cursor != null && cursor.moveToNext()) {
				ids.add(String.valueOf(cursor.getLong(1)));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		ContentValues cv = new ContentValues();
		cv.put("read", 1);
		for (String id : ids) {
			activity.getContentResolver().update(Uri.parse("content://sms/"), cv, "read = 0 and thread_id = ?", new String[]{id});
		}
		activity.adapter.setThreadList(new ArrayList<String>());
		activity.adapter.changeCursor(CursorUtils.getSmsCursor(activity, activity.filter, activity.isXiaoMi));
		activity.showSelectedCount(0);
	}
}
