/*
 * Lets the user pick contacts, from the full list or by search, and for batch messaging passes the
 * picks to CreateMessageActivity. onCreate reads the intent extras, builds the views, attaches
 * listeners and loads the contact cursor into a GroupContactAdapter. Typing in the search box
 * replaces that cursor with a background search result; clearing the box reloads the full list and
 * scrolls back to the contact just tapped. The A–Z index bar, the floating letterTv bubble and the
 * list scroll callbacks share scrollState and vailizibaleAZ, which keep the highlighted letter in
 * step with the list and hide the bubble about a second after movement stops. The add button
 * merges the selected entries with the ids passed in through "contactidsstr" and resolves their
 * numbers before starting or returning to the message editor.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.adapter.GroupContactAdapter;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.ui.component.A_ZIndex.OnTouchLetterChangeListenner;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建群组之后添加联系人
 */
@SuppressLint("HandlerLeak")
public class ContactGroupAddContactActivity extends BaseActivity implements
		OnScrollListener {

	/**
	 * Colon-separated ids of contacts already chosen, from the "contactidsstr" extra;
	 * addContactGroup merges them with the new picks.
	 */
	public String contactstr = "";
	public String groupId = "";
	/**
	 * Selected entries, each read as "id,name,number"; refreshBtnTxtCount uses its size and
	 * addContactGroup splits each entry on commas.
	 */
	public Set<String> contactIds = new HashSet<String>();
	private GroupContactAdapter adapter;
	private ListView contactList;
	private TextView letterTv, tvNoContact;
	private A_ZIndex a_zQuickIndexBar;
	private TitleBar mTitleBar;
	private Button mAddBtn;
	private Animation mAnimation;
	private EditText ET_Search;
	private LinearLayout layout_bottom;
	private Timer lockTimer;
	private DisapearThread disapearThread;
	private List<String> headCharList;// 保存过滤后的字符标签
	/**
	 * Letter last passed to setFocusItem by onScroll, so the same letter is not pushed to the
	 * index bar on every scroll callback.
	 */
	private String showItem = "";
	public String selectBtnName;
	public boolean isFromCreateMessage = true;
	public boolean isBatchMSG = false;
	boolean isFromSerachAndCall = false;
	private DialogFactory dialogConfig = null;
	/**
	 * Map from queryContactForSee holding the "cursor", "headCharList" and "searchCursor" entries;
	 * replaced on each initAdapter call and read by the search task.
	 */
	private Map<String, Object> contain = null;
	private ImageView btn_clean_search;

	// 为了判断是否显示滑动条
	int mHeaderViewHeight = 0;// 记录的最大高度，用于判断隐藏的条件
	public String chooseContactId = "";// 点击listtitme时，记录下其id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_group_add_contact);
		// Order matters: initView must find the views before initListener attaches to them, and
		// initAdapter needs contactList and tvNoContact.
		init();
		initView();
		initListener();
		initAdapter();
	}

	private void initListener() {
		a_zQuickIndexBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A zero height means the bar is not laid out yet; comparing against it
						// would hide the bar as soon as any taller height had been recorded.
						if (a_zQuickIndexBar.getHeight() != 0) {
							int currentH = a_zQuickIndexBar.getHeight();

							// mHeaderViewHeight keeps the tallest height seen; with a max of 900
							// the limit is 900 * 2 / 3 = 600, so 500 hides the bar, while 700
							// shows it again only if the search box is empty.
							if (mHeaderViewHeight < currentH) {
								mHeaderViewHeight = currentH;
							}

							// 判断条件
							if (mHeaderViewHeight * 2 / 3 > currentH) {
								a_zQuickIndexBar.setVisibility(View.INVISIBLE);
							} else {
								String searchEt = ET_Search.getText()
										.toString();
								if ("".equals(searchEt)) {
									a_zQuickIndexBar
											.setVisibility(View.VISIBLE);
								}
								ET_Search.setCursorVisible(false);
							}
						}
					}
				});

		ET_Search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当EditTest有焦点时，显示光标
				ET_Search.setCursorVisible(true);
			}
		});

		contactList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				// Taps only act while search text is present; taps on the full list are ignored
				// here.
				if (TextUtils.isEmpty(ET_Search.getText()))
					return;

				Cursor cur = (Cursor) contactList.getItemAtPosition(position);
				// Rows whose contact_id equals ContactInfoProvider.ISNOTACONTACTID cannot be
				// selected.
				if (cur.getInt(cur.getColumnIndex("contact_id")) == ContactInfoProvider.ISNOTACONTACTID)
					return;

				// Remembered so that clearing the search below, which reloads the full list
				// through mTextWatcher and initAdapter, lets setLVSeletion scroll back to this
				// contact.
				chooseContactId = cur.getInt(cur
						.getColumnIndex("contact_id")) + "";
				CheckBox checkbox = (CheckBox) v
						.findViewById(R.id.item_checkbox);

				// 选中还是全选中
				if (isFromSerachAndCall) {
					// In search-and-call mode only one contact may be chosen, so every other
					// selection is cleared first.
					CancelSelectAll();
					checkbox.setChecked(true);
				} else {

					if (checkbox.isChecked()) {
						checkbox.setChecked(false);
					} else {
						checkbox.setChecked(true);
					}
				}

				// Emptying the text fires mTextWatcher, which cancels any pending search and
				// restores the full list.
				ET_Search.setText("");
				ET_Search.clearFocus();
				ET_Search.setCursorVisible(false);
			}
		});
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		// 已存在的联系人id
		contactstr = bundle.getString("contactidsstr");
		groupId = bundle.getString("groupId");
		selectBtnName = bundle.getString("selectBtnName");
		// Defaults to false even though the field starts as true, so a missing extra makes
		// GotoMessage start a new editor instead of returning a result.
		isFromCreateMessage = bundle.getBoolean("isFromCreateMessage", false);
		isBatchMSG = bundle.getBoolean("isBatchMSG");

		disapearThread = new DisapearThread();
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.a_z_anim);
		dialogConfig = new DialogFactory();
	}

	/**
	 * 设置listview 默认显示的索引
	 * 
	 * @param cur
	 */
	private void setLVSeletion(Cursor cur) {
		// position counts rows from -1, so after the loop it is the index of the matching row; a
		// match in the third row leaves 2. With no match the loop runs to the end, position is the
		// last row index and chooseContactId keeps its value.
		int position = -1;

		// 1.如果有选中项，找到选中项的条目
		if ("".equals(chooseContactId) || chooseContactId == null) {
			position = -1;
		} else {
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);

				long contact_id = cur.getInt(cur
						.getColumnIndex("contact_id"));
				position++;
				String contactIDStr = contact_id + "";

				if (chooseContactId.equals(contactIDStr)) {
					// Cleared once found so later reloads do not jump back to the same contact.
					chooseContactId = "";
					break;
				}
			}
		}

		// 2.让手机自动显示listview条目
		if (position >= 0) {
			final int positionSelet = position;
			contactList.setSelection(position);
			// The selection is applied again after the list has processed the new cursor, and the
			// keyboard is hidden because the search box was just emptied.
			contactList.post(new Runnable() {

				@Override
				public void run() {
					contactList.setSelection(positionSelet);
					ET_Search.clearFocus();
					KeyboardUtils
							.hideSoftInput(ET_Search,
									ContactGroupAddContactActivity.this.getApplicationContext());
				}
			});
		}

	}

	private void resetTitlBarText(String msg) {
		TextView right = (TextView) mTitleBar.findViewById(R.id.title_right_txt);
		right.setText(msg);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		// The right button label "全选" is rewritten later by resetTitlBarText as the select-all
		// state changes.
		mTitleBar.rebuildTitleBar("添加联系人", "取消", -1, "全选", -1,
				TitleBar.Style.MAIN_ALL);
		mTitleBar.setOnClickListener(mOnClickListener);

		contactList = (ListView) findViewById(R.id.contactlist);
		a_zQuickIndexBar = (A_ZIndex) findViewById(R.id.a_zQuickindexbar);
		a_zQuickIndexBar.setOnTouchLetterChangeListenner(A_Zlistenner);

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

		mAddBtn = (Button) findViewById(R.id.add_group_menber_btn);
		mAddBtn.setOnClickListener(mOnClickListener);

		tvNoContact = (TextView) findViewById(R.id.tv_no_contact);
		letterTv = (TextView) findViewById(R.id.letterTv);
		ET_Search = (EditText) findViewById(R.id.contact_search);
		ET_Search.addTextChangedListener(mTextWatcher);

		btn_clean_search = (ImageView) findViewById(R.id.btn_clean_search);
		btn_clean_search.setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// 获取联系人
		ContactInfoProvider CIP = new ContactInfoProvider();
		new ContactGroupProvider(this)
				.queryContactFromGroupInGroupTable(groupId);
		// Reads the static ContactInfoProvider.contactsTableMatrixCursor and returns the map kept
		// in contain.
		contain = CIP.queryContactForSee(this,
				ContactInfoProvider.contactsTableMatrixCursor);

		Cursor cur = (Cursor) contain.get("cursor");
		headCharList = (List<String>) contain.get("headCharList");

		// A null or empty cursor swaps the list for the "no contacts" text and leaves the adapter
		// as it is.
		if (cur == null || cur.getCount() == 0) {
			tvNoContact.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			tvNoContact.setText("还没有联系人");
		} else {
			tvNoContact.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
			// The first load attaches a new adapter; later loads, after a search is cleared, reuse
			// it, switch it back to see mode and scroll to the row tapped during the search.
			if (adapter == null) {
				adapter = new GroupContactAdapter(this, cur);
				adapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
				contactList.setAdapter(adapter);
			} else {
				adapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
				adapter.changeCursor(cur);
				adapter.notifyDataSetChanged();
				setLVSeletion(cur);
				System.gc();
			}
		}

	}

	// 初始化onResume
	@Override
	public void onResume() {
		super.onResume();
		refreshBtnTxtCount();
	}

	// 刷新按钮上方的联系人个数
	public void refreshBtnTxtCount() {

		// With nothing selected the bottom bar is hidden and the button shows the bare
		// selectBtnName.
		if (contactIds.size() == 0) {
			layout_bottom.setVisibility(View.GONE);
			if (mAddBtn != null) {
				mAddBtn.setEnabled(false);
			}
			mAddBtn.setText(selectBtnName);
		} else {
			layout_bottom.setVisibility(View.VISIBLE);
			if (mAddBtn != null) {
				// 显示选取数目
				if (isFromSerachAndCall) {
					// In search-and-call mode the button is enabled only for exactly one pick and
					// is drawn at alpha 127 otherwise.
					if (contactIds.size() == 1) {
						mAddBtn.setEnabled(true);
						mAddBtn.getBackground().setAlpha(255);
					} else {
						mAddBtn.setEnabled(false);
						mAddBtn.getBackground().setAlpha(127);
					}
				} else {
					mAddBtn.setEnabled(true);
					mAddBtn.getBackground().setAlpha(255);
				}

				// A selectBtnName of "Send" with 3 selected ids gives "Send(3)".
				mAddBtn.setText(selectBtnName + "(" + contactIds.size() + ")");
			}

			// 重新设置标题栏文字
			if (IsAllSelected()) {
				// The right title text follows the adapter's select-all state; it is only
				// refreshed here while at least one id is selected.
				resetTitlBarText("取消全选");
			} else {
				resetTitlBarText("全选");
			}
		}

	}

	/**
	 * 点击左上角返回
	 */
	private void goBack() {
		finish();
	}

	View.OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int key = v.getId();

			switch (key) {
			case R.id.btn_clean_search:
				if (ET_Search != null) {
					ET_Search.setText("");
				}
				break;
			case R.id.add_group_menber_btn: // 添加群组
				addContactGroup(contactIds);
				break;

			case R.id.title_bar_left:
				goBack();
				break;

			// The title text is chosen from the select-all state read before the toggle, then the
			// adapter is changed.
			case R.id.title_bar_right: // 全选
				if (!IsAllSelected()) {
					resetTitlBarText("取消全选");
					SelectAll();
				} else {
					resetTitlBarText("全选");
					CancelSelectAll();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 全选
	 */
	public void SelectAll() {
		if (adapter != null) {
			adapter.selectAllCheckBox();
		}
	}

	/**
	 * 取消全选
	 */
	public void CancelSelectAll() {
		if (adapter != null) {
			adapter.disSelectAllCheckBox();
		}
	}

	/**
	 * 获取是否全选状态
	 */
	public boolean IsAllSelected() {
		if (adapter != null) {
			return adapter.isallselected();
		}
		return false;
	}

	/**
	 * 汇总选中的联系人，群发短信时跳转到短信编辑界面
	 */
	private void addContactGroup(Set<String> sels) {
		ContactGroupProvider contactGroupProvider = new ContactGroupProvider(this);
		// 用于去除重复
		Set<String> contactids = new HashSet<String>();

		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> numbers = new ArrayList<String>();

		// Entries with id "0" are numbers outside the address book; they are passed on as id "0"
		// with "name:number", so they need at least three comma-separated parts.
		for (String s : sels) {
			// 0代表是陌生电话号码
			String[] fields = s.split(",");
			if (fields != null && fields.length > 0) {
				String contactId = fields[0];
				if (contactId.equals("0")) {
					String name = fields[1];
					String number = fields[2];

					ids.add("0");// id一律设为0
					numbers.add(name + ":" + number);// 名字+“：”+号码
				}

				// The set drops duplicate ids, so several "0" entries count once toward the size
				// checks below.
				contactids.add(contactId);
			}
		}

		// 已存在的联系人id，以冒号分隔
		if (!TextUtils.isEmpty(contactstr)) {
			// Empty parts and "0" are skipped, so "12::0:7" adds 12 and 7.
			String[] is = contactstr.split(":");

			for (int i = 0; i < is.length; i++) {
				if (!TextUtils.isEmpty(is[i]) && !is[i].equals("0")) {
					contactids.add(is[i]);
				}
			}
		}

		// Turns the id set into the string passed to getNumbersByContactIds.
		String contactIDs = contactGroupProvider.changeContactIDs(contactids);
		// When isBatchMSG is false nothing further happens.
		if (isBatchMSG) {
			if (contactids.size() < 1) {
				return;
			} else if (contactids.size() > 99) {
				contactIDs.substring(1, contactIDs.length() - 1);

				dialogConfig.getDialog(this, "温馨提示",
						"群发短信限制100人上限,请重新选择！", "我知道了",
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogConfig.dismissDialog();
							}
						});

			} else {
				HashMap<String, ArrayList<String>> hm = ContactProvider
						.getNumbersByContactIds(this, contactIDs);

				// These are the lists held inside hm, so appending the unsaved numbers also adds
				// them to hm, which is what GotoMessage receives.
				ArrayList<String> ids1 = hm.get("chooseContactID");
				ArrayList<String> numbers1 = hm.get("chooseContactList");

				ids1.addAll(ids);
				numbers1.addAll(numbers);


				// 注意数据的类型
				HashMap<String, ArrayList<String>> hm1 = new HashMap<String, ArrayList<String>>();
				hm1.put("chooseContactID", ids1);
				hm1.put("chooseContactList", numbers1);

				GotoMessage(hm);
			}

		}

	}

	/**
	 * 跳转到群发短信
	 * 
	 * @param hm
	 */
	private void GotoMessage(HashMap<String, ArrayList<String>> hm) {
		Intent intent = new Intent(this, CreateMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("chooseContactList", hm.get("chooseContactList"));
		bundle.putStringArrayList("chooseContactID", hm.get("chooseContactID"));

		intent.putExtras(bundle);

		// When opened from the message editor the lists go back as the result with
		// RESULT_CANCELED; otherwise a new editor is started. Either way this screen closes.
		if (isFromCreateMessage) {
			setResult(Activity.RESULT_CANCELED, intent);
		} else {
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Last list scroll state; 0 is SCROLL_STATE_IDLE, which the index handlers set so
	 * DisapearThread will hide the bubble.
	 */
	private int scrollState = 0;

	// A-Z响应事件
	private A_ZIndex.OnTouchLetterChangeListenner A_Zlistenner = new OnTouchLetterChangeListenner() {
		// 保证不出现下标越界的现象
		@Override
		public void onTouchLetterChange(MotionEvent event, String s) {
			// 通过Map集合来判断是否在contactsInfoProvider中保存了该数据

			if (ContactInfoProvider.ZIMUIndex == null
					|| ContactInfoProvider.ZIMUIndex.size() <= 0) {
				return;
			}

			// ZIMUIndex maps a letter to a list position; letters it lacks are ignored and
			// negative positions go to the first row.
			Integer position = ContactInfoProvider.ZIMUIndex.get(s);
			if (position == null) {
				return;
			}

			if (position < 0) {
				position = 0;
			}

			letterTv.setText(s);
			letterTv.setVisibility(View.VISIBLE);
			scrollState = 0;
			// Removing the pending runnable first means the bubble hides 1000 ms after the last
			// touch, not the first.
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);

			contactList.setSelection(position);
		}
	};

	/**
	 * 重写onScroll过程的监听事件，进行数据的刷新，使滚动的时候，不卡顿
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll and DisapearThread, which update or hide letterTv according to it.
		this.scrollState = scrollState;
		// 通过监听当表滑动状态的改变，监听是否是空闲状态，并通过this.scrollState保持 状态，再进行判断
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// When idle, DisapearThread hides the bubble a second later.
			if (a_zQuickIndexBar.isShown()) {
				handler.removeCallbacks(disapearThread);
				handler.postDelayed(disapearThread, 1000);
			}
			// 设置是否滚动
			adapter.setScrolling(false);
			break;

		// 滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				// Any earlier Timer is cancelled so only one hide is pending; LockTimerTask runs
				// on the timer thread and goes through handler to reach the view.
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
			}
			adapter.setScrolling(false);
			break;

		// 当用户甩动滑屏时
		case OnScrollListener.SCROLL_STATE_FLING:
			// The adapter is told it is scrolling only while flinging.
			adapter.setScrolling(true);
			// letterTv显示动画
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
			}
			break;

		default:
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
			}
			break;
		}
		// 更新UI
		adapter.notifyDataSetChanged();

	}

	private String vailizibaleAZ = "";

	/**
	 * A_Z自动滚动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount above 1 is required because the row read is firstVisibleItem + 1.
		if (a_zQuickIndexBar.isShown() && visibleItemCount != 0
				&& totalItemCount > 1) {
			// 获取当前滑动条item的Item
			Cursor rowCursor = (Cursor) (view.getAdapter())
					.getItem(firstVisibleItem + 1);
			String sort_key = rowCursor.getString(rowCursor
					.getColumnIndex("sort_key"));

			if (sort_key != null && sort_key.length() > 0) {
				// First letter of sort_key in upper case, so "zhang" gives "Z"; kept in
				// vailizibaleAZ for DisapearThread.
				vailizibaleAZ = String.valueOf(sort_key.charAt(0))
						.toUpperCase();
				// The bubble text follows the list only while it moves; when idle it keeps the
				// letter from the index touch.
				if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					letterTv.setText(String.valueOf(sort_key.charAt(0))
							.toUpperCase());
				}

				// Returns when the letter is unchanged, so setFocusItem runs once per letter
				// change.
				if (!("").equals(showItem)
						&& showItem.equals(letterTv.getText().toString())) {
					return;
				}
				showItem = letterTv.getText().toString();
				a_zQuickIndexBar.setFocusItem(letterTv.getText().toString());
			}

		}

	}

	/**
	 * 点击A-Z字母之一（快速索引），通过A_Z型做出回应
	 */
	public void onQuickIndexSelected(String s) {

		// "#" scrolls to the top, then still runs the lookups below.
		if (s.equals("#")) {
			contactList.setSelection(0);
		}

		// Neighbour letters for when s has no heading: "C" gives "B" and "D"; "A" and "Z" keep
		// themselves because '@' and '[' lie outside A to Z. s must be non-empty.
		char nextValue = s.charAt(0);
		nextValue++;
		char nextchar = nextValue;

		char beforeValue = s.charAt(0);
		beforeValue--;
		char beforchar = beforeValue;

		String nextString;
		if (nextchar != '[') {
			nextString = String.valueOf(nextchar);
		} else {
			nextString = s;
		}

		String beforString;
		if (beforchar != '@') {
			beforString = String.valueOf(beforchar);
		} else {
			beforString = s;
		}

		if (headCharList != null) {
			int localPosition = headCharList.indexOf(s);
			int beforP = headCharList.indexOf(beforString);
			int nextP = headCharList.indexOf(nextString);

			// 点击 动画 ：点击事件
			letterTv.startAnimation(mAnimation);

			// 同时listview选择改
			if (localPosition != -1) {
				letterTv.setText(s);
				letterTv.setVisibility(View.VISIBLE);
				scrollState = 0;
				handler.removeCallbacks(disapearThread);
				handler.postDelayed(disapearThread, 1000);

				// localPosition is an index into headCharList, and the plus one shifts it to the
				// matching list row. Keep it aligned with the +1 used for the neighbour letters
				// below.
				contactList.setSelection(localPosition + 1);
			} else {
				letterTv.setText(s);
				letterTv.setVisibility(View.VISIBLE);
				handler.removeCallbacks(disapearThread);
				handler.postDelayed(disapearThread, 1000);

				// The previous letter is tried before the next one; if neither exists only the
				// bubble changes.
				if (beforP != -1) {// 有字母
					scrollState = 0;
					contactList.setSelection(beforP + 1);
				} else if (nextP != -1) {
					scrollState = 0;
					contactList.setSelection(nextP + 1);
				}
			}
		}

	}

	private SearchThreadsTask searchTask = null;

	/**
	 * 监听输入框的输入，进行联系人搜索
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text ends search mode: the pending search is cancelled and initAdapter reloads
			// the full list.
			if (s.length() == 0) {
				if (searchTask != null) {
					searchTask.cancel(true);
					searchTask = null;
				}
				initAdapter();
				a_zQuickIndexBar.setVisibility(View.VISIBLE);
				btn_clean_search.setVisibility(View.GONE);
			} else {
				btn_clean_search.setVisibility(View.VISIBLE);
				a_zQuickIndexBar.setVisibility(View.GONE);

				// Each keystroke cancels the running search and starts a new one with the whole
				// text; a cancelled AsyncTask does not reach onPostExecute, so only the latest
				// result replaces the cursor.
				if (searchTask == null) {
					searchTask = new SearchThreadsTask(s.toString());
					searchTask.execute();
				} else {
					searchTask.cancel(true);
					searchTask = new SearchThreadsTask(s.toString());
					searchTask.execute();
				}

			}
			// The second clear control mirrors the visibility of btn_clean_search.
			findViewById(R.id.btn_clean_search_word).setVisibility(btn_clean_search.getVisibility());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Runs one search off the main thread over the "searchCursor" held in contain, then switches
	 * the adapter to search mode with the result.
	 */
	private class SearchThreadsTask extends AsyncTask<Void, Void, Cursor> {
		String condition = "";

		public SearchThreadsTask(String condition) {
			this.condition = condition;
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			ContactInfoProvider CIP = new ContactInfoProvider();

			// contain is filled by initAdapter, which onCreate runs before any text can be typed.
			return CIP.queryCursorForSearch(condition, (Cursor) contain.get("searchCursor"));
		}

		@Override
		protected void onPostExecute(Cursor cur) {

			if (adapter == null) {
				adapter = new GroupContactAdapter(
						ContactGroupAddContactActivity.this, cur);
				adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				adapter.setCondition(condition);
			} else {
				// The list returns to the top for the new result.
				adapter.setCondition(condition);
				adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				adapter.changeCursor(cur);
				adapter.notifyDataSetChanged();
				contactList.setSelection(0);
			}
		}
	}

	/**
	 * Fired once by the Timer one second after a touch scroll or fling; it only sends message 0.
	 */
	private class LockTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage(0));
		}
	}

	/**
	 * Created with the activity on the main thread, so its messages run there; message 0 hides
	 * letterTv and 1 is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (letterTv.isShown()) {
					letterTv.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	private class DisapearThread implements Runnable {
		public void run() {
			// Hides the bubble only when the list is idle, then moves the index highlight to the
			// letter last seen by onScroll.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				letterTv.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(vailizibaleAZ)) {
					a_zQuickIndexBar.setFocusItem(vailizibaleAZ);
				}
			}
		}
	}
}
