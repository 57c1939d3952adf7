package com.cmcc.numberportable.activity.sms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.contacts.SelectNumberActivity;
import com.cmcc.numberportable.adapter.SelectReceiverAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * A new message: recipients typed in or picked from the contacts (tags), the text, and the number
 * (main or vice, EXTRA_CALLING_ID) it goes out through. Opened empty, with one number
 * (EXTRA_ADDRESS), with picked contacts (EXTRA_SELECTED_CONTACTS) or with a text to forward
 * (EXTRA_FORWARD_TEXT). Once sent, the conversation opens.
 */
public class NewSmsActivity extends BaseActivity {

    private static final int REQUEST_CODE_SELECT_NUMBER = 101;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tfl_receiver)
    TagFlowLayout mTflReceiver;
    @BindView(R.id.et_receiver)
    EditText mEtReceiver;
    @BindView(R.id.rv_receiver)
    RecyclerView mRvReceiver;
    @BindView(R.id.tv_send_number)
    TextView mTvSendNumber;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.setting)
    String mStrSetting;
    @BindString(R.string.give_up_edit)
    String mStrGiveUp;
    @BindString(R.string.save_draft_hint)
    String mStrSaveDraftHint;
    @BindString(R.string.send_sms_hint)
    String mStrSendSmsHint;
    @BindString(R.string.fuhao_is_off)
    String mStrFuhaoIsOff;

    DialogFactory mDialogFactory = new DialogFactory();
    /** The recipients, one tag each. */
    List<ContactsInfo> mReceivers = new ArrayList<>();
    /** "1" to "3": the vice number the message goes out through; anything else is the main number. */
    String mCallingId;
    /** Set while this screen's own number dialog is open, so the toggle event of another screen is not taken. */
    boolean mToggling;
    long mThreadId;

    private TagAdapter<ContactsInfo> mTagAdapter;
    private SelectReceiverAdapter mSearchAdapter;
    private Disposable mBusSubscription;
    private Disposable mSearchSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sms);
        ButterKnife.bind(this);
        initView();
        initData(getIntent());
        initEvent();
        NewSmsActivityPermissionsDispatcher.loadContactsWithPermissionCheck(this);
    }

    private void initView() {
        mSearchAdapter = new SelectReceiverAdapter(this);
        mSearchAdapter.setItemClickListener(NewSmsActivityLambda1.create(this));
        mRvReceiver.setLayoutManager(new LinearLayoutManager(this));
        mRvReceiver.setAdapter(mSearchAdapter);
        mEtReceiver.setOnFocusChangeListener(NewSmsActivityLambda2.create(this));
        mEtReceiver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchContacts(s.toString().trim());
            }
        });
        mTagAdapter = new TagAdapter<ContactsInfo>(mReceivers) {
            @Override
            public View getView(FlowLayout parent, int position, ContactsInfo info) {
                TextView tag = (TextView) LayoutInflater.from(NewSmsActivity.this)
                        .inflate(R.layout.item_receiver_tag, parent, false);
                tag.setText(TextUtils.isEmpty(info.getName()) ? info.getShowNumber() : info.getName());
                return tag;
            }
        };
        mTflReceiver.setAdapter(mTagAdapter);
        mTflReceiver.setOnTagClickListener(NewSmsActivityLambda3.create(this));
    }

    /** A typed number becomes a recipient when the box loses focus. */
    static void _lambda$initView$0(NewSmsActivity activity, View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.addTypedNumber();
            activity.mRvReceiver.setVisibility(View.GONE);
        }
    }

    static void _lambda$null$1(NewSmsActivity activity, ContactsInfo info, AdapterView adapterView, View view, int position, long id) {
        activity.mDialogFactory.dismissDialog();
        if (position == 0) {
            activity.mReceivers.remove(info);
            activity.mTagAdapter.notifyDataChanged();
        }
    }

    /** Tapping a recipient offers to remove it. */
    static boolean _lambda$initView$2(NewSmsActivity activity, View view, int position, FlowLayout parent) {
        ContactsInfo info = activity.mReceivers.get(position);
        activity.mDialogFactory.getListViewDialog(activity, activity.getResources().getStringArray(R.array.click_receiver),
                NewSmsActivityLambda17.create(activity, info));
        return true;
    }

    private void initData(Intent intent) {
        mCallingId = intent.getStringExtra("EXTRA_CALLING_ID");
        String address = intent.getStringExtra("EXTRA_ADDRESS");
        if (!TextUtils.isEmpty(address)) {
            ContactsInfo info = ContactsHelper.getInstance().queryContactsByNumber(this, address);
            addToReceiver(info != null && !TextUtils.isEmpty(info.getName()) ? named(info.getName(), address) : named(null, address));
        }
        List<ContactsInfo> selected = (List<ContactsInfo>) intent.getSerializableExtra("EXTRA_SELECTED_CONTACTS");
        if (selected != null) {
            for (ContactsInfo info : selected) {
                addToReceiver(info);
            }
        }
        String forward = intent.getStringExtra("EXTRA_FORWARD_TEXT");
        if (!TextUtils.isEmpty(forward)) {
            mEtContent.setText(forward);
        }
        showSendNumber();
    }

    private static ContactsInfo named(String name, String number) {
        ContactsInfo info = new ContactsInfo();
        info.setName(name);
        info.setNumber(number);
        info.setShowNumber(number);
        return info;
    }

    private void showSendNumber() {
        if (isFuhao(mCallingId)) {
            mTvSendNumber.setText(getString(R.string.send_by_fuhao, Integer.parseInt(mCallingId)));
        } else {
            mTvSendNumber.setText(R.string.send_by_main_number);
        }
    }

    private static boolean isFuhao(String callingId) {
        return "1".equals(callingId) || "2".equals(callingId) || "3".equals(callingId);
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, NewSmsActivityLambda4.create(this));
    }

    static void _lambda$initEvent$3(NewSmsActivity activity, TagEvent event) {
        if ("SMS_TOGGLE_NUMBER_EVENT".equals(event.getTag()) && activity.mToggling) {
            activity.mToggling = false;
            activity.mCallingId = event.getObject() == null ? null : String.valueOf(event.getObject());
            activity.showSendNumber();
        }
    }

    /** Adds a recipient once; its tag shows the name, or the number for a stranger. */
    void addToReceiver(ContactsInfo info) {
        boolean known = false;
        for (ContactsInfo receiver : mReceivers) {
            if (NumberUtils.cleanPrefix(receiver.getShowNumber()).equals(NumberUtils.cleanPrefix(info.getShowNumber()))) {
                known = true;
                break;
            }
        }
        if (!known) {
            mReceivers.add(info);
            mTagAdapter.notifyDataChanged();
        }
        mEtReceiver.setText("");
        mRvReceiver.setVisibility(View.GONE);
    }

    void addTypedNumber() {
        String number = mEtReceiver.getText().toString().trim();
        if (isNumber(number)) {
            addToReceiver(named(null, number));
        }
    }

    private static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\+?[0-9]+");
    }

    void loadContacts() {
        Observable.create(NewSmsActivityLambda8.create(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> searchContacts(mEtReceiver.getText().toString().trim()));
    }

    static void _lambda$loadContacts$7(NewSmsActivity activity, ObservableEmitter emitter) {
        emitter.onNext(ContactsHelper.getInstance().queryAllContactsNumbers(activity));
        emitter.onComplete();
    }

    /** The contacts matching the keyword; a typed number can be taken as it is (first row). */
    void searchContacts(String keyword) {
        if (mSearchSubscription != null) {
            mSearchSubscription.dispose();
        }
        if (TextUtils.isEmpty(keyword)) {
            mRvReceiver.setVisibility(View.GONE);
            return;
        }
        mSearchSubscription = Observable.create(NewSmsActivityLambda16.create(keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<ContactsInfo> result = new ArrayList<>((List<ContactsInfo>) o);
                    if (isNumber(keyword)) {
                        result.add(0, named(null, keyword));
                    }
                    mSearchAdapter.setContacts(result);
                    mRvReceiver.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
                });
    }

    static void _lambda$searchContacts$15(String keyword, ObservableEmitter emitter) {
        emitter.onNext(ContactsHelper.getInstance().qwertySearchContacts(keyword));
        emitter.onComplete();
    }

    @OnClick(R.id.iv_add_receiver)
    void clickAddReceiver() {
        startActivityForResult(new Intent(this, SelectNumberActivity.class), REQUEST_CODE_SELECT_NUMBER);
    }

    @OnClick(R.id.tv_send_number)
    void clickSendNumber() {
        mToggling = true;
        new ToggleNumberDialog(this, ToggleNumberDialog.TYPE_SMS_TOGGLE_NUMBER, isFuhao(mCallingId) ? mCallingId : "0").show();
    }

    /**
     * A message needs a recipient and some text: without either the send button does nothing.
     * Sending needs the app to be the default SMS app, and the chosen vice number switched on.
     */
    @OnClick(R.id.iv_send)
    void clickSend() {
        addTypedNumber();
        if (mReceivers.isEmpty() || TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            return;
        }
        if (!SmsHelper.getInstance().checkDefaulSmsApp(this)) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrSendSmsHint, mStrSetting, mStrCancel,
                    NewSmsActivityLambda5.create(this), NewSmsActivityLambda6.create(this));
            return;
        }
        if (isFuhao(mCallingId) && !Utils.checkFuhao(this, mCallingId)) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrFuhaoIsOff, mStrConfirm, mStrCancel,
                    NewSmsActivityLambda7.create(this), NewSmsActivityLambda6.create(this));
            return;
        }
        NewSmsActivityPermissionsDispatcher.sendSmsWithPermissionCheck(this);
    }

    static void _lambda$clickSend$4(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        SmsHelper.getInstance().showSetDefaultDialog(activity);
    }

    static void _lambda$clickSend$5(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    static void _lambda$clickSend$6(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    /** "12583" plus the vice number index routes a message through that number. */
    private String prefixed(String number) {
        String clean = NumberUtils.cleanPrefix(number);
        return isFuhao(mCallingId) ? "12583" + mCallingId + clean : clean;
    }

    private List<String> receiverNumbers() {
        List<String> numbers = new ArrayList<>();
        for (ContactsInfo info : mReceivers) {
            numbers.add(prefixed(info.getShowNumber()));
        }
        return numbers;
    }

    void sendSms() {
        List<String> numbers = receiverNumbers();
        mThreadId = SmsHelper.getInstance().getOrCreateThreadId(this, numbers);
        SmsHelper.getInstance().sendSms(this, mEtContent.getText().toString(), numbers, mThreadId);
        mEtContent.setText("");
        NewSmsActivityPermissionsDispatcher.gotoDetailActivityWithPermissionCheck(this);
    }

    /** Opens the conversation just written to, in place of this screen. */
    void gotoDetailActivity() {
        List<ContactsInfo> contacts = new ArrayList<>();
        for (ContactsInfo info : mReceivers) {
            contacts.add(named(info.getName(), prefixed(info.getShowNumber())));
        }
        SmsConversation conversation = SmsHelper.getInstance()
                .queryConversationByThreadId(this, String.valueOf(mThreadId), contacts);
        Intent intent = new Intent(this, SmsDetailActivity.class);
        intent.putExtra("EXTRA_CONVERSATION", conversation);
        startActivity(intent);
        finish();
    }

    void saveDraft(String number, String content) {
        Observable.create(NewSmsActivityLambda15.create(this, number, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
    }

    static void _lambda$saveDraft$14(NewSmsActivity activity, String number, String content, ObservableEmitter emitter) {
        long threadId = SmsHelper.getInstance().getOrCreateThreadId(activity, number);
        emitter.onNext(SmsHelper.getInstance().saveDraft(activity, content, String.valueOf(threadId)));
        emitter.onComplete();
    }

    /**
     * Leaving with unsent text: with one recipient it may be kept as a draft; without a recipient,
     * or for several (no draft for a group), the text is given up or the editing goes on.
     */
    void processQuit() {
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            finish();
            return;
        }
        if (mReceivers.size() == 1) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrSaveDraftHint, mStrConfirm, mStrGiveUp,
                    NewSmsActivityLambda9.create(this), NewSmsActivityLambda10.create(this));
        } else if (mReceivers.isEmpty()) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, getString(R.string.give_up_edit_hint), mStrGiveUp, mStrCancel,
                    NewSmsActivityLambda11.create(this), NewSmsActivityLambda12.create(this));
        } else {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, getString(R.string.group_sms_no_draft_hint), mStrGiveUp, mStrCancel,
                    NewSmsActivityLambda13.create(this), NewSmsActivityLambda14.create(this));
        }
    }

    static void _lambda$processQuit$8(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.saveDraft(activity.prefixed(activity.mReceivers.get(0).getShowNumber()), activity.mEtContent.getText().toString());
    }

    static void _lambda$processQuit$9(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$10(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$11(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    static void _lambda$processQuit$12(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$13(NewSmsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        processQuit();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        processQuit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_NUMBER && resultCode == RESULT_OK && data != null) {
            List<ContactsInfo> selected = (List<ContactsInfo>) data.getSerializableExtra("EXTRA_SELECTED_CONTACTS");
            if (selected != null) {
                for (ContactsInfo info : selected) {
                    addToReceiver(info);
                }
            }
            if (data.hasExtra("EXTRA_CALLING_ID")) {
                mCallingId = data.getStringExtra("EXTRA_CALLING_ID");
                showSendNumber();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewSmsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }

    void onShowReadContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_contacts_permission));
    }

    void onReadContactsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_read_contacts_permission);
    }

    void onReadContactsNeverAskAgain() {
        onReadContactsPermissionDenied();
    }

    void onShowSendSmsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_send_sms_permission));
    }

    void onSendSmsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_send_sms_permission);
    }

    void onSendSmsNeverAskAgain() {
        onSendSmsPermissionDenied();
    }

    void onShowReadSmsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_sms_and_contacts_permission));
    }

    /** Sent, but the conversation can't be read: the screen just closes. */
    void onReadSmsPermissionDenied() {
        finish();
    }

    void onReadSmsNeverAskAgain() {
        onReadSmsPermissionDenied();
    }
}
