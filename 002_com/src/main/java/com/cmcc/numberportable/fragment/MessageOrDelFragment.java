/*
 * Shows a selectable contact list for the batch message-or-delete screen and reports which
 * contacts the user ticked. createView runs initBase, initView, initAdapter and initListener in
 * that order. initBase picks the group id, the activity's mEven and the activity handler that
 * AdapterBatchDel receives, and initAdapter then queries that group's rows and binds them. Typing
 * in the search box replaces the list with the result of a SearchThreadsTask, and clearing the box
 * reloads the full list. The scroll listener, the A_ZIndex touch listener, the handler and
 * DisapearThread share mScrollState and mDisplayAZ to drive the floating letter overlay, while
 * MessageOrDeleteActivity reads the selection through getSelectedContactIDs, addSelectedNumbers
 * and the select methods.
 */
package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MessageOrDeleteActivity;
import com.cmcc.numberportable.adapter.AdapterBatchDel;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host must be a MessageOrDeleteActivity, because initBase and initAdapter cast mActivity and
 * mContext to it without checking.
 */
public class MessageOrDelFragment extends BaseFragmentForContact {
	private View mView;
	/**
	 * Group selector copied from MainContactsFragment. "-2" selects
	 * ContactInfoProvider.queryContactForSee, "-1" selects fuhaoContactsNotIn, and any other value
	 * is passed as a calling id to the group queries.
	 */
	private String mCurrentGroupID = "-2";
	public AdapterBatchDel mAdapterBatchDel = null;

	Map<String, Object> mContain = null;
	ContactInfoProvider mContactInfoProvider = null;

	private List<String> mAzCharList = new ArrayList<String>();
	/**
	 * Rows built by setSelectContactListValue1 for the group queries. onScroll falls back to this
	 * list when a row has no sort_key column, so its positions must match the adapter's cursor
	 * positions.
	 */
	private ArrayList<SelectContact> mMemeberList = null;
	/**
	 * Last letter pushed to the index bar, so setFocusItem is called only when the letter changes.
	 */
	private String mShowItem = "";

	private SearchThreadsTask mSearchTask = null;
	private Handler mHandlerAdapter = null;
	private int BATCH_HANDLE_MODE = 0; // 0是普通模式，1是群组移除联系人模式
	/**
	 * Static, so it is shared by all instances. It starts at -100, which matches no AbsListView
	 * scroll state, so the idle checks in DisapearThread and in the handler fail until the first
	 * scroll event or index-bar touch.
	 */
	private static int mScrollState = -100;
	/**
	 * Mode string taken from the host activity. For group ids, "batchsendmessage" selects the
	 * in-group queries and any other value selects the not-in-group ones.
	 */
	private String mEven;

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		initFragment(inflater);
		return mView;
	}

	/**
	 * The order matters: initBase must set the handler and provider before the adapter is built,
	 * and initView must bind the views before initAdapter touches contact_search, the search bar
	 * and the index bar.
	 */
	private void initFragment(LayoutInflater inflater) {
		initBase();
		initView(inflater);
		initViewData();
		initListener();
	}

	private void initListener() {
		contact_search.addTextChangedListener(searchTextWatcher);
		btn_clean_search.setOnClickListener(clickListener);
		contactlist.setOnItemClickListener(contactClick);
		a_zQuickIndexBar.setOnTouchLetterChangeListenner(A_Zlistenner);
		contactlist.setOnScrollListener(onscrollListener);
	}

	private void initViewData() {
		initAdapter(mCurrentGroupID);
	}

	private void initBase() {
		this.mCurrentGroupID = MainContactsFragment.mCurrentGroupID;
		mEven = ((MessageOrDeleteActivity) mActivity).mEven;
		// The "-2" and "-1" lists give the adapter the activity's handler; any real group id gives
		// it handler_remove instead.
		if (this.mCurrentGroupID.equals("-2")
				|| this.mCurrentGroupID.equals("-1")) {
			this.mHandlerAdapter = ((MessageOrDeleteActivity) mActivity).handler;
		} else {
			this.mHandlerAdapter = ((MessageOrDeleteActivity) mActivity).handler_remove;
		}
		mContactInfoProvider = new ContactInfoProvider();
	}

	private void initView(LayoutInflater inflater) {
		// The layout is inflated only once, so a repeated createView reuses the existing view tree
		// and only re-binds the view fields.
		if (mView == null) {
			mView = inflater.inflate(R.layout.contact_batch_fragment, null);
		}
		contact_search = (EditText) mView.findViewById(R.id.contact_search);
		layout_search_bar = (FrameLayout) mView.findViewById(R.id.layout_search_bar);
		btn_clean_search = (ImageView) mView.findViewById(R.id.btn_clean_search);
		contactlist = (ListView) mView.findViewById(R.id.contactlist);
		letterTv = (TextView) mView.findViewById(R.id.letterTv);
		a_zQuickIndexBar = (A_ZIndex) mView.findViewById(R.id.a_zQuickindexbar);
	}

	/**
	 * 选择联系人,有分组搜索的共同适配器
	 * 
	 * @param groupID
	 */
	@SuppressWarnings("unchecked")
	private void initAdapter(String groupID) {
		Cursor cur = null;
		// The group is read again from MainContactsFragment.mCurrentGroupID into a local variable,
		// so the groupID argument plays no part in choosing the query.
		String mCurrentGroupID = MainContactsFragment.mCurrentGroupID;
		if (mCurrentGroupID.equals("-2")) {
			mContain = mContactInfoProvider.queryContactForSee(mContext,
					ContactInfoProvider.contactsTableMatrixCursor);
			cur = (Cursor) mContain.get("cursor");
			mAzCharList = (List<String>) mContain.get("headCharList");
		} else if (mCurrentGroupID.equals("-1")) {
			ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
					mContext);
			contactGroupProvider.refreshFuhaoTable();

			// 从福号联系人表中取数据
			Map<String, Object> contain = contactGroupProvider
					.fuhaoContactsNotIn(null);
			cur = (Cursor) contain.get("cursor");
			mAzCharList = (List<String>) contain.get("headCharList");
		} else {
			if (mEven.equals("batchsendmessage")) {
				ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
						mContext);
				// 从福号联系人表中取数据
				Map<String, Object> contain = contactGroupProvider
						.fuhaoContactsInCallingid(mCurrentGroupID);
				cur = (Cursor) contain.get("cursor");
				mAzCharList = (List<String>) contain.get("headCharList");
				// The cursor is flattened into SelectContact objects, then sort1 builds a new
				// cursor from them and the head-letter list. mMemeberList keeps the objects for
				// the onScroll fallback.
				mMemeberList = setSelectContactListValue1(cur, mCurrentGroupID);
				// 对结果进行排序
				cur = mContactInfoProvider.sort1(mMemeberList, mAzCharList);
			} else {
				ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
						mContext);
				// 从福号联系人表中取数据
				Map<String, Object> contain = contactGroupProvider
						.fuhaoContactsNotInCallingid(mCurrentGroupID);
				cur = (Cursor) contain.get("cursor");
				mAzCharList = (List<String>) contain.get("headCharList");
				mMemeberList = setSelectContactListValue1(cur, mCurrentGroupID);
				// 对结果进行排序
				cur = mContactInfoProvider.sort1(mMemeberList, mAzCharList);
			}

		}
		// An empty result switches the activity to its no-contacts layout and hides the bottom
		// buttons, search bar and index bar. No adapter is created, so mAdapterBatchDel keeps its
		// earlier value.
		if (cur.getCount() < 1) {
			if (mContext instanceof MessageOrDeleteActivity) {
				((MessageOrDeleteActivity) mContext).NoContext_ly.setVisibility(View.VISIBLE);
				((MessageOrDeleteActivity) mContext).buttom_btn.setVisibility(View.GONE);
				layout_search_bar.setVisibility(View.GONE);
				((MessageOrDeleteActivity) mContext).title_name.setText("无联系人");
				a_zQuickIndexBar.setVisibility(View.GONE);
			}
		} else {
			// The adapter starts in Contact_SEE_MODE, and the list jumps to the position stored in
			// the activity's mInitBean.
			mAdapterBatchDel = new AdapterBatchDel(mContext, cur, mHandlerAdapter, BATCH_HANDLE_MODE, ((MessageOrDeleteActivity) mContext).mInitBean.position);
			mAdapterBatchDel.setSelectMode(AdapterBatchDel.Contact_SEE_MODE);
			contactlist.setAdapter(mAdapterBatchDel);
			contactlist.setSelection(((MessageOrDeleteActivity) mContext).mInitBean.mPosition);
			this.mCurrentGroupID = mCurrentGroupID;
			String str = Build.MODEL;
			// num is one extra row subtracted from the count; it drops to zero only when
			// Build.MODEL is exactly "HM 1SC".
			int num = 1;
			if (str!=null && "HM 1SC".equals(str)) {
				num = 0;
			}
			 Log.i("MessageOrDelFragment", "model :" + str);
			if (mCurrentGroupID.equals("-2")) {

				// The hint is the row count minus the ZIMUMap entries minus num. For example, 40
				// rows, 8 map entries and num 1 give "31位联系人".
				contact_search.setHint((cur.getCount()
						- ContactInfoProvider.ZIMUMap.size() - num) + "位联系人");
			} else {

				contact_search.setHint((cur.getCount()
						- ContactGroupProvider.ZIMUMap.size() - num) + "位联系人");
			}
		}
	}

	/**
	 * Reads every remaining cursor row into a SelectContact and leaves the cursor after its last
	 * row. Name and pinyin come from GlobalData maps: keyed by contact id when _id is a real id,
	 * otherwise keyed by phone number. When a lookup misses or a value is empty, the phone number
	 * stands in for the name and the pinyin.
	 */
	private ArrayList<SelectContact> setSelectContactListValue1(Cursor cur,
			String cellId) {
		ArrayList<SelectContact> selectContacts1 = new ArrayList<SelectContact>();
		SelectContact s = null;
		while (cur != null && cur.moveToNext()) {
			s = new SelectContact();
			String id;
			// The number comes from contact_number; if reading that column throws, it comes from
			// data1 instead.
			try {
				s.contactNumber = cur.getString(cur
						.getColumnIndex("contact_number"));
			} catch (Exception e) {
				s.contactNumber = cur.getString(cur
						.getColumnIndex("data1"));
			}
			id = cur.getString(cur
					.getColumnIndex("_id"));

			if (id != null
					&& !id.equals("" + ContactInfoProvider.ISNOTACONTACTID)) {
				// In the id-keyed entry, index 1 holds the name and index 3 the pinyin.
				Object[] idstrs = GlobalData.contactsIdForNumberMap.get(id);
				if (idstrs != null) {
					String py = "" + idstrs[3];
					if (TextUtils.isEmpty(py)) {
						s.contactPinyin = s.contactNumber;
					} else {
						s.contactPinyin = py;
					}
					s.contact_id = Integer.parseInt(id);
					String name = "" + idstrs[1];
					if (TextUtils.isEmpty(name)) {
						s.conatactName = s.contactNumber;
					} else {
						s.conatactName = name;
					}
				} else {
					s.conatactName = s.contactNumber;
					s.contactPinyin = s.contactNumber;
				}
			} else {
				// In the number-keyed entry, index 0 holds the contact id, 1 the name, 2 the photo
				// id and 3 the pinyin. parseInt throws if index 0 or index 2 is not numeric.
				Object[] strs = GlobalData.contactsIdNumberMap
						.get(s.contactNumber);
				if (strs != null) {

					s.photo_id = Integer.parseInt("" + strs[2]);
					String py = "" + strs[3];
					if (TextUtils.isEmpty(py)) {
						s.contactPinyin = s.contactNumber;
					} else {
						s.contactPinyin = py;
					}
					s.contact_id = Integer.parseInt("" + strs[0]);
					String name = "" + strs[1];
					if (TextUtils.isEmpty(name)) {
						s.conatactName = s.contactNumber;
					} else {
						s.conatactName = name;
					}
				} else {
					s.conatactName = s.contactNumber;
					s.contactPinyin = s.contactNumber;

				}
			}
			s.calling_id = cellId;
			// When both columns exist, the fu_hao_name value replaces the fu_hao_number value
			// because it is assigned second.
			if (cur.getColumnIndex("fu_hao_number") != -1) {
				s.fuhaonameValue = cur.getString(cur
						.getColumnIndex("fu_hao_number"));
			}
			if (cur.getColumnIndex("fu_hao_name") != -1) {
				s.fuhaonameValue = cur.getString(cur
						.getColumnIndex("fu_hao_name"));
			}
			selectContacts1.add(s);
		}
		return selectContacts1;
	}

	/**
	 * 刷新联系人数据
	 */
	public void ContactRefresh() {
		// refreshContact runs before queryAllInContactsTable reads the table, and the query result
		// is discarded here.
		ContactInfoProvider CIP = new ContactInfoProvider();

		ContactInfoProvider.refreshContact();
		CIP.queryAllInContactsTable(mContext);
	}

	/**
	 * 重新加载列表并清空搜索框
	 */
	public void bindingContact() {
		initAdapter(mCurrentGroupID);
		// Clearing the text also fires searchTextWatcher, whose empty-text branch runs initAdapter
		// a second time.
		contact_search.setText("");
	}

	/**
	 * 获取所有选择的联系人电话中的ID集合
	 */
	public String getSelectedContactIDs() {
		// Entries that begin with '#' are skipped, and the rest are joined into a parenthesised
		// comma list. For example, a selection of "12", "#5", "30" gives "(12,30)". With no
		// adapter, an empty selection or only '#' entries, the result stays the empty string.
		String ids = "";
		if (mAdapterBatchDel != null) {
			List<String> list = mAdapterBatchDel.selection;
			if (list.size() > 0) {
				for (String id : list) {
					if (id.charAt(0) != '#')
						ids += (id + ",");
				}
				if (ids.length() > 1) {
					ids = "(" + ids.substring(0, ids.length() - 1) + ")";
				}
			}
		}
		return ids;
	}
	
	/**
	 * Appends one entry to the caller's list for each selected item that starts with '#'. Each
	 * item is passed through ContactUtil.getNumber, loses its first character and gets the
	 * ",YKDH," prefix. The same list object is returned.
	 */
	public ArrayList<String> addSelectedNumbers(ArrayList<String> list){
		if (mAdapterBatchDel != null) {
			List<String> list1 = mAdapterBatchDel.selection;
			if (list1.size() > 0) {
				for (String number : list1) {
					if (number.charAt(0) == '#'){
						number = ContactUtil.getNumber(number);
						list.add(",YKDH," + number.substring(1, number.length()));
					}
				}
			}
		}
		return list;
	}

	/**
	 * 全选
	 * @return
	 */
	public int selectAll() {
		if(mAdapterBatchDel == null){
			return 0;
		} else {
			mAdapterBatchDel.selectAll();
			mAdapterBatchDel.notifyDataSetChanged();
			// Returns the selection size after selectAll, so the caller can show the new count.
			return mAdapterBatchDel.selection.size();
		}
	}

	/**
	 * 取消全选
	 * @return
	 */
	public int selectNone() {
		if(mAdapterBatchDel == null){
			return 0;
		} else {
			mAdapterBatchDel.selectNone();
			mAdapterBatchDel.notifyDataSetChanged();
			// Returns 1, not a count, whenever an adapter exists; it returns 0 only when there is
			// none.
			return 1;
		}
	}

	public int selectSize() {
		if(mAdapterBatchDel == null){
			return 0;
		} else {
			return mAdapterBatchDel.selection.size();
		}
	}

	/**
	 * Unlike the other selection methods, this one has no null check, so it may be called only
	 * after initAdapter or a search has created the adapter.
	 */
	public boolean isSelectAll() {
		return mAdapterBatchDel.isSelectAll();
	}
	
	AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The state is stored before the switch so that the hide step and onScroll see the new
			// value.
			mScrollState = scrollState;
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				if (a_zQuickIndexBar.isShown()) {
					handler.removeCallbacks(mDisapearThread);
					// Removing any pending post before posting keeps a single hide pending, so the
					// overlay goes one second after the latest state change.
					handler.postDelayed(mDisapearThread, 1000);
				}

				// setScrolling here and notifyDataSetChanged below both need mAdapterBatchDel to
				// exist. That field stays null when the first load found no rows and no search has
				// run.
				mAdapterBatchDel.setScrolling(false);
				break;
			}
			default:
				if (a_zQuickIndexBar.isShown()) {
					letterTv.setVisibility(View.VISIBLE);
					handler.removeCallbacks(mDisapearThread);
					handler.postDelayed(mDisapearThread, 1000);
				}
				mAdapterBatchDel.setScrolling(true);
				break;
			}
			mAdapterBatchDel.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (a_zQuickIndexBar.isShown()) {
				if (visibleItemCount != 0 && totalItemCount > 1) {
					String sort_key = null;
					// Reads the row after the first visible one. If that row's cursor lacks
					// sort_key, the same position in mMemeberList supplies the pinyin instead.
					Cursor rowCursor = (Cursor) view.getAdapter().getItem(
							firstVisibleItem + 1);
					try {
						sort_key = rowCursor.getString(rowCursor.getColumnIndex("sort_key"));
					} catch (Exception e) {
						e.printStackTrace();
						sort_key = mMemeberList.get(firstVisibleItem + 1).contactPinyin;
					}

					if (sort_key != null && sort_key.length() > 0) {
						mDisplayAZ = String.valueOf(sort_key.charAt(0)).toUpperCase();
						// The overlay text changes only while the list is not idle, but mDisplayAZ
						// is always updated so the hide step can focus that letter.
						if (mScrollState != 0) {
							letterTv.setText(String.valueOf(
									sort_key.charAt(0)).toUpperCase());
						}
						if ("".equals(mShowItem)
								|| !mShowItem.equals(letterTv.getText()
										.toString())) {
							mShowItem = letterTv.getText().toString();
							a_zQuickIndexBar.setFocusItem(letterTv.getText()
									.toString());
						}
					}
				}
			}
		}
	};

	/**
	 * Hides the letter overlay and re-syncs the index bar to mDisplayAZ, but only if the list is
	 * idle when it runs. A run during scrolling does nothing, and the next state change posts it
	 * again.
	 */
	private class DisapearThread implements Runnable {
		@Override
		public void run() {
			if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				letterTv.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(mDisplayAZ)) {
					a_zQuickIndexBar.setFocusItem(mDisplayAZ);
				}
			}
		}
	}

	private A_ZIndex.OnTouchLetterChangeListenner A_Zlistenner = new A_ZIndex.OnTouchLetterChangeListenner() {

		@Override
		public void onTouchLetterChange(MotionEvent event, String s) {
			// ZIMUIndex maps a letter to a list position. Letters missing from the map are
			// ignored, and negative positions are clamped to 0.
			if (ContactInfoProvider.ZIMUIndex != null
					&& ContactInfoProvider.ZIMUIndex.size() > 0) {
				Integer index = ContactInfoProvider.ZIMUIndex.get(s);
				if (index != null) {
					if (index < 0) {
						index = 0;
					}
					letterTv.setText(s);
					letterTv.setVisibility(View.VISIBLE);
					// Forcing the idle state lets the posted hide step remove the overlay one
					// second after the touch, even though the list itself never scrolled.
					mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
					handler.removeCallbacks(mDisapearThread);
					handler.postDelayed(mDisapearThread, 1000);
					contactlist.setSelection(index);

				}
			}

		}
	};

	/**
	 * Runs the query for one search string off the UI thread; onPostExecute then hands the
	 * resulting cursor to the adapter on the UI thread. doInBackground writes mContain,
	 * mMemeberList and mAzCharList from the worker thread.
	 */
	private class SearchThreadsTask extends AsyncTask<Void, Void, Cursor> {
		String condition = "";

		public SearchThreadsTask(String condition) {
			this.condition = condition;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Cursor doInBackground(Void... params) {
			Cursor cur = null;
			ContactInfoProvider CIP = new ContactInfoProvider();
			// mContain is loaded here on first use when initAdapter did not fill it, since only
			// its "-2" branch does.
			if (mContain == null) {
				mContain = CIP.queryAllInContactsTable(getActivity());
			}

			if (mCurrentGroupID.equals("-2")) {
				cur = CIP.queryCursorForSearch(condition,
						(Cursor) mContain.get("searchCursor"));
			} else if (mCurrentGroupID.equals("-1")) {
				ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
						getActivity());
				contactGroupProvider.refreshFuhaoTable();
				// 从福号联系人表中取数据
				Map<String, Object> contain = contactGroupProvider
						.fuhaoContactsNotIn(condition);
				cur = (Cursor) contain.get("cursor");
				mAzCharList = (List<String>) contain.get("headCharList");

			} else {
				if (mEven.equals("batchsendmessage")) {
					FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(
							getActivity());
					cur = fuHaoDBContentResolver.queryFuHaoBytiaojian(
							mCurrentGroupID, condition);
					mMemeberList = setSelectContactListValue1(cur,
							mCurrentGroupID);
					// Rebuilds the head-letter list from the rows. Each row contributes the
					// upper-cased first character of its pinyin, or the first character of its
					// number when the pinyin is empty, so pinyin "zhang" gives "Z". Rows with
					// neither value are skipped.
					if (mAzCharList != null) {
						mAzCharList.clear();
						for (SelectContact sc : mMemeberList) {
							if (TextUtils.isEmpty(sc.contactPinyin)
									&& TextUtils.isEmpty(sc.contactNumber))
								continue;
							mAzCharList
									.add(TextUtils.isEmpty(sc.contactPinyin) ? sc.contactNumber
											.substring(0, 1)
											: sc.contactPinyin.substring(0, 1)
													.toUpperCase());
						}
					}
				} else {
					ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
							mContext);
					// 从福号联系人表中取数据
					Map<String, Object> contain = contactGroupProvider
							.fuhaoContactsNotInCallingidForSearch(
									mCurrentGroupID, condition);
					cur = (Cursor) contain.get("cursor");
					mAzCharList = (List<String>) contain.get("headCharList");
					mMemeberList = setSelectContactListValue1(cur,
							mCurrentGroupID);
					// 对搜索结果进行排序
					cur = mContactInfoProvider.sort1(mMemeberList, mAzCharList);
				}

			}
			return cur;
		}

		@Override
		protected void onPostExecute(Cursor cur) {
			// With no adapter yet, one is created in Contact_SEARCH_MODE. Otherwise the existing
			// adapter swaps in the new cursor with changeCursor, and the list scrolls back to the
			// top.
			if (mAdapterBatchDel == null) {
				mAdapterBatchDel = new AdapterBatchDel(mContext, cur,
						mHandlerAdapter, BATCH_HANDLE_MODE);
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

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text cancels any running search and rebuilds the full list. It also shows the
			// index bar again and hides both clear buttons.
			if (s.length() == 0) {
				if (mSearchTask != null) {
					mSearchTask.cancel(true);
				}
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
					// Each change cancels the previous task before starting a new one. AsyncTask
					// skips onPostExecute for a cancelled task, so an older result cannot replace
					// a newer one.
					mSearchTask.cancel(true);
					mSearchTask = new SearchThreadsTask(s.toString());
					mSearchTask.execute();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	AdapterView.OnItemClickListener contactClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Every row click resets the activity's static mClickDelete flag.
			MessageOrDeleteActivity.mClickDelete = false;
			Cursor cur = (Cursor) contactlist.getItemAtPosition(position);
			int contactID = cur.getInt(cur.getColumnIndex("_id"));

			// Rows whose _id is ISNOTACONTACTID or -1 are not toggled. Any other row flips its
			// checkbox, and both modes 0 and 1 do the same thing.
			if (contactID != ContactInfoProvider.ISNOTACONTACTID) {
				switch (BATCH_HANDLE_MODE) {
				case 0:// 普通联系人管理模式
					if (contactID != -1) {
						CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
						if (checkbox.isChecked()) {
							checkbox.setChecked(false);
						} else {
							checkbox.setChecked(true);
						}
					}
					break;
				case 1:
					if (contactID != -1) {
						CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
						if (checkbox.isChecked()) {
							checkbox.setChecked(false);
						} else {
							checkbox.setChecked(true);
						}
					}
					break;
				default:
					break;
				}
				if (mContext instanceof MessageOrDeleteActivity) {
					String even = ((MessageOrDeleteActivity) mContext).mEven;
				}
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btn_clean_search)) {
				// Emptying the field triggers searchTextWatcher, which restores the full list.
				contact_search.setText("");
			} else if (v.equals(contact_search)) {
				// The same event id is sent to both BuriedPoint and MobclickAgent.
				BuriedPoint.getInstance().onEventForAnalyze(
						getActivity(),
						"1230308");
				MobclickAgent
						.onEvent(
								getActivity(),
								"1230308");
			}
		}
	};

	// 线程通信
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 first makes the overlay invisible. If the list is idle, it then
				// removes the overlay from the layout and refocuses the index bar on mDisplayAZ.
				if (letterTv.isShown()) {
					letterTv.setVisibility(View.INVISIBLE);
					if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						letterTv.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(mDisplayAZ)) {
							a_zQuickIndexBar.setFocusItem(mDisplayAZ);
						}
					}
				}
				break;
			default:
				super.handleMessage(msg);
			}

		}
	};
	private FrameLayout layout_search_bar;
	private DisapearThread mDisapearThread;
	private EditText contact_search = null;
	private ImageView btn_clean_search = null;
	private ListView contactlist = null;
	private TextView letterTv = null;
	private A_ZIndex a_zQuickIndexBar = null;
	/**
	 * Upper-cased first letter of the row just below the top of the list. onScroll sets it, and it
	 * is applied to the index bar whenever the overlay is hidden.
	 */
	private String mDisplayAZ;
}
