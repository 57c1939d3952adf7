package com.cmcc.numberportable.ui.sms.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.callback.TaskCallback;
import com.cmcc.numberportable.constants.FilterEnum;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.push.PushMessageStore;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.observer.ThreadUnreadCountsContentObserver;
import com.cmcc.numberportable.task.CursorLoadTask;
import com.cmcc.numberportable.task.TaskResult;
import com.cmcc.numberportable.task.UnreadCountTask;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.popup.FilterPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.ui.sms.activity.MessageListEditActivity;
import com.cmcc.numberportable.ui.sms.activity.PushMsgListActivity;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;
import com.cmcc.numberportable.ui.sms.adapter.MessageListAdapter;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.rx.RxBus;

import instrument.annotation.HiddenMethod;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 短信主页面
 */
public class MainMessageFragment extends BaseFragment {

	private static final String TAG = "MainMessageFragment";

	private static final int MSG_LOAD_CURSOR = 1;
	private static final int MSG_REFRESH_COUNTS = 2;
	private static final int MSG_SHOW_FUHAO = 3;
	private static final int MSG_UPDATE_PUSH_HEADER = 4;

	@BindView(R.id.sms_title)
	TextView smsTitle;//推送信息的标题
	@BindView(R.id.sms_content)
	TextView smsContent;//最新推送信息的标题
	@BindView(R.id.sms_time)
	TextView smsTime;//推送信息的时间
	@BindView(R.id.sms_unread_count)
	TextView smsUnreadCount;//未读推送信息的数量
	@BindView(R.id.layout_icons)
	LinearLayout layoutIcons;
	@BindView(R.id.state_icon)
	ImageView stateIcon;
	@BindView(R.id.sms_number_tag_hide)
	TextView smsNumberTagHide;
	@BindView(R.id.sms_number_tag)
	ImageView smsNumberTag;
	@BindView(R.id.layout_title)
	LinearLayout layoutTitle;
	@BindView(R.id.layout_message_item)
	RelativeLayout layoutMessageItem;
	MessageListAdapter adapter;
	public static HashMap<String, Integer> unreadCounts = new HashMap<>();
	TitleBar titleBar;
	private View setDefaultLayout;
	private ListView messageListView;
	private View headerView;

	private ContentResolver contentResolver;

	EditText searchInput;
	Button cancelSearchButton;
	ImageView searchShadowMask;

	private ThreadUnreadCountsContentObserver unreadCountsObserver;

	private RelativeLayout noPermissionLayout;
	private RelativeLayout noSmsLayout;
	private Button noSmsButton;
	private RelativeLayout searchLayout;
	Unbinder unbinder;
	private DBTableUmengMsg pushMsg; // 被推送的信息实体类，包括标题和主体，还有显示时间等
	private PushMessageStore pushMsgStore; //推送消息的实体类
	private int pushMsgCount; //推送的消息的数量
	private int unreadPushCount;

	TaskCallback taskCallback = new TaskCallback() {
		@Override
		public void onTaskResult(TaskResult taskResult) {
			Message msg = Message.obtain();
			msg.obj = taskResult.data;
			msg.what = MSG_LOAD_CURSOR;
			handler.sendMessage(msg);
		}
	};
	private boolean xiaomiMode = false;
	String currentFilter = "-2";
	private List<FilterEnum> filterItems = new ArrayList<FilterEnum>(); //过滤item集合
	FilterPopupWindow filterPopup = null;
	AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FilterEnum selectedItem = filterItems.get(position);
			// Cases follow the order items are added in showFilterPopup: 0 is SMS_ALL and 1 is
			// SMS_FUHAO.
			switch (position) {
				case 0: {
					BuriedPoint.getInstance().onEventForAnalyze(activity, "1230207");
					currentFilter = selectedItem.itemValue + "";
					if (GuideProvider.getMainNumberState(context)) {
						saveFilter(currentFilter);
						adapter.changeCursor(queryCursor(currentFilter));
						titleBar.changeTitle(getString(R.string.sms_all));
					} else {
						// When all SMS cannot be shown, this returns before the dismiss below, so
						// the popup stays open and the filter is neither saved nor applied.
						return;
					}
					break;
				}
				case 1: {
					BuriedPoint.getInstance().onEventForAnalyze(activity, "1230206");
					currentFilter = selectedItem.itemValue + "";
					adapter.changeCursor(queryCursor(currentFilter));
					saveFilter(currentFilter);
					titleBar.changeTitle(getString(R.string.sms_fuhao));
					break;
				}
			}
			if (filterPopup != null) {
				filterPopup.dismiss();
			}
		}
	};
	int lastTouchY = 0;
	private int savedListPosition = 0;
	AdapterView.OnItemClickListener messageItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BuriedPoint.getInstance().onEventForAnalyze(context, "1310204");
			// The tapped row index within the screen is estimated from the last touch Y and the
			// row height; for example, a touch at y=350 on 100px rows gives 3, so position 12
			// yields a saved first visible position of 9, restored in onResume.
			int listItemHeight = view.getHeight();
			int clickPosition = lastTouchY / listItemHeight;
			int firstVisiblePosition = position - clickPosition;
			savedListPosition = firstVisiblePosition;
			ThreadMsgBean smsBean = (ThreadMsgBean) parent.getItemAtPosition(position);
			final long threadId = smsBean.getThreadId();
			// This reads the hidden tag text from the clicked row view and reassigns the bound
			// field to it; that text picks the toggle id passed on as fu_hao_order.
			smsNumberTagHide = (TextView) view.findViewById(R.id.sms_number_tag_hide);
			Intent intent = new Intent();
			intent.putExtra("threadId", threadId);
			intent.putExtra("threadMsgBean", smsBean);
			intent.putExtra("fu_hao_order",
					ToggleEnum.getByToggleTitleDefaultMain(smsNumberTagHide.getText().toString()).toggleId);
			intent.setClass(context, ShowMessageActivity.class);
			startActivity(intent);

		}
	};
	private boolean searchActive = false;
	//events
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.search_shadow_mask:
					case R.id.cancel_search: {
						hideKeyboard();
						searchInput.setText("");
						searchInput.clearFocus();
						cancelSearchButton.setVisibility(View.GONE);
						searchShadowMask.setVisibility(View.GONE);
						titleBar.setVisibility(View.VISIBLE);
						setSearchMode(false);
						break;
					}
					case R.id.no_sms_action: {
						Intent createMsgIntent = new Intent();
						createMsgIntent.putExtra("fu_hao_order", currentFilter);
						createMsgIntent.setClass(context, CreateMessageActivity.class);
						startActivity(createMsgIntent);
						break;
					}
					case R.id.imgDeleteDefault:
						setDefaultBannerVisible(false);
						break;
					case R.id.tvSetDefault:
						requestDefaultSms();
						break;
				}
			} catch (Exception e) {
				LogUtil2.error(TAG, e.getMessage());
			}
		}
	};


	private boolean refreshOnResume = true;
	// 搜索短信文字监听
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				String keyword = s.toString();
				// An empty keyword restores the normal list for the current filter, and
				// refreshOnResume is cleared.
				if ("".equals(keyword)) {
					adapter.setSearchMode(false, "");
					adapter.changeCursor(queryCursor(currentFilter));
					refreshOnResume = false;
				} else {
					// For a non-empty keyword the plain list is loaded first and then replaced by
					// the search cursor; a filter other than -1 or -2 leaves searchCursor null, so
					// the list ends up empty.
					adapter.setSearchMode(false, keyword);
					adapter.changeCursor(queryCursor(currentFilter));
					String querySql = "";
					// Without a cached contacts cursor the number list stays an empty string,
					// which still goes into the IN clauses of the subquery.
					if (ContactInfoProvider.contactsTableMatrixCursor != null) {
						querySql = buildContactNumberList(keyword);
					}
					Cursor searchCursor = null;
					if ("-1".equals(currentFilter)) {
						searchCursor = CursorUtils.getSearchCursor(activity, keyword, buildAddressSubquery(querySql));
					} else if ("-2".equals(currentFilter)) {
						searchCursor = CursorUtils.getSearchCursorFuHao(activity, keyword, buildAddressSubquery(querySql));
					}
					adapter.changeCursor(searchCursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
				adapter.changeCursor(null);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (searchActive) {
				if (!s.toString().equals("")) {
					searchShadowMask.setVisibility(View.GONE);
				} else {
					searchShadowMask.setVisibility(View.VISIBLE);
				}
				// While the no-permission layout is showing, the empty-state views and the search
				// bar are kept hidden even as the search text changes.
				if (noPermissionLayout.isShown()) {
					noSmsLayout.setVisibility(View.GONE);
					noSmsButton.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	//异步更新界面
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_PUSH_HEADER:
					// No break here: after the header is updated, control falls through into
					// MSG_LOAD_CURSOR with msg.obj unset, so loadUnreadCounts gets null and
					// returns without touching the counts.
					updatePushHeader();
				case MSG_LOAD_CURSOR: {
					Cursor unreadCountCursor = (Cursor) msg.obj;
					loadUnreadCounts(unreadCountCursor);
					break;
				}
				case MSG_REFRESH_COUNTS: {
					if (adapter != null) {
						adapter.setUnreadCounts(unreadCounts);
						adapter.notifyDataSetChanged();
					}
					sendTipBroadcast();
					break;
				}
				case MSG_SHOW_FUHAO:
					currentFilter = "-2";
					if (adapter != null) {
						adapter.changeCursor(queryCursor("-2"));
					}
					saveFilter(currentFilter);
					titleBar.changeTitle(getString(R.string.sms_fuhao));
					break;
				default:
					break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout = null;
		try {
			layout = inflater.inflate(R.layout.fragment_main_message, null,
					true);
			initViews(layout);
		} catch (Exception e) {
			LogUtil2.error(TAG, e.getMessage());
		}
		return layout;
	}



	/**
	 * 初始化View
	 * @param view
	 */
	private void initViews(View view) {
		initTitleBar(view);
		loadXiaomiFlag();
		messageListView = (ListView) view
				.findViewById(R.id.lv_messages);
		messageListView.setOnItemClickListener(messageItemClickListener);
		messageListView.setOnItemLongClickListener((parent, itemView, position, id) -> {
			openMessageEdit(position);
			return true;
		});
		searchInput = (EditText) view.findViewById(R.id.search);
		searchInput.addTextChangedListener(searchTextWatcher);
		// Search mode is entered on any focus change, gain or loss, but only while the box is
		// empty.
		searchInput.setOnFocusChangeListener((focusView, hasFocus) -> {
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				titleBar.setVisibility(View.GONE);
				cancelSearchButton.setVisibility(View.VISIBLE);
				searchShadowMask.setVisibility(View.VISIBLE);
				setSearchMode(true);
			}
		});
		searchInput.clearFocus();
		cancelSearchButton = (Button) view
				.findViewById(R.id.cancel_search);
		cancelSearchButton.setOnClickListener(clickListener);
		searchShadowMask = (ImageView) view
				.findViewById(R.id.search_shadow_mask);
		searchShadowMask.setOnClickListener(clickListener);
		noPermissionLayout = (RelativeLayout) view.findViewById(R.id.layout_no_permission);
		noSmsLayout = (RelativeLayout) view.findViewById(R.id.layout_no_sms);
		noSmsButton = (Button) view.findViewById(R.id.no_sms_action);
		noSmsButton.setOnClickListener(clickListener);
		searchLayout = (RelativeLayout) view.findViewById(R.id.layout_search);
		updateTitle();
		initAdapter();
		CursorLoadTask loadTask = new CursorLoadTask(taskCallback);
		loadTask.setup(activity, xiaomiMode);
		loadTask.launch();
		contentResolver = activity.getContentResolver();
		unreadCountsObserver = new ThreadUnreadCountsContentObserver(activity,
				handler, taskCallback,xiaomiMode);
		contentResolver.registerContentObserver(Uri.parse("content://sms/"),
				true, unreadCountsObserver);
		pushMsgStore = new PushMessageStore(context);
		initHeaderView();
		refreshPushInfo();
		// After updateTitle has restored the saved filter, this forces the filter back to -1
		// whenever all SMS may be shown, and titles it as all messages.
		switchFilter("-1");
		// The subscription is kept so onDestroy can dispose it; otherwise events would keep
		// reaching this fragment after it is gone.
		tagEventSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, tagEvent -> {
			switch (tagEvent.getTag()) {
				case "sms_delete_success_event":
				case "sms_mark_as_read_success_event":
				case "sms_content_observer_onchange_event":
					LogUtil2.info(TAG, "refresh cursor cause tagEvent.getTag() = " + tagEvent.getTag());
					adapter.changeCursor(queryCursor(currentFilter));
					break;
				case "push_message_insert_event":
				case "push_message_update_event":
					LogUtil2.info(TAG, "refresh duohaojun cause tagEvent.getTag() = " + tagEvent.getTag());
					refreshPushInfo();
					break;
				default:
					break;
			}
		});
	}

	/**
	 * 初始化Title部分
	 * @param view
	 */
	private void initTitleBar(View view){
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		// The title starts as a fixed string and is replaced as soon as updateTitle runs.
		titleBar.rebuildTitleBar("全部信息","",R.drawable.hdh_filter,"", R.drawable.hdh_new_sms, TitleBar.Style.MAIN_ALL);
		titleBar.bindActivity(getActivity());
		titleBar.setOnClickListener(clicked -> {
			int id = clicked.getId();
			if (id == R.id.title_bar_left) {
				BuriedPoint.getInstance().onEventForAnalyze(activity, "1230205");
				showFilterPopup();
			} else if (id == R.id.title_bar_right) {
				BuriedPoint.getInstance().onEventForAnalyze(activity, "1400202");
				Intent intent = new Intent();
				intent.putExtra("fu_hao_order", currentFilter);
				intent.setClass(context, CreateMessageActivity.class);
				startActivity(intent);
			}
		});
		setDefaultLayout = view.findViewById(R.id.layout_setDefault);
		view.findViewById(R.id.imgDeleteDefault).setOnClickListener(
				clickListener);
		TextView t = (TextView) view.findViewById(R.id.tvSetDefault);
		t.setOnClickListener(clickListener);
		t.setText(underlineText("设置"));
	}

	private void loadXiaomiFlag() {
		xiaomiMode = GuideProvider.getIsXiaoMi(activity);
	}

	private void openMessageEdit(int position) {
		Intent intent = new Intent();
		intent.putExtra("title", titleBar.getTitle());
		intent.putExtra("command", "编辑");
		intent.putExtra("fu_hao_order", currentFilter);
		intent.putExtra("firstVisiblePosition", messageListView.getFirstVisiblePosition());
		ThreadMsgBean smsBean = (ThreadMsgBean) messageListView
				.getItemAtPosition(position);
		if (smsBean != null) {
			String selectedPosition = String.valueOf(smsBean.getThreadId());
			intent.putExtra("selectThreadId", selectedPosition);
		}
		intent.setClass(context,
				MessageListEditActivity.class);
		startActivity(intent);
	}

	public void setSearchMode(boolean active) {
		// Both branches set the same left margin; leaving search mode also clears the input focus.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchInput
				.getLayoutParams();
		searchActive = active;
		if (active) {
			int margin = (int) getResources().getDimension(
					R.dimen.msg_et_margingleft);
			lp.leftMargin = margin;
		} else {
			int margin = (int) getResources().getDimension(
					R.dimen.msg_et_margingleft);
			lp.leftMargin = margin;
			searchInput.clearFocus();
		}
		searchInput.setLayoutParams(lp);
	}

	private void updateTitle() {
		// Filter values are strings: -1 means all messages and -2 the fuhao view; any other saved
		// value leaves the title empty.
		currentFilter = loadSavedFilter();
		String title = "";
		if ("-2".equals(currentFilter)) {
			title = getString(R.string.sms_fuhao);
		} else if ("-1".equals(currentFilter)) {//全部短信
			title = getString(R.string.sms_all);
		}
		titleBar.changeTitle(title);
	}

	/**
	 * 初始化的Adapter，用于获得短信数据
	 */
	private void initAdapter() {
		try {
			// The permission flag is set to true before querying, and is left as is if the query
			// throws, in which case the adapter starts with a null cursor.
			GlobalData.HaveSmsPermission = true;
			adapter = new MessageListAdapter(activity, queryCursor(currentFilter),
					unreadCounts, handler);
		} catch (Exception e) {
			e.printStackTrace();
			adapter = new MessageListAdapter(activity, null, unreadCounts, handler);
		}
		messageListView.setAdapter(adapter);
	}

	/**
	 * 初始化列表头部的View
	 */
	@HiddenMethod
	private void initHeaderView() {
		if (headerView == null) {
			headerView = View.inflate(activity,
					R.layout.hdh_header_view_duo_hao_jun, null);
			// Butter Knife binds the header views from headerView, not from the fragment layout,
			// so the push header fields exist only after this call; the headerView null check
			// keeps the binding to a single pass.
			unbinder = ButterKnife.bind(this, headerView);
			headerView.setOnClickListener(clicked -> {
				BuriedPoint.getInstance().onEventForAnalyze(context, "1200510");
				startActivity(new Intent(context, PushMsgListActivity.class));
			});
		}
	}

	/**
	 * 获取推送消息
	 */
	@HiddenMethod
	final void refreshPushInfo() {
		// run() is called directly rather than start(), so the push queries execute on the calling
		// thread, normally the main thread, and the header update is posted back through the
		// handler afterwards.
		new PushInfoLoader().run();
	}

	private class PushInfoLoader extends Thread {
		@Override
		public synchronized void run() {
			try {
				if (pushMsgStore == null){
					pushMsgStore = new PushMessageStore(context);
				}
				// 获取PUSH消息
				pushMsgCount = pushMsgStore.queryAll().size();//获取推送的消息的数量
				LogUtil2.info(TAG, "pushMsgCount = " + pushMsgCount);
				pushMsg = pushMsgStore.queryLatest(); //获取一条DBTableUmengMsg数据
				LogUtil2.info(TAG, "pushMsg = "
						+ (pushMsg == null ? "null" : pushMsg.toString()));
				// 未读推送
				Cursor cursorPushMsg = activity.getContentResolver().query(DBTableUmengMsg.Table.CONTENT_URI,
						new String[]{"count(*)"}, "isread=?",
						new String[]{"NO"}, null);
				// A count(*) query gives one row, so the first column of that row is the unread
				// total; a null or empty cursor is treated as zero unread.
				if (cursorPushMsg != null && cursorPushMsg.getCount() > 0) {
					cursorPushMsg.moveToFirst();
					unreadPushCount = cursorPushMsg.getInt(0);
				} else {
					unreadPushCount = 0;
				}
				if (cursorPushMsg != null) cursorPushMsg.close();
				LogUtil2.info(TAG, "unReadPushMsgCount = " + unreadPushCount);
				// The header views are touched only from handleMessage, so all UI changes go
				// through the handler even when this body runs on the main thread.
				Message message = handler.obtainMessage();
				message.what = MSG_UPDATE_PUSH_HEADER;
				handler.sendMessage(message);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Cursor queryCursor(String filter) {
		if (xiaomiMode) {
			return CursorUtils.getSmsCursorByXiaoMi(activity, filter);
		} else {
			return CursorUtils.getSmsCursor(activity, filter);
		}
	}

	/**
	 * 展示筛选popup显示，
	 */
	final void showFilterPopup() {
		// The list is rebuilt on every open, and item positions must match the cases in
		// filterItemClickListener.
		filterItems.clear();
		filterItems.add(FilterEnum.SMS_ALL);
		filterItems.add(FilterEnum.SMS_FUHAO);
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.hdh_popup_filter, null);
		// 监听筛选布局touch以外事件
		popupView.setOnClickListener(v -> {
			if (filterPopup != null) {
				filterPopup.dismiss();
			}
		});
		filterPopup = new FilterPopupWindow(activity);
		filterPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		filterPopup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		filterPopup.setContentView(popupView);
		ListView filterListView = (ListView) popupView
				.findViewById(R.id.hdh_filter_list);
		LogUtil2.info(TAG, "mFilterList.size = " + filterItems.size());
		filterListView.setAdapter(new FilterPopupAdapter(activity,
				filterItems));
		filterListView.setOnItemClickListener(filterItemClickListener);
		// Closing the popup always re-sends the unread counts to the adapter and rebroadcasts the
		// tip state.
		filterPopup.setOnDismissListener(() -> {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_REFRESH_COUNTS);
			}
		});
		filterPopup.showAsDropDown(titleBar);
	}

	public SpannableStringBuilder underlineText(String text) {
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		span.setSpan(new UnderlineSpan(), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	private String loadSavedFilter() {
		return GuideProvider.getChooseMsgRecsordsByID(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This relies on initHeaderView having run so that unbinder is set; if view creation
		// failed before that, this call would hit a null.
		unbinder.unbind();
	}

	private Disposable tagEventSubscription;

	@Override
	public void onDestroy() {
		if (tagEventSubscription != null && !tagEventSubscription.isDisposed()) {
			tagEventSubscription.dispose();
		}
		super.onDestroy();
	}

	/**
	 * 更新推送的信息
	 */
	@HiddenMethod
	private void updatePushHeader() {
		// The list must hold the header at most once: it is added only when no header exists and
		// removed only when one does, so repeated refreshes never stack or double-remove it.
		if (pushMsgCount > 0) {
			if (messageListView.getHeaderViewsCount() < 1) {
				messageListView.addHeaderView(headerView);
			}
			if (unreadPushCount > 0) {
				smsUnreadCount.setVisibility(View.VISIBLE);
				smsUnreadCount.setText(String.valueOf(unreadPushCount));
			} else {
				smsUnreadCount.setVisibility(View.GONE);
			}
			// This branch relies on pushMsg being set whenever pushMsgCount is above zero, and on
			// getDate() holding a numeric millisecond string that Long.parseLong can read.
			smsContent.setText(pushMsg.getTitle());
			smsTime.setText(MsgUtilDate.getDate(Long.parseLong(pushMsg.getDate())));
		} else {
			if (messageListView.getHeaderViewsCount() > 0) {
				messageListView.removeHeaderView(headerView);
			}
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			onPageResume();
			refreshUnreadCounts();
			updateDefaultBanner();
			updateTitle();
			// Restoring the list position only when rows exist avoids selecting into an empty
			// list.
			if (messageListView.getCount() > 0) {
				messageListView.setSelection(savedListPosition);
			}
			// The touch Y is recorded for every touch and the listener returns false so the list
			// still handles the event; the item click above relies on this value.
			messageListView.setOnTouchListener((v, event) -> {
				lastTouchY = (int) event.getY();
				if (!TextUtils.isEmpty(searchInput.getText().toString())) {
					KeyboardUtils.hideSoftInput(searchInput, context);
				}
				return false;
			});
			refreshOnResume = true;
			// Returning to the page while the search overlay is showing leaves search mode fully
			// and clears the keyword.
			if (searchShadowMask.isShown()) {
				titleBar.setVisibility(View.VISIBLE);
				cancelSearchButton.setVisibility(View.GONE);
				searchShadowMask.setVisibility(View.GONE);
				searchInput.clearFocus();
				setSearchMode(false);
				searchInput.setText("");
				hideKeyboard();
			}
		} catch (Exception e) {
			LogUtil2.error(TAG, e.getMessage());
		}
	}

	/**
	 * 更新未读数量
	 */
	private void refreshUnreadCounts() {
		// Counts are refreshed only when some are already known; an empty map waits for the
		// content observer or the initial load task instead.
		if (unreadCounts != null && unreadCounts.size() > 0) {
			UnreadCountTask task = new UnreadCountTask(taskResult -> {
				unreadCounts.clear();
				// The whole map is replaced with the task's result, which is expected to be a
				// HashMap.
				unreadCounts.putAll((HashMap) taskResult.data);
			});
			task.setup( activity, xiaomiMode);
			task.launch();
		}
	}

	/**
	 * 更新默认短信的Banner
	 */
	private void updateDefaultBanner() {
		if (setDefaultLayout != null) {
			boolean shouldSetDefault = GuideProvider.getSmsDefaultShow(activity);
			LogUtil2.info(TAG, "是否需要短信默认设置:" + shouldSetDefault);
			if (shouldSetDefault) {
				setDefaultLayout.setVisibility(View.VISIBLE);
			} else {
				setDefaultLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求默认短信权限
	 */
	private void requestDefaultSms() {
		setDefaultBannerVisible(false);
		String packageName = activity.getPackageName();
		Intent i = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
		i.putExtra("package", packageName);
		startActivity(i);
	}

	private void setDefaultBannerVisible(boolean visible) {
		if (visible) {
			setDefaultLayout.setVisibility(View.VISIBLE);
		} else {
			setDefaultLayout.setVisibility(View.GONE);
			// Hiding the banner also stores that it no longer needs showing, so it stays hidden
			// after updateDefaultBanner runs again.
			GuideProvider.saveSmsDefaultShow(activity, false);
		}
	}

	private void saveFilter(String s) {
		GuideProvider.saveChooseMsgRecordsByID(activity, s);//保存当前的筛选
	}

	private void switchFilter(String s) {
		if (GuideProvider.getMainNumberState(context)) {
			currentFilter = s ;
			saveFilter(currentFilter);
			adapter.changeCursor(queryCursor(currentFilter));
			titleBar.changeTitle(getString(R.string.sms_all));
		} 
	}

	/**
	 * Column 1 is read as the thread id and column 2 as its unread count; rows with thread id -1
	 * are skipped, the cursor is closed after use, and a null cursor changes nothing.
	 */
	private void loadUnreadCounts(Cursor messageCursor) {
		if (messageCursor != null) {
			if (unreadCounts != null) {
				unreadCounts.clear();
			}
			while (messageCursor.moveToNext()) {
				int thread_id = messageCursor.getInt(1);
				int count = messageCursor.getInt(2);
				if (thread_id != -1) {
					unreadCounts.put(thread_id + "", count);
				}
			}
			if (!messageCursor.isClosed()) {
				messageCursor.close();
			}
			handler.sendEmptyMessage(MSG_REFRESH_COUNTS);
		}
	}

	/**
	 * 发送广播更新主页面的新消息提示
	 */
	private void sendTipBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.sms.tip");
		// The tip is shown when any thread has an entry in the map, whatever its count.
		if (unreadCounts.size() > 0) {
			intent.putExtra("showTip", true);
		} else {
			intent.putExtra("showTip", false);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * This builds an SQL IN list from contacts whose name contains the keyword, for example
	 * ('13800000000','13900000000'); with no match it gives (), and on an error it still closes
	 * the parenthesis.
	 */
	private String buildContactNumberList(String keyword) {
		StringBuffer buffer = new StringBuffer("(");
		Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
		try {
			if (cursor != null) {
				// A do-while over a cursor with no rows still reads once; that read fails and the
				// catch closes the parenthesis.
				cursor.moveToFirst();
				do {
					String name = cursor.getString(cursor
							.getColumnIndex(Phone.DISPLAY_NAME));
					if (name.contains(keyword)) {
						// 号码拼入SQL字符串常量，需转义单引号
						String number = cursor.getString(cursor
								.getColumnIndex(Phone.NUMBER)).replace(" ", "")
								.replace("-", "").replace("'", "''");
						buffer.append("'" + number + "',");
					}
				} while (cursor.moveToNext());
			}

			// This drops the trailing comma left by the last appended number.
			if (buffer.toString().endsWith(",")) {
				int i = buffer.toString().length();
				buffer.deleteCharAt(i - 1);
			}
			buffer.append(')');
		} catch (Exception e) {
			e.printStackTrace();
			buffer.append(')');
		}
		return buffer.toString();
	}

	/**
	 * Each clause matches an address either as stored or with one of the listed prefixes removed,
	 * so a number saved in contacts without that prefix still finds its messages; the first branch
	 * also requires deleted = 0 for every clause.
	 */
	private String buildAddressSubquery(String numberList) {
		String sql;
		if (xiaomiMode) {
			sql = "(select _id from sms where  deleted = 0 and (address in "
					+ numberList + " or replace(address,'12520','') in "
					+ numberList
					+ "  or replace(address,'+86','') in "
					+ numberList
					+ " or replace(address,'86','') in "
					+ numberList
					+ " or replace(address,'125831','') in "
					+ numberList
					+ " or replace(address,'125832','') in "
					+ numberList
					+ " or replace(address,'125833','') in " + numberList + " )) ";
		} else {
			sql = "(select _id from sms where  address in " + numberList
					+ " or replace(address,'12520','') in " + numberList
					+ "  or replace(address,'+86','') in " + numberList
					+ " or replace(address,'86','') in " + numberList
					+ " or replace(address,'125831','') in " + numberList
					+ " or replace(address,'125832','') in " + numberList
					+ " or replace(address,'125833','') in " + numberList + " ) ";
		}
		return sql;
	}

	public boolean isSearchShown() {
		return searchShadowMask.getVisibility() == View.VISIBLE;
	}

	public void exitSearch() {
		if (searchShadowMask.getVisibility() == View.VISIBLE) {
			hideKeyboard();
			searchInput.clearFocus();
			searchInput.setText("");
			titleBar.setVisibility(View.VISIBLE);
			cancelSearchButton.setVisibility(View.GONE);
			searchShadowMask.setVisibility(View.GONE);
			setSearchMode(false);
		}
	}

	private void hideKeyboard() {
		if (activity != null && searchInput != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		}
	}

	/**
	 * The handler applies the change, so callers on any thread get the filter switch on the
	 * handler's thread.
	 */
	public void showFuHaoFilter() {
		handler.sendEmptyMessage(MSG_SHOW_FUHAO);
	}

}
