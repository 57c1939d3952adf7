/*
 * Shows the detail screen for one phone number or contact: it works out a contact id and the list
 * of numbers from the launching Intent, gathers call records for those numbers, and switches
 * between a contact-detail tab and a call-record tab. onResume calls refreshAll, which runs
 * initData, initViews, bindViews and setListeners in that order, so numbers, dialRecords,
 * contactInfo and the list adapter are rebuilt on every resume. Slow work (deleting a contact or
 * call-log rows, saving vice-number groups, uploading or cancelling a mark) runs on plain threads
 * that report back by message code to callDetailHandler, markHandler or groupHandler. An RxBus
 * subscription made in onCreate receives call, message and edit-result events and is disposed in
 * onDestroy. The title-bar menu offers edit, delete and clear-records when contactId is at least
 * 1, and new-contact, add-to-existing and mark toggling otherwise.
 */
package com.cmcc.numberportable.ui.contact.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.ContactInfo;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.StrangerSignBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.constants.FilterEnum;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.handler.CallDetailMenuHandler;
import com.cmcc.numberportable.db.DBStrangerSignProvider;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.helper.AccountStore;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.ui.component.ContactInfoView;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.MarkNumberDialog;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.contact.adapter.CallRecordAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallDetailUtil;
import com.cmcc.numberportable.utils.CallPhoneUtils;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.welnodor.contactmanager.FindBelongTo;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 通话记录详情界面
 *
 */
@SuppressLint("NewApi")
public class CallDetailActivity extends BaseActivity {

	/**
	 * Log tag for this activity; the two worker thread classes below declare their own TAG that
	 * hides this one inside them.
	 */
	private static final String TAG = CallDetailActivity.class.getSimpleName();

	/** 编辑 */
	public static final int REQUEST_CODE_EDIT = 2;
	/** 删除 */
	public static final int REQUEST_CODE_DELETE = 3;

	/**
	 * contactNameView shows callName, or the stripped number when callName is empty or contactId
	 * is 0; its RelativeLayout rules are rewritten by adjustNameLayout and refreshMarkState.
	 */
	private TextView contactNameView, callDetailTab, callRecordTab;
	private Button takeOffButton;
	private LinearLayout topAvatarLayout;// 顶部用户头像

	/**
	 * contactLayout is the header used for a known contact, while newContactMsgView is the header
	 * shown for a number with no contact (contactId 0).
	 */
	private View contactLayout, newContactMsgView;
	/**
	 * newContactNumView's text is what the call-record tab's call and message events dial or
	 * address, and what a long press copies, so it can differ from numbers[0] when the fixed
	 * unknown-number label is shown.
	 */
	private TextView newContactNumView, newContactPlaceView, markView;

	// 联系人详情 栏
	private LinearLayout contactDetailMsgLayout, viceNumberLayout, phoneNumberLayout;
	private ImageButton sendMsgButton, callPhoneButton;// 底部写短信 拨号按钮
	private ListView callRecordListView;
	/**
	 * Each vice button's tag is "0" when the contact is not in that vice number's group and "1"
	 * once it is; the click handlers in setupViceButtons branch on this tag.
	 */
	private ImageButton vice1Button, vice2Button, vice3Button;

	/**
	 * Underline images for the two tabs; setTabSelected shows exactly one of them for tab 0 or 1.
	 */
	private ImageView rightTabIndicator, leftTabIndicator;
	/**
	 * Root view of contactInfoView, added into contactDetailMsgLayout; replaced whenever a new
	 * ContactInfoView is built.
	 */
	private View contactInfoRootView;
	// 标题
	private TitleBar titleBar;
	/**
	 * Passed as the "groupId" extra when gotoAddContact opens the editor.
	 */
	public String groupId = "";
	// 联系人详情
	private ContactInfoView contactInfoView;
	// 底纹
	private View driverView, driverView2;
	/**
	 * Shown on the call-record tab when dialRecords is empty, in place of callRecordListView.
	 */
	private ImageView noCallImageView;

	// 对话框
	private DialogFactory dialogFactory;
	// 拨打电话助手类
	private CallPhoneUtils callPhoneUtils;
	/**
	 * One loading dialog shared by contact deletion, call-record deletion and the vice-group
	 * add/remove messages of groupHandler.
	 */
	private DialogGuide loadingDialog;
	/**
	 * Separate loading dialog for mark upload and mark cancelling, shown by markHandler codes 2
	 * and 4 and dismissed by codes 3 and 5.
	 */
	private DialogGuide markLoadingDialog;
	/**
	 * Dismissed by markHandler code 1 after a local mark is saved; the same reference is handed to
	 * CallDetailMenuHandler.
	 */
	private Dialog markDialog;
	private ContactPopupWindow popupWindow;
	private FuHaoDao contactDao;
	/**
	 * Local store of sign (mark) entries keyed by phone number; read by refreshMarkState and
	 * gotoAddContact, written by markHandler code 1.
	 */
	private DBStrangerSignProvider strangerSignDao;
	/**
	 * Comes from the local sign store (strangerSignDao), whereas isMarkedNumber below comes from
	 * StrangeCallsUtil.getMarkFromLocal and drives which mark menu item is offered.
	 */
	private boolean isMarked;//号码是否被标记
	/**
	 * Read from the "isMakeTag" extra in initData and passed on to CallRecordAdapter.
	 */
	private boolean isMakeTag;
	/**
	 * Set to the launching Intent in initData; callDetailHandler code 1 replaces it with the
	 * MainActivity result Intent before finishing.
	 */
	private Intent intent;

	// 通话记录相关
	private ArrayList<DialRecordData> dialRecords;
	/**
	 * Rebuilt in bindViews on each resume over the current dialRecords list and numberList.
	 */
	private CallRecordAdapter callRecordAdapter;

	/**
	 * A value below 1 is treated as a number with no contact. initData reads the extra only while
	 * this is 0, so an id found earlier or set by onActivityResult survives later resumes.
	 */
	private int contactId;
	// 当前是通话记录还是联系人详情标签 tab
	private int tabIndex;

	/**
	 * Tab buttons: layoutLeft selects the contact-detail tab (index 1) and layoutRight the
	 * call-record tab (index 0).
	 */
	private LinearLayout layoutRight, layoutLeft;

	/**
	 * Set to this in onCreate; used as the Context for dialogs, analytics and content-resolver
	 * calls, including from worker threads.
	 */
	private Context context;

	/**
	 * Display name; taken from the "name" extra and then overwritten by contactInfo.DisPlayName
	 * when a contact is found.
	 */
	public String callName;
	/**
	 * From the "originNumber" extra; when it starts with '-', updateTabLayout shows a fixed label
	 * in newContactNumView instead of numbers[0].
	 */
	public String originNumber;
	/**
	 * After initData this holds at least one element; numbers[0] is the number used for marks,
	 * location lookup, the adapter and ContactInfoView.
	 */
	private String[] numbers;// 联系人的所有号码
	/**
	 * From the "choicePosition" extra (default -1) and echoed back to MainActivity in the result
	 * Intent after a contact is deleted.
	 */
	private int choicePosition;
	/**
	 * When the "contact" extra is present, its contact id overrides contactId in initData, with an
	 * empty or null id giving 0.
	 */
	private ContactSmart contactSmart;

	/**
	 * Created during construction on the main thread, so messages sent from worker threads are
	 * handled there. Codes: 1 contact deletion finished, 2 local marks to remove for every number,
	 * 3 call-record deletion finished.
	 */
	private Handler callDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Builds the result Intent with choicePosition, broadcasts
				// "action_update_dialpad", returns result code 11, reloads the account's contacts
				// and closes the screen.
				case 1:// 删除联系人完成
					loadingDialog.dismiss();
					intent = new Intent(CallDetailActivity.this, MainActivity.class);
					intent.putExtra("choicePosition", choicePosition);
					// This local Intent shadows the field, which is why setResult below names
					// CallDetailActivity.this.intent, the MainActivity Intent built two lines
					// above.
					Intent intent = new Intent("action_update_dialpad");
					sendBroadcast(intent);
					setResult(11, CallDetailActivity.this.intent);
					//删除联系人后重载通讯录
					AccountStore.reloadContacts(CallDetailActivity.this);
					finish();
					break;
				// Removes the local sign for every number of the contact, not just numbers[0], and
				// then re-reads the mark state.
				case 2:
					for (String string : CallDetailActivity.this.numbers) {
						strangerSignDao.deleteSignBean(string);
					}
					refreshMarkState();
					break;
				case 3:// 清空通话记录完成
					// The dialog is dismissed only if still showing, since the user may already
					// have closed it.
					if (loadingDialog.isShow()) {
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Recreated on each showFilterPopup call; both title menu listeners dismiss it after acting.
	 */
	private FilterPopupWindow filterPopup = null;
	/**
	 * Set in bindViews from the local mark for the stripped numbers[0] and updated by markHandler
	 * results; picks between the add-mark and remove-mark menu entries.
	 */
	private boolean isMarkedNumber = false;
	/**
	 * Result of ContactInfo.queryInfo for contactId; null when the number has no contact, which
	 * several methods treat as the stranger case.
	 */
	private ContactInfo contactInfo;
	/**
	 * Menu for a known contact; positions follow the order filterItems is filled in
	 * titleBarClickListener: 0 edit, 1 delete, 2 clear all call records.
	 */
	AdapterView.OnItemClickListener titleRightItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

			switch (position) {
				case 0:
					BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200324");
					Intent intent_edit = new Intent(CallDetailActivity.this, ContactEditor1Activity.class);
					// 联系人id
					intent_edit.putExtra("contactId", Long.valueOf(contactId));
					intent_edit.putExtra("result_code", REQUEST_CODE_EDIT);
					intent_edit.putExtra("contactNum", ContactUtil.getNumber(numbers[0]));
					startActivityForResult(intent_edit, REQUEST_CODE_EDIT);
					break;
				case 1:
					// Deletion starts only from the confirm button; the cancel button just closes
					// the dialog.
					dialogFactory.getTwoButtonDialog(context,
							context.getString(R.string.delete_tips),
							context.getString(R.string.sure_delete),
							context.getString(R.string.yes),
							context.getString(R.string.no),// 是否删除联系人
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogFactory.dismissDialog();
									deleteContact();
								}
							},new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogFactory.dismissDialog();
								}
							});
					break;
				case 2:
					// Position -1 tells deleteCallRecords to delete every record in the list. With
					// no records the method returns early, so the filter popup stays open.
					if (dialRecords.size() != 0) {
						// 清空选择的记录
						deleteCallRecords(dialRecords, -1);
						break;
					}
					return;
				default:
					break;
			}
			if (filterPopup != null) {
				filterPopup.dismiss();
			}
		}
	};
	/**
	 * Menu for a number with no contact; position 2 cancels the mark when isMarkedNumber is true
	 * and opens the mark dialog otherwise, matching the third item chosen in
	 * titleBarClickListener.
	 */
	AdapterView.OnItemClickListener titleLeftItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			switch (position) {
				case 0:// 新建联系人
					BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200108");
					gotoAddContact(CallDetailActivity.this.numbers[0]);
					break;
				case 1:// 添加到已有联系人
					BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200109");
					CallDetailUtil.addToContact(CallDetailActivity.this.numbers[0], CallDetailActivity.this);
					break;
				case 2:
					if (isMarkedNumber) {
						cancelMarkNumber();
						break;
					}
					showMarkDialog();
					break;
				default:
					break;
			}
			if (filterPopup != null) {
				filterPopup.dismiss();
			}
		}
	};
	/**
	 * Reused list, cleared and refilled with exactly three items before each filter popup is
	 * shown.
	 */
	private List<FilterEnum> filterItems = new ArrayList<>();
	/**
	 * From the "type" extra, -1 when absent.
	 */
	private int recordType = -1;
	private CallRecordManager1 callRecordManager;
	private Intent pendingIntent;

	/**
	 * Codes: 1 save a local mark, 2 validate input and start the upload, 3 upload result, 4 start
	 * cancelling, 5 cancel result. The caller's position travels in arg1 for marking (codes 2 and
	 * 3) and in arg2 for cancelling (codes 4 and 5).
	 */
	private Handler markHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:// 保存本地标记
					// Stores msg.obj as the sign content for numbers[0] in the local store, then
					// re-reads the mark state.
					String markContent = msg.obj.toString();
					StrangerSignBean strangerSignBean = new StrangerSignBean();
					strangerSignBean.setNumber(CallDetailActivity.this.numbers[0]);
					strangerSignBean.setSigncontent(markContent);
					strangerSignDao.AddSign(strangerSignBean);
					if (markDialog != null) {
						markDialog.dismiss();
					}
					refreshMarkState();
					return;
				case 2:// 标记号码
					String content = (String) msg.obj;
					// Input shorter than 2 characters is rejected here; longer input must still
					// pass isChineseName. For example "a" fails this check, "ab" fails the regex,
					// and two CJK ideographs go on to upload.
					if (content.length() < 2) {
						Toast.makeText(CallDetailActivity.this, "\u8bf7\u8f93\u51652-4\u4e2a\u6c49\u5b57", Toast.LENGTH_SHORT).show();
						return;
					} else if (isChineseName(content)) {
						markLoadingDialog.showFreeLoading(getWindowManager(), "\u6807\u8bb0\u53f7\u7801\u4e2d...");
						// arg1 is the position from the sender (showMarkDialog uses 1) and is
						// carried through MarkNumberThread back into code 3.
						startMarkThread(msg.arg1, CallDetailActivity.this.numbers[0], content);
						return;
					} else {
						Toast.makeText(CallDetailActivity.this, "\u8bf7\u8f93\u51652-4\u4e2a\u6c49\u5b57", Toast.LENGTH_SHORT).show();
						return;
					}
				case 3:// 标记结果
					// The thread always puts a Boolean in obj, FALSE when the upload threw, so
					// this unboxing sees a value.
					Boolean isSuccess = (Boolean) msg.obj;
					int position = msg.arg1;
					if (markLoadingDialog.isShow()) {
						markLoadingDialog.dismiss();
					}
					if (isSuccess) {
						// Position 1 refreshes the header mark text for a number with no contact;
						// position 2 refreshes the contact-detail view instead.
						if (position == 1 && markView != null) {
							markView.setVisibility(View.VISIBLE);
							markView.setText(StrangeCallsUtil.getMarkFromLocal(numbers[0]));
						} else if (position == 2 && contactInfoView != null) {
							contactInfoView.refreshContactInfoPhone();
						}
						// Switching this flag makes the next menu offer mark removal instead of
						// marking.
						isMarkedNumber = true;
						Toast.makeText(getApplicationContext(), "\u6807\u8bb0\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "\u6807\u8bb0\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
					}
					return;
				case 4:
					/** 取消标记 */
					markLoadingDialog.showFreeLoading(getWindowManager(), "\u53d6\u6d88\u6807\u8bb0\u4e2d...");
					// arg2 carries the position here; cancelMarkNumber sends 1.
					startCancelMarkThread(msg.arg2, CallDetailActivity.this.numbers[0]);
					return;
				case 5:// 取消标记结果
					Boolean isCancelSuccess = (Boolean) msg.obj;
					int cancelPosition = msg.arg2;
					if (markLoadingDialog.isShow()) {
						markLoadingDialog.dismiss();
					}
					if (isCancelSuccess) {
						// Re-reads the local mark for numbers[0] into markView after a successful
						// cancel, using the same position rule as code 3.
						if (cancelPosition == 1 && markView != null) {
							markView.setVisibility(View.VISIBLE);
							markView.setText(StrangeCallsUtil.getMarkFromLocal(numbers[0]));
						} else if (cancelPosition == 2 && contactInfoView != null) {
							contactInfoView.refreshContactInfoPhone();
						}
						isMarkedNumber = false;
						Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u6807\u8bb0\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u6807\u8bb0\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
					}
					return;
				default:
					return;
			}
		}
	};

	/**
	 * Numbers (as stored, before stripping) whose call records were added to dialRecords; handed
	 * to CallRecordAdapter.
	 */
	private ArrayList<String> numberList;
	/**
	 * Holds only the key "type", so each later contact number's type overwrites the earlier one
	 * and only the last survives.
	 */
	private HashMap<String, String> typeMap;
	private List<HashMap<String, String>> contactNumbers;
	/**
	 * Codes: 1 shows the adding-to-group loading text, 3 the removing text, and 2 dismisses the
	 * loading dialog if it is showing.
	 */
	private Handler groupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadingDialog.showFreeLoading(getWindowManager(), "\u6dfb\u52a0\u5206\u7ec4\u4e2d...");
					break;
				case 3:
					loadingDialog.showFreeLoading(getWindowManager(), "\u79fb\u51fa\u5206\u7ec4\u4e2d...");
					break;
				case 2:
					if (loadingDialog != null && loadingDialog.isShow()) {
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};

	private OnClickListener titleBarClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_bar_left:
					// The soft keyboard is hidden first so it does not stay over the previous
					// screen after going back.
					InputMethodManager imm = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
					CallDetailActivity.this.onBackPressed();
					break;
				// 如果存在contact详情 1.编辑，2.删除，3.清空通话记录
				// 如果不存在，1.新建，2.加到联系人，3.添加或取消标记
				case R.id.title_bar_right:
					// contactId below 1 means no contact, so the stranger menu is built.
					if (contactId < 1) {
						BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200107");

						// Only the third entry differs: add-sign when not marked, remove-sign when
						// marked, so position 2 in titleLeftItemListener toggles.
						if (!isMarkedNumber) {
							filterItems.clear();
							filterItems.add(FilterEnum.CONTACT_NEW_CONTACT);
							filterItems.add(FilterEnum.CONTACT_ADD_EXIST);
							filterItems.add(FilterEnum.CONTACT_ADD_SIGN);
						} else {
							filterItems.clear();
							filterItems.add(FilterEnum.CONTACT_NEW_CONTACT);
							filterItems.add(FilterEnum.CONTACT_ADD_EXIST);
							filterItems.add(FilterEnum.CONTACT_REMOVE_SIGN);
						}
						showFilterPopup(filterItems, titleLeftItemListener);
					} else {
						filterItems.clear();
						filterItems.add(FilterEnum.CONTACT_EDIT);
						filterItems.add(FilterEnum.CONTACT_DELETE);
						filterItems.add(FilterEnum.CONTACT_DELETE_ALL);
						showFilterPopup(filterItems, titleRightItemListener);
					}
					break;
				case R.id.title_right_in_center_txt:
					BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200324");
					// Same edit launch as menu position 0, but without the "contactNum" extra.
					Intent intent_edit = new Intent(CallDetailActivity.this, ContactEditor1Activity.class);
					intent_edit.putExtra("contactId", Long.valueOf(contactId));
					intent_edit.putExtra("result_code", REQUEST_CODE_EDIT);
					startActivityForResult(intent_edit, REQUEST_CODE_EDIT);
					break;
				default:
					break;
			}
		}

	};
	/**
	 * Used by phoneLongClickListener to copy the displayed number.
	 */
	private ClipboardManager clipboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the content view and helpers are created here; data and views are bound in onResume
		// via refreshAll.
		super.onCreate(savedInstanceState);
		context = this;
		initContent();
	}

	/**
	 * Sets the layout, creates the DAOs, dialog helpers and clipboard service, then subscribes to
	 * TagEvent posts on the default RxBus.
	 */
	private void initContent() {
		setContentView(R.layout.call_detail);
		contactDao = new FuHaoDao(this);
		strangerSignDao = new DBStrangerSignProvider(this);
		dialogFactory = new DialogFactory();
		callPhoneUtils = new CallPhoneUtils(this);
		loadingDialog = new DialogGuide(this);
		markLoadingDialog = new DialogGuide(this);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// The raw Consumer receives Object, so each event is cast to TagEvent; the event tag
		// string selects the branch.
		busSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer() {
			@Override
			public void accept(@NonNull Object o) throws Exception {
				handleEvent((TagEvent) o);
			}

			public void handleEvent(@NonNull TagEvent event) throws Exception {
				// The contact-detail events need contactInfoView and are ignored while it is null;
				// the two call-record-tab events below are handled without it.
				if (event.getTag().equals("call_detail_send_message_event")) {
					if (contactInfoView != null) {
						ViceNumberInfo viceNumberInfo = (ViceNumberInfo) event.getObject();
						contactInfoView.sendMessage(viceNumberInfo);
					}
				} else if (event.getTag().equals("call_detail_call_phone_event")) {
					//联系人详情拨号
					if (contactInfoView != null) {
						ViceNumberInfo viceNumberInfo = (ViceNumberInfo) event.getObject();
						// CallingID "0" to "3" only picks the log line and analytics event; any
						// other value skips both and still places the call.
						switch (viceNumberInfo.CallingID) {
							case "0":
								Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u4e3b\u53f7");
								BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400124");
								break;
							case "1":
								Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f71");
								BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400125");
								break;
							case "2":
								Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f72");
								BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400126");
								break;
							case "3":
								Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f73");
								BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400127");
								break;
						}
						contactInfoView.callPhone(viceNumberInfo);
					}
				} else if (event.getTag().equals("call_detail_tab_call_phone_event")) {
					//通话记录详情拨号
					ViceNumberInfo viceNumberInfo = (ViceNumberInfo) event.getObject();
					switch (viceNumberInfo.CallingID) {
						case "0":
							Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u4e3b\u53f7");
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400124");
							break;
						case "1":
							Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f71");
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400125");
							break;
						case "2":
							Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f72");
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400126");
							break;
						case "3":
							Log.d(TAG, "\u8be6\u60c5\u62e8\u53f7-\u9009\u62e9\u526f\u53f73");
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this.context, "1400127");
							break;
					}
					// The number comes from newContactNumView's text, which callNumber strips with
					// ContactUtil.getNumber before dialling.
					callNumber(viceNumberInfo, newContactNumView.getText().toString());
				} else if (event.getTag().equals("call_detail_tab_send_message_event")) {
					//通话记录详情发短信
					ViceNumberInfo viceNumberInfo = (ViceNumberInfo) event.getObject();
					gotoSendMessage(viceNumberInfo, newContactNumView.getText().toString());
				} else if (event.getTag().equals("contact_edit_result")) {
					Intent intent = (Intent) event.getObject();
					onContactEditResult(intent);
				}
			}
		});
	}
	/**
	 * Kept so onDestroy can dispose the RxBus subscription and stop events reaching a destroyed
	 * activity.
	 */
	private Disposable busSubscription;
	@Override
	protected void onDestroy() {
		// Disposing first stops bus events from touching the views that are nulled below.
		if (busSubscription != null && !busSubscription.isDisposed()) {
			busSubscription.dispose();
		}
		dialRecords.clear();
		contactNumbers = null;
		contactInfoView = null;
		contactInfoRootView = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs the whole initData/initViews/bindViews/setListeners cycle, so returning from the
		// editor or a picker shows fresh data.
		super.onResume();
		// 重新初始化面板
		refreshAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// contactId changes only when the result carries a positive "contactId"; a missing extra
		// or 0 keeps the current id.
		if (data != null) {
			if (data.getIntExtra("contactId", 0) > 0) {
				contactId = data.getIntExtra("contactId", 0);
			}
		}
		// Re-queried for every result so callName follows edits. Results arrive before onResume,
		// and initData keeps a nonzero contactId, so the new id is used on the next refresh.
		contactInfo = ContactInfo.queryInfo(this, contactId + "");
		if (contactInfo != null) {
			callName = contactInfo.DisPlayName;
		}
		switch (requestCode) {
			// Codes 997 and 998 are this screen's group-picker and ringtone-picker requests; other
			// codes only do the refresh above.
			case 997:
				onGroupSelected(resultCode, data);
				break;

			case 998:
				onRingtonePicked(resultCode, data);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Rebuilds the contact-detail panel for the contactId in the Intent (0 when absent), using
	 * numbers[0], and switches to the contact-detail tab with the record list and empty image
	 * hidden.
	 */
	private void onContactEditResult(Intent intent){
		if (dialRecords.size()>0) {
		}
		contactId = intent.getIntExtra("contactId", 0);
		
		long contactID = contactId;
		contactDetailMsgLayout.removeAllViews();
		contactInfoView = new ContactInfoView(CallDetailActivity.this,
				contactID, numbers[0], takeOffButton);
		contactInfoRootView = contactInfoView.getView();
		contactDetailMsgLayout.addView(contactInfoRootView);

		contactNameView.setText(callName);
		contactLayout.setVisibility(View.VISIBLE);
		topAvatarLayout.setVisibility(View.VISIBLE);
		setTabSelected(1);
		callRecordListView.setVisibility(View.GONE);
		noCallImageView.setVisibility(View.GONE);
		contactInfoView.getView().setVisibility(View.VISIBLE);
		contactDetailMsgLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 铃声选择器返回的结果
	 *
	 * @param resultCode
	 * @param data
	 */
	private void onRingtonePicked(int resultCode, Intent data) {
		// Only RESULT_OK is handled; the URI comes from EXTRA_RINGTONE_PICKED_URI, falling back to
		// data.getData(), and nothing is written when both are null.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri == null) {
				uri = data.getData();
			}

			if (uri != null) {
				ContentValues cvs = new ContentValues();
				cvs.put(Contacts.CUSTOM_RINGTONE, uri.toString());
				// Writes the ringtone URI into the Contacts row whose _id equals contactId, then
				// rebuilds the detail panel so it shows the new ringtone.
				getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cvs, "_id=?", new String[]{contactId + ""});

				// 获取当前ContactInfo
				long contactID = contactId;
				contactDetailMsgLayout.removeAllViews();
				contactInfoView = new ContactInfoView(CallDetailActivity.this,
						contactID, numbers[0], takeOffButton);
				contactInfoRootView = contactInfoView.getView();
				contactDetailMsgLayout.addView(contactInfoRootView);
				contactDetailMsgLayout.setVisibility(View.VISIBLE);
				contactInfoView.getView().setVisibility(View.VISIBLE);

				adjustNameLayout();
			}
		}
	}

	/**
	 * 选择了分组
	 *
	 * @param resultCode
	 * @param data
	 */
	private void onGroupSelected(int resultCode, Intent data) {
		// The picker's result code is compared with 997, not with RESULT_OK; any other code or a
		// null Intent leaves the group unchanged.
		if (resultCode == 997 && data != null) {
			String id = data.getStringExtra("id");
			String groupTitle = data.getStringExtra("title");
			contactInfoView.setGroupSelect(id, groupTitle);
		}
	}

	/**
	 * 根据用户信息调整联系人姓名的位置
	 */
	private void adjustNameLayout() {
		// Top-aligns the name when the contact has a company or title, leaving room under it, and
		// centres it vertically otherwise; addRule with 0 clears the opposite rule so the two
		// never apply together.
		RelativeLayout.LayoutParams params = (LayoutParams) contactNameView.getLayoutParams();
		if (contactInfo != null) {
			boolean showCompany = !TextUtils.isEmpty(contactInfo.Company);
			boolean showTitle = !TextUtils.isEmpty(contactInfo.Title);
			if (showCompany || showTitle) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			} else {
				params.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			}

		} else {
			params.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		contactNameView.setLayoutParams(params);
	}

	/**
	 * Starts with a default title, then builds one around the name found in GlobalData's number
	 * map (element 1 of the entry) or through getContactName, or around the stripped number when
	 * no name is found. Any exception leaves the default title.
	 */
	private String getSmsDialogTitle(String phoneNumber) {
		String title = "\u9009\u62e9\u53f7\u7801\u53d1\u77ed\u4fe1";
		Object[] nameId;
		try {
			nameId = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(phoneNumber));
			String name;
			if (nameId != null) {
				name = nameId[1].toString();
			} else {
				name = getContactName(phoneNumber);
			}
			if (TextUtils.isEmpty(name)) {
				title = "\u4e3a" + ContactUtil.getNumber(phoneNumber) + "\u9009\u62e9\u53f7\u7801\u53d1\u77ed\u4fe1";
			} else {
				title = "\u4e3a" + name + "\u9009\u62e9\u53f7\u7801\u53d1\u77ed\u4fe1";
			}
		} catch (Exception e) {
		}

		return title;
	}

	private String getContactName(String phoneNumber) {
		return ContactNameUtil.getContactNameByNumber(phoneNumber);
	}

	/**
	 * The numbers parameter holds the menu labels and hides the field, so the field is passed as
	 * this.numbers. The popup takes the handler in its constructor, so the handler receives the
	 * popup afterwards through setPopupWindow.
	 */
	private void showNumberPopup(String numbers[], int type) {
		CallDetailMenuHandler handler = new CallDetailMenuHandler(this, type,
				dialRecords, this.numbers, isMarked, callRecordAdapter,
				callDetailHandler, markDialog, markHandler, dialogFactory,
				contactId, loadingDialog);
		popupWindow = new ContactPopupWindow(this,
				numbers, handler, null);
		handler.setPopupWindow(popupWindow);
		View anchor = titleBar.getView(R.id.title_bar_right);
		popupWindow.showPOPBottom2(anchor);

	}

	/**
	 * 跳转到发短信页面
	 *
	 * @param phonenumber
	 * @param rawNumber
	 */
	public void gotoSendMessage(ViceNumberInfo phonenumber, String rawNumber) {
		Log.d(TAG, "gotoSendMessage+phoneNumber=" + rawNumber);
		int rawNumberLength = rawNumber.length();
		if (rawNumberLength > 11) {
			rawNumber.substring(rawNumberLength - 11, rawNumberLength);
		}
		// CallingID is sent under two keys; "address" is the raw number as given and contactName
		// is the current callName.
		Bundle bundle = new Bundle();
		bundle.putString("fu_hao_order", phonenumber.CallingID);
		bundle.putString("contactName", callName);
		bundle.putString("callingID_ForShowMessage", phonenumber.CallingID);
		System.out.println(phonenumber.Number);
		bundle.putString("address", rawNumber);
		// 进入短信页面
		ContactOperate.GotoMessage(this, bundle);
	}

	/**
	 * The number is stripped with ContactUtil.getNumber and CallingID selects the line used for
	 * the call.
	 */
	public void callNumber(ViceNumberInfo contactNumber, String rawNumber) {
		ContactOperate.call(this, ContactUtil.getNumber(rawNumber), contactNumber.CallingID);
	}

	/**
	 * The popup fills the screen: a tap on the root view outside the list dismisses it, list items
	 * go to the given listener, and it is anchored below the title bar.
	 */
	private void showFilterPopup(List<FilterEnum> mFilterList, OnItemClickListener mListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.hdh_popup_filter, null);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filterPopup != null) {
					filterPopup.dismiss();
				}
			}
		});
		filterPopup = new FilterPopupWindow(context);
		filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		filterPopup.setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.hdh_filter_list);
		Log.d(TAG, "mFilterList.size = " + mFilterList.size());
		FilterPopupAdapter adapter = new FilterPopupAdapter(context, mFilterList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mListener);
		filterPopup.showAsDropDown(titleBar);
	}

	// 删除联系人
	protected void deleteContact() {
		// The loading dialog is shown on the UI thread before the worker starts; message 1
		// dismisses it and finishes the activity.
		loadingDialog.showFreeLoading(getWindowManager(), "\u5220\u9664\u8054\u7cfb\u4eba\u4e2d\uff0c\u8bf7\u7a0d\u5019...");

		new Thread() {
			@Override
			public void run() {
				super.run();
				// Deletes the contact, then removes the local vice-number links for each of its
				// numbers, rebuilds ContactCache, and only then notifies the handler, so the cache
				// is fresh when the screen closes.
				ChooseContactHelper.deleteContact(context, "" + CallDetailActivity.this.contactId);
				// 删除本地保存的副号关联信息
				FuHaoDao contactDao = new FuHaoDao(context);
				for (int i = 0; i < CallDetailActivity.this.numbers.length; i++) {
					contactDao.deleteByNumber(CallDetailActivity.this.numbers[i]);
				}
				reloadContactCache();
				callDetailHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Clears the static ContactCache data with reset() and loads it again through a new instance.
	 */
	public void reloadContactCache() {
		ContactCache cache = new ContactCache();
		ContactCache.reset();
		cache.load(context);
	}

	/**
	 * @param dialRecords
	 *            全部 记录
	 */
	private void deleteCallRecords(final ArrayList<DialRecordData> dialRecords,
			final int position) {
		BuriedPoint.getInstance().onEventForAnalyze(context, "1200335");
		if (dialRecords != null && dialRecords.size() != 0) {
			int size = dialRecords.size();
			// Builds one placeholder per record. For three records the loop gives "_id in ( ?, ?,
			// ?,", then the trailing comma is removed and " )" added, giving "_id in ( ?, ?, ? )"
			// with the three call ids as arguments.
			final StringBuffer whereClause = new StringBuffer("_id in (");
			final String[] selectionArgs = new String[(position == -1) ? size
					: 1];
			for (int i = 0; i < (position == -1 ? size : 1); i++) {
				whereClause.append(" ?,");
				selectionArgs[i] = dialRecords.get((position == -1) ? i
						: position).getCallId();
			}
			whereClause.deleteCharAt(whereClause.length() - 1).append(" )");

			// 显示悬浮的提示框
			dialogFactory
					.getTwoButtonDialog(
							context,
							position == -1 ? context
									.getString(R.string.clear_callrecord)
									: "\u5220\u9664\u901a\u8bdd\u8bb0\u5f55",
							position == -1 ? context
									.getString(R.string.sure_clear_this_record)
									: "\u786e\u5b9a\u5220\u9664\u8be5\u6761\u8be5\u6761\u8bb0\u5f55\uff1f",
							context.getString(R.string.yes),
							context.getString(R.string.no),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The confirm dialog is closed and the loading dialog shown
									// before the delete starts on a worker thread.
									dialogFactory.dismissDialog();
									loadingDialog.showFreeLoading(
											getWindowManager(), "\u5220\u9664\u901a\u8bdd\u8bb0\u5f55");
									new Thread() {
										@Override
										public void run() {
											super.run();

											// Deletes the matching rows from the system call log
											// on the worker thread, then message 3 closes the
											// loading dialog.
											context.getContentResolver()
													.delete(CallLog.Calls.CONTENT_URI,
															whereClause.toString(),
															selectionArgs);
											callDetailHandler
													.sendEmptyMessage(3);
											// List and adapter changes must run on the UI thread,
											// hence runOnUiThread after the background delete.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															context,
															position == -1 ? context
																	.getString(R.string.clear_callrecord_sucess)
																	: "\u5220\u9664\u6210\u529f\uff01",
															Toast.LENGTH_SHORT)
															.show();
													// A single delete removes the record from the
													// in-memory list too; when everything was cleared or
													// the list is now empty, the whole screen is
													// reloaded.
													if (position != -1) {
														CallDetailActivity.this.dialRecords
																.remove(position);
													}
													if (position == -1
															|| CallDetailActivity.this.dialRecords
																	.size() < 1) {
														refreshAfterClear();
													} else {
														callRecordAdapter
																.refreshData();
														callRecordAdapter
																.notifyDataSetChanged();
													}
												}
											});
										}
									}.start();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogFactory.dismissDialog();
								}
							});
		}

	}

	/**
	 * 清空记录之后刷新
	 */
	protected void refreshAfterClear() {
		// context is this activity, so the instanceof check holds and reload() re-runs the full
		// refresh, which rebuilds dialRecords and the adapter.
		callRecordAdapter.refreshData();
		callRecordAdapter.notifyDataSetChanged();

		if (context instanceof CallDetailActivity) {
			((CallDetailActivity) context).reload();
		}
	}

	/**
	 * 刷新界面
	 */
	public void reload() {
		// Calls onResume directly, which re-runs refreshAll.
		onResume();
	}

	private void refreshAll() {
		// Order matters: initData fills numbers, contactInfo and dialRecords; initViews looks up
		// views; bindViews needs both; setListeners comes last.
		initData();
		initViews();
		bindViews();
		setListeners();
	}

	/**
	 * Resolves contactId in priority order: the current nonzero value, the "contactId" extra, the
	 * "contact" extra's id, and finally a lookup by numbers[0]. numbers is filled before the last
	 * two steps, so an id found only there leaves numbers as the single "number" extra.
	 */
	private void initData() {
		Log.d(TAG, "initData");
		intent = getIntent();
		// A new list on each refresh, so records are not added twice across resumes.
		dialRecords = new ArrayList<>();
		callRecordManager = CallRecordManager1.getInstance();
		// createInstance is called only when no manager exists yet, and the instance is read again
		// afterwards.
		if (callRecordManager == null){
			CallRecordManager1.createInstance(this);
		}
		callRecordManager = CallRecordManager1.getInstance();
		contactId = contactId == 0 ? intent.getIntExtra("contactId", 0) : contactId;
		tabIndex = intent.getIntExtra("call_detail_tab_index", 0);
		// 如果contactId不为0，则优先使用contactId来查询号码
		String stringExtra = intent.getStringExtra("number");
		if (contactId == 0) {
			numbers = new String[1];
			numbers[0] = stringExtra;
		} else {
			// Uses every number stored for the contact; when the contact has none, the "number"
			// extra is used so numbers[0] still exists.
			List<String> list = ChooseContactHelper.getContactNumbers(
					this, contactId);
			numbers = new String[list.size()];
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					numbers[i] = list.get(i);
				}
			} else {
				numbers = new String[1];
				numbers[0] = stringExtra;
			}
		}

		originNumber = intent.getStringExtra("originNumber");
		callName = intent.getStringExtra("name");
		recordType = intent.getIntExtra("type", -1);
		choicePosition = intent.getIntExtra("choicePosition", -1);
		isMakeTag = intent.getBooleanExtra("isMakeTag", false);
		contactSmart = (ContactSmart) intent.getSerializableExtra("contact");
		Log.d(TAG, "mContactId = " + contactId + ", mTabIndex = " + tabIndex + ", strnum = " + stringExtra + ",  mStrangerNum[0] = " + numbers[0] + ", mOriginNumber = " + this.originNumber + ", mCallName = " + callName + ", mType = " + recordType + ", mChoicePosition = " + choicePosition + ",  mIsMakeTag = " + isMakeTag + ",  mContactSmart = " + (contactSmart == null ? "null" : contactSmart.toString()));

		if (contactSmart != null) {
			// A "contact" extra whose id is null or empty resets contactId to 0, so the lookup
			// below decides.
			if (contactSmart.getContactId() == null || contactSmart.getContactId().equals("")) {
				contactId = 0;
			} else {
				contactId = Integer.valueOf(TextUtils.isEmpty(contactSmart.getContactId()) ? "0" : contactSmart.getContactId());
			}
		}

		if (contactId < 1) {
			// The cache is loaded only when it has no data yet, so the lookup by number can find a
			// contact.
			if (ContactCache.cachedData == null) {
				ContactCache con = new ContactCache();
				ContactCache.reset();
				con.load(this);
			}
			contactId = ContactNameUtil.getContactIdByNumber(numbers[0]);
		}
		contactInfo = ContactInfo.queryInfo(
				this, contactId + "");

		// Fills dialRecords and numberList, and sets callName when a contact was found.
		loadContactNumbers(contactInfo);

	}

	/**
	 * findViewById returns the same views on each resume because the content view is set only
	 * once, in initContent.
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		contactNameView = (TextView) findViewById(R.id.contactName);

		callDetailTab = (TextView) findViewById(R.id.callDetail);
		callRecordTab = (TextView) findViewById(R.id.callRecord);
		// 提示开启子号码
		takeOffButton = (Button) findViewById(R.id.tishi_zhuhaotakeoff);
		// 头像
		topAvatarLayout = (LinearLayout) findViewById(R.id.touxiang_top_lv);

		// 联系人详情
		contactLayout = findViewById(R.id.linearlayout2);// 标题区域
		newContactNumView = (TextView) findViewById(R.id.newContactNum);// 号码
		newContactPlaceView = (TextView) findViewById(R.id.newContactPlace);// 号码归属地
		markView = (TextView) findViewById(R.id.num_mark);
		contactDetailMsgLayout = (LinearLayout) findViewById(R.id.contactDetailMsg);

		phoneNumberLayout = (LinearLayout) findViewById(R.id.linearLayoutPhoneNumber);
		// 底部拨打和写短信
		sendMsgButton = (ImageButton) findViewById(R.id.sendMsg);
		callPhoneButton = (ImageButton) findViewById(R.id.callPhone);
		// 通话记录列表
		callRecordListView = (ListView) findViewById(R.id.listView);
		newContactMsgView = findViewById(R.id.newContactMsg);

		viceNumberLayout = (LinearLayout) findViewById(R.id.pp00);
		vice1Button = (ImageButton) findViewById(R.id.vice1);
		vice2Button = (ImageButton) findViewById(R.id.vice2);
		vice3Button = (ImageButton) findViewById(R.id.vice3);
		// 通话历史tab
		layoutRight = (LinearLayout) findViewById(R.id.layoutRight);
		layoutLeft = (LinearLayout) findViewById(R.id.layoutLeft);

		// tab页下方指示灯
		rightTabIndicator = (ImageView) findViewById(R.id.rightIv);
		leftTabIndicator = (ImageView) findViewById(R.id.leftIv);

		driverView = findViewById(R.id.contact_driver);
		driverView2 = findViewById(R.id.contact_driver2);
		noCallImageView = (ImageView) findViewById(R.id.contact_noCall);
	}

	private void bindViews() {
		// The stripped number drives the name fallback, the location lookup and the mark lookup.
		String number = ContactUtil.getNumber(numbers[0]);// 获取到的number是去掉分割符的号码
		Log.d(TAG, "ContactUtil number=" + number);
		Log.d(TAG, "ContactUtil mCallName=" + callName);
		if (StringUtils.isEmpty(callName)){
			contactNameView.setText(number);
		}else{
			//如果要以联系人contactID来查询的话必须要以这个为准
			contactNameView.setText(contactId == 0 ? number : callName);
		}

		// The location is looked up with the application context first, then with the activity
		// context; if both give null or "", a fixed label is shown.
		String temp = FindBelongTo.getAddressByNumber(number, getApplicationContext());
		if (temp != null && !"".equals(temp)) {
			newContactPlaceView.setText(temp);
		} else {
			temp = FindBelongTo.getAddressByNumber(number, CallDetailActivity.this);
			if (!"".equals(temp) && temp != null) {
				newContactPlaceView.setText(temp);
			} else {
				newContactPlaceView.setText("\u672a\u77e5");
			}
		}

		// A non-empty local mark shows markView and sets isMarkedNumber, which later selects the
		// menu entries.
		String mark = StrangeCallsUtil.getMarkFromLocal(number);
		if (!StringUtils.isEmpty(mark)) {
			markView.setVisibility(View.VISIBLE);
			markView.setText(mark);
			isMarkedNumber = true;
		} else {
			markView.setVisibility(View.GONE);
			isMarkedNumber = false;
		}
		// adjustNameLayout runs first; refreshMarkState may then top-align the name again when the
		// number has a local sign.
		adjustNameLayout();
		updateTabLayout();
		refreshMarkState();
		refreshViceNumbers();
		// The adapter gets the list instance filled in initData; it is rebuilt on every resume.
		callRecordAdapter = new CallRecordAdapter(this, dialRecords,
				numbers[0], numberList, isMakeTag);
		callRecordListView.setAdapter(callRecordAdapter);
	}

	/**
	 * 设置listeners
	 */
	private void setListeners() {
		layoutRight.setOnClickListener(actionClickListener);
		layoutLeft.setOnClickListener(actionClickListener);

		sendMsgButton.setOnClickListener(actionClickListener);
		callPhoneButton.setOnClickListener(actionClickListener);
		phoneNumberLayout.setOnClickListener(actionClickListener);
		// A long press copies the number while a short press opens the call dialog.
		phoneNumberLayout.setOnLongClickListener(phoneLongClickListener);
		titleBar.setOnClickListener(titleBarClickListener);
	}

	/**
	 * 读取联系人的所有号码
	 */
	private void loadContactNumbers(ContactInfo contactInfo) {
		numberList = new ArrayList<>();
		String number = "";
		if (contactInfo == null) {
			dialRecords.addAll(callRecordManager.getAllCallRecordByOneNum(ContactUtil.getNumber(numbers[0])));
			numberList.add(ContactUtil.getNumber(numbers[0]));
		} else {
			contactNumbers = contactInfo.Numbers;
			callName = contactInfo.DisPlayName;

			int size = contactNumbers.size();
			typeMap = new HashMap<>();
			for (int i = 0; i < size; i++) {
				for (Entry<String, String> entry : contactNumbers.get(i).entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					// Entries keyed "type" are stored in typeMap; every other value is treated as
					// a number.
					if ("type".equals(key)) {
						typeMap.put(key, value);
						continue;
					}

					String num = ContactUtil.getNumber(value).replaceAll(" ","");

					// Duplicates are found by a substring test on the concatenation of earlier
					// stripped numbers. After 10086 and 10010 the string is "1008610010", so a
					// later 10086 is skipped, as is any number that occurs inside that string.
					if (!number.contains(num)) {
						number = number + num;
						ArrayList<DialRecordData> alreadyHaveRecord = callRecordManager.getAllCallRecordByOneNum(num);
						numberList.add(value);
						dialRecords.addAll(alreadyHaveRecord);
					}

				}
			}
			// Called only when a contact was found, after the numbers are loaded.
			CallDetailUtil.AsyncContact(contactId,this, callName);
		}
	}

	/**
	 * 在初始化的时候更新tab布局
	 */
	private void updateTabLayout() {
		// Records are available when dialRecords is non-empty; then the empty image is hidden in
		// the branches below.
		boolean showCallRecord = dialRecords.size() > 0;
		Log.d(TAG, "mContactId" + contactId + "");
		Log.d(TAG, "mTabIndex == CALL_DETAIL_TAB_CONTACT_DETAIL is " + (tabIndex == 0));

		// tabIndex为0时是联系人详情标签
		if (tabIndex == 0) {
			if (this.contactId == 0) {
				if (showCallRecord) {
					noCallImageView.setVisibility(View.GONE);
				}
				layoutRight.setVisibility(View.GONE);
				layoutLeft.setVisibility(View.GONE);
				contactLayout.setVisibility(View.GONE);
				newContactMsgView.setVisibility(View.VISIBLE);
				// An empty originNumber leaves newContactNumView unchanged; a leading '-' shows a
				// fixed label instead of the number.
				if (this.originNumber.length() > 0) {
					if (this.originNumber.charAt(0) == '-') {
						newContactNumView.setText("\u672a\u77e5\u53f7\u7801");
					} else {
						newContactNumView.setText(numbers[0]);
					}
				}
				titleBar.rebuildTitleBar("\u901a\u8bdd\u8bb0\u5f55", null,
						R.drawable.hdh_back, null, R.drawable.hdh_more_in_ellipsis,
						TitleBar.Style.MAIN_ALL);
				
				titleBar.setRightInCenterTextView("",View.GONE);
				
				topAvatarLayout.setVisibility(View.GONE);
				driverView.setVisibility(View.GONE);
				driverView2.setVisibility(View.VISIBLE);
			} else {
				// Known contact on the detail tab: the info panel is created if needed and shown,
				// while the record list and stranger header are hidden.
				setTabSelected(1);
				// 静态面板中没有显示联系人信息，添加到布局中
				ensureContactInfoView();
				titleBar.rebuildTitleBar("\u8054\u7cfb\u4eba\u8be6\u60c5", null,
						R.drawable.hdh_back, null,
						R.drawable.hdh_more_in_ellipsis, TitleBar.Style.MAIN_ALL);
				titleBar.setRightInCenterTextView("",View.GONE);
				contactDetailMsgLayout.setVisibility(View.VISIBLE);
				topAvatarLayout.setVisibility(View.VISIBLE);
				contactInfoView.getView().setVisibility(View.VISIBLE);

				driverView.setVisibility(View.VISIBLE);
				driverView2.setVisibility(View.GONE);
				callRecordListView.setVisibility(View.GONE);
				noCallImageView.setVisibility(View.GONE);
				newContactMsgView.setVisibility(View.GONE);
			}
		} else {
			// The call-record tab: the list is shown at the end, and for a known contact the
			// record tab is selected.
			rightTabIndicator.setVisibility(View.INVISIBLE);
			if (this.contactId == 0) {
				if (showCallRecord) {
					noCallImageView.setVisibility(View.GONE);
				}
				contactLayout.setVisibility(View.GONE);
				newContactMsgView.setVisibility(View.VISIBLE);
				if (this.originNumber.length() > 0) {
					if (this.originNumber.charAt(0) == '-') {
						newContactNumView.setText("\u672a\u77e5\u53f7\u7801");
					} else {
						newContactNumView.setText(numbers[0]);
					}
				}
				titleBar.rebuildTitleBar("\u901a\u8bdd\u8bb0\u5f55", null,
						R.drawable.hdh_back, null, R.drawable.hdh_more_in_ellipsis,
						TitleBar.Style.MAIN_ALL);
				titleBar.setRightInCenterTextView("",View.GONE);
				
				topAvatarLayout.setVisibility(View.GONE);
				driverView.setVisibility(View.GONE);
				driverView2.setVisibility(View.VISIBLE);
			} else {
				if (showCallRecord) {
					noCallImageView.setVisibility(View.GONE);
				}
				driverView.setVisibility(View.VISIBLE);
				newContactMsgView.setVisibility(View.GONE);
				driverView2.setVisibility(View.GONE);
				contactDetailMsgLayout.setVisibility(View.GONE);
				setTabSelected(0);
			}
			callRecordListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新标记状态
	 */
	private void refreshMarkState() {
		// isMarked comes from the local sign store; when true, the name is top-aligned to leave
		// room for the mark, otherwise adjustNameLayout decides.
		isMarked = strangerSignDao.isSingBean(numbers[0]);
		// 更新contact姓名显示
		RelativeLayout.LayoutParams params = (LayoutParams) contactNameView.getLayoutParams();
		if (isMarked) {
			strangerSignDao.getSingBean(numbers[0]);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		} else {
			adjustNameLayout();
		}
		contactNameView.setLayoutParams(params);

	}

	/**
	 * 给子号码界面设值
	 */
	private void refreshViceNumbers() {
		// The vice-number list drives which vice buttons appear. bindViews calls this after
		// updateTabLayout, so the title bar set here is the one that stays.
		ArrayList<ViceNumberInfo> list = ViceNumberUtil.getViceNumbers(this);
		int size = list.size();
		if (contactId > 0) {
			titleBar.rebuildTitleBar("\u8054\u7cfb\u4eba\u8be6\u60c5", null,
					R.drawable.hdh_back, null, R.drawable.hdh_more_in_ellipsis,
					TitleBar.Style.MAIN_ALL);
			titleBar.setRightInCenterTextView("",View.GONE);
			String number = ContactUtil.getNumber(numbers[0]);
			Log.d(TAG, "number=" + number);
			// An empty stripped number returns early, leaving the vice buttons and take-off button
			// untouched.
			if (TextUtils.isEmpty(number)) {
				return;
			}
			// 设置副号标识
			setupViceButtons(list, size, contactInfo);
			FuHaoDao strangeContactDao = new FuHaoDao(this);
			ArrayList<FuHaoBean> fuHaoList = (ArrayList<FuHaoBean>) strangeContactDao
					.queryByNumber(number);
			Log.d(TAG, fuHaoList.toString());

			if (fuHaoList.size() > 0) {
			}

			// Each stored link with CallingID 1, 2 or 3 marks that button checked with tag "1";
			// other ids change nothing.
			for (int index = 0, count = fuHaoList.size(); index < count; index++) {
				FuHaoBean fuHao = fuHaoList.get(index);
				String CallingID = fuHao.getCallingId();

				if (!TextUtils.isEmpty(CallingID)) {
					if (TextUtils.equals(CallingID, "1")) {
						vice1Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao1_checked);
						vice1Button.setTag("1");
					} else if (TextUtils.equals(CallingID, "2")) {
						vice2Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao2_checked);
						vice2Button.setTag("1");
					} else if (TextUtils.equals(CallingID, "3")) {
						vice3Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao3_checked);
						vice3Button.setTag("1");
					}
				}
			}
			// Only the first phone's "callSimId" decides whether the take-off button is updated;
			// when the contact has no phones an empty map is used and the method returns.
			ContactContent contact = (new ContactContentResolver(this))
					.prepare(contactId);
			HashMap<String, String> firstPhone = new HashMap<>();
			if (contact.phoneList.size() > 0) {
				firstPhone = contact.phoneList.get(0);
			}
			if (TextUtils.isEmpty(firstPhone.get("callSimId"))) {
				return;
			}
		} else {
			titleBar.rebuildTitleBar("\u901a\u8bdd\u8bb0\u5f55", null,
					R.drawable.hdh_back, "", R.drawable.hdh_more_in_ellipsis,
					TitleBar.Style.MAIN_ALL);
			titleBar.setRightInCenterTextView("",View.GONE);
			String number = ContactUtil.getNumber(numbers[0]);
			if (TextUtils.isEmpty(number)) {
				return;
			}
			// 设置副号标识
			setupViceButtons(list, size, contactInfo);
			FuHaoDao strangeContactDao = new FuHaoDao(this);
			ArrayList<FuHaoBean> fuHaoList = (ArrayList<FuHaoBean>) strangeContactDao
					.queryByNumber(number);
			// For a number with no contact, the take-off button is updated only when the number
			// has at least one stored vice-number link.
			boolean hasViceNumber = fuHaoList.size() > 0;
			for (int index = 0, count = fuHaoList.size(); index < count; index++) {
				FuHaoBean fuHao = fuHaoList.get(index);
				String CallingID = fuHao.getCallingId();

				if (!TextUtils.isEmpty(CallingID)) {
					if (TextUtils.equals(CallingID, "1")) {
						vice1Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao1_checked);
						vice1Button.setTag("1");
					} else if (TextUtils.equals(CallingID, "2")) {
						vice2Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao2_checked);
						vice2Button.setTag("1");
					} else if (TextUtils.equals(CallingID, "3")) {
						vice3Button
								.setImageResource(R.drawable.hdh_contact_group_fuhao3_checked);
						vice3Button.setTag("1");
					}
				}
			}
			if (!hasViceNumber) {
				return;
			}
		}
		updateTakeOffButton();
	}

	/**
	 * 初始化parent的联系人详情面板containerContactInfo
	 */
	private void ensureContactInfoView() {
		// Created only when null, so the same view and its place in contactDetailMsgLayout are
		// kept across resumes.
		if (contactInfoView == null) {
			contactInfoView = new ContactInfoView(CallDetailActivity.this, (long) this.contactId, numbers[0], takeOffButton);
			contactInfoRootView = contactInfoView.getView();
			contactInfoRootView.setVisibility(View.VISIBLE);
			contactDetailMsgLayout.addView(contactInfoRootView);
		}
	}

	/**
	 * 底部tab选中     0:通话记录tab   1: 联系人详情tab
	 *
	 * @param tabIndex
	 */
	private void setTabSelected(int tabIndex) {
		// Tab 0 highlights the record tab and tab 1 the detail tab with a larger size, a different
		// colour and the underline; other values change nothing.
		if (tabIndex == 0) {
			callDetailTab.setTextSize(15);
			callRecordTab.setTextSize(16);
			callRecordTab.setTextColor(Color.parseColor("#00ab99"));
			callDetailTab.setTextColor(Color.parseColor("#ff928598"));

			rightTabIndicator.setVisibility(View.VISIBLE);
			leftTabIndicator.setVisibility(View.INVISIBLE);

		} else if (tabIndex == 1) {
			callRecordTab.setTextSize(15);
			callDetailTab.setTextSize(16);
			callDetailTab.setTextColor(Color.parseColor("#00ab99"));
			callRecordTab.setTextColor(Color.parseColor("#ff928598"));
			rightTabIndicator.setVisibility(View.INVISIBLE);
			leftTabIndicator.setVisibility(View.VISIBLE);
		}
	}

	private OnClickListener actionClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Shows the contact-detail tab, creating the info view on first use, and hides the
				// record list and the empty image.
				case R.id.layoutLeft:
					setTabSelected(1);
					callRecordListView.setVisibility(View.GONE);
					noCallImageView.setVisibility(View.GONE);
					if (contactInfoView == null) {
						contactInfoView = new ContactInfoView(CallDetailActivity.this,
								(long) CallDetailActivity.this.contactId, CallDetailActivity.this.numbers[0],
								takeOffButton);
						contactInfoRootView = contactInfoView.getView();
						contactDetailMsgLayout.addView(contactInfoRootView);
					}
					contactInfoView.getView().setVisibility(View.VISIBLE);
					contactDetailMsgLayout.setVisibility(View.VISIBLE);
					break;
				// 点击通话记录
				case R.id.layoutRight:
					// Shows the record tab: the list when dialRecords has entries, otherwise the
					// empty image.
					contactDetailMsgLayout.setVisibility(View.GONE);
					if (contactInfoView != null) {
						contactInfoView.getView().setVisibility(View.GONE);
					}
					setTabSelected(0);
					if (dialRecords.size() == 0) {
						// 暂无通话记录
						noCallImageView.setVisibility(View.VISIBLE);
					} else {
						callRecordListView.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.callPhone:
					BuriedPoint.getInstance().onEventForAnalyze(context, "1400309");
					try {
						// The dialog is created with a function key and the main toggle id; an
						// exception while building or showing it is logged instead of propagating.
						new ToggleNumberDialog(CallDetailActivity.this, "function_call_detail_tab_call", ToggleEnum.TOGGLE_MAIN.toggleId).show();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					break;
				case R.id.sendMsg:
					BuriedPoint.getInstance().onEventForAnalyze(context, "1400310");
					try {
						new ToggleNumberDialog(CallDetailActivity.this, "function_call_detail_tab_send_sms", ToggleEnum.TOGGLE_MAIN.toggleId).show();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					break;
				case R.id.linearLayoutPhoneNumber:
					// Tapping the number layout opens the same call dialog and logs the same
					// analytics event as the call button.
					BuriedPoint.getInstance().onEventForAnalyze(context, "1400309");
					try {
						new ToggleNumberDialog(CallDetailActivity.this, "function_call_detail_tab_call", ToggleEnum.TOGGLE_MAIN.toggleId).show();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					break;
			}
		}
	};

	/**
	 * contactNumbers here is the vice-number list, not the field, and size is its length; info is
	 * null for a number with no contact, and groupInfo then supplies a one-number object.
	 */
	private void setupViceButtons(ArrayList<ViceNumberInfo> contactNumbers, int size, ContactInfo info) {

		// With one entry or none the vice row is hidden; each vice button starts unchecked with
		// tag "0". A vice button is shown with its cell, which holds its word.
		if (size > 1) {
			for (int index = 0; index < size; index++) {
				ViceNumberInfo number = contactNumbers.get(index);
				// 副号的CallingID = 1, 2, 3
				String showCallingId = number.CallingID;
				if (TextUtils.equals(showCallingId, "1")) {
					vice1Button.setVisibility(View.VISIBLE);
					((View) vice1Button.getParent()).setVisibility(View.VISIBLE);
					vice1Button.setImageResource(R.drawable.hdh_contact_group_fuhao1_unchecked);
					vice1Button.setTag("0");
					vice1Button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1400306");
							// A button tagged "0" asks to join that group; any other tag opens the
							// cancel dialog, which reports through groupHandler.
							if (v.getTag().toString().equalsIgnoreCase("0")) {
								// 尚未加入该副号分组
								addToGroup("1", info, vice1Button);
							} else {
								// 询问是否取消副号对该联系人的对应
								CallDetailUtil.cancelDialog("1", groupInfo(info), vice1Button, CallDetailActivity.this,
										CallDetailActivity.this.contactId, CallDetailActivity.this.groupHandler);
							}
						}
					});
				} else if (TextUtils.equals(showCallingId, "2")) {
					vice2Button.setVisibility(View.VISIBLE);
					((View) vice2Button.getParent()).setVisibility(View.VISIBLE);
					vice2Button.setImageResource(R.drawable.hdh_contact_group_fuhao2_unchecked);
					vice2Button.setTag("0");
					vice2Button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1400307");
							if (v.getTag().toString().equalsIgnoreCase("0")) {
								// 尚未加入该副号分组
								addToGroup("2", info, vice2Button);
							} else {
								CallDetailUtil.cancelDialog("2", groupInfo(info), vice2Button, CallDetailActivity.this,
										CallDetailActivity.this.contactId, CallDetailActivity.this.groupHandler);
							}
						}
					});
				} else if (TextUtils.equals(showCallingId, "3")) {
					vice3Button.setVisibility(View.VISIBLE);
					((View) vice3Button.getParent()).setVisibility(View.VISIBLE);
					vice3Button.setImageResource(R.drawable.hdh_contact_group_fuhao3_unchecked);
					vice3Button.setTag("0");
					vice3Button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1400308");
							if (v.getTag().toString().equalsIgnoreCase("0")) {
								// 尚未加入该副号分组
								addToGroup("3", info, vice3Button);
							} else {
								CallDetailUtil.cancelDialog("3", groupInfo(info), vice3Button, CallDetailActivity.this,
										CallDetailActivity.this.contactId, CallDetailActivity.this.groupHandler);
							}
						}
					});
				}
			}
		} else {
			viceNumberLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The contact's info for its vice-number groups, or for a stranger (no info) one holding only
	 * the stranger's number.
	 */
	private ContactInfo groupInfo(ContactInfo info) {
		// A known contact's info is returned as is; otherwise a new object is built on each call
		// holding one number map with key "number".
		if (info != null) {
			return info;
		}
		ContactInfo stranger = new ContactInfo();
		stranger.Numbers = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> strangerNumber = new HashMap<>();
		strangerNumber.put("number", numbers[0]);
		stranger.Numbers.add(strangerNumber);
		return stranger;
	}

	/**
	 * 如果没有开启主副号功能，则显示提示开启主副号的按钮
	 */
	private void updateTakeOffButton() {
		// The button is visible only while GuideProvider reports the main-number function as not
		// enabled.
		if (!GuideProvider.getMainNumberState(this)) {
			takeOffButton.setVisibility(View.VISIBLE);
		} else {
			takeOffButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 给各个副号码分组
	 *
	 * @param callingId
	 *            对应位次（1,2,3）
	 * @param info
	 *            联系人信息
	 * @param imageButton
	 *            副号码按钮
	 */
	private void addToGroup(final String callingId, final ContactInfo info, final ImageButton imageButton) {
		BuriedPoint.getInstance().onEventForAnalyze(this, "1200111");
		// Shadows the field: these are the contact's own numbers from the info passed in, or the
		// stranger's number when there is no info.
		final List<HashMap<String, String>> numbers = groupInfo(info).Numbers;
		String tips = null;
		// callingId "0" to "3" pick the label in the confirmation text; any other id leaves tips
		// null.
		if (callingId.equals("0")) {
			tips = "\u4e3b\u53f7";
		} else if (callingId.equals("1")) {
			tips = "\u526f1";
		} else if (callingId.equals("2")) {
			tips = "\u526f2";
		} else if (callingId.equals("3")) {
			tips = "\u526f3";
		}

		// 确认加入分组对话框
		dialogFactory.getTwoButtonDialog(
				this,
				"\u63d0\u793a",
				"\u786e\u5b9a\u8981\u5c06\u8be5\u8054\u7cfb\u4eba\u52a0\u5165" + tips + "\u5206\u7ec4?",
				"\u786e\u5b9a",
				"\u53d6\u6d88",
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogFactory.dismissDialog();
						// Message 1 shows the loading dialog before the worker starts saving.
						groupHandler
								.sendEmptyMessage(1);// 添加到副号码分组
						new Thread() {
							@Override
							public void run() {
								super.run();
								for (int i = 0; i < numbers.size(); i++) {
									HashMap<String, String> map = numbers.get(i);
									// Every value in each number map is passed to saveGroupInfo,
									// so for a contact map holding both a number and a "type"
									// entry, both values are passed.
									for (String number : map.values()) {
										Log.d(TAG, "number= " + number);
										CallDetailUtil.saveGroupInfo(callingId, number, imageButton,
												CallDetailActivity.this, contactId);
									}
								}
								// Dismisses the loading dialog after all saves, then marks the
								// button checked with tag "1" on the UI thread so its next click
								// offers removal.
								groupHandler.sendEmptyMessage(2);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (callingId.equals("1")) {
											imageButton.setTag("1");
											imageButton
													.setImageResource(R.drawable.hdh_contact_group_fuhao1_checked);
										} else if (callingId.equals("2")) {
											imageButton.setTag("1");
											imageButton
													.setImageResource(R.drawable.hdh_contact_group_fuhao2_checked);
										} else if (callingId.equals("3")) {
											imageButton.setTag("1");
											imageButton
													.setImageResource(R.drawable.hdh_contact_group_fuhao3_checked);
										}
									}
								});
							}
						}.start();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogFactory.dismissDialog();
					}
				});
	}

	/**
	 * Matches only when the string is non-empty and every character lies in U+4E00 to U+9FA5, the
	 * CJK unified ideograph range; digits, Latin letters and spaces fail.
	 */
	private boolean isChineseName(String args) {
		return args.toString().matches("[\u4e00-\u9fa5]+");
	}

	private void showContactMenu(String[] menu, View anchor) {
		AdapterView.OnItemClickListener listener = null;
		// A menu with fewer than two items builds no listener, so nothing is shown.
		if (menu.length > 1) {
			listener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					if (position == 0) {// 新建联系人
						BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200108");
						gotoAddContact(CallDetailActivity.this.numbers[0]);
					} else if (position == 1) {// add to existing contact
						BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200109");
						CallDetailUtil.addToContact(
								CallDetailActivity.this.numbers[0],
								CallDetailActivity.this);
					}else {
						if (isMarkedNumber) {
							/** 取消标记 */
							cancelMarkNumber();
						}else {
						/** 标记 */
						showMarkDialog();
						}
					}
				}
			};
		}
		if (listener != null) {
			// Writes the third label into the caller's array in place, so it matches the
			// isMarkedNumber state that the listener uses.
			if (menu.length>=3) {//设置取消标记和添加标记的状态
				if (isMarkedNumber) {
					menu[2] = "\u53d6\u6d88\u6807\u8bb0";
				} else {
					menu[2] = "\u6dfb\u52a0\u6807\u8bb0";
				}
			}
			popupWindow = new ContactPopupWindow(this,
					menu, listener, null);
			popupWindow.showPOPBottom2(anchor);
		}
	}

	/**
	 * 跳转到新建联系人页面
	 *
	 * @param phoneNumber
	 */
	public void gotoAddContact(String phoneNumber) {
		Intent intent = new Intent(this, ContactEditor1Activity.class);
		Bundle bundle = new Bundle();
		// The number is formatted for the editor; the local sign content, or "" when there is
		// none, is passed as "signTag".
		bundle.putString("phonenumber", ChooseContactHelper.formatNumber(phoneNumber));
		intent.putExtras(bundle);
		StrangerSignBean selectSignBean = strangerSignDao
				.getSingBean(CallDetailActivity.this.numbers[0]);
		intent.putExtra("signTag", selectSignBean == null ? "" : selectSignBean.getSigncontent());
		intent.putExtra("result_code", REQUEST_CODE_EDIT);
		intent.putExtra("groupId", groupId);
		startActivityForResult(intent, REQUEST_CODE_EDIT);
	}

	/** 取消标记 */
	private void cancelMarkNumber(){
		// Sends markHandler code 4 with position 1 in arg2, which starts the cancel thread.
		trackEvent("1320303");
			Message message = markHandler.obtainMessage();
			message.what = 4;
			message.arg2 = 1;
			markHandler.sendMessage(message);
	}

	/** 显示标记对话框 */
	public void showMarkDialog() {
		// The dialog's input reaches markHandler as code 2 with position 1 in arg1, where it is
		// validated before upload.
		trackEvent("1320301");
		MarkNumberDialog dialog = new MarkNumberDialog(this);
		dialog.setMarkResult(new MarkNumberDialog.MarkResult() {
			@Override
			public void onMarkResult(String input) {
				trackEvent("1320302");
				Message message = markHandler.obtainMessage();
				message.arg1 = 1;
				message.what = 2;
				message.obj = input;
				markHandler.sendMessage(message);
			}
		});
		dialog.show();
	}

	/**
	 * 点击屏幕，软键盘隐藏
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused view,
		// then normal dispatch runs. Other actions go to the window first and fall back to
		// onTouchEvent.
		boolean dispatchTouchEvent = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			boolean isShouldHideInput = isTouchOutside(v, ev);// 判断用户点击的是否是输入框以外的区域
			if (isShouldHideInput) {
				hideKeyboard(v.getWindowToken());// 收起键盘
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = onTouchEvent(ev);
			}
		}
		return dispatchTouchEvent;
	}

	private boolean isTouchOutside(View v, MotionEvent event) {
		// With no focused view the result is false. Bounds are strict, so for a view at left 0,
		// top 100, 200 wide and 50 high, only 0<x<200 and 100<y<150 count as inside; edges count
		// as outside.
		boolean isTouchOutSide = false;
		// 判断关闭键盘的方式之一
		if (v != null) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				isTouchOutSide = false;
			} else {
				isTouchOutSide = true;
			}
		}
		return isTouchOutSide;
	}

	// 隐藏键盘
	private void hideKeyboard(IBinder token) {
		// A null token (view not attached) skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 埋点
	 *
	 * @param eventCode
	 */
	private void trackEvent(String eventCode) {
		// Sends an analytics event code through BuriedPoint using the activity context.
		BuriedPoint.getInstance().onEventForAnalyze(this.context, eventCode);
	}

	protected void startMarkThread(int position, String number, String content) {
		// Starts a new MarkNumberThread; its result comes back as markHandler code 3.
		MarkNumberThread thread = new MarkNumberThread(position, number, content);
		thread.start();
	}

	protected void startCancelMarkThread(int position, String number) {
		// Starts a new CancelMarkThread; its result comes back as markHandler code 5.
		CancelMarkThread thread = new CancelMarkThread(position, number);
		thread.start();
	}

	/** 标记的线程 */
	class MarkNumberThread extends Thread {
		/**
		 * Thread that uploads one mark and posts code 3 with the caller's position in arg1.
		 */
		private final static String TAG = "MarkNumberThread";
		String number;
		String markResult;
		int position;

		public MarkNumberThread(int position, String number, String result) {
			super();
			this.position = position;
			this.number = number;
			this.markResult = result;
		}

		@Override
		public void run() {
			// The network call runs on this thread; if it throws, a failed result is sent.
			try {
				Boolean isMarkNumberSuccess = StrangeCallsManager.getInstance()
						.uploadMark(number, markResult);
				Message message = markHandler.obtainMessage();
				message.obj = isMarkNumberSuccess;
				message.arg1 = position;
				message.what = 3;
				markHandler.sendMessage(message);
				Log.d(TAG, "MarkNumberThread   isMarkNumberSuccess : "
						+ isMarkNumberSuccess);
			} catch (Exception e) {
				e.printStackTrace();
				// obtainMessage(3, position, 0, FALSE) builds the same failure result: what 3,
				// position in arg1 and FALSE in obj.
				markHandler.sendMessage(markHandler.obtainMessage(3, position, 0, Boolean.FALSE));
			}
			super.run();
		}

	}

	/** 取消标记的线程 */
	class CancelMarkThread extends Thread {
		/**
		 * Thread that cancels the mark for a number and posts code 5 with the caller's position in
		 * arg2.
		 */
		private final static String TAG = "CancelMarkThread";
		String number;
		int position;

		CancelMarkThread(int position, String number) {
			super();
			this.number = number;
			this.position = position;
		}

		@Override
		public void run() {
			try {
				Boolean isCancelMarkSuccess = StrangeCallsManager.getInstance()
						.cancelMark(number);
				Message message = markHandler.obtainMessage();
				message.obj = isCancelMarkSuccess;
				message.arg2 = position;
				message.what = 5;
				markHandler.sendMessage(message);
				Log.d(TAG, "CancelMarkThread   isCancelMarkSuccess : "
						+ isCancelMarkSuccess);
			} catch (Exception e) {
				e.printStackTrace();
				// Here arg1 is 0 and arg2 carries position, matching how code 5 reads the cancel
				// result.
				markHandler.sendMessage(markHandler.obtainMessage(5, 0, position, Boolean.FALSE));
			}
			super.run();
		}

	}

	/** 通话记录的详情号码布局长按事件 */
	private View.OnLongClickListener phoneLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Copies the text currently shown, which may be the fixed unknown-number label;
			// returning true consumes the long press so no click follows.
			String number = newContactNumView.getText().toString();
			clipboardManager.setText(number);
			ToastUtil.showToastAtBottom(CallDetailActivity.this, "\u53f7\u7801\u590d\u5236\u6210\u529f");
			return true;
		}
	};
}
