/*
 * Lets the user pick numbers from call records, contacts or SMS conversations and add them to a
 * white or black list. The add_type extra (0 to 2) chooses the source and add_white chooses the
 * list. onCreate reads the intent, builds the views, then loads a cursor for the chosen source
 * into AddWhiteOrBlackAdapter, whose threadList holds the picked numbers that the confirm button
 * hands to a background thread. For the contacts source, a letter bar and a floating letter view
 * let the user jump through the list. Scroll callbacks, a Timer and Handler posts show that letter
 * briefly and then hide it.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.AddWhiteOrBlackAdapter;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.database.InterceptProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityAddWhiteOrBlack extends Activity implements OnClickListener,
		OnScrollListener, LetterBar.LetterChangeListener {

	ListView listView;
	private ImageButton backButton;
	Button leftButton;
	Button rightButton;
	TextView titleView;

	Intent intent;
	/**
	 * True targets the white list (stored as type 1), false the black list (type 2); see
	 * buildNumberInfos.
	 */
	boolean addWhite;
	/**
	 * Source index: 0 call records, 1 contacts, 2 SMS. It indexes the three-element titleTexts and
	 * emptyMessages, so it must stay within 0..2.
	 */
	int addType;
	TextView emptyView;
	private ContentResolver contentResolver;
	/**
	 * Chooses which of the two SMS query forms querySms sends.
	 */
	boolean isSmsQueryMode;
	DialogGuide progressHelper = null;
	InterceptProvider numberDao;
	AddWhiteOrBlackAdapter adapter;
	Cursor cursor;
	Map<String, Object> headerMap = null;
	LetterBar quickIndexBar;
	TextView letterTextView;
	private HideLetterTask hideLetterTask = new HideLetterTask();
	private List<String> headCharList;
	String currentLetter;
	private String lastLetter = "";
	ContactInfoProvider contactLoader = null;
	/**
	 * Last list scroll state; letter-bar jumps force it to IDLE so that HideLetterTask will hide
	 * the floating letter.
	 */
	int scrollState;
	Animation fadeAnimation;
	private Timer hideTimer;
	int unselectedColor;
	int selectedColor;
	Handler handler = new WhiteOrBlackHandler(this);
	static final String[] titleTexts = {"从通话记录添加","从联系人添加","从短信记录添加"};
	static final String[] emptyMessages ={"无通话记录","无联系人","无短信记录"};
	static final String[] tipMessages = {"先把黑名单 的人取消，然后再去添加到白名单","先把白名单 的人取消，然后再去添加到黑名单"};
	/**
	 * Column list spliced into the grouped SMS subquery in querySms.
	 */
	private String smsColumns = "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE";
	/**
	 * Starts at -1 and is raised once for each picked number already on the same list, so two such
	 * numbers in one pass bring it to 1.
	 */
	int existingCount =-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.a_z_anim);
		unselectedColor = getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		selectedColor  = getResources().getColor(R.color.msg_batch_deleted_choosed);
		setContentView(R.layout.add_white_or_black);
		
		// readIntent must run first because initViews and setupList both use addType, and
		// initViews must precede setupList because loadCursor touches the buttons and list.
		readIntent();
		initViews();
		setupList();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void setupList() {
		loadSmsFlag();
		loadCursor(addType);
		adapter = new AddWhiteOrBlackAdapter(ActivityAddWhiteOrBlack.this, addType,
				cursor, handler);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Contacts reuse the shared static matrix cursor rather than running a query. Each load leaves
	 * the add button disabled and enables select-all only when rows exist.
	 */
	private void loadCursor(int type){
		switch (type) {
		case 0:
			cursor = queryCallRecords();
			break;
		case 1:
			cursor = ContactInfoProvider.contactsTableMatrixCursor;
			break;
		case 2:
			cursor = querySms();
			break;
		default:
			break;
		}
		
		// Alpha 127 of 255 makes the disabled button look half transparent.
		rightButton.setEnabled(false);
		rightButton.getBackground().setAlpha(127);
		rightButton.setTextColor(getResources().getColor(R.color.white_alpha1));
		
		// A null cursor (for example a failed SMS query) is treated the same as an empty one.
		if (cursor == null||cursor.getCount()==0) {
			leftButton.setEnabled(false);
			leftButton.getBackground().setAlpha(127);
			leftButton.setTextColor(getResources().getColor(R.color.white_alpha1));
			return;
		}
		
		leftButton.setEnabled(true);
		leftButton.getBackground().setAlpha(255);
		leftButton.setTextColor(getResources().getColor(R.color.white));
	}
	
	private Cursor queryCallRecords(){
		CallRecordManager1 manager;
		// CallRecordManager1 is created on first use, so this screen works even if nothing earlier
		// has initialised it.
		if (CallRecordManager1.getInstance() == null) {
			CallRecordManager1.createInstance(this);
		}
		manager = CallRecordManager1.getInstance();
		return manager.initCallListCursor();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.tittle_text);
		titleView.setText(titleTexts[addType]);
		// Only the contacts source gets the letter bar and the scroll listener, so the scroll
		// callbacks never run while quickIndexBar is unset.
		if(addType == 1){
			letterTextView = (TextView) findViewById(R.id.letterTv);
			
			quickIndexBar = (LetterBar) findViewById(R.id.a_zQuickindexbar);
			quickIndexBar.setOnTouchLetterChangeListenner(this);
			quickIndexBar.setVisibility(View.VISIBLE);
			listView.setOnScrollListener(this);
		}
		emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setText(emptyMessages[addType]);
		listView.setEmptyView(emptyView);

		backButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		contentResolver = getContentResolver();
		contactLoader = new ContactInfoProvider();
		// Section data is always built from the contacts cursor. headCharList positions are used
		// directly as list positions in onTouchLetterChange.
		headerMap = contactLoader.queryContactForSee(this, ContactInfoProvider.contactsTableMatrixCursor);
		headCharList = (List<String>) headerMap.get("headCharList");
		progressHelper = new DialogGuide(this);

		listView.setOnItemClickListener(new NumberListItemOnItemClickListener(this));
	}

	private void readIntent() {
		intent = getIntent();
		addWhite = intent.getBooleanExtra("add_white", false);
		// Defaults to the contacts source when the extra is missing.
		addType = intent.getIntExtra("add_type", 1);
	}
	
	private void loadSmsFlag(){
		isSmsQueryMode = GuideProvider.getIsXiaoMi(this);
	}
	
	private Cursor querySms(){
		Cursor cursor = null;
		try {
			// In this form the projection itself begins with "* from (" and ends with "--". The
			// statement the provider builds around it therefore becomes a grouped subquery over
			// non-deleted messages, and the provider's trailing clauses are commented out. Each
			// ADDRESS yields one row, with its addresses joined by "===" and a count, newest
			// first.
			if (isSmsQueryMode) {
				// 通过投影列注入子查询，按号码分组取每个号码的最新短信
				String[] myColumns = new String[] { "* from (select "+smsColumns
						+ ",group_concat(address,'===') as addresses,count(*) as address_counts  "
						+ "from (select * from sms where deleted = 0 "
						+ " order by date) group by ADDRESS) "
						+ " where thread_id > 0 group by ADDRESS"
						+ " order by date desc --" };
				cursor = contentResolver.query(
						Uri.parse("content://sms/"),
						myColumns,
						null,
						null,
						null);

			} else {
				// 通过选择条件拼接 UNION 查询，按号码分组取短信
				String[] myColumns = new String[] {"_ID","THREAD_ID","ADDRESS","BODY","DATE","TYPE","READ","STATUS"};
				// The selection " 1>1) UNION ..." closes the provider's WHERE with a false
				// condition and appends the grouped subquery. The string ends with an open "group
				// by (ADDRESS" that the provider's own closing parenthesis completes.
				cursor = contentResolver.query(
						Uri.parse("content://sms/"),
						myColumns,
						" 1>1) UNION "
						+ "SELECT * FROM (SELECT _ID,THREAD_ID,ADDRESS,BODY,"+
						"DATE,TYPE, group_concat(address,'===') as addresses,count(*) as address_counts "+
						" from (select * from sms " +
								" order by date) group by ADDRESS) "
						+ " where thread_id > 0 group by (ADDRESS",
						null,
						" DATE DESC");		
			}
			
			// An empty or null result hides the list so only the empty view shows.
			if (cursor!=null&&cursor.getCount() != 0) {
			} else {
				listView.setVisibility(View.GONE);
			}
			
			// Set only when the query above did not throw.
			com.cmcc.numberportable.util.GlobalData.HaveSmsPermission = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Re-shows the list when rows exist, overriding the hide above.
		if(cursor != null){
			listView.setVisibility(cursor.getCount()>0?View.VISIBLE:View.GONE);
		}

		return cursor;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btn_left: // 全选按钮
			// The button label is the toggle state: while it reads "全选" a press selects everything
			// and relabels it; otherwise a press clears the selection.
			if (!"全选".equals(leftButton.getText().toString())) {
				adapter.selectAll(false);
				leftButton.setText("全选");
			} else {
				adapter.selectAll(true);
				leftButton.setText("取消全选");
			}
			break;
		case R.id.btn_right:
			// With nothing picked, only a toast is shown and no thread starts.
			if (adapter.threadList == null
					|| adapter.threadList.size() == 0) {
				ToastUtil.show(this, "请选择号码");
				return;
			}
			addNumbersInBackground();
			break;
		default:
			break;
		}
	}
	
	private void addNumbersInBackground(){
		// buildNumberInfos reads numberDao, so it must be set before that runs.
		numberDao = new InterceptProvider(this);
		progressHelper.showFreeLoading(getWindowManager(), "正在添加数据，请稍候...");
		
		new AddNumbersThread(this).start();
	}
	
	/**
	 * Looks up each picked number. Absent numbers become new entries of the target type, and
	 * same-list numbers bump existingCount. Any number already on the other list returns null for
	 * the whole batch. Example for white (type 1): A absent, B white, C black gives A queued,
	 * existingCount +1, then null at C, discarding A.
	 */
	final ArrayList<NumberListInfo> buildNumberInfos(){
		int size = adapter.threadList.size();
		int type = addWhite?1:2;
		ArrayList<NumberListInfo> fianlAddedNumbers;
		fianlAddedNumbers = new ArrayList<NumberListInfo>();
		for (int i = 0; i < size; i++) {
			String number = adapter.threadList.get(i);
			NumberListInfo numberList = numberDao.getNumberListByTypeAndNumber(number);
			
			if(numberList == null){
				NumberListInfo info = new NumberListInfo();
				info.number = number;
				info.type = type; 
				fianlAddedNumbers.add(info);
			}
			else if(numberList.type != type){
				return null;
			}
			else{
				existingCount ++;
			}
		}
		
		return fianlAddedNumbers;
	}

	@Override
	public void onTouchLetterChange(MotionEvent event, String letter) {
		// "#" jumps to the top but still falls through to the lookup below.
		if(letter.equals("#")){
			listView.setSelection(0);
		}
		
		// '[' follows 'Z' and '@' precedes 'A', so at either end the letter itself is used: "Z"
		// gives next "Z" and previous "Y".
		char nextLetter = (char) (letter.charAt(0) + 1);
		char previousLetter = (char) (letter.charAt(0) - 1);
		String next = nextLetter != '[' ? String.valueOf(nextLetter) : letter;
		String previous = previousLetter != '@' ? String.valueOf(previousLetter) : letter;
		
		if (headCharList != null) {
			int index = headCharList.indexOf(letter);
			int previousIndex = headCharList.indexOf(previous);
			int nextIndex = headCharList.indexOf(next);
			letterTextView.startAnimation(fadeAnimation);
			// An exact section letter jumps straight to its position.
			if (index != -1) {
				letterTextView.setText(letter);
				letterTextView.setVisibility(View.VISIBLE);
				scrollState = OnScrollListener.SCROLL_STATE_IDLE;
				handler.sendEmptyMessageDelayed(2, 1000);
				listView.setSelection(index);
			} else {
				letterTextView.setText(letter);
				letterTextView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideLetterTask);
				handler.sendEmptyMessageDelayed(2, 1000);
				handler.postDelayed(hideLetterTask, 1000);
				// A letter with no section falls back to the previous letter, then the next, one
				// row past its position: with "C" absent and "B" at 4, selection becomes 5.
				if (previousIndex != -1) {
					scrollState = OnScrollListener.SCROLL_STATE_IDLE;
					listView.setSelection(previousIndex+1);
				} else if (nextIndex != -1) {
					scrollState = OnScrollListener.SCROLL_STATE_IDLE;
					listView.setSelection(nextIndex+1);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for HideLetterTask and for onScroll's choice of whether to overwrite the floating
		// letter.
		this.scrollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			if (quickIndexBar.isShown()) {
				letterTextView.setVisibility(View.VISIBLE);
				// Cancelling the previous timer keeps only one hide countdown pending; the
				// TimerTask runs off the UI thread, so it only posts message 1 to the handler.
				if (hideTimer != null) {
					hideTimer.cancel();
					hideTimer.purge();
					hideTimer = null;
				}
				hideTimer = new Timer();
				hideTimer.schedule(new LetterTimeoutTask(), 1000);
			}
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (quickIndexBar.isShown()) {
				letterTextView.setVisibility(View.VISIBLE);
				if (hideTimer != null) {
					hideTimer.cancel();
					hideTimer.purge();
					hideTimer = null;
				}
				hideTimer = new Timer();
				hideTimer.schedule(new LetterTimeoutTask(), 1000);
			}
			break;

		// When scrolling stops, any earlier hide post is dropped and a fresh one is scheduled one
		// second later.
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (quickIndexBar.isShown()) {
				handler.removeCallbacks(hideLetterTask);
				handler.postDelayed(hideLetterTask, 1000);
			}
			break;
		default:
			if (quickIndexBar.isShown()) {
				letterTextView.setVisibility(View.VISIBLE);
				if (hideTimer != null) {
					hideTimer.cancel();
					hideTimer.purge();
					hideTimer = null;
				}
				hideTimer = new Timer();
				hideTimer.schedule(new LetterTimeoutTask(), 1000);
			}
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (quickIndexBar.isShown()) {
			// Items are read as cursors with a sort_key column, which holds for the contacts
			// source that alone registers this listener. The row after the first visible one
			// supplies the letter.
			if (0 != visibleItemCount && totalItemCount > 1) {
				Cursor cursor = (Cursor) view.getAdapter().getItem(
						firstVisibleItem + 1);
				String name = cursor.getString(cursor
						.getColumnIndex("sort_key"));
				if (name != null && name.length() > 0) {
					currentLetter = String.valueOf(name.charAt(0)).toUpperCase();
					// While idle, the floating text keeps the letter set by a letter-bar touch
					// instead of the scrolled row's letter.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						
					} else {
						letterTextView.setText(String.valueOf(name.charAt(0)).toUpperCase());
					}
					// The bar focus moves only when the shown letter changes from the last one
					// applied.
					if ("".equals(lastLetter)
							|| !lastLetter.equals(letterTextView.getText()
									.toString())) {
						lastLetter = letterTextView.getText().toString();
						quickIndexBar.setFocusItem(letterTextView.getText().toString());
					}
				}
			}
		}
	}

	private class LetterTimeoutTask extends TimerTask {
		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}
	
	/**
	 * Hides the floating letter only if the list is idle, then moves the bar focus to the current
	 * row's letter when one is known.
	 */
	private class HideLetterTask implements Runnable {
		ActivityAddWhiteOrBlack activity = ActivityAddWhiteOrBlack.this;
		@Override
		public void run() {
			if (activity.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				activity.letterTextView.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(activity.currentLetter))
					activity.quickIndexBar.setFocusItem(activity.currentLetter);
			}
		}
	}

}
