/*
 * Shows the phone's contacts in a list that can be filtered by group id, searched by keyword and
 * jumped through with an A–Z letter bar. Loading runs on AsyncTasks. LoadContactsTask fills the
 * shared static contactData, headChars and the group list, then hands off to loadContacts, whose
 * task builds a ContactAdapter for the current group. SearchTask swaps the adapter's cursor for
 * keyword matches. Scroll and letter-bar callbacks share headChars, currentLetter and
 * currentScrollState to position the list and to show or hide the floating letter through
 * letterHandler. The update broadcasts, result code 11 and the delete thread end in
 * refreshContacts, and the activity can also post an ongoing progress notification driven by the
 * static batch counters.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.UtilDate;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.receiver.EventBroadCastReceiver;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered in initViews as the list's scroll listener and the letter bar's change listener; both
 * callbacks look up rows in the same headChars list.
 */
public class ActivityContactList extends Activity implements
		AbsListView.OnScrollListener, LetterBar.LetterChangeListener {

	/**
	 * Holds the map returned by queryContactForSee, read through its cursor and headCharList keys,
	 * or the one from queryAllInContactsTable, whose searchCursor key SearchTask reads. It is
	 * static, so it outlives the activity, and while it is null loadContacts shows its loading
	 * overlay.
	 */
	static Map<String, Object> contactData = null;
	static ContactInfoProvider contactRepository = null;
	/**
	 * Group id kept as text. initViews sets it to -1 and each finished load stores the id it
	 * loaded. LoadContactsTask parses it with Integer.valueOf, so it must stay numeric.
	 */
	public static String currentGroupId = "-2";
	public static float touchStartY = 0;
	public static float touchEndY = 0;
	public static boolean isBatchMode = false;
	public static boolean isMenuShowing = false;
	/**
	 * Broadcast action registered in onCreate; receiving it only reloads the current group.
	 */
	public static String batchGroupAction = "com.cmcc.numberporttable.batch.group";
	/**
	 * One initial per list row. onTouchLetterChange finds the first row of a letter with indexOf.
	 * The list is written by the loading tasks and read by the UI callbacks.
	 */
	static List<String> headChars;
	static Cursor headCursor = null;
	/**
	 * updateProgressNotification uses batchTotalCount as the progress maximum and batchSentCount
	 * as the current progress.
	 */
	static int batchTotalCount = 0;
	static int batchSuccessCount = 0;
	static int batchFailedCount = 0;
	static int batchSentCount = 0;
	static ProgressBar progressBar;
	Dialog loadingDialog;
	static Button groupButton = null;
	
	ContactPopupWindow groupPopupView;
	CheckBox mainNumberCheck;
	CheckBox viceNumberCheck;
	LinearLayout filterLayout;// 筛选布局

	
	RelativeLayout viceNoticeLayout;//副号通知
	ImageView aboutViceTip;//关于副号的图标
	ImageView filterImage;
	Button getViceGroupButton;//获取副号的按钮
	FrameLayout contentFrame;
	
	RelativeLayout viceWhichTip;//给出副号的提示条
	TextView viceWhichTipText;
	RelativeLayout viceWhichTip1;//给出副号的提示条1
	TextView viceWhichTipText1;
	TextView sendTotalText;
	TextView sendSuccessText;
	TextView sendFailedText;
	SeekBar batchProgressBar;
	protected List<GroupBean> contactItems;  //联系人分组列表
	private ContactGroupProvider cacheHelper;
	RelativeLayout titleBarLayout;
	ImageView titleBarImage;
	/** 联系人标题栏显示号码的textView **/
	private TextView titleNumberText; 
	ListView contactList;// 显示联系人列表的listView
	EditText searchEdit;// 输入搜索条件的文本框
	ContactAdapter searchAdapter; // 适配器
	/**
	 * Rows of a stored group as built by buildSelectContacts. onScroll falls back to their pinyin
	 * when reading sort_key from the cursor fails.
	 */
	ArrayList<SelectContact> selectContacts;
	TextView letterPopupText;// 显示a-z的大写字母
	
	/** a-z快速索引栏 **/
	LetterBar letterBar;
	private HideLetterRunnable hideLetterTask;// 隐藏字母提示的任务
	/**
	 * Last state from onScrollStateChanged. HideLetterRunnable hides the popup letter only while
	 * this is idle, and letter-bar touches force it to idle.
	 */
	private int currentScrollState; // listView滚动状态
	private Timer letterTimer;//隐藏字母提示的定时器
	PopupWindowFactory popupMenu;
	View headerView;
	SettingLoadingProgressBarView locatingDialog;
	/**
	 * Upper-cased first character of the sort key of the top visible row, set in onScroll.
	 * HideLetterRunnable refocuses the letter bar on it.
	 */
	private String currentLetter;
	View batchView;
	
	private RemoteViews progressRemoteViews;
	/** 通知管理 **/
	private NotificationManager notificationManager;
	LoadContactsTask loadTask;
	SearchTask searchTask = null;
	/**
	 * Letter last passed to letterBar.setFocusItem from onScroll, compared there so the same
	 * letter is not set twice in a row.
	 */
	private String lastLetter = "";
	
	ImageView clearSearchButton = null;
	ImageButton callManageButton = null;
	TextView contactGroupText = null;
	ImageButton addContactButton = null;
	PopupWindowFactory viceMenuA = null;
	PopupWindowFactory viceMenuB = null;
	String [] longClickItems = null;
	String selectedGroupName = null;
	String extraString = null;
	PopupWindowFactory viceMenuC = null;
	PopupWindow popupWindow = null;
	DialogFactory exitDialogHelper = null;
	DialogGuide progressDialog = null;
	
	RelativeLayout titleLayout = null;
	RelativeLayout batchLayout = null;
	ImageView backNormalImage = null;
	private ImageView deleteDefaultImage = null;
	
	FrameLayout searchBackground = null;
	
	/** 当前分组没有联系人时的提示语 **/
	private TextView noContactText = null;
	private TextView setDefaultText = null;
	Button addContactEmptyButton = null;
	private RelativeLayout noContactLayout = null;
	private LinearLayout searchBarLayout = null;
	RelativeLayout setDefaultLayout = null;
	/**
	 * Taken in onPause and released in onResume through lockDataAccess and unlockDataAccess;
	 * isLocked mirrors whether this activity holds it.
	 */
	private Lock dataLock = new ReentrantLock();
	private boolean isLocked = false;
	private boolean isLoading = false;
	
	/**
	 * Reloaded from ViceNumberProvider in onResume and on the ACTION_UPDATE_VICE broadcast.
	 */
	ArrayList<ViceNumberInfo> viceNumbers = new ArrayList<ViceNumberInfo>();
	DialogFactory loadingHelper = new DialogFactory();
	
	//a_z提示动画
	Animation letterAnimation = null;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// A non-null bundle replays a click on the search background, which widens and focuses the
		// search box as the search_bg case of onClickListener does. Any exception is only printed.
		if (bundle != null) {
			try {
				searchBackground.callOnClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	boolean isSearching = false;
	
	

	/**
	 * Builds the receiver before the layout, registers it for two actions and then looks up the
	 * views. No list load starts here; the first load comes from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		letterAnimation = AnimationUtils.loadAnimation(this, R.anim.a_z_anim);
		// ACTION_UPDATE_VICE rereads viceNumbers, passing -2, before reloading. The batch action
		// only reloads.
		updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("ACTION_UPDATE_VICE".equals(action)) {
					viceNumbers = ViceNumberProvider.getViceNumbers(context, -2);
					refreshContacts();
				} else if (batchGroupAction.equals(action)) {
					refreshContacts();
				}
			}
		};

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_UPDATE_VICE");
		intentFilter.addAction(batchGroupAction);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(updateReceiver, intentFilter);
		setContentView(R.layout.layout_contact_list);
		EventBroadCastReceiver.baseActivities.add(this);
		contactRepository = new ContactInfoProvider();
		cacheHelper = new ContactGroupProvider(this);
		longClickItems = this.getResources().getStringArray(R.array.contactLongClickItem);
		initViews();
		hideLetterTask = new HideLetterRunnable();
		PushAgent.getInstance(this).onAppStart();
	}

	/** 锁住联系人列表数据 **/
	private void lockDataAccess() {
		// Blocks until dataLock is free. If lock throws, the exception is printed and isLocked
		// keeps its old value.
		try {
			dataLock.lock();
			isLocked = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 解锁联系人列表数据 **/
	private void unlockDataAccess() {
		// ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does
		// not hold the lock, as on the first onResume before any onPause. The catch prints it and
		// isLocked then stays as it was.
		try {
			dataLock.unlock();
			isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the layout's views, wires their listeners, and hides the batch, notice and filter
	 * layouts. It sets currentGroupId to -1 last, so the first load uses that id.
	 */
	private void initViews() {
		contactList = (ListView) this.findViewById(R.id.contactlist);
		letterBar = (LetterBar) findViewById(R.id.a_zQuickindexbar);
		letterBar.setOnTouchLetterChangeListenner(this);
		letterPopupText = (TextView) findViewById(R.id.letterTv);
		searchEdit = (EditText) findViewById(R.id.contact_search);
		searchEdit.setWidth(100);
		clearSearchButton = (ImageView) findViewById(R.id.btn_clean_search);
		contactList.setOnScrollListener(this);
		callManageButton = (ImageButton) this.findViewById(R.id.btn_call_manage);
		contactGroupText = (TextView) this.findViewById(R.id.btn_contactGroup);
		titleBarLayout = (RelativeLayout) this.findViewById(R.id.title_bar_layout);
		titleBarImage = (ImageView) this.findViewById(R.id.title_bar_img);
		titleNumberText = (TextView) this.findViewById(R.id.tv_title_number);
		addContactButton = (ImageButton) this.findViewById(R.id.btn_add_newcontact);
		batchLayout = (RelativeLayout) this.findViewById(R.id.batchLayout);
		titleLayout = (RelativeLayout) this.findViewById(R.id.layout_title);
		backNormalImage = (ImageView) this.findViewById(R.id.back_normal);
		searchBackground = (FrameLayout) this.findViewById(R.id.search_bg);
		noContactText = (TextView) this.findViewById(R.id.tv_no_contact);
		addContactEmptyButton = (Button) this.findViewById(R.id.btn_add_contact);
		noContactLayout = (RelativeLayout) this.findViewById(R.id.relative_no_contact);
		searchBarLayout = (LinearLayout) this.findViewById(R.id.layout_search_bar);
		mainNumberCheck=(CheckBox) this.findViewById(R.id.main_number);
		viceNumberCheck=(CheckBox) this.findViewById(R.id.vice_number);
		
		filterLayout=(LinearLayout) this.findViewById(R.id.shuaixuan);
		viceNoticeLayout=(RelativeLayout) this.findViewById(R.id.vice_noting);
		aboutViceTip=(ImageView) this.findViewById(R.id.aboutViceTip);
		filterImage=(ImageView) this.findViewById(R.id.shuaixuan_img);
		getViceGroupButton=(Button) this.findViewById(R.id.getViceGroupNumber);
		contentFrame=(FrameLayout) this.findViewById(R.id.haveContent);
		
		//副号号码
		viceWhichTip=(RelativeLayout) this.findViewById(R.id.vice_which_tip);
		viceWhichTipText=(TextView) this.findViewById(R.id.vice_which_tip_tv);
		viceWhichTip1=(RelativeLayout) this.findViewById(R.id.vice_which_tip1);
		viceWhichTipText1=(TextView) this.findViewById(R.id.vice_which_tip_tv1);
		//默认设置
		setDefaultLayout = (RelativeLayout) findViewById(R.id.layout_setDefault);
		deleteDefaultImage = (ImageView) findViewById(R.id.imgDeleteDefault);
		setDefaultText = (TextView) findViewById(R.id.tvSetDefault);
		// Html.fromHtml renders the link text underlined and coloured.
		setDefaultText.setText(Html.fromHtml("<u><font color='#77ca00'>马上修改</font></u>"));
		deleteDefaultImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultLayout.setVisibility(View.GONE);
			}
		});
		setDefaultText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityContactList.this,ActivityDefaultSettingGroup.class);
				startActivity(intent);
			}
		});
		
		/** 添加联系人 **/
		addContactButton.setOnClickListener(onClickListener);
		titleBarLayout.setOnClickListener(onClickListener);
		callManageButton.setOnClickListener(onClickListener);
		clearSearchButton.setOnClickListener(onClickListener);
		backNormalImage.setOnClickListener(onClickListener);
		addContactEmptyButton.setOnClickListener(onClickListener);
		searchBackground.setOnClickListener(onClickListener);
		// When the search box loses focus while empty, resetSearchState restores the normal
		// header. For group -1 the filter bar that resetSearchState has just shown is hidden
		// again.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (TextUtils.isEmpty(searchEdit.getText())) {
						//如输入框内容为空的话，清除搜索状态
						resetSearchState();
						if (currentGroupId.equals("-1")) {
							filterLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		
		contactList.setOnItemLongClickListener(itemLongClickListener);
		// A tap only records the row's ContactContent tag and its position. contactDetail later
		// supplies phoneList to saveCallSims and callItemClickListener.
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (view != null) {
					Object tag = view.getTag();
					if (tag instanceof ContactContent) {
						contactDetail = (ContactContent) tag;
						selectedIndex = position;
					}
				}
			}
		});
		
		searchEdit.addTextChangedListener(searchWatcher);
		batchLayout.setVisibility(View.GONE);
		progressDialog = new DialogGuide(this);
		exitDialogHelper = new DialogFactory();
		// The two check boxes keep at least one box checked: unchecking one checks the other, and
		// checking one reloads the current group. setChecked on a box already in that state fires
		// no change, so a filter choice that leaves a box unchanged causes no reload from it.
		mainNumberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					loadContacts(currentGroupId);
				}else{
					viceNumberCheck.setChecked(true);
				}
			}
		});
		viceNumberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					loadContacts(currentGroupId);
				}else{
					mainNumberCheck.setChecked(true);
				}
				
			}

		});
		// Builds a fresh bottom menu on each tap with three labels. filterItemClickListener maps
		// positions 0 to 2 onto the two check boxes.
		filterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] menuIcons = { R.drawable.h_send_menu_current,
						R.drawable.h_send_menu_current, R.drawable.h_send_menu_current };
				viceMenuB = new PopupWindowFactory();
				viceMenuB.getBottomMenuPopupWindow(ActivityContactList.this, filterLayout,menuIcons, new String[] { "全部", "本号", "副号" },filterItemClickListener, true);
			}
		});
		//默认隐藏
		viceNoticeLayout.setVisibility(View.GONE);
		
		//默认隐藏
		filterLayout.setVisibility(View.GONE);
		
		// Replaces the static default -2. LoadContactsTask, started in onResume, then loads group
		// -1 in its onPostExecute.
		currentGroupId = "-1";
	}

	/** 可以点击的控件触发事件 **/
	final void onAddContactClicked() {
		// The checks run in order. Three or more valid vice numbers show a notice. If not, no
		// network offers the wireless settings screen. Otherwise a missing main number opens
		// ActivityCheckPhoneNumber, and only a stored main number reaches checkFreeExperience.
		if (ViceNumberProvider.getValidViceNumberCount(this) >= 3) {
			// 超过副号最大限制，不能再新建副号
			dialogHelper = new DialogFactory();
			dialogHelper
					.getDialog(this,
							"提示",
							getResources().getString(
									R.string.choosenumber_notice_FULL_TEXT),
							"我知道了", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogHelper.dismissDialog();
									dialogHelper = null;

								}
							});
		} else if (!NetUtil.checkNetStatus(this)) {
			// 网络不可用
			dialogHelper = new DialogFactory();
			dialogHelper.getDialog(
							this,
							getResources().getString(R.string.net_title),
							getResources().getString(R.string.net_content),
							getResources().getString(R.string.net_set),
							getResources().getString(R.string.net_cancel),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogHelper.dismissDialog();
									dialogHelper = null;
									Intent intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogHelper.dismissDialog();
									dialogHelper = null;

								}
							});

		} else {
			
			String localNumber = SettingUtil.getMainNumber(this);
			// A null main number and an empty one are both sent to number verification.
			if (localNumber != null && !localNumber.equals("")) {
				checkFreeExperience();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, ActivityCheckPhoneNumber.class);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * 设置搜索框的margin 图标高度
	 */
	public void setSearchMargins(boolean isFocus) {
		// When focused, the edit box margin drops to 0 and the icon uses the small margin. When
		// unfocused, both dimen margins come back and focus is cleared. The params are changed in
		// place and set again so the views lay out anew.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchEdit
				.getLayoutParams();
		ImageView search = (ImageView) this.findViewById(R.id.imgSearch);
		RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) search
				.getLayoutParams();
		if (isFocus) {
			lp.leftMargin = 0;
			iconLp.leftMargin = (int) getResources().getDimension(
					R.dimen.msg_icon_search_margingleft_s);
		} else {
			lp.leftMargin = (int) getResources().getDimension(
					R.dimen.msg_et_margingleft);
			iconLp.leftMargin = (int) getResources().getDimension(
					R.dimen.msg_icon_search_margingleft);
			searchEdit.clearFocus();
		}
		searchEdit.setLayoutParams(lp);
		search.setLayoutParams(iconLp);
	}

	/**
	 * 删除联系人时显示进度条
	 * 
	 * @param groupId
	 */
	final void deleteContacts(final String groupId) {
		// Shows the loading overlay, then a background thread posts message 0 to updateHandler.
		// That handler dismisses the overlay and reloads on the main thread.
		progressDialog.showFreeLoading(this.getWindowManager(), "删除联系人中，请稍候...");
		Thread thread = new Thread() {

			public void run() {
				updateHandler.sendEmptyMessage(0);
			};
		};
		thread.start();
	}

	/**
	 * 分组文字后显示数量
	 * 
	 * @param list
	 */
	private void fillContactCounts(List<GroupBean> list) {
		// Only the bean with id -2 gets a count, and the other beans are left as they are. The
		// query runs on the calling thread and replaces the shared contactData.
		for (GroupBean bean : list) {
			if (bean.getGroupId().equals("-2")) {
				contactData = contactRepository.queryContactForSee(this,
								ContactInfoProvider.contactsTableMatrixCursor);
				// The "-2" count is the all-contacts cursor row count minus the letter header rows
				// (one per ZIMUMap entry), for example 120 rows with 5 headers shows "115".
				bean.setGroupCount(String.valueOf(((Cursor) contactData.get("cursor"))
						.getCount()
						- ContactInfoProvider.ZIMUMap.size()));
			}
		}
	}

	/**
	 * 获取查询结果的游标
	 * 
	 * @param word
	 *            查询条件 不为空
	 */
	final void searchContacts(String word) {
		// The search word is also passed to loadContacts as its group id. The two tasks run on
		// their own, so whichever finishes last sets the list's adapter.
		new SearchTask(word).execute();
		loadContacts(word);
	}

	/**
	 * 加载当前组下的联系人
	 * 
	 * @param groupId
	 *            组id
	 */
	final void loadContacts(final String groupId) {
		// A non-empty search box is cleared first: the keyboard is hidden and resetSearchState is
		// called. Its setText("") fires searchWatcher, which calls loadContacts again with
		// currentGroupId, so two load tasks start.
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			resetSearchState();
			if (currentGroupId.equals("-1")) {
				filterLayout.setVisibility(View.GONE);
			}
		}
		// Stored in searchAsyncTask. Each call starts a new task without waiting for an earlier
		// one.
		searchAsyncTask = new AsyncTask<Void, Void, Cursor>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The overlay appears only while the static contactData is still null, which is
				// before the first successful query.
				if (contactData == null) {
					progressDialog.showFreeLoading(ActivityContactList.this
							.getWindowManager(), "正在加载联系人数据,请稍侯...");
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Cursor doInBackground(Void... params) {
				Cursor result = null;
				// The ids -1, -2 and -3 all read the shared all-contacts cursor and its letter
				// list; any other id is treated as a stored group and queried from FuHaoDBContentResolver.
				if (groupId.equals("-2") || groupId.equals("-1") || groupId.equals("-3")) {
					contactData = contactRepository.queryContactForSee(ActivityContactList.this,
							ContactInfoProvider.contactsTableMatrixCursor);
					result = (Cursor) contactData.get("cursor");
					headChars = (List<String>) contactData.get("headCharList");
				} else {
					FuHaoDBContentResolver contactDao = new FuHaoDBContentResolver(
							ActivityContactList.this);
					result = contactDao.queryFuHaoByCallingIdOfContartAndStranger(groupId);
					// Walking the cursor to build selectContacts moves its position past the last
					// row before the cursor is returned.
					selectContacts = buildSelectContacts(result, groupId);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Cursor result) {
				super.onPostExecute(result);
				// currentGroupId changes only when the load finishes, so the scroll and empty-view
				// code keep using the old id until then.
				currentGroupId = groupId;
				searchAdapter = new ContactAdapter(
						ActivityContactList.this, result);
				searchAdapter.setScrolling(false);
				contactList.setAdapter(searchAdapter);
				// A null or empty cursor switches to the no-contact layout. Its text and add
				// button depend on the currentGroupId set just above.
				updateEmptyView(result == null || result.getCount() == 0);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			}

		}.execute();

	}

	public void showVerifyPhoneDialog() {
		// Two-button dialog: the first button opens ActivityCheckPhoneNumber and the second only
		// closes. Both set dialogHelper back to null.
		dialogHelper = new DialogFactory();
		dialogHelper.getDialog(this, "请先验证手机号码",
				getString(R.string.update_code_overtime), "去验证", "取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogHelper.dismissDialog();
						dialogHelper = null;
						Intent intent = new Intent();
						intent.setClass(ActivityContactList.this, ActivityCheckPhoneNumber.class);
						startActivity(intent);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogHelper.dismissDialog();
						dialogHelper = null;
					}
				});
	}

	/**
	 * Turns the group cursor rows into SelectContact items; names and pinyin come from
	 * GlobalData.getContactsIdNumberMap() when the number is found there and fall back to the number itself. A null
	 * cursor gives an empty list.
	 */
	private ArrayList<SelectContact> buildSelectContacts(Cursor cursor, String callingId) {
		ArrayList<SelectContact> list = new ArrayList<SelectContact>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SelectContact contact = new SelectContact();
				contact.contactNumber = cursor.getString(cursor.getColumnIndex("contact_number"));
				Object[] info = GlobalData.getContactsIdNumberMap().get(contact.contactNumber);
				if (info != null) {
					// The map entry is read as an array with the contact id at 0, the name at 1,
					// the photo id at 2 and the pinyin at 3. The ids are parsed from their text
					// form, so a non-numeric value throws NumberFormatException.
					contact.photo_id = Integer.parseInt("" + info[2]);
					// "" + info[3] turns a null element into the text null, which is not empty.
					// The number fallback therefore applies only to an empty string, and the same
					// holds for the name below.
					String pinyin = "" + info[3];
					if (TextUtils.isEmpty(pinyin)) {
						contact.contactPinyin = contact.contactNumber;
					} else {
						contact.contactPinyin = pinyin;
					}
					contact.contact_id = Integer.parseInt("" + info[0]);
					String name = "" + info[1];
					if (TextUtils.isEmpty(name)) {
						contact.conatactName = contact.contactNumber;
					} else {
						contact.conatactName = name;
					}
				} else {
					contact.conatactName = contact.contactNumber;
					contact.contactPinyin = contact.contactNumber;
				}
				contact.calling_id = callingId;
				if (cursor.getColumnIndex("fu_hao_number") != -1) {
					contact.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_number"));
				}
				// When both columns exist, fu_hao_name overwrites the fu_hao_number value in
				// fuhaonameValue.
				if (cursor.getColumnIndex("fu_hao_name") != -1) {
					contact.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_name"));
				}
				list.add(contact);
			}
			return list;
		}
		return list;
	}

	/**
	 * The stored record's text before the first semicolon is read as a timestamp, treated as
	 * milliseconds by the /1000/60 conversion. A null record, an empty one or one more than ten
	 * minutes old shows the locating dialog and calls AcrossCities with scrollHandler and 1100,
	 * the code scrollHandler handles by hiding that dialog. A newer record opens
	 * ActivityFreeExperience directly.
	 */
	private void checkFreeExperience() {
		String record = GuideProvider.getNormalViceInfo(this);
		if (record == null) {
			if (locatingDialog == null) {
				locatingDialog = new SettingLoadingProgressBarView(this);
			}
			locatingDialog.show(contactGroupText);
			AcrossCities.getInstance();
			AcrossCities.getAcrossCitiesResult(this, scrollHandler, 1100);
		} else if (record != null && !record.equals("")) {
			long time = Long.parseLong(record.split(";")[0]);
			// 超过10分钟重新定位
			if ((UtilDate.getCurrentDate() - time) / 1000L / 60L > 10L) {
				if (locatingDialog == null) {
					locatingDialog = new SettingLoadingProgressBarView(this);
				}
				locatingDialog.show(contactGroupText);
				AcrossCities.getInstance();
				AcrossCities.getAcrossCitiesResult(this, scrollHandler, 1100);
			} else {
				Intent intent = new Intent(this, ActivityFreeExperience.class);
				if (GuideProvider.getIsFromOpenLOC(this)) {
					intent.putExtra("from", "ActivityAcrossCities");
				}
				startActivity(intent);
				// Opening the experience screen also clears the show-free and show-new settings.
				SettingUtil.saveShowFree(this, false);
				SettingUtil.saveShowNew(this, false);
			}
		} else {
			if (locatingDialog == null) {
				locatingDialog = new SettingLoadingProgressBarView(this);
			}
			locatingDialog.show(contactGroupText);
			AcrossCities.getInstance();
			AcrossCities.getAcrossCitiesResult(this, scrollHandler, 1100);
		}
	}

	/**
	 * For -2, refreshes contactData and headChars from the all-contacts query. For any other id
	 * except -1, rebuilds selectContacts and headChars from that stored group. For -1 nothing is
	 * queried. The cursor is closed at the end, and this runs inside SearchTask.doInBackground,
	 * off the main thread.
	 */
	private void loadCursorForGroup(String groupId) {
		Cursor result = null;
		if (groupId.equals("-2")) {
			contactData = contactRepository.queryContactForSee(this,
					ContactInfoProvider.contactsTableMatrixCursor);
			result = (Cursor) contactData.get("cursor");
			headChars = (List<String>) contactData.get("headCharList");
		} else {
			if (!groupId.equals("-1")) {
				FuHaoDBContentResolver dao = new FuHaoDBContentResolver(this);
				result = dao.queryFuHaoByCallingIdOfContartAndStranger(groupId);
				selectContacts = buildSelectContacts(result, groupId);
				// headChars is refilled only if an earlier load set it. It is the list last taken
				// from a contactData map, so clearing it changes that list too.
				if (headChars != null) {
					headChars.clear();
					for (SelectContact contact : selectContacts) {
						// The initial is the upper-cased first pinyin character, or the first
						// character of the number when the pinyin is empty. For example, pinyin
						// zhang gives Z.
						String headChar = TextUtils.isEmpty(contact.contactPinyin) ? contact.contactNumber
								.substring(0, 1) : contact.contactPinyin
								.substring(0, 1).toUpperCase();
						headChars.add(headChar);
					}
				}
			}
		}
		if (result != null) {
			result.getCount();
			if (!result.isClosed()) {
				result.close();
			}
		}
	}

	/**
	 * Refreshes the shared data and builds the group list with a -3 entry at the front, then loads
	 * the current group in onPostExecute. The refresh overlay is shown and dismissed only for
	 * positive ids; the first load's -1 parses to -1 and shows none.
	 */
	private class LoadContactsTask extends AsyncTask<Void, Void, Cursor> {

		@SuppressWarnings("unchecked")
		@Override
		protected Cursor doInBackground(Void... params) {
			contactData = contactRepository.queryContactForSee(
					ActivityContactList.this,
					ContactInfoProvider.contactsTableMatrixCursor);
			headCursor = (Cursor) contactData.get("cursor");
			headChars = (List<String>) contactData.get("headCharList");
			// Both branches run the same query; the else branch only creates cacheHelper first.
			if (cacheHelper != null) {
				contactRepository.queryAllInContactsTable(ActivityContactList.this);
			} else {
				cacheHelper = new ContactGroupProvider(ActivityContactList.this);
				contactRepository.queryAllInContactsTable(ActivityContactList.this);
			}
			// 等待联系人数据加载完成
			do {
				if (ContactInfoProvider.contactsTableMatrixCursor != null
						&& ContactInfoProvider.contactsTableMatrixCursor.moveToFirst()) {
					contactItems = contactRepository.queryAllGroups(ActivityContactList.this);
					// When the main-number state is false, the first group with id 0 is removed.
					// The break right after remove keeps the for-each loop from throwing
					// ConcurrentModificationException.
					if (!GuideProvider.getMainNumberState(ActivityContactList.this)) {
						for (GroupBean bean : contactItems) {
							if ("0".equals(bean.getGroupId())) {
								contactItems.remove(bean);
								break;
							}
						}
					}
					// Iterator.remove is used because more than one entry may be dropped in a
					// single pass.
					for (Iterator<GroupBean> it = contactItems.iterator(); it
							.hasNext();) {
						GroupBean group = it.next();
						if ("-2".equals(group.getGroupId()) || "-1".equals(group.getGroupId())) {
							it.remove();
						}
					}
					// The new -3 entry named 全部 is inserted at index 0, ahead of the remaining
					// groups.
					GroupBean allContactBean = new GroupBean();
					allContactBean.setGroupId("-3");
					allContactBean.setGroupName("全部");
					contactItems.add(0, allContactBean);
					return null;
				}
			} while (ContactInfoProvider.contactsTableMatrixCursor == null);
			return null;
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// Integer.valueOf throws NumberFormatException if currentGroupId is not numeric.
			if (Integer.valueOf(currentGroupId) > 0) {
				progressDialog.dismiss();
			}
			loadContacts(currentGroupId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (Integer.valueOf(currentGroupId) > 0) {
				progressDialog.showFreeLoading(ActivityContactList.this.getWindowManager(),"正在刷新联系人数据,请稍候...");
			}
		}
	}

	/**
	 * Runs loadCursorForGroup for the current group, then matches the keyword against the
	 * searchCursor entry of contactData. If contactData is still null, queryAllInContactsTable
	 * fills it first.
	 */
	class SearchTask extends AsyncTask<Void, Void, Cursor> {

		String keyword = "";

		public SearchTask(String word) {
			keyword = word;
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			loadCursorForGroup(currentGroupId);
			ContactInfoProvider cache = new ContactInfoProvider();
			if (contactData == null) {
				contactData = cache.queryAllInContactsTable(ActivityContactList.this);
			}
			return cache.queryCursorForSearch(keyword,
					(Cursor) contactData.get("searchCursor"));
		}

		@Override
		protected void onPostExecute(Cursor result) {
			// The first search builds the adapter in search mode. Later searches reuse it, swap
			// its cursor and scroll back to the top.
			if (searchAdapter == null) {
				searchAdapter = new ContactAdapter(ActivityContactList.this, result);
				searchAdapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				searchAdapter.setCondition(keyword);
				contactList.setAdapter(searchAdapter);
			} else {
				searchAdapter.setCondition(keyword);
				searchAdapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				searchAdapter.changeCursor(result);
				contactList.setSelection(0);
				contactList.setAdapter(searchAdapter);
			}
		}

	}


	/**
	 * When isHide is true, the letter bar and list are hidden and the empty layout is shown. Ids
	 * -2 and -1 show the no-contact text without the add button, and any other id shows the group
	 * text with the button.
	 */
	private void updateEmptyView(boolean isHide) {
		String group_str = getResources().getString(R.string.group_no_contact);
		String str = getResources().getString(R.string.no_contact);
		if (isHide) {
			letterBar.setVisibility(View.GONE);
			contactList.setVisibility(View.GONE);
			noContactLayout.setVisibility(View.VISIBLE);
			if (currentGroupId.equals("-2") || currentGroupId.equals("-1")) {
				noContactText.setText(str);
				addContactEmptyButton.setVisibility(View.GONE);
			} else {
				noContactText.setText(group_str);
				addContactEmptyButton.setVisibility(View.VISIBLE);
			}
		} else {
			letterBar.setVisibility(View.VISIBLE);
			// searchBarLayout is set visible in this branch; the empty branch leaves it as it is.
			searchBarLayout.setVisibility(View.VISIBLE);
			noContactLayout.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted with a one-second delay. If the list is still scrolling when it runs, the popup stays
	 * until the next idle state posts it again.
	 */
	private class HideLetterRunnable implements Runnable {
		public void run() {
			if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				letterPopupText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(currentLetter)) {
					letterBar.setFocusItem(currentLetter);
				}
			}
		}
	}

	/**
	 * Works out the touched letter's neighbours with char arithmetic. '[' follows 'Z' and '@'
	 * precedes 'A', so at either end the letter itself is used as its own neighbour. For example,
	 * touching C with no C row but a B row at index 7 selects row 8; if none of the three letters
	 * is present, only the popup changes.
	 */
	@Override
	public void onTouchLetterChange(MotionEvent event, String letter) {
		if (letter.equals("#")) {
			// # jumps to the top and then goes through the same lookup as the other letters.
			contactList.setSelection(0);
		}
		char next = (char) (letter.charAt(0) + 1);
		char previous = (char) (letter.charAt(0) - 1);
		String nextLetter = null;
		String previousLetter = null;
		if (next != '[') {
			nextLetter = String.valueOf(next);
		} else {
			nextLetter = letter;
		}
		if (previous != '@') {
			previousLetter = String.valueOf(previous);
		} else {
			previousLetter = letter;
		}
		if (headChars != null) {
			int index = headChars.indexOf(letter);
			int previousIndex = headChars.indexOf(previousLetter);
			int nextIndex = headChars.indexOf(nextLetter);
			letterPopupText.startAnimation(letterAnimation);
			
			if (index != -1) {
				letterPopupText.setText(letter);
				letterPopupText.setVisibility(View.VISIBLE);
				// Forcing the state to idle lets the hide task hide the popup after one second,
				// even though no scroll has ended.
				currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
				letterHandler.removeCallbacks(hideLetterTask);
				letterHandler.postDelayed(hideLetterTask, 1000);
				contactList.setSelection(index);
			} else {
				letterPopupText.setText(letter);
				letterPopupText.setVisibility(View.VISIBLE);
				letterHandler.removeCallbacks(hideLetterTask);
				letterHandler.postDelayed(hideLetterTask, 1000);
				if (previousIndex != -1) {
					currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
					contactList.setSelection(previousIndex + 1);
				} else if (nextIndex != -1) {
					currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
					contactList.setSelection(nextIndex + 1);
				}
			}
			// Stores the top row after the jump, as the idle scroll state does.
			firstVisiblePosition = contactList.getFirstVisiblePosition();
			
		}
	}

	/**
	 * Needs the letter bar shown, at least one visible row and more than one row in total. getItem
	 * is cast to Cursor, so the adapter must return cursor rows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (letterBar.isShown() && visibleItemCount != 0 && totalItemCount > 1) {
			Cursor cur = (Cursor) view.getAdapter().getItem(firstVisibleItem);
			String sortKey = null;
			try {
				sortKey = cur.getString(cur.getColumnIndex("sort_key"));
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while reading sort_key falls back to the pinyin of selectContacts
				// at firstVisibleItem + 1.
				sortKey = selectContacts.get(firstVisibleItem + 1).contactPinyin;
			}
			if (sortKey != null && sortKey.length() > 0) {
				currentLetter = String.valueOf(sortKey.charAt(0)).toUpperCase();
				// The popup text follows the top row only while the list is not idle. When idle,
				// the focus check below works from whatever the popup already shows.
				if (currentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					letterPopupText.setText(String.valueOf(
							sortKey.charAt(0)).toUpperCase());
				}
				// The empty branch skips repeat calls. Moving from rows under A into B calls
				// setFocusItem("B") once, and the following scroll events under B call nothing.
				if (!"".equals(lastLetter)
						&& lastLetter.equals(letterPopupText.getText()
								.toString())) {
				} else {
					lastLetter = letterPopupText.getText().toString();
					letterBar.setFocusItem(lastLetter);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		// Except for ids -1, -3 and 0, the two tip bars swap depending on whether the first row is
		// at the top.
		if (!currentGroupId.equals("-1") && !currentGroupId.equals("-3") && !currentGroupId.equals("0")) {
			if (view.getFirstVisiblePosition() == 0) {
				viceWhichTip.setVisibility(View.VISIBLE);
				viceWhichTip1.setVisibility(View.GONE);
			} else {
				viceWhichTip1.setVisibility(View.VISIBLE);
				viceWhichTip.setVisibility(View.GONE);
			}
		}
		// Idle posts the hide runnable on letterHandler and clears the adapter's scrolling flag.
		// Touch scroll, fling and any other state show the popup and restart a one-second Timer
		// whose task sends message 0 to letterHandler.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (letterBar.isShown()) {
				letterHandler.removeCallbacks(hideLetterTask);
				letterHandler.postDelayed(hideLetterTask, 1000);
			}
			firstVisiblePosition = contactList.getFirstVisiblePosition();
			// searchAdapter must already have been set by an earlier load.
			searchAdapter.setScrolling(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (letterBar.isShown()) {
				letterPopupText.setVisibility(View.VISIBLE);
				// The old Timer is cancelled and purged before the new one starts, so only the
				// latest one-second countdown fires.
				if (letterTimer != null) {
					letterTimer.cancel();
					letterTimer.purge();
					letterTimer = null;
				}
				letterTimer = new Timer();
				letterTimer.schedule(new HideLetterTimerTask(),1000);
			}
			searchAdapter.setScrolling(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// Only a fling sets the adapter's scrolling flag to true; idle and touch scroll set it
			// back to false.
			searchAdapter.setScrolling(true);
			if (letterBar.isShown()) {
				letterPopupText.setVisibility(View.VISIBLE);
				if (letterTimer != null) {
					letterTimer.cancel();
					letterTimer.purge();
					letterTimer = null;
				}
				letterTimer = new Timer();
				letterTimer.schedule(new HideLetterTimerTask(),1000);
			}
			break;
		default:
			if (letterBar.isShown()) {
				letterPopupText.setVisibility(View.VISIBLE);
				if (letterTimer != null) {
					letterTimer.cancel();
					letterTimer.purge();
					letterTimer = null;
				}
				letterTimer = new Timer();
				letterTimer.schedule(new HideLetterTimerTask(),1000);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isHandled = true;
		// A repeat count of 0 keeps a held menu key from opening the popup again.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isMenuShowing = true;
			hideKeyboard();
			popupMenu = new PopupWindowFactory();
			int[] menuIcons = { R.drawable.h_menu_quit };
			popupMenu.getBottomMenuPopupWindow(this, contactList, menuIcons,
					new String[] { "退出" }, groupSelectListener, true);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is left to the system while the title bar is visible. Otherwise it clears the
			// search, restores the header and consumes the key.
			if (titleLayout.isShown()) {
				isHandled = false;
			} else {
				searchEdit.setText("");
				resetSearchState();
			}
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

	}

	/**
	 * Refreshes viceNumbers, then chooses a reload. An empty search box or isSearching runs
	 * LoadContactsTask; otherwise the earlier SearchTask is cancelled and the same word is
	 * searched again. Afterwards the lock taken in onPause is released, and the default-setting
	 * banner follows GuideProvider.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		viceNumbers = ViceNumberProvider.getViceNumbers(this, -2);
		// Runs only while GuideProvider reports the number as not yet reported.
		if (!GuideProvider.getHasReportedNumber(this)) {
			com.a.a.a_2.a(SettingUtil.getMainNumber(this), this);
		}
		MobclickAgent.onResume(this);
		String word = searchEdit.getText().toString();
				if (word.length() == 0 || isSearching) {
					isSearching = false;
					loadTask = new LoadContactsTask();
					loadTask.execute();
				}else {
					
					if (searchTask == null) {
						searchTask = new SearchTask(word.toString());
						searchTask.execute();
					} else {
						// cancel(true) also interrupts the old task's thread if it is running.
						searchTask.cancel(true);
						searchTask = new SearchTask(word.toString());
						searchTask.execute();
					}
			}
		unlockDataAccess();
		if (GuideProvider.getSmsDefaultShow(this)) {
			setDefaultLayout.setVisibility(View.VISIBLE);
		}else {
			setDefaultLayout.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Restores the non-search header. setText("") notifies searchWatcher, whose empty-text branch
	 * calls loadContacts(currentGroupId).
	 */
	final void resetSearchState() {
		titleLayout.setVisibility(View.VISIBLE);
		backNormalImage.setVisibility(View.GONE);
		searchEdit.setText("");
		searchEdit.clearFocus();
		letterBar.setVisibility(View.VISIBLE);
		searchBackground.setVisibility(View.GONE);
		filterLayout.setVisibility(View.VISIBLE);
		setSearchMargins(false);
	}

	@Override
	protected void onPause() {
		// The popup letter is hidden before super.onPause. Taking dataLock here pairs with the
		// unlock at the end of onResume.
		letterPopupText.setVisibility(View.GONE);
		super.onPause();
		MobclickAgent.onPause(this);
		lockDataAccess();
	}

	final void showExitDialog() {
		// The yes button dismisses and finishes this activity; the no button only dismisses.
		exitDialogHelper.getDialog(this,getString(R.string.exit),
						getString(R.string.exit_app),
						getString(R.string.yes),
						getString(R.string.no), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								exitDialogHelper.dismissDialog();
								finish();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								exitDialogHelper.dismissDialog();
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode. 999 carries a phoneList extra for
		// saveCallSims, and 11 reloads the current group.
		switch (resultCode) {
		case 999:
			handleSelectResult(resultCode, data);
			break;
		case 11:
			refreshContacts();
			break;
		default:
			break;
		}
	}

	/**
	 * @param resultCode
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	private void handleSelectResult(int resultCode, Intent data) {
		// A serialized list with one map per phone, read by saveCallSims for the callSim,
		// callSimId and callSimNumber keys.
		ArrayList<HashMap<String, String>> temp = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("phoneList");
		boolean isSave = data.getBooleanExtra("isSave", false);
		saveCallSims(temp, isSave);
	}

	private void saveCallSims(ArrayList<HashMap<String, String>> temp,  boolean isSave) {
		if (temp != null) {
			// contactDetail is the last tapped or long-pressed row. Work is done only when both
			// lists have the same length, because the rows are matched by index.
			if (contactDetail.phoneList.size() == temp.size()) {
				int count = contactDetail.phoneList.size();
				for (int i = 0; i < count; i++) {
					HashMap<String, String> item = temp.get(i);
					contactDetail.phoneList.get(i).put(
							"callSim",
							item.get("callSim"));
					contactDetail.phoneList
							.get(i)
							.put("callSimId",
									item.get("callSimId"));
					contactDetail.phoneList
							.get(i)
							.put("callSimNumber",
									item.get("callSimNumber"));

				}
				
				// With isSave, each row is synced to FuHaoDBContentResolver, with tempCallSimId
				// standing for the id last saved.
				if (isSave) {
					// save callsim info
					FuHaoDBContentResolver dao = new FuHaoDBContentResolver(this);
					for (int i = 0; i < count; i++) {
						HashMap<String, String> item = contactDetail.phoneList.get(i);
						// No saved id and a new id inserts a record, and a saved id that is now
						// empty deletes by number. A saved id that differs from the new one
						// updates, while equal ids do nothing. For example, tempCallSimId 2 and
						// callSimId 5 update the record and set tempCallSimId to 5, so a repeat
						// call skips that row.
						if (TextUtils.isEmpty(item.get("tempCallSimId"))) {
							if (!TextUtils.isEmpty(item
									.get("callSimId"))) {
								FuHaoBean record = new FuHaoBean();
								record.setContactId(contactDetail.contactId + "");
								record.setContactName(contactDetail.nameMap
										.get("firstName"));
								record.setContactNumber(item
										.get("number"));
								record.setCallingId(item.get("callSimId"));
								record.setFuHaoName(item.get("callSim"));
								record.setFuHaoNumber(item
										.get("callSimNumber"));
								dao.insert(record);
								contactDetail.phoneList.get(i).put(
										"tempCallSimId",
										item.get("callSimId"));
							}
						} else {
							if (TextUtils.isEmpty(item
									.get("callSimId"))) {
								dao.deleteFuHaoNumber(item.get("number"));
							} else {
								if (!TextUtils
										.equals(
												item.get("callSimId"),
												item.get("tempCallSimId"))) {
									FuHaoBean record = new FuHaoBean();
									record.setContactId(contactDetail.contactId + "");
									record.setContactName(contactDetail.nameMap
											.get("firstName"));
									record.setContactNumber(item
											.get("number"));
									record.setCallingId(item.get("callSimId"));
									record.setFuHaoName(item.get("callSim"));
									record.setFuHaoNumber(item
											.get("callSimNumber"));
									dao.update(record);
									contactDetail.phoneList.get(i).put(
											"tempCallSimId",
											item.get("callSimId"));
								}
							}
						}
					}
				}
			}
		}
	}

	final void refreshContacts() {
		// The group reload starts before the search bar is reset, and the reset's setText("")
		// starts one more load through searchWatcher.
		loadContacts(currentGroupId);
		resetSearchState();
	}

	public void showContactGroupDialog() {
		
		// Calls ContactInfoProvider.refreshContact and queryAllInContactsTable on the calling
		// thread and shows no dialog.
		ContactInfoProvider cache = new ContactInfoProvider();
		ContactInfoProvider.refreshContact();
		cache.queryAllInContactsTable(this);
	}
	
	@Override
	protected void onDestroy() {
		// Only the update receiver is released here.
		super.onDestroy();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}
	
	/**
	 * Runs on the Timer's own thread, so it sends message 0 to letterHandler instead of touching
	 * the view itself.
	 */
	private class HideLetterTimerTask extends TimerTask {

		@Override
		public void run() {
			letterHandler.sendMessage(letterHandler.obtainMessage(0));
		}
	}
	
	/**
	 * 设置副号拉菜单的条目监听器_筛选
	 */
	private AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Positions 0, 1 and 2 set the boxes to both, main only and vice only. The boxes' own
			// listeners do any reload.
			viceMenuB.dismissPopupWindow();
			switch (position) {
			case 0:// 全部
				mainNumberCheck.setChecked(true);
				viceNumberCheck.setChecked(true);
				break;
			case 1:// 本号
				mainNumberCheck.setChecked(true);
				viceNumberCheck.setChecked(false);
				break;
			case 2:// 副号
				mainNumberCheck.setChecked(false);
				viceNumberCheck.setChecked(true);
				break;
			}
		}

	};
	
	/**
	 * Shared by the views wired in initViews and dispatched on view id. The title bar tap
	 * refreshes the -2 group count only once LoadContactsTask has built contactItems.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_add_newcontact:
				//添加联系人
				onAddContactClicked();
				break;
			case R.id.btn_clean_search:
				searchEdit.setText("");
				break;
			case R.id.back_normal:
				searchEdit.setText("");
				resetSearchState();
				break;
			case R.id.title_bar_layout:
				if (contactItems != null) {
					fillContactCounts(contactItems);
				}
				break;
			case R.id.search_bg:
				setSearchMargins(true);
				searchEdit.requestFocus();
				break;
			case R.id.btn_add_contact:
				// 没有联系人时，添加联系人
				onAddContactClicked();
				break;
			}
		}
	};

	boolean byPhoneNum = false;
	boolean bPosition1 = false;
	/**
	 * Records the row the same way a tap does. It returns true whenever a view is given, which
	 * consumes the long press so no click follows.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adv, final View v, int pos,
				long id) {
			if (v != null) {
				Object tag = v.getTag();
				if (tag instanceof ContactContent) {
					contactDetail = (ContactContent) tag;
					selectedIndex = pos;
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Last row's ContactContent; saveCallSims and callItemClickListener read its phoneList.
	 */
	ContactContent contactDetail = null;
	DialogFactory dialogHelper = null;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof ContactContent) {
					contactDetail = (ContactContent) tag;
				}
			}
		}
	};

	/**
	 * position indexes contactDetail.phoneList; with no contact or a position past the end it
	 * returns. ACTION_DIAL opens the dialer with the number filled in, without placing the call.
	 */
	AdapterView.OnItemClickListener callItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (contactDetail == null || position >= contactDetail.phoneList.size()) {
				return;
			}
			String number = contactDetail.phoneList.get(position).get("number");
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		}
	};
	
	List<GroupBean> contactItemList = new ArrayList<GroupBean>();

	
	AdapterView.OnItemClickListener deleteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// viceMenuC must have been shown before this runs.
			viceMenuC.dismissPopupWindow();
			deleteContacts(currentGroupId);
		}
	};

	AdapterView.OnItemClickListener viceMenuOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			// Either menu may be null, so only the ones that exist are dismissed before the
			// reload.
			if (viceMenuA != null) {
				viceMenuA.dismissPopupWindow();

			}
			if (viceMenuB != null) {
				viceMenuB.dismissPopupWindow();

			}
			loadContacts(currentGroupId);
		}
	};

	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideKeyboard();
		}
	};

	AdapterView.OnItemClickListener batchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
		}
	};

	Cursor contactCursor = null;
	static Cursor cachedCursor = null;
	AsyncTask searchAsyncTask = null;
	int scrollState = 0;
	/**
	 * Receives 1100, the code passed with it in checkFreeExperience, and hides the locating
	 * dialog. Any other code is ignored.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1100:
				if (locatingDialog != null) {
					locatingDialog.hidden();
				}
				break;
			}
		};
	};

	/**
	 * Created on the main thread. Message 0 from HideLetterTimerTask hides the popup letter, and
	 * hideLetterTask is also posted through it.
	 */
	Handler letterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				letterPopupText.setVisibility(View.GONE);
			}
		}
	};

	int firstVisiblePosition = 0;

	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides the clear button and reloads the current group. Any other text
			// shows the button and restarts SearchTask with the new word.
			String word = s.toString();
			if (TextUtils.isEmpty(word)) {
				clearSearchButton.setVisibility(View.GONE);
				loadContacts(currentGroupId);
			} else {
				clearSearchButton.setVisibility(View.VISIBLE);
				if (searchTask != null) {
					// Each edit cancels the previous search before starting a new one.
					searchTask.cancel(true);
				}
				searchTask = new SearchTask(word);
				searchTask.execute();
			}
			// The second clear control copies the first one's visibility.
			findViewById(R.id.btn_clean_search_word).setVisibility(clearSearchButton.getVisibility());
		}
	};

	ArrayList<ContentProviderOperation> updateOperations = new ArrayList<ContentProviderOperation>();
	ArrayList<ContentProviderOperation> insertOperations = new ArrayList<ContentProviderOperation>();
	ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<ContentProviderOperation>();
	private int pendingCount = 0;
	Timer refreshTimer = null;
	FuHaoDBContentResolver messageDao = null;
	HashMap<String, String> conflictContactMap = null;
	ArrayList<ViceNumberInfo> viceNumberList = null;

	/**
	 * Counts pendingCount down by one for each message 0 and reloads once it reaches 0 or below,
	 * clamping it at 0. With pendingCount 3, the third message calls refreshContacts.
	 */
	private Handler letterUpdateHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pendingCount --;
				if(pendingCount <= 0) {
					pendingCount = 0;
					refreshContacts();
				}
			}
		}
	};

	private int pageIndex = 0;
	private int pageSize = 0;
	
	/**
	 * Position of the last tapped or long-pressed row with a ContactContent tag; -1 until the
	 * first one.
	 */
	int selectedIndex = -1;
	
	BroadcastReceiver updateReceiver = null;

	AdapterView.OnItemClickListener groupSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (parent != null) {
				switch (position) {
				
				case 0:// 退出
					popupMenu.dismissPopupWindow();
					showExitDialog();
					break;

				}

			}
		}
	};

	/**
	 * Every message is handled the same way: dismiss the overlay, then reload. Because it is
	 * created on the main thread, the delete thread's sendEmptyMessage is handled on the UI
	 * thread.
	 */
	public Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			refreshContacts();
		}
	};

	public void showProgressNotification(int numNo, int numTimes,String filename) {
		// Keeps these RemoteViews in progressRemoteViews for updateProgressNotification.
		// setProgressBar takes numNo as the maximum and numTimes as the progress, so 10 and 4 show
		// four tenths.
		progressRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_progress_notification);
		progressRemoteViews.setProgressBar(R.id.stop_batch_progress, numNo, numTimes, false);
		progressRemoteViews.setTextViewText(R.id.tv_id_persend, filename);
		Notification notification = new Notification(R.drawable.logo_notification_small, getResources().getString(R.string.app_name),0);
		notification.contentView = progressRemoteViews;
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away;
		// cancelProgressNotification removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(getApplicationContext(), ActivityMain.class);
		
		// A tap opens ActivityMain with indexmain set to index2.
		notificationIntent.putExtra("indexmain", "index2");
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), pendingRequestCode, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pIntent;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// The fixed notificationId makes each call replace the notification shown before.
		notificationManager.notify(notificationId, notification);
	}

	public void updateProgressNotification(String filename) {
		// Progress is read from the batch counters, and progressRemoteViews must already have been
		// made by showProgressNotification, or this throws.
		progressRemoteViews.setProgressBar(R.id.stop_batch_progress,
				batchTotalCount, batchSentCount, false);
		progressRemoteViews.setTextViewText(R.id.tv_id_persend, filename);
		// The whole notification is rebuilt and posted again under the same id, which replaces the
		// one on screen.
		Notification notification = new Notification(R.drawable.logo_notification_small, getResources().getString(R.string.app_name),0);
		notification.contentView = progressRemoteViews;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		Intent notificationIntent = new Intent(getApplicationContext(), ActivityMain.class);
		
		notificationIntent.putExtra("indexmain", "index2");
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), pendingRequestCode, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		
		notification.contentIntent = pIntent;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationManager.notify(notificationId, notification);
	}

	public void cancelProgressNotification() {
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// Removes the progress notification by the same fixed id used to post it.
		notificationManager.cancel(notificationId);
	}
	
	/**
	 * Fixed id shared by the show, update and cancel methods.
	 */
	private int notificationId = 12;
	
	/**
	 * The same request code is used for the PendingIntent on every build.
	 */
	private int pendingRequestCode = 11;
}
