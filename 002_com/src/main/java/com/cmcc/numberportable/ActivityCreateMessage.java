/*
 * Runs the new-message screen, where the user enters recipients and a body and picks which of
 * their own numbers sends it: the main number (calling id "0") or a numbered vice number.
 * initViews wires views and listeners and reads intent extras that prefill the body, recipients
 * and calling id. SearchTextWatcher searches contacts on each recipient edit and works out a
 * calling id from stored per-contact records; updateCallingId stores it and shows it on the vice
 * button. On send, sendMessage weighs callingId, the recipient count and those records, then
 * either sends at once through sendToCallingId or asks the user through showSenderChooser. The
 * back key and the back button save a draft or ask before discarding.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.adapter.AdapterSmsViceList;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.ContactsEditText;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import MyTools.GetThreadId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Implements its own click and touch listeners; onClick dispatches on view id, and onTouch is
 * attached only to the contact suggestion list.
 */
public class ActivityCreateMessage extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Created anew each time a leave-without-sending confirmation is shown; its buttons use
	 * clickListener.
	 */
	com.cmcc.numberportable.dialog.AlertDialogHelper discardDialog;
	com.cmcc.numberportable.dialog.AlertDialogHelper senderDialog;

	/**
	 * Trimmed text after the last "!@*&" marker in the recipient field, or the whole trimmed text
	 * when there is no marker; a non-empty value starts a ContactSearchTask.
	 */
	public String searchKey;

	private RelativeLayout rootLayout;
	Button searchButton;
	EditText messageEdit;
	Button sendButton;
	Button chooseButton;
	ListView contactListView;

	String msgContent;
	FuHaoDBContentResolver messageDao;
	boolean singleSelect = false;
	/**
	 * Sender selection as text: "-1" means none, "0" the main number, a positive value a vice
	 * number, and "" several stored records. Non-empty values are passed to Integer.parseInt, so
	 * they must be numeric.
	 */
	String callingId;
	/**
	 * Sending prefix of the last vice entry added to the sender menu, or "" if none was added;
	 * used when the menu ends up with a single entry.
	 */
	String lastCallingId = "";
	Handler refreshHandler = new RefreshHandler(this);
	private ImageButton backButton;
	com.cmcc.numberportable.dialog.AlertDialogHelper promptDialog;

	String currentNumber = "";
	ViceNumberInfo selectedViceNumber;
	ArrayList<ViceNumberInfo> viceNumbers;
	/**
	 * Static map shared through GlobalData and keyed by normalized number. openThread reads
	 * element 0 as the contact id and element 1 as the display name.
	 */
	private static HashMap<String, Object[]> contactCache = GlobalData
			.getContactsIdNumberMap();
	private Pattern numberPattern = Pattern.compile("^[0-9]+$");

	boolean showKeyboard;
	/**
	 * 内容代理接口
	 */
	ContentResolver contentResolver;
	/**
	 * 联系人下拉列表适配器
	 */
	ContactAdapter contactAdapter;
	/**
	 * 收件人编辑文本框
	 */
	ContactsEditText recipientEdit;

	private View.OnKeyListener keyListener = new ContactKeyListener(this);
	private View.OnTouchListener touchListener = new InputTouchListener(this);
	AdapterView.OnItemClickListener itemClickListener = new ViceItemClickListener(this);
	View.OnLongClickListener longClickListener = new RecipientLongClickListener(this);

	RelativeLayout receiverLayout;

	/**
	 * Contact built from the intent's address; it is posted to handler with what = 1 after a 300
	 * ms delay rather than added at once.
	 */
	ContactsEditText.MyContact pendingContact;

	AdapterSmsViceList viceAdapter;

	TextView contactsDetailView;
	TextView personCountView;

	LinearLayout viceListLayout;
	private ListView viceListView;
	Button choosedViceButton;
	private TextView tipsView;
	private TextView contactTipsView;
	ArrayList<ViceNumberInfo> allViceNumbers;

	SearchTextWatcher recipientWatcher;
	SendButtonWatcher messageWatcher;
	InputMethodManager inputMethodManager;

	Handler handler = new DelayedShowHandler(this);
	CompoundButton.OnCheckedChangeListener checkedListener = new ViceCheckedListener(this);

	RelativeLayout guideLayout;
	ImageView guideImage;

	Bitmap guideBitmap;
	/**
	 * False only when the intent supplies both an address and a calling id other than "-1". This
	 * keeps the first recipient edit from replacing that calling id; afterTextChanged sets it back
	 * to true.
	 */
	private boolean needResolve = true;
	private String address = null;
	private String contactName = null;
	private int contactId = -1;
	String fromSource = null;

	private AndroidApplication app = null;
	PopupWindowFactory popupMenu;
	/**
	 * Snapshot of the recipient field's contacts, refreshed after every recipient edit and used by
	 * toggleContactDisplay to rebuild the field.
	 */
	ArrayList<ContactsEditText.MyContact> selectedContacts;

	// 对话框处理类
	com.cmcc.numberportable.dialog.AlertDialogHelper contactPickDialog;

	// 选择的联系人
	ArrayList<ContactsEditText.MyContact> selectedReceivers = new ArrayList<ContactsEditText.MyContact>();

	PopupWindowFactory menuRecipients = new PopupWindowFactory();

	/**
	 * The layout must be set before initViews, which finds every view by id in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_create_message);

		app = (AndroidApplication) getApplication();

		initViews();
		
		//启动定时器来刷新
		startRefreshTimer();

		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Contacts from multi-number picker entries, one per distinct number; they back the rows of
	 * the contact-choice dialog.
	 */
	ArrayList<ContactsEditText.MyContact> addedContacts = new ArrayList<ContactsEditText.MyContact>();

	/**
	 * Assignment order matters here: updateCallingId writes to chooseButton, choosedViceButton and
	 * viceAdapter, and scheduleFocus uses recipientEdit and messageEdit. All of these must be
	 * assigned before those calls.
	 */
	private void initViews() {
		// Read first because scheduleFocus, called a few lines below, branches on it.
		showKeyboard = getIntent().getBooleanExtra("showKeyBroad", false);

		messageDao = new FuHaoDBContentResolver(this);

		rootLayout = (RelativeLayout) findViewById(R.id.layoutView);

		// Every number, kept apart from viceNumbers. viceNumbers depends on the multi-number mode
		// and is the list the vice picker and the multiple-record path of sendMessage search.
		allViceNumbers = ViceNumberProvider.getNumbers(this,
				false);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		contentResolver = this.getContentResolver();

		// 设置接收人编辑监听器
		recipientEdit = (ContactsEditText) findViewById(R.id.et_linkers);
		recipientWatcher = new SearchTextWatcher();
		recipientEdit.addTextChangedListener(recipientWatcher);
		recipientEdit.setOnFocusChangeListener(focusListener);
		searchButton = (Button) findViewById(R.id.btn_linkers_search);

		// 设置消息内容监听器
		messageEdit = (EditText) findViewById(R.id.et_send_msg);
		// Runs before the message field's own focus setup below; both leave focus on the message
		// field unless the forwarding branch later moves it.
		scheduleFocus();

		viceListLayout = (LinearLayout) findViewById(R.id.layout_vice_list);
		viceListView = (ListView) findViewById(R.id.lv_vice);
		// The mode flag decides which source fills the vice list. The same test is repeated in
		// sendMessage and showSenderChooser, so all three stay consistent.
		if (!GuideProvider.getMainNumberState(this)) { // 非多号码模式
			viceNumbers = ViceNumberProvider.getViceNumbers(this,
					-2);
		} else {
			// 多号码模式
			viceNumbers = ViceNumberUtil.getViceNumbers(this);
		}

		viceAdapter = new AdapterSmsViceList(this, viceNumbers);
		viceListView.setAdapter(viceAdapter);
		viceListView.setOnItemClickListener(itemClickListener);

		choosedViceButton = (Button) findViewById(R.id.btn_choosed_vice);

		chooseButton = (Button) findViewById(R.id.btn_choose);
		contactTipsView = (TextView) findViewById(R.id.tv_contact_tips);
		contactTipsView.setOnClickListener(this);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		if (GuideProvider.isShowTips(this)) { // 帮助提示，仅显示一次
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setOnClickListener(this);
		} else {
			tipsView.setVisibility(View.GONE);
		}

		chooseButton.setOnClickListener(this);
		choosedViceButton.setOnClickListener(this);

		messageWatcher = new SendButtonWatcher();
		messageEdit.addTextChangedListener(messageWatcher);

		backButton = (ImageButton) findViewById(R.id.imgBack);
		receiverLayout = (RelativeLayout) findViewById(R.id.layout_add_receiver);

		personCountView = (TextView) findViewById(R.id.personCount);
		contactsDetailView = (TextView) findViewById(R.id.contactsDetail);
		contactsDetailView.setOnClickListener(this);

		messageEdit.setFocusable(true);
		messageEdit.requestFocus();
		messageEdit.setFocusableInTouchMode(true);
		messageEdit.setOnTouchListener(touchListener);
		messageEdit.setOnFocusChangeListener(new InputFocusListener(this));
		messageEdit.setOnClickListener(new InputClickListener(this));
		sendButton = (Button) findViewById(R.id.btn_msg_send);
		sendButton.setOnClickListener(this);
		sendButton.setOnLongClickListener(longClickListener);

		contactListView = (ListView) findViewById(R.id.lv_contacts);

		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Intent intent = getIntent();

		// "sendMSG" takes priority over "msgContent". Intent.EXTRA_TEXT, applied further down,
		// overrides both because it is set last.
		msgContent = intent.getStringExtra("msgContent");
		String sendMsg = intent.getStringExtra("sendMSG");
		// 恢复发送内容
		if (sendMsg != null) {
			messageEdit.setText(sendMsg);
		} else {
			messageEdit.setText(msgContent != null ? msgContent : "");
		}

		// 接收外部的callingId
		callingId = intent.getStringExtra("callingID");

		// Stores the calling id and, when it parses to 0 or more, shows it on the vice button;
		// null becomes "-1".
		updateCallingId(callingId);

		selectedViceNumber = (ViceNumberInfo) intent.getSerializableExtra("ViceNumberInfo");

		// 接受号码和姓名
		address = getIntent().getStringExtra("address");
		contactName = getIntent().getStringExtra("contactName");
		contactId = getIntent().getIntExtra("contactID", -1);

		// With an explicit sender and address from the caller, the automatic lookup in
		// afterTextChanged is skipped once so it cannot override that sender.
		if (!TextUtils.isEmpty(callingId) && !callingId.equals("-1") && !TextUtils.isEmpty(address)) {

			needResolve = false;

		}
		// A data URI supplies the address from the text after the first ':' with spaces removed;
		// for example "sms:123 45" gives "12345". It replaces any "address" extra.
		if (intent.getData() != null) {
			String data = intent.getData().toString();

			String info[] = data.split(":");
			if (info.length > 1) {
				address = info[1].replace(" ", "");
			}
		}

		// "%20" left over from URI encoding is stripped, and the number stands in for a missing
		// name.
		if (address != null) {
			address = address.replace("%20", "");

			if (contactName == null || contactName.equals("")) {
				contactName = address;
			}
			pendingContact = new ContactsEditText.MyContact(contactId, contactName,address);

			Message message = new Message();
			message.what = 1;

			// Delayed by 300 ms; the handler decides how the pending contact is used.
			handler.sendMessageDelayed(message, 300);
		} else {
			// Without an address, recipients may come from the same picker extras that
			// applyPickedContacts reads.
			restoreSelectedContacts(getIntent().getExtras());
		}

		if (intent != null && intent.getExtras() != null) {
			String sendSms = intent.getExtras().getString(
					Intent.EXTRA_TEXT);

			if (sendSms != null) {
				messageEdit.setText(sendSms);
			}
		}

		fromSource = intent.getStringExtra("from");

		// Starts with no cursor; ContactSearchTask fills it in as the user types.
		contactAdapter = new ContactAdapter(this, null);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnTouchListener(this);
		contactListView.setOnItemClickListener(new ContactItemClickListener(
				this));
	}

	/**
	 * Chooses where focus lands on open. With the keyboard flag set, the message field takes
	 * focus. Otherwise, if the "zhuanfa" extra is true, the recipient field does. Each delayed
	 * task runs 300 ms later on its own Timer thread.
	 */
	private void scheduleFocus() {
		if (showKeyboard) {
			messageEdit.setFocusable(true);
			messageEdit.setFocusableInTouchMode(true);
			messageEdit.requestFocus();
			new Timer()
					.schedule(new FocusDelayTask(ActivityCreateMessage.this),
							300);
		}
		else
		{
			Intent intent = getIntent();
			boolean isZhuanFa = intent.getBooleanExtra("zhuanfa",false);
			
			// With neither flag set, nothing is scheduled and focus stays with the message field.
			if(isZhuanFa)
			{
				recipientEdit.setFocusable(true);
				recipientEdit.setFocusableInTouchMode(true);
				
				new Timer().schedule(new RecipientFocusDelayTask(ActivityCreateMessage.this), 300);
				
			}
		}
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); /* 友盟数据统计 */
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); /* 友盟数据统计 */
	}

	/**
	 * Reads two parallel lists in which "chooseContactID" holds the id for the entry at the same
	 * index in "chooseContactList". Each entry has the form "name:num1,num2". Entries that do not
	 * split into exactly two parts on ':' are ignored, and a non-numeric id throws
	 * NumberFormatException.
	 */
	private void restoreSelectedContacts(Bundle bundle) {
		if (bundle == null) {
			return;
		}

		ArrayList<String> selectedId = bundle.getStringArrayList("chooseContactID");
		ArrayList<String> selectedContact = bundle.getStringArrayList("chooseContactList");

		ArrayList<HashMap<String, String>> mulitpleNumbers = new ArrayList<HashMap<String, String>>();

		// 判断是否拥有多个联系人？
		if (selectedContact != null) {
			String existNumbers = "";
			// Example: "Ann:111,222" adds two dialog rows and two addedContacts, while "Bob:333"
			// adds one entry to selectedReceivers.
			for (int i = 0; i < selectedContact.size(); i++) {
				String[] nameNumber = selectedContact.get(i).split(":");

				if (nameNumber.length == 2) {
					String[] numbers = nameNumber[1].split(",");
					if (numbers.length > 1) {
						for (String sigleNumber : numbers) {
							sigleNumber = ContactUtil.getNumber(sigleNumber);
							// existNumbers is a ':'-joined record of the numbers already offered,
							// so each number is offered only once across all entries.
							if (!existNumbers.contains(sigleNumber)) {
								existNumbers = existNumbers + sigleNumber + ":";
								HashMap<String, String> items = new HashMap<String, String>();
								ContactsEditText.MyContact contactInfo = new ContactsEditText.MyContact(
										Integer.parseInt(selectedId.get(i)),
										nameNumber[0], sigleNumber);
								this.addedContacts.add(contactInfo);
								items.put("main", nameNumber[0]);
								items.put("minor", sigleNumber);

								mulitpleNumbers.add(items);
							}
						}
					} else {
						ContactsEditText.MyContact contactInfo = new ContactsEditText.MyContact(
								Integer.parseInt(selectedId.get(i)),
								nameNumber[0], numbers[0]);
						if (!selectedReceivers.contains(contactInfo)) {
							selectedReceivers.add(contactInfo);
						}
					}

				}
			}

			// The dialog is given handler, so the user's choices come back as handler messages
			// rather than return values.
			if (mulitpleNumbers.size() > 0) {
				this.contactPickDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();
				this.contactPickDialog.showContactChoiceDialog(this, "选择联系人", mulitpleNumbers,
						"确定", "取消", handler);
			}

			// Single-number picks are applied 300 ms later through handler message what = 2.
			if (selectedReceivers.size() > 0) {
				Message message = new Message();
				message.what = 2;

				handler.sendMessageDelayed(message, 300);
			}

		}
	}

	/**
	 * Handles the first press of the back key only; key repeats go straight to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Three cases follow: recipients and a body save a draft; recipients with no body ask for
		// confirmation; a body with no recipients warns. Only the last case returns true and
		// consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			String message = this.messageEdit.getText().toString();

			// 保存草稿
			if (this.recipientEdit.getChoosedContacts().size() > 0
					&& !this.messageEdit.getText().toString().equals("")) {
				// After the draft is queued, control continues to super.onKeyDown.
				this.saveDraft(message);
			} else if (this.recipientEdit.getChoosedContacts().size() > 0
					&& this.messageEdit.getText().toString().equals("")) {
				this.discardDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();

				this.discardDialog.showConfirmDialog(this,
						getString(R.string.msg_prompt), "是否放弃本次短信编辑?",
						"确定", "取消", this.clickListener, this.clickListener);
			} else if (message.length() > 0) {
				this.discardDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();

				this.discardDialog
						.showConfirmDialog(this, getString(R.string.msg_prompt),
								"您的信息没有有效的接收者，将被舍弃", "确定",
								"取消", clickListener, clickListener);
				// Consuming the key keeps the screen open while the dialog is shown.
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the toast at once, while the draft itself is written on a separate DraftSaveThread
	 * with the current recipient list and body.
	 */
	public void saveDraft(String messageContent) {
		ArrayList<ContactsEditText.MyContact> drfatContacts = recipientEdit.getChoosedContacts();

		Toast.makeText(this, "信息已存为草稿。", Toast.LENGTH_SHORT).show();

		new DraftSaveThread(ActivityCreateMessage.this, drfatContacts,
				messageContent).start();
	}

	/**
	 * Adds a placeholder item so the menu key triggers onMenuOpened.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Replaces the system menu with a bottom popup and returns false. Each menu key press toggles
	 * it: a press with the popup open dismisses it and clears the field.
	 */
	@Override
	public boolean onMenuOpened(int feature, Menu menu) {
		if (this.popupMenu != null) {
			this.popupMenu.dismissPopupWindow();
			this.popupMenu = null;
		} else {
			this.popupMenu = new PopupWindowFactory();

			int[] iconIds = new int[] { R.drawable.h_menu_delete };
			String[] titles = new String[] { "丢弃" };
			this.popupMenu.getBottomMenuPopupWindow(this, this.rootLayout, iconIds, titles,
					new MenuDeleteCallback(ActivityCreateMessage.this), true);
		}

		return false;
	}

	View.OnClickListener clickListener = new DiscardDialogClickListener(this);

	/**
	 * Dispatches clicks for every view that registered this activity as its listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The tips hint is hidden and the flag is saved so it is not shown again.
		case R.id.tv_tips:
			tipsView.setVisibility(View.GONE);
			GuideProvider.saveHasShowTips(this, false);

			break;
		// Uses the same cases as the back key in a different order, and with no content and no
		// recipients it finishes directly. A draft save here does not close the screen.
		case R.id.imgBack:
			String message = this.messageEdit.getText().toString();

			// 保存草稿
			if (this.recipientEdit.getChoosedContacts().size() > 0
					&& !this.messageEdit.getText().toString().equals("")) {
				this.saveDraft(message);
			} else if (message.length() > 0) {
				this.discardDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();

				this.discardDialog
						.showConfirmDialog(this, getString(R.string.msg_prompt),
								"您的信息没有有效的接收者，将被舍弃", "确定",
								"取消", clickListener, clickListener);
			} else {
				if (this.recipientEdit.getChoosedContacts().size() > 0) {
					this.discardDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();

					this.discardDialog.showConfirmDialog(this,
							getString(R.string.msg_prompt), "是否放弃本次编辑",
							"是", "否", this.clickListener, this.clickListener);
				} else {
					finish();
				}
			}
			break;
		// changeTextToSpan runs first so that text still being typed becomes a contact before the
		// recipient text is checked.
		case R.id.btn_msg_send:
			recipientEdit.changeTextToSpan();
			String number = recipientEdit.getText().toString().trim();
			String sendMessage = messageEdit.getText().toString();
			// A body with an empty recipient field shows the inline tip and moves focus to the
			// recipients instead of showing a toast.
			if (sendMessage.length() > 0 && (number.length() <= 0)) {
				contactTipsView.setVisibility(View.VISIBLE);
				recipientEdit.requestFocus();
			} else {
				if (sendMessage.length() == 0) {
					Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
				} else {
					if (number.length() <= 0) {
						Toast.makeText(this,
								"您的信息没有有效的接收者！", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Any exception from sendMessage, such as NumberFormatException from a
						// non-numeric calling id, is printed and the send is dropped.
						try {
							sendMessage(sendMessage, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			break;
		// Both buttons toggle the vice list, hide the keyboard and give focus back to the message
		// field.
		case R.id.btn_choose:
		case R.id.btn_choosed_vice:
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200215");
			MobclickAgent.onEvent(this, "1200215");
			if (viceListLayout.isShown()) {
				viceListLayout.setVisibility(View.GONE);
			} else {
				viceListLayout.setVisibility(View.VISIBLE);
			}

			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
			imm.hideSoftInputFromWindow(rootLayout.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			messageEdit.setFocusable(true);
			messageEdit.requestFocus();
			messageEdit.setFocusableInTouchMode(true);
			break;
		// The drawables are detached from the views before the bitmap is recycled, so no view is
		// left holding a recycled bitmap.
		case R.id.linearLayoutGuideSend:
			if (this.guideLayout != null) {
				this.guideLayout.setBackgroundDrawable(null);
			}

			if (this.guideImage != null) {
				this.guideImage.setImageDrawable(null);
			}

			this.guideLayout.setVisibility(View.GONE);

			if (guideBitmap != null && !guideBitmap.isRecycled()) {
				guideBitmap.recycle();
				guideBitmap = null;
			}

			System.gc();
			break;
		case R.id.btn_linkers_search:
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200214");
			MobclickAgent.onEvent(this, "1200214");

			this.recipientEdit.changeTextToSpan();
			// 打开通讯录
			openContactPicker();
			break;
		// Expands the one-line summary back into the editable field. The person count shows only
		// when the field wraps onto more than one line.
		case R.id.contactsDetail:
			recipientEdit.setVisibility(View.VISIBLE);
			contactsDetailView.setVisibility(View.GONE);
			recipientEdit.requestFocus();

			int count = recipientEdit.getLineCount();

			if (count > 1) {
				personCountView.setVisibility(View.VISIBLE);
				personCountView.setText(recipientEdit.getChoosedContacts().size() + "人");
			} else {
				personCountView.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	final void sendMessage(final String message, boolean showSelect) {
		// An empty or null GlobalData.VERSION_SDK counts as 0, so the default-SMS check is
		// skipped. A non-numeric value throws NumberFormatException, which the btn_msg_send caller
		// catches and prints.
		int sdkVersion = 0;
		if (GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK)) {
			sdkVersion = Integer.parseInt(GlobalData.VERSION_SDK);
		} else {
			sdkVersion = 0;
		}
		// On API 19 and above, sending needs this app to be the default SMS app. Otherwise the
		// system prompt is opened and nothing is sent, so the user must press send again.
		String packageName = this.getPackageName();
		// 4.4及4.4版本以上申请默认短信权限
		if (sdkVersion >= 19) {
			if (!packageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
				// 弹出是否设置默认短信窗口
				Intent intent = new Intent(
						Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
						packageName);
				startActivity(intent);
				return;
			}
		}
		// More than one chosen contact counts as a group send.
		ArrayList<ContactsEditText.MyContact> recipients = recipientEdit.getChoosedContacts();
		boolean groupSend = false;
		if (recipients.size() > 1) {
			groupSend = true;
		}

		// 已指定发送号码
		if (callingId != null && !callingId.equals("")
				&& Integer.parseInt(callingId) >= 0) {
			// An explicit calling id other than "0" is sent with the "12583" prefix joined to it.
			// "0" is sent as "" (the main number) only in multi-number mode, and otherwise falls
			// through to the checks below.
			if (!callingId.equals("0")) {
				sendToCallingId(message, "12583" + callingId, groupSend); // 指定副号码
				return;
			}
			// 是否开启了多号码
			if (GuideProvider.getMainNumberState(this)) { // 多号码模式,进入指定接口
				sendToCallingId(message, "", groupSend);
				return;
			}
		}

		// 需要选择发送号码
		if (showSelect) {
			// showSelect true always opens the chooser with the mode's full number list, whatever
			// the recipient count.
			ArrayList<ViceNumberInfo> senderNumbers = new ArrayList<ViceNumberInfo>();
			showSenderChooser(message, true,
					GuideProvider.getMainNumberState(this) ? ViceNumberUtil
							.getViceNumbers(this) : ViceNumberProvider.getViceNumbers(this,
							-2), groupSend);
			return;
		}

		// 群发
		if (groupSend) {
			ArrayList<ViceNumberInfo> senderNumbers = new ArrayList<ViceNumberInfo>();
			// For a group, a chooser appears only when more than one number is available. With one
			// vice, its prefix is used; with none, "" is used.
			if (GuideProvider.getMainNumberState(this)) {
				ArrayList<ViceNumberInfo> receivers = ViceNumberUtil
						.getViceNumbers(this);
				if (receivers.size() > 1) {
					showSenderChooser(message, false, receivers, groupSend);
				} else {
					sendToCallingId(message, "", groupSend);
				}
			} else {
				ArrayList<ViceNumberInfo> vices = ViceNumberProvider.getViceNumbers(
						this, -2);
				if (vices.size() > 1) {
					showSenderChooser(message, false, vices, groupSend);
				} else {
					if (vices.size() == 1) {
						sendToCallingId(message,
								"12583" + vices.get(0).CallingID, groupSend);
					} else {
						sendToCallingId(message, "", groupSend);
					}

				}
			}

		} else { // 点对点
			// For a single recipient, stored records for that number decide the sender.
			List<FuHaoBean> contactRecords = messageDao.queryFuHaoByContactNumber(recipients
					.get(0).number);

			String callingIdCurrent = "";
			ArrayList<ViceNumberInfo> senderNumbers = new ArrayList<ViceNumberInfo>();
			if (contactRecords != null && contactRecords.size() > 0) {
				// 单条记录
				if (contactRecords.size() == 1) {
					FuHaoBean record = contactRecords.get(0);

					// A single main-number record outside multi-number mode falls back to the vice
					// list: one vice sends directly, several open the chooser, and a null list
					// sends nothing.
					if (record.getCallingId().equals("0") && !GuideProvider.getMainNumberState(this)) { // 非多号码模式
						ArrayList<ViceNumberInfo> vices = ViceNumberProvider
								.getViceNumbers(this, -2);
						if (vices != null) {
							if (vices.size() == 1) {
								sendToCallingId(
										message,
										"12583" + vices.get(0).CallingID,
										groupSend);
							} else {
								// 弹出窗口，选择副号进行发送
								showSenderChooser(message, false, vices,
										groupSend);
							}
						}
					} else { // 指定副号发送
						// Here callingIdCurrent is always "", so a "0" record sends from the main
						// number.
						String calllingId = record.getCallingId();
						if (!calllingId.equals("0")) {
							sendToCallingId(message, "12583" + calllingId,
									groupSend);
						} else { // 多号码模式
							sendToCallingId(message, callingIdCurrent,
									groupSend);
						}
					}
				} else if (contactRecords.size() > 1) {

					// With several records, a record matching the current callingId sends at once
					// and returns. Each other record adds its matching entry from viceNumbers to
					// the chooser list.
					for (FuHaoBean contactRecord : contactRecords) {
						if (contactRecord.getCallingId().equals(callingId)) {
							String callingIdNumber;
							if (!callingId.equals("0")) {
								callingIdNumber = "12583" + callingId;
								sendToCallingId(message, callingIdNumber,
										groupSend); // 指定副号码
							} else { // 是否开启了多号码
								sendToCallingId(message, callingIdCurrent,
										groupSend);
							}
							return;
						} else {
							ViceNumberInfo vice;

							for (int i = 0, sizeOfVice = viceNumbers.size(); i < sizeOfVice; i++) {
								vice = viceNumbers.get(i);
								if (vice.CallingID.equals(contactRecord.getCallingId())) {
									senderNumbers.add(vice);
									break;
								}
							}
						}
					}

					// 按副号顺序排列
					ArrayList<ViceNumberInfo> sortedNumbers = new ArrayList<ViceNumberInfo>();
					// Orders the candidates by calling id "0" to "3". For example, records "2" and
					// "1" give [1, 2]; ids outside that range are left out.
					for (int callingIndex = 0; callingIndex < 4; callingIndex++) {
						for (int index = 0; index < senderNumbers
								.size(); index++) {
							if (senderNumbers.get(index).CallingID
									.equals(callingIndex + "")) {
								sortedNumbers.add(senderNumbers
										.get(index));
								break;
							}
						}
					}

					showSenderChooser(message, false, sortedNumbers,
							false);
					return;
				}

			} else { // 记录不存在
				// With no stored record, the chooser opens with the mode's full number list.
				if (GuideProvider.getMainNumberState(this)) { // 多号码模式
					showSenderChooser(message, true, ViceNumberUtil
							.getViceNumbers(this), groupSend);
				} else {
					showSenderChooser(message, true, ViceNumberProvider
							.getViceNumbers(this, -2), groupSend);
				}
			}
		}

	}

	/**
	 * callingId here is the full sending prefix ("12583" plus id, or "" for the main number), not
	 * the field of the same name. Each call starts a new SendThread, so the send runs off the UI
	 * thread.
	 */
	final void sendToCallingId(String message, String callingId, boolean isGroup)
	{

		new SendThread(ActivityCreateMessage.this, callingId, message, isGroup)
				.start();

	}

	
	/**
	 * Builds the sender menu. One resulting entry sends without asking; otherwise a menu or list
	 * dialog opens and the chosen callback sends later.
	 */
	private void showSenderChooser(final String message, boolean isShownMenu,
			ArrayList<ViceNumberInfo> menuItems, boolean groupSend) {
		ArrayList<ContactsEditText.MyContact> recipients = recipientEdit.getChoosedContacts();
		currentNumber = "";

		// 非群发时
		if (!groupSend) {
			currentNumber = recipients.get(0).number;
		}

		// For a group, currentNumber stays "", so the title falls back to the first recipient's
		// number. The group dialog uses its own title anyway.
		Object[] contact = GlobalData.getContactsIdNumberMap().get(ContactUtil
				.getNumber(ContactUtil.getNumber(currentNumber)));

		senderDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();
		String title = "";
		if (contact != null) {
			title = "为" + contact[1].toString() + "选择发送号码";
		} else {
			title = "为" + recipients.get(0).number + "选择发送号码";
		}

		// Reset per call, so a single-entry menu made of only the main number sends with "".
		lastCallingId = "";
		ArrayList<HashMap<String, String>> senderMenu = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;

		if (menuItems != null) {
			for (ViceNumberInfo number : menuItems) {
				// Vice entries are always listed, with "已关机" as the third column when Status is
				// false. The main number (id "0") is listed only in multi-number mode.
				if (!number.CallingID.equals("0")) {
					item = new HashMap<String, String>();
					item.put("main", "副号" + number.CallingID);
					item.put("minor", number.Number);
					item.put("three", number.Status ? "" : "已关机");
					lastCallingId = "12583" + number.CallingID;
					senderMenu.add(item);
				} else {
					if (GuideProvider.getMainNumberState(this)) {
						item = new HashMap<String, String>();
						item.put("main", number.NickName);
						item.put("minor", number.Number);
						item.put("three", number.Status ? "" : "已关机");
						senderMenu.add(item);
					}
				}
			}
		}

		if (!groupSend) {

			SenderSelectCallback senderSelectCallback = new SenderSelectCallback(
					this, menuItems, message, groupSend, contact);
			// Example: one vice entry with id 2 makes lastCallingId "125832", and the message is
			// sent without a dialog.
			if (senderMenu.size() == 1) { // 只有一个号码时，直接去发送吧
				sendToCallingId(message, lastCallingId, groupSend);
			} else {

				// The menu dialog is used only outside multi-number mode; multi-number mode and
				// the zero-entry case use the list dialog.
				if (!GuideProvider.getMainNumberState(this) && senderMenu.size() > 1) {
					senderDialog.showMenuDialog(this, title, senderMenu,
							senderSelectCallback);
				} else {
					singleSelect = false;
					senderDialog.showListDialog(this, title, senderMenu,
							senderSelectCallback);
				}

			}
		} else { // 群发号码处理
			// Group sends always go through the list dialog, even with a single entry.
			GroupSendCallback groupSendCallback = new GroupSendCallback(this,
					menuItems, message, groupSend);
			senderDialog
					.showListDialog(this, "请选择群发号码", senderMenu, groupSendCallback);
		}

	}

	
	
	/**
	 * Opens the conversation for the current recipients after sending. Group keys are built as
	 * the sending prefix (SendThread passes "12583" + CallingID, "" for the main number) plus
	 * number, the same addresses the group thread was made for.
	 */
	final void openThread(final String message) {
		// Stays 0 when no recipients are chosen, and then nothing is opened.
		int threadId = 0;
		ArrayList<ContactsEditText.MyContact> recipients = this.recipientEdit.getChoosedContacts();
		if (recipients.size() == 1) {
			// 单选，取出ID
			threadId = (int) GetThreadId.getOrCreateThreadId(this,
					recipients.get(0).number);
		} else if (recipients.size() > 1) {
			// 多选
			Set<String> receivers = new HashSet<String>();
			for (ContactsEditText.MyContact recipient : recipients) {
				receivers.add(message + recipient.number);
			}
			threadId = (int) GetThreadId.getOrCreateThreadId(this,
					receivers);
		}

		// 打开指定的会话
		if (threadId > 0) {
			// Describes the conversation for ActivityShowMessage: thread id, group flag and a
			// two-element address/name array.
			ThreadMsgBean threadMsgBean = new ThreadMsgBean();
			threadMsgBean.setThreadId(threadId);
			threadMsgBean.setGroup(false);

			if (recipients.size() > 1) {
				threadMsgBean.setGroup(true);

				StringBuilder keys = new StringBuilder();
				StringBuilder vals = new StringBuilder();

				// Normalizes each recipient's number in place on the MyContact objects returned by
				// getChoosedContacts, then joins keys and names with "===". For example, keys a
				// and b become "a===b" once the trailing separator is cut.
				for (ContactsEditText.MyContact recipient : recipients) {
					recipient.number = ContactUtil.getNumber(recipient.number);
					String key = message + recipient.number;
					keys.append(key).append("===");
					vals.append(recipient.name).append("===");
				}
				String[] arrays = new String[2];
				arrays[0] = keys.toString().substring(0,
						keys.length() - "===".length());
				arrays[1] = vals.toString().substring(0,
						vals.length() - "===".length());
				threadMsgBean.setAddressToNameArray(arrays);
			} else {
				// For one recipient, both array slots start as the number. A hit in contactCache
				// replaces the name and sets the contact id.
				String recipient = ContactUtil
						.getNumber(recipients.get(0).getNumber());
				String[] arrays = new String[2];
				arrays[0] = arrays[1] = recipient;

				String key = ContactUtil.getNumber(recipient);
				Object[] contact = contactCache.get(key);
				if (contact != null) {
					int contactId = Integer.parseInt(contact[0].toString());
					arrays[1] = (String) contact[1];

					threadMsgBean.setContactId(contactId);
				}

				threadMsgBean.setAddressToNameArray(arrays);
			}

			Intent messageIntent = new Intent();
			messageIntent.putExtra("threadMsgBean", threadMsgBean);
			messageIntent.putExtra("threadId", (long) threadId);
			messageIntent.setClass(ActivityCreateMessage.this,
					ActivityShowMessage.class);
			// NEW_TASK with CLEAR_TOP brings up the conversation screen, clearing any activities
			// above an existing instance of it.
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityCreateMessage.this.startActivity(messageIntent);

		}
	}
	
	 

	/**
	 * 更新当前发送号码并刷新副号按钮
	 */
	void updateCallingId(String callingId) {

		// "-1" replaces the stored value only when nothing is selected (null, "" or "-1"), so a
		// previously chosen sender survives a "-1" reset. null is stored as "-1", and any other
		// value, including "", overwrites.
		if (callingId != null && callingId.equals("-1")) {

			if (this.callingId == null || this.callingId.equals("")
					|| this.callingId.equals("-1")) {
				this.callingId = callingId;
			}

		} else {
			if (callingId == null) {
				this.callingId = "-1";
			} else {
				this.callingId = callingId;
			}
		}
		// The button changes only when the argument parses to 0 or more: 0 shows "主号", and for
		// example "3" shows "副号3". "-1" and "" leave the button as it was.
		if (callingId != null && !callingId.equals("")) {
			int callingInt = Integer.parseInt(callingId);

			if (callingInt >= 0) {
				chooseButton.setVisibility(View.GONE);
				choosedViceButton.setVisibility(View.VISIBLE);
				if (callingInt == 0) {
					choosedViceButton.setText("主号");
					choosedViceButton
							.setBackgroundResource(R.drawable.select_vicenumber_selector);
				} else {
					choosedViceButton.setText("副号" + callingId);
					choosedViceButton
							.setBackgroundResource(R.drawable.select_vice_selector);
				}

				viceAdapter.updateChoosed(callingId);

			}
		}

	}

	/**
	 * Switches between the editable recipient field and a one-line summary. It does nothing when
	 * there are no picker receivers.
	 */
	public void toggleContactDisplay(boolean isShownRecipients) {
		if (selectedReceivers == null || selectedReceivers.size() <= 0) {
			return;
		}

		// Rebuilds the field from a copy of the selectedContacts snapshot, so clearData cannot
		// empty the list being appended.
		if (isShownRecipients) {
			recipientEdit.setText("");
			ArrayList<ContactsEditText.MyContact> list = new ArrayList<ContactsEditText.MyContact>();
			list.addAll(this.selectedContacts);

			recipientEdit.clearData();
			recipientEdit.appendChoosedContacts(list);

			contactsDetailView.setVisibility(View.GONE);

		} else {
			selectedContacts = recipientEdit.getChoosedContacts();
			recipientEdit.setVisibility(View.GONE);

			// 清除联系人输入框中的body
			if (recipientEdit.getText().toString() != "") {
				recipientEdit.changeTextToSpan();
			}

			// Example: three contacts give "Ann...等3人", one gives just the name, and zero restores
			// the field.
			int count = recipientEdit.getChoosedContacts().size();

			contactsDetailView
					.setText(count == 0 ? "" : 
						count == 1 ? selectedContacts
							.get(0).getName() : selectedContacts.get(0).getName()
							+ "...等" + recipientEdit.getChoosedContacts().size() + "人");

			contactsDetailView.setVisibility(View.VISIBLE);

			personCountView.setVisibility(View.GONE);

			if (count == 0) {
				contactsDetailView.setVisibility(View.GONE);
				recipientEdit.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * One Timer thread runs the periodic refresh task for this screen's lifetime.
	 */
	Timer refreshTimer = new Timer();
	private void startRefreshTimer() {

		// Runs every 100 ms from 100 ms after start. The timer is cancelled in onDestroy.
		refreshTimer.schedule(new RefreshTimerTask(this),100,100);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling stops the periodic task from running after the activity is destroyed.
		refreshTimer.cancel();
		this.recipientWatcher.clear();
	}

	/**
	 * Hides the keyboard when the user starts touching the suggestion list. Returning false lets
	 * the list still scroll and handle clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			case R.id.lv_contacts:
				inputMethodManager.hideSoftInputFromWindow(
						recipientEdit.getWindowToken(), 0);
				break;

			}

			break;
		default:
			break;
		}

		return false;
	}

	
	
	

	View.OnFocusChangeListener focusListener = new RecipientFocusListener(this);

	/**
	 * Opens the contact picker (request code 110), preselecting the contacts already in the
	 * recipient field.
	 */
	private void openContactPicker() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// 已选联系人
		ArrayList<String> numbers = new ArrayList<String>();
		ArrayList<ContactsEditText.MyContact> validContacts = this.recipientEdit
				.getChoosedContacts();
		this.emptyIdContacts.clear();
		String tempIds = "";
		String personString = "";

		// Contacts are de-duplicated by id with an exact match in a ":"-joined id list. Repeated
		// ids are collected in personString for the picker. Ids of 0 or below are kept apart as
		// contacts without an address-book entry.
		for (ContactsEditText.MyContact validNumber : validContacts) {
			String singleNumber = validNumber.id
					+ "," + validNumber.name + "," + validNumber.number;

			// Each id is matched whole, so id 1 does not match after id 12 has been added.
			if ((":" + tempIds).contains(":" + validNumber.id + ":")) {
				personString = personString + validNumber.id + ":";
			} else {
				tempIds = tempIds + validNumber.id + ":";
				numbers.add(singleNumber);
				if (validNumber.id <= 0) {
					this.emptyIdContacts.add(validNumber);
				} else {
					this.validContacts.add(validNumber);
				}
			}
		}

		// Each entry has the form "id,name,number"; "contactidsstr" holds ids that appeared more
		// than once, each followed by ':'.
		bundle.putStringArrayList("idNumberName", numbers);
		bundle.putBoolean("isFromCreateMessage", true);
		bundle.putBoolean("isBatchMSG", true);
		bundle.putString("titleName", "添加联系人");
		bundle.putString("selectBtnName", "添加");
		bundle.putString("contactidsstr", personString);
		intent.setClass(this, com.cmcc.numberportable.ActivityContactGroupAddContact.class);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 110);
	}

	/**
	 * Only request code 110 with result code 0 and non-null data is applied; other results are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 110:
			if (resultCode == 0 && data != null) {
				applyPickedContacts(data);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Parses the picker result in the same way as restoreSelectedContacts. selectedReceivers is
	 * cleared first, so it holds only this pick, and data.getExtras() must not be null.
	 */
	private void applyPickedContacts(Intent data) {
		// 保存新的联系人

		selectedReceivers.clear();
		ArrayList<String> selectedId = data.getExtras().getStringArrayList("chooseContactID");
		ArrayList<String> selectedContact = data.getExtras().getStringArrayList("chooseContactList");

		ArrayList<HashMap<String, String>> mulitpleNumbers = new ArrayList<HashMap<String, String>>();

		// 判断是否拥有多个联系人
		if (selectedContact != null) {
			String existNumbers = "";
			for (int i = 0; i < selectedContact.size(); i++) {
				String[] nameNumber = selectedContact.get(i).split(":");

				if (nameNumber.length == 2) {

					String[] numbers = nameNumber[1].split(",");
					if (numbers.length > 1) {

						for (String sigleNumber : numbers) {

							sigleNumber = ContactUtil.getNumber(sigleNumber);
							if (!existNumbers.contains(sigleNumber)) {
								existNumbers = existNumbers + sigleNumber + ":";
								HashMap<String, String> items = new HashMap<String, String>();
								ContactsEditText.MyContact contactInfo = new ContactsEditText.MyContact(
										Integer.parseInt(selectedId.get(i)),
										nameNumber[0], sigleNumber);
								this.addedContacts.add(contactInfo);
								items.put("main", nameNumber[0]);
								items.put("minor", sigleNumber);

								mulitpleNumbers.add(items);
							}
						}
					} else {
						ContactsEditText.MyContact contactInfo = new ContactsEditText.MyContact(
								Integer.parseInt(selectedId.get(i)),
								nameNumber[0], numbers[0]);
						if (!selectedReceivers.contains(contactInfo)) {
							selectedReceivers.add(contactInfo);
						}
					}
				}
			}
			// The choice dialog reports back through handler; single-number picks are posted as
			// what = 2 after 300 ms.
			if (mulitpleNumbers.size() > 0) {
				this.contactPickDialog = new com.cmcc.numberportable.dialog.AlertDialogHelper();
				this.contactPickDialog.showContactChoiceDialog(this, "选择联系人", mulitpleNumbers,
						"确定", "取消", handler);
			}
			if (selectedReceivers.size() > 0) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessageDelayed(message, 300);
			}
		}
	}

	/**
	 * Refilled on each openContactPicker call with contacts whose id is 0 or below.
	 */
	private ArrayList<ContactsEditText.MyContact> emptyIdContacts = new ArrayList<ContactsEditText.MyContact>();
	/**
	 * Collects contacts with a positive id during openContactPicker; the method's local list of
	 * the same name is a different list.
	 */
	private ArrayList<ContactsEditText.MyContact> validContacts = new ArrayList<ContactsEditText.MyContact>();
	private ArrayList<ContactsEditText.MyContact> pendingContacts = new ArrayList<ContactsEditText.MyContact>();

	/**
	 * 搜索输入框文本变化监听类
	 * 
	 */
	class SearchTextWatcher implements TextWatcher {

		public void clear() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Runs on every change to the recipient field, including the deletions it makes itself.
		 * Those deletions trigger a second callback with the shorter text.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			contactListView.setVisibility(View.GONE);
			String text = s.toString();
			int len = text.length();
			if (len >= 1) {

				// A trailing space is removed, and a trailing newline is removed and turns the
				// typed text into a contact.
				if (text.charAt(len - 1) == ' ') {
					ActivityCreateMessage.this.recipientEdit.getEditableText().delete(len - 1, len);

				}

				else if (text.charAt(len - 1) == '\n') {
					ActivityCreateMessage.this.recipientEdit.getEditableText().delete(len - 1, len);

					ActivityCreateMessage.this.recipientEdit.changeTextToSpan();
				}

				contactTipsView.setVisibility(View.GONE);

			} else {

				// Empty text clears the "add to recipients" row.
				ActivityCreateMessage.this.receiverLayout.removeAllViews();
			}

			// Example: "Ann!@*&Bob!@*&13 " gives searchKey "13", so only the text after the last
			// contact is searched.
			if (text.contains("!@*&")) {
				ActivityCreateMessage.this.searchKey = text.substring(
						text.lastIndexOf("!@*&") + "!@*&".length(),
						text.length()).trim();
			} else {
				ActivityCreateMessage.this.searchKey = text.trim();
			}

			// Same send-button rule as SendButtonWatcher: normal only with at least one contact
			// and a non-empty body.
			if (ActivityCreateMessage.this.recipientEdit.getChoosedContacts() != null
					&& ActivityCreateMessage.this.recipientEdit.getChoosedContacts().size() > 0
					&& ActivityCreateMessage.this.messageEdit.getText()
							.length() > 0) {
				ActivityCreateMessage.this.sendButton
						.setBackgroundResource(R.drawable.news_icon_send_normal);
			} else {
				ActivityCreateMessage.this.sendButton
						.setBackgroundResource(R.drawable.news_icon_send_gray);
			}

			// A new search task starts for every non-empty key.
			if (ActivityCreateMessage.this.searchKey.length() > 0) {
				ActivityCreateMessage.this.contactListView
						.setVisibility(View.VISIBLE);
				new ContactSearchTask(ActivityCreateMessage.this.searchKey)
						.execute(new Void[0]);
			}

		}

		/**
		 * Works out a sender from the recipients' stored records unless needResolve was cleared
		 * for the first edit.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (viceListLayout.isShown()) {
				viceListLayout.setVisibility(View.GONE);
			}

			if (needResolve) {
				try {
					if (!s.toString().equals("")) {
						// Rule: the first recipient with exactly one record sets the calling id
						// and hint. A later recipient with a different single id, any recipient
						// with several records, or any with none stops the loop and resets.
						// Example: two recipients both stored with id "2" give hint "副号2发送" and
						// callingId "2".
						ArrayList<ContactsEditText.MyContact> recipients = recipientEdit.getChoosedContacts();
						if (recipients.size() > 0) {
							String previousHint = null;
							String currentCallingId = "";
							for (ContactsEditText.MyContact recipient : recipients) {

								List<FuHaoBean> contactRecords = messageDao
										.queryFuHaoByContactNumber(recipient.number);
								if (contactRecords != null
										&& contactRecords.size() > 0) {
									if (contactRecords.size() == 1) {
										FuHaoBean contactRecord = contactRecords
												.get(0);

										// previousHint is null only for the first matching
										// recipient.
										if (previousHint == null) {
											currentCallingId = contactRecord
													.getCallingId();

											if (contactRecord.getCallingId().equals("0")) {// 主号
												messageEdit
														.setHint(GuideProvider
																.getMainNumberState(ActivityCreateMessage.this) ? "主号发送"
																: "请输入信息");
												previousHint = "主号发送";
											} else {
												previousHint = "副号"
														+ contactRecord
																.getCallingId() + "发送";
												messageEdit
														.setHint(previousHint);
											}

											updateCallingId(currentCallingId);
										} else {
											if (!contactRecord.getCallingId().equals(
													currentCallingId)) {
												updateCallingId("-1");

												messageEdit
														.setHint("请输入信息");
												break;
											}
										}
									} else {
										// 多条记录
										updateCallingId("");
										// Several records for one recipient make the choice
										// ambiguous, so the calling id becomes "" and sendMessage
										// decides at send time.
										messageEdit.setHint("请输入信息");
										break;
									}
								} else {
									// A recipient with no stored record resets to "-1", which
									// keeps any sender already chosen.
									updateCallingId("-1");

									messageEdit.setHint("请输入信息");
									break;
								}
							}
						} else {
							updateCallingId("-1");

							messageEdit.setHint("请输入信息");
						}

					} else {

						updateCallingId("-1");

						messageEdit.setHint("请输入信息");
					}
				} catch (Exception ex) {
					// Any failure in the lookup falls back to the same reset as a recipient with
					// no record.
					ex.printStackTrace();

					updateCallingId("-1");

					messageEdit.setHint("请输入信息");
				}
			}

			// Cleared only for the first edit after intent setup; every later edit resolves again.
			needResolve = true;
			// Kept for toggleContactDisplay, which rebuilds the field from this list.
			selectedContacts = recipientEdit.getChoosedContacts();
		}
	}

	/**
	 * 检索联系人
	 * 
	 */
	class ContactSearchTask extends AsyncTask {
		/**
		 * The search key is fixed at construction, so a task still running finishes with the text
		 * it started with.
		 */
		String queryKey;

		public ContactSearchTask(String query) {
			this.queryKey = query;
			ActivityCreateMessage.this.recipientWatcher.clear();

		}

		/**
		 * Runs on the UI thread with the cursor returned by doInBackground.
		 */
		@Override
		protected void onPostExecute(Object result) {
			showSearchResult((Cursor) result);
		}

		/**
		 * A null cursor is ignored. Otherwise the adapter switches to search mode with the new key
		 * and cursor, and the list scrolls to the top.
		 */
		protected void showSearchResult(Cursor result) {
			if (result == null) {
				return;
			}

			if (ActivityCreateMessage.this.contactAdapter == null) {
				ActivityCreateMessage.this.contactAdapter = new ContactAdapter(
						ActivityCreateMessage.this, result);
				ActivityCreateMessage.this.contactAdapter
						.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				ActivityCreateMessage.this.contactAdapter.setCondition(this.queryKey);
			} else {
				ActivityCreateMessage.this.contactAdapter
						.setCondition(this.queryKey);
				ActivityCreateMessage.this.contactAdapter
						.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				ActivityCreateMessage.this.contactAdapter
						.changeCursor(result);
				ActivityCreateMessage.this.contactAdapter
						.notifyDataSetChanged();
				ActivityCreateMessage.this.contactListView.setSelection(0);
			}

			// With no matches, a single row offers to add the typed text as a recipient; its click
			// is handled by AddReceiverClickListener.
			if (result.getCount() == 0) {
				ActivityCreateMessage.this.receiverLayout
						.setVisibility(View.VISIBLE);
				ActivityCreateMessage.this.receiverLayout.removeAllViews();

				// add a temp contact
				View contactView = LayoutInflater.from(ActivityCreateMessage.this)
						.inflate(R.layout.layout_add_receiver, null);
				TextView text = (TextView) contactView
						.findViewById(R.id.content);
				TextView number = (TextView) contactView
						.findViewById(R.id.contact_number_view);
				text.setText("添加到收件人");
				number.setText(this.queryKey);

				contactView
						.setOnClickListener(new AddReceiverClickListener(
								this));
				ActivityCreateMessage.this.receiverLayout.addView(contactView);
			} else {
				ActivityCreateMessage.this.receiverLayout.setVisibility(View.GONE);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			return queryContacts((Void[]) params);
		}

		/**
		 * Runs on the background thread: it loads the contacts table through ContactInfoProvider
		 * and filters its "searchCursor" by the key.
		 */
		protected Cursor queryContacts(Void... params) {
			ContactInfoProvider cache = new ContactInfoProvider();
			Map<String, Object> mapCache = cache.queryAllInContactsTable(ActivityCreateMessage.this);
			return cache.queryCursorForSearch(this.queryKey, (Cursor) mapCache
					.get("searchCursor"));
		}

	}

	/**
	 * 发送按钮监听类
	 * 
	 */
	class SendButtonWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Keeps the send button in step with the body, using the same rule SearchTextWatcher
		 * applies when recipients change.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (ActivityCreateMessage.this.recipientEdit.getChoosedContacts() != null
					&& ActivityCreateMessage.this.recipientEdit.getChoosedContacts().size() > 0
					&& ActivityCreateMessage.this.messageEdit.getText()
							.length() > 0) {
				ActivityCreateMessage.this.sendButton
						.setBackgroundResource(R.drawable.news_icon_send_normal);
			} else {

				// An empty body always greys the button; otherwise the button's state follows
				// whether any recipient is chosen.
				if (s.toString().equals("")) {
					ActivityCreateMessage.this.sendButton
							.setBackgroundResource(R.drawable.news_icon_send_gray);
				} else {
					if (ActivityCreateMessage.this.recipientEdit.getChoosedContacts() == null
							|| ActivityCreateMessage.this.recipientEdit.getChoosedContacts()
									.size() == 0)
						ActivityCreateMessage.this.sendButton
								.setBackgroundResource(R.drawable.news_icon_send_gray);
					else {
						ActivityCreateMessage.this.sendButton
								.setBackgroundResource(R.drawable.news_icon_send_normal);
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
