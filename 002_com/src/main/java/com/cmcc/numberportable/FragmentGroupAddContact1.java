/*
 * Shows the contacts of one group as a sorted, letter-indexed list in which the user toggles
 * contacts into a selection and then acts on it in bulk: sending an SMS, or moving them out of or
 * adding them to a group. The host activity supplies the group id in onAttach, setContacts
 * supplies the rows, and buildView wires search, index bar and buttons once. setContacts sorts,
 * drops repeated contact ids and inserts letter header rows, filling allContacts, displayList and
 * the parallel indexLetters; filterContacts and updateAdapter then push displayList to the
 * adapter. Row clicks change selectedKeys, and refreshButtons mirrors its size in the bottom bar
 * and button labels. Scroll and index-bar events share scrollState, letterView and the hide task,
 * so the floating letter disappears one second after movement stops.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.view.A_ZQuickIndexBar;
import com.cmcc.numberportable.view.A_ZQuickIndexBar.OnLetterChangedListener;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both listener interfaces itself, so the list and the quick index bar call back into
 * the same state (scrollState, currentLetter, lastLetter).
 */
public class FragmentGroupAddContact1 extends BaseFragment implements OnScrollListener,
		OnLetterChangedListener {
	/**
	 * Static, so the value is shared by every instance; "-1" switches buildView to add-to-group
	 * mode, and it must be non-null before buildView runs because it is compared with equals.
	 */
	public static String groupId;

	/**
	 * Built once by buildView and reused on later calls, so listeners are attached only once.
	 */
	View rootView4;
	Button addGroupMemberBtn;
	A_ZQuickIndexBar quickIndexBar;
	FuHaoDBContentResolver dbHelper;
	com.cmcc.numberportable.dailog.DialogFactory contactDialog;
	private String currentLetter;
	Button sendMsgBtn;
	LinearLayout bottomBar;
	Animation letterAnim;
	public Context context;

	/**
	 * Reads the group id and sets the remove label only when the host is
	 * ActivityFuHaoContactList1; for another host groupId keeps its earlier static value and
	 * actionLabel stays unset.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		if (activity instanceof ActivityFuHaoContactList1) {
			groupId = ((ActivityFuHaoContactList1) activity).callingId;
			actionLabel = "移出";
		}
	}

	Map<String, Object> extraData = new HashMap<String, Object>();

	boolean isReadOnly = false;
	/**
	 * Read only in buildView, so it must be set before the view is first built to hide the index
	 * bar and search bar.
	 */
	boolean hideBars = false;
	boolean isEditMode = false;

	/**
	 * buildView must run before updateAdapter, which sets the adapter on contactList and toggles
	 * bodyLayout and emptyLayout; the hide task is created here because letterHandler and the
	 * scroll callbacks post it.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = buildView();
		updateAdapter();
		scrollHideTask = new ScrollHideTask();
		letterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.a_z_anim);
		return rootView;
	}

	LinearLayout bodyLayout;
	RelativeLayout emptyLayout;
	TextView emptyText;
	Button addContactBtn;
	ListView contactList;
	EditText searchInput;
	com.cmcc.numberportable.adapter.ContactListAdapter2 contactAdapter;
	TextView letterView;

	ImageView clearSearchBtn = null;

	/**
	 * Creates the database resolver on every call but inflates and wires views only while
	 * rootView4 is null, so a second call returns the same tree with its listeners already
	 * attached.
	 */
	private View buildView() {
		dbHelper = new FuHaoDBContentResolver(context);
		if (rootView4 == null) {
			rootView4 = inflateView(R.layout.layout_group_contact_list);
			contactCache = new com.cmcc.numberportable.dialog.AlertDialogHelper();
			// 联系人有数据UI
			bodyLayout = (LinearLayout) rootView4
					.findViewById(R.id.layout_body);
			// 联系人无数据UI
			emptyLayout = (RelativeLayout) rootView4
					.findViewById(R.id.relative_no_contact);

			emptyText = (TextView) rootView4.findViewById(R.id.tv_no_contactX);
			addContactBtn = (Button) rootView4
					.findViewById(R.id.btn_add_contact);
			// defaultGroupName is read only here, so a value set after the first build does not
			// change this text.
			String emptyString = "\"" + defaultGroupName + "\"默认拨号分组为空，您可以";
			emptyText.setText(emptyString);
			addContactBtn.setOnClickListener(new AddContactClickListener(this));

			// For group "-1" the empty-state button is rebound to move contacts out, replacing the
			// listener set just above.
			if (groupId.equals("-1")) {
				addContactBtn.setText("将分组联系人移出");
				addContactBtn.setOnClickListener(new MoveOutClickListener(this));

			}

			bottomBar = (LinearLayout) rootView4
					.findViewById(R.id.layout_bottom);
			bottomBar.setVisibility(View.GONE);

			addGroupMemberBtn = (Button) rootView4
					.findViewById(R.id.add_group_menber_btn);
			addGroupMemberBtn
					.setBackgroundResource(R.drawable.selector_batch_button_1);
			// Group "-1" turns the action into adding to a group and overwrites the label onAttach
			// set; every other group keeps the remove action.
			if (groupId.equals("-1")) {
				addGroupMemberBtn.setText("添加到");
				actionLabel = "添加到";
				addGroupMemberBtn.setOnClickListener(new AddToGroupClickListener(this));
			} else {
				addGroupMemberBtn.setOnClickListener(new RemoveFromGroupClickListener(this));
			}

			sendMsgBtn = (Button) rootView4.findViewById(R.id.send_msg_btn);
			sendMsgBtn.setBackgroundResource(R.drawable.selector_batch_button);
			sendMsgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openCreateMessage();
				}
			});
			// Shows the count in the label when selectedKeys already holds entries, e.g. three
			// keys give actionLabel + "(3)".
			if (selectedKeys.size() == 0) {
				addGroupMemberBtn.setText(actionLabel);
			} else {
				addGroupMemberBtn.setText(actionLabel + "("
						+ selectedKeys.size() + ")");
			}

			contactList = (ListView) rootView4
					.findViewById(R.id.contactlist);

			contactList.setOnItemClickListener(itemClickListener);

			quickIndexBar = (A_ZQuickIndexBar) rootView4.findViewById(R.id.a_zQuickindexbar);

			quickIndexBar.setOnLetterChangedListener(this);
            if (hideBars) {
                quickIndexBar.setVisibility(View.GONE);
            }

			letterView = (TextView) rootView4.findViewById(R.id.letterTv);

			String hint_string = "搜索 ";
			String simDetails = null;
			searchInput = (EditText) rootView4.findViewById(R.id.contact_search);

			// The cast needs the host to be ActivityFuHaoContactList1; the hint is built from
			// groupId once, at first build.
			simDetails = ((ActivityFuHaoContactList1) context).describeCallingId(groupId);
			hint_string += simDetails;
			searchInput.setHint(hint_string);

            FrameLayout searchLayout = (FrameLayout) rootView4
						.findViewById(R.id.layout_search_bar);
            if (hideBars) {
                searchLayout.setVisibility(View.GONE);
            }

			clearSearchBtn = (ImageView) rootView4
					.findViewById(R.id.btn_clean_search);

			clearSearchBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					searchInput.setText("");
				}
			});

			// 字母条滚动监听
			contactList.setOnScrollListener(this);
			// 搜索文本框内容改变监听
			searchInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Input is trimmed, so whitespace-only text hides both clear controls and
					// shows the full list.
					String input = s.toString().trim();
					if (input.length() > 0) {
						clearSearchBtn.setVisibility(View.VISIBLE);
					} else {
						clearSearchBtn.setVisibility(View.GONE);
					}
					// The second clear control always takes the visibility just given to
					// clearSearchBtn.
					rootView4.findViewById(R.id.btn_clean_search_word).setVisibility(clearSearchBtn.getVisibility());
					filterContacts(input);
				}
			});
		}
		return rootView4;
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing ActivityMain to the top and delivers the intent
	 * to it instead of stacking a new one; NotifyMainThread is started before the host activity
	 * finishes.
	 */
	final void goToMain() {
		Intent intent = new Intent(getActivity(), ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		new NotifyMainThread(this).start();
		getActivity().finish();
	}

	final void openCreateMessage() {
		// The same event id is reported to both analytics services.
		BuriedPoint.getInstance().onEventForAnalyze(context, "1200318");
		MobclickAgent.onEvent(context, "1200318");
		String where = "";
		// Builds an SQL-style id list such as "(3,7,)" trimmed to "(3,7)". The split keeps an empty
		// last part, so a key of a vice number without a name ("3,1,") still has 3 parts. If no key
		// has 3 parts, where is empty and substring(0, -1) throws. The button is only shown when at
		// least one contact is selected.
		for (String key : selectedKeys) {
			String[] split = key.split(",", 3);
			if (split != null && split.length == 3) {
				String contactId = split[0];
				where += contactId + ",";
			}
		}
		where = "(" + where.substring(0, where.length() - 1) + ")";
		// Selected keys differ by calling id as well as contact id, so one contact chosen under
		// two numbers yields its id twice, e.g. "(3,3)"; the helper's lists keyed
		// chooseContactList and chooseContactID are passed on unchanged in the bundle.
		HashMap<String, ArrayList<String>> contactInfo = ChooseContactHelper
				.getChooseContacts(context, where);

		Intent chooseContact = new Intent(context, ActivityCreateMessage.class);
		Bundle bundle = new Bundle();

		bundle.putStringArrayList("chooseContactList",
				contactInfo.get("chooseContactList"));
		bundle.putStringArrayList("chooseContactID",
				contactInfo.get("chooseContactID"));

		chooseContact.putExtras(bundle);
		startActivity(chooseContact);
	}

	/**
	 * Empty input rebuilds displayList from every row of allContacts, header rows included, and
	 * resets each colorIndex to "-1,-1"; other input replaces displayList with the provider's
	 * search result. The adapter gets the list through setList because displayList may now be a
	 * different object from the one the adapter was built with.
	 */
	private void filterContacts(String input) {
		displayList.clear();
		contactAdapter.setSearchText(input);
		if (TextUtils.isEmpty(input)) {
			for (SelectContact c : allContacts) {
				c.colorIndex = "-1,-1";
				displayList.add(c);
			}
			contactAdapter
					.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
		} else {
			displayList = new ContactInfoProvider().queryCursorForSearch(input, allContacts);
			contactAdapter
					.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE);
		}
		contactAdapter.setList(displayList);

		// 更新显示
		contactAdapter.notifyDataSetChanged();

		// 滚到列表顶
		contactList.setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the view exists, since refreshButtons uses bottomBar and contactAdapter
		// without null checks.
		refreshButtons();
	}

	/**
	 * Mirrors the size of selectedKeys everywhere: the bottom bar is shown only for a non-empty
	 * selection, the host's selection bar gets the same count, and both button labels carry it in
	 * brackets, e.g. two keys give "短信(2)". Both branches give the add-to-group button the same
	 * background, replacing the one buildView set.
	 */
	public void refreshButtons() {
		ActivityFuHaoContactList1 activity = null;
		if (getActivity() instanceof ActivityFuHaoContactList1) {
			activity = ((ActivityFuHaoContactList1) getActivity());
		}

		if (selectedKeys.size() == 0) {
			// 没有选择任何人
			this.bottomBar.setVisibility(View.GONE);
			if (activity != null) {
				activity.updateSelectionBar(false, selectedKeys.size());
			}

			if (this.addGroupMemberBtn != null) {
				this.addGroupMemberBtn.setText(actionLabel);

				if (actionLabel.startsWith("添加到")) {
					addGroupMemberBtn
							.setBackgroundResource(R.drawable.selector_batch_button);
				}
			}

			if (this.sendMsgBtn != null) {
				this.sendMsgBtn.setText("短信");
			}

		} else {
			// 选择了一个或多个选项
			this.bottomBar.setVisibility(View.VISIBLE);
			if (activity != null) {
				activity.updateSelectionBar(true, selectedKeys.size());
			}

			if (this.addGroupMemberBtn != null) {
				this.addGroupMemberBtn.setText(actionLabel + "("
						+ selectedKeys.size() + ")");

				if (actionLabel.startsWith("添加到")) {
					addGroupMemberBtn
							.setBackgroundResource(R.drawable.selector_batch_button);
				}
			}

			if (this.sendMsgBtn != null) {
				this.sendMsgBtn.setText("短信" + "(" + selectedKeys.size() + ")");
			}

		}

		// Redraws the rows after any selection change.
		this.contactAdapter.notifyDataSetChanged();

	}

	/**
	 * Holds one key per selected row in the form built by itemClickListener; its size drives every
	 * label and bar in refreshButtons.
	 */
	public Set<String> selectedKeys = new HashSet<String>(); // 某次选中的联系人

	/**
	 * Parallel to displayList as filled by setContacts: entry i is the first character of row i,
	 * upper-cased when taken from pinyin, or the first character of the number when pinyin is
	 * empty.
	 */
	private List<String> indexLetters = new ArrayList<String>();
	private ArrayList<SelectContact> displayList = new ArrayList<SelectContact>();
	private ArrayList<SelectContact> allContacts = new ArrayList<SelectContact>();

	/**
	 * Replaces the data and rebuilds every derived list; the host's contactIdMap is reset and
	 * filled with one contact id per header letter.
	 */
	public void setContacts(ArrayList<SelectContact> list) {
		ArrayList<SelectContact> destList = new ArrayList<SelectContact>();
		this.allContacts = list;
		final Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
		Comparator<SelectContact> comparatorPos = new Comparator<SelectContact>() {

			@Override
			public int compare(SelectContact lhs, SelectContact rhs) {
				if (TextUtils.equals(lhs.position, rhs.position)) {
					return comparator.compare(lhs.contactPinyin, rhs.contactPinyin);
				}
				// Different positions are ordered as strings, so "10" sorts before "9", and a null
				// position compares as the text "null".
				return String.valueOf(lhs.position).compareTo(String.valueOf(rhs.position));
			}
		};
		// Sorts by position first, then by pinyin with a Chinese-locale Collator, so the letter
		// headers below follow the position groups.
		Collections.sort(allContacts, comparatorPos);
		// Reset on each call, so letters from an earlier contact list do not survive.
		ActivityFuHaoContactList1.contactIdMap = new HashMap<String, Long>();
		String id_ = "";
		// Starts as lowercase 'a' and is compared with upper-cased letters, so the first contact
		// whose pinyin starts with a letter always gets a header. Because rows are grouped by
		// position first, a letter that comes back after another one gets a second header, and its
		// map entry is overwritten by the later contact.
		char minYinChar = 'a';
		for (int i = 0; i < allContacts.size(); i++) {
			SelectContact contact = allContacts.get(i);

			// Only the first character of the pinyin is read; a contact with an empty
			// contactPinyin gets no letter header.
			char tmp[] = contact.contactPinyin.toCharArray();
			// 首字母变化时插入一个字母标题项
			if (tmp.length > 0 && Character.isLetter(tmp[0]) && minYinChar != Character.toUpperCase(tmp[0])) {
				minYinChar = Character.toUpperCase(tmp[0]);
				ActivityFuHaoContactList1.contactIdMap.put(minYinChar+"", contact.contact_id);
				// The header row copies the contact's fields but takes unknownContactId as its id
				// and the upper-cased letter as spy.
				SelectContact letterContact = new SelectContact();
				letterContact.contact_id = ActivityFuHaoContactList1.unknownContactId;
				letterContact.photo_id = contact.photo_id;
				letterContact.conatactName = contact.conatactName;
				letterContact.contactNumber = contact.contactNumber;
				letterContact.contactPinyin = contact.contactPinyin;
				letterContact.sort_key = contact.sort_key;
				letterContact.spy = minYinChar + "";
				letterContact.position = contact.position;
				letterContact.colorIndex = contact.colorIndex;
				letterContact.calling_id = contact.calling_id;
				letterContact.fuhaonameValue = contact.fuhaonameValue;
				letterContact.fu_hao_number = contact.fu_hao_number;
				destList.add(letterContact);
			}
			// Duplicate check by whole-entry match on a ":"-joined id string, so an id is
			// dropped only if the same id was seen before. Ids equal to REPEATABLE_CONTACT_ID
			// are always kept.
			if (!(":" + id_).contains(":" + contact.contact_id + ":") 
					|| Integer.parseInt(contact.contact_id + "") == ContactInfoProvider.ISNOTACONTACTID) {
				// Each kept id is appended with a trailing colon, and the leading colon added in
				// the check makes the match whole-id: with id_ "15:" the test for id 5 looks for
				// ":5:" in ":15:", finds nothing and keeps the contact.
				id_ += contact.contact_id + ":";
				destList.add(contact);
			}
		}
		// contactCount counts header rows too, so it is zero only when the list has no contacts.
		this.allContacts = destList;
		this.contactCount = allContacts.size();
		displayList.clear();
		this.indexLetters.clear();
		// Rows with neither pinyin nor number are left out of displayList and indexLetters alike,
		// which keeps the two lists index-aligned.
		for (SelectContact person : allContacts) {
			if (!TextUtils.isEmpty(person.contactPinyin) || !TextUtils.isEmpty(person.contactNumber)) {
				displayList.add(person);
				indexLetters.add(TextUtils.isEmpty(person.contactPinyin) ?
							person.contactNumber.substring(0, 1)
							: person.contactPinyin.substring(0, 1).toUpperCase());
			}
		}
		updateAdapter();
	}

	/**
	 * Builds the adapter on first use around displayList and attaches it to contactList; later
	 * calls pass displayList again because search may have replaced that object. Either way the
	 * adapter returns to the plain viewing mode.
	 */
	public void updateAdapter() {
		if (contactAdapter == null) {
			contactAdapter = new com.cmcc.numberportable.adapter.ContactListAdapter2(
					context, displayList, FragmentGroupAddContact1.this);
			contactAdapter
					.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
			contactList.setAdapter(contactAdapter);
		} else {
			contactAdapter
					.setMode(com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEE_MODE);
			contactAdapter.setList(displayList);
			contactAdapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}

	/**
	 * Decided by contactCount rather than by displayList, so a search with no matches keeps the
	 * list body visible.
	 */
	public void updateEmptyView() {
		if (contactCount > 0) {
			bodyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			bodyLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onLetterSelected(String letter) {
		// "#" first scrolls to the top and then still goes through the lookup below.
		if (letter.equals("#")) {
			contactList.setSelection(0);
		}

		// Neighbours are taken in character order; '[' follows 'Z' and '@' precedes 'A', so at
		// either end the letter itself stands in, e.g. "B" gives pre "A" and n "C", while "Z"
		// gives n "Z".
		char c = (char) (letter.charAt(0) + 1);
		char p = (char) (letter.charAt(0) - 1);
		String n, pre;
		n = (c != '[') ? (c + "") : letter;
		pre = (p != '@') ? (p + "") : letter;

		if (null != indexLetters) {
			int curPos = indexLetters.indexOf(letter);
			int prevPos = indexLetters.indexOf(pre); // 前一个
			int nextPos = indexLetters.indexOf(n); // 后一个

			letterView.startAnimation(letterAnim);

			if (curPos != -1) {
				letterView.setText(letter);
				letterView.setVisibility(View.VISIBLE);

				// Marks the state idle so the ScrollHideTask posted below hides the letter one
				// second later.
				scrollState = OnScrollListener.SCROLL_STATE_IDLE;
				letterHandler.removeCallbacks(scrollHideTask);
				letterHandler.postDelayed(scrollHideTask, 1000);

				// indexOf finds the first row with this letter; curPos + 1 is the same one-row
				// offset as the neighbour fallbacks below.
				this.contactList.setSelection(curPos + 1);
			} else {
				letterView.setText(letter);
				letterView.setVisibility(View.VISIBLE);

				letterHandler.removeCallbacks(scrollHideTask);
				letterHandler.postDelayed(scrollHideTask, 1000);

				// Only the letters directly before and after are tried, previous first; if neither
				// has a row the list stays where it is while the letter is still shown and then
				// hidden.
				if (prevPos != -1) {
					scrollState = OnScrollListener.SCROLL_STATE_IDLE;
					this.contactList.setSelection(prevPos + 1);
				} else if (nextPos != -1) {
					scrollState = OnScrollListener.SCROLL_STATE_IDLE;
					this.contactList.setSelection(nextPos + 1);
				}
			}

		}
	}

	/**
	 * Written by onScrollStateChanged and onLetterSelected, and read by onScroll and
	 * ScrollHideTask.
	 */
	private int scrollState; // 滚动状态
	/**
	 * Bound to the looper of the thread that constructs the fragment; message 0 from
	 * LetterHideTimerTask becomes a run of scrollHideTask on that thread, since views may only be
	 * touched from the UI thread.
	 */
	Handler letterHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				post(scrollHideTask);
				break;
			default:
				break;
			}
		}
	};

	private ScrollHideTask scrollHideTask;
	private Timer timer;
	/**
	 * Last letter sent to quickIndexBar from onScroll; the empty start value marks that none has
	 * been sent yet.
	 */
	private String lastLetter = "";

	/**
	 * Takes the letter from the row after the first visible one and keeps it in currentLetter for
	 * ScrollHideTask. letterView's text changes only while the list is not idle, and that text
	 * goes to quickIndexBar only when it differs from lastLetter, so repeated callbacks within one
	 * letter do not reset the bar.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (quickIndexBar.isShown() && visibleItemCount != 0) {

			if (totalItemCount > 1) {
				// 首行不是联系人则滤调
				String pinyin = displayList.get(firstVisibleItem + 1).contactPinyin;
				if (null != pinyin && pinyin.length() > 0) {
					// 拼音首字大写
					currentLetter = (pinyin.charAt(0) + "").toUpperCase();
					if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
						letterView.setText((pinyin.charAt(0) + "").toUpperCase());
					}

					if ("".equals(lastLetter)) {
						// 第一次初始化显示字母
						lastLetter = letterView.getText().toString();
						quickIndexBar.setCurrentLetter(letterView.getText().toString());
					} else if (!lastLetter.equals(letterView.getText()
							.toString())) {
						lastLetter = letterView.getText().toString();
						quickIndexBar.setCurrentLetter(letterView.getText().toString());
					}
				}
			}
		}
	}

	/**
	 * Checks scrollState when it runs, not when it was posted, so a task firing while the user
	 * still scrolls leaves the letter visible.
	 */
	private class ScrollHideTask implements Runnable {
		@Override
		public void run() {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				letterView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(currentLetter)) {
					quickIndexBar.setCurrentLetter(currentLetter);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored before the switch so that a pending ScrollHideTask sees the new state.
		this.scrollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: // 静止状态
			if (quickIndexBar.isShown()) {
				// 延迟1s消失
				letterHandler.removeCallbacks(scrollHideTask);
				letterHandler.postDelayed(scrollHideTask, 1000);
			}
			contactAdapter.setFlinging(false);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动状态
			if (quickIndexBar.isShown()) {
				letterView.setVisibility(View.VISIBLE);
				// The previous timer is cancelled and replaced, so only the most recent one-second
				// timer sends the hide message.
				if (timer != null) {
					timer.cancel();
					timer.purge(); // 去除取消的task, 会直接丢失掉，例如定时时长1s,
									// 那么就按1s执行.
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new LetterHideTimerTask(), 1000);
			}
			contactAdapter.setFlinging(false);
			break;
		case OnScrollListener.SCROLL_STATE_FLING: // 手指抛动状态
			// Only flinging marks the adapter as flinging; idle and touch scrolling clear the
			// flag, and other states leave it unchanged.
			contactAdapter.setFlinging(true);
			if (quickIndexBar.isShown()) {
				letterView.setVisibility(View.VISIBLE);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new LetterHideTimerTask(), 1000);
			}
			break;
		default:
			if (quickIndexBar.isShown()) {
				letterView.setVisibility(View.VISIBLE);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				timer = new Timer();
				timer.schedule(new LetterHideTimerTask(), 1000);
			}
			break;
		}
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Inflating with a null parent means layout_ attributes on the layout's root are not applied.
	 */
	private View inflateView(int layoutId) {
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutId, null);
	}

	public com.cmcc.numberportable.adapter.ContactListAdapter2 getContactAdapter() {
		return contactAdapter;
	}

	// 定时任务, 一段时间后隐藏显示的字符
	private class LetterHideTimerTask extends TimerTask {
		/**
		 * Runs on the Timer's background thread, so it only sends message 0 and leaves the view
		 * changes to letterHandler.
		 */
		@Override
		public void run() {
			// 执行任务时发送消息
			letterHandler.sendMessage(letterHandler.obtainMessage(0));
		}
	}

	/**
	 * Set by setContacts and read by updateEmptyView.
	 */
	public int contactCount = 0;

	public String defaultGroupName = "";

	// 点击联系人切换选中状态
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int order,
				long id) {
			SelectContact contact = (SelectContact) contactAdapter
					.getItem(order);

			if (contact == null) {
				return;
			}
			// The selection key has the form "contact_id,calling_id,fuhaonameValue".
			// openCreateMessage splits keys into at most 3 parts, so a comma inside
			// fuhaonameValue stays in the last part.
			String key = contact.contact_id + "," + contact.calling_id
					+ "," + contact.fuhaonameValue;

			// A second click on the same row removes its key, so each click toggles the selection.
			if (selectedKeys.contains(key)) {
				selectedKeys.remove(key);
			} else {
				selectedKeys.add(key);
			}

			refreshButtons();
		}
	};

	com.cmcc.numberportable.dialog.AlertDialogHelper contactCache = null;

	public Handler handler = new ContactListHandler(this);

	String actionLabel;
	public Handler uiHandler = new GroupUiHandler(this);

	ArrayList<ViceNumberInfo> viceNumbers = new ArrayList<ViceNumberInfo>();
}
