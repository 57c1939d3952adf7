/*
 * Runs a dial-pad screen that lists call records and searches contacts and call records as digits
 * are typed. onResume loads contacts, refreshes the vice-number state and may paste a number from
 * the clipboard into the search field. buildRecordList merges contact rows and call-record rows
 * into allRecords, which is the base list for searches. A search goes searchWithLength →
 * queueSearch → SearchTask on the cached thread pool; the task drains searchQueue, ranks matches
 * in filterRecords and posts them to handler as message 1, or message 5 when nothing matches.
 * searchResults, allRecords and the static searchSequence counter are shared between the main
 * thread and pool threads, and mode (VICENUMBER, MAINNUMBER or SEARCH_NO_RESULT) decides how item
 * clicks dial and whether a search may narrow the previous results.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.ui.calllog.adapter.CallLogAdapter;
import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.ui.calllog.adapter.DialPadSearchResultAdapter;
import com.cmcc.numberportable.adapter.DialogListView3Adapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.callrecord.CallRecordCache;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.callrecord.CallRecordManager1;
import com.cmcc.numberportable.callrecord.MatchUtilBetter2;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.util.UsualUseNumbers;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.util.PhoneUtil;
import com.cmcc.numberportable.data.PrefsUtil;
import com.cmcc.numberportable.receiver.EventBroadCastReceiver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.component.PopupWindowComponent;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityCallList extends Activity  {

	/**
	 * Static flag shared by every instance. deleteChar sets it back to true when the field becomes
	 * empty, and onResume sets it to true on each resume.
	 */
	public static Boolean searchReset = true;
	/**
	 * Counter for SearchTask ids. Each new task takes ++searchSequence, and a task publishes its
	 * results only if its id still equals this value when it finishes. Because the counter is
	 * static, it is shared by all instances of the screen.
	 */
	static int searchSequence = 0;
	/**
	 * Both animations are rebuilt on every slideInSearchBar or slideOutSearchBar call, so these
	 * fields only hold the most recent one.
	 */
	private static TranslateAnimation showAnimation;
	private static TranslateAnimation hideAnimation;
	/**
	 * Static so that the static slide methods can animate it. It points at the layout of whichever
	 * instance last ran initViews.
	 */
	public static LinearLayout mainViceLayout;
	ListView callListView;
	TextView noRecordText;
	/**
	 * Results of the newest published search. SearchTask replaces it from a pool thread,
	 * searchWithLength filters it again when narrowing, and onActivityResult removes a chosen
	 * entry from it.
	 */
	ArrayList<ContactSmart> searchResults;
	/**
	 * Static so that setSearchText can reach it without an instance. Its text changes fire
	 * searchWatcher.
	 */
	static EditText searchInput;
	LinearLayout viceChooseLayout;
	LinearLayout chooseLayout;
	RelativeLayout dialLayout;
	RelativeLayout tipsLayout;
	RelativeLayout viceWhichTip;
	RelativeLayout viceWhichTip1;
	TextView viceWhichTipText;
	TextView viceWhichTipText1;
	ListView chooseListView;
	Cursor callRecordCursor;
	/**
	 * Contact entries followed by call-record entries, rebuilt by buildRecordList. A search that
	 * cannot narrow starts from this list.
	 */
	private ArrayList<ContactSmart> allRecords = new ArrayList<ContactSmart>();
	CallLogAdapter callRecordAdapter;
	DialogListView3Adapter viceNumberAdapter;
	/**
	 * Holds one of VICENUMBER (10), MAINNUMBER (11) or SEARCH_NO_RESULT (12). onCreate starts it
	 * at 11, and resetSearch returns it to MAINNUMBER.
	 */
	int mode;
	/**
	 * Compared with lastSearchLength in searchWithLength to decide whether the previous results
	 * can be filtered instead of allRecords.
	 */
	int previousSearchLength;
	int lastSearchLength;
	AlertDialogHelper promptHelper;
	DialogGuide popupView;
	boolean isGT9108;
	boolean receiverRegistered;
	TextView setDefaultText;
	ImageView deleteDefaultIcon;
	Dialog defaultDialog;
	View setDefaultLayout;
	TextView viceStateText;
	ImageView viceChooseIcon;
	String stateText;
	private Button tipsDeleteButton;
	private Vibrator vibrator;
	ClipboardManager clipboard;
	/**
	 * Recreated empty at the start of buildRecordList and then filled with every call-record
	 * number by loadCallRecords.
	 */
	ArrayList<String> numberList;
	String lastSearchText;
	protected String searchText = "";
	/**
	 * Cached pool, so each SearchTask gets an idle thread or a new one. Several tasks can
	 * therefore run at the same time.
	 */
	ExecutorService threadPool;
	/**
	 * Bounded to maxQueueSize keys. QueueInsertTask blocks in put while it is full, and SearchTask
	 * drains every key it finds.
	 */
	BlockingQueue<String> searchQueue;
	protected long lastPauseTime;
	protected long lastResumeTime;
	protected Timer timer;
	public final int maxQueueSize = 50;
	TextView searchHintText;
	ArrayList<ViceNumberInfo> viceNumberList;
	ImageView deleteIcon;
	private PopupWindowComponent menuView = null;
	PopupWindowFactory popupMenu = new PopupWindowFactory();
	/**
	 * Filled in onResume with the size of ViceNumberProvider.getViceNumbers(this, 1).
	 * checkDefaultSim runs earlier in onResume, so it reads the count from the previous resume,
	 * which is 0 on the first one.
	 */
	int defaultCount = 0;

	/**
	 * Receives the message codes this class sends: 1 with a "searchresult" bundle, 5 for no
	 * results, 4 and 14 from CallRecordLoader, 2 and 3 from applyViceList, 6 from resetSearch and
	 * 9 from refreshViceAdapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CallListHandler(this);

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			viceRadio.setText("副号");
			mainRadio.setText("主号");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. threadPool and searchQueue must exist before initViews attaches
		// searchWatcher, and CallRecordLoader starts before the views are bound, relying only on
		// handler and defaultSimId, both of which are set by field initialisers.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dail_smart);
		// Adds this activity to the shared list kept by EventBroadCastReceiver; onDestroy does not
		// remove it.
		EventBroadCastReceiver.baseActivities.add(this);
		// Only this exact Build.MODEL value makes refreshViceAdapter rebuild the call-log adapter.
		isGT9108 = "GT-I9108".equals(Build.MODEL);
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		searchResults = new ArrayList<ContactSmart>();
		threadPool = Executors.newCachedThreadPool();
		searchQueue = new ArrayBlockingQueue<String>(maxQueueSize);
		// This is the CallRecordManager1 in the utils package, a different class from the imported
		// callrecord.CallRecordManager1 used by queryCallRecords and CallRecordLoader.
		com.cmcc.numberportable.utils.CallRecordManager1.createInstance(this);
		// 11 is MAINNUMBER, so the screen starts in call-log mode.
		mode = 11;
		new CallRecordLoader().start();
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Uses ContactCache.cursor when it holds at least one row. A null or empty cache is reloaded
	 * on a background thread instead; the else-if condition is exactly the opposite of the first
	 * test.
	 */
	private void loadContacts() {
		if (ContactCache.cursor != null && ContactCache.cursor.getCount() != 0) {
			contactCursor = ContactCache.cursor;
			new ContactLoader(this).start();
		} else if (ContactCache.cursor == null || ContactCache.cursor.getCount() == 0) {
			reloadContacts();
		}
	}

	private void reloadContacts() {
		new ReloadContactsThread(this).start();
	}

	/**
	 * Called from every onResume. The four actions share keyboardReceiver, and receiverRegistered
	 * lets onDestroy unregister it only after at least one registration.
	 */
	private void registerKeyboardReceiver() {
		IntentFilter keyboardFilter = new IntentFilter();
		keyboardFilter.addAction("com.show.keyboard");
		keyboardFilter.addAction("com.mustshow.keyboard");
		keyboardFilter.addAction("com.clear.number");
		keyboardFilter.addAction("com.call.idle.clear.number");
		registerReceiver(keyboardReceiver, keyboardFilter);
		receiverRegistered = true;
	}

	BroadcastReceiver keyboardReceiver = new KeyboardReceiver(this);

	/**
	 * Column names read by index in buildRecordList: 0 name, 1 raw number, 2 full pinyin, 3 pinyin
	 * initials, 4 contact id. Index 5 is not read in this class.
	 */
	String[] contactProjection = new String[] { "display_name",// 0 联系人名字
			"data1", "num_pinyin", "pinyin_header", "_id", "photo_id" };

	String inputNumber = "";

	/**
	 * Rebuilds allRecords in two passes. Each contact row becomes one entry with priority 1, or
	 * one entry per vice group id, and then loadCallRecords appends call records with priority 0
	 * when the number belongs to a known contact or 2 when it does not.
	 */
	final void buildRecordList() {
		allRecords.clear();
		ContactSmart contact = null;
		numberList = new ArrayList<String>();
		String tempNameNumber="";
		// A null contactCursor with defaultSimId "-2" falls back to ContactCache, loading it first
		// when its cursor is still null.
		if(contactCursor==null && defaultSimId.equals("-2")){
			if(ContactCache.cursor==null){
				new ContactCache().load(this);
			}
			contactCursor = ContactCache.cursor;
			
		}
		int count = contactCursor.getCount();
		for (int j = 0; j < count; j++) {
			contactCursor.moveToPosition(j);
			String nNam = contactCursor.getString(contactCursor.getColumnIndex(contactProjection[0]));
			String nNum = contactCursor.getString(contactCursor.getColumnIndex(contactProjection[1]));
			String formatedNum = ContactUtil.getNumber(nNum);
			String nPin = contactCursor.getString(contactCursor.getColumnIndex(contactProjection[2]));
			String cid = contactCursor.getString(contactCursor.getColumnIndex(contactProjection[4]));
			String chosenPinyin = contactCursor.getString(contactCursor.getColumnIndex(contactProjection[3]));
			// Maps the formatted number to a string of vice group ids. When no entry exists, the
			// contact gets the calling id "-4".
			String groupIDs = com.cmcc.numberportable.utils.GlobalData.getContactViceMap().get(formatedNum);
			if (groupIDs == null) {
				contact = new ContactSmart(cid, nNam, formatedNum, nNum, nPin, chosenPinyin, 0, "-4");
				if (!numberList.contains(formatedNum)) {
					contact.setPriority(1);
					allRecords.add(contact);
				}
			} else {
				// split("") yields one string per character, and isEmpty skips the leading empty
				// element that some Java versions produce. For example, "12" gives ids "1" and
				// "2", so the contact is added twice, once for each vice number.
				for (String id : groupIDs.split("")) {
					if (!TextUtils.isEmpty(id)) {
						// The key "number,id,cid" is appended to tempNameNumber with no separator
						// between keys. A later row is skipped when its key already occurs as a
						// substring, which drops duplicate rows for the same contact, number and
						// id.
						String temp = formatedNum + "," + id+","+cid;
						if (!tempNameNumber.contains(temp)) {
							tempNameNumber += temp;
							contact = new ContactSmart(cid, nNam, formatedNum, nNum, nPin, chosenPinyin, 0, id);
							if (!numberList.contains(formatedNum)) {
								contact.setPriority(1);
								allRecords.add(contact);
							}
						}
					}
				}
			}
		}
		try {
			// The cursor is closed only below API 14. On newer versions it stays open, because
			// contactCursor may be the same object as ContactCache.cursor. A parse failure on
			// Build.VERSION.SDK is logged and the cursor is left open.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
				contactCursor.close();
			}
		} catch (Exception e1) {
			Log.e("ActivityCallList", "cur error:" + e1);
		}
		// Must run after the contact loop, because it appends call records to the same allRecords
		// and fills the numberList that was just reset.
		loadCallRecords();
	}

	/**
	 * Column 1 of the call-record cursor is the number. Each row yields one entry whose name,
	 * pinyin keys and priority come from the contact map when the number is known.
	 */
	private void loadCallRecords() {
		callRecordCursor = queryCallRecords();
		if (callRecordCursor != null) {
			String sortKey = "";
			String chosenPinyin = "";
			Object[] splittedNamePiller;
			String cid, nam;
			String[] namePillar;
			int nameSource;
			int cnt = callRecordCursor.getCount();
			for (int i = 0; i < cnt; i++) {
				callRecordCursor.moveToPosition(i);
				String number = callRecordCursor.getString(1);
				// The number map is keyed by the formatted number with spaces removed. Its value
				// holds the contact id at index 0 and the name at index 1, which UsualUseNumbers
				// turns into full and initial pinyin.
				splittedNamePiller = GlobalData.getContactsIdNumberMap()
						.get(ContactUtil.getNumber(number).replace(" ", ""));
				if (splittedNamePiller != null) {
					cid = splittedNamePiller[0].toString();
					nam = splittedNamePiller[1].toString();
					namePillar = UsualUseNumbers.chinese2pinyin(nam);
					sortKey = namePillar[0];
					chosenPinyin = namePillar[1];
					nameSource = 0;
				} else {
					// For an unknown number the number itself serves as the name, the pinyin keys
					// are empty, and priority 2 keeps the entry eligible for name matches in
					// filterRecords.
					cid = "";
					nameSource = 2;
					nam = number;
					sortKey = "";
					chosenPinyin = "";
				}

				// The call record carries an empty calling id, unlike contact entries, which carry
				// a group id or "-4".
				ContactSmart callRecord = new ContactSmart(cid, nam, number, number, sortKey, chosenPinyin, 0, "");
				callRecord.setPriority(nameSource);
				numberList.add(number);
				allRecords.add(callRecord);
			}
			try {
				// Same API-14 rule as for contactCursor: below ICS the cursor is closed once its
				// rows are copied into allRecords.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
					callRecordCursor.close();
				}
			} catch (Exception e1) {
				Log.e("ActivityCallList", "callRecordCursor error:" + e1);
			}
		}
	}

	@Override
	protected void onActivityResult(int actNo, int resCode, Intent data) {
		super.onActivityResult(actNo, resCode, data);
		if (resCode == 11) {
			contactCursor = ContactCache.cursor;


			buildRecordList();
			switch (mode) {
			case VICENUMBER:

				// When the only search hit was the chosen entry, removing it would leave nothing,
				// so the mode becomes SEARCH_NO_RESULT and the full contact list is shown.
				// Otherwise the entry at the returned "choicePosition" is removed and the rest are
				// shown again with the current search text.
				if (searchResults.size() == 1) {
					mode = ActivityCallList.SEARCH_NO_RESULT;
					setResultAdapter();
				} else {

					int selectedPos = data.getIntExtra("choicePosition", -1);
					if (selectedPos > -1) {
						searchResults.remove(selectedPos);
					}
					showResults(searchResults, searchInput.getText().toString());
				}
				break;
			// 11 is MAINNUMBER. Only the existing call-log adapter is refreshed.
			case 11:

				callRecordAdapter.notifyDataSetChanged();
				break;

			}

		} 
	}

	/**
	 * Replaces the list adapter with a ContactAdapter over the shared contactCursor, so every
	 * contact is shown instead of search hits.
	 */
	final void setResultAdapter() {
		ContactAdapter contactAdapter = new ContactAdapter(this, contactCursor);
		callListView.setAdapter(contactAdapter);

	}

	/**
	 * Static entry point that forwards to the private showResults. The raw ArrayList is expected
	 * to hold ContactSmart entries.
	 */
	static void showSearchResults(ActivityCallList activity, ArrayList records, String tempSearch) {
		activity.showResults(records, tempSearch);
	}

	/**
	 * A new adapter is built for each result set and receives the search text and handler along
	 * with the results.
	 */
	private void showResults(ArrayList<ContactSmart> searchRes, String tempSearch) {
		DialPadSearchResultAdapter resultAdapter = new DialPadSearchResultAdapter(this, searchRes, tempSearch, handler);
		callListView.setAdapter(resultAdapter);

	}
	private RadioButton viceRadio=null;
	private RadioButton mainRadio=null;
	private RadioGroup viceRadioGroup;
	/**
	 * Binds every view and listener. onResume and the other listeners depend on these fields, so
	 * this must run in onCreate before the activity resumes.
	 */
	private void initViews() {
		viceRadio=(RadioButton)findViewById(R.id.vice_number);
		mainRadio=(RadioButton)findViewById(R.id.main_number);
		viceRadioGroup=(RadioGroup)findViewById(R.id.radiogroup);
		viceChooseLayout = (LinearLayout) findViewById(R.id.layout_vice_choose);
		viceChooseIcon = (ImageView) findViewById(R.id.vice_choose);
		mainViceLayout = (LinearLayout) findViewById(R.id.title_view_main_vice_layout);
		setDefaultLayout = findViewById(R.id.layout_setDefault);
		dialLayout = (RelativeLayout) findViewById(R.id.layoutDial);
		noRecordText = (TextView) findViewById(R.id.noCallRecord);
		noMainIcon = (ImageView) findViewById(R.id.noMainState);
		callListView = (ListView) findViewById(R.id.listView_call_contact);
		viceWhichTip = (RelativeLayout) findViewById(R.id.vice_which_tip);
		viceWhichTipText = (TextView) findViewById(R.id.vice_which_tip_tv);
		viceWhichTip1 = (RelativeLayout) findViewById(R.id.vice_which_tip1);
		viceWhichTipText1 = (TextView) findViewById(R.id.vice_which_tip_tv1);
		callListView.setOnItemClickListener(itemClickListener);
		callListView.setOnItemLongClickListener(itemLongClickListener);

		promptHelper = new AlertDialogHelper();

		ImageButton button11 = (ImageButton) findViewById(R.id.button11);
		ImageButton button1 = (ImageButton) findViewById(R.id.button1);
		ImageButton button2 = (ImageButton) findViewById(R.id.button2);
		ImageButton button3 = (ImageButton) findViewById(R.id.button3);
		ImageButton button4 = (ImageButton) findViewById(R.id.button4);
		ImageButton button5 = (ImageButton) findViewById(R.id.button5);
		ImageButton button6 = (ImageButton) findViewById(R.id.button6);
		ImageButton button7 = (ImageButton) findViewById(R.id.button7);
		ImageButton button8 = (ImageButton) findViewById(R.id.button8);
		ImageButton button9 = (ImageButton) findViewById(R.id.button9);
		ImageButton button10 = (ImageButton) findViewById(R.id.button10);
		ImageButton button12 = (ImageButton) findViewById(R.id.button12);
		searchInput = (EditText) findViewById(R.id.edt_search);
		searchHintText = (TextView) findViewById(R.id.text);
		deleteIcon = (ImageView) findViewById(R.id.edt_delete);
		viceStateText = (TextView) findViewById(R.id.tv_vice_state);
		chooseLayout = (LinearLayout) findViewById(R.id.linearlayout_choose);
		chooseListView = (ListView) findViewById(R.id.choose_number_listview);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout1);
		tipsLayout = (RelativeLayout) findViewById(R.id.relativeLayout_tips);
		tipsDeleteButton = (Button) findViewById(R.id.btn_tips_delete);
		

		// The same system property is set again in filterRecords right before its sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// Below API 14 the field gets no input type, so touching it does not open a soft keyboard
		// and digits come only from the dial-pad buttons.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			searchInput.setInputType(InputType.TYPE_NULL);
		}
		
		// keep the soft keyboard hidden when the search field gets focus
		try {
			// setShowSoftInputOnFocus is public from API 21. On older platforms getMethod throws
			// NoSuchMethodException, which is caught here and only printed.
			Class<EditText> editTextClass = EditText.class;
			Method method = editTextClass.getMethod("setShowSoftInputOnFocus", boolean.class);
			method.setAccessible(true);
			method.invoke(searchInput, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viceRadio.setText("副号");
		mainRadio.setText("主号");
		searchInput.addTextChangedListener(searchWatcher);
		// Every digit button, the tips close button and several text views share one
		// DialPadClickListener, which must tell them apart by view.
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);
		button4.setOnClickListener(clickListener);
		button5.setOnClickListener(clickListener);
		button6.setOnClickListener(clickListener);
		button7.setOnClickListener(clickListener);
		button8.setOnClickListener(clickListener);
		button9.setOnClickListener(clickListener);
		button11.setOnClickListener(clickListener);
		button12.setOnClickListener(clickListener);
		button10.setOnClickListener(clickListener);
		tipsDeleteButton.setOnClickListener(clickListener);
		searchInput.setOnClickListener(clickListener);
		deleteIcon.setOnClickListener(clickListener);
		viceStateText.setOnClickListener(clickListener);
		searchHintText.setOnClickListener(clickListener);

		button11.setOnLongClickListener(new ZeroKeyLongClickListener(this));
		deleteIcon.setOnLongClickListener(new DeleteKeyLongClickListener(this));
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Starts as not focusable in touch mode. onResume and insertText turn touch-mode focus
		// back on before text is edited.
		searchInput.setFocusableInTouchMode(false);
		searchInput.setOnLongClickListener(new SearchInputLongClickListener(this));
		viceRadioGroup.setOnCheckedChangeListener(new NumberTypeCheckedListener(this));
		viceChooseLayout.setOnClickListener(new ViceChooseClickListener(this));
	}

	/**
	 * Flips between the vice-number chooser and the dial-pad table, so one call shows one view and
	 * the next call hides it. The chooser list is rebuilt from current vice numbers on each call
	 * in either direction.
	 */
	final void toggleChooseView() {
		if (chooseLayout.getVisibility() == View.VISIBLE) {
			chooseLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);

		} else {
			chooseLayout.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
		}

		ArrayList<HashMap<String, String>> viceNumberData = buildViceNumberMaps();
		applyViceNumbers(viceNumberData);
		viceNumberAdapter = new DialogListView3Adapter(this, viceNumberData);

		chooseListView.setAdapter(viceNumberAdapter);
		chooseListView.setOnItemClickListener(chooseItemClickListener);
	}

	/**
	 * Builds one row map per ViceNumberInfo for DialogListView3Adapter. The "three" key is empty
	 * when Status is true and holds the power-off note when it is false.
	 */
	private ArrayList<HashMap<String, String>> buildViceNumberMaps() {
        ArrayList<ViceNumberInfo> vice = new ArrayList<ViceNumberInfo>();
        vice = getViceNumbers();
                HashMap<String, String> map = null;
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < vice.size(); i++) {
            map = new HashMap<String, String>();
            // Keys used by DialogListView3Adapter: "main" is the label, "minor" the number, "three"
            // the power-off note, and "four" the calling id. Id "0" stands for the main number.
            map.put("main", "0".equals(vice.get(i).CallingID) ? "主号" : "副号" + vice.get(i).CallingID);
            map.put("minor", "0".equals(vice.get(i).CallingID) ? SettingUtil.getMainNumber(this) : vice.get(i).Number);
            map.put("three", vice.get(i).Status ? "" : "已关机");
            map.put("four", vice.get(i).CallingID);
            dataList.add(map);
        }
		return dataList;
    }

    private ArrayList<ViceNumberInfo> getViceNumbers() {
		return ViceNumberUtil.getViceNumbers(this);
	}

	/**
	 * Restores the saved choice from GuideProvider, where "-1" means nothing is saved. If the
	 * saved id matches a row and the label does not read "未选择", selectedId and selectedState take
	 * the id. For example, a saved "2" gives the label "副号2", while a saved "0" gives "主号".
	 */
	private void applyViceNumbers(ArrayList<HashMap<String, String>> viceNumberData) {
		String idVice = GuideProvider.getChooseCallRecordsByID(this);
		if (!"-1".equals(idVice)) {
			for (HashMap<String, String> m : viceNumberData) {
				if (m.get("four").equals(idVice)) {
                    if("未选择".equals(viceStateText.getText())){
                        stateText ="未选择";
                    }else{
                        selectedId = idVice;
                        selectedState=idVice;
                        stateText = "0".equals(idVice)?"主号":"副号" + idVice;
                    }
					viceStateText.setText(stateText);
					break;
				}

			}
		}

	}

	/**
	 * Inserts at the selection start and moves the cursor one place right, so it expects a single
	 * character. For example, text "138" with the cursor at 1 and insert "5" becomes "1538" with
	 * the cursor at 2. setText fires searchWatcher.
	 */
	final void insertText(String insertedTex) {
		String inputText = searchInput.getText().toString();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		searchInput.requestFocusFromTouch();
		if (inputText.length() < Integer.MAX_VALUE) {
			int pointerPos = searchInput.getSelectionStart();
			String previous = inputText.substring(0, pointerPos);
			String after = inputText.substring(pointerPos, inputText.length());
			inputText = previous + insertedTex + after;
			searchInput.setText(inputText);
			searchInput.setSelection(pointerPos + 1);
		}
	}
	View.OnTouchListener touchListener = new CallListTouchListener(this);
	AdapterView.OnItemClickListener chooseItemClickListener = new ViceChooseItemClickListener(this);

	final void vibrateFeedback() {
		// The haptic setting defaults to 1 when it is missing. The pattern waits 1 ms and vibrates
		// 15 ms twice, and -1 means no repeat.
		if (Settings.System.getInt(this.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1) {
			vibrator.vibrate(new long[] { 1, 15, 1, 15 }, -1);
		}
	}

	/**
	 * Removes the character just before the cursor. For example, "1538" with the cursor at 2
	 * becomes "138" with the cursor at 1. Nothing is removed when the cursor is at 0. If the field
	 * ends up empty, the main/vice bar slides back and the search is reset.
	 */
	final void deleteChar() {
		int pointer = searchInput.getSelectionStart();
		if (pointer != 0) {
			String inputText = searchInput.getText().toString();
			String previous = inputText.substring(0, pointer);
			String after = inputText.substring(pointer, inputText.length());
			previous = previous.substring(0, previous.length() - 1);
			inputText = previous + after;
			searchInput.setText(inputText);
			searchInput.setSelection(pointer - 1);
		}
		if (TextUtils.isEmpty(searchInput.getText().toString())) {
			slideInSearchBar();
			searchReset = true;
			resetSearch();// 清空搜索框
		}
	}

	TextWatcher searchWatcher = new SearchTextWatcher(this);
	View.OnClickListener clickListener = new DialPadClickListener(this);

	/**
	 * Static entry point that forwards to the private searchWithLength.
	 */
	static void searchFor(ActivityCallList activity, String string, int len) {
		activity.searchWithLength(string, len);
	}

	/**
	 * When previousSearchLength is greater than a non-zero lastSearchLength, the search filters
	 * the previous searchResults; otherwise it starts from allRecords. For example, previous 3 and
	 * last 2 narrow the results, while last 0 after resetSearch restarts from allRecords. In
	 * SEARCH_NO_RESULT mode (12) nothing is narrowed, but lastSearchLength is still updated.
	 */
	private void searchWithLength(String string, int len) {
		if (previousSearchLength > lastSearchLength && lastSearchLength != 0) {
			lastSearchLength = len;
			if (mode != 12) {
				queueSearch(searchResults, string);
			} else {
				Log.i("ActivityCallList", "search no result");
			}
		} else {
			lastSearchLength = len;
			queueSearch(allRecords, string);
		}
	}

	/**
	 * A task starts only when searchQueue holds at least one key. When it runs, the task reads its
	 * key from the queue, or from searchText if another task drained the queue first.
	 */
	private void queueSearch(ArrayList<ContactSmart> callRecords, String searchKey) {
		if (searchQueue.size() > 0) {
			Runnable searchRunnable = new SearchTask(callRecords);
			threadPool.execute(searchRunnable);
		}
	}
	
    /**
     * The set-default tip is shown only on a dual-SIM phone whose two IMSIs are both non-empty and
     * only while PrefsUtil allows it. With at least one vice number counted at the last resume,
     * the layout is hidden again.
     */
    private void checkDefaultSim() {
        boolean isDualSim = DoubleSimSDK.isDualSIM(this);
        String simId1 = DoubleSimSDK.getIMSI(this, false);
        String simId2 = DoubleSimSDK.getIMSI(this, true);
        boolean firstEmpty = simId1 == null || "".equals(simId1);
        boolean secondEmpty = simId2 == null || "".equals(simId2);
        boolean shouldShow = isDualSim && !firstEmpty && !secondEmpty && PrefsUtil.isShowSetDefault(this);
        if (shouldShow) {
            setDefaultLayout.setVisibility(View.VISIBLE);
            setDefaultText = (TextView) findViewById(R.id.tvSetDefault);
            deleteDefaultIcon = (ImageView) findViewById(R.id.imgDeleteDefault);
            deleteDefaultIcon.setOnClickListener(new DefaultTipCloseListener(this));
            
            int simSlot = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(this);
            
            // getWhichSIM picks the detail text: slot 1 or 2 names that card, and any other value
            // leaves the detail text unchanged.
            if (defaultCount < 1) {
                if (simSlot == 1) {
                    TextView text = (TextView) findViewById(R.id.tvDetail);
                    text.setText("未读取到SIM卡1的副号信息");
                } else if (simSlot == 2) {
                    TextView text = (TextView) findViewById(R.id.tvDetail);
                    text.setText("未读取到SIM卡2的副号信息");
                }
                // The link text is underlined in place, so its existing text becomes the
                // underlined span.
                setDefaultText.setText(underlineText(setDefaultText.getText().toString()));
                setDefaultText.setVisibility(View.VISIBLE);

                setDefaultText.setOnClickListener(new DefaultTipClickListener(this));
            } else {
                setDefaultLayout.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Spans the whole text, so an empty string gets a zero-length span.
	 */
	public SpannableStringBuilder underlineText(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * The values of mode. onActivityResult and onCreate use the literal 11 for MAINNUMBER.
	 */
	public static final int VICENUMBER = 10;
	public static final int MAINNUMBER = 11;
	public static final int SEARCH_NO_RESULT = 12;

	/**
	 * Sorts in descending order of quality: returning -matchScore puts higher fullMatch first,
	 * then higher priority, then the shorter name, then the lower matchIndex. For example,
	 * fullMatch 2 against 1 gives -1, so the first record sorts ahead. Names "Li" and "Wang" give
	 * -(4-2) = -2, so "Li" comes first.
	 */
	class RecordComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			ContactSmart a = (ContactSmart) o1;
			ContactSmart b = (ContactSmart) o2;
			return compareRecords(a, b);
		}

		public int compareRecords(ContactSmart a, ContactSmart b) {
			int matchScore = a.getFullMatch() - b.getFullMatch();
			if (matchScore == 0) {
				matchScore = a.getPriority() - b.getPriority();
			}
			if (matchScore == 0) {
				int numberLength = b.getName().length() - a.getName().length();
				matchScore = numberLength;
			}
			if (matchScore == 0) {
				matchScore = b.getMatchIndex() - a.getMatchIndex();
			}
			return -matchScore;
		}
	}

	/**
	 * Static entry point that forwards to the private setListVisibility.
	 */
	static void updateListVisibility(ActivityCallList activity, boolean isSearching) {
		activity.setListVisibility(isSearching);
	}

	/**
	 * In MAINNUMBER mode the list is hidden and the no-record text shown at a 204-pixel top margin
	 * while searching or when the call-log adapter is empty. In any other mode the list is shown.
	 * noMainIcon is hidden in every case.
	 */
	private void setListVisibility(boolean isSearching) {
		noMainIcon.setVisibility(View.GONE);
		if (mode == MAINNUMBER) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noRecordText.getLayoutParams();
			params.topMargin = 204;
			if (isSearching || (callRecordAdapter != null && callRecordAdapter.getCount() < 1)) {
				noRecordText.setVisibility(View.VISIBLE);
				callListView.setVisibility(View.GONE);
			} else {
				callListView.setVisibility(View.VISIBLE);
				noRecordText.setVisibility(View.GONE);
			}
			noRecordText.setLayoutParams(params);
		} else {
			callListView.setVisibility(View.VISIBLE);
			noRecordText.setVisibility(View.GONE);
		}
	}

    ImageView noMainIcon;
    LinearLayout tableLayout;
    Map<String, String> contactNameMap = new HashMap<String, String>();
    /**
     * Holds the current calling-id choice. updateViceState sets "", "0", "1", "2" or "3", and
     * applyViceNumbers copies the saved id into it.
     */
    public String selectedState = "-1";

    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerKeyboardReceiver();
		checkDefaultSim();
		loadContacts();
		updateViceState();
		updateTipsVisibility();
		searchReset = true;
		String stateText = viceStateText.getText().toString();
		if("未选择".equals(stateText)){
		    GuideProvider.saveChooseCallRecordsByID(this, "-1");
		}
		defaultCount = ViceNumberProvider.getViceNumbers(this, 1).size();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		searchInput.requestFocusFromTouch();
		callListView.setOnScrollListener(scrollListener);

		// Shown only while both the main-number state and the dialog-seen flag are false. The
		// first resume builds the dialog through DialogFactory, and later resumes show it again if
		// it is not on screen.
		if (!GuideProvider.getMainNumberState(this) && !GuideProvider.getCallDailogState(this)) {
			if (defaultDialog == null) {

				defaultDialog = new DialogFactory().getDialog(this, "提示", "关闭在“软件内使用主号”后，客户端将不能使用主号打电话、发短信", "我知道了", new MainNumberTipListener(this));
			} else {
				if (defaultDialog != null && !defaultDialog.isShowing()) {
					defaultDialog.show();
				}
			}
		}
		new ViceNumberListReloader(this).start();
		
		// Runs only when the field is empty. The queued search starts only if searchQueue already
		// holds a key, and then a number taken from the clipboard becomes the search text.
		if (TextUtils.isEmpty(searchInput.getText().toString())) {
			queueSearch(allRecords, searchInput.getText().toString());
			setSearchText(searchInput.getText().toString());
			clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			CharSequence input = clipboard.getText();
			if (input != null) {
				String search = ClipboardUtils.getClipboardNumber(this);
				if (search != null && !TextUtils.isEmpty(search)) {
					setSearchText(search);
					BuriedPoint.getInstance().onEventForAnalyze(this, "1200124");
					MobclickAgent.onEvent(this, "1200124");
					if (dialLayout.getVisibility() == View.GONE) {
						dialLayout.setVisibility(View.VISIBLE);
						chooseListView.setVisibility(View.VISIBLE);
						Intent showKeyboardIntent = new Intent();
						showKeyboardIntent.setAction("com.keyboard.visible");
						sendBroadcast(showKeyboardIntent);
					}
					// Clearing the clipboard keeps the same number from being pasted again on the
					// next resume.
					clipboard.setText("");
				}
			}
		}
	}

	private void updateTipsVisibility() {
		if (GuideProvider.isShowTips(this)) {
			tipsLayout.setVisibility(View.VISIBLE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when PhoneUtil reports a state change, and it clears that flag first so the next
	 * resume skips the work. It collects the calling ids of the numbers that are on into one
	 * string and picks the label from the digits it contains.
	 */
	private void updateViceState() {
		boolean stateChanged = PhoneUtil.isStateChanged(this);
		PhoneUtil.setStateChanged(this, false);
		ArrayList<ViceNumberInfo> vice = new ArrayList<ViceNumberInfo>();
		boolean viceOn = true;
		vice = getViceNumbers();
		String defaultSim = PhoneUtil.getDefaultSim(this);
		StringBuffer idBuffer = null;
		if (stateChanged) {
			idBuffer = new StringBuffer();
			for (int i = 0; i < vice.size(); i++) {
				viceOn = vice.get(i).Status;
				String id = vice.get(i).CallingID;
				// A number that is off sets the label to "未选择", but a later branch can overwrite
				// that label. For example, with vice 1 off and ids 0 and 2 on, the buffer is "02"
				// and the label ends as "副号2".
				if (!viceOn && !"-1".equals(id)) {
					viceStateText.setText("未选择");
					viceStateText.setBackgroundResource(R.drawable.select_vicenumber_selector);
					GuideProvider.saveChooseCallRecordsByID(this, "-1");
					selectedState="";
				} else {
					idBuffer.append(id);
				}
			}
            // An empty default SIM id overrides everything collected above and leaves the choice
            // unselected, saved as "-1".
            if ("".equals(defaultSim) ) {
                viceStateText.setText("未选择");
                viceStateText.setBackgroundResource(R.drawable.select_vicenumber_selector);
                GuideProvider.saveChooseCallRecordsByID(this, "-1");
                selectedState="";
                return;
            }
			// The branches test characters with contains, in priority order 1, 2, 3. For example,
			// "023" contains no "1", so vice 2 wins. When no "0" is present, no branch matches and
			// the label keeps whatever the loop set.
			if (idBuffer.toString().contains("0")&&idBuffer.toString().contains("1")) {
				viceStateText.setText("副号1");
				GuideProvider.saveChooseCallRecordsByID(this, "1");
				viceStateText.setBackgroundResource(R.drawable.select_vice_selector);
				selectedState="1";
				return;
			}
			if (idBuffer.toString().contains("0")&&idBuffer.toString().contains("2") && !idBuffer.toString().contains("1") ) {
				viceStateText.setText("副号2");
				GuideProvider.saveChooseCallRecordsByID(this, "2");
				viceStateText.setBackgroundResource(R.drawable.select_vice_selector);
				selectedState="2";
				return;
			}
			if (idBuffer.toString().contains("0")&&idBuffer.toString().contains("3") && !idBuffer.toString().contains("1") && !idBuffer.toString().contains("2")) {
				viceStateText.setText("副号3");
				GuideProvider.saveChooseCallRecordsByID(this, "3");
				viceStateText.setBackgroundResource(R.drawable.select_vice_selector);
				selectedState="3";
				return;
			}
			if (idBuffer.toString().contains("0") && !idBuffer.toString().contains("3") && !idBuffer.toString().contains("1") && !idBuffer.toString().contains("2")) {
				viceStateText.setText("主号");
				viceStateText.setBackgroundResource(R.drawable.select_vicenumber_selector);
				GuideProvider.saveChooseCallRecordsByID(this, "0");
				selectedState="0";
			}
		}
	}

	/**
	 * Runs on its own thread. It queries call records for defaultSimId and signals message 4, then
	 * fills contactNameMap and saves every call record through the utils manager before signalling
	 * 14.
	 */
	class CallRecordLoader extends Thread {

		@Override
		public void run() {
			callRecordCursor = queryCallRecordsFor(defaultSimId);
			handler.sendEmptyMessage(4);
			CallRecordManager1.getInstance().getCallNum(contactNameMap, ActivityCallList.this);
			com.cmcc.numberportable.utils.CallRecordManager1.getInstance().queryAllCallRecordAndSave(ActivityCallList.this);
			handler.sendEmptyMessage(14);
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered && keyboardReceiver!=null) {
			unregisterReceiver(keyboardReceiver);
		}
	}


	/**
	 * Runs searchWithLength on the timer thread with whatever searchText holds at that moment.
	 */
	class SearchTimerTask extends TimerTask {

		@Override
		public void run() {
			searchWithLength(searchText, searchText.length());
		}

	}

	/**
	 * run is synchronized on the task object itself. Each queueSearch creates a new task, so two
	 * tasks can filter at the same time and only the sequence check below decides which one
	 * publishes.
	 */
	private class SearchTask implements Runnable {
		ArrayList<ContactSmart> records;
		final int taskId;

		SearchTask(ArrayList<ContactSmart> records) {
			// The id is taken on the thread that creates the task, so creation order, not
			// finishing order, decides which task is newest.
			taskId = ++searchSequence;
			this.records = records;
		}

		@Override
		public synchronized void run() {
			// only the latest queued search text is used
			String searchKey = null;
			// Drains every pending key and keeps the last one. If another task already emptied the
			// queue, the current search text is used.
			while (true) {
				String s = searchQueue.poll();
				if (s == null) {
					break;
				}
				searchKey = s;
			}
			if (searchKey == null) {
				searchKey = searchText;
			}
			ArrayList<ContactSmart> results = filterRecords(records, searchKey);
			// A newer SearchTask has been created since this one, so only the newest task posts a
			// result to the handler. A superseded task leaves the shared searchResults field as it
			// is.
			if (taskId != searchSequence) {
				return;
			}
			// lastSearchText is recorded only for non-empty results, so it keeps the last key that
			// found something.
			searchResults = results;
			if (searchResults.size() != 0) {
				lastSearchText = searchKey;
				Message msg = Message.obtain();
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("searchresult", searchResults);
				 msg.setData(bundle);
				 msg.what = 1;
				 handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Puts one key into searchQueue, blocking while 50 keys are pending. notifyAll is legal here
	 * because run holds this task's own monitor, and it wakes only threads waiting on this task
	 * object.
	 */
	class QueueInsertTask implements Runnable {
		String searchKey;

		QueueInsertTask(String searchKey) {
			this.searchKey = searchKey;
		}

		@Override
		public synchronized void run() {
			try {
				searchQueue.put(searchKey);
				if (searchQueue.size() > 0) {
					notifyAll();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static entry point that forwards to the private applyViceList.
	 */
	static void applyViceNumberList(ActivityCallList activity, ArrayList vice) {
		activity.applyViceList(vice);
	}

	/**
	 * A null or empty list sends message 3. Otherwise it sends message 2 and builds
	 * viceNumberList, with an entry whose calling id is "-3" at index 0 followed by the given vice
	 * numbers.
	 */
	private void applyViceList(ArrayList<ViceNumberInfo> vice) {
		if (vice == null || vice != null && vice.size() < 1) {
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(2);
			viceNumberList = new ArrayList<ViceNumberInfo>();
			ViceNumberInfo mainNumber = new ViceNumberInfo();
			mainNumber.CallingID = "-3";
			viceNumberList.add(0, mainNumber);
			viceNumberList.addAll(vice);
		}

	}

	/**
	 * Only on the GT-I9108 model, it rebuilds the call-log adapter for defaultSimId. It sends
	 * message 9 only while in MAINNUMBER mode.
	 */
	final void refreshViceAdapter() {
		if (isGT9108) {
			callRecordAdapter = new CallLogAdapter(ActivityCallList.this, queryCallRecordsFor(defaultSimId));
			if(mode==MAINNUMBER)
			handler.sendEmptyMessage(9);
		}
	}

	public void openAddContact(final String number) {
        Intent intent = new Intent(this, AddToContactActivity.class);
        intent.putExtra("number", ContactUtil.getNumber(number));
        startActivity(intent);
	}

	/**
	 * A Cursor row gives its number from column 1 and its record type from column 3. A
	 * ContactSmart switches the screen to VICENUMBER mode before dialing. A String or any other
	 * item keeps the current mode.
	 */
	protected void handleItemClick(Object item, String flag) {
	    if (item == null) {
	        return;
	    }
	    int i;
	    String number;
	    if (item instanceof Cursor) {
	        Cursor cursor = (Cursor) item;
	        number = cursor.getString(1);
	        i = cursor.getInt(3);
	    } else if (item instanceof ContactSmart) {
	        ContactSmart record = (ContactSmart) item;
	        number = record.getNumber();
	        mode = ActivityCallList.VICENUMBER;
	        i = -1;
	    } else if (item instanceof String) {
	        number = (String) item;
	        i = -1;
	    } else {
	        i = -1;
	        number = null;
	    }
	    if (mode == ActivityCallList.VICENUMBER) {
	        CallPhone dialer = new CallPhone(this);
	        // The calling id comes from the first match among "1", "2", "3" and "主号" in the flag,
	        // in that order. For example, "副号2" dials with "2". An empty flag dials with a null
	        // id, and a flag matching none of them places no call.
	        if (TextUtils.isEmpty(flag)) {
	            dialer.callNumber(number, 0, false, null);
	        } else {
	            if (flag.contains("1")) {
	                dialer.callNumber(number, 0, false, "1");
	            } else if (flag.contains("2")) {
	                dialer.callNumber(number, 0, false, "2");
	            } else if (flag.contains("3")) {
	                dialer.callNumber(number, 0, false, "3");
	            } else if (flag.contains("主号")) {
	                dialer.callNumber(number, 0, false, "0");
	            }
	        }
	    } else if (mode == ActivityCallList.MAINNUMBER) {
	        // Call-log entries dial on defaultSimId. SMS entries open messaging instead.
	        if (i == Utils.CALL_DIAL || i == Utils.CALL_RECEIVE || i == Utils.CALL_MISS) {
	            CallPhone dialer = new CallPhone(this);
	            dialer.callNumber(number, 0, false, defaultSimId);
	        } else if (i == CallRecordCache.SMS_TYPE_RECEIVED || i == CallRecordCache.SMS_TYPE_SENT) {
	            ArrayList<ViceNumberInfo> alreadyOpenVice = ViceNumberUtil.getViceNumbers(this);
	            // the digit after the 12583 prefix is the vice number id
	            String servicePrefix = "12583";
	            // The id is the character at index 5, which is the digit after the prefix when the
	            // number starts with "12583"; the bare "12583" is excluded. For example, "125832…"
	            // gives id "2". With more than one vice number open, an open id gets a message and
	            // an unknown id is dialed; otherwise the message goes out as "0".
	            if (!number.equals(servicePrefix) && number.indexOf(servicePrefix) != -1) {
	                String tempId = number.substring(servicePrefix.length(), servicePrefix.length() + 1);
	                if (alreadyOpenVice.size() > 1) {
	                    boolean isOpened = false;
	                    for (ViceNumberInfo info : alreadyOpenVice) {
	                        if (info.CallingID.equals(tempId)) {
	                            isOpened = true;
	                            break;
	                        }
	                    }
	                    if (isOpened) {
	                        sendMessage(number, tempId);
	                    } else {
	                        CallPhone dialer = new CallPhone(this);
	                        dialer.callNumber(number, 0, false, defaultSimId);
	                    }
	                } else {
	                    sendMessage(number, "0");
	                }

	            } else {
	                sendMessage(number, "0");
	            }
	        }
	        // After an SMS or call in MAINNUMBER mode the call-log adapter is refreshed, and the
	        // list is made visible only when it has rows.
	        callRecordAdapter.notifyDataSetChanged();
	        if(callRecordAdapter.getCount()!=0 ||mode==ActivityCallList.VICENUMBER){
	        	callListView.setVisibility(View.VISIBLE);
	        }
	    }
	}

	/**
	 * Passes the number and the calling id to ContactOperate.GotoMessage under the bundle keys
	 * "address" and "callingID_ForShowMessage".
	 */
	private void sendMessage(String number, String callingId) {
		Bundle bundle = new Bundle();
		bundle.putString("address", number);
		bundle.putString("callingID_ForShowMessage", callingId);
		ContactOperate.GotoMessage(this, bundle);
	}

	protected void dialRecord(ContactSmart record) {
		// Integer.valueOf throws NumberFormatException if the record's search calling id is not
		// numeric.
		dialCursorRow(null, record.getName(), Integer.valueOf(record.getSearchCallingId()).intValue(), record.getOrginNumber());
	}

	protected void dialCursorRow(Cursor cursor, String name, int cardNoo, String nmbr) {
		// Dials the number after ContactUtil.getNumber formats it, on defaultSimId.
		new CallPhone(this).callNumber(ContactUtil.getNumber(nmbr), 0, true, defaultSimId);
	}
	public void openContactEditor(final String number) {
        Intent intent = new Intent();
        intent.setClass(this, ContactEditor1Activity.class);
        Bundle extras = new Bundle();
        // The number is formatted by ChooseContactHelper before being passed under the
        // "phonenumber" extra.
        extras.putString("phonenumber", ChooseContactHelper.formatNumber(number));
        intent.putExtras(extras);
        startActivity(intent);
	}

	/**
	 * Creates the callrecord manager on first use. When main-number use is off, it queries with
	 * the id "-3"; otherwise it takes the manager's unfiltered call-list cursor.
	 */
	private Cursor queryCallRecords() {
		if(CallRecordManager1.getInstance()==null){
			CallRecordManager1.createInstance(this);
		}
		if (!GuideProvider.getMainNumberState(this)) {
			return queryCallRecordsFor("-3");
		} else {
			return CallRecordManager1.getInstance().initCallListCursor();
		}
	}
	
	/**
	 * Initialises CallRecordManager1 on first use before querying.
	 */
	final Cursor queryCallRecordsFor(String simId) {
		if(CallRecordManager1.getInstance()==null){
			CallRecordManager1.createInstance(this);
		}
		return CallRecordManager1.getInstance().initCallListCursor(simId);

	}

	/**
	 * Returns name hits sorted by RecordComparator, followed by number-substring hits left in
	 * record order. An empty record list or an empty contact cache sends message 5 and returns an
	 * empty list.
	 */
	private ArrayList<ContactSmart> filterRecords(ArrayList<ContactSmart> records, final String tempSearch) {
		ArrayList<ContactSmart> res = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> natPriority1 = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> foreignNumbers = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> forePriority = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> numContact = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> forePriority1 = new ArrayList<ContactSmart>();
		ArrayList<ContactSmart> numCallRec = new ArrayList<ContactSmart>();
		
		if (records == null || records.size() == 0 || ContactCache.cursor == null || ContactCache.cursor.getCount() == 0) {
			handler.sendEmptyMessage(5);
			return res;
		}
		for (int i = 0; i < records.size(); i++) {
			ContactSmart record = records.get(i);
			String number = record.getNumber();
			String[] recordInfo = MatchUtilBetter2.isMatch(tempSearch, record.getQuanpin(), record.getName(), record.getShoupin());
			// MatchUtilBetter2 signals a hit by returning more than one element. Element 1 equal to
			// "2" gives match type 2. Any other value gives type 1, with the start and end read
			// from elements 3 and 4. If the end does not parse, it is logged and the previous end
			// is kept.
			boolean hit = recordInfo.length > 1;
			if (hit) {
				if (!"2".equals(recordInfo[1])) {
					record.setFullMatch(1);
					record.setMatchNumber(Integer.valueOf(recordInfo[3]).intValue());
					try {
						record.setMatchIndex(Integer.valueOf(recordInfo[4]).intValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					record.setFullMatch(2);
				}
				StringBuffer result = new StringBuffer();
				for (String ss : recordInfo) {
					result.append(ss + ",");
				}
				// Name hits are kept only for priority 1 (contacts) or 2 (call records with no
				// known contact), so a call record tied to a contact, with priority 0, is dropped
				// here. Only getMatchFirst values 0 and 1 are bucketed; any other value drops the
				// hit.
				if (record.getPriority() != 0) {
					switch (record.getMatchFirst()) {
					case 0:
						if (record.getFullMatch() == 2) {
							forePriority.add(record);
						} else {
							foreignNumbers.add(record);
						}
						break;
					case 1:
						if (record.getFullMatch() == 2) {
							forePriority1.add(record);
						} else {
							foreignNumbers.add(record);
						}
						break;
					}

				}
			} else {
			
				// Records whose names do not match are kept when their number contains the
				// non-empty search text. getMatchFirst 2 puts a record in numContact and any other
				// value in numCallRec.
				if (number != null && !TextUtils.isEmpty(tempSearch) && number.indexOf(tempSearch) != -1) {
					if (record.getMatchFirst() == 2) {
						numContact.add(record);
					} else {
						numCallRec.add(record);
					}
				}
			}
		}
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		RecordComparator comparator = new RecordComparator();
		// forePriority and forePriority1 are placed in front before the sort. Collections.sort is
		// stable, so records that compare equal keep the order forePriority, forePriority1, other
		// name hits.
		foreignNumbers.addAll(0, forePriority1);
		foreignNumbers.addAll(0, forePriority);
		Collections.sort(foreignNumbers, comparator);
		// The number hits are not sorted: call-record matches come first, then contact matches,
		// and all of them follow the sorted name hits.
		numContact.addAll(0, numCallRec);
		res.addAll(0, foreignNumbers);
		natPriority1.addAll(numContact);
		res.addAll(natPriority1);
		return res;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		LinearLayout popLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.test_poput_window, null);
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN 
				) {
			// The menu key opens a bottom popup with a single exit item and sets
			// ActivityContactList.isMenuShowing. Only the first press, with a repeat count of 0,
			// does this.
			ActivityContactList.isMenuShowing = true;
			int[] pictures = { R.drawable.h_menu_quit };
			String[] menuDes = { getString(R.string.exit) };
			popupMenu.getBottomMenuPopupWindow(this, popLayout, pictures, menuDes, new ExitMenuListener(this), true);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
			result=false;
			}else{
				resetSearch();// 清空搜索框
			}
			
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * The confirm and cancel actions are handled by ExitConfirmListener and ExitCancelListener,
	 * each holding this activity.
	 */
	protected void showExitDialog() {
		promptHelper.showConfirmDialog(this, getString(R.string.exit), getString(R.string.exit_app),
				getString(R.string.yes), getString(R.string.no), new ExitConfirmListener(this),
				new ExitCancelListener(this));
	}
	/**
	 * Static, so it writes into the shared searchInput. The cursor goes to the end of the new
	 * text, and setText fires searchWatcher.
	 */
	public static void setSearchText(String text) {
		searchInput.setText(text);
		CharSequence textInput = searchInput.getText();
		if (textInput instanceof Spannable) {
			Spannable spanable = (Spannable) textInput;
			Selection.setSelection(spanable, textInput.length());
		}
	}

	/**
	 * Moves the bar up by its own height over 500 ms and marks it GONE at once, so the animation
	 * plays while it hides.
	 */
	public static void slideOutSearchBar() {
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setDuration(500);
		mainViceLayout.setAnimation(hideAnimation);
		mainViceLayout.setVisibility(View.GONE);
	}

	/**
	 * The reverse of slideOutSearchBar: the bar starts one height above its place, moves down over
	 * 500 ms, and becomes VISIBLE.
	 */
	public static void slideInSearchBar() {
		// show main/vice layout
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0F);
		showAnimation.setDuration(500);
		mainViceLayout.setAnimation(showAnimation);
		mainViceLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the field, shows the bar and runs a search with an empty key and length 0. Setting
	 * lastSearchLength to 0 means the next search starts from allRecords, then the mode returns to
	 * MAINNUMBER and message 6 is sent.
	 */
	final void resetSearch() {
		searchInput.setText("");
		mainViceLayout.setVisibility(View.VISIBLE);
		slideInSearchBar();
		searchInput.setSelection(0);
		searchWithLength(searchInput.getText().toString(), searchInput.getText().toString().length());
		mode = MAINNUMBER;
		handler.sendEmptyMessage(6);
	}

	AdapterView.OnItemClickListener itemClickListener = new CallItemClickListener(this);

	/**
	 * Calling id of the chosen vice number. "-1" means none has been chosen yet, and
	 * applyViceNumbers overwrites it.
	 */
	String selectedId = "-1";

	int firstVisibleItem = 0;
	int visibleItemCount = 0;

	// ListView 滚动监听器
	AbsListView.OnScrollListener scrollListener = new CallListScrollListener(this);

	/**
	 * Static contact cursor shared with other screens. loadContacts and onActivityResult take it
	 * from ContactCache, and buildRecordList and setResultAdapter read it.
	 */
	public static Cursor contactCursor;
	/**
	 * Starts as "-3", the same id queryCallRecords passes when main-number use is off.
	 * CallRecordLoader, dialCursorRow and handleItemClick all read it.
	 */
	String defaultSimId = "-3";
	AdapterView.OnItemLongClickListener itemLongClickListener = new CallItemLongClickListener(this);
}
