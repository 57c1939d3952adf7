/*
 * Implements a dial-pad search-and-call screen: digits typed on an on-screen keypad go into
 * numberInput while the soft keyboard is suppressed, and the matching contact records are shown in
 * resultList. SearchWorker tasks on a cached thread pool drain keywordQueue, keep only the newest
 * keyword, rank records with filterRecords and post the outcome to uiHandler. Message 1 carries
 * the list under "searchresult" and message 5 means no match. Calls go through callItem, which
 * looks up the number's calling id and dials directly or asks which number to use. Shared state is
 * the static contactCursor, selectedSim, viceEnabled and searchVersion, which pool threads and the
 * UI thread both touch.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.callrecord.MatchUtilBetter2;
import com.cmcc.numberportable.callrecord.VoipDialSmartEditText;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.login.fragment.Fragment4;
import com.cmcc.numberportable.login.fragment.Fragment5;
import com.cmcc.numberportable.login.fragment.Fragment6;
import com.cmcc.numberportable.receiver.EventBroadCastReceiver;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.util.ToastUtil;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivitySerachAndCall extends FragmentActivity {

	/**
	 * Bound of keywordQueue; ArrayBlockingQueue.put blocks once 50 keywords are waiting to be
	 * consumed.
	 */
	public final int queueCapacity = 50;
	static String TAG = "ActivitySerachAndCall";
	String className = "ActivitySerachAndCall";

	/**
	 * True only when Build.MODEL equals the one model string compared in onCreate.
	 */
	boolean isSpecialModel;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new SearchHandler(this);
	LinearLayout searchLayout;
	LinearLayout callPhoneHideLayout;// 键盘隐藏后，显示拨打电话布局
	LinearLayout callPhoneLayout;// 键盘显示后，拨打电话布局
	private LinearLayout viceChooseLayout;// 多副号拨号选择布局

	com.cmcc.numberportable.popupWindow.PopupWindowFactory searchHelper = new com.cmcc.numberportable.popupWindow.PopupWindowFactory();
	com.cmcc.numberportable.component.PopupWindowComponent popupMenuView = null;
	com.cmcc.numberportable.ui.calllog.adapter.DialPadSearchResultAdapter dialListAdapter;
	VoipDialSmartEditText numberInput;
	ListView resultList;
	/**
	 * searchResults holds the latest filter output and is reassigned by SearchWorker on a pool
	 * thread; allRecords is the full set filtered when the input is not narrowing the previous
	 * results.
	 */
	ArrayList<ContactSmart> 
			searchResults, allRecords = new ArrayList<ContactSmart>();
	RelativeLayout titleViewLayout;// 标题可按布局
	TextView viceText;// 副号选择文字，号码
	TextView callPhoneText;// 拨打电话文字

	protected long lastInputTime, lastSearchTime;
	protected Timer searchTimer;
	protected String searchKeyword = "";

	/**
	 * state starts at 10; onActivityResult sets it to 12 when a single result remains, and
	 * onSearchTextChanged then skips filtering of the previous results.
	 */
	int state = 10, lastInputLength, lastResultCount, callRecordCount = 0;
	String lastSearchKey;

	ExecutorService searchExecutor;
	BlockingQueue<String> keywordQueue;
	private DialogFactory callChoiceDialog;

	ClipboardManager clipboard;
	private Button dialButton;
	private TextView backImage;
	private Vibrator vibrator;
	TextView inputTipsView;

	// 向导界面
	FrameLayout callGuideLayout;// 向导界面父布局
	private ArrayList<Fragment> fragments;
	ViewPager viewPager;
	private RadioGroup tabRadioGroup;

	private TabPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private RadioButton radio0Button;
	private RadioButton radio1Button;
	private RadioButton radio2Button;

	/**
	 * Serves the fragments list to viewPager and is also its page listener, so fragments must be
	 * filled before the adapter is built, as initGuideFragments does.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);		
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Pages 0 and 1 check their radio button and keep the tab group visible; any other
			// position checks radio2 and hides the group.
			if(position == 0){
				radio0Button.setChecked(true);
				tabRadioGroup.setVisibility(View.VISIBLE);
			}else if(position == 1){
				radio1Button.setChecked(true);
				tabRadioGroup.setVisibility(View.VISIBLE);
			}else {
				radio2Button.setChecked(true);
				tabRadioGroup.setVisibility(View.GONE);
			}
			
		}

	}

	private ArrayList<ViceNumberInfo> loadViceNumbers() {

		return ViceNumberUtil.getViceNumbers(this);
	}

	/**
	 * Starts false; onResume builds the guide pages only when this is true and the first-call
	 * setting is on.
	 */
	protected boolean guideShown = false;
	public BroadcastReceiver callGuideReceiver = new CallGuideReceiver(this);
	int touchDownX = 0, touchDownY = 0;

	/**
	 * Order matters: setContentView must precede initViews, the executor and queue must exist
	 * before any search runs, and updateDualSimUi needs the views bound by initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_serach_and_call);
		// Adds this activity to the static list kept by EventBroadCastReceiver.
		EventBroadCastReceiver.baseActivities.add(this);
		isSpecialModel = ("GT-I9108".equals(android.os.Build.MODEL));
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		initViews();
		searchResults = new ArrayList<ContactSmart>();
		searchExecutor = Executors.newCachedThreadPool();
		keywordQueue = new ArrayBlockingQueue<String>(queueCapacity);
		// 联系人
		loadContacts();

		PushAgent.getInstance(this).onAppStart();

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("showCallPhoneGuide");
		// Listens for the "showCallPhoneGuide" action; the receiver is unregistered in onDestroy.
		registerReceiver(callGuideReceiver, intentFilter2);
		// Whether several dialing numbers are offered comes from GuideProvider and decides which
		// UI updateDualSimUi builds.
		viceEnabled = GuideProvider.getCallMethodState(this);
		updateDualSimUi(viceEnabled);
	};

	boolean viceEnabled;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reuses the shared ContactCache cursor when it has rows and processes it on a
	 * CachedContactsLoader thread; otherwise a ContactsLoaderThread loads the contacts.
	 */
	private void loadContacts() {
		if (ContactCache.cursor != null && ContactCache.cursor.getCount() != 0) {
			contactCursor = ContactCache.cursor;
			(new CachedContactsLoader(this)).start();
		} else {
			if (ContactCache.cursor == null || ContactCache.cursor.getCount() == 0)
				loadContactsAsync();
		}
	}

	private void loadContactsAsync() {
		(new ContactsLoaderThread(this)).start();
	}

	/**
	 * Static, so the cursor is shared by every instance of this activity; onActivityResult
	 * replaces it with the cache cursor on result code 11.
	 */
	public static Cursor contactCursor;
	/**
	 * Column names read by position: 0 name, 1 number, 2 num_pinyin, 3 pinyin header, 4 id, 5
	 * photo id.
	 */
	String[] columns = new String[] { "display_name", "data1", "num_pinyin", "pinyin_header", "_id", "photo_id" };

	ArrayList<String> matchedNumbers;

	/**
	 * "-2" means no dialing number has been chosen; "0" is labelled as the main number and any
	 * other value as "副号" followed by that id.
	 */
	String selectedSim = "-2";


	/**
	 * Clears allRecords and, when no cursor is held, takes one: the default "-2" selection uses
	 * ContactCache (loading it first if absent), any chosen id uses the call-list cursor from
	 * queryCursor. It then walks every row reading the columns by name.
	 */
	final void refreshCallRecords() {
		allRecords.clear();
		matchedNumbers = new ArrayList<String>();

		if (contactCursor == null) {
			if (selectedSim.equals("-2")) {
				if (ContactCache.cursor == null)
					(new ContactCache()).load(this);
				contactCursor = ContactCache.cursor;
			} else {
				contactCursor = queryCursor(selectedSim);
			}
		}
		
		int length = contactCursor.getCount();
		for (int i = 0; i < length; i++) {
			contactCursor.moveToPosition(i);
			String displayName = contactCursor.getString(contactCursor.getColumnIndex(columns[0]));
			
			String number = ContactUtil.getNumber(contactCursor.getString(contactCursor.getColumnIndex(columns[1])));

			String pinYin = contactCursor.getString(contactCursor.getColumnIndex(columns[2]));
			String id = contactCursor.getString(contactCursor.getColumnIndex(columns[4]));
			String pinyinHeader = contactCursor.getString(contactCursor.getColumnIndex(columns[3]));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 11 is handled; it refreshes the records from the cache cursor before
		// deciding what the list shows.
		if (resultCode == 11) {
			contactCursor = ContactCache.cursor;

			refreshCallRecords();
			switch (state) {
			case 10:
				// With exactly one result the list switches to the full contact adapter and state
				// 12 stops further narrowed filtering.
				if (searchResults.size() == 1) {
					state = 12;
					showContactAdapter();
				} else {
					// data must be non-null on this path. Example: three results and
					// choicePosition 1 leave two results, redrawn with the current input as the
					// highlight text.
					int pos = data.getIntExtra("choicePosition", -1);
					if (pos > -1) {
						searchResults.remove(pos);
					}
					showSearchResults(searchResults, numberInput.getText().toString());
				}
				break;
			}
		}

	}

	/**
	 * Binds every view, wires the keypad, list and input listeners and disables the soft keyboard
	 * on numberInput.
	 */
	private void initViews() {
		dialButton = (Button) findViewById(R.id.button14);
		backImage = (TextView) findViewById(R.id.image_back);
		titleViewLayout = (RelativeLayout) findViewById(R.id.title_view_layout);
		viceText = (TextView) findViewById(R.id.text_vice);
		viceChooseLayout = (LinearLayout) findViewById(R.id.vice_choose);
		callPhoneLayout = (LinearLayout) findViewById(R.id.call_phone);
		callPhoneText = (TextView) findViewById(R.id.call_phone_text);
		callPhoneHideLayout = (LinearLayout) findViewById(R.id.call_phone_hide);

		// 向导界面
		callGuideLayout = (FrameLayout) findViewById(R.id.call_giude_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radio0Button = (RadioButton) findViewById(R.id.radio0);
		radio1Button = (RadioButton) findViewById(R.id.radio1);
		radio2Button = (RadioButton) findViewById(R.id.radio2);
		backImage.setOnClickListener(new BackClickListener3(this));
		callPhoneHideLayout.setOnClickListener(new CallPhoneHideClickListener(this));
		final ImageButton callBtn1 = (ImageButton) findViewById(R.id.button11);
		final ImageButton callBtn2 = (ImageButton) findViewById(R.id.button1);
		ImageButton callBtn3 = (ImageButton) findViewById(R.id.button2);
		ImageButton callBtn4 = (ImageButton) findViewById(R.id.button3);
		ImageButton callBtn5 = (ImageButton) findViewById(R.id.button4);
		ImageButton callBtn6 = (ImageButton) findViewById(R.id.button5);
		ImageButton callBtn7 = (ImageButton) findViewById(R.id.button6);
		ImageButton callBtn8 = (ImageButton) findViewById(R.id.button7);
		ImageButton callBtn9 = (ImageButton) findViewById(R.id.button8);
		ImageButton callBtn10 = (ImageButton) findViewById(R.id.button9);
		final ImageButton callBtn11 = (ImageButton) findViewById(R.id.button10);
		ImageButton callBtn12 = (ImageButton) findViewById(R.id.button12);
		numberInput = (VoipDialSmartEditText) findViewById(R.id.editText1);
		inputTipsView = (TextView) findViewById(R.id.inputTips);

		searchLayout = (LinearLayout) findViewById(R.id.linearLayout2);

		LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.relativeLayout1);
		LinearLayout bottomPanelContainer = (LinearLayout) findViewById(R.id.linearLayout1);

		resultList = (ListView) findViewById(R.id.listView1);
		resultList.setOnItemClickListener(searchItemClickListener);
		resultList.setOnItemLongClickListener(itemLongClickListener);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		numberInput.setOnLongClickListener(new InputLongClickListener(this));
		// Sets the JDK system property that selects the legacy merge sort; filterRecords sets it
		// again just before sorting.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");		
		// Looks up EditText.setShowSoftInputOnFocus by reflection and invokes it with false so
		// focusing numberInput does not raise the soft keyboard; if lookup or invocation throws,
		// the stack trace is printed and the input keeps its default behaviour.
		try {
			Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(false);
			setShowSoftInputOnFocus.invoke(numberInput, false);
			setShowSoftInputOnFocus.invoke(numberInput, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		numberInput.addTextChangedListener(new InputTextWatcher(this));

		// One listener instance serves all twelve keypad buttons and dialButton, so it must tell
		// them apart by the clicked view.
		DialPadClickListener keyClickHandler = new DialPadClickListener(this);

		callBtn2.setOnClickListener(keyClickHandler);
		callBtn3.setOnClickListener(keyClickHandler);
		callBtn4.setOnClickListener(keyClickHandler);
		callBtn5.setOnClickListener(keyClickHandler);
		callBtn6.setOnClickListener(keyClickHandler);
		callBtn7.setOnClickListener(keyClickHandler);
		callBtn8.setOnClickListener(keyClickHandler);
		callBtn9.setOnClickListener(keyClickHandler);
		callBtn10.setOnClickListener(keyClickHandler);
		callBtn1.setOnClickListener(keyClickHandler);
		callBtn11.setOnClickListener(keyClickHandler);
		callBtn12.setOnClickListener(keyClickHandler);
		dialButton.setOnClickListener(keyClickHandler);

		// button11 also reacts to long presses, and dialButton has its own long-press listener.
		callBtn1.setOnLongClickListener(new ButtonLongClickListener(this));
		dialButton.setOnLongClickListener(new CallButtonLongClickListener(this));
		// setOnClickListener marks a view clickable even when passed null, so taps on the bottom
		// panels are consumed there instead of reaching views underneath.
		bottomPanel.setOnClickListener(null);
		bottomPanelContainer.setOnClickListener(null);
		numberInput.setOnClickListener(new InputClickListener2(this));
	}


	/**
	 * With visible false the number chooser is hidden and a plain call label is shown; with true
	 * the chooser list is built, the saved choice restored and the chooser wired. callChoiceDialog
	 * is created only in the true branch, which is the only mode in which callItem reaches
	 * dialOrPromptContact.
	 */
	private void updateDualSimUi(boolean visible) {
		this.viceEnabled = visible;
		if (!visible) {
			viceChooseLayout.setVisibility(View.GONE);
			callPhoneText.setText("拨打电话");
		} else {
			callChoiceDialog = new DialogFactory();
			viceChooseLayout.setVisibility(View.VISIBLE);
			// 查询多副号
			final ArrayList<HashMap<String, String>> viceNumberList = buildViceNumberList();
			// 恢复已选择的卡
			restoreSelectedSim(viceNumberList);
			viceChooseLayout.setOnClickListener(new ViceChooseClickListener(this, viceNumberList));
		}
		callPhoneLayout.setOnClickListener(new CallPhoneClickListener(this));
	}

	/**
	 * Shows the "choose a number" labels by default; when a saved calling id other than "-1"
	 * matches the "four" entry of a list map, it becomes selectedSim and selectedSimId and the
	 * labels name it. Example: saved id "2" found in the list gives "副号2拨打"; an id absent from the
	 * list leaves selectedSim unchanged.
	 */
	private void restoreSelectedSim(ArrayList<HashMap<String, String>> viceNumberList) {
		String simId = GuideProvider.getChooseCallingID(this);
		viceText.setText("选择号码拨打");
		callPhoneText.setText("选择号码拨打");
		if (!"-1".equals(simId)) {
			for(HashMap<String, String> map : viceNumberList) {
				if(map.get("four").equals(simId)) {
					selectedSim = simId;
					selectedSimId = simId;
					String mainTextString = "";
					if("0".equals(simId))
						mainTextString = "主号";
					else mainTextString = "副号"+simId;
					viceText.setText(mainTextString + "拨打");
					callPhoneText.setText(mainTextString + "拨打");
					break;
				}
			}
		}
	}

	/**
	 * A known contact is dialed at once when its calling id equals selectedSim, or with the
	 * contact's own id when nothing is chosen; otherwise a dialog offers both. Example:
	 * selectedSim "0" and contact id "1" give buttons "是，副号1拨打" and "否，主号拨打". Unknown numbers need
	 * a chosen number first, else a toast asks for one.
	 */
	private void dialOrPromptContact(List<FuHaoBean> list, final String phoneNumber) {
		if (list != null && list.size() > 0) {// 是联系人
			// Only the first matching FuHaoBean decides the contact's calling id.
			String optionSim = list.get(0).getCallingId();// 联系人的选项卡
			if (selectedSim.equals(optionSim)) {// 选择的选项卡就是该联系人的选项卡
				ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, selectedSim);
			} else if ("-2".equals(selectedSim)) {// 号码选择
				ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, optionSim);
			} else {// 选择的选项卡不是该联系人的选项卡
				String selectedTitle = "0".equals(selectedSim) ? "主号" : "副号" + selectedSim;
				String optionTitle = "0".equals(optionSim) ? "主号" : "副号" + optionSim;
				String dialogString = "该联系人是您的“" + optionTitle + "”联系人，是否要用" + optionTitle + "拨打？";
				String optionString = "是，" + optionTitle + "拨打";
				String selectedString = "否，" + selectedTitle + "拨打";
				callChoiceDialog.getDialog(this, "提示", dialogString, optionString, selectedString, new CallOptionClickListener(optionSim, phoneNumber),
						new CallNumberClickListener(phoneNumber));
			}
		} else {// 不是联系人
			if (!"-2".equals(selectedSim)) {
				ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, selectedSim);
			}else ToastUtil.show(ActivitySerachAndCall.this, "请先选择拨号号码！");
		}
	}

	/**
	 * Dialog "no" button: dials with selectedSim as it stands at click time, then closes the
	 * dialog.
	 */
	class CallNumberClickListener implements View.OnClickListener {

		private String phoneNumber;

		public CallNumberClickListener(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View v) {
			ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, selectedSim);
			callChoiceDialog.dismissDialog();
		}
	}

	/**
	 * Dialog "yes" button: dials with the contact's own calling id captured when the dialog was
	 * built, then closes the dialog.
	 */
	class CallOptionClickListener implements View.OnClickListener {
		private String optionSim;
		private String phoneNumber;

		public CallOptionClickListener(String optionSim, String phoneNumber) {
			this.optionSim = optionSim;
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View v) {
			ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, optionSim);
			callChoiceDialog.dismissDialog();
		}
	}

	/**
	 * Shows the guide container and pages three guide fragments that share uiHandler; the adapter
	 * doubles as the page listener so the radio buttons follow swipes.
	 */
	private void initGuideFragments() {
		callGuideLayout.setVisibility(View.VISIBLE);
		Fragment4 f4 = new Fragment4(uiHandler);
		Fragment5 f5 = new Fragment5(uiHandler);
		Fragment6 f6 = new Fragment6(uiHandler);
		fragmentManager = this.getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(f4);
		fragments.add(f5);
		fragments.add(f6);
		pagerAdapter = new TabPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
	}

	/**
	 * Needs at least one entry, since index 0 is read unchecked; that first entry is dropped when
	 * its Status is false. Each remaining entry becomes a map: "main" label, "minor" number,
	 * "three" power note, "four" calling id. Example: id "0" gives "主号" with the number from
	 * SettingUtil; id "3" with Status false gives "副号3", its Number and "已关机".
	 */
	private ArrayList<HashMap<String, String>> buildViceNumberList() {
		List<ViceNumberInfo> viceNumberInfos = new ArrayList<ViceNumberInfo>();
		ArrayList<HashMap<String, String>> viceNumberInfoList = new ArrayList<HashMap<String, String>>();
		viceNumberInfos = loadViceNumbers();
		if (!viceNumberInfos.get(0).Status) {
			viceNumberInfos.remove(0);
		}

		for (int i = 0; i < viceNumberInfos.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("main", "0".equals(viceNumberInfos.get(i).CallingID) ? "主号" : "副号" + viceNumberInfos.get(i).CallingID);
			hashMap.put("minor", "0".equals(viceNumberInfos.get(i).CallingID) ? SettingUtil.getMainNumber(this) : viceNumberInfos.get(i).Number);
			hashMap.put("three", (viceNumberInfos.get(i).Status ? "" : "已关机"));
			hashMap.put("four", viceNumberInfos.get(i).CallingID);
			viceNumberInfoList.add(hashMap);
		}
		return viceNumberInfoList;
	}

	/**
	 * A search is current only if no other worker has incremented searchVersion since it took its
	 * version.
	 */
	private boolean isCurrentSearch(int searchVersion) {
		return (searchVersion == this.searchVersion);
	}

	AdapterView.OnItemClickListener callRecordClickListener = new CallRecordItemClickListener(this);

	/**
	 * Recounts records of type 1, may show the guide, reinstalls list touch and scroll listeners,
	 * and restores the expanded keypad with focus on numberInput.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		callRecordCount = ViceNumberProvider.getViceNumbers(this, 1).size();

		showGuideIfNeeded();

		resultList.setOnTouchListener(touchListener);
		resultList.setOnScrollListener(resultScrollListener);
		// 恢复输入框界面
		searchLayout.setVisibility(View.VISIBLE);
		callPhoneHideLayout.setVisibility(View.GONE);
		callPhoneLayout.setVisibility(View.VISIBLE);

		// 获取数字输入框焦点
		numberInput.setFocusable(true);
		numberInput.setFocusableInTouchMode(true);
		numberInput.requestFocus();
		numberInput.requestFocusFromTouch();
	}

	private void showGuideIfNeeded() {
		// Both conditions are required, so the guide pages are built at most on resumes after
		// guideShown has become true.
		if (SettingUtil.getIsFirstCallPhone(this) && guideShown) {
			initGuideFragments();
		}
	}

	View.OnTouchListener touchListener = new ResultListTouchListener(this);

	AbsListView.OnScrollListener resultScrollListener = new ResultScrollListener(this);

	AbsListView.OnScrollListener listScrollListener = new ListScrollListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; shutdown lets queued and running workers finish
		// but rejects new ones.
		unregisterReceiver(callGuideReceiver);
		searchExecutor.shutdown();
	}

	/**
	 * Shows every row of contactCursor instead of filtered results.
	 */
	final void showContactAdapter() {
		com.cmcc.numberportable.Adapter.ContactAdapter searchResultAdapter = new com.cmcc.numberportable.Adapter.ContactAdapter(this, contactCursor);
		resultList.setAdapter(searchResultAdapter);
	}

	/**
	 * A new adapter is built on each call, bound to the given list, the input text and uiHandler.
	 */
	void showSearchResults(ArrayList<ContactSmart> searchResults, String inputText) {
		com.cmcc.numberportable.ui.calllog.adapter.DialPadSearchResultAdapter searchResultAdapter = new com.cmcc.numberportable.ui.calllog.adapter.DialPadSearchResultAdapter(this, searchResults, inputText, uiHandler);
		
		resultList.setAdapter(searchResultAdapter);
	}

	final void vibrateFeedback() {
		// Reads the system haptic feedback setting, treating a missing value as 1 (on).
		int i = Settings.System.getInt(getContentResolver(), "haptic_feedback_enabled", 1);
		if (i == 1) {
			// Pattern: wait 1 ms, vibrate 15 ms, wait 1 ms, vibrate 15 ms; repeat index -1 plays
			// it once.
			vibrator.vibrate(new long[] { 1L, 15L, 1L, 15L }, -1);
		}
	}

	/**
	 * Splices the key in at the cursor rather than appending. Example: "138" with the cursor at 1
	 * and key "5" gives "1538" with the cursor at 2; setText also fires the input's text watcher.
	 */
	final void insertChar(String key) {
		String text = numberInput.getText().toString();
		if (text.length() < Integer.MAX_VALUE) {
			int pos = numberInput.getSelectionStart();
			String before = text.substring(0, pos);
			String after = text.substring(pos, text.length());
			text = before + key + after;
			numberInput.setText(text);

			numberInput.setSelection(pos + 1);
		}

	}

	/**
	 * Deletes the character before the cursor, not the text's last character. Example: "1538" with
	 * the cursor at 2 gives "138" with the cursor at 1; at position 0 nothing changes.
	 */
	final void deleteLastChar() {
		int pos = numberInput.getSelectionStart();
		if (pos != 0) {
			String text = numberInput.getText().toString();
			String before = text.substring(0, pos);
			String after = text.substring(pos, text.length());
			text = before.substring(0, before.length() - 1) + after;
			numberInput.setText(text);
			numberInput.setSelection(pos - 1);
		}
	}

	public void openAddContact(String number) {
		Intent intent = new Intent(this, AddToContactActivity.class);
		// The number is normalized with ContactUtil.getNumber before it is handed to
		// AddToContactActivity.
		intent.putExtra("number", ContactUtil.getNumber(number));
		startActivity(intent);
	}

	protected void onCallRecordSelected(ContactSmart selectedRecord) {
		// Integer.valueOf throws NumberFormatException if the record's call type is not numeric.
		this.callNumber(null, selectedRecord.getName(),
				Integer.valueOf(selectedRecord.getCallRecordType()), selectedRecord.getNumber());
	}

	/**
	 * Accepts a contact Cursor (column 1 is the number), a ContactSmart or a plain String; any other
	 * type leaves the number null.
	 */
	protected void callItem(Object item) {
		if (item == null)
			return;

		String phoneNumber = null;
		if (item instanceof Cursor) {
			Cursor cursor = (Cursor) item;
			phoneNumber = cursor.getString(1);
		} else if (item instanceof ContactSmart) {
			phoneNumber = ((ContactSmart) item).getNumber();
		} else if (item instanceof String) {
			phoneNumber = (String) item;
		}
		// The calling id registered for this number decides the dialing path in both modes.
		List<FuHaoBean> list = new FuHaoDBContentResolver(this).queryFuHaoByContactNumber(phoneNumber);
		if (viceEnabled) {
			dialOrPromptContact(list, phoneNumber);
		} else {
			// Without several numbers, a known contact is still dialed with its own calling id; an
			// unknown one goes through CallPhone with 0 and false.
			if (list != null && list.size() > 0) {
				String optionSim = list.get(0).getCallingId();// 联系人的选项卡
				ContactOperate.call(ActivitySerachAndCall.this, phoneNumber, optionSim);
			} else {
				CallPhone callDialer = new CallPhone(this);
				callDialer.callNumber(phoneNumber, 0, false, null);
			}
		}
	}

	/**
	 * Normalizes the number and dials through CallPhone with the third argument true; only number
	 * affects the call.
	 */
	protected void callNumber(Cursor c, String name, int callType, String number) {
		CallPhone dialer = new CallPhone(this);
		number = ContactUtil.getNumber(number);
		dialer.callNumber(number, 0, true, null);
	}

	/**
	 * Adds a keyword to keywordQueue, blocking while 50 are pending; notifyAll wakes only threads
	 * waiting on this pusher's own monitor.
	 */
	class KeywordQueuePusher implements Runnable {
		String keyword;

		KeywordQueuePusher(String key) {
			keyword = key;
		}

		@Override
		public synchronized void run() {

			try {
				keywordQueue.put(keyword);
				if (keywordQueue.size() > 0) {
					notifyAll();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	public void openContactEditor(String phoneNumber) {
		Intent intent = new Intent(ActivitySerachAndCall.this,
				ContactEditor1Activity.class);
		Bundle extras = new Bundle();
		// The number is formatted by ChooseContactHelper and passed under the key "phonenumber".
		String toPhone = ChooseContactHelper.formatNumber(phoneNumber);
		extras.putString("phonenumber", toPhone);
		intent.putExtras(extras);
		startActivity(intent);
	}

	ListView.OnItemClickListener searchItemClickListener = new SearchResultItemClickListener(this);

	/**
	 * When the previous result count exceeded the previous input length and that length was
	 * nonzero, the previous results are narrowed (unless state is 12); otherwise all records are
	 * searched. Example: lastResultCount 8 and lastInputLength 3 filter searchResults;
	 * lastInputLength 0 filters allRecords. version becomes the new lastInputLength.
	 */
	void onSearchTextChanged(final String inputText, final int version) {

		if (lastResultCount > lastInputLength && 0 != lastInputLength) {
			lastInputLength = version;
			if (state != 12)
				startFilterTask(searchResults, inputText);
			else
				Log.i(className, "search no result");
		} else {
			lastInputLength = version;
			startFilterTask(allRecords, inputText);
		}
	}

	/**
	 * Incremented by each worker that found a keyword; only the worker holding the latest value
	 * posts its results.
	 */
	int searchVersion = 0;

	/**
	 * A worker is queued only when keywords are waiting; it reads its keyword from keywordQueue,
	 * not from key.
	 */
	private void startFilterTask(ArrayList<ContactSmart> records, String key) {
		if (keywordQueue.size() > 0) {
			SearchWorker worker = new SearchWorker(records);

			searchExecutor.execute(worker);

		}
	}

	private class SearchWorker implements Runnable {

		ArrayList<ContactSmart> searchRecords;

		SearchWorker(ArrayList<ContactSmart> searchResults) {
			this.searchRecords = searchResults;
		}

		@Override
		public synchronized void run() {
			String key = null;
			// keep only the latest queued keyword
			while (true) {
				String _key = keywordQueue.poll();
				if (_key == null) {
					break;
				}
				key = _key;
			}
			if (key == null) {
				return;
			}
			searchVersion++;
			int currentVersion = searchVersion;

			searchResults = filterRecords(searchRecords, key);

			// A worker overtaken by a newer one posts nothing, so its results are not sent to the
			// list.
			if (isCurrentSearch(currentVersion)) {
				if (searchResults.size() != 0) {
					lastSearchKey = key;

					// The result list travels in the message bundle under "searchresult" with what
					// 1; message 5 signals an empty result.
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putSerializable("searchresult", searchResults);
					msg.setData(bundle);
					msg.what = 1;
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.sendEmptyMessage(5);
				}

			}
		}
	}

	/**
	 * Returns an empty list and posts message 5 when the input records or the ContactCache cursor
	 * are empty. Otherwise name and pinyin matches come first, ranked by CallRecordComparator,
	 * followed by number-substring matches.
	 */
	private ArrayList<ContactSmart> filterRecords(ArrayList<ContactSmart> inputRecords, String key) {
		ArrayList<ContactSmart> filteredRecords = new ArrayList<ContactSmart>();

		ArrayList<ContactSmart> numberMatchedRecords = new ArrayList<ContactSmart>();

		ArrayList<ContactSmart> commonlyCallRecords = new ArrayList<ContactSmart>();

		ArrayList<ContactSmart> commonlyCallRecords0 = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> commonlyCallRecords1 = new ArrayList<ContactSmart>();

		ArrayList<ContactSmart> unUsedCallRecords = new ArrayList<ContactSmart>();
		
		ArrayList<ContactSmart> AddCallRecords = new ArrayList<ContactSmart>();
		
		if (inputRecords != null && inputRecords.size() != 0
				&& ContactCache.cursor != null && ContactCache.cursor.getCount() != 0) {
			for (int i = 0; i < inputRecords.size(); i++) {
				ContactSmart oldRecord = inputRecords.get(i);
				String phoneNumber = oldRecord.getNumber();
				String[] records = MatchUtilBetter2.isMatch(key,
						oldRecord.getQuanpin(), oldRecord.getName(), oldRecord.getShoupin());
				// An isMatch result longer than one element means the key matched the name or
				// pinyin; element 1 equal to "2" marks a full match, and otherwise elements 3 and
				// 4 hold the match number and index.
				boolean flag = records.length > 1;
				if (flag) {
					if ("2".equals(records[1])) {
						oldRecord.setFullMatch(2);
					} else {
						oldRecord.setFullMatch(1);
						oldRecord.setMatchNumber(Integer.valueOf(records[3]));
						// A match index that fails to parse is printed and the record keeps its
						// previous index.
						try {
							oldRecord.setMatchIndex(Integer.valueOf(records[4]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					StringBuffer sbf = new StringBuffer();
					for (String string : records) {
						sbf.append(string + ",");
					}
					
					// Name matches are kept only with nonzero priority and matchFirst 0 or 1; full
					// matches go to their own lists, the rest to commonlyCallRecords, and any
					// other combination is dropped.
					if (oldRecord.getPriority() != 0) {
						
						switch (oldRecord.getMatchFirst()) {
						case 0:
							if (oldRecord.getFullMatch() == 2) {
								commonlyCallRecords0.add(oldRecord);
							} else {
								commonlyCallRecords.add(oldRecord);
							}
							break;

						case 1:
							if (oldRecord.getFullMatch() == 2) {
								commonlyCallRecords1.add(oldRecord);
							} else {
								commonlyCallRecords.add(oldRecord);
							}
							break;
						}
					} 
				} else if (phoneNumber != null) {

					// Records without a name match qualify when their number contains the key;
					// matchFirst 2 sends them to AddCallRecords, others to unUsedCallRecords.
					if (phoneNumber.indexOf(key) != -1) {
						if(oldRecord.getMatchFirst() == 2)
							AddCallRecords.add(oldRecord);
						else unUsedCallRecords.add(oldRecord);
					} 
				} 
			}
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			ActivitySerachAndCall.CallRecordComparator comparator = new ActivitySerachAndCall.CallRecordComparator();
			// The final order comes from the second sort over the combined list; the comparator
			// ranks fullMatch 2 ahead of 1, so full matches lead.
			Collections.sort(commonlyCallRecords, comparator);
			commonlyCallRecords.addAll(0, commonlyCallRecords1);
			commonlyCallRecords.addAll(0, commonlyCallRecords0);
			Collections.sort(commonlyCallRecords, comparator);
			
			// Number matches follow name matches, with the unUsedCallRecords entries ahead of the
			// AddCallRecords ones.
			AddCallRecords.addAll(0, unUsedCallRecords);
			
			filteredRecords.addAll(0, commonlyCallRecords);
			
			numberMatchedRecords.addAll(AddCallRecords);
			
			filteredRecords.addAll(numberMatchedRecords);
		} else {
			uiHandler.sendEmptyMessage(5);
		}
		return filteredRecords;
	}

	/**
	 * Switches between the expanded keypad with its call bar and the collapsed bar; exactly one of
	 * the two call layouts is visible afterwards.
	 */
	public void toggleSearchLayout() {
		if (searchLayout.isShown()) {
			searchLayout.setVisibility(View.GONE);
			callPhoneHideLayout.setVisibility(View.VISIBLE);
			callPhoneLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			callPhoneHideLayout.setVisibility(View.GONE);
			callPhoneLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates the CallRecordManager1 singleton on first use, then asks it for the call-list cursor
	 * of the given calling id.
	 */
	private Cursor queryCursor(String selectedSim) {
		if (CallRecordManager1.getInstance() == null)
			CallRecordManager1.createInstance(this);
		CallRecordManager1 callRecordManager = CallRecordManager1.getInstance();
		return callRecordManager.initCallListCursor(selectedSim);
	}

	/**
	 * Raw Comparator that casts both arguments to ContactSmart, so the lists it sorts must hold
	 * only ContactSmart.
	 */
	class CallRecordComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			return compareRecords((ContactSmart) lhs, (ContactSmart) rhs);
		}

		/**
		 * The negated result sorts by higher fullMatch, then higher priority, then shorter name,
		 * then smaller match index. Example: A with fullMatch 2 and B with fullMatch 1 give result
		 * 1, returned as -1, so A sorts first.
		 */
		public int compareRecords(ContactSmart o1, ContactSmart o2) {
			int result = o1.getFullMatch() - o2.getFullMatch();

			if (result == 0) {// NmatchLen First
				result = o1.getPriority() - o2.getPriority();

			}

			if (result == 0) {
				result = o2.getName().length() - o1.getName()
						.length();

			}

			if (result == 0) {
				result = o2.getMatchIndex() - o1.getMatchIndex();

			}

			return -result;
		}

	}

	AdapterView.OnItemLongClickListener itemLongClickListener = new ResultItemLongClickListener(this);

	/**
	 * Runs on the Timer's thread and passes the current keyword with its length as the version.
	 */
	class SearchTimerTask extends TimerTask {

		@Override
		public void run() {
			onSearchTextChanged(searchKeyword, searchKeyword.length());

		}

	}

	/**
	 * Starts at "-1" and is updated together with selectedSim by restoreSelectedSim.
	 */
	public String selectedSimId = "-1";

}
