package com.cmcc.numberportable.activity.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.adapter.CallLogDetailAdapter;
import com.cmcc.numberportable.adapter.ContactsNumberAdapter;
import com.cmcc.numberportable.adapter.PopupWindowAdapter;
import com.cmcc.numberportable.bean.CallLogInfo;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ContactsNumber;
import com.cmcc.numberportable.bean.EditContacts;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.OptionPopupWindow;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * A contact's (or a stranger's) numbers and the calls with them. Opened with EXTRA_TYPE: 0 and 1
 * with EXTRA_CONTACTS (from the contacts list, and from the call log for a known number), 2 with
 * EXTRA_CALL_LOG or EXTRA_NUMBER for a number that is in no contact. A number is called or texted
 * through the main or a vice number chosen in ToggleNumberDialog; a contact is put into or taken
 * out of a vice number's group with the vice number marks.
 */
public class ContactsDetailActivity extends BaseActivity {

    private static final int REQUEST_CODE_PERMISSION_SETTING = 100;

    FrameLayout mTitleBar;
    TextView mTvTitle;
    TextView mTvNumber;
    LinearLayout mLlGroup;
    ImageView[] mIvFuhao = new ImageView[3];
    RecyclerView mRvNumbers;
    TextView mTvCallLog;
    RecyclerView mRvCallLog;

    int mType;
    ContactsInfo mContacts;
    EditContacts mEditContacts;
    List<String> mNumbers = new ArrayList<>();
    List<CallLogInfo> mCallLogs = new ArrayList<>();
    /** The number to call or text; the chosen vice number's prefix is put in front of it. */
    String mCallNumber;
    /** Which picker this screen opened, so a pick made for another screen is not acted on. */
    String mToggleType;
    /** The vice number group (1 to 3) the contact is put into or taken out of. */
    int mGroup;
    DialogFactory mDialogFactory = new DialogFactory();

    private CallLogDetailAdapter mCallLogAdapter;
    private ContactsNumberAdapter mNumberAdapter;
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        mType = getIntent().getIntExtra("EXTRA_TYPE", 0);
        if (mType == 2) {
            CallLogInfo callLog = (CallLogInfo) getIntent().getSerializableExtra("EXTRA_CALL_LOG");
            String number = callLog != null ? callLog.getNumber() : getIntent().getStringExtra("EXTRA_NUMBER");
            mNumbers.add(NumberUtils.cleanPrefix(NumberUtils.cleanNumber(number)));
        } else {
            mContacts = (ContactsInfo) getIntent().getSerializableExtra("EXTRA_CONTACTS");
        }
        initView();
        initEvent();
        showContacts();
        ContactsDetailActivityPermissionsDispatcher.queryCallLogWithPermissionCheck(this);
    }

    private void initView() {
        mTitleBar = (FrameLayout) findViewById(R.id.title_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mLlGroup = (LinearLayout) findViewById(R.id.ll_group);
        mIvFuhao[0] = (ImageView) findViewById(R.id.iv_fuhao1);
        mIvFuhao[1] = (ImageView) findViewById(R.id.iv_fuhao2);
        mIvFuhao[2] = (ImageView) findViewById(R.id.iv_fuhao3);
        mRvNumbers = (RecyclerView) findViewById(R.id.rv_numbers);
        mTvCallLog = (TextView) findViewById(R.id.tv_call_log);
        mRvCallLog = (RecyclerView) findViewById(R.id.rv_call_log);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_more).setOnClickListener(v -> clickMore());
        for (int i = 0; i < mIvFuhao.length; i++) {
            final int group = i + 1;
            mIvFuhao[i].setOnClickListener(v -> {
                mGroup = group;
                ContactsDetailActivityPermissionsDispatcher.addOrRemoveGroupWithPermissionCheck(this);
            });
        }
        // a stranger's number is copied with a long press
        mTvNumber.setOnLongClickListener(ContactsDetailActivityLambda2.lambdaFactory$(this));

        mNumberAdapter = new ContactsNumberAdapter(this);
        mNumberAdapter.setListener(new ContactsNumberAdapter.NumberActionListener() {
            @Override
            public void onDialClick(String number) {
                selectNumberToCall(number);
            }

            @Override
            public void onSendSmsClick(String number) {
                mCallNumber = NumberUtils.cleanPrefix(number);
                mToggleType = ToggleNumberDialog.TYPE_SELECT_NUMBER_TO_SEND_SMS;
                new ToggleNumberDialog(ContactsDetailActivity.this, mToggleType, ToggleEnum.TOGGLE_NONE.toggleId).show();
            }
        });
        mRvNumbers.setLayoutManager(new LinearLayoutManager(this));
        mRvNumbers.setAdapter(mNumberAdapter);

        mCallLogAdapter = new CallLogDetailAdapter(this);
        mCallLogAdapter.setOnItemClickListener(ContactsDetailActivityLambda1.lambdaFactory$(this));
        mRvCallLog.setLayoutManager(new LinearLayoutManager(this));
        mRvCallLog.setAdapter(mCallLogAdapter);
    }

    /** A call log row calls its number again. */
    static void _lambda$initView$0(ContactsDetailActivity activity, String number) {
        activity.selectNumberToCall(number);
    }

    static boolean _lambda$initView$1(ContactsDetailActivity activity, View view) {
        ClipboardUtils.copyText(activity.getApplicationContext(), activity.mTvNumber.getText().toString());
        return true;
    }

    void selectNumberToCall(String number) {
        mCallNumber = NumberUtils.cleanPrefix(NumberUtils.cleanNumber(number));
        mToggleType = ToggleNumberDialog.TYPE_CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL;
        new ToggleNumberDialog(this, mToggleType, ToggleEnum.TOGGLE_NONE.toggleId).show();
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, ContactsDetailActivityLambda3.lambdaFactory$(this));
    }

    static void _lambda$initEvent$2(ContactsDetailActivity activity, TagEvent event) {
        String callingId = event.getObject() == null ? null : String.valueOf(event.getObject());
        switch (event.getTag()) {
            case "CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL_EVENT":
                if (ToggleNumberDialog.TYPE_CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL.equals(activity.mToggleType)) {
                    activity.mToggleType = null;
                    activity.mCallNumber = prefixed(callingId, activity.mCallNumber);
                    ContactsDetailActivityPermissionsDispatcher.callPhoneWithPermissionCheck(activity);
                }
                break;
            case "SELECT_NUMBER_TO_SEND_SMS_EVENT":
                if (ToggleNumberDialog.TYPE_SELECT_NUMBER_TO_SEND_SMS.equals(activity.mToggleType)) {
                    activity.mToggleType = null;
                    Intent intent = new Intent(activity, NewSmsActivity.class);
                    intent.putExtra("EXTRA_ADDRESS", activity.mCallNumber);
                    intent.putExtra("EXTRA_CALLING_ID", callingId);
                    activity.startActivity(intent);
                }
                break;
            case "CONTACTS_CHANGE_EVENT":
                activity.showContacts();
                break;
            case "CALL_LOG_CHANGE_EVENT":
                ContactsDetailActivityPermissionsDispatcher.queryCallLogWithPermissionCheck(activity);
                break;
            default:
                break;
        }
    }

    /** "12583" plus the vice number's CallingID routes a call through that vice number. */
    static String prefixed(String callingId, String number) {
        if ("1".equals(callingId) || "2".equals(callingId) || "3".equals(callingId)) {
            return "12583" + callingId + number;
        }
        return number;
    }

    /**
     * Reads the contact's numbers and groups again; a contact that is gone closes the screen.
     */
    void showContacts() {
        if (mType != 2) {
            mEditContacts = mContacts == null ? null : ContactsHelper.getInstance().queryContactsDetail(this, mContacts.getId());
            if (mEditContacts == null) {
                finish();
                return;
            }
            mNumbers.clear();
            for (ContactsNumber number : mEditContacts.getNumbers()) {
                mNumbers.add(NumberUtils.cleanPrefix(NumberUtils.cleanNumber(number.getNumber())));
            }
            mTvTitle.setText(mEditContacts.getName());
            mTvNumber.setVisibility(View.GONE);
            showGroups();
        } else {
            mTvTitle.setText(R.string.stranger_number);
            mTvNumber.setText(mNumbers.get(0));
            mTvNumber.setVisibility(View.VISIBLE);
            mLlGroup.setVisibility(View.GONE);
        }
        mNumberAdapter.setNumbers(mNumbers);
    }

    /** A mark for each vice number in use, lit when the contact is in its group. */
    private void showGroups() {
        boolean[] inGroup = {mEditContacts.isFuhao1(), mEditContacts.isFuhao2(), mEditContacts.isFuhao3()};
        boolean any = false;
        for (ImageView iv : mIvFuhao) {
            iv.setVisibility(View.GONE);
        }
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(this, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo info : viceNumbers) {
                int index = "1".equals(info.CallingID) ? 0 : "2".equals(info.CallingID) ? 1 : "3".equals(info.CallingID) ? 2 : -1;
                if (index >= 0) {
                    mIvFuhao[index].setVisibility(View.VISIBLE);
                    mIvFuhao[index].setSelected(inGroup[index]);
                    any = true;
                }
            }
        }
        // each mark's word shows with it
        int[] words = {R.id.tv_fuhao1_word, R.id.tv_fuhao2_word, R.id.tv_fuhao3_word};
        for (int i = 0; i < words.length; i++) {
            findViewById(words[i]).setVisibility(mIvFuhao[i].getVisibility());
        }
        mLlGroup.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    void clickMore() {
        final OptionPopupWindow popupWindow = new OptionPopupWindow(this);
        View contentView = View.inflate(this, R.layout.layout_popup_window, null);
        contentView.setOnClickListener(ContactsDetailActivityLambda4.lambdaFactory$(popupWindow));
        popupWindow.setContentView(contentView);
        ListView lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        lvOption.setAdapter(new PopupWindowAdapter(this, getOptions()));
        lvOption.setOnItemClickListener(ContactsDetailActivityLambda5.lambdaFactory$(this, popupWindow));
        popupWindow.showAsDropDown(mTitleBar);
    }

    static void _lambda$clickMore$3(OptionPopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /** A contact is edited or deleted; a stranger's number is added to a new or an existing contact. */
    private List<String> getOptions() {
        List<String> options = new ArrayList<>();
        if (mType == 2) {
            options.add(getString(R.string.new_contacts));
            options.add(getString(R.string.add_to_exist_contacts));
        } else {
            options.add(getString(R.string.edit_contacts));
            options.add(getString(R.string.delete_contacts));
        }
        if (!mCallLogs.isEmpty()) {
            options.add(getString(R.string.delete_call_log));
        }
        return options;
    }

    static void _lambda$clickMore$8(ContactsDetailActivity activity, OptionPopupWindow popupWindow,
                                    AdapterView adapterView, View view, int position, long id) {
        popupWindow.dismiss();
        String option = activity.getOptions().get(position);
        Intent intent;
        if (option.equals(activity.getString(R.string.new_contacts))) {
            intent = new Intent(activity, NewOrEditContactsActivity.class);
            intent.putExtra("EXTRA_NUMBER_TO_ADD", activity.mNumbers.get(0));
            activity.startActivity(intent);
        } else if (option.equals(activity.getString(R.string.add_to_exist_contacts))) {
            intent = new Intent(activity, SelectContactsActivity.class);
            intent.putExtra("EXTRA_MODE", 3);
            intent.putExtra("EXTRA_NUMBER_TO_ADD", activity.mNumbers.get(0));
            activity.startActivity(intent);
        } else if (option.equals(activity.getString(R.string.edit_contacts))) {
            intent = new Intent(activity, NewOrEditContactsActivity.class);
            intent.putExtra("EXTRA_CONTACTS", activity.mContacts);
            activity.startActivity(intent);
        } else if (option.equals(activity.getString(R.string.delete_contacts))) {
            activity.mDialogFactory.getTwoButtonDialog(activity, activity.getString(R.string.hint),
                    activity.getString(R.string.delete_contacts_confirm), activity.getString(R.string.confirm),
                    activity.getString(R.string.cancel), ContactsDetailActivityLambda10.lambdaFactory$(activity),
                    ContactsDetailActivityLambda11.lambdaFactory$(activity));
        } else {
            activity.mDialogFactory.getTwoButtonDialog(activity, activity.getString(R.string.hint),
                    activity.getString(R.string.delete_contacts_call_log_confirm), activity.getString(R.string.confirm),
                    activity.getString(R.string.cancel), ContactsDetailActivityLambda12.lambdaFactory$(activity),
                    ContactsDetailActivityLambda13.lambdaFactory$(activity));
        }
    }

    static void _lambda$null$4(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        ContactsDetailActivityPermissionsDispatcher.deleteContactsWithPermissionCheck(activity);
    }

    static void _lambda$null$5(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    static void _lambda$null$6(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        ContactsDetailActivityPermissionsDispatcher.deleteCallLogWithPermissionCheck(activity);
    }

    static void _lambda$null$7(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    void deleteContacts() {
        if (ContactsHelper.getInstance().deleteContacts(this, mContacts.getId())) {
            onContactsChanged();
            finish();
        } else {
            ToastUtils.showShort(this, R.string.delete_contacts_failed);
        }
    }

    /** Asks before putting the contact into, or taking it out of, group mGroup. */
    void addOrRemoveGroup() {
        boolean inGroup = mIvFuhao[mGroup - 1].isSelected();
        String message = getString(inGroup ? R.string.remove_from_group_confirm : R.string.add_to_group_confirm, mGroup);
        mDialogFactory.getTwoButtonDialog(this, getString(R.string.hint), message, getString(R.string.confirm),
                getString(R.string.cancel), ContactsDetailActivityLambda6.lambdaFactory$(this),
                ContactsDetailActivityLambda7.lambdaFactory$(this));
    }

    static void _lambda$addOrRemoveGroup$9(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        EditContacts contacts = activity.mEditContacts;
        boolean add = !activity.mIvFuhao[activity.mGroup - 1].isSelected();
        switch (activity.mGroup) {
            case 1:
                contacts.setFuhao1(add);
                break;
            case 2:
                contacts.setFuhao2(add);
                break;
            default:
                contacts.setFuhao3(add);
                break;
        }
        if (!ContactsHelper.getInstance().updateContacts(activity, contacts)) {
            ToastUtils.showShort(activity, R.string.save_contacts_failed);
        }
        activity.onContactsChanged();
    }

    /** The lists of the other screens reload, and this one shows the contact anew. */
    void onContactsChanged() {
        ContactsHelper.getInstance().setInited(false);
        RxBus.getDefault().post(new TagEvent("CONTACTS_CHANGE_EVENT"));
    }

    static void _lambda$addOrRemoveGroup$10(ContactsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    void queryCallLog() {
        Observable.create(ContactsDetailActivityLambda8.lambdaFactory$(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showCallLogs((List<CallLogInfo>) o));
    }

    /** The calls with any of the numbers, through the main or a vice number, newest first. */
    static void _lambda$queryCallLog$11(ContactsDetailActivity activity, ObservableEmitter emitter) {
        List<CallLogInfo> callLogs = new ArrayList<>();
        String[] projection = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = NumberUtils.cleanNumber(cursor.getString(1));
                if (TextUtils.isEmpty(number) || !activity.mNumbers.contains(NumberUtils.cleanPrefix(number))) {
                    continue;
                }
                CallLogInfo info = new CallLogInfo();
                info.setId(cursor.getString(0));
                info.setNumber(number);
                info.setDate(cursor.getLong(2));
                info.setDuration(cursor.getLong(3));
                info.setType(cursor.getInt(4));
                info.setFuhao1(number.startsWith("125831"));
                info.setFuhao2(number.startsWith("125832"));
                info.setFuhao3(number.startsWith("125833"));
                callLogs.add(info);
            }
            cursor.close();
        }
        emitter.onNext(callLogs);
        emitter.onComplete();
    }

    private void showCallLogs(List<CallLogInfo> callLogs) {
        mCallLogs = callLogs;
        mTvCallLog.setVisibility(callLogs.isEmpty() ? View.GONE : View.VISIBLE);
        mCallLogAdapter.setCallLogs(callLogs);
    }

    void deleteCallLog() {
        Observable.create(ContactsDetailActivityLambda9.lambdaFactory$(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    RxBus.getDefault().post(new TagEvent("CALL_LOG_CHANGE_EVENT"));
                    showCallLogs(new ArrayList<>());
                });
    }

    static void _lambda$deleteCallLog$12(ContactsDetailActivity activity, ObservableEmitter emitter) {
        int count = 0;
        for (CallLogInfo info : activity.mCallLogs) {
            for (String id : info.getIds()) {
                count += activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{id});
            }
        }
        emitter.onNext(count);
        emitter.onComplete();
    }

    void callPhone() {
        Utils.callPhone(this, mCallNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            ContactsDetailActivityPermissionsDispatcher.queryCallLogWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContactsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }

    private void showNeverAskAgain(int message) {
        PermissionHelper.getInstance().showPermissionDeniedDialog(this, new PermissionRequest() {
            @Override
            public void proceed() {
                PermissionHelper.getInstance().startPermissionActivityForResult(ContactsDetailActivity.this, REQUEST_CODE_PERMISSION_SETTING);
            }

            @Override
            public void cancel() {
            }
        }, getString(message));
    }

    void onShowWriteContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_contacts_permission));
    }

    void onWriteContactsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_write_contacts_permission);
    }

    void onWriteContactsNeverAskAgain() {
        showNeverAskAgain(R.string.no_write_contacts_permission);
    }

    void onShowReadAndWriteContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_contacts_permission));
    }

    void onReadAndWriteContactsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_write_contacts_permission);
    }

    void onReadAndWriteContactsNeverAskAgain() {
        showNeverAskAgain(R.string.no_write_contacts_permission);
    }

    void onShowReadCallLogRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_call_log_permission));
    }

    /** Without the call log the numbers are still shown, only the calls are left out. */
    void onReadCallLogPermissionDenied() {
        showCallLogs(new ArrayList<>());
    }

    void onReadCallLogNeverAskAgain() {
        showCallLogs(new ArrayList<>());
    }

    void onShowWriteCallLogRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_call_log_permission));
    }

    void onWriteCallLogPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_write_call_log_permission);
    }

    void onWriteCallLogNeverAskAgain() {
        showNeverAskAgain(R.string.no_write_call_log_permission);
    }

    void onCallPhoneRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_call_phone_permission));
    }

    void onCallPhonePermissionDenied() {
        ToastUtils.showShort(this, R.string.no_call_phone_permission);
    }

    void onCallPhoneNeverAskAgain() {
        showNeverAskAgain(R.string.no_call_phone_permission);
    }
}
