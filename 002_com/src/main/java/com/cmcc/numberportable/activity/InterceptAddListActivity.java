/*
 * Lets the user pick call-log, contact or SMS entries, as chosen by the "add_type" extra, and add
 * the chosen numbers to the intercept white or black list. InterceptAddListModel loads the cursor
 * shown by InterceptAddListAdapter and performs the insert, while the adapter keeps the selected
 * numbers in a HashSet. UI refreshes go through AddListhandler: clicks post message 0, and the
 * INSERT_DATA and INSERT_WRONG messages either close the screen or show a tip. Only in contact
 * mode, the A-Z index bar, the scroll listener and the delayed DisapearThread share mScrollState
 * and mCurrentAZ to show and hide the letter hint.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.InterceptAddListAdapter;
import com.cmcc.numberportable.intercept.model.InterceptAddListModel;
import com.cmcc.numberportable.intercept.model.InterceptAddListModel.InterceptAddListInterface;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

/**
 * 通话拦截黑白名单加入界面
 */
public class InterceptAddListActivity extends BaseActivity implements
		InterceptAddListInterface, OnScrollListener {

	/**
	 * Values of mType, used directly as indexes into mTitleName and mEmptyText, so mType must be
	 * 0, 1 or 2.
	 */
	final static int ADD_FEOM_CALL = 0, ADD_FEOM_CONTACT = 1,
			ADD_FEOM_MESSAGE = 2;

	private TitleBar mTitleBar;
	private ListView mListView;
	private Button mSelectAllBtn, mAddBtn;
	private TextView mHintText;
	private TextView mEmptyView;

	private InterceptAddListAdapter mAdapter;
	private InterceptAddListModel mModel;
	private A_ZIndex mAZIndex;
	/**
	 * Static, so it is shared by every instance; -100 matches no OnScrollListener state, so
	 * DisapearThread hides nothing until a scroll or a letter touch sets this field.
	 */
	private static int mScrollState = -100;
	/**
	 * Last letter passed to mAZIndex.setFocusItem, kept so onScroll calls it only when the letter
	 * changes.
	 */
	private String mShowItem = "";
	/**
	 * Upper-cased first letter of the sort_key of the row read in onScroll; DisapearThread
	 * highlights it when the hint is hidden.
	 */
	private String mCurrentAZ;

	int mType;
	boolean isWhite;

	private AddListhandler mHandler;
	private DisapearThread mDisapearThread;

	/**
	 * Both title and empty-text arrays are indexed by mType; mTips is indexed by isWhite, with 0
	 * for the white list and 1 for the black list.
	 */
	final static String mTitleName[] = { "从通话记录添加", "从联系人添加", "从短信记录添加" };
	final static String mEmptyText[] = { "无通话记录", "无联系人", "无短信记录" };
	final static String mTips[] = { "先把黑名单 的人取消，然后再去添加到白名单",
			"先把白名单 的人取消，然后再去添加到黑名单" };
	/**
	 * Codes 4 and 5 lie outside the 0–2 codes this activity posts itself, so AddListhandler can
	 * tell insert results apart from UI refreshes.
	 */
	protected final static int INSERT_DATA = 0x0004, INSERT_WRONG = 0x0005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before initView, because the title and the index bar depend on
		// mType; initView must also run before initData, which uses mListView and mEmptyView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interceptaddlist);
		getIntentData();
		initView();
		initData();
		initListener();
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

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.rebuildTitleBar(mTitleName[mType], null,
				R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.BACK);

		mListView = (ListView) findViewById(R.id.Intercept_AddList_ListView);
		mSelectAllBtn = (Button) findViewById(R.id.Intercept_AddList_SelectAll);
		mAddBtn = (Button) findViewById(R.id.Intercept_AddList_Add);
		mHintText = (TextView) findViewById(R.id.Intercept_AddList_Hint);
		mEmptyView = (TextView) findViewById(R.id.Intercept_AddList_EmptyView);
		mAZIndex = (A_ZIndex) findViewById(R.id.a_zQuickindexbar);
		mListView.setEmptyView(mEmptyView);

		// 只选择从联系人的添加方式显示右边字母列表
		if (mType == ADD_FEOM_CONTACT) {
			// The letter listener and the scroll listener are only attached in contact mode, so
			// onScroll and onScrollStateChanged never fire for the other modes.
			mAZIndex.setOnTouchLetterChangeListenner(mTouchListener);
			mAZIndex.setVisibility(View.VISIBLE);
			mListView.setOnScrollListener(this);
		}
	}

	private void initData() {
		mHandler = new AddListhandler();
		mDisapearThread = new DisapearThread();

		// The activity is passed both as context and as the InterceptAddListInterface that
		// receives the button-state callbacks; the model also gets the handler.
		mModel = new InterceptAddListModel(this, this, mHandler);
		// getData must run before getmCursor so the adapter receives the loaded cursor.
		mModel.getData(mType);
		mAdapter = new InterceptAddListAdapter(this, mType, mModel.getmCursor());
		mListView.setAdapter(mAdapter);
		mEmptyView.setText(mEmptyText[mType]);

		// 查询可见联系人
		ContactInfoProvider mContactInfoProvider = new ContactInfoProvider();
		new ContactGroupProvider(this);
		mContactInfoProvider.queryContactForSee(this,
				ContactInfoProvider.contactsTableMatrixCursor);
	}

	private void initListener() {
		mSelectAllBtn.setOnClickListener(mBtnClickListener);
		mAddBtn.setOnClickListener(mBtnClickListener);
		mTitleBar.setOnClickListener(mBtnClickListener);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		isWhite = intent.getBooleanExtra("add_white", false);
		// Without extras, the screen opens in contact mode (1) and adds to the black list (false).
		mType = intent.getIntExtra("add_type", 1);
	}

	/* 监听右边字母栏 */
	A_ZIndex.OnTouchLetterChangeListenner mTouchListener = new A_ZIndex.OnTouchLetterChangeListenner() {
		public void onTouchLetterChange(MotionEvent event, String s) {

			// ZIMUIndex maps a letter to a list position; with no map or an empty map, touches do
			// nothing.
			if (ContactInfoProvider.ZIMUIndex == null
					|| ContactInfoProvider.ZIMUIndex.size() <= 0)
				return;
			Integer index = ContactInfoProvider.ZIMUIndex.get(s);
			if (index != null) {
				// A negative position is clamped to 0.
				if (index < 0)
					index = 0;
				mHintText.setText(s);
				mHintText.setVisibility(View.VISIBLE);

				// 监听滚动状态，滚动时不更新右边选中的字母
				mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
				// Removing before posting restarts the one-second countdown instead of queueing
				// several hides.
				mHandler.removeCallbacks(mDisapearThread);
				mHandler.postDelayed(mDisapearThread, 1 * 1000);
				// Scrolls to the row one past the mapped index; for example, a letter mapped to 4
				// selects row 5.
				mListView.setSelection(index + 1);
			}
		}
	};

	/* 按钮监听 */
	View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.Intercept_AddList_SelectAll:
				// The button label itself holds the select-all state, so the handler's label
				// checks must use these exact strings.
				if (mSelectAllBtn.getText().toString().equals("全选")) {
					mAdapter.selectAll();
					mSelectAllBtn.setText("取消全选");
				} else {
					mAdapter.unSelectAll();
					mSelectAllBtn.setText("全选");
				}
				break;

			case R.id.Intercept_AddList_Add:
				// 当被添加得集合为空
				if (mAdapter.getmIsAddSet().size() == 0) {
					ToastUtil.showToastAtBottom(InterceptAddListActivity.this,
							"请选择号码");
				} else {
					// 插入数据库
					mModel.inserNumberListInfo(mAdapter.getmIsAddSet(), isWhite);
				}
				break;

			case R.id.title_bar_left:
				finish();
				break;

			default:
				break;
			}
			// Runs after every click, including the title-bar back click, so the add button and
			// the labels always match the selection.
			updateView();
		}
	};

	/* 条目点击事件 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (mType == ADD_FEOM_CONTACT) {
				Cursor cur = (Cursor) parent.getItemAtPosition(position);
				int contact_id = cur.getInt(cur
						.getColumnIndex("contact_id")); // 点击条目的联系人id
				// In contact mode, rows whose contact_id equals ISNOTACONTACTID cannot be
				// selected, and no refresh is posted for them.
				if (contact_id == ContactInfoProvider.ISNOTACONTACTID) {
					return;
				}
			}
			mAdapter.selectAtPosition(view, mType);
			updateView();
		}
	};

	/* 更新按钮显示状况 */
	public void updateView() {
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	public class AddListhandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 是否显示字母提示框
				if (mHintText.isShown()) {
					mHintText.setVisibility(View.GONE);
				}

				// 是否选中item
				HashSet<String> selectData = mAdapter.getmIsAddSet();
				int num = selectData.size();

				// The add button is enabled only while something is selected and shows the count;
				// for example, 3 selected numbers give "添加(3)".
				if (num > 0) {
					setAddBtn(true, R.color.white);
					mAddBtn.setText(String.format("添加(%d)", num));
				} else {
					setAddBtn(false, R.color.white_alpha1);
					mAddBtn.setText("添加");
				}

				// 是否显示取消全选按钮
				if (mSelectAllBtn.getText().toString().equals("全选")
						&& mModel.getCursorCount() == num) {
					mSelectAllBtn.setText("取消全选");
				}
				// Clearing the last selection by hand flips the label back to select-all.
				if (mSelectAllBtn.getText().toString().equals("取消全选")
						&& num == 0) {
					mSelectAllBtn.setText("全选");
				}

				break;

			case 1:
				// 是否显示字母提示框
				if (mHintText.isShown()) {
					mHintText.setVisibility(View.GONE);

					// 高亮显示当前字母
					if (!TextUtils.isEmpty(mCurrentAZ)) {
						mAZIndex.setFocusItem(mCurrentAZ);
					}
				}
				break;
			case 2:
				// 当手指离开后启动的消失Item逻辑
				if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					mHintText.setVisibility(View.GONE);
					// 高亮显示当前字母
					if (!TextUtils.isEmpty(mCurrentAZ)) {
						mAZIndex.setFocusItem(mCurrentAZ);
					}
				}
				// 手指还在屏幕上，什么都不做
				break;

			case INSERT_DATA:
				// A successful insert closes this screen through onBackPressed.
				mModel.showSuccess();
				onBackPressed();
				break;

			case INSERT_WRONG:
				mModel.dismissDialog();
				// When adding to the white list, tip 0 asks the user to remove the number from the
				// black list first; tip 1 is the reverse.
				ToastUtil.showToastAtBottom(InterceptAddListActivity.this,
						mTips[isWhite ? 0 : 1]);
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/* 监听滚动状态 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Stored in the static field that DisapearThread and the letter listener read.
		mScrollState = scrollState;
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动停止并且隐藏条目
			if (mAZIndex.isShown()) {
				// When scrolling stops, the hint is hidden one second later.
				mHandler.removeCallbacks(mDisapearThread);
				mHandler.postDelayed(mDisapearThread, 1 * 1000);
			}
			break;
		// 手指在屏幕上滚动
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (mAZIndex.isShown()) {
				// 显示
				mHintText.setVisibility(View.VISIBLE);
				// 启动Item消失倒计时
				mHandler.removeCallbacks(mDisapearThread);
				mHandler.postDelayed(mDisapearThread, 1 * 1000);
			}
			break;
		// 滚动时
		case OnScrollListener.SCROLL_STATE_FLING:
			// 一直显示
			mHintText.setVisibility(View.VISIBLE);
			break;

		default:
			if (mAZIndex.isShown()) {
				mHandler.removeCallbacks(mDisapearThread);
				mHandler.postDelayed(mDisapearThread, 1 * 1000);
			}
			break;
		}
	}

	/* 监听滚动界面 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The index bar is only visible in contact mode, so this returns early in the other modes.
		if (!mAZIndex.isShown())
			return;

		if (visibleItemCount != 0 && totalItemCount > 1) {
			// Reads the row just after the first visible one; a missing sort_key column is caught
			// and leaves sort_key null, which skips the update.
			Cursor rowCursor = (Cursor) view.getAdapter().getItem(
					firstVisibleItem + 1);
			String sort_key = null;
			try {
				sort_key = rowCursor.getString(rowCursor
						.getColumnIndex("sort_key"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (sort_key != null && sort_key.length() > 0) {
				// For example, the sort_key "zhang" gives "Z".
				mCurrentAZ = String.valueOf(sort_key.charAt(0)).toUpperCase();

				// When idle, for example right after a letter touch forced idle, the hint keeps
				// the touched letter instead of the scrolled one.
				if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					mHintText.setText(mCurrentAZ);
				}

				if ("".equals(mShowItem)
						|| !mShowItem.equals(mHintText.getText().toString())) {
					mShowItem = mHintText.getText().toString();
					mAZIndex.setFocusItem(mShowItem);
				}
			}
		}
	}

	/* 监听滚动界面之停止后取消该字母显示的listner */
	private class DisapearThread implements Runnable {

		@Override
		public void run() {
			// Hides only when idle; if a finger is still scrolling, the next idle transition posts
			// this again.
			if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				mHintText.setVisibility(View.GONE);
				// 高亮显示当前字母
				if (!TextUtils.isEmpty(mCurrentAZ)) {
					mAZIndex.setFocusItem(mCurrentAZ);
				}
			}
			// 手指还在屏幕上，什么都不做
		}
	}

	/* 设置全选的状态 */
	@Override
	public void setSelectAllBtn(boolean isEnable, int color) {
		mSelectAllBtn.setEnabled(isEnable);
		mSelectAllBtn.setTextColor(getResources().getColor(color));

	}

	/* 设置添加按钮状态 */
	@Override
	public void setAddBtn(boolean isEnable, int color) {
		// Also called from AddListhandler's message 0 to toggle the button with white or faded
		// white text.
		mAddBtn.setTextColor(getResources().getColor(color));
		mAddBtn.setEnabled(isEnable);
	}

}
