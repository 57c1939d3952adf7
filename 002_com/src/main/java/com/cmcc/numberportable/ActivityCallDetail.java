/*
 * Shows the detail screen for one caller. The caller is either a saved contact, whose stored
 * numbers are looked up and whose call history from all of them is merged, or a bare number with
 * its own history and stranger actions. Each onResume reads the launching intent, resolves the
 * contact id, loads contact info and call records, and then builds the header, tabs, group buttons
 * and call list, in that order, because later steps read the fields that earlier ones set. Toolbar
 * clicks, list taps and popup menus lead to calling, messaging, call-log deletion, blacklisting,
 * stranger marks and main/vice group assignment. Edits come back through onActivityResult, and
 * background deletions report back to the UI thread through deleteHandler.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.adapter.CallDetailAdapter;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.bean.StrangerSignBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.bean.ContactInfo;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.db.DBStrangerSignProvider;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.util.ToastUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallDetailUtil;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.view.ContactInfoView;
import com.welnodor.contactmanager.FindBelongTo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This activity is the one click listener for the toolbar and both tab areas. phoneNumbers[0] is
 * the number that most actions work on, and a contactId of 0 or less means the screen shows a
 * number that matched no contact.
 */
public class ActivityCallDetail extends Activity implements View.OnClickListener
{
    // 联系人表的查询列
    public static final String[] CONTACT_PROJECTION = { "_id", "display_name", "photo_id", "times_contacted",
            "last_time_contacted", "label" };

    /**
     * Read only in openContactEditor, where it is put into the editor intent.
     */
    public String groupId = "";

    LinearLayout contactDetailContainer;

    ListView callRecordList;

    RelativeLayout topBar;

    /**
     * The resolved contact id, where 0 or below selects the stranger layout, menus and group
     * buttons. It is kept across onResume calls, because loadIntentData reads the intent extra
     * only while this is still 0.
     */
    int contactId;

    TextView callDetailTab;
    TextView callRecordTab;

    View newContactMsgView;

    View contactInfoLayout;

    TextView newContactNumView;

    TextView newContactPlaceView;
    int choicePosition;
    /**
     * Read from the intent and passed as is to the call record adapter.
     */
    boolean isMakeTag;
    ContactInfoView headerView;
    Intent intent;
    ArrayList<DialRecordData> callRecords;
    CallRecordManager1 callRecordManager;
    ContactInfo contactInfo;
    int callType = -1;
    /**
     * Set to 1 when the intent has a showType extra or when no call records were loaded, otherwise
     * 0. refreshHeader uses it to decide which panels to show.
     */
    int showType;
    ContactSmart contactRecord;

    /**
     * Loaded once in onCreate with type 2, which is the same type value the blacklist add methods
     * write.
     */
    private ArrayList<NumberListInfo> blacklistNumbers;
    private InterceptProvider blacklistDao;
    boolean isBlacklisted;

    /**
     * The raw numbers whose call records were merged into callRecords. It is passed to the adapter
     * and used to fetch the intercepted calls for the same numbers.
     */
    ArrayList<String> numberList;
    /**
     * The raw number extra from the intent. A leading '-' makes the stranger header show the
     * unknown-number text instead of phoneNumbers[0].
     */
    public String originNumber;
    ImageView leftArrow;
    ImageView rightArrow;
    private Drawable arrowUpDrawable;
    PopupWindowFactory popupMenu;
    Button mainButton;
    Button vice1Button;
    Button vice2Button;
    Button vice3Button;
    ClipboardManager clipboardManager;
    /**
     * Used by onKeyDown for the bottom menu. onDestroy replaces it with a fresh instance rather
     * than clearing it.
     */
    PopupWindowFactory popupWindowHelper = new PopupWindowFactory();
    AlertDialogHelper dialogHelper;
    AlertDialogHelper signDialogHelper = new AlertDialogHelper();
    private LinearLayout phoneNumberLayout;
    /**
     * Intercepted calls for the numbers in numberList, keyed by an int, built in loadContactInfo
     * and handed to the adapter.
     */
    HashMap<Integer, InterceptPhone> interceptPhoneMap;
    /**
     * Created during construction on the main thread, so messages posted from deleteContact's
     * worker thread are handled on the UI thread. Message 2 removes the stranger mark and redraws
     * the name area. Message 4 finishes a contact deletion.
     */
    Handler deleteHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 2:
                // 取消陌生号码标记
                strangerSignDao.deleteSignBean(phoneNumbers[0]);
                refreshNameLayout();
                break;
            case 4:
                // Only sent after the provider delete and the cache reload have both returned. The
                // progress dialog shown in deleteContact is closed here, before the toast and
                // finish.
                progressHelper.dismiss();
                Toast.makeText(ActivityCallDetail.this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
            }
        }
    };
    AlertDialogHelper recordDialogHelper = new AlertDialogHelper();
    AlertDialogHelper recordDeleteHelper = new AlertDialogHelper();
    AlertDialogHelper contactDeleteHelper = new AlertDialogHelper();
    AlertDialogHelper listDialogHelper = new AlertDialogHelper();
    PopupWindowFactory menuPopupHelper = new PopupWindowFactory();
    DBStrangerSignProvider strangerSignDao;
    /**
     * Message 1 is posted after a new stranger mark is stored, so that the name area re-reads the
     * mark state and moves the name to the top.
     */
    Handler signHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                refreshNameLayout();
                break;
            }
        }
    };
    /**
     * The tip button that refreshCallButtonVisibility shows or hides. It is also handed to every
     * ContactInfoView that is built.
     */
    private Button tipButton;
    /**
     * Filled in loadContactInfo with the entries stored under the "type" key of the contact's
     * phone maps.
     */
    HashMap<String, String> typeMap;

    /**
     * Recreated by initViews on each resume. deleteContact shows it and deleteHandler message 4
     * dismisses it.
     */
    DialogGuide progressHelper = null;

    Dialog currentDialog;

    /**
     * Only the data access helpers are created here. Views and data are loaded in onResume, so
     * that they are reloaded after the editor, a picker or another screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_detail_v1);
        groupDao = new FuHaoDao(this);
        blacklistDao = new InterceptProvider(this);
        strangerSignDao = new DBStrangerSignProvider(this);
        dialogHelper = new AlertDialogHelper();
        // A snapshot taken once per activity instance, so later blacklist changes made on this
        // screen are not reflected in this list.
        blacklistNumbers = blacklistDao.queryAllNumberListByType(2);

        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume()
    {
        // Rebuilds everything on each resume. loadIntentData must come first, because initViews
        // reads contactId, phoneNumbers, callRecords and showType, and setupCallRecordList needs
        // callRecords, numberList and interceptPhoneMap.
        super.onResume();
        loadIntentData();
        initViews();
        setupCallRecordList();

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    FuHaoDao groupDao;

    /**
     * Sets tipButton from the main-number state that GuideProvider reports: visible when that
     * state is false and gone when it is true.
     */
    private void refreshCallButtonVisibility()
    {
        boolean isShow;
        isShow = GuideProvider.getMainNumberState(this);
        if (!isShow)
        {
            tipButton.setVisibility(View.VISIBLE);
        }
        else
        {
            tipButton.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemClickListener callRecordClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }

    };

    public String contactName;

    CallDetailAdapter callRecordAdapter;

    /**
     * A new adapter is built on every resume from the merged records, the first number, numberList
     * and the intercept map. A long press opens the copy/delete menu and a tap dials the record's
     * number.
     */
    private void setupCallRecordList()
    {
        callRecordAdapter = new CallDetailAdapter(this, callRecords, phoneNumbers[0], numberList, isMakeTag,
                interceptPhoneMap);
        boolean isEmpty = callRecords.isEmpty();
        callRecordList.setAdapter(callRecordAdapter);
        callRecordList.setOnItemLongClickListener(itemLongClickListener);
        callRecordList.setOnItemClickListener(itemClickListener);

    }

    /**
     * Picks the line to dial from the record's calling id by substring tests in a fixed order:
     * "1", "2", "3", then the main-number label, which maps to "0". A null or empty id dials with
     * no line chosen. For example, "2" fails the first test and dials with "2", and an id
     * containing both "1" and "3" dials with "1" because that test runs first. An id that matches
     * none of the four tests places no call.
     */
    private void callWithSimOption(String numberTemp, String callSimId)
    {
        CallPhone callDialer = new CallPhone(this);
        if (TextUtils.isEmpty(callSimId))
        {
            callDialer.callNumber(numberTemp, 0, false, null);
        }
        else
        {

            if (callSimId.contains("1"))
            {
                callDialer.callNumber(numberTemp, 0, false, "1");
            }
            else if (callSimId.contains("2"))
            {
                callDialer.callNumber(numberTemp, 0, false, "2");
            }
            else if (callSimId.contains("3"))
            {
                callDialer.callNumber(numberTemp, 0, false, "3");
            }
            else if (callSimId.contains(("主号")))
            {
                callDialer.callNumber(numberTemp, 0, false, "0");
            }
        }
    }

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Passes the record's number and its list position. The position is what
            // deleteCallRecords uses to pick the single record to remove.
            showRecordMenu(callRecords.get(position).getPhoneNum(), callRecords.get(position).getCallType(), position);
            // Returning true consumes the long press, so the tap listener does not also dial the
            // record.
            return true;
        }

    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Uses both the number and the calling id stored on the tapped record, so the call
            // goes out on the same line the record shows.
            DialRecordData record = callRecords.get(position);
            callWithSimOption(record.getPhoneNum(), record.getCallingId());
        }
    };

    /**
     * Item 0 copies the number and item 1 deletes only the record at position, after a
     * confirmation dialog. Item order follows the call_record_longclick_item array, so reordering
     * that array changes which action runs.
     */
    private void showRecordMenu(final String number, final int type, final int position)
    {

        recordDialogHelper.createListDialog(ActivityCallDetail.this, number,
                getResources().getStringArray(R.array.call_record_longclick_item), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                switch (which)
                {
                case 0:
                    copyToClipboard(number);
                    Toast.makeText(ActivityCallDetail.this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    deleteCallRecords(callRecords, position);
                    break;
                default:
                    break;
                }
            }
        }).show();

    }

    /**
     * Uses the text-only android.text.ClipboardManager, so only plain text is placed on the
     * clipboard.
     */
    public void copyToClipboard(String numberTemp)
    {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(numberTemp);
    }

    /**
     * Looks up views and fills the header on every resume. The order of the last steps matters:
     * refreshHeader writes the number into newContactNumView, and only after that is the text
     * captured for the number row's tap and long-press handlers.
     */
    private void initViews()
    {
        progressHelper = new DialogGuide(ActivityCallDetail.this);
        arrowUpDrawable = getResources().getDrawable(R.drawable.h_arrow_up);
        // Bounds must be set before a drawable is used as a compound drawable. Here they are set
        // from its minimum size.
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());

        contactNameView = (TextView) findViewById(R.id.contactName);
        callDetailTab = (TextView) findViewById(R.id.callDetail);
        callRecordTab = (TextView) findViewById(R.id.callRecord);
        tipButton = (Button)findViewById(R.id.tishi_zhuhaotakeoff);

        contactInfoLayout = findViewById(R.id.linearlayout2);
        newContactNumView = (TextView) findViewById(R.id.newContactNum);
        newContactPlaceView = (TextView) findViewById(R.id.newContactPlace);

        contactDetailContainer = (LinearLayout) findViewById(R.id.contactDetailMsg);
        phoneNumberLayout = (LinearLayout) findViewById(R.id.linearLayoutPhoneNumber);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        backButton = (ImageView) findViewById(R.id.back);
        editButton = (ImageView) findViewById(R.id.edit);
        moreButton = (ImageView) findViewById(R.id.doMore);
        sendMsgButton = (ImageButton) findViewById(R.id.sendMsg);
        callPhoneButton = (ImageButton) findViewById(R.id.callPhone);
        // Strangers see the normalized number. Contacts see contactName, which loadContactInfo
        // replaces with the stored display name.
        contactNameView.setText(contactId == 0 ? ContactUtil.getNumber(phoneNumbers[0]) : contactName);
        String city = "";
        // The shared place map is tried first. The lookup below runs only while city is still the
        // empty string, which happens when the number or the map is null or the map holds an empty
        // string for the number. If the lookup also gives null or empty, the unknown label is
        // shown.
        if (phoneNumbers[0] != null && Utils.allCallPlaceMap != null)
        {
            city = Utils.allCallPlaceMap.get(ContactUtil.getNumber(phoneNumbers[0]));
            newContactPlaceView.setText(city);
        }
        if ("".equals(city))
        {
            city = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(phoneNumbers[0]), this);
            if(!"".equals(city)&&city!=null)
            {
            	newContactPlaceView.setText(city);
            }else
            {
            	newContactPlaceView.setText("未知");
            }
        }
        callRecordList = (ListView) findViewById(R.id.listView);
        newContactMsgView = findViewById(R.id.newContactMsg);
        topBar = (RelativeLayout) findViewById(R.id.linearLayout1);
        mainButton = (Button) findViewById(R.id.main);
        vice1Button = (Button) findViewById(R.id.vice1);
        vice2Button = (Button) findViewById(R.id.vice2);
        vice3Button = (Button) findViewById(R.id.vice3);
        leftArrow = (ImageView) findViewById(R.id.leftIv);
        rightArrow = (ImageView) findViewById(R.id.rightIv);

        findViewById(R.id.layoutleft).setOnClickListener(ActivityCallDetail.this);
        findViewById(R.id.layoutright).setOnClickListener(ActivityCallDetail.this);
        backButton.setOnClickListener(ActivityCallDetail.this);
        editButton.setOnClickListener(ActivityCallDetail.this);
        moreButton.setOnClickListener(ActivityCallDetail.this);
        sendMsgButton.setOnClickListener(ActivityCallDetail.this);
        callPhoneButton.setOnClickListener(ActivityCallDetail.this);


        // updateNameLayoutParams sets the default position from the company and title.
        // refreshNameLayout may then move the name to the top when the number carries a stranger
        // mark.
        updateNameLayoutParams();
        refreshHeader();
        refreshNameLayout();

        setupGroupButtons();
        // Captured once here. A later change to the number text is not seen by the two handlers
        // below until the next resume rebuilds them.
        final String num = newContactNumView.getText().toString();
        phoneNumberLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CallPhone callDialer = new CallPhone(ActivityCallDetail.this);
                // Dials with no line chosen, unlike a list tap, which passes the record's calling
                // id.
                callDialer.callNumber(num, 0, false, null);
            }
        });
        phoneNumberLayout.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // 复制号码到剪贴板
                copyToClipboard(num);
                Toast.makeText(ActivityCallDetail.this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    /**
     * Wires the main and vice group buttons, but only for a stranger number. Each vice-number
     * entry with calling id 0 to 3 shows its button unselected with tag "0". From then on the tag
     * is the selection flag, where "1" means the number is in that group. A click opens the remove
     * dialog for "1" and the add dialog otherwise.
     */
    private void setupGroupButtons()
    {
        // 获取所有副号信息
        final ArrayList<ViceNumberInfo> viceNumberInfos = ViceNumberUtil.getViceNumbers(this);
        int size = viceNumberInfos.size();
        // The stranger path. A resolved contact only checks its first phone entry's callSimId in
        // the else branch.
        if (contactId <= 0)
        {
            final String phoneNum = ContactUtil.getNumber(phoneNumbers[0]);
            // An empty normalized number leaves every button as the layout defines it and skips
            // the tip refresh.
            if (TextUtils.isEmpty(phoneNum))
            {
                return;
            }
            for (int i = 0; i < size; i++)
            {
                String callingID = viceNumberInfos.get(i).CallingID;
                if (TextUtils.equals(callingID, "0"))
                {
                    mainButton.setVisibility(View.VISIBLE);
                    mainButton.setBackgroundResource(R.drawable.group_button_unselected);
                    mainButton.setTag("0");
                    final Button button = mainButton;
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (TextUtils.equals((String) button.getTag(), "1"))
                            {
                                showRemoveGroupDialog("0", phoneNum, button);
                            }
                            else
                            {
                                showChangeGroupDialog("0", phoneNum, button);
                            }
                        }
                    });
                }
                else if (TextUtils.equals(callingID, "1"))
                {
                    vice1Button.setVisibility(View.VISIBLE);
                    vice1Button.setBackgroundResource(R.drawable.group_button_unselected);
                    vice1Button.setTag("0");
                    final Button button = vice1Button;
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (TextUtils.equals((String) button.getTag(), "1"))
                            {
                                showRemoveGroupDialog("1", phoneNum, button);
                            }
                            else
                            {
                                showChangeGroupDialog("1", phoneNum, button);
                            }
                        }
                    });
                }
                else if (TextUtils.equals(callingID, "2"))
                {
                    vice2Button.setVisibility(View.VISIBLE);
                    vice2Button.setBackgroundResource(R.drawable.group_button_unselected);
                    vice2Button.setTag("0");
                    final Button button = vice2Button;
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (TextUtils.equals((String) button.getTag(), "1"))
                            {
                                showRemoveGroupDialog("2", phoneNum, button);
                            }
                            else
                            {
                                showChangeGroupDialog("2", phoneNum, button);
                            }
                        }
                    });
                }
                else if (TextUtils.equals(callingID, "3"))
                {
                    vice3Button.setVisibility(View.VISIBLE);
                    vice3Button.setBackgroundResource(R.drawable.group_button_unselected);
                    vice3Button.setTag("0");
                    final Button button = vice3Button;
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (TextUtils.equals((String) button.getTag(), "1"))
                            {
                                showRemoveGroupDialog("3", phoneNum, button);
                            }
                            else
                            {
                                showChangeGroupDialog("3", phoneNum, button);
                            }
                        }
                    });
                }
            }

            FuHaoDao messageDao = new FuHaoDao(this);
            // Each stored group row for this number selects one button. For example, rows with ids
            // "0" and "2" leave the main and vice-2 buttons selected with tag "1".
            ArrayList<FuHaoBean> contactRecords = (ArrayList<FuHaoBean>) messageDao.queryByNumber(phoneNum);
            // 如果此号码已有分组
            boolean isGroup = (contactRecords.size() > 0);
            for (int i = 0; i < contactRecords.size(); i++)
            {
                String callingID = contactRecords.get(i).getCallingId();
                if (!TextUtils.isEmpty(callingID))
                {
                    if (TextUtils.equals(callingID, "0"))
                    {
                        mainButton.setBackgroundResource(R.drawable.group_button_selected);
                        mainButton.setTag("1");
                        // A main-group row refreshes the tip right away, and a second refresh
                        // follows at the end of the method.
                        refreshCallButtonVisibility();
                    }
                    else if (TextUtils.equals(callingID, "1"))
                    {
                        vice1Button.setBackgroundResource(R.drawable.group_button_selected);
                        vice1Button.setTag("1");
                    }
                    else if (TextUtils.equals(callingID, "2"))
                    {
                        vice2Button.setBackgroundResource(R.drawable.group_button_selected);
                        vice2Button.setTag("1");
                    }
                    else if (TextUtils.equals(callingID, "3"))
                    {
                        vice3Button.setBackgroundResource(R.drawable.group_button_selected);
                        vice3Button.setTag("1");
                    }
                }
            }
            // With no stored rows the method returns early, so tipButton keeps whatever visibility
            // it had before.
            if (!isGroup)
            {
                return;
            }
        }
        else
        {
            // For a contact, only the first phone entry's callSimId is consulted. When there are
            // no entries the map stays empty, get returns null, and the method returns without
            // touching tipButton.
            ContactContentResolver ctl = new ContactContentResolver(this);
            ContactContent contactContent = ctl.prepare(contactId);
            HashMap<String, String> map = new HashMap<String, String>();
            if (contactContent.phoneList.size() > 0)
            {
                map = contactContent.phoneList.get(0);
            }
            if (TextUtils.isEmpty(map.get("callSimId")))
            {
                return;
            }
        }
        // Reached by strangers with at least one group row and by contacts whose first phone entry
        // has a callSimId.
        refreshCallButtonVisibility();

    }

    TextView contactNameView;
    ImageView backButton;
    ImageView editButton;
    ImageView moreButton;
    ImageButton sendMsgButton;
    ImageButton callPhoneButton;
    /**
     * Refreshed in showMoreMenu. While it is true, the blacklist item in either more menu only
     * shows a toast.
     */
    private boolean inWhiteList;
    boolean isMarked;

    /**
     * Re-reads the stranger mark and blacklist state for phoneNumbers[0] and then places the name.
     * A marked number pins the name to the top; addRule with -1 is RelativeLayout.TRUE and 0
     * clears the rule. Otherwise the rules from updateNameLayoutParams apply. Called from
     * initViews and from both handlers after a mark is added or removed.
     */
    final void refreshNameLayout()
    {
        isMarked = strangerSignDao.isSingBean(phoneNumbers[0]);
        isBlacklisted = blacklistDao.isInBlackList(phoneNumbers[0]);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contactNameView.getLayoutParams();
        if (isMarked)
        {
            strangerSignDao.getSingBean(phoneNumbers[0]);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        else
        {
            updateNameLayoutParams();
        }
        // Sets the params back even when they were only changed in place, so that the view lays
        // itself out again.
        contactNameView.setLayoutParams(params);
    }

    /**
     * Centers the name vertically unless the contact has a company or a title, in which case the
     * name goes to the top so the extra lines fit under it. A stranger has a null contactInfo and
     * is centered.
     */
    private void updateNameLayoutParams()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contactNameView.getLayoutParams();
        if (contactInfo != null)
        {
            boolean hasCompanyInfo = !TextUtils.isEmpty(contactInfo.Company);
            boolean hasTitleInfo = !TextUtils.isEmpty(contactInfo.Title);
            if (!hasCompanyInfo && !hasTitleInfo)
            {
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            else
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
        }
        else
        {
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        contactNameView.setLayoutParams(params);
    }

    /**
     * Chooses which panels show. With showType 1, a stranger gets the new-number panel and the
     * new-contact icon. A contact gets the info header, added only once through ensureHeaderView,
     * with the call list hidden and the tab chosen from whether any records exist. With showType
     * 0, only the right arrow is hidden and, for a contact, the edit icon and panel are set.
     */
    private void refreshHeader()
    {
        boolean hasCallRecord = (callRecords.size() > 0);
        topBar.setBackgroundColor(Color.parseColor("#2a7abf"));

        if (showType == 1) // 显示通话详单或空白界面
        {
            if (contactId == 0)
            {
                contactInfoLayout.setVisibility(View.GONE);
                newContactMsgView.setVisibility(View.VISIBLE);
                // An empty originNumber leaves the number text as it was. A leading '-' shows the
                // unknown-number text instead of the number.
                if (originNumber.length() > 0)
                {
                    newContactNumView.setText(originNumber.charAt(0) == '-' ? "未知号码" : phoneNumbers[0]);
                }
                editButton.setImageResource(R.drawable.h_newcontact);
            }
            else
            {
                ensureHeaderView();
                editButton.setImageResource(R.drawable.h_edit);
                contactDetailContainer.setVisibility(View.VISIBLE);
                headerView.getView().setVisibility(View.VISIBLE);
                callRecordList.setVisibility(View.GONE);

                contactInfoLayout.setVisibility(hasCallRecord ? View.VISIBLE : View.GONE);
                // With records the detail tab is selected. Without records, selectTab(2) matches
                // neither branch, so the tabs keep their layout styling.
                this.selectTab(hasCallRecord ? 1 : 2);
                newContactMsgView.setVisibility(View.GONE);
            }
        }
        else
        {
            rightArrow.setVisibility(View.INVISIBLE);
            if (contactId != 0)
            {
                editButton.setImageResource(R.drawable.h_edit);
                newContactMsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index 0 emphasises callRecordTab with the left arrow, and the left-tab click pairs it with
     * the visible call list. Index 1 emphasises callDetailTab with the right arrow, paired with
     * the contact header. Any other index changes nothing.
     */
    private void selectTab(int index)
    {
        if (index == 0)
        {
            callDetailTab.setTextSize(15);
            callRecordTab.setTextSize(16);
            callRecordTab.setTextColor(Color.parseColor("#2592ef"));
            callDetailTab.setTextColor(Color.parseColor("#808080"));
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
        else if (index == 1)
        {
            callRecordTab.setTextSize(15);
            callDetailTab.setTextSize(16);
            callDetailTab.setTextColor(Color.parseColor("#2592ef"));
            callRecordTab.setTextColor(Color.parseColor("#808080"));
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the contact info view only while headerView is null and appends it to the container,
     * so repeated resumes do not stack headers. onContactEditResult and onRingtonePicked instead
     * clear the container and build a new one.
     */
    private void ensureHeaderView()
    {
        if (headerView == null)
        {

            headerView = new ContactInfoView(this, (long) contactId, ActivityDefaultsCallNumberSet.class, phoneNumbers[0],tipButton);
            headerContent = headerView.getView();
            headerContent.setVisibility(View.VISIBLE);
            contactDetailContainer.addView(headerContent);
        }
    }

    View headerContent;
    /**
     * All stored numbers of the contact, or the single intent number for strangers and for
     * contacts with no stored numbers. It always has at least one element, which is why index 0 is
     * used throughout.
     */
    String[] phoneNumbers;

    /**
     * Resolves the contact in this order. A nonzero contactId from an earlier pass or from
     * onActivityResult is kept; otherwise the intent's contactId extra is used. A serializable
     * contact extra then overrides the id, and an empty id there forces 0. If the id is still
     * below 1, it is looked up from phoneNumbers[0]. Contact info and call records come next, and
     * showType is forced to 1 when no records were found.
     */
    private void loadIntentData()
    {
        intent = getIntent();
        // A fresh list on each resume, because loadContactInfo only appends to it. Reusing the old
        // list would double the records.
        callRecords = new ArrayList<DialRecordData>();
        callRecordManager = CallRecordManager1.getInstance();
        // Makes sure the shared call record manager exists before it is read again on the next
        // line.
        if (null == callRecordManager)
        {
            CallRecordManager1.createInstance(this);
        }
        callRecordManager = CallRecordManager1.getInstance();
        contactId = contactId == 0 ? intent.getIntExtra("contactId", 0) : contactId;
        showType = intent.hasExtra("showType") ? 1 : 0;
        String number = intent.getStringExtra("number");
        // phoneNumbers is built from the id as it stands here, before the contact extra or the
        // number lookup can change it. A contact found only by number therefore keeps the single
        // intent number.
        if (contactId == 0)
        {
            phoneNumbers = new String[] { number };
        }
        else
        {
            List<String> numbers = ContactProvider.getNumbersByContactId(this, contactId);
            phoneNumbers = new String[numbers.size()];
            if (numbers.size() > 0)
            {
                for (int i = 0; i < numbers.size(); i++)
                    phoneNumbers[i] = numbers.get(i);
            }
            else
            {
                phoneNumbers = new String[] { number };
            }
        }
        originNumber = intent.getStringExtra("originNumber");
        contactName = intent.getStringExtra("name");
        callType = intent.getIntExtra("type", -1);
        choicePosition = intent.getIntExtra("choicePosition", -1);
        isMakeTag = intent.getBooleanExtra("isMakeTag", false);
        contactRecord = (ContactSmart) intent.getSerializableExtra("contact");
        if (contactRecord != null)
        {
            if (contactRecord.getContactId() != null && !contactRecord.getContactId().equals(""))
            {
                int id = Integer.valueOf(TextUtils.isEmpty(contactRecord.getContactId()) ? "0" : contactRecord.getContactId());
                contactId = id;
            }
            else
            {
                contactId = 0;
            }
        }
        if (contactId < 1)
        {
            // The number lookup reads the shared contacts cache, so the cache is built first when
            // it has never been loaded.
            if (ContactInfoProvider.contactsTableMatrixCursor == null)
            {
                ContactInfoProvider cache = new ContactInfoProvider();
                ContactInfoProvider.refreshContact();
                cache.queryAllInContactsTable(this);
            }
            contactId = ContactNameUtil.getContactIdByNumber(phoneNumbers[0]);
        }
        // Queried with the id as a string, so "0" is passed for a stranger. A null result selects
        // the stranger branch of loadContactInfo.
        contactInfo = ContactInfo.queryInfo(this, contactId + "");
        loadContactInfo(contactInfo);
        if (callRecords == null || callRecords.size() < 1)
        {
            showType = 1;
        }
    }

    /**
     * For a contact, walks every phone entry map. "type" values go into typeMap, and each later
     * one overwrites the earlier one under the same key. Every other value is treated as a number,
     * normalized with spaces removed, and its call records and raw form are added. A stranger
     * contributes only its first number. Intercepted calls are then fetched for everything in
     * numberList.
     */
    private void loadContactInfo(ContactInfo contactInfo)
    {
        numberList = new ArrayList<String>();
        if (contactInfo != null)
        {
            contactPhoneList = contactInfo.Numbers;
            contactName = contactInfo.DisPlayName;

            int nums = contactPhoneList.size();
            String numberStr = "";
            typeMap = new HashMap<String, String>();
            for (int i = 0; i < nums; i++)
            {
                Iterator<Map.Entry<String, String>> it = contactPhoneList.get(i).entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("type".equals(key))
                    {
                        typeMap.put(key, value);
                    }
                    else
                    {
                        String numberFormat = ContactUtil.getNumber(value).replaceAll(" ", "");
                        // A number is skipped when its normalized text already occurs anywhere in
                        // the concatenation of the numbers taken so far. A contact that stores one
                        // number twice therefore merges its records only once.
                        if (!numberStr.contains(numberFormat))
                        {
                            numberStr += numberFormat;
                            // Records are fetched with the normalized number, while numberList
                            // keeps the raw stored form.
                            ArrayList<DialRecordData> list = callRecordManager.getAllCallRecordByOneNum(numberFormat);
                            numberList.add(value);
                            callRecords.addAll(list);
                        }
                    }
                }
            }
            CallDetailUtil.AsyncContact(contactId, this, contactName);
        }
        else
        {
            callRecords.addAll(callRecordManager.getAllCallRecordByOneNum(ContactUtil.getNumber(phoneNumbers[0])));
            numberList.add(ContactUtil.getNumber(phoneNumbers[0]));
        }
        interceptPhoneMap = blacklistDao.getOnePersonInterceptPhone(numberList);
    }

    List<HashMap<String, String>> contactPhoneList;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Left tab: hides the contact header and shows the call list.
        case R.id.layoutleft:
            BuriedPoint.getInstance().onEventForAnalyze(this, "1200332");
            MobclickAgent.onEvent(this, "1200332");
            contactDetailContainer.setVisibility(View.GONE);
            if (headerView != null)
            {
                headerView.getView().setVisibility(View.GONE);
            }
            selectTab(0);
            callRecordList.setVisibility(View.VISIBLE);
            break;
        case R.id.layoutright:
        {
            // Right tab: hides the list and shows the contact header, creating it on first use in
            // the same way ensureHeaderView does.
            selectTab(1);
            callRecordList.setVisibility(View.GONE);
            // This local shadows the field and is widened to long for the ContactInfoView
            // constructor.
            long contactId = this.contactId;
            if (headerView == null)
            {
                headerView = new ContactInfoView(ActivityCallDetail.this, contactId, ActivityDefaultsCallNumberSet.class, phoneNumbers[0],tipButton);
                headerContent = headerView.getView();
                contactDetailContainer.addView(headerContent);
            }
            headerView.getView().setVisibility(View.VISIBLE);
            contactDetailContainer.setVisibility(View.VISIBLE);
            break;
        }
        case R.id.back:
            onBackPressed();
            break;
        case R.id.edit:
            // Strangers get the chooser for a new or an existing contact. Contacts open the editor
            // with request code 2, and the result is handled in onContactEditResult.
            if (contactId < 1)
            {
                BuriedPoint.getInstance().onEventForAnalyze(this, "1200107");
                MobclickAgent.onEvent(this, "1200107");
                showNumberChooser(getResources().getStringArray(R.array.domore_news));
            }
            else
            {
                BuriedPoint.getInstance().onEventForAnalyze(this, "1200324");
                MobclickAgent.onEvent(this, "1200324");
                Intent intent = new Intent(this, ContactEditor1Activity.class);
                // Sent as a long, so the editor must read it with the long getter.
                intent.putExtra("contactId", (long) contactId);
                intent.putExtra("result_code", 2);
                startActivityForResult(intent, 2);
            }
            break;
        case R.id.doMore:
            showMoreMenu();
            break;
        case R.id.sendMsg:
        {
            BuriedPoint.getInstance().onEventForAnalyze(this, "1200330");
            MobclickAgent.onEvent(this, "1200330");
            // Picks the sending line from the group rows stored for phoneNumbers[0]. One row sends
            // with its calling id, several rows ask the user to pick one, and no rows sends with
            // "-1".
            FuHaoDao msgDao = new FuHaoDao(this);
            List<FuHaoBean> contactRecords = msgDao.queryByNumber(phoneNumbers[0]);
            ArrayList<ViceNumberInfo> viceNumberInfos = ViceNumberUtil.getViceNumbers(this);
            if (contactRecords.size() > 0)
            {
                if (contactRecords.size() == 1)
                {
                    Bundle b = new Bundle();
                    b.putString("contactName", contactName);
                    b.putString("callingID", contactRecords.get(0).getCallingId());
                    b.putString("address", phoneNumbers[0]);
                    ContactOperate.GotoMessage(this, b);
                }
                else
                {
                    // Concatenates the stored calling ids; for example, rows "0" and "2" give
                    // "02". Every vice-number entry whose id occurs in that string is then
                    // offered.
                    String callingID = "";
                    for (FuHaoBean contactRecord : contactRecords)
                    {
                        callingID += contactRecord.getCallingId();
                    }
                    final ArrayList<HashMap<String, String>> deviceTypes = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < viceNumberInfos.size(); i++)
                    {
                        if (callingID.contains(viceNumberInfos.get(i).CallingID))
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each choice shows the main-number label or the vice label with its
                            // id, the number (the configured main number for id 0), and a
                            // powered-off note when Status is false.
                            map.put("main", "0".equals(viceNumberInfos.get(i).CallingID) ? "主号" : "副号"
                                    + viceNumberInfos.get(i).CallingID);
                            map.put("minor", "0".equals(viceNumberInfos.get(i).CallingID) ? SettingUtil.getMainNumber(this)
                                    : viceNumberInfos.get(i).Number);
                            map.put("three", viceNumberInfos.get(i).Status ? "" : "已关机");
                            map.put("callingid", viceNumberInfos.get(i).CallingID);
                            deviceTypes.add(map);
                        }
                    }

                    dialogHelper.showListDialog(ActivityCallDetail.this, "选择号码发短信", "取消", deviceTypes, new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            Bundle b = new Bundle();
                            b.putString("contactName", contactName);
                            // which indexes deviceTypes in the order the entries were added, so
                            // the chosen entry's calling id is sent.
                            b.putString("callingID", deviceTypes.get(which).get("callingid"));
                            b.putString("address", phoneNumbers[0]);
                            ContactOperate.GotoMessage(ActivityCallDetail.this, b);
                        }
                    }, new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }
            else
            {
                Bundle b = new Bundle();
                b.putString("contactName", contactName);
                b.putString("callingID", "-1");
                b.putString("address", phoneNumbers[0]);
                ContactOperate.GotoMessage(this, b);
            }
            break;
        }
        case R.id.callPhone:
        {
            CallPhone callDialer = new CallPhone(this);
            // Dials the first number with no line chosen.
            callDialer.callNumber(phoneNumbers[0], 0, false, null);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Builds the popup only when the array has more than one entry; otherwise nothing is shown.
     * Position 0 opens the contact editor prefilled with the number, and any other position opens
     * the add-to-existing-contact screen.
     */
    private void showNumberChooser(String[] numbers)
    {
        final AdapterView.OnItemClickListener itemClickListener = numbers.length > 1 ? new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (popupMenu != null)
                {
                    // Dismissed before either screen starts, so the popup is not left attached to
                    // the edit button.
                    popupMenu.dismissPopupWindow();
                }
                if (position == 0)
                {
                    openContactEditor(phoneNumbers[0]);
                }
                else
                {
                    openAddToContact(phoneNumbers[0]);
                }
            }
        } : null;
        if (itemClickListener != null)
        {
            popupMenu = new PopupWindowFactory();
            popupMenu.getDropDownPopupWindow(this, editButton, null, numbers, itemClickListener, false);
        }
    }

    public void openAddToContact(String phoneNumber)
    {
        Intent intent = new Intent(ActivityCallDetail.this, AddToContactActivity.class);
        // Passes the normalized number, not the raw first number.
        intent.putExtra("number", ContactUtil.getNumber(phoneNumber));
        startActivity(intent);
    }

    /**
     * Refreshes the blacklist, mark and whitelist flags just before the menu is built, so the
     * labels and the later actions match the stored state. Strangers get do_more1, with item 1
     * relabeled to cancel-mark when marked and item 2 to remove-from-blacklist when blacklisted.
     * Contacts get do_more2 with only item 2 relabeled. Both arrays need at least three items for
     * these writes.
     */
    private void showMoreMenu()
    {
        isBlacklisted = blacklistDao.isInBlackList(phoneNumbers[0]);
        isMarked = strangerSignDao.isSingBean(phoneNumbers[0]);
        inWhiteList = blacklistDao.isInWhiteList(phoneNumbers[0]);
        if (contactId < 1)
        {
            String[] menu1 = getResources().getStringArray(
                    R.array.do_more1);
            if (isBlacklisted)
            {
                menu1[2] = "移出黑名单";
            }
            if (isMarked)
            {
                menu1[1] = "取消标记";
            }
            showMoreMenuItems(menu1, 0);
        }
        else
        {
            String[] menu2 = getResources().getStringArray(
                    R.array.do_more2);
            if (isBlacklisted)
            {
                menu2[2] = "移出黑名单";
            }
            showMoreMenuItems(menu2, 1);
        }
    }

    /**
     * Type 0 is the stranger menu and 1 is the contact menu. MoreMenuClickListener maps positions
     * according to this type.
     */
    private void showMoreMenuItems(String[] itemArray, int type)
    {

        final AdapterView.OnItemClickListener itemClickListener = new MoreMenuClickListener(type);
        popupMenu = new PopupWindowFactory();
        popupMenu.getDropDownPopupWindow(this, moreButton, null, itemArray, itemClickListener, false);
    }

    /**
     * Toggles the stranger mark. A marked number is cleared through deleteHandler message 2.
     * Otherwise the user picks a label from sign_list_items and a new mark is stored for
     * phoneNumbers[0].
     */
    private void showSignDialog(String numberTemp)
    {
        if (isMarked)
        {
            deleteHandler.sendEmptyMessage(2);
        }
        else
        {
            BuriedPoint.getInstance().onEventForAnalyze(this, "1200110");
            MobclickAgent.onEvent(this, "1200110");

            final String title = "标记" + numberTemp + "为";
            final String[] items = getResources().getStringArray(R.array.sign_list_items);
            signDialogHelper.createListDialog(this, title, items, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    StrangerSignBean recordBean = new StrangerSignBean();
                    recordBean.setNumber(phoneNumbers[0]);
                    // The stored text is the title plus the chosen label. From index 2 on a suffix
                    // is appended, so index 3 gives title + items[3] + suffix while index 0 or 1
                    // gives title + items[which] only.
                    recordBean.setSigncontent(title + items[which] + (which > 1 ? "的电话" : ""));
                    // Stored in seconds since the epoch, not milliseconds.
                    recordBean.setDate(System.currentTimeMillis() / 1000);
                    recordBean.setType(1);
                    strangerSignDao.AddSign(recordBean);
                    // The handler redraws the name area after the mark is stored, and the toast
                    // repeats the chosen label.
                    signHandler.sendEmptyMessage(1);
                    String msg = "标记" + phoneNumbers[0] + "为" + items[which] + "成功";
                    Toast.makeText(ActivityCallDetail.this, msg, Toast.LENGTH_LONG).show();
                }
            }).show();
        }
    }

    // 添加号码到黑名单
    private void addBlacklistNumbers(final String[] phones)
    {
        // Applies to every number of a contact. If isBlacklisted, which was read for
        // phoneNumbers[0] when the menu opened, is true, a confirmation removes each number and
        // restores its intercepted messages. Otherwise each number is stored as a type 2 intercept
        // entry.
        BuriedPoint.getInstance().onEventForAnalyze(this, "1200336");
        MobclickAgent.onEvent(this, "1200336");
        if (phones != null)
        {
            if (isBlacklisted)
            {
                dialogHelper.showConfirmDialog(this, getString(R.string.delete_black_number),
                        "确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中?", getString(R.string.yes),
                        getString(R.string.no), new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                // For each number, the list entry is removed first and then each
                                // intercepted message is written back before its intercepted copy
                                // is deleted.
                                for (int i = 0; i < phones.length; i++)
                                {
                                    blacklistDao.deleteNumberListByNumber(phones[i]);
                                    List<InterceptSms> interceptSms = blacklistDao.queryInterceptSmsWithNumber(phones[i]);
                                    for (InterceptSms sms : interceptSms)
                                    {
                                        SmsUtil.recoverMsg(ActivityCallDetail.this, sms.body, sms.number, sms.thread_id,
                                                sms.date);
                                        blacklistDao.deleteInterceptSmsById(sms._id);
                                    }
                                }
                            }
                        }, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
            }
            else
            {
                // A null or empty SDK string counts as 0, which skips the check. From API 19 on,
                // the app must be the default SMS app as reported by
                // Telephony.Sms.getDefaultSmsPackage; otherwise a toast explains this and nothing
                // is added.
                int sdkVersion = GlobalData.VERSION_SDK == null||"".equals(GlobalData.VERSION_SDK) ? 0 : Integer
                        .parseInt(GlobalData.VERSION_SDK);
                if (sdkVersion >= 19 && !getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this)))
                {
                    ToastUtil.show(this, "请您将和多号设置为默认短信应用才可使用此功能");
                    return;
                }
                for (int i = 0; i < phones.length; i++)
                {

                    NumberListInfo blackListInfo = new NumberListInfo();
                    blackListInfo.number = phones[i];
                    blackListInfo.type = 2;
                    blacklistDao.addInterceptNumberList(blackListInfo);

                }
                Toast.makeText(this, "成功添加黑名单", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The single-number version, used for strangers. Removal goes through removeFromBlacklist
     * after a confirmation, and adding is guarded by the same default-SMS-app check as
     * addBlacklistNumbers.
     */
    private void addNumberToBlacklist(final String number)
    {
        if (number != null)
        {
            if (isBlacklisted)
            {
                dialogHelper.showConfirmDialog(this, getString(R.string.delete_black_number),
                        "确定要把该号码移出黑名单，并将被拦截的短信恢复到短信收件箱中?", getString(R.string.yes),
                        getString(R.string.no), new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                NumberListInfo info = new NumberListInfo();
                                info.number = number;
                                info.type = 2;
                                removeFromBlacklist(info);
                            }

                        }, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });

            }
            else
            {
                int sdkVersion = GlobalData.VERSION_SDK == null||"".equals(GlobalData.VERSION_SDK) ? 0 : Integer
                        .parseInt(GlobalData.VERSION_SDK);
                if (sdkVersion >= 19 && !getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this)))
                {
                    ToastUtil.show(this, "请您将和多号设置为默认短信应用才可使用此功能");
                    return;

                }
                NumberListInfo blackListInfo = new NumberListInfo();
                blackListInfo.number = number;
                blackListInfo.type = 2;
                blacklistDao.addInterceptNumberList(blackListInfo);
                Toast.makeText(this, "成功添加黑名单", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the number's list entry. Then, for each intercepted message stored for it, the
     * message is written back with its original body, sender, thread and date before the
     * intercepted copy is deleted.
     */
    protected void removeFromBlacklist(NumberListInfo number)
    {
        String num = number.number;
        blacklistDao.deleteNumberListByNumber(number.number);
        List<InterceptSms> interceptSms = blacklistDao.queryInterceptSmsWithNumber(num);
        for (InterceptSms sms : interceptSms)
        {
            SmsUtil.recoverMsg(this, sms.body, sms.number, sms.thread_id, sms.date);
            blacklistDao.deleteInterceptSmsById(sms._id);
        }

    }

    /**
     * Only asks for confirmation; the deletion itself runs in deleteContact after the user
     * confirms.
     */
    protected void confirmDeleteContact()
    {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1200331");
        MobclickAgent.onEvent(this, "1200331");
        contactDeleteHelper.showConfirmDialog(this, getString(R.string.delete_tips), getString(R.string.sure_delete),
                getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deleteContact();
                    }
                }, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the loading dialog first, because message 4 will dismiss it. The worker thread deletes
     * every raw contact whose contact_id equals contactId, rebuilds the contacts cache, and then
     * posts message 4 so that the dialog, toast and finish run on the UI thread.
     */
    protected void deleteContact()
    {
        progressHelper.showFreeLoading(getWindowManager(), "删除联系人中，请稍候...");
        new Thread()
        {
            @Override
            public void run()
            {
                getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?",
                        new String[] { String.valueOf(contactId) });
                // 删除联系人之后重新加载联系人缓存
                reloadContacts();
                deleteHandler.sendEmptyMessage(4);
            }
        }.start();
    }

    /**
     * The same cache rebuild that loadIntentData runs when the cache is empty: the static refresh
     * followed by a full query of the contacts table.
     */
    public void reloadContacts()
    {
        ContactInfoProvider contactCache = new ContactInfoProvider();
        ContactInfoProvider.refreshContact();
        contactCache.queryAllInContactsTable(ActivityCallDetail.this);
    }

    /**
     * Handles only the first down event of the menu key. It raises the contact list's menu flag
     * and opens a bottom popup with a single item that clears all call records. Other keys and
     * repeats go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.test_poput_window, null);
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            ActivityContactList.isMenuShowing = true;
            int[] iconsIds = new int[] { R.drawable.h_menu_delete };
            String[] menuNames = new String[] { getString(R.string.clear_callrecord) };
            popupWindowHelper.getBottomMenuPopupWindow(this, content, iconsIds, menuNames, new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Uses -1, so every merged record of this screen is selected for deletion
                    // after confirmation.
                    deleteCallRecords(callRecords, -1);
                }
            }, true);
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Index -1 means every record in the list, and any other index means only that record. Nothing
     * happens for a null or empty list. The delete waits for the confirmation dialog, whose title
     * and message depend on the same index.
     */
    private void deleteCallRecords(ArrayList<DialRecordData> records, int index)
    {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1200335");
        MobclickAgent.onEvent(this, "1200335");
        if (records == null || records.size() == 0)
        {
            return;
        }
        int size = records.size();
        StringBuffer selection = new StringBuffer("_id in (");
        String[] callIds = new String[index == -1 ? size : 1];
        for (int i = 0; i < (index == -1 ? size : 1); i++)
        {
            // One placeholder per id. For three records the string becomes "_id in ( ?, ?, ? )"
            // once the trailing comma is removed and the closing bracket appended, and callIds
            // holds the ids in the same order.
            selection.append(" ?,");
            callIds[i] = records.get(index == -1 ? i : index).getCallId();
        }
        selection.deleteCharAt(selection.length() - 1).append(" )");
        recordDeleteHelper.showConfirmDialog(this, index == -1 ? getString(R.string.clear_callrecord)
                : "删除通话记录", index == -1 ? getString(R.string.sure_clear_this_record)
                : "确定删除该条该条记录？", getString(R.string.yes), getString(R.string.no),
                new appendDeleteListener(selection, callIds, index), new appendDeleteNoListener());
    }

    /**
     * Keeps the prepared selection and ids until the user confirms. It then deletes from the
     * system call log on a worker thread and closes the screen after the delete returns.
     */
    class appendDeleteListener implements DialogInterface.OnClickListener
    {
        private StringBuffer selection;
        private String[] callIds;
        private int index;

        public appendDeleteListener(StringBuffer s, String[] callId, int i)
        {
            selection = s;
            callIds = callId;
            index = i;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            new Thread()
            {
                @Override
                public void run()
                {
                    getContentResolver().delete(CallLog.Calls.CONTENT_URI, selection.toString(), callIds);
                    finish();
                }
            }.start();
        }
    }

    class appendDeleteNoListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }

    protected void onBackPressedHandler()
    {
        onBackPressed();
    }

    /**
     * Maps a more-menu position to an action according to the menu type. The positions must follow
     * the order of the do_more1 and do_more2 arrays.
     */
    class MoreMenuClickListener implements AdapterView.OnItemClickListener
    {
        private int menuType;

        public MoreMenuClickListener(int type)
        {
            menuType = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The popup is dismissed before any action, including the early return for a
            // whitelisted number.
            popupMenu.dismissPopupWindow();
            if (menuType == 0)
            {
                switch (position)
                {
                // Stranger menu: 0 clears the records, 1 toggles the mark, and 2 toggles the
                // blacklist entry for phoneNumbers[0].
                case 0:
                    deleteCallRecords(callRecords, -1);
                    break;
                case 1:
                    showSignDialog(phoneNumbers[0]);
                    break;
                case 2:
                    // A whitelisted number cannot be blacklisted from this menu. The toast asks
                    // the user to remove it from the whitelist first.
                    if (inWhiteList)
                    {
                        ToastUtil.show(ActivityCallDetail.this, "先把白名单 的人取消，然后再去添加到黑名单");
                        return;
                    }
                    addNumberToBlacklist(phoneNumbers[0]);
                    break;
                default:
                    break;
                }
            }
            else if (menuType == 1)
            {
                switch (position)
                {
                // Contact menu: 0 deletes the contact, 1 clears the records, and 2 toggles the
                // blacklist for all of the contact's numbers.
                case 0:
                    confirmDeleteContact();
                    break;
                case 1:
                    deleteCallRecords(callRecords, -1);
                    break;
                case 2:
                    if (inWhiteList)
                    {
                        ToastUtil.show(ActivityCallDetail.this, "先把白名单 的人取消，然后再去添加到黑名单");
                        return;
                    }
                    addBlacklistNumbers(phoneNumbers);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Adopts a positive contactId from any returned intent, re-reads the contact info and name,
     * and then dispatches by request code; each handler checks its own result code. onResume runs
     * afterwards and reloads the screen with the updated id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null && data.getIntExtra("contactId", 0) > 0)
        {
            contactId = data.getIntExtra("contactId", 0);
        }
        contactInfo = ContactInfo.queryInfo(this, contactId + "");
        if (contactInfo != null)
        {
            contactName = contactInfo.DisPlayName;
        }
        switch (requestCode)
        {
        case 2:
            onContactEditResult(resultCode, data);
            break;
        case 997:
            onTitleResult(resultCode, data);
            break;
        case 998:
            onRingtonePicked(resultCode, data);
            break;
        case 999:
            onPhoneListResult(resultCode, data);
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only result code 997 with data updates the header's group selection from the returned id and
     * title. headerView must already exist.
     */
    private void onTitleResult(int resultCode, Intent data)
    {
        if (resultCode == 997 && data != null)
        {
            String rawId = data.getStringExtra("id");
            String title = data.getStringExtra("title");
            headerView.setGroupSelect(rawId, title);
        }
    }

    /**
     * Result code 2 carries the saved contact's id. The id is adopted, the container is cleared,
     * and a new header is built for the id before the name, photo and name position are refreshed.
     */
    private void onContactEditResult(int resultCode, Intent data)
    {
        if (resultCode == 2)
        { // 修改联系人result_code
            int contactId = data.getIntExtra("contactId", 0);
            this.contactId = contactId;
            final long personId = (long) contactId;
            contactDetailContainer.removeAllViews();
            headerView = new ContactInfoView(ActivityCallDetail.this, personId, ActivityDefaultsCallNumberSet.class, phoneNumbers[0],tipButton);
            headerContent = headerView.getView();
            contactDetailContainer.addView(headerContent);
            contactDetailContainer.setVisibility(View.VISIBLE);
            headerView.getView().setVisibility(View.VISIBLE);
            contactNameView.setText(contactName);
            ContactProvider.getContactPhoto(this, Integer.valueOf(contactId));
            updateNameLayoutParams();
        }
    }

    /**
     * Result code 999 passes the returned phone list and the save flag to the header's phone
     * adapter. headerView must already exist.
     */
    private void onPhoneListResult(int resultCode, Intent data)
    {
        if (resultCode == 999)
        {
            ArrayList phoneList = (ArrayList) data.getSerializableExtra("phoneList");
            boolean isSave = data.getBooleanExtra("isSave", false);
            headerView.notifyDataSetChangedOfPhoneAdapter(phoneList, isSave);
        }
    }

    /**
     * Prefills the editor with the number minus its prefix, the current stranger mark text (empty
     * when there is none) and groupId. The editor answers with request code 2 and result code 2.
     */
    public void openContactEditor(String phoneNumber)
    {
        Intent intent = new Intent(ActivityCallDetail.this, ContactEditor1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phonenumber", ContactProvider.removeNumberPrefix(phoneNumber));
        intent.putExtras(bundle);
        StrangerSignBean signBean = strangerSignDao.getSingBean(phoneNumbers[0]);
        intent.putExtra("signTag", signBean == null ? "" : signBean.getSigncontent());
        intent.putExtra("result_code", 2);
        intent.putExtra("groupId", groupId);
        startActivityForResult(intent, 2);
    }

    /**
     * The ringtone picker's extra is preferred and the intent data is the fallback; with neither,
     * nothing changes. The ringtone is written to the contact row whose _id equals contactId, and
     * the header is rebuilt so that it shows the new value.
     */
    private void onRingtonePicked(int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (null == uri)
            {
                uri = data.getData();
            }
            if (uri != null)
            {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?",
                        new String[] { String.valueOf(contactId) });
                final long personId = (long) contactId;

                contactDetailContainer.removeAllViews();
                headerView = new ContactInfoView(ActivityCallDetail.this, personId, ActivityDefaultsCallNumberSet.class, phoneNumbers[0],tipButton);
                headerContent = headerView.getView();
                contactDetailContainer.addView(headerContent);
                contactDetailContainer.setVisibility(View.VISIBLE);
                headerView.getView().setVisibility(View.VISIBLE);
                updateNameLayoutParams();
            }
        }
    }

    /**
     * After the activity is torn down, empties the record list, drops the references to dialogs,
     * popups and the header view, and requests a garbage collection.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        callRecords.clear();
        contactPhoneList = null;
        popupWindowHelper = new PopupWindowFactory();
        signDialogHelper = null;
        recordDialogHelper = null;
        recordDeleteHelper = null;
        contactDeleteHelper = null;
        listDialogHelper = null;
        menuPopupHelper = null;
        headerView = null;
        headerContent = null;
        System.gc();
    }

    /**
     * Asks before adding the number to the group named by id, where 0 is the main number and 1 to
     * 3 are the vice numbers. The label is used only in the dialog message. On confirmation,
     * addToGroup updates the store and the button.
     */
    private void showChangeGroupDialog(final String id, final String phoneNum, final Button button)
    {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1200111");
        MobclickAgent.onEvent(this, "1200111");
        String group = null;
        if (id.equals("0"))
        {
            group = "主号";
        }
        else if (id.equals("1"))
        {
            group = "副1";
        }
        else if (id.equals("2"))
        {
            group = "副2";
        }
        else if (id.equals("3"))
        {
            group = "副3";
        }
        final AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.showConfirmDialog(this, "更改号码分组", "确定要将该联系人加入" + group + "分组?", "确定", "取消",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        addToGroup(id, phoneNum, button);
                    }
                }, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Removes any stored row for this number and group id before inserting a new one. The stored
     * name is looked up from contactId and falls back to the normalized number when it is empty.
     * The button then gets tag "1", the selected state that the click handlers from
     * setupGroupButtons test.
     */
    final void addToGroup(String id, String phoneNum, Button button)
    {
        FuHaoDao groupDao = new FuHaoDao(this);
        phoneNum = ContactUtil.getNumber(phoneNum);
        groupDao.deleteByNumber(phoneNum, id);
        FuHaoBean contactRecord = new FuHaoBean();
        contactRecord.setCallingId(id);
        contactRecord.setContactNumber(phoneNum);
        String name = ChooseContactHelper.getContactName(ActivityCallDetail.this, contactId);
        contactRecord.setContactName(!TextUtils.isEmpty(name) ? name : phoneNum);
        String.valueOf(contactId);
        groupDao.insert(contactRecord);
        button.setTag("1");
        button.setBackgroundResource(R.drawable.group_button_selected);
    }

    /**
     * The mirror of showChangeGroupDialog: the same id-to-label mapping in the message, and on
     * confirmation removeFromGroup runs.
     */
    final void showRemoveGroupDialog(final String id, final String phoneNum, final Button button)
    {
        final AlertDialogHelper dialog = new AlertDialogHelper();
        String group = null;
        if (id.equals("0"))
        {
            group = "主号";
        }
        else if (id.equals("1"))
        {
            group = "副1";
        }
        else if (id.equals("2"))
        {
            group = "副2";
        }
        else if (id.equals("3"))
        {
            group = "副3";
        }
        dialog.showConfirmDialog(this, "更改号码分组", "确定要将该联系人移出" + group + "分组?", "确定", "取消",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        removeFromGroup(id, phoneNum, button);
                    }
                }, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Deletes the row for the normalized number and group id and sets the button back to tag "0"
     * and the unselected background, so the next click offers to add the number again.
     */
    final void removeFromGroup(String id, String phoneNum, Button button)
    {
        FuHaoDao groupDao = new FuHaoDao(this);
        groupDao.deleteByNumber(ContactUtil.getNumber(phoneNum), id);
        String.valueOf(contactId);
        button.setTag("0");
        button.setBackgroundResource(R.drawable.group_button_unselected);
    }
}
