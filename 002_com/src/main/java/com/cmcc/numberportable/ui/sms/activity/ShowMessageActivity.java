/*
 * Shows one SMS conversation, single or group, lets the user reply from a chosen sending identity,
 * copy, forward or delete messages, and keeps unfinished text as a draft. onCreate binds the views
 * and hands off to readIntentExtras, which reads the extras, styles the composer and calls
 * initView. initView fills in a ThreadMsgBean, picks the view type and title, loads the thread
 * cursor into MessageDetailAdapter, restores the draft, and only then marks the thread read and
 * clears the stored draft. The field selectedCallingId is shared by composer styling, the RxBus
 * toggle event, draft saving and sending, where it can become a "12583" prefix on each recipient.
 * Database writes run on plain threads, and delete and draft-save results come back through
 * messageHandler as what codes 1 and 5, so the UI reacts on the main thread.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.Draft;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.constants.FilterEnum;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.observer.SmsContentObserver;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.ui.popup.FilterPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.ui.sms.adapter.MessageDetailAdapter;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallPhoneUtils;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.utils.rx.RxBus;

import instrument.annotation.HiddenMethod;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ShowMessageActivity extends BaseActivity {
    /**
     * viewType holds one of these values; onViewClicked maps them to the right title button
     * action: contact opens call details, stranger opens the add-contact popup, and group opens
     * the receiver list.
     */
    public static final String VIEW_TYPE_CONTACT = "sms_view_type_contact";
    public static final String VIEW_TYPE_NO_NAME_CONTACT = "sms_view_type_no_name_contact";
    public static final String VIEW_TYPE_STRANGER = "sms_view_type_stranger";
    public static final String VIEW_TYPE_GROUP = "sms_view_type_group";
    final static String logTag = ShowMessageActivity.class.getSimpleName();
    String callingIdForShowMessage;
    /**
     * Read from the "showKeyBroad" extra. When true, initView focuses the input and opens the soft
     * keyboard after a short delay.
     */
    boolean showKeyboard;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.show_message_layout)
    RelativeLayout showMessageLayout;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.lv_messages)
    ListView lvMessages;
    @BindView(R.id.sms_toggle_number)
    ImageView smsToggleNumber;
    @BindView(R.id.sms_input)
    EditText smsInput;
    @BindView(R.id.sms_send)
    ImageView smsSend;
    @BindView(R.id.sms_composer)
    LinearLayout smsComposer;
    private String viewType;
    private String groupReceivers;
    private SettingLoadingProgressBarView loadingProgressBar;
    private ThreadMsgBean threadMsgBean;
    private ClipboardManager clipboardManager;
    private MessageDetailAdapter messageDetailAdapter;
    private DialogFactory deleteDialogFactory;
    private FuHaoDao fuHaoManager;
    private Disposable tagEventSubscription;
    private DialogFactory dialogFactory;
    private DialogGuide loadingDialog;
    private CallPhoneUtils callPhoneUtils;
    private ContactPopupWindow contactPopupWindow;

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any character, even a single space, enables the send button; only an empty field
            // disables it.
            if (s.toString().equals("")) {
                smsSend.setEnabled(false);
            } else {
                smsSend.setEnabled(true);
            }
        }
    };

    /**
     * Last number of the comma-joined group address. setCallingIdByGroupAddress reads its prefix
     * to choose the sending identity for the whole group.
     */
    private String lastGroupAddress;

    /**
     * Rebuilt on every showFilterPopup call. Its order fixes the positions that
     * popupItemClickListener switches on: 0 is the new-contact entry and 1 is add-to-existing.
     */
    private List<FilterEnum> filterList = new ArrayList<FilterEnum>();
    private FilterPopupWindow filterPopupWindow = null;
    /**
     * 0 means no thread id was passed. initView may take the id from threadMsgBean, and
     * markSmsRead does nothing while it stays at or below 0.
     */
    private long threadId = 0;
    private String address = null;
    AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Positions follow filterList: 0 opens the contact editor for the current address, and
            // 1 adds it to an existing contact. Each choice logs its own analytics event first.
            switch (position) {
                case 0:
                    BuriedPoint.getInstance().onEventForAnalyze(ShowMessageActivity.this, "1200218");
                    openContactEditor(address);
                    break;
                case 1:
                    BuriedPoint.getInstance().onEventForAnalyze(ShowMessageActivity.this, "1200219");
                    addToContact(address);
                    break;
                default:
                    break;
            }
            // The popup is dismissed after any tap, including positions that do nothing.
            if (filterPopupWindow != null) {
                filterPopupWindow.dismiss();
            }
        }
    };
    private String contactName = null; // 用于记录定向联系人名称。
    /**
     * Set only in initView's group branch. It picks between the single and group paths in
     * saveAsDraft, sendMessage and VCardUIDetector.
     */
    private boolean isGroup = false;
    private com.cmcc.numberportable.dailog.DialogFactory listDialogFactory;
    /**
     * selectedMessageId, selectedMessageIds and selectedMessageBody are filled by the list's
     * long-press handler. The copy, forward and delete actions of the long-press menu then read
     * them.
     */
    private int selectedMessageId = 0;
    private String[] selectedMessageIds = null;
    private String selectedMessageBody = null;
    String selectedCallingId = null;
    /**
     * Stays 0 unless the global contacts map has an entry for the normalized address. It is passed
     * both to the adapter and to CallDetailActivity.
     */
    private int contactId;
    /**
     * Created on the main thread as a field initializer, so its no-argument constructor binds it
     * to the main looper. Worker threads post here to touch views safely: 1 after deleting
     * messages, 5 after saving a draft.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Bundle bdl = msg.getData();
                    ArrayList<String> idList = bdl.getStringArrayList("idList");
                    if (messageDetailAdapter.getCount() == idList.size()) {
                    }
                    break;
                case 1:
                    loadingProgressBar.hidden();
                    ToastUtil.showToastAtBottom(ShowMessageActivity.this,
                            "删除短信成功");
                    // The adapter count is read after the delete. If rows remain, the screen
                    // leaves select mode and refreshes; if the thread is now empty, the screen is
                    // left through onBackPressed.
                    if (messageDetailAdapter.getCount() > 0) {
                        messageDetailAdapter.setSelectMode(false);
                        messageDetailAdapter.notifyDataSetChanged();
                    } else {
                        onBackPressed();
                    }
                    break;
                case 2:
                    messageDetailAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The object is turned into a string, but updateContactId looks the contact up
                    // by the current address field.
                    if (msg.obj != null) {
                        updateContactId(msg.obj.toString());
                    }
                    break;

                case 5: // 保存短信为草稿成功
                    // Null when no draft save has run yet, since loadingDialog is only created in
                    // saveAsDraft.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(ShowMessageActivity.this, "信息已存为草稿。", Toast.LENGTH_SHORT).show();
                    closeAndFinish();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean pendingFlag = false;
    private String pendingText = "";
    private DialogFactory callPhoneDialog = null;
    /**
     * Long-pressing send calls sendSms directly, without the isCloseByFuHao check that
     * onSmsSendClicked does first. Returning false means the long press is not reported as
     * consumed.
     */
    View.OnLongClickListener sendLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.sms_send:
                    sendSms();
                    break;
            }
            return false;
        }
    };
    private AdapterView.OnItemClickListener longPressItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu is dismissed first. That fires dismissListener, which turns select mode off
            // before the chosen action runs.
            listDialogFactory.dismissDialog();
            switch (position) {
                case 0:
                    // Copies only the long-pressed message's body, as read from the cursor when
                    // the menu opened.
                    clipboardManager.setText(selectedMessageBody);
                    ToastUtil.showToastAtBottom(ShowMessageActivity.this, "短信复制成功");
                    break;
                case 1:
                    // Forwarding opens CreateMessageActivity with the body and the "zhuanfa" flag,
                    // then finishes this screen, so going back does not return here.
                    Intent intent = new Intent();
                    intent.setClass(ShowMessageActivity.this, CreateMessageActivity.class);
                    intent.putExtra("msgContent", selectedMessageBody);
                    intent.putExtra("zhuanfa", true);
                    startActivity(intent);
                    hideSoftInput();
                    finish();
                    break;
                case 2:
                    showDeleteDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs however the long-press menu closes, whether by an item tap or by cancelling, so select
     * mode never stays on after the menu is gone.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            messageDetailAdapter.setSelectMode(false);
        }
    };
    private AndroidApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from binding views or reading extras is logged and swallowed, so the
        // activity stays open with whatever state was set before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_message);
            ButterKnife.bind(this);
            readIntentExtras();
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The order matters: extras are read first, the composer is styled from the passed calling id,
     * and initView may then replace an empty id with one inferred from the address. The tag
     * subscription is created last and disposed in onDestroy.
     */
    private void readIntentExtras() {
        threadId = getIntent().getLongExtra("threadId", 0);
        address = getIntent().getStringExtra("address");
        contactName = getIntent().getStringExtra("contactName");
        threadMsgBean = (ThreadMsgBean) getIntent().getSerializableExtra(
                "threadMsgBean");
        showKeyboard = getIntent().getBooleanExtra("showKeyBroad", false);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        fuHaoManager = new FuHaoDao(this);


        selectedCallingId = getIntent().getStringExtra("fu_hao_order");
        callingIdForShowMessage = getIntent().getStringExtra("callingID_ForShowMessage");
        LogUtil2.info(logTag, "selectedCallingID= " + selectedCallingId + "selectedCallingID_ForShowMessage= " + callingIdForShowMessage);
        listDialogFactory = new com.cmcc.numberportable.dailog.DialogFactory();
        // A null or empty id is passed through here as well; initView restyles once it has
        // inferred an id.
        setComposerStyleByToggleId(selectedCallingId);

        initView();

        callPhoneUtils = new CallPhoneUtils(this);

        // Listens for app-wide TagEvents. On "sms_toggle_number_event" the event object must be a
        // ViceNumberInfo; its CallingID becomes the sending identity for later sends and drafts,
        // and the composer is restyled to match.
        tagEventSubscription = RxBus.getDefault().toDefaultFlowable(
                TagEvent.class, new Consumer() {

                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                        handleTagEvent((TagEvent) o);
                    }

                    public void handleTagEvent(
                            @io.reactivex.annotations.NonNull TagEvent tagEvent)
                            throws Exception {

                        if (tagEvent.getTag()
                                .equals("sms_toggle_number_event")) {
                            selectedCallingId = ((ViceNumberInfo) tagEvent
                                    .getObject()).CallingID;

                            setComposerStyleByToggleId(selectedCallingId);
                        }
                    }
                });

    }

    final void setComposerStyleByToggleId(String callingID) {
        LogUtil2.info(logTag, "setSmsComposerStyleByToggleId toggleId = " + callingID);
        // The enum lookup turns the calling id string into one of the toggle cases; any other
        // result is logged and leaves the composer styling unchanged.
        ToggleEnum tEnum = ToggleEnum.getByToggleIdDefaultMain(callingID);
        LogUtil2.info(logTag, tEnum.toString());
        switch (tEnum) {
            case TOGGLE_MAIN:
                // Main and the three numbered identities share the switch. The three numbered ones
                // use the same send icon and differ only in the tag drawn at the left of the
                // input.
                smsSend.setImageResource(R.drawable.hdh_send_main);
                smsInput.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.hdh_tag_main_number_enabled), null,
                        null, null);
                break;
            case TOGGLE_FUHAO1:
                smsSend.setImageResource(R.drawable.hdh_send_fuhao);
                smsInput.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.hdh_tag_fuhao1_enabled), null, null,
                        null);
                break;
            case TOGGLE_FUHAO2:
                smsSend.setImageResource(R.drawable.hdh_send_fuhao);
                smsInput.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.hdh_tag_fuhao2_enabled), null, null,
                        null);
                break;
            case TOGGLE_FUHAO3:
                smsSend.setImageResource(R.drawable.hdh_send_fuhao);
                smsInput.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.hdh_tag_fuhao3_enabled), null, null,
                        null);
                break;
            default:
                LogUtil2.error(logTag, "Illegal toggleEnum in sms");
                break;
        }
    }

    private void initView() {
        showKeyboardIfNeeded();
        // Without a passed bean, one is built from the extras: index 0 is the number (or ""), and
        // index 1 is contactName, falling back to the number. Contact id -1 and non-group are
        // used. For example, address "12345" with no name gives {"12345","12345"}, which the next
        // check treats as a stranger.
        if (threadMsgBean == null) {
            String[] addresses = new String[]{
                    address == null ? "" : address, ""};
            if (contactName != null) {
                addresses[1] = contactName;
            } else if (address != null) {
                addresses[1] = address;
            }
            threadMsgBean = new ThreadMsgBean((int) threadId, addresses, -1,
                    false);
        }

        if (!threadMsgBean.isGroup()) {

            // A non-empty number from the bean takes over the address extra, so later lookups,
            // sending and drafts all use it.
            if (threadMsgBean.getAddressToNameArray()[0] != null && !threadMsgBean.getAddressToNameArray()[0].equals("")) {
                address = threadMsgBean.getAddressToNameArray()[0];
            }

            // A stranger has no contact id (below 0), and either its name normalizes to the same
            // number or it has no name. For example, {"12345","12345"} with id -1 is a stranger,
            // while a saved name with id -1 still takes the contact branch.
            if (threadMsgBean.getContactId() < 0
                    && (ContactUtil.getNumber(
                    threadMsgBean.getAddressToNameArray()[0]).equals(
                    ContactUtil.getNumber(
                            threadMsgBean.getAddressToNameArray()[1])) || "".equals(threadMsgBean.getAddressToNameArray()[1]))) {
                LogUtil2.info(logTag,
                        "titleLeftTxt.setText(tmb.getAddressToNameArray()[0])");
                viewType = VIEW_TYPE_STRANGER;
                titleTxt.setText(threadMsgBean.getAddressToNameArray()[0]);
                titleRightImage.setImageResource(R.drawable.hdh_more_in_ellipsis);
                ((TextView) findViewById(R.id.title_right_image_word)).setText(R.string.vice_more);
            } else {
                viewType = VIEW_TYPE_CONTACT;
                // Reached only with a contact id of 0 or more when the bean's name is empty. The
                // contactName extra fills the title there; otherwise the bean's name is used as
                // is.
                if (threadMsgBean.getAddressToNameArray()[1].equals("") && contactName != null) {
                    LogUtil2.info(logTag, "titleLeftTxt.setText(contactName)");
                    titleTxt.setText(contactName);
                    titleRightImage.setImageResource(R.drawable.hdh_contact_info);
                    ((TextView) findViewById(R.id.title_right_image_word)).setText(R.string.detail);
                } else {
                    LogUtil2.info(logTag,
                            "titleLeftTxt.setText(tmb.getAddressToNameArray()[1])");
                    titleTxt.setText(threadMsgBean.getAddressToNameArray()[1]);
                    titleRightImage.setImageResource(R.drawable.hdh_contact_info);
                    ((TextView) findViewById(R.id.title_right_image_word)).setText(R.string.detail);
                }
                Object[] obs = GlobalData.getContactsIdNumberMap().get(
                        ContactUtil.getNumber(address));
                if (obs != null) {
                    // The map value's first element is converted through its string form, so it
                    // may be any type whose text is an integer.
                    contactId = Integer.valueOf(String.valueOf(obs[0]));
                }
            }
            // An id passed in the "fu_hao_order" extra wins. The address is only used to infer one
            // when that extra was empty.
            if (StringUtils.isEmpty(selectedCallingId)) {
                setCallingIdByNonGroupAddress();
                setComposerStyleByToggleId(selectedCallingId);
            }
        } else {
            isGroup = true;
            viewType = VIEW_TYPE_GROUP;

            // Group names and numbers are stored "==="-joined and shown comma-joined. For example,
            // numbers "111===222" give the address "111,222" and a lastGroupAddress of "222".
            groupReceivers = threadMsgBean.getAddressToNameArray()[1].replace(
                    "===", ",");
            LogUtil2.info(logTag, "titleLeftTxt.setText(receivers);");
            titleTxt.setText(groupReceivers);
            titleRightImage.setImageResource(R.drawable.hdh_contact_info);
            ((TextView) findViewById(R.id.title_right_image_word)).setText(R.string.detail);
            address = threadMsgBean.getAddressToNameArray()[0].replace("===",
                    ",");
            lastGroupAddress = address;
            String[] addrsesses = address.split(",");
            if (addrsesses.length > 0) {
                lastGroupAddress = addrsesses[addrsesses.length - 1];
            }
            if (StringUtils.isEmpty(selectedCallingId)) {
                setCallingIdByGroupAddress();
                setComposerStyleByToggleId(selectedCallingId);
            }
        }

        // An explicit threadId extra wins. Otherwise the bean's thread id is used, so the cursor,
        // draft and read-marking all address the same thread.
        if (threadId <= 0 && threadMsgBean.getThreadId() > 0) {
            threadId = threadMsgBean.getThreadId();
        }


        // A cache color hint of 0 (transparent) lets the list background show through while
        // scrolling.
        lvMessages.setCacheColorHint(0);

        // The adapter starts with no cursor; the thread's cursor is swapped in after the listeners
        // are attached.
        messageDetailAdapter = new MessageDetailAdapter(this, null,
                threadMsgBean.isGroup(), messageHandler, (int) threadId, contactId);
        lvMessages.setAdapter(messageDetailAdapter);

        lvMessages.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the list's own handling.
                return false;
            }
        });
        lvMessages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cur = (Cursor) ((ListView) parent).getItemAtPosition(position);
                selectedMessageId = cur.getInt(cur.getColumnIndex("_id"));
                // Column 7 holds one or more message ids joined by "===". For example, "5===6"
                // makes delete remove both rows; a single id leaves selectedMessageIds null, so
                // delete uses selectedMessageId.
                String[] pIds = cur.getString(7).split("===");
                if (pIds != null && pIds.length > 1) {
                    selectedMessageIds = pIds;
                } else {
                    selectedMessageIds = null;
                }
                selectedMessageBody = cur.getString(cur.getColumnIndex("body"));
                listDialogFactory.getListViewDialog(ShowMessageActivity.this, "",
                        getResources().getStringArray(R.array.sms_long_items),
                        longPressItemClickListener).setOnDismissListener(dismissListener);
                // Select mode is turned off again by dismissListener or after a delete.
                messageDetailAdapter.setSelectMode(true);
                return true;
            }
        });
        messageDetailAdapter.changeCursor(loadSmsCursor());
        // Setting the selection at the item count scrolls to the end, so the newest messages are
        // visible.
        lvMessages.setSelection(lvMessages.getCount());
        // The draft is copied into the input here, before markReadAndClearDraft deletes it on a
        // worker thread. Swapping these two steps could lose the draft text.
        Draft draftInfoByThreadID = SmsUtil.getDraftInfoByThreadID(this,
                threadId);
        if (draftInfoByThreadID != null) {
            smsInput.setText(draftInfoByThreadID.getBody());
            smsInput.setSelection(smsInput.length());
        }
        markReadAndClearDraft();
        bindSmsObserver();
    }

    /**
     * Only the last group number decides. For example, "111,125832999" gives TOGGLE_FUHAO2, and a
     * number with none of the three prefixes gives TOGGLE_MAIN.
     */
    private void setCallingIdByGroupAddress() {
        if (lastGroupAddress.startsWith("125831")) {
            selectedCallingId = ToggleEnum.TOGGLE_FUHAO1.toggleId;
        } else if (lastGroupAddress.startsWith("125832")) {
            selectedCallingId = ToggleEnum.TOGGLE_FUHAO2.toggleId;
        } else if (lastGroupAddress.startsWith("125833")) {
            selectedCallingId = ToggleEnum.TOGGLE_FUHAO3.toggleId;
        } else {
            selectedCallingId = ToggleEnum.TOGGLE_MAIN.toggleId;
        }
        LogUtil2.info(logTag,
                "setSelectedCallingIdByGroupAddress selectedCallingID = "
                        + selectedCallingId);
    }

    private void setCallingIdByNonGroupAddress() {
        // A stored FuHaoDao record for this number wins, and the first match is used. Prefix
        // matching is only the fallback.
        List<FuHaoBean> l = fuHaoManager.queryByNumber(address);
        if (l != null && l.size() > 0) {
            selectedCallingId = l.get(0).getCallingId();
        } else if (address != null) {
            if (address.startsWith("125831")) {
                selectedCallingId = ToggleEnum.TOGGLE_FUHAO1.toggleId;
            } else if (address.startsWith("125832")) {
                selectedCallingId = ToggleEnum.TOGGLE_FUHAO2.toggleId;
            } else if (address.startsWith("125833")) {
                selectedCallingId = ToggleEnum.TOGGLE_FUHAO3.toggleId;
            } else {
                // Only the main-number case also starts VCardUIDetector in the background.
                selectedCallingId = ToggleEnum.TOGGLE_MAIN.toggleId;
                ShowMessageActivity.VCardUIDetector vcardui = new ShowMessageActivity.VCardUIDetector();
                vcardui.execute();
            }
        }
        LogUtil2.info(logTag,
                "setSelectedCallingIdByNonGroupAddress selectedCallingID = "
                        + selectedCallingId);
    }

    private void showKeyboardIfNeeded() {
        if (showKeyboard) {
            smsInput.setFocusable(true);
            smsInput.setFocusableInTouchMode(true);
            smsInput.requestFocus();
            // The keyboard is requested 300 ms later, on the Timer's own thread, after focus has
            // already been given to the input.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) smsInput
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(smsInput, 0);
                        }

                    },

                    300);
        }
    }

    /**
     * A null cursor hides the list and is passed on to the adapter as is.
     */
    final Cursor loadSmsCursor() {
        Cursor cursor = CursorUtils.getSmsCursorByThreadId(this, threadId);
        if (cursor == null) {
            if (lvMessages != null) {
                lvMessages.setVisibility(View.GONE);
            }
        }
        return cursor;
    }

    /**
     * Runs on a plain thread so the content provider writes do not block the UI. initView has
     * already restored the draft text into the input before this starts.
     */
    public void markReadAndClearDraft() {
        new Thread() {
            public void run() {
                markSmsRead(threadId);
                // 删除草稿。
                SmsUtil.deleteDraftMsg(ShowMessageActivity.this, threadId);
            }
        }.start();
    }

    /**
     * The app-wide observer is created here if none exists. It is then told which address this
     * screen shows; onDestroy clears that value again.
     */
    public void bindSmsObserver() {
        application = AndroidApplication.getInstance();
        if (application.getSmsContentObserver() == null) {
            application.smsContentObserver = new SmsContentObserver(
                    new MainActivity());
        }
        application.getSmsContentObserver().setCurrentNumberNotificationID(address);
    }

    /**
     * Updates only unread rows of the given thread. For thread 42 the selection reads "read = 0
     * and thread_id=42"; a thread id of 0 or below changes nothing.
     */
    public void markSmsRead(long threadId) {

        ContentValues values = new ContentValues();
        values.put("read", 1);
        if (threadId > 0) {
            StringBuffer selection = new StringBuffer(" read = 0 ");
            selection.append(" and thread_id=" + threadId);

            getContentResolver().update(Uri.parse("content://sms/"),
                    values, " " + selection.toString(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops later toggle events from restyling views of a destroyed
        // activity.
        if (tagEventSubscription != null && !tagEventSubscription.isDisposed()) {
            tagEventSubscription.dispose();
        }
        if (application != null && application.getSmsContentObserver() != null) {
            application.getSmsContentObserver().setCurrentNumberNotificationID("");
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * A new progress bar and dialog are created on each call. On confirm, the rows are deleted on
     * a worker thread, and message 1 hides the progress, shows a toast and refreshes the list on
     * the main thread.
     */
    private void showDeleteDialog() {
        loadingProgressBar = new SettingLoadingProgressBarView(this);
        deleteDialogFactory = new DialogFactory();
        deleteDialogFactory.getTwoButtonDialog(this, "删除短信", "确定删除所选短信?",
                "删除",
                "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialogFactory.dismissDialog();
                        loadingProgressBar.show(showMessageLayout);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int count = 0;
                                    // A single-row selection deletes by selectedMessageId; a
                                    // multi-id row deletes each of its ids.
                                    if (selectedMessageIds == null) {
                                        count += getContentResolver()
                                                .delete(ContentUris.withAppendedId(
                                                        Uri.parse("content://sms/"),
                                                        selectedMessageId),
                                                        null, null);
                                    } else {
                                        for (String id : selectedMessageIds) {
                                            count += getContentResolver()
                                                    .delete(ContentUris.withAppendedId(
                                                            Uri.parse("content://sms/"),
                                                            Long.parseLong(id)),
                                                            null, null);
                                            // The for-each loop keeps its own reference to the
                                            // array, so clearing the field here does not stop it.
                                            // Every id is still deleted, and the field ends up
                                            // null.
                                            selectedMessageIds = null;
                                        }
                                    }

                                    // Posted only when no delete threw; on an exception, the catch
                                    // prints the trace and message 1 is not sent.
                                    messageHandler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialogFactory.dismissDialog();
                    }
                });
    }

    /**
     * Looks up contactId in the global map by the normalized address field; when there is no
     * entry, the old value stays.
     */
    private void updateContactId(String number) {
        Object[] obs = GlobalData.getContactsIdNumberMap().get(
                ContactUtil.getNumber(address));
        if (obs != null) {
            contactId = Integer.valueOf(String.valueOf(obs[0]));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first key-down of a back press is handled, so a held key does not save the
            // draft twice. With text the press is consumed: the screen closes once the draft is
            // saved.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                String input = smsInput.getText().toString();
                if (input != null && input.length() > 0) {
                    saveAsDraft(input);
                    return true;
                } else {
                    // Empty input also drops any stored draft for the thread before closing. The
                    // event then still goes on to super.onKeyDown.
                    SmsUtil.deleteDraftMsg(this, threadId);
                    closeAndFinish();
                }
            }
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a loading dialog, then inserts the draft on a worker thread. Message 5 later dismisses
     * the dialog, shows the saved toast and closes the screen.
     */
    public void saveAsDraft(String content) {

        loadingDialog = new DialogGuide(this);
        loadingDialog.showFreeLoading(getWindowManager(), "正在将信息保存为草稿...");

        new Thread() {
            public void run() {

                try {
                    // Gives this worker thread a Looper, which Android requires before a Handler
                    // or Toast can be created on it.
                    Looper.prepare();
                    if (content != null && content.length() > 0) {

                        String calling_id = "";
                        // A numeric id above 0 becomes a prefix. For example, id "2" and address
                        // "12345" store the recipient "125832" + "12345". An id of 0 or below
                        // stores the plain number, and a non-numeric id throws into the catch.
                        if (Integer.valueOf(selectedCallingId).intValue() > 0)
                            calling_id += "12583" + selectedCallingId;
                        if (!isGroup) {
                            if (address != null) {
                                SmsUtil.insertSingleMsgToDraft(ShowMessageActivity.this,
                                        content, calling_id
                                                + ContactUtil.getNumber(address));
                            }
                        } else {
                            String receiver = "";
                            String[] addrstring = threadMsgBean
                                    .getAddressToNameArray()[0].split("===");
                            // Each group number gets the same prefix, and the numbers are joined
                            // with "===" and no trailing separator. For example, id "1" and
                            // numbers {"111","222"} give "125831111===125831222".
                            for (int j = 0; j < addrstring.length; j++) {
                                if (j == (addrstring.length - 1)) {
                                    receiver += calling_id
                                            + ContactUtil.getNumber((addrstring[j]));
                                } else {
                                    receiver += calling_id
                                            + ContactUtil.getNumber((addrstring[j])) + "===";
                                }
                            }

                            SmsUtil.insertFSendMsgToDraft(ShowMessageActivity.this,
                                    content, receiver);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted after the try, so the dialog is dismissed and the screen closes whether
                // or not the insert succeeded.
                messageHandler.sendEmptyMessage(5);
            }
        }.start();

    }

    public void closeAndFinish() {
        // The keyboard is hidden while the focused view still has a window token; after finish
        // that token may be gone.
        hideSoftInput();
        finish();
    }

    @OnClick(R.id.sms_toggle_number)
    public void onSmsToggleNumberClicked() {
        try {
            LogUtil2.info(logTag, "onSmsToggleNumberClicked selectedCallingID = " + selectedCallingId);
            // The dialog is given the current id so it can show which identity is active.
            ToggleNumberDialog toggleDialog = new ToggleNumberDialog(this,
                    "function_reply_sms_toggle_number",
                    selectedCallingId);

            toggleDialog.show();
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
        }

    }

    @OnClick(R.id.sms_send)
    public void onSmsSendClicked() {
        try {
            // When isCloseByFuHao reports the current id, a dialog pointing to its settings is
            // shown instead of sending.
            if (callPhoneUtils.isCloseByFuHao(selectedCallingId)) {
                showFuHaoDialog(selectedCallingId);
            } else {
                sendSms();
            }
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
        }
        return;
    }

    private void showFuHaoDialog(String callingID) {
        // On confirm, non-empty text is saved as a draft, which closes this screen once message 5
        // arrives, and the settings screen for the current id is opened.
        callPhoneDialog = callPhoneUtils.showCallPhoneDialog(this, callingID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = smsInput.getText().toString();
                if (!StringUtils.isEmpty(content)) {
                    saveAsDraft(content);
                }
                callPhoneDialog.dismissDialog();
                callPhoneUtils.gotoFuHaoSeting(ShowMessageActivity.this, "", selectedCallingId);
            }
        });
    }

    @SuppressLint("NewApi")
    @HiddenMethod
    private void sendSms() {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1400207");
        // A missing or empty GlobalData.VERSION_SDK leaves the version at 0, which skips the
        // default-app check.
        int android_sdk_ver = 0;
        try {
            String androidver = GlobalData.VERSION_SDK;
            if (null != androidver && !"".equals(androidver)) {
                android_sdk_ver = Integer.parseInt(androidver);
            }
            String currentPackageName = getPackageName();
            // On API 19 and above, while another package is the default SMS app, the user is asked
            // to make this app the default. The method returns without sending, and the text stays
            // in the input.
            if (android_sdk_ver >= 19
                    && Telephony.Sms.getDefaultSmsPackage(ShowMessageActivity.this) != null
                    && !Telephony.Sms
                    .getDefaultSmsPackage(ShowMessageActivity.this)
                    .equals(currentPackageName)) {
                hideSoftInput();
                Intent intent = new Intent(
                        Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(
                        Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                        currentPackageName);
                startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String content = smsInput.getText().toString();

        // Checks run in order: empty text first, then a missing address; each shows a toast and
        // stops.
        if (content.length() == 0) {
            Toast.makeText(ShowMessageActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(ShowMessageActivity.this, "请选择联系人！", Toast.LENGTH_SHORT).show();
        } else {
            if (threadId > 0) {
                SmsUtil.deleteDraftMsg(this, threadId);
            }
            String callingId = "";
            // Here null, "0" and "-1" mean no prefix. For example, "3" gives "125833", which is
            // put before each recipient number.
            if (selectedCallingId != null && !selectedCallingId.equals("0")
                    && !selectedCallingId.equals("-1")) {
                callingId = "12583" + selectedCallingId;
            }
            // Same guard as onSmsSendClicked, for when sendSms is reached directly, as from
            // sendLongClickListener. This dialog is given an empty calling id.
            if (callPhoneUtils.isCloseByFuHao(selectedCallingId)) {
                callPhoneDialog = callPhoneUtils.showCallPhoneDialog(
                        ShowMessageActivity.this, "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = smsInput.getText().toString();
                                if (!StringUtils.isEmpty(content)) {
                                    saveAsDraft(content);
                                }
                                callPhoneDialog.dismissDialog();
                                callPhoneUtils.gotoFuHaoSeting(ShowMessageActivity.this, "", selectedCallingId);
                            }
                        });
            } else {
                sendMessage(content, callingId);
            }
        }
    }

    /**
     * The input is cleared at once on the main thread, then the message is inserted on a worker
     * thread. No result is posted back to this screen.
     */
    private void sendMessage(final String content, final String callingId) {
        smsInput.setText("");
        try {
            new Thread() {
                public void run() {
                    Looper.prepare();
                    if (!isGroup) {
                        // The single path adds the prefix itself, while the group path passes the
                        // split numbers and the prefix separately to insertFSendMsg.
                        SmsUtil.insertSingleMsg(
                                ShowMessageActivity.this,
                                threadMsgBean.getThreadId(),
                                content,
                                callingId + ContactUtil.getNumber(address)
                        );
                    } else {
                        SmsUtil.insertFSendMsg(
                                ShowMessageActivity.this, threadMsgBean.getThreadId(),
                                content,
                                threadMsgBean.getAddressToNameArray()[0].split("==="),
                                callingId);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.title_left_image, R.id.title_right_image})
    public void onViewClicked(View view) {
        try {
            int position = -1;
            switch (view.getId()) {
                case R.id.title_left_image:
                    // Same rule as the back key: text is saved as a draft and the screen closes
                    // after message 5, and empty input deletes the draft and closes at once.
                    String input = smsInput.getText().toString();
                    if (input != null && input.length() > 0) {
                        saveAsDraft(input);
                    } else {
                        SmsUtil.deleteDraftMsg(this, threadId);
                        closeAndFinish();
                    }
                    break;
                case R.id.title_right_image:
                    // A null viewType makes this string switch throw, and the catch below logs it.
                    switch (viewType) {
                        case VIEW_TYPE_CONTACT:
                            position = 0;
                            break;
                        case VIEW_TYPE_STRANGER:
                            position = 1;
                            break;
                        case VIEW_TYPE_GROUP:
                            position = 2;
                            break;
                    }
                    switch (position) {
                        case 0:
                            // The same address goes in as both "number" and "originNumber",
                            // together with the looked-up contactId.
                            Intent callDetailIntent = new Intent(ShowMessageActivity.this, CallDetailActivity.class);
                            callDetailIntent.putExtra("number", address);
                            callDetailIntent.putExtra("originNumber", address);
                            callDetailIntent.putExtra("contactId", contactId);
                            callDetailIntent.putExtra("call_detail_tab_index", 0);
                            startActivity(callDetailIntent);
                            break;
                        case 1:
                            showFilterPopup();
                            break;
                        case 2:
                            Intent listIntent = new Intent(this, SmsReceiverListActivity.class);
                            // Passes the comma-joined group numbers built in initView.
                            listIntent.putExtra("group_numbers", address);
                            startActivity(listIntent);
                            break;
                        default:
                            LogUtil2.error(logTag, "Illegal viewType");
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
            e.printStackTrace();
        }
    }

    private void showFilterPopup() {
        // Cleared first, because the same list is reused on every call and would otherwise gather
        // duplicate entries.
        filterList.clear();
        filterList.add(FilterEnum.CONTACT_NEW_CONTACT);
        filterList.add(FilterEnum.CONTACT_ADD_EXIST);


        View popView = LayoutInflater.from(this).inflate(R.layout.hdh_popup_filter, null);
        // The popup fills the screen, so tapping its content outside the list closes it.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filterPopupWindow != null) {
                    filterPopupWindow.dismiss();
                }
            }
        });
        filterPopupWindow = new FilterPopupWindow(this);
        filterPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopupWindow.setContentView(popView);

        ListView list = (ListView) popView.findViewById(R.id.hdh_filter_list);
        LogUtil2.info(logTag, "mFilterList.size = " + filterList.size());
        list.setAdapter(new FilterPopupAdapter(this, filterList));

        list.setOnItemClickListener(popupItemClickListener);
        // Anchored below the title bar, so the entries appear under the button that opened them.
        filterPopupWindow.showAsDropDown(titleBar);
    }

    public void openContactEditor(String phonenumber) {

        Intent intent = new Intent(ShowMessageActivity.this, ContactEditor1Activity.class);
        Bundle bundle = new Bundle();
        // The number is reformatted through ChooseContactHelper before it reaches the editor under
        // the "phonenumber" key.
        bundle.putString("phonenumber", ChooseContactHelper.formatNumber(phonenumber));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void addToContact(String phonenumber) {
        Intent intent = new Intent(this, AddToContactActivity.class);
        // The number is normalized with ContactUtil.getNumber before being passed as "number".
        intent.putExtra("number", ContactUtil.getNumber(phonenumber));
        startActivity(intent);
    }

    /**
     * Counts contact data rows whose normalized_number equals the raw address, that are not
     * deleted, and whose group row id is -1. A group thread or a null cursor gives 0.
     */
    private class VCardUIDetector extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int count = 0;
            String encodedPhone;
            if (!isGroup) {
                encodedPhone = address;
                // The address is bound through the "?" placeholder, so it is never spliced into
                // the selection text.
                Cursor c = ShowMessageActivity.this.getContentResolver().query(
                        Data.CONTENT_URI,
                        new String[]{RawContacts.CONTACT_ID,
                                RawContacts.DELETED, GroupMembership.GROUP_ROW_ID},
                        "normalized_number = ?" + " AND "
                                + RawContacts.DELETED + " = 0" + " AND "
                                + GroupMembership.GROUP_ROW_ID
                                + " =-1",
                        new String[]{encodedPhone}, null);
                if (null != c) {
                    count = c.getCount();
                    c.close();
                    c = null;
                }
            }
            return count;
        }

    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
