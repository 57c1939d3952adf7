/*
 * Shows one SMS conversation, single or group, and lets the user reply from the main number or
 * from a vice number whose addresses carry the prefix "12583" plus a calling ID. onCreate reads
 * the conversation from the intent. initViews then builds the header, picks the default sender
 * through applyViceNumber, loads grouped message rows from queryMessages into the list adapter,
 * restores any draft and marks the thread read. Sending runs through sendMessage, which chooses a
 * prefix directly or through chooseSenderAndSend; SendSmsThread then writes the message and calls
 * refreshConversation. The fields callingId, address, threadId and threadMsg are shared by all
 * these paths, and leaving the screen saves or deletes the draft before finishOrReturnMain closes
 * it.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.adapter.AdapterSmsViceList;
import com.cmcc.numberportable.adapter.CreatAndShowMsgAdapter;
import com.cmcc.numberportable.adapter.GroupNameAdapter;
import com.cmcc.numberportable.bean.Draft;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.observer.SmsContentObserver;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.PreferencesUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建或查看短信界面
 */
public class ActivityShowMessage extends Activity implements View.OnClickListener {
	/**
	 * Conversation thread in the system SMS store. 0, the default of the extra, means there is no
	 * thread yet, so markThreadRead updates nothing and sendMessage skips deleting the draft.
	 */
	long threadId = 0;
	String address = null;
	/**
	 * Taken from the "index" extra. Any value above -1 makes finishOrReturnMain reopen
	 * ActivityMain on its tab 1 before closing.
	 */
	private int index = -1;
	private String contactName = null;
	/**
	 * Leading projection of the grouped query on the compatibility branch of queryMessages; the
	 * other branch spells the same columns out itself.
	 */
	private String queryColumns = "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE,STATUS";

	DialogGuide loadingDialog;
	EditText inputEditText;
	Button sendButton;
	TextView topDisplayName;
	TextView topNumberText;
	TextView topOnlyNameText;
	private RelativeLayout mainLayout;
	ImageButton expandButton;
	private ListView viceListView;
	boolean isChoosingVice = false;

	/**
	 * Indexed by the line number from GlobalData.getViceDefaultNumberMap, so only "0" to "3" fit
	 * the four entries; onDestroy drops the array.
	 */
	private int[] headImageIds = { R.drawable.fh_news_img_main,
			R.drawable.fh_news_img_one, R.drawable.fh_news_img_two,
			R.drawable.fh_news_img_three };

	private ListView messageListView;
	CreatAndShowMsgAdapter messageAdapter;
	/**
	 * Set only for a group thread. It routes saveDraft to the group draft insert and makes
	 * chooseSenderAndSend always show its single-choice list.
	 */
	boolean isGroupSend = false;

	ListView groupNamesList;
	private GroupNameAdapter groupNamesAdapter;
	private ImageButton callButton;
	RelativeLayout mLayoutTitle;
	private ImageView headImage;
	private TextView headNameText;
	private ImageButton backButton;
	private boolean fromNotification = false;
	private LinearLayout bottomLayout;
	RelativeLayout sendLayout;
	/**
	 * Taken from the first element of the contact's entry in GlobalData.getContactsIdNumberMap and
	 * stays 0 for unknown numbers. A value above 0 selects the saved-contact menu in onClick, and
	 * the value is also passed to the message adapter.
	 */
	int contactType;
	private RelativeLayout guideLayout;
	private ImageView guideImage;
	private Bitmap guideBitmap;
	RelativeLayout topLayout;
	private ImageButton moreButton;
	AlertDialogHelper simpleDialog;
	ImageView backImage;
	ImageView shadowImage;
	Button chosenViceButton;
	Button chooseButton;
	AdapterSmsViceList viceAdapter;
	LinearLayout viceLayout;
	ArrayList<ViceNumberInfo> viceNumbers;
	DialogGuide progressDialog;
	AlertDialogHelper confirmDialog;
	/**
	 * Read from the "showKeyBroad" extra before initViews runs, because focusInputIfRequested
	 * checks it there.
	 */
	boolean showKeyboard;
	PopupWindowFactory moreMenu;
	AlertDialogHelper choiceDialog;
	ThreadMsgBean threadMsg;
	FuHaoDBContentResolver messageDao;
	ClipboardManager clipboard;
	RelativeLayout rootLayout;
	private PreferencesUtil observerRegistrar;
	/**
	 * Set by registerSmsObserver during onCreate; onDestroy relies on it to clear the observer's
	 * current number.
	 */
	private AndroidApplication app;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_creat_and_show_message);

		// These extras describe the conversation. When "threadMsgBean" is absent, initViews builds
		// a ThreadMsgBean from threadId, address and contactName instead.
		threadId = getIntent().getLongExtra("threadId", 0);
		address = getIntent().getStringExtra("address");
		contactName = getIntent().getStringExtra("contactName");
		threadMsg = (ThreadMsgBean) getIntent()
				.getSerializableExtra("threadMsgBean");
		fromNotification = getIntent().getBooleanExtra("isFromNotification",
				false);
		showKeyboard = getIntent().getBooleanExtra("showKeyBroad", false);
		clipboard = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		messageDao = new FuHaoDBContentResolver(this);

		index = getIntent().getIntExtra("index", -1);
		// A preset sender calling ID; initViews may replace it through applyViceNumber.
		callingId = getIntent().getStringExtra("callingID");
		simpleDialog = new AlertDialogHelper();
		// initViews needs the extras and messageDao read above, so it must stay after them; the
		// send guide overlay is wired only afterwards.
		initViews();
		guideLayout = (RelativeLayout) findViewById(R.id.linearLayoutGuideSend);
		guideImage = (ImageView) findViewById(R.id.imageViewGuideSend);
		guideLayout.setOnClickListener(this);
		observerRegistrar = new PreferencesUtil(this);
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Builds the screen in a fixed order: views and listeners, the selectable sender list, the
	 * header and default sender for a single or group thread, then the message list, its cursor,
	 * the draft and the read mark. Later steps read fields that earlier steps set, such as address
	 * and contactType, so the order matters.
	 */
	private void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.layoutMain);
		inputEditText = (EditText) findViewById(R.id.et_send_msg);
		// Runs before the other views are looked up, since it needs only inputEditText and
		// showKeyboard.
		focusInputIfRequested();
		sendButton = (Button) findViewById(R.id.btn_msg_send);
		topDisplayName = (TextView) findViewById(R.id.tv_top_display_name);
		expandButton = (ImageButton) findViewById(R.id.btn_expand_goupsend_names);
		callButton = (ImageButton) findViewById(R.id.btn_call);
		groupNamesList = (ListView) findViewById(R.id.lv_groupNames);

		rootLayout = (RelativeLayout) findViewById(R.id.layoutMain);
		sendLayout = (RelativeLayout) findViewById(R.id.layout_send);

		topNumberText = (TextView) findViewById(R.id.tv_top_number);
		topOnlyNameText = (TextView) findViewById(R.id.tv_top_only_name);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layoutCTitle);

		backImage = (ImageView) findViewById(R.id.imgBack);
		backImage.setOnClickListener(this);

		headImage = (ImageView) findViewById(R.id.image_head);
		headNameText = (TextView) findViewById(R.id.image_head1);
		shadowImage = (ImageView) findViewById(R.id.img_all_showdow);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		backButton = (ImageButton) findViewById(R.id.image_back);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		bottomLayout = (LinearLayout) findViewById(R.id.doLayout);
		moreButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(inputWatcher);
		// Tapping the input collapses the group recipient list if it is open and restores the down
		// arrow.
		inputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupNamesList.isShown()) {
					groupNamesList.setVisibility(View.GONE);
					shadowImage.setVisibility(View.GONE);
					expandButton
							.setBackgroundResource(R.drawable.selector_title_arrow_down);
				}
			}
		});
		backButton.setOnClickListener(this);
		// A long press on send goes through sendMessage(true), which offers the sender list
		// instead of reusing the last message's number.
		sendButton.setOnLongClickListener(longClickListener);
		callButton.setOnLongClickListener(longClickListener);

		viceLayout = (LinearLayout) findViewById(R.id.layout_vice_list);
		viceListView = (ListView) findViewById(R.id.lv_vice);

		// Sender choices come from ViceNumberProvider with -2 when the main number is not in use,
		// and from ViceNumberUtil otherwise. The same list backs the sender list view, and its
		// item click indexes into it.
		if (!GuideProvider.getMainNumberState(this)) {
			viceNumbers = ViceNumberProvider.getViceNumbers(this, -2);
		} else {
			viceNumbers = ViceNumberUtil.getViceNumbers(this);
		}

		viceAdapter = new AdapterSmsViceList(this, viceNumbers);
		viceListView.setAdapter(viceAdapter);
		viceListView.setOnItemClickListener(viceItemClickListener);
		chosenViceButton = (Button) findViewById(R.id.btn_choosed_vice);
		chooseButton = (Button) findViewById(R.id.btn_choose);

		chooseButton.setOnClickListener(this);
		chosenViceButton.setOnClickListener(this);

		headImage.setVisibility(View.GONE);
		headNameText.setVisibility(View.GONE);

		// Without a passed ThreadMsgBean, one is built from the extras: the address (or empty), a
		// display name from contactName or else the address, contact ID -1, and not a group.
		if (threadMsg == null) {
			String[] addressAndName = new String[] {
					(address == null) ? "" : address, "" };
			if (contactName != null) {
				addressAndName[1] = contactName;
			} else {
				if (address != null) {
					addressAndName[1] = address;
				}
			}
			threadMsg = new ThreadMsgBean((int) threadId, addressAndName, -1,
					false);
		}

		if (!threadMsg.isGroup()) {// 单发
			// A non-empty address in the bean overrides the intent's address, so later lookups and
			// sending use it.
			if (threadMsg.getAddressToNameArray()[0] != null
					&& !threadMsg.getAddressToNameArray()[0].equals("")) {
				address = threadMsg.getAddressToNameArray()[0];
			}

			// A contact ID below 0, with a name that reduces to the same number as the address,
			// means there is no real name, so only the one text line shows. Otherwise the name and
			// number both show, and contactName is the fallback when the bean's name is empty.
			if (threadMsg.getContactId() < 0
					&& ContactUtil.getNumber(
							threadMsg.getAddressToNameArray()[0]).equals(
							ContactUtil.getNumber(threadMsg
									.getAddressToNameArray()[1]))) {
				topOnlyNameText.setVisibility(View.VISIBLE);
				topOnlyNameText.setText(threadMsg.getAddressToNameArray()[1]);
			} else {
				topDisplayName.setVisibility(View.VISIBLE);
				topNumberText.setVisibility(View.VISIBLE);
				topNumberText.setText(address);
				if (threadMsg.getAddressToNameArray()[1].equals("")
						&& contactName != null) {
					topDisplayName.setText(contactName);
				} else {
					topDisplayName.setText(threadMsg.getAddressToNameArray()[1]);
				}
				String displayName = topDisplayName.getText().toString();

				if (topDisplayName.getText().toString().length() > 0) {
					displayName.substring(
							displayName.length() - 1, displayName.length());
				}
				// contactType is refreshed from the global contact map, keyed by the normalized
				// number.
				Object[] contact = GlobalData.getContactsIdNumberMap().get(
						ContactUtil.getNumber(address));
				if (contact != null) {
					contactType = Integer.valueOf(String.valueOf(contact[0]));
				}

				// The number's own line (0 main, 1-3 vice) picks its head picture.
				String headIndex = GlobalData.getViceDefaultNumberMap().get(
						ContactUtil.getNumber(address));
				// A number missing from the map gets the default picture as a background instead
				// of an indexed image.
				if (headIndex == null) {
					headImage.setBackgroundResource(R.drawable.fh_news_default);
				} else {
					headImage.setImageResource(headImageIds[Integer
							.parseInt(headIndex)]);
				}
			}
			// The sender is chosen in this order: the calling ID of the first stored record for
			// this contact, then a "12583" prefix in the address itself, then the main number or
			// none, depending on the main number state.
			List<FuHaoBean> contactRecords = messageDao
					.queryFuHaoByContactNumber(address);
			if (contactRecords != null && contactRecords.size() > 0) {
				String callingID = contactRecords.get(0).getCallingId();
				// A stored "0" means the main number. It is applied only when the main number is
				// in use; otherwise null leaves the sender unchosen and the choose button shown.
				if (!callingID.equals("0")) {
					applyViceNumber(callingID);
					inputEditText.setHint("副号" + callingID + "发送");
				} else {
					applyViceNumber(GuideProvider.getMainNumberState(this) ? "0"
							: null);
					inputEditText.setHint(GuideProvider.getMainNumberState(this) ? "主号发送"
							: "请输入信息");
				}
			} else if (address != null) {
				// An address starting "125831" is the prefix "12583" plus calling ID 1, the same
				// form sendSms builds, so the reply defaults to vice number 1; 2 and 3 work the
				// same way.
				if (address.startsWith("125831")) {
					applyViceNumber("1");
					inputEditText.setHint("副号1发送");
				} else if (address.startsWith("125832")) {
					applyViceNumber("2");
					inputEditText.setHint("副号2发送");
				} else if (address.startsWith("125833")) {
					applyViceNumber("3");
					inputEditText.setHint("副号3发送");
				} else {
					applyViceNumber(GuideProvider.getMainNumberState(this) ? "0"
							: null);
					inputEditText.setHint(GuideProvider.getMainNumberState(this) ? "主号发送"
							: "请输入信息");

					// The contact map is read again off the UI thread, and the header and messages
					// are refreshed if the contact's type now differs. onPostExecute is posted to
					// the UI thread, so it runs only after initViews has returned and
					// messageAdapter exists.
					new AsyncTask<Void, Void, Void>() {
						Object[] contact;

						@Override
						protected Void doInBackground(Void... params) {
							contact = GlobalData.getContactsIdNumberMap().get(
									ContactUtil.getNumber(address));
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (contact != null) {
								try {
									int ctype = Integer.valueOf(String
											.valueOf(contact[0]));
									// Only a changed type triggers the refresh. For example,
									// contactType still 0 with the map now giving type 1 shows the
									// contact's name.
									if (contactType != ctype) {
										contactType = ctype;
										String name = (String) contact[1];
										updateTopHeader(name);
										queryMessages();
										messageAdapter.notifyDataSetChanged();
										messageListView.invalidate();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}.execute();

				}
			}

		} else {// 群发
			topDisplayName.setVisibility(View.VISIBLE);
			topNumberText.setVisibility(View.VISIBLE);
			isGroupSend = true;
			// Group names and addresses are stored joined by "===". The header shows the names
			// joined by "；" and the recipient count, so "A===B===C" gives 3 followed by 人.
			String names = threadMsg.getAddressToNameArray()[1].replace("===",
					"；");
			topDisplayName.setText(names);
			topNumberText.setText(threadMsg.getAddressToNameArray()[1]
					.split("===").length
					+ "人");
			// address keeps all recipients joined by "；", and saveDraft turns them back into the
			// "===" form. The bottom bar is hidden and the expand button shown.
			address = threadMsg.getAddressToNameArray()[0].replace("===", "；");
			bottomLayout.setVisibility(View.GONE);
			expandButton.setVisibility(View.VISIBLE);
			expandButton.setImageResource(R.drawable.title_arrow_down);
			// The default sender follows the first recipient's prefix, using the same 125831 to
			// 125833 rule as a single thread.
			groupFirstAddress = address;
			String[] addresses = address.split("；");
			if (addresses.length > 0) {
				groupFirstAddress = addresses[0];
			}
			if (groupFirstAddress.startsWith("125831")) {
				applyViceNumber("1");
				inputEditText.setHint("副号1发送");
			} else if (groupFirstAddress.startsWith("125832")) {
				applyViceNumber("2");
				inputEditText.setHint("副号2发送");
			} else if (groupFirstAddress.startsWith("125833")) {
				applyViceNumber("3");
				inputEditText.setHint("副号3发送");
			} else {
				applyViceNumber(GuideProvider.getMainNumberState(this) ? "0" : null);
				inputEditText.setHint(GuideProvider.getMainNumberState(this) ? "主号发送"
						: "请输入信息");
			}
		}

		// A thread ID from the bean fills in when the intent had none, before the adapter and the
		// draft lookup use it.
		if (threadId <= 0 && threadMsg.getThreadId() > 0) {
			threadId = threadMsg.getThreadId();
		}
		messageListView = (ListView) findViewById(R.id.lv_messages);
		messageListView.setCacheColorHint(0);
		// The adapter starts without a cursor. It is given handler, whose what 2 case copies an
		// address and whose what 4 case leaves selection mode.
		messageAdapter = new CreatAndShowMsgAdapter(this, null,
				threadMsg.isGroup(), handler, (int) threadId, contactType);
		messageListView.setAdapter(messageAdapter);
		// Touching the list hides the keyboard and collapses the group list; returning false keeps
		// normal scrolling and clicks.
		messageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					if (groupNamesList.isShown()) {
						groupNamesList.setVisibility(View.GONE);
						shadowImage.setVisibility(View.GONE);
						expandButton
								.setBackgroundResource(R.drawable.selector_title_arrow_down);
					}
				}
				return false;
			}
		});

		messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				if (groupNamesList.isShown()) {
					groupNamesList.setVisibility(View.GONE);
					shadowImage.setVisibility(View.GONE);
					expandButton
							.setBackgroundResource(R.drawable.selector_title_arrow_down);
				}
				// While isChoosingVice is set, the long press is not consumed and no menu opens.
				if (isChoosingVice) {
					return false;
				}
				// The item is the adapter's cursor moved to that row. Its "body" text and the
				// thread ID go to the item menu of simpleDialog.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				String message = cursor.getString(cursor.getColumnIndex("body"));
				simpleDialog.showMsgItemMenu(ActivityShowMessage.this, message,
						(int) threadId);
				return true;
			}
		});

		sendButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);

		// The first load happens here on the UI thread. Rows are ordered by date ascending, so
		// selecting the count scrolls to the newest message.
		messageAdapter.changeCursor(queryMessages());
		messageListView.setSelection(messageListView.getCount());

		initGroupNamesAdapter();

		// A saved draft for the thread is put back into the input, with the cursor placed at its
		// end.
		Draft draft = SmsUtil.getDraftInfoByThreadID(ActivityShowMessage.this, threadId);
		if (draft != null) {
			inputEditText.setText(draft.getBody());
			inputEditText.setSelection(inputEditText.length());
		}
		// The read mark runs on its own thread, and then the SMS observer is told which address is
		// open.
		loadMessagesAsync();
		registerSmsObserver();
	}

	/**
	 * Makes callingID the current sender: it hides the choose button, shows the chosen one, marks
	 * it in the sender list and sets the label and hint. "0" means the main number and any other
	 * ID a vice number; null changes nothing, which keeps the choose button shown.
	 */
	final void applyViceNumber(String callingID) {
		if (callingID != null) {
			chooseButton.setVisibility(View.GONE);
			chosenViceButton.setVisibility(View.VISIBLE);
			// sendMessage reads callingId; for example, "2" later sends with the prefix "125832".
			this.callingId = callingID;
			viceAdapter.updateChoosed(callingID);
			if (!callingID.equals("0")) {
				chosenViceButton.setText("副号" + callingID);
				chosenViceButton
						.setBackgroundResource(R.drawable.select_vice_selector);
				inputEditText.setHint("副号" + callingID + "发送");
			} else {
				chosenViceButton.setText("主号");
				chosenViceButton
						.setBackgroundResource(R.drawable.select_vicenumber_selector);
				inputEditText.setHint("主号发送");
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The conversation is queried again on every resume, because messages may have changed
		// while the screen was hidden.
		refreshConversation();
		MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * The background thread only posts back to the UI thread, so queryMessages, the cursor swap
	 * and the scroll to the last row all run there. SendSmsThread calls this after each send.
	 */
	public void refreshConversation() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						messageAdapter.changeCursor(queryMessages());
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(messageListView.getCount());
					}
				});
			}
		}).start();

	}

	/**
	 * Switches the header to a name plus number, which the async contact check uses when a contact
	 * turns up. A null name keeps the current name, and contactType is read again from the contact
	 * map.
	 */
	final void updateTopHeader(String name) {
		topDisplayName.setVisibility(View.VISIBLE);
		topNumberText.setVisibility(View.VISIBLE);
		topNumberText.setText(address);
		if (name != null) {
			topDisplayName.setText(name);
		}
		String displayName = topDisplayName.getText().toString();
		if (topDisplayName.getText().toString().length() > 0) {
			displayName.substring(displayName.length() - 1, displayName.length());
		}
		Object[] contact = GlobalData.getContactsIdNumberMap().get(
				ContactUtil.getNumber(address));
		if (contact != null) {
			contactType = Integer.valueOf(String.valueOf(contact[0]));
		}
	}

	/**
	 * Created with the activity on the UI thread and handed to the message adapter. what 2 copies
	 * the "address" from the message's data to the clipboard. what 4 leaves selection mode and
	 * hides the keyboard, or only hides the keyboard when no selection is active.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 2:
					Bundle bundle = msg.getData();

					String address = bundle.getString("address");

					clipboard.setText(address);
					break;
				case 4:
					InputMethodManager manager = ((InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE));

					// Leaving selection mode clears the chosen IDs and swaps the selection title
					// back for the top bar and send bar, as imgBack and the back key also do.
					if (messageAdapter.isEdit()) {
						messageAdapter.setIdList(new ArrayList<String>());
						messageAdapter.setEdit(false);
						messageAdapter.notifyDataSetChanged();
						sendLayout.setVisibility(View.VISIBLE);
						topLayout.setVisibility(View.VISIBLE);
						mLayoutTitle.setVisibility(View.GONE);
						if (manager.isActive() && inputEditText.isShown()) {
							manager.hideSoftInputFromWindow(sendButton.getApplicationWindowToken(), 0);
						}
					} else {
						manager.hideSoftInputFromWindow(
								inputEditText.getApplicationWindowToken(), 0);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * When showKeyboard was requested, this focuses the input and shows the keyboard 300 ms later
	 * from a Timer thread. The keyboard is skipped if the activity is already finishing by then.
	 */
	private void focusInputIfRequested() {
		if (showKeyboard) {
			inputEditText.setFocusable(true);
			inputEditText.setFocusableInTouchMode(true);
			inputEditText.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) inputEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (!isFinishing()) {
						imm.showSoftInput(inputEditText, 0);
					}
				}
			}, 300);

		}
	}

	private void initGroupNamesAdapter() {

		// The adapter starts empty; the names are filled in only on the first expand in onClick.
		groupNamesAdapter = new GroupNameAdapter(ActivityShowMessage.this,
				new ArrayList<String>());
		groupNamesList.setAdapter(groupNamesAdapter);

	}

	/**
	 * Creates the application-wide SMS observer if none exists, then records the open address on
	 * it; onDestroy sets that value back to empty. For a group thread, the recorded value is the
	 * "；"-joined address list.
	 */
	public void registerSmsObserver() {
		app = AndroidApplication.getInstance();
		if (app.getSmsContentObserver() == null) {
			app.smsContentObserver = new SmsContentObserver(new ActivityMain());
		}
		app.getSmsContentObserver().setCurrentNumberNotificationID(address);
	}

	/**
	 * The last cursor from queryMessages. It is returned again unchanged when a later query
	 * throws.
	 */
	private Cursor messageCursor = null;

	/**
	 * Queries the system SMS store for this thread, with rows folded by equal date and type. Each
	 * list row therefore carries its parts' IDs, addresses and types joined by "===" (sms_ids,
	 * addresses, types), plus the largest type, and rows come back oldest first. The grouping is
	 * passed in through the provider's projection or selection text.
	 */
	final Cursor queryMessages() {
		boolean isGroupCompat = GuideProvider.getIsXiaoMi(this);

		try {
			String sql = "";
			// When the main number is not in use, only type 3 rows, rows whose address is "12583"
			// followed by more than three characters, and rows whose body starts with "[和多号" or
			// "[TO:" are kept.
			if (!GuideProvider.getMainNumberState(this)) {
				sql = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
			}

			// On the compatibility branch chosen by GuideProvider, the whole statement goes in as
			// the only projection column. It ends with "--", so any SQL text that follows the
			// projection in the final statement is read as a comment.
			if (isGroupCompat) {
				String condition = queryColumns
						+ ",group_concat(_id,'===') as sms_ids,group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type) as max_type from (select * from sms where deleted = 0 " +
						sql +
						" order by date" +
						")"
						+ " where thread_id > 0  and thread_id=" + threadId
						+ " group by date,type order by date asc";
				condition = condition.concat("--");

				messageCursor = getContentResolver().query(
						Uri.parse("content://sms/"),
						new String[] { condition },
						null, null, "");

			} else {
				// Otherwise the selection starts with the never-true condition 1>1 and a closing
				// parenthesis, followed by a union with the grouped select, so the rows come from
				// the grouped part.
				String baseQuery = " 1>1) union select * from (select _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE,STATUS," +
						"group_concat(_id,'===') as sms_ids,group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type) as max_type from (select * from sms where thread_id=" + threadId + " " + sql
						+ " order by date desc)" +
						" where thread_id > 0  and thread_id=" + threadId +
						" group by date,type order by date asc ";

				// The projection is padded with "person" four times to eleven columns. That
				// matches the grouped select: seven columns plus sms_ids, addresses, types and
				// max_type.
				messageCursor = getContentResolver().query(
						Uri.parse("content://sms/"),
						new String[] { "_ID", "THREAD_ID", "ADDRESS", "BODY",
								"DATE", "TYPE", "STATUS", "person", "person",
								"person", "person" }, baseQuery,
						null, " date asc");
			}
			// A null cursor hides the list. So does any exception, which is only printed.
			if (messageCursor == null) {
				messageListView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageListView.setVisibility(View.GONE);
		}
		return messageCursor;

	}

	TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			// Returns true in every case, so a long press never also fires a click; a long press
			// on call dials the same way as a click.
			switch (view.getId()) {
			case R.id.btn_msg_send:
				sendMessage(true);
				break;
			case R.id.btn_call:
				new CallPhone(ActivityShowMessage.this).callNumber(address, 1,
						false, null);
				break;
			}
			return true;
		}
	};

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			// The back arrow keeps typed text as a draft, and saveDraft then closes the screen.
			// With no text, it drops the thread's draft and closes at once.
			String body = inputEditText.getText().toString();
			if (body != null && body.length() > 0) {
				saveDraft(body);
			} else {
				SmsUtil.deleteDraftMsg(ActivityShowMessage.this, threadId);
				finishOrReturnMain();
			}

			break;
		case R.id.btn_call:
			new CallPhone(ActivityShowMessage.this).callNumber(address, 1, false,
					null);
			break;
		case R.id.btn_more:
			// contactType above 0 means the address is a saved contact and picks the contact menu
			// array; otherwise the other menu is used.
			showMoreMenu(contactType > 0 ? getResources().getStringArray(
					R.array.domore_mycontans) : getResources().getStringArray(
					R.array.domore_news));
			break;
		case R.id.btn_expand_goupsend_names:
			// The first expand fills the name list from the stored recipient addresses split at
			// "==="; later expands reuse the filled adapter.
			if (!groupNamesList.isShown()) {
				if (groupNamesAdapter.getCount() == 0) {
					ArrayList<String> addr = new ArrayList<String>();
					String address = threadMsg.getAddressToNameArray()[0].replace(
							"===", "；");
					String[] arrays = address.split("；");
					if (arrays != null) {
						for (String v : arrays) {
							addr.add(v);
						}
					}
					groupNamesAdapter.updateList(addr);
				}

				groupNamesList.setVisibility(View.VISIBLE);
				shadowImage.setVisibility(View.VISIBLE);
				expandButton.setImageResource(R.drawable.title_arrow_up);
			} else {
				groupNamesList.setVisibility(View.GONE);
				shadowImage.setVisibility(View.GONE);
				expandButton.setImageResource(R.drawable.title_arrow_down);
			}
			break;
		case R.id.imgBack:
			// The title back arrow leaves selection mode without deleting anything.
			messageAdapter.setIdList(new ArrayList<String>());
			messageAdapter.setEdit(false);
			messageAdapter.notifyDataSetChanged();
			sendLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			mLayoutTitle.setVisibility(View.GONE);
			break;
		case R.id.btn_msg_send:
			sendMessage(false);
			break;
		case R.id.btn_choose:
		// Both sender buttons toggle the sender list and hide the keyboard, then keep focus on the
		// input.
		case R.id.btn_choosed_vice:
			if (viceLayout.isShown()) {
				viceLayout.setVisibility(View.GONE);
			} else {
				viceLayout.setVisibility(View.VISIBLE);
			}
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainLayout.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			inputEditText.setFocusable(true);
			inputEditText.requestFocus();
			inputEditText.setFocusableInTouchMode(true);
			break;
		case R.id.linearLayoutGuideSend:
			// Closing the send guide drops its images and recycles guideBitmap if it is still
			// held.
			if (guideLayout != null)
				guideLayout.setBackgroundDrawable(null);
			if (guideImage != null)
				guideImage.setImageDrawable(null);
			guideLayout.setVisibility(View.GONE);
			if (guideBitmap != null && !guideBitmap.isRecycled()) {
				guideBitmap.recycle();
				guideBitmap = null;
			}
			System.gc();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a drop-down under the more button; its click handler depends on how many items the
	 * menu has, and every click dismisses it. With one item, position 0 enters selection mode.
	 * With several, a saved contact maps 0 to the contact editor and 1 to selection mode, while an
	 * unknown number maps 0 to add-to-contact, 1 to selection mode and 2 to the editor.
	 */
	private void showMoreMenu(final String[] items) {

		AdapterView.OnItemClickListener clickListener = null;

		if (items.length > 1) {
			clickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					if (contactType > 0) {
						if (pos == 0) {
							openContactEditor(address);
						} else if (pos == 1) {
							InputMethodManager manager = ((InputMethodManager) getApplicationContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE));
							manager.hideSoftInputFromWindow(
									sendButton.getApplicationWindowToken(), 0);
							// Selection mode starts with an empty ID list. The send and top bars
							// stay hidden and the selection title shown until one of the exit
							// paths restores them.
							messageAdapter.setIdList(new ArrayList<String>());
							messageAdapter.setEdit(true);
							messageAdapter.notifyDataSetChanged();

							sendLayout.setVisibility(View.GONE);
							topLayout.setVisibility(View.GONE);
							mLayoutTitle.setVisibility(View.VISIBLE);
						}
					} else {
						if (pos == 0) {
							addToContact(address);
						} else if (pos == 1) {
							InputMethodManager manager = ((InputMethodManager) getApplicationContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE));
							manager.hideSoftInputFromWindow(
									sendButton.getApplicationWindowToken(), 0);
							messageAdapter.setIdList(new ArrayList<String>());
							messageAdapter.setEdit(true);
							messageAdapter.notifyDataSetChanged();
							sendLayout.setVisibility(View.GONE);
							topLayout.setVisibility(View.GONE);
							mLayoutTitle.setVisibility(View.VISIBLE);
						} else if (pos == 2) {
							openContactEditor(address);
						}
					}
					moreMenu.dismissPopupWindow();
				}
			};
		} else {
			clickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					if (pos == 0) {
						InputMethodManager manager = ((InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(
								sendButton.getApplicationWindowToken(), 0);
						messageAdapter.setIdList(new ArrayList<String>());
						messageAdapter.setEdit(true);
						messageAdapter.notifyDataSetChanged();

						sendLayout.setVisibility(View.GONE);
						topLayout.setVisibility(View.GONE);
						mLayoutTitle.setVisibility(View.VISIBLE);
					}
					moreMenu.dismissPopupWindow();
				}
			};
		}
		// A new popup is made on each call and kept in moreMenu so the item clicks can dismiss it.
		moreMenu = new PopupWindowFactory();
		moreMenu.getDropDownPopupWindow(this, moreButton, null, items, clickListener, false);
	}

	/**
	 * Opens the contact editor with the number formatted by ChooseContactHelper under
	 * "phonenumber".
	 */
	public void openContactEditor(String address) {
		Intent intent = new Intent(ActivityShowMessage.this,
				ContactEditor1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("phonenumber",
				ChooseContactHelper.formatNumber(address));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens add-to-contact with the normalized number under "number".
	 */
	public void addToContact(String address) {
		Intent intent = new Intent(ActivityShowMessage.this, AddToContactActivity.class);
		intent.putExtra("number", ContactUtil.getNumber(address));
		startActivity(intent);
	}

	/**
	 * Only runs markThreadRead for the current threadId, on a new thread so the store update stays
	 * off the UI thread.
	 */
	public void loadMessagesAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				markThreadRead(threadId);
			}
		}).start();
	}

	/**
	 * Sets read to 1 on every unread row of the given thread. A thread ID of 0 or less updates
	 * nothing, as for a conversation not yet stored.
	 */
	public void markThreadRead(long threadId) {
		ContentValues values = new ContentValues();
		values.put("read", Integer.valueOf(1));

		if (threadId > 0) {
			StringBuffer buffer = new StringBuffer();
			String threadQuery = " read = 0 ";

			threadQuery = threadQuery.concat(" and thread_id=" + threadId);

			buffer.append(threadQuery);
			getContentResolver().update(Uri.parse("content://sms/"), values,
					" " + buffer.toString(), null);
		}
	}

	/**
	 * Asks before deleting the rows whose IDs the adapter holds in its selection list. On confirm,
	 * a thread deletes each ID through the conversation URI and sums the counts. A handler made on
	 * the UI thread then requeries if anything was deleted, and leaves selection mode either way.
	 * Cancel does nothing.
	 */
	final void showDeleteConfirm() {
		loadingDialog = new DialogGuide(this);
		confirmDialog = new AlertDialogHelper();
		confirmDialog.showConfirmDialog(ActivityShowMessage.this, "删除短信",
				"确定删除所选短信?", "删除", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager manager = ((InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(sendButton
								.getApplicationWindowToken(), 0);

						final Handler h = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 1:
									messageAdapter.changeCursor(queryMessages());
									// deliberately continues to leave the selection mode
								case -1:
									messageAdapter.setIdList(new ArrayList<String>());
									messageAdapter.setEdit(false);
									messageAdapter.notifyDataSetChanged();
									sendLayout.setVisibility(View.VISIBLE);
									topLayout.setVisibility(View.VISIBLE);
									mLayoutTitle.setVisibility(View.GONE);
									break;
								}
							}
						};

						new Thread(new Runnable() {
							@Override
							public void run() {
								// Each ID is one delete call. For example, three selected rows
								// removed give count 3 and message 1, while nothing removed gives
								// -1, which only ends selection mode.
								int count = 0;
								for (String string : messageAdapter
										.getIdList()) {
									count += getContentResolver()
											.delete(
													Uri
															.parse("content://sms/conversations/"
																	+ threadId),
													"_id = " + string, null);
								}
								if (count > 0) {
									h.sendEmptyMessage(1);
								} else {
									h.sendEmptyMessage(-1);
								}
							}
						}).start();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Validates and routes one send. On SDK 19 and above the app must be the default SMS app;
	 * otherwise the system change-default screen opens and nothing is sent. Empty text or a
	 * missing address shows a toast. The sender then comes from the group's callingId, the single
	 * thread's callingId, the contact's stored records, or a choice made in chooseSenderAndSend.
	 */
	@SuppressLint("NewApi")
	private void sendMessage(boolean isFromLongClick) {

		int version = 0;
		try {
			// A missing or empty GlobalData.VERSION_SDK leaves version at 0 and skips the
			// default-app check; a parse failure is printed and sending goes on.
			if (null != GlobalData.VERSION_SDK && !"".equals(GlobalData.VERSION_SDK)) {
				version = Integer.parseInt(GlobalData.VERSION_SDK);
			}

			String packageName = getPackageName();
			if (version >= 19 && Telephony.Sms.getDefaultSmsPackage(this) != null && !Telephony.Sms.getDefaultSmsPackage(this).equals(packageName)) {
				Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
				startActivity(intent);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String body = inputEditText.getText().toString();
		if (body.length() == 0) {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请选择联系人！", Toast.LENGTH_SHORT).show();
		} else {
			// The draft of a stored thread is removed before the send starts.
			if (threadId > 0) {
				SmsUtil.deleteDraftMsg(ActivityShowMessage.this, threadId);
			}

			// A long press always goes through chooseSenderAndSend with the full sender list.
			if (isFromLongClick) {
				chooseSenderAndSend(body, true, viceNumbers, isFromLongClick);
			} else {
				List<FuHaoBean> contactRecords = messageDao
						.queryFuHaoByContactNumber(address);
				ArrayList<ViceNumberInfo> viceNums = new ArrayList<ViceNumberInfo>();
				if (threadMsg.isGroup()) {
					String addressp = "";
					// For a group, "0", "-1" or null send with no prefix, which is the main
					// number; for example, callingId "3" gives "125833".
					if (callingId != null
							&& !callingId.equals("0") && !callingId.equals("-1")) {
						addressp = "12583" + callingId;
					}
					sendSms(body, addressp);
				} else {
					// A single thread with a chosen sender sends at once, with "0" mapping to an
					// empty prefix.
					if (callingId != null && !callingId.equals("")) {
						String add = "";
						if (!callingId.equals("0")) {
							add = "12583" + callingId;
						}
						sendSms(body, add);
					} else {
						// With no sender chosen, the contact's stored records decide. One record
						// holding "0" while the main number is not in use falls back to the vice
						// list from ViceNumberProvider, and sends straight away when that list has
						// exactly one entry.
						if (contactRecords != null && contactRecords.size() > 0) {
							if (contactRecords.size() == 1) {
								FuHaoBean contactRecord = contactRecords.get(0);
								if (contactRecord.getCallingId().equals("0")
										&& !GuideProvider
												.getMainNumberState(ActivityShowMessage.this)) {
									// This local list shadows the field viceNumbers and is fetched
									// fresh.
									ArrayList<ViceNumberInfo> viceNumbers = ViceNumberProvider
											.getViceNumbers(ActivityShowMessage.this, -2);
									if (viceNumbers != null) {
										if (viceNumbers.size() == 1) {
											sendSms(body, "12583" + viceNumbers.get(0).CallingID);
										} else {
											chooseSenderAndSend(body, false,
													viceNumbers, isFromLongClick);
										}
									}

								} else {
									// Otherwise the one record's own calling ID is the sender,
									// with "0" meaning no prefix.
									String prefix = "";
									if (!contactRecord.getCallingId().equals("0")) {
										prefix = "12583" + contactRecord.getCallingId();
									}
									sendSms(body, prefix);
								}
							} else if (contactRecords.size() > 1) {
								// With several records, a record matching callingId sends at once.
								// This branch is reached only when callingId is null or empty, so
								// such a match needs a record whose calling ID is empty too. Every
								// other record adds the first vice number with the same calling ID
								// to viceNums, and the choice is offered from those.
								for (FuHaoBean contactRecord : contactRecords) {
									if (contactRecord.getCallingId().equals(
											callingId)) {
										String prefix = "";
										if (!callingId.equals("0")) {
											prefix = "12583" + callingId;
										}
										sendSms(body, prefix);
										return;
									}
									for (ViceNumberInfo viceNum : viceNumbers) {
										if (viceNum.CallingID
												.equals(contactRecord
														.getCallingId())) {
											viceNums.add(viceNum);
											break;
										}
									}

								}
								// Passing true as the last argument skips the last-message
								// shortcut in chooseSenderAndSend, so the viceNums list is
								// offered.
								chooseSenderAndSend(body, false, viceNums,
										true);
							}
						} else {
							// With no stored records, chooseSenderAndSend picks or asks. The hint
							// is then set from the address prefix or, failing that, from the last
							// message's address, the same way chooseSenderAndSend derives its
							// prefix.
							chooseSenderAndSend(body, false, viceNumbers,
									isFromLongClick);
							if (address != null) {
								if (address.startsWith("125831")) {
									inputEditText.setHint("副号1发送");
								} else if (address.startsWith("125832")) {
									inputEditText.setHint("副号2发送");
								} else if (address.startsWith("125833")) {
									inputEditText.setHint("副号3发送");
								} else {
									viceCallingPrefix = "";
									// For example, a last message address "1258321…" gives the
									// prefix "125832" and a hint naming vice number 2. An empty
									// list asks for position -1, for which getItemAtPosition
									// returns null.
									Cursor cursor = (Cursor) messageListView
											.getItemAtPosition(messageAdapter.getCount() - 1);
									if (cursor != null && !isFromLongClick) {
										String address = cursor.getString(cursor.getColumnIndex("address"));
										if (address.startsWith("12583")
												&& address.length() > "12583".length() + 1) {
											viceCallingPrefix = "12583"
													+ address.substring("12583".length(),
															"12583".length() + 1);
											inputEditText
													.setHint("副号"
															+ address.substring(
																	"12583".length(),
																	"12583".length() + 1)
															+ "发送");
										} else {
											inputEditText
													.setHint(GuideProvider
															.getMainNumberState(ActivityShowMessage.this) ? "主号发送"
															: "请输入信息");
										}
									} else {
										inputEditText
												.setHint(GuideProvider
														.getMainNumberState(ActivityShowMessage.this) ? "主号发送"
														: "请输入信息");
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * First recipient of a group thread, used only to pick the default sender.
	 */
	private String groupFirstAddress;
	int pendingCount = 0;
	String[] threadAddresses = null;
	String pendingAddress = null;

	AdapterView.OnItemClickListener groupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int pos, long id) {
		}
	};

	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	};

	/**
	 * Calling ID of the current sender: "0" is the main number, other values a vice number, and
	 * null or empty means none is chosen. The initializer runs at construction; onCreate then sets
	 * it from the "callingID" extra, and applyViceNumber may replace it.
	 */
	String callingId = null;
	/**
	 * Prefix derived by chooseSenderAndSend or by the hint logic in sendMessage, reset to empty
	 * before each derivation.
	 */
	String viceCallingPrefix = "";
	AdapterView.OnItemClickListener viceItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The sender list's adapter hands out no items; its rows are viceNumbers.
			ViceNumberInfo vice = viceNumbers.get(position);
			applyViceNumber(vice.CallingID);
			viceLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Picks the sender prefix for body and sends. For a normal click with at least one message
	 * shown, the last row's address decides. Otherwise a list is built from canSelectViceNumbers,
	 * leaving out the main number entry unless the main number is in use, and is shown in a dialog
	 * suited to a single or group thread.
	 */
	private void chooseSenderAndSend(String body,
			boolean isSendToAllContactNumbers,
			ArrayList<ViceNumberInfo> canSelectViceNumbers,
			boolean isFromLongClick) {
		viceCallingPrefix = "";
		// An empty message list asks for position -1; getItemAtPosition returns null for a
		// negative position, which leads to the dialog path.
		Cursor cursor = (Cursor) messageListView
				.getItemAtPosition(messageAdapter.getCount() - 1);
		if (cursor != null && !isFromLongClick) {
			String address = cursor.getString(cursor.getColumnIndex("address"));
			// An address starting "12583" and longer than six characters gives "12583" plus its
			// sixth character; for example, "125831987" gives "125831". Any other address leaves
			// the empty prefix, which is the main number.
			if (address.startsWith("12583")
					&& address.length() > "12583".length() + 1) {
				viceCallingPrefix = "12583"
						+ address.substring("12583".length(), "12583".length()
								+ 1);
			}
			sendSms(body, viceCallingPrefix);
		} else {
			final String body1 = body;
			final ArrayList<ViceNumberInfo> numbers = new ArrayList<ViceNumberInfo>();

			// The dialog title uses the contact's name from the map when the number is known, and
			// the raw address otherwise.
			Object[] contact = GlobalData.getContactsIdNumberMap().get(
					ContactUtil.getNumber(ContactUtil.getNumber(this.address)));
			choiceDialog = new AlertDialogHelper();
			String title = "为" + this.address + "选择发送号码";
			if (contact != null) {
				title = "为" + contact[1].toString() + "选择发送号码";
			}
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			if (canSelectViceNumbers != null) {

				for (ViceNumberInfo viceNumber : canSelectViceNumbers) {
					// After the loop, viceCallingPrefix holds the prefix of the last listed vice
					// number. If the only entry is the main number, it stays empty, so the
					// one-entry send below uses the main number.
					if (!"0".equals(viceNumber.CallingID)) {
						HashMap map = new HashMap();
						map.put("main", "副号" + viceNumber.CallingID);
						map.put("minor", viceNumber.Number);
						map.put("three", viceNumber.Status ? "" : "已关机");
						viceCallingPrefix = "12583" + viceNumber.CallingID;
						list.add(map);
						numbers.add(viceNumber);
					} else {
						if (GuideProvider.getMainNumberState(ActivityShowMessage.this)) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("main", viceNumber.NickName);
							map.put("minor", viceNumber.Number);
							map.put("three", viceNumber.Status ? "" : "已关机");
							list.add(map);
							numbers.add(viceNumber);
						}
					}
				}
			}
			if (!isGroupSend) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A negative index, such as a dialog button, or any index outside numbers
						// sends nothing but still dismisses the dialog.
						if (which >= 0 && which < numbers.size()) {
							String callingID = numbers.get(which).CallingID;
							sendSms(body1, "0".equals(callingID) ? "" : "12583" + callingID);
						}
						dialog.dismiss();
					}
				};

				// With exactly one listed choice the message is sent without a dialog; note the
				// list may skip the "0" entry, and numbers holds the same shown entries in order,
				// so "which" in the dialog listeners indexes both alike.
				if (list.size() == 1) {
					sendSms(body, viceCallingPrefix);
				} else if (!GuideProvider
						.getMainNumberState(ActivityShowMessage.this)
						&& list.size() > 1) {
					choiceDialog.showChoiceDialog(ActivityShowMessage.this,
							title, list, listener);
				} else {
					isChoosingVice = false;
					choiceDialog.showSingleChoice(ActivityShowMessage.this,
							title, list, listener);
				}
			} else {
				// A group always gets the single-choice list, and the choice also becomes the
				// current sender through applyViceNumber before sending.
				choiceDialog.showSingleChoice(ActivityShowMessage.this,
						"请选择群发号码", list,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which >= 0 && which < numbers.size()) {
									String callingID = numbers.get(which).CallingID;
									applyViceNumber(callingID);
									sendSms(body1, "0".equals(callingID) ? "" : "12583" + callingID);
								}
								dialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * Clears the input on the UI thread, then writes and sends on a SendSmsThread. cprefix is
	 * "12583" plus a calling ID, or empty for the main number; a failure to start the thread is
	 * only printed.
	 */
	final void sendSms(final String body, final String cprefix) {
		inputEditText.setText("");
		try {
			new SendSmsThread(this, body, cprefix).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageCursor = null;
		headImageIds = null;
		// Tells the shared observer that no conversation is open by setting its number to empty;
		// app was set during onCreate by registerSmsObserver.
		app.getSmsContentObserver().setCurrentNumberNotificationID("");
		System.gc();
	}

	/**
	 * When the screen was opened from a list index or a notification, ActivityMain is brought to
	 * the front on tab 1, which is both saved and passed as "index", clearing the activities above
	 * it. The screen finishes in every case.
	 */
	public void finishOrReturnMain() {
		if (index > -1 || fromNotification) {

			Intent intent = new Intent();
			intent.setClass(ActivityShowMessage.this, ActivityMain.class);
			SettingUtil.saveTabIndex(this, 1);
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The first back press is handled in order: leave selection mode; else save typed text as a
	 * draft, which closes the screen once saved; else drop the draft, then collapse an open group
	 * list or close. The closing path and all other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (messageAdapter.isEdit()) {
				messageAdapter.setIdList(new ArrayList<String>());
				messageAdapter.setEdit(false);
				messageAdapter.notifyDataSetChanged();
				sendLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
				mLayoutTitle.setVisibility(View.GONE);
				return true;
			}
			String body = inputEditText.getText().toString();
			if (body != null && body.length() > 0) {
				saveDraft(body);
				return true;
			} else {
				SmsUtil.deleteDraftMsg(ActivityShowMessage.this, threadId);
				if (groupNamesList.isShown()) {
					groupNamesList.setVisibility(View.GONE);
					shadowImage.setVisibility(View.GONE);
					expandButton
							.setBackgroundResource(R.drawable.selector_title_arrow_down);
					return true;
				} else {
					finishOrReturnMain();
				}

			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a loading dialog while a thread stores the draft, then dismisses it and closes the
	 * screen on the UI thread. Callers return right after this call, so the screen stays open
	 * until the save finishes.
	 */
	public void saveDraft(final String draft) {
		progressDialog = new DialogGuide(this);
		progressDialog.showFreeLoading(getWindowManager(), "正在将信息保存为草稿...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The draft goes to the phone's SMS store (type 3) under the conversation's
				// address, or all of a group's addresses; the screen then closes.
				if (isGroupSend) {
					// The "；"-joined group address goes back to the "===" form used in storage.
					SmsUtil.insertFSendMsgToDraft(ActivityShowMessage.this, draft, address.replace("；", "==="));
				} else {
					SmsUtil.insertSingleMsgToDraft(ActivityShowMessage.this, draft, address);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						finishOrReturnMain();
					}
				});
			}
		}).start();
	}

	/**
	 * Sends a reply in the open conversation from the chosen number (prefix "12583" + CallingID, "" for
	 * the main number): written to the sent box of the conversation's thread and sent to its address, or
	 * to each of a group's addresses. Then the conversation is shown again.
	 */
	static final class SendSmsThread extends Thread {
		/**
		 * The activity's fields are read when the thread runs, so the thread ID, address and
		 * thread bean are the ones current then, not when the thread was made.
		 */
		private final ActivityShowMessage activity;
		private final String body;
		private final String prefix;

		SendSmsThread(ActivityShowMessage activity, String body, String prefix) {
			this.activity = activity;
			this.body = body;
			this.prefix = prefix;
		}

		@Override
		public void run() {
			if (!activity.threadMsg.isGroup()) {
				// For example, the prefix "125832" and an address normalized to N send to "125832"
				// followed by N; an empty prefix sends to N from the main number.
				SmsUtil.insertSingleMsg(activity, activity.threadId, body, prefix + ContactUtil.getNumber(activity.address));
			} else {
				// Group recipients are split from the stored "==="-joined list and passed with the
				// prefix as a separate argument.
				SmsUtil.insertFSendMsg(activity, activity.threadId, body,
						activity.threadMsg.getAddressToNameArray()[0].split("==="), prefix);
			}
			// The list is requeried after the store write, so the new message shows in the
			// conversation.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.refreshConversation();
				}
			});
		}
	}
}
