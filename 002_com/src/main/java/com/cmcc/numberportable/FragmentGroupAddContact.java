/*
 * Lets the user pick contacts to add to a group or to remove from it, depending on whether the
 * host is ActivityContactGroupAddContact or ActivityContactGroupRemoveContact. onAttach copies the
 * host's settings, createContentView builds the view once, and loadContacts fills a cursor-backed
 * list whose query depends on those settings. Tapping a row toggles an "id,name,number" key in
 * selectedNumbers and refreshes the bottom-bar button, whose click hands the set back to the host.
 * Typing runs SearchContactsTask in the background against the search cursor from the last load.
 * An A-Z bar and a floating letter hint jump and track position through headCharList, and a Timer
 * and scrollHandler hide the hint about a second after scrolling settles.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.view.A_ZQuickIndexBar;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Contact picker for a group: shows a searchable A-Z list and collects the chosen contacts
 * ("id,name,number") in selectedNumbers. Its behaviour depends on which host activity it is attached to.
 */
public class FragmentGroupAddContact extends BaseFragment implements
		OnScrollListener, A_ZQuickIndexBar.OnLetterChangedListener {
	A_ZQuickIndexBar quickIndexBar;
	TextView letterHintView;
	ListView contactListView;
	/**
	 * Holds the latest search; it is replaced on each keystroke and dropped when the box is
	 * emptied.
	 */
	SearchContactsTask searchTask = null;
	EditText searchEditText;
	LinearLayout bottomLayout;
	Animation letterAnimation;

	/**
	 * Letter last pushed to the quick index bar by onScroll; the bar is only updated when the hint
	 * text differs from it.
	 */
	private String lastLetter = "";
	ImageView clearSearchButton = null;
	/**
	 * Result of the last loadContacts query, read by key: "cursor" for the list, "headCharList"
	 * for letter positions and "searchCursor" as the source SearchContactsTask searches.
	 */
	Map<String, Object> queryResult = null;

	public Context context;
	// 当前群组Id
	String groupId;
	// 是否群发消息
	boolean allContacts = false;
	// 是否使用最近联系人
	boolean showRecent = false;
	// 是否按照从副号码中选择号码的标识筛选
	boolean useGroupFilter = false;
	/**
	 * Id passed to fuhaoContactsNotInWithfuhao when useGroupFilter is set.
	 */
	String groupFilter;

	// 是否限制只能选一个人
	boolean limitSelection = false;
	// 确定按钮文字
	String actionLabel;

	/**
	 * Preset contact ids copied from the add host; it is normalized to an empty string, so it is
	 * never null after onAttach.
	 */
	public String filterKey = "";
	private List<String> headCharList;
	private com.cmcc.numberportable.adapter.ContactListAdapter contactAdapter;
	private TextView emptyView = null;
	private Button sendMsgButton;

	View rootView3;
	Button addMemberButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The add host supplies groupId, all flags and the label; the remove host supplies only
		// groupId and the label, so its flags stay false.
		if (activity instanceof ActivityContactGroupAddContact) {
			ActivityContactGroupAddContact myAct = (ActivityContactGroupAddContact) activity;
			this.groupId = myAct.groupId;
			this.allContacts = myAct.batchMsg;
			this.showRecent = myAct.selectAllPending;
			this.useGroupFilter = myAct.fromFuhao;
			this.groupFilter = myAct.viceNumberId;
			this.actionLabel = myAct.selectBtnName;
		} else if (activity instanceof ActivityContactGroupRemoveContact) {
			ActivityContactGroupRemoveContact myAct = (ActivityContactGroupRemoveContact) activity;
			this.groupId = myAct.groupId;
			this.actionLabel = myAct.selectBtnName;
		}
		if (context instanceof ActivityContactGroupAddContact) {
			ActivityContactGroupAddContact myAct = (ActivityContactGroupAddContact) activity;
			this.filterKey = myAct.contactIds;
			// The host's set is assigned, not copied, so selections made here are seen by the add
			// host, and its preselected keys start out chosen.
			this.selectedNumbers = myAct.selectedIds;
		} else {
			selectedNumbers = new HashSet<String>();
		}
		if (this.filterKey == null) {
			this.filterKey = "";
		}
	}

	/**
	 * initView must come first, because loadContacts writes to emptyView and contactListView,
	 * which exist only after inflation.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = initView();
		loadContacts();
		hideLetterTask = new HideLetterHintTask();
		letterAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.a_z_anim);

		return result;
	}

	private View initView() {
		// The view is inflated and wired once; later calls return the cached rootView3, so
		// listeners are never registered twice.
		if (this.rootView3 == null) {
			this.rootView3 = inflateView(R.layout.layout_group_contact_list);
			emptyView = (TextView) rootView3.findViewById(R.id.tv_no_contact);
			bottomLayout = (LinearLayout) rootView3
					.findViewById(R.id.layout_bottom);
			bottomLayout.setVisibility(View.GONE);
			this.sendMsgButton = (Button) this.rootView3
					.findViewById(R.id.send_msg_btn);
			sendMsgButton.setVisibility(View.GONE);
			this.addMemberButton = (Button) this.rootView3
					.findViewById(R.id.add_group_menber_btn);
			addMemberButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedNumbers != null
							&& selectedNumbers.size() != 0) {
						if (context instanceof ActivityContactGroupRemoveContact) {
							ActivityContactGroupRemoveContact host = (ActivityContactGroupRemoveContact) context;
							host.showRemoveConfirm(groupId, selectedNumbers, host, v);

						} else if (context instanceof ActivityContactGroupAddContact) {
							((ActivityContactGroupAddContact) context)
									.sendSelection(selectedNumbers, (Activity) context);
						}
					}

				}
			});
			// Initial button state from any preselection. With none, it shows the plain label and
			// is disabled. For example, label "Add" with 2 preselected keys gives "Add(2)". The
			// button is enabled unless limitSelection is set, in which case only exactly one
			// selection enables it and any other count dims the background to half alpha.
			if (selectedNumbers.size() == 0) {
				addMemberButton.setText(actionLabel);
				addMemberButton.setEnabled(false);
			} else {
				if (limitSelection) {
					if (selectedNumbers.size() == 1) {
						addMemberButton.setEnabled(true);
						addMemberButton.getBackground().setAlpha(255);
					} else {
						addMemberButton.setEnabled(false);
						addMemberButton.getBackground().setAlpha(127);
					}
				} else {
					addMemberButton.setEnabled(true);
					addMemberButton.getBackground().setAlpha(255);
				}

				addMemberButton.setText(actionLabel + "("
						+ selectedNumbers.size() + ")");
			}
			contactListView = (ListView) rootView3
					.findViewById(R.id.contactlist);
			quickIndexBar = (A_ZQuickIndexBar) rootView3
					.findViewById(R.id.a_zQuickindexbar);

			quickIndexBar.setOnLetterChangedListener(this);
			// Recent-contacts mode hides both the A-Z bar and the search bar.
			if (this.showRecent) {
				quickIndexBar.setVisibility(View.GONE);
			}
			letterHintView = (TextView) rootView3.findViewById(R.id.letterTv);
			searchEditText = (EditText) rootView3
					.findViewById(R.id.contact_search);
			FrameLayout searchLayout = (FrameLayout) rootView3
					.findViewById(R.id.layout_search_bar);
			if (this.showRecent) {
				searchLayout.setVisibility(View.GONE);
			}
			clearSearchButton = (ImageView) rootView3
					.findViewById(R.id.btn_clean_search);
			clearSearchButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEditText.setText("");
				}
			});
			contactListView.setOnScrollListener(this);
			contactListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// The leading rows are not contacts: with a header adapter positions 0 and 1
					// are skipped, otherwise only position 0.
					if (parent.getAdapter() instanceof HeaderViewListAdapter) {
						if (position <= 1) {
							return;
						}
					} else {
						if (position == 0) {
							return;
						}
					}
					Cursor selectCursor = (Cursor) parent.getAdapter().getItem(position);
					if (selectCursor != null) {
						String name = selectCursor
								.getString(com.cmcc.numberportable.adapter.ContactListAdapter.NAME_COLUMN_INDEX);
						// the key is "id,name,number", the form the host's preselection, the group
						// list and the host's sendSelection read
						String sipNumber = selectCursor.getString(selectCursor.getColumnIndex("contact_id")) + ","
								+ name + "," + selectCursor
								.getString(com.cmcc.numberportable.adapter.ContactListAdapter.NUMBER_COLUMN_INDEX);
						// The same key means the same contact and number, so a second tap
						// deselects. In single-selection mode a new tap replaces the previous
						// choice and gives the adapter its row position; otherwise -1 is passed.
						if (selectedNumbers.contains(sipNumber)) {
							selectedNumbers.remove(sipNumber);
							contactAdapter.setSelection(
									-1,
									com.cmcc.numberportable.adapter.ContactListAdapter.ContactSortMode.ByNameKey);
						} else {
							if (limitSelection) {
								selectedNumbers.clear();
								selectedNumbers.add(sipNumber);
								contactAdapter
										.setSelection(
												position,
												com.cmcc.numberportable.adapter.ContactListAdapter.ContactSortMode.ByNumberSipNumber);
							} else {
								selectedNumbers.add(sipNumber);
								contactAdapter
										.setSelection(
												-1,
												com.cmcc.numberportable.adapter.ContactListAdapter.ContactSortMode.ByNameKey);

							}
						}
						// The bar hides when nothing is selected.
						int visibility = View.VISIBLE;
						if (selectedNumbers.size() == 0) {
							visibility = View.GONE;
						} else {
							visibility = View.VISIBLE;
						}
						bottomLayout.setVisibility(visibility);
						// Same enable rule as in initView and refreshAddBar, re-applied after
						// every toggle.
						if (limitSelection) {
							if (selectedNumbers.size() == 1) {
								addMemberButton.setEnabled(true);
								addMemberButton.getBackground().setAlpha(255);
							} else {
								addMemberButton.setEnabled(false);
								addMemberButton.getBackground().setAlpha(127);
							}
						} else {
							addMemberButton.setEnabled(true);
							addMemberButton.getBackground().setAlpha(255);
						}
						int count = selectedNumbers.size();
						// An empty set overrides the enabling above, so the button is never left
						// enabled with nothing to submit.
						if (count == 0) {
							addMemberButton.setText(actionLabel);
							addMemberButton.setEnabled(false);
						} else {
							addMemberButton.setText(actionLabel + "(" + count
									+ ")");
						}
					}
				}
			});
			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					String keyword = s.toString();
					// Clearing the text cancels any search, switches the adapter back to see mode
					// and also calls the adapter's handleBackPressed.
					if (TextUtils.isEmpty(keyword)) {
						clearSearchButton.setVisibility(View.GONE);
						if (searchTask != null) {
							searchTask.cancel(true);
							searchTask = null;
						}
						if (contactAdapter != null) {
							contactAdapter
									.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
							contactAdapter.notifyDataSetChanged();
							contactAdapter.handleBackPressed();
						}
					} else {
						clearSearchButton.setVisibility(View.VISIBLE);
						// Only a running task is cancelled before the new one starts. Each
						// keystroke queues a fresh task on the shared thread pool, and its result
						// is applied in onPostExecute on the UI thread.
						if (searchTask != null
								&& searchTask.getStatus() == Status.RUNNING) {
							searchTask.cancel(true);
							searchTask = null;
						}
						searchTask = new SearchContactsTask(keyword);
						searchTask
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					// A second clean button in the layout follows the same visibility as
					// clearSearchButton.
					rootView3.findViewById(R.id.btn_clean_search_word).setVisibility(clearSearchButton.getVisibility());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
				}
			});
		}
		return this.rootView3;
	}

	/**
	 * Re-syncs the bottom bar on every resume so it matches selectedNumbers, whose set the add
	 * host also holds.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshBottomBar();
	}

	/**
	 * The two checks run independently; a host of neither kind leaves the bar untouched.
	 */
	public void refreshBottomBar() {
		if (context instanceof ActivityContactGroupRemoveContact) {
			refreshRemoveBar((ActivityContactGroupRemoveContact) context);
		}
		if (context instanceof ActivityContactGroupAddContact) {
			refreshAddBar((ActivityContactGroupAddContact) context);
		}
	}

	/**
	 * Keys of the chosen contacts, in the form built on item click; onAttach sets it, and it must
	 * be non-null before initView runs.
	 */
	public Set<String> selectedNumbers;

	/**
	 * Unlike refreshAddBar, no single-selection rule applies; the label is read from the host's
	 * selectBtnName rather than actionLabel.
	 */
	private void refreshRemoveBar(ActivityContactGroupRemoveContact myAct) {
		int count = selectedNumbers.size();
		if (count == 0) {
			this.bottomLayout.setVisibility(View.GONE);
			if (this.addMemberButton != null) {
				addMemberButton.setEnabled(false);
			}
			addMemberButton.setText(myAct.selectBtnName);
		} else {
			this.bottomLayout.setVisibility(View.VISIBLE);
			if (this.addMemberButton != null) {
				addMemberButton.setEnabled(true);
			}
			addMemberButton.setText(myAct.selectBtnName + "(" + count + ")");
		}
	}

	/**
	 * A count of 0 hides the bar and disables the button. Otherwise the bar is shown; for example,
	 * selectBtnName "Add" with 4 keys gives "Add(4)".
	 */
	private void refreshAddBar(ActivityContactGroupAddContact myAct) {
		int count = selectedNumbers.size();
		if (count == 0) {
			this.bottomLayout.setVisibility(View.GONE);
			if (this.addMemberButton != null) {
				addMemberButton.setEnabled(false);
			}
			addMemberButton.setText(myAct.selectBtnName);
		} else {
			this.bottomLayout.setVisibility(View.VISIBLE);
			if (this.addMemberButton != null) {
				if (limitSelection) {
					if (selectedNumbers.size() == 1) {
						addMemberButton.setEnabled(true);
						addMemberButton.getBackground().setAlpha(255);
					} else {
						addMemberButton.setEnabled(false);
						addMemberButton.getBackground().setAlpha(127);
					}
				} else {
					addMemberButton.setEnabled(true);
					addMemberButton.getBackground().setAlpha(255);
				}
				addMemberButton.setText(myAct.selectBtnName + "(" + count + ")");
			}
		}
	}

	/**
	 * Picks one query by host and flags, in this order. For the add host: allContacts without
	 * showRecent loads every contact; showRecent loads recent calls, all of them with allContacts
	 * or for groupId otherwise; useGroupFilter loads fuhaoContactsNotInWithfuhao for groupFilter;
	 * otherwise it loads contacts not in the group. The remove host loads only the group's
	 * members.
	 */
	public void loadContacts() {
		ContactInfoProvider contactCache = new ContactInfoProvider();
		ContactGroupProvider dataLoader = new ContactGroupProvider(context);
		// the group's member ids (",3,5,"), which the lists below leave out or keep
		String groupName = dataLoader.queryContactFromGroupInGroupTable(this.groupId);
		if (context instanceof ActivityContactGroupAddContact) {
			if (allContacts && !this.showRecent) {
				this.queryResult = contactCache.queryContactForSee(context,
						ContactInfoProvider.contactsTableMatrixCursor);
			} else if (this.showRecent) {
				ContactGroupProvider loader = new ContactGroupProvider(context);
				if (allContacts) {
					queryResult = loader.recentCallnew();
				} else {
					queryResult = loader.recentCall(this.groupId);
				}
			} else if (this.useGroupFilter) {
				queryResult = new ContactGroupProvider(context)
						.fuhaoContactsNotInWithfuhao(groupFilter);
			} else {
				queryResult = contactCache.queryContactByContactIDsNotIn(context, groupName);
			}
		} else if (context instanceof ActivityContactGroupRemoveContact) {
			queryResult = contactCache.queryContactByContactIDs(context, groupName);
		}

		// The query map must carry "cursor" and "headCharList". A null or empty cursor shows the
		// empty view, with a message that depends on showRecent.
		Cursor cursor = (Cursor) queryResult.get("cursor");
		headCharList = (List<String>) queryResult
				.get("headCharList");
		if (cursor == null || cursor.getCount() == 0) {
			this.emptyView.setVisibility(View.VISIBLE);
			this.contactListView.setVisibility(View.GONE);
			if (this.showRecent) {
				this.emptyView.setText("还没有最近联系人");
			} else {
				this.emptyView.setText("还没有联系人");
			}
		} else {
			this.emptyView.setVisibility(View.GONE);
			this.contactListView.setVisibility(View.VISIBLE);
			// The adapter is created and attached once; later loads swap its cursor with
			// changeCursor and put it back in see mode.
			if (contactAdapter == null) {
				contactAdapter = new com.cmcc.numberportable.adapter.ContactListAdapter(
						context, cursor, this);
				contactAdapter
						.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
				this.contactListView.setAdapter(contactAdapter);
			} else {
				contactAdapter
						.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
				contactAdapter.changeCursor(cursor);
				contactAdapter.notifyDataSetChanged();
			}
		}
	}

	// 定义一个搜索联系人的异步任务
	class SearchContactsTask extends AsyncTask<Void, Void, Cursor> {
		/**
		 * The keyword is captured at creation, so each task searches for the text that was typed
		 * when it started, even if the box changes later.
		 */
		String keyword = "";

		public SearchContactsTask(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * Runs on a background thread; only the query happens here, and views are touched in
		 * onPostExecute.
		 */
		protected Cursor doInBackground(Void... params) {
			return queryContacts(params);
		}

		protected void onPostExecute(Cursor cursor) {
			showSearchResult(cursor);
		}

		/**
		 * Passes the keyword and the "searchCursor" from the last loadContacts to
		 * queryCursorForSearch.
		 */
		protected Cursor queryContacts(Void... params) {
			Cursor cursor = new ContactInfoProvider().queryCursorForSearch(keyword,
					(Cursor) queryResult.get("searchCursor"));
			return cursor;
		}

		protected void showSearchResult(Cursor cursor) {
			// When an adapter exists, it gets the keyword and search mode, its cursor is swapped,
			// and the list jumps to the top so the first match is visible.
			if (contactAdapter == null) {
				contactAdapter = new com.cmcc.numberportable.adapter.ContactListAdapter(
						context, cursor, FragmentGroupAddContact.this);
				contactAdapter
						.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE);
				contactAdapter.setKeyword(keyword);
			} else {
				contactAdapter.setKeyword(keyword);
				contactAdapter
						.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE);
				contactAdapter.changeCursor(cursor);
				contactAdapter.notifyDataSetChanged();
				contactListView.setSelection(0);
			}
		}
	}

	/**
	 * Posted through scrollHandler one second after a letter jump or a scroll stop. It hides the
	 * hint only if scrolling is still idle, so a scroll that resumes within that second keeps the
	 * hint. It then syncs the bar to currentLetter.
	 */
	private class HideLetterHintTask implements Runnable {
		@Override
		public void run() {
			if (scrollState == SCROLL_STATE_IDLE) {
				letterHintView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(currentLetter))
					quickIndexBar.setCurrentLetter(currentLetter);
			}
		}
	}

	/**
	 * One shared instance, so calling removeCallbacks before each postDelayed keeps at most one
	 * hide pending.
	 */
	private HideLetterHintTask hideLetterTask;
	/**
	 * Fires DelayedHintTask once; it is cancelled, purged and replaced on each non-idle scroll
	 * state.
	 */
	private Timer scrollTimer;

	/**
	 * Uppercased first character of the sort_key of the row that onScroll last read.
	 */
	private String currentLetter;

	// 处理滑动A－Z的选择时ListView的滚动
	@Override
	public void onLetterSelected(String letter) {
		// The # entry jumps to the top, then still goes through the lookup below.
		if (letter.equals("#"))
			contactListView.setSelection(0);

		// Neighbours for the fallback. 'Z' + 1 is 91 and 'A' - 1 is 64, both outside A-Z, so at
		// the ends the letter itself is used. For "C" the neighbours are "B" and "D"; for "Z" the
		// next letter stays "Z".
		char nextC = (char) (letter.charAt(0) + 1);
		char foreC = (char) (letter.charAt(0) - 1);
		String nextLetter = nextC == 91 ? letter : String.valueOf(nextC);
		String foreLetter = foreC == 64 ? letter : String.valueOf(foreC);
		// 在Listview的Data中查询首字母对应的位置
		if (headCharList != null) {
			int position = headCharList.indexOf(letter);
			int foreIndex = headCharList.indexOf(foreLetter);
			int nextIndex = headCharList.indexOf(nextLetter);
			// 开始设置HintLetter动画
			letterHintView.startAnimation(letterAnimation);
			if (position != -1) {
				// 存在当前列表中
				letterHintView.setText(letter);
				letterHintView.setVisibility(0);
				// Forcing the idle state keeps onScroll from rewriting the hint text during the
				// jump, and it lets the pending hide task actually hide the hint.
				this.scrollState = SCROLL_STATE_IDLE;
				scrollHandler.removeCallbacks(hideLetterTask);
				scrollHandler.postDelayed(hideLetterTask, 1000);
				// The target is position + 1, not position. The list rows are offset against
				// headCharList by one, matching the +1 used in onScroll and in the neighbour
				// fallbacks.
				contactListView.setSelection(position + 1);
			} else {
				letterHintView.setText(letter);
				letterHintView.setVisibility(0);
				scrollHandler.removeCallbacks(hideLetterTask);
				scrollHandler.postDelayed(hideLetterTask, 1000);
				// Only the immediate previous letter is tried, then the next one. For example, if
				// "C" is missing and "B" is present, the list jumps to B's entry. If neither
				// exists, the hint still shows but the list stays where it is.
				if (foreIndex != -1) {
					this.scrollState = SCROLL_STATE_IDLE;
					contactListView.setSelection(foreIndex + 1);
				} else {
					if (nextIndex != -1) {
						this.scrollState = SCROLL_STATE_IDLE;
						contactListView.setSelection(nextIndex + 1);
					}
				}
			}
		}

	}

	// 处理滑动ListView时字母框的显示
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当字母索引框更新时取更新；
		if (quickIndexBar.isShown() && visibleItemCount != 0
				&& totalItemCount > 1) {
			// Reads the row after firstVisibleItem, matching the one-row offset used for letter
			// jumps; the guard skips empty and single-row lists.
			Cursor cursor = (Cursor) view.getAdapter().getItem(
					firstVisibleItem + 1);
			String key = cursor.getString(cursor.getColumnIndex("sort_key"));
			if (key != null && key.length() > 0) {
				currentLetter = String.valueOf(key.charAt(0)).toUpperCase();
				// While idle, for example after a letter jump, the hint keeps the tapped letter;
				// only a live scroll rewrites it.
				if (scrollState != SCROLL_STATE_IDLE)
					letterHintView.setText(String.valueOf(key.charAt(0))
							.toUpperCase());

				// The bar is set from the hint text, not from currentLetter, and only when that
				// text changes.
				if ("".equals(lastLetter)
						|| !lastLetter.equals(letterHintView.getText()
								.toString())) {
					lastLetter = letterHintView.getText().toString();
					quickIndexBar.setCurrentLetter(letterHintView.getText()
							.toString());
				}
			}
		}
	}

	private int scrollState;

	/**
	 * Stores the state for onScroll and the hide task, shows the hint while the list moves, and
	 * schedules its hiding.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			// Flinging is set true only here; idle and touch scroll clear it, and the
			// notifyDataSetChanged at the end redraws the rows with the new flag.
			contactAdapter.setFlinging(true);
			if (quickIndexBar.isShown()) {
				letterHintView.setVisibility(0);
				if (scrollTimer != null) {
					scrollTimer.cancel();
					scrollTimer.purge();
					scrollTimer = null;
				}
				// The Timer runs DelayedHintTask on its own thread after one second. Any earlier
				// timer is cancelled first, so only the latest scroll state schedules a hide.
				scrollTimer = new Timer();
				scrollTimer.schedule(new DelayedHintTask(), 1000);
			}
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (quickIndexBar.isShown()) {
				// When scrolling stops, hiding goes through hideLetterTask instead, which checks
				// that the state is still idle when it runs.
				scrollHandler.removeCallbacks(hideLetterTask);
				scrollHandler.postDelayed(hideLetterTask, 1000);
			}
			contactAdapter.setFlinging(false);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (quickIndexBar.isShown()) {
				letterHintView.setVisibility(0);
				if (scrollTimer != null) {
					scrollTimer.cancel();
					scrollTimer.purge();
					scrollTimer = null;
				}
				scrollTimer = new Timer();
				scrollTimer.schedule(new DelayedHintTask(), 1000);
			}
			contactAdapter.setFlinging(false);
			break;
		default:
			if (quickIndexBar.isShown()) {
				letterHintView.setVisibility(0);
				if (scrollTimer != null) {
					scrollTimer.cancel();
					scrollTimer.purge();
					scrollTimer = null;
				}
				scrollTimer = new Timer();
				scrollTimer.schedule(new DelayedHintTask(), 1000);
			}
			break;
		}
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Built with the no-argument constructor, so it delivers on the thread that created the
	 * fragment. DelayedHintTask, which runs on the Timer thread, touches views only through it.
	 * Message 0 hides the hint without checking the scroll state.
	 */
	public Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				letterHintView.setVisibility(8);
				if (!TextUtils.isEmpty(currentLetter))
					quickIndexBar.setCurrentLetter(currentLetter);
				break;
			}
		}
	};

	/**
	 * Expects message 0 with a search cursor in obj; a null obj only refreshes the current
	 * adapter.
	 */
	public Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj == null) {
					if (contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
					}
					return;
				}
				Cursor cursor = (Cursor) msg.obj;
				if (contactAdapter == null) {
					contactAdapter = new com.cmcc.numberportable.adapter.ContactListAdapter(
							context, cursor, FragmentGroupAddContact.this);
					contactAdapter
							.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE);
				} else {
					contactAdapter.changeCursor(cursor);
					contactAdapter
							.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE);
					contactAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * The body runs on the Timer thread, so it only sends message 0 to scrollHandler.
	 */
	private class DelayedHintTask extends java.util.TimerTask {
		public void run() {
			scrollHandler.sendMessage(scrollHandler.obtainMessage(0));
		}
	}

	/**
	 * Inflates with no parent, so the root's XML layout parameters are not resolved against a
	 * container.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * Forwards stop, and below destroy, to the adapter once one has been created.
	 */
	@Override
	public void onFragmentStop() {
		if (contactAdapter != null) {
			contactAdapter.onStop();
		}
	}

	@Override
	public void onFragmentDestroy() {
		if (contactAdapter != null) {
			contactAdapter.onDestroy();
		}

	}

	/**
	 * Lets the adapter consume Back first; returns false when no adapter exists, so the host
	 * handles it.
	 */
	@Override
	public boolean handleBackPressed() {
		if (this.contactAdapter!=null) {
			return this.contactAdapter.handleBackPressed();
		}
		return false;
	}
}
