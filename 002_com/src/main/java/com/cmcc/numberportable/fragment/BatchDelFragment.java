/*
 * Lists contacts with checkboxes, lets the user filter them by search text or jump by letter, and
 * reports the checked contact IDs to the hosting activity. initBase reads the host activity's type
 * to choose the mode and group. initAdapter then loads a cursor from ContactInfoProvider into an
 * AdapterBatchDel, and later reloads swap the cursor on that same adapter. Typing runs a
 * SearchThreadsTask over the search cursor kept in mContain, and clearing the text reloads the
 * group. The letter bar, the scroll listener and the handler share mScrollState and letterTv to
 * show and hide the current letter.
 */
package com.cmcc.numberportable.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityBatchMessage;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.adapter.AdapterBatchDel;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;

import java.util.List;
import java.util.Map;

/**
 * 编辑联系人时批量删除界面
 */
public class BatchDelFragment extends BaseFragmentForContact {
	/*************************************************************************************************/
	/** 显示BatchDelFragment的模块标示*/
	private int BATCH_HANDLE_MODE = 0;
	/** 查询出的当前分组的docId(-1为未分组)*/
	private String mCurrentGroupID = "0";

	/** 适配器*/
	private AdapterBatchDel mAdapterBatchDel = null;

	/**
	 * Result map of the last initAdapter query: its "cursor" entry feeds the list and its
	 * "searchCursor" entry is what SearchThreadsTask filters, so a search needs initAdapter to
	 * have run first.
	 */
	Map<String, Object> mContain = null;

	ContactInfoProvider mContactInfoProvider = null;

	private View mView;
	/*************************************************************************************************/
	/** 屏幕滚动状态 */
	private static int mScrollState;
	/** 声明一个淡出的线程对象 线程处理中的对象*/
	private DisapearThread mDisapearThread;
	/** 当前列表首项对应的字母*/
	private String mDisplayAZ;
	/** 记录显示的项的名称*/
	private String mShowItem = "";
	/*************************************************************************************************/
	/** 搜索时,由于可能查一会,查一会,再全查,这样可能会响应times时间的差别.任务中断,可取消对应的task*/
	private SearchThreadsTask mSearchTask = null;
	/*************************************************************************************************/
	private Handler mHandlerAdapter = null;
	/**
	 * Number and email taken from AddToContactActivity in mode 2; on item click they go to the
	 * editor, the number first normalised by ContactUtil.getNumber.
	 */
	private String mNumber = "";
	private String mEmail = "";
	/*************************************************************************************************/
	private EditText contact_search = null;
	private ImageView btn_clean_search = null;
	private ListView contactlist = null;
	private TextView letterTv = null;
	private A_ZIndex a_zQuickIndexBar = null;
	/*************************************************************************************************/

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initFragment fills mView, so it must run before mView is returned.
		initFragment(inflater);
		return mView;
	}


	/** 初始化Fragment*/
	private void initFragment(LayoutInflater inflater) {
		/**初始化在此Activity中的基本数据*/
		initBase();
		/**初始化view*/
		initView(inflater);
		/**初始化数据*/
		initViewData();
		/**初始化逻辑*/
		initListener();
	}

	/** 初始化逻辑*/
	private void initListener() {
		//为输入框添加监听
		contact_search.addTextChangedListener(searchTextWatcher);
		//为清除输入按钮添加监听
		btn_clean_search.setOnClickListener(clickListenr);
		//为listview添加 点击与滑动事件的监听
		contactlist.setOnItemClickListener(contactClick);
		// The listener fields are set by field initialisers when the fragment is constructed, so
		// they are already non-null when attached here.
		a_zQuickIndexBar.setOnTouchLetterChangeListenner(A_Zlistenner);
		contactlist.setOnScrollListener(onscrollListener);
	}

	/** 初始化数据*/
	private void initViewData() {
		// Loads the group chosen in initBase, or "0" when the host is neither of the two checked
		// activities.
		initAdapter(mCurrentGroupID);
	}

	/** 初始化在此Activity中的基本数据*/
	private void initBase() {
		// Only AddToContactActivity switches to mode 2. Any other host keeps mode 0,
		// ActivityBatchMessage included, which only supplies the group and the handler passed to
		// the adapter.
		if (mActivity instanceof AddToContactActivity) {
			BATCH_HANDLE_MODE = 2;
			mCurrentGroupID = ((AddToContactActivity) mActivity).mGroupId;
			mNumber = ((AddToContactActivity) mActivity).mNumber;
			mEmail = ((AddToContactActivity) mActivity).mEmail;
		} else if (mActivity instanceof ActivityBatchMessage) {
			// 群发短信：列出页面所给分组的联系人，选中人数变化时由页面的handler更新发送按钮
			mCurrentGroupID = ((ActivityBatchMessage) mActivity).groupId;
			mHandlerAdapter = ((ActivityBatchMessage) mActivity).handler;
		}
		mContactInfoProvider = new ContactInfoProvider();
	}

	/** 初始化适配器*/
	private void initAdapter(String groupID) {
		Cursor cur = null;
		String result;
		// Picks one of three sources by ID. "0" queries the contacts table. "-1" queries contacts
		// whose IDs are not in the string from GetContactIDsByIDS. Any other ID queries contacts
		// whose IDs ContactGroupProvider lists for that group.
		if (groupID.equals("0")) {
			mContain = mContactInfoProvider.queryContactForSee(mContext, ContactInfoProvider.contactsTableMatrixCursor);
			cur = (Cursor) mContain.get("cursor");
		} else if (groupID.equals("-1")) {
			result = mContactInfoProvider.GetContactIDsByIDS(mContext);
			mContain = mContactInfoProvider.queryContactByContactIDsNotIn(mContext, result);
			cur = (Cursor) mContain.get("cursor");
		} else {
			result = new ContactGroupProvider(mContext).queryContactFromGroupInGroupTable(groupID);
			mContain = mContactInfoProvider.queryContactByContactIDs(mContext, result);
			cur = (Cursor) mContain.get("cursor");
		}
		//初始化适配器
		if (mAdapterBatchDel == null) {
			// The first load creates the adapter in see mode and binds it to the list. Later loads
			// reuse it, setting see mode again because a search may have switched it to search
			// mode.
			mAdapterBatchDel = new AdapterBatchDel(mContext, cur, mHandlerAdapter, BATCH_HANDLE_MODE);
			mAdapterBatchDel.setSelectMode(AdapterBatchDel.Contact_SEE_MODE);
			contactlist.setAdapter(mAdapterBatchDel);
		} else {
			mAdapterBatchDel.setSelectMode(AdapterBatchDel.Contact_SEE_MODE);
			mAdapterBatchDel.changeCursor(cur);
			mAdapterBatchDel.notifyDataSetChanged();

		}

		// Mode 1 selects every row after each load.
		if(BATCH_HANDLE_MODE == 1){
			selectAll();
		}

		//当前的组别id变成查询出来的组别id
		mCurrentGroupID = groupID;

	}

	/** 初始化view*/
	private void initView(LayoutInflater inflater) {
		// The inflated view is kept across createView calls, while the lookups below run each time
		// so the fields point into the current view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.contact_batch_fragment, null);
		}
		contact_search = (EditText) mView.findViewById(R.id.contact_search);
		btn_clean_search = (ImageView) mView.findViewById(R.id.btn_clean_search);
		contactlist = (ListView) mView.findViewById(R.id.contactlist);
		letterTv = (TextView) mView.findViewById(R.id.letterTv);
		a_zQuickIndexBar = (A_ZIndex) mView.findViewById(R.id.a_zQuickindexbar);
	}


	/**
	 * Rebuilds the provider's shared contact data only; this fragment's adapter is untouched, so
	 * the list shows the change only after bindingContact.
	 */
	public void ContactRefresh()//刷新联系人
	{
		ContactInfoProvider CIP = new ContactInfoProvider();
		ContactInfoProvider.refreshContact();
		CIP.queryAllInContactsTable(mContext);
	}


	//得到选中的联系人ids
	public String getSelectedContactIDs() {
		List<String> list;
		String idss = "";
		if (mAdapterBatchDel != null) {
			list = mAdapterBatchDel.selection;
			if (list.size() > 0) {
				for (String id : list) {
					idss = idss + id + ",";
				}
				// Drops the trailing comma and wraps the IDs in parentheses, e.g. selection [12,
				// 40] gives "(12,40)". An empty selection or a missing adapter gives "".
				idss = "(" + idss.substring(0, idss.length() - 1) + ")";
			}
		}
		return idss;
	}

	public void bindingContact()// 重新加载列表并清空搜索框
	{
		// Clearing the text also passes through searchTextWatcher, which for empty text cancels
		// any running search and shows the letter bar again.
		this.initAdapter(mCurrentGroupID);
		contact_search.setText("");

	}

	/** 全选联系人*/
	public int selectAll() {
		// Returns the selection size after selecting all, or 0 before the adapter exists.
		if (mAdapterBatchDel == null) {
			return 0;
		} else {
			mAdapterBatchDel.selectAll();
			mAdapterBatchDel.notifyDataSetChanged();
			return mAdapterBatchDel.selection.size();
		}
	}

	/** 全不选*/
	public int selectNone() {
		if (mAdapterBatchDel == null) {
			return 0;
		} else {
			mAdapterBatchDel.selectNone();
			mAdapterBatchDel.notifyDataSetChanged();
			// Returns 1 once the selection is cleared rather than a count, and 0 when there is no
			// adapter.
			return 1;
		}
	}

	/** 得到被选择的*/
	public int selectSize() {
		if (mAdapterBatchDel == null) {
			return 0;
		} else {
			return mAdapterBatchDel.selection.size();
		}
	}

	/** 是不是全选的*/
	public boolean isSelectAll() {
		// Needs the adapter, so initAdapter must have run before this is called.
		return mAdapterBatchDel.isSelectAll();
	}

	/**
	 * 设置字母跳转
	 */
	private A_ZIndex.OnTouchLetterChangeListenner A_Zlistenner = new A_ZIndex.OnTouchLetterChangeListenner() {

		@Override
		public void onTouchLetterChange(MotionEvent event, String s) {
			// ZIMUIndex maps a letter to a list position. A letter with no entry is ignored, and a
			// negative position is clamped to 0.
			if (ContactInfoProvider.ZIMUIndex != null && ContactInfoProvider.ZIMUIndex.size() > 0) {
				Integer index = ContactInfoProvider.ZIMUIndex.get(s);
				if (null != index) {
					if (0 > index) {
						index = 0;
					}
					letterTv.setText(s);
					letterTv.setVisibility(View.VISIBLE);
					// Setting the state to idle lets the delayed DisapearThread hide the letter.
					// removeCallbacks first restarts the one-second delay on every touch.
					mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
					handler.removeCallbacks(mDisapearThread);
					handler.postDelayed(mDisapearThread, 1000);
					contactlist.setSelection(index);
				}
			}
		}
	};

	/** 点击联系人对其编辑或进入它的联系人*/
	OnItemClickListener contactClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Cursor cur = (Cursor) contactlist.getItemAtPosition(position);
			// Rows whose ID equals ISNOTACONTACTID or -1 ignore the click.
			final int contactID = cur.getInt(cur.getColumnIndex(RawContacts._ID));
			if (contactID != ContactInfoProvider.ISNOTACONTACTID) {
				switch (BATCH_HANDLE_MODE) {
					// Modes 0 and 1 both only toggle the row's checkbox.
					case 0://批量删除
						if (contactID != -1) {
							//得到该项目checkbox
							CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox2);
							//得到checkbox的状态值
							if (checkbox.isChecked()) {
								checkbox.setChecked(false);
							} else {
								checkbox.setChecked(true);
							}
						}
						break;
					case 1://转移到
						if (contactID != -1) {
							//得到该项目checkbox
							CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox2);
							//得到checkbox的状态值
							if (checkbox.isChecked()) {
								checkbox.setChecked(false);
							} else {
								checkbox.setChecked(true);
							}
						}
						break;
					case 2://加入联系人
						if (contactID != -1) {
							Intent intent = new Intent(mContext, ContactEditor1Activity.class);
							Bundle bundle = new Bundle();
							//电话号码加入之前需要去掉"-"等字符
							String number = ContactUtil.getNumber(mNumber);
							bundle.putLong("contactId", contactID);
							bundle.putString("phonenumber", number);
							bundle.putString("email", mEmail);
							// Looks up the row's DATA1 number, normalised by
							// ContactUtil.getNumber, in the vice default number map, falling back
							// to "-2" when the number has no entry.
							String groupId = GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(cur.getString(cur.getColumnIndex(GroupMembership.DATA1))));
							if (groupId == null) {
								groupId = "-2";
							}
							bundle.putString("groupId", groupId);
							intent.putExtras(bundle);
							// The editor opens and the host activity is finished, so back does not
							// return to this list.
							mContext.startActivity(intent);
							((Activity) mContext).finish();
						}
						break;
				}
			}
		}
	};

	/** 清除输入按钮*/
	View.OnClickListener clickListenr = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(btn_clean_search)) {
				contact_search.setText("");
			}
		}
	};

	/** 搜索框输入监听*/
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text cancels any search, reloads the current group and restores the letter
			// bar. Non-empty text hides the bar, shows the clear buttons and replaces any running
			// task with one for the new text. A cancelled AsyncTask never reaches onPostExecute,
			// so only the newest query changes the list.
			if (s.length() == 0) {
				if (mSearchTask != null)
					mSearchTask.cancel(true);
				initAdapter(mCurrentGroupID);
				a_zQuickIndexBar.setVisibility(View.VISIBLE);
				btn_clean_search.setVisibility(View.GONE);
				mView.findViewById(R.id.btn_clean_search_word).setVisibility(View.GONE);
			} else {
				btn_clean_search.setVisibility(View.VISIBLE);
				mView.findViewById(R.id.btn_clean_search_word).setVisibility(View.VISIBLE);
				a_zQuickIndexBar.setVisibility(View.GONE);
				if (mSearchTask == null) {
					mSearchTask = new SearchThreadsTask(s.toString());
					mSearchTask.execute();
				} else {
					mSearchTask.cancel(true);
					mSearchTask = new SearchThreadsTask(s.toString());
					mSearchTask.execute();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/** ListView滑动监听*/
	private AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (a_zQuickIndexBar.isShown()) {
				if ((visibleItemCount != 0) && (totalItemCount > 1)) {
					// Takes the letter from the row after the first visible one, needing at least
					// two rows. For example, with row 0 on top, row 1's SORT_KEY_PRIMARY first
					// character, upper-cased, becomes mDisplayAZ.
					Cursor rowCursor = (Cursor) view.getAdapter().getItem(firstVisibleItem + 1);
					String sort_key = rowCursor.getString(rowCursor.getColumnIndex(Data.SORT_KEY_PRIMARY));
					if (sort_key != null && sort_key.length() > 0) {
						mDisplayAZ = String.valueOf(sort_key.charAt(0)).toUpperCase();
						// letterTv follows the scroll only while the list is moving, and the bar's
						// focus item is updated only when the shown letter differs from the last
						// one.
						if (mScrollState != SCROLL_STATE_IDLE) {
							letterTv.setText(String.valueOf(sort_key.charAt(0)).toUpperCase());
						}

						if ("".equals(mShowItem) || !mShowItem.equals(letterTv.getText().toString())) {
							mShowItem = letterTv.getText().toString();
							a_zQuickIndexBar.setFocusItem(letterTv.getText().toString());
						}
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Stored for onScroll and DisapearThread. Each moving state shows the letter and marks
			// the adapter as scrolling, while idle clears that flag. Every case restarts the
			// one-second hide delay when the bar is visible.
			mScrollState = scrollState;
			switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:// 滑动时显示字母提示信息
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触碰滑动
					if (a_zQuickIndexBar.isShown()) {
						letterTv.setVisibility(View.VISIBLE);
						handler.removeCallbacks(mDisapearThread);
						handler.postDelayed(mDisapearThread, 1000);
					}
					mAdapterBatchDel.setScrolling(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (a_zQuickIndexBar.isShown()) {
						handler.removeCallbacks(mDisapearThread);
						handler.postDelayed(mDisapearThread, 1000);
					}
					mAdapterBatchDel.setScrolling(false);
					break;
				default:
					if (a_zQuickIndexBar.isShown()) {
						letterTv.setVisibility(View.VISIBLE);
						handler.removeCallbacks(mDisapearThread);
						handler.postDelayed(mDisapearThread, 1000);
					}
					mAdapterBatchDel.setScrolling(true);
					break;
			}
			// Redraws the rows so they follow the adapter's new scrolling flag.
			mAdapterBatchDel.notifyDataSetChanged();
		}
	};

	/** 消除LetterTextView的线程*/
	private class DisapearThread implements Runnable {

		@Override
		public void run() {
			// Hides the letter only once scrolling has stopped. A run while the list is still
			// moving leaves it shown, and the next state change posts the runnable again.
			if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				letterTv.setVisibility(View.GONE);
				//判断是否有选中的字母，改变a_zQuickIndexBar的显示
				if (!TextUtils.isEmpty(mDisplayAZ)) {
					a_zQuickIndexBar.setFocusItem(mDisplayAZ);
				}
			}
		}
	}

	/**
	 * Filters mContain's "searchCursor" by condition off the UI thread. It then shows the result
	 * in search mode, passing the condition to the adapter and scrolling back to the top.
	 */
	private class SearchThreadsTask extends AsyncTask<Void, Void, Cursor> {
		String condition = "";

		public SearchThreadsTask(String condition) {
			this.condition = condition;
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			ContactInfoProvider CIP = new ContactInfoProvider();
			return CIP.queryCursorForSearch(condition, (Cursor) mContain.get("searchCursor"));
		}

		@Override
		protected void onPostExecute(Cursor cur) {
			if (mAdapterBatchDel == null) {
				mAdapterBatchDel = new AdapterBatchDel(mContext, cur, mHandlerAdapter, BATCH_HANDLE_MODE);
				mAdapterBatchDel.setSelectMode(AdapterBatchDel.Contact_SEARCH_MODE);
				mAdapterBatchDel.setCondition(condition);
			} else {
				mAdapterBatchDel.setCondition(condition);
				mAdapterBatchDel.setSelectMode(AdapterBatchDel.Contact_SEARCH_MODE);
				mAdapterBatchDel.changeCursor(cur);
				mAdapterBatchDel.notifyDataSetChanged();
				contactlist.setSelection(0);
			}
		}
	}

	/** 处理ListView的标头字母提示的Handler*/
	private Handler handler = new Handler() {
		// Besides running posted DisapearThread callbacks, a message with what 0 hides the letter
		// if it is shown and focuses that letter on the bar.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//隐藏字母提示并同步字母栏的选中项
					if (letterTv.isShown()) {
						letterTv.setVisibility(View.INVISIBLE);
						a_zQuickIndexBar.setFocusItem(letterTv.getText().toString());
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

}
