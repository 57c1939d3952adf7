package com.cmcc.numberportable.activity.sms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.adapter.SmsDetailAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * One SMS conversation: its messages, a box to answer, and the menu to add the number to contacts.
 * Opened with EXTRA_CONVERSATION by the SMS and call log tabs and by the new-SMS notification.
 */
public class SmsDetailActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to check the permissions again on return from the settings
     * screen.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 100;

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.iv_detail)
    ImageView mIvDetail;
    @BindView(R.id.rv_sms)
    RecyclerView mRvSms;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.tv_no_sms)
    TextView mTvNoSms;
    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;
    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.iv_send)
    ImageView mIvSend;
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
    @BindString(R.string.delete_sms_hint)
    String mStrDeleteSmsHint;
    @BindString(R.string.save_draft_hint)
    String mStrSaveDraftHint;
    @BindString(R.string.send_sms_hint)
    String mStrSendSmsHint;
    @BindString(R.string.fuhao_is_off)
    String mStrFuhaoIsOff;

    SmsConversation mConversation;
    DialogFactory mDialogFactory = new DialogFactory();
    /** The number picked in a message, called or texted once a vice number is chosen. */
    String mCallNumber;

    private SmsDetailAdapter mAdapter;
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_detail);
        ButterKnife.bind(this);
        // showTitle and every later step dereference this, so the extra is required.
        mConversation = (SmsConversation) getIntent().getSerializableExtra("EXTRA_CONVERSATION");
        mTvNoPermission.setText(R.string.no_read_sms_and_contacts_permission);
        mAdapter = new SmsDetailAdapter(this);
        mAdapter.setListener(new SmsDetailActivityClosure3(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list fills from the bottom, as in a chat; showSms also scrolls to the last item.
        layoutManager.setStackFromEnd(true);
        mRvSms.setLayoutManager(layoutManager);
        mRvSms.setAdapter(mAdapter);
        showTitle();
        initEvent();
        // loadSms runs only when the permissions are granted; otherwise the rationale or denied
        // callbacks below run.
        SmsDetailActivityPermissionsDispatcher.loadSmsWithPermissionCheck(this);
    }

    private void showTitle() {
        List<String> numbers = mConversation.getNumbers();
        String name = mConversation.getName();
        // Without a name, the title shows the numbers joined by commas, e.g. "n1,n2" for two
        // recipients.
        mTvTitle.setText(TextUtils.isEmpty(name) ? TextUtils.join(",", numbers) : name);
        mTvSubTitle.setText(TextUtils.join(",", numbers));
        // adding to contacts is offered for a single stranger only
        mIvMore.setVisibility(numbers.size() == 1 && mConversation.getContactsList().isEmpty() ? View.VISIBLE : View.GONE);
        // The word under the icon follows the icon's visibility.
        findViewById(R.id.iv_more_word).setVisibility(mIvMore.getVisibility());
    }

    private void initEvent() {
        // This subscription is disposed in onDestroy.
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, SmsDetailActivityLambda1.lambdaFactory$(this));
    }

    static void _lambda$initEvent$0(SmsDetailActivity activity, TagEvent event) {
        // A null event object gives a null id, and prefixed then returns the cleaned number
        // without a prefix.
        String callingId = event.getObject() == null ? null : String.valueOf(event.getObject());
        switch (event.getTag()) {
            case "SMS_DETAIL_SELECT_NUMBER_TO_CALL_EVENT":
                // mCallNumber is replaced by the routed form that callPhone dials.
                activity.mCallNumber = prefixed(callingId, activity.mCallNumber);
                SmsDetailActivityPermissionsDispatcher.callPhoneWithPermissionCheck(activity);
                break;
            case "SELECT_NUMBER_TO_SEND_SMS_EVENT": {
                Intent intent = new Intent(activity, NewSmsActivity.class);
                // For SMS, the number and the calling id are passed separately rather than
                // prefixed here.
                intent.putExtra("EXTRA_ADDRESS", activity.mCallNumber);
                intent.putExtra("EXTRA_CALLING_ID", callingId);
                activity.startActivity(intent);
                break;
            }
            case "SMS_TOGGLE_NUMBER_EVENT":
                activity.switchConversation(callingId);
                break;
            case "SMS_CHANGE_EVENT":
                activity.loadSms();
                break;
            default:
                break;
        }
    }

    /** "12583" plus the vice number index routes a call or message through that number. */
    private static String prefixed(String callingId, String number) {
        // For example, callingId "2" gives "125832" followed by the cleaned number; "0", null or
        // any other id gives the cleaned number alone.
        String clean = NumberUtils.cleanPrefix(number);
        if ("1".equals(callingId) || "2".equals(callingId) || "3".equals(callingId)) {
            return "12583" + callingId + clean;
        }
        return clean;
    }

    /** Moves to the conversation of the same number through the chosen (vice) number. */
    void switchConversation(String callingId) {
        // Every recipient is routed, so a group conversation switches as a whole.
        List<String> numbers = new ArrayList<>();
        for (String number : mConversation.getNumbers()) {
            numbers.add(prefixed(callingId, number));
        }
        // The routed numbers form a different thread from the current one.
        long threadId = SmsHelper.getInstance().getOrCreateThreadId(this, numbers);
        SmsConversation conversation = SmsHelper.getInstance().queryConversationByThreadId(this, String.valueOf(threadId));
        // A thread with no messages yet has no conversation row, so one is built that keeps the
        // old name for the title.
        if (conversation == null) {
            conversation = new SmsConversation();
            conversation.setThreadId(String.valueOf(threadId));
            conversation.setName(mConversation.getName());
            conversation.setNumbers(numbers);
        }
        mConversation = conversation;
        showTitle();
        loadSms();
    }

    void loadSms() {
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        Observable.create(SmsDetailActivityLambda5.lambdaFactory$(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showSms((List<SmsInfo>) o));
    }

    static void _lambda$loadSms$4(SmsDetailActivity activity, ObservableEmitter emitter) {
        // This reads mConversation on the io thread; switchConversation may have replaced it
        // since.
        String threadId = activity.mConversation.getThreadId();
        List<SmsInfo> smsList = SmsHelper.getInstance().querySmsByThreadId(activity, threadId);
        // Marking read notifies the SMS observers, whose SMS_CHANGE_EVENT loads the thread again:
        // a thread is marked only while it holds an unread message.
        for (SmsInfo sms : smsList) {
            if (!sms.isRead()) {
                SmsHelper.getInstance().markConversationsRead(activity, threadId);
                break;
            }
        }
        // RxJava 2 rejects a null onNext, and showSms calls isEmpty on this list.
        emitter.onNext(smsList == null ? new ArrayList<SmsInfo>() : smsList);
        emitter.onComplete();
    }

    private void showSms(List<SmsInfo> smsList) {
        // The result can arrive after the views were unbound; a null view means the screen is
        // gone.
        if (mLlLoading == null) {
            return;
        }
        mLlLoading.setVisibility(View.GONE);
        mTvNoSms.setVisibility(smsList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setSmsList(smsList);
        if (!smsList.isEmpty()) {
            mRvSms.scrollToPosition(smsList.size() - 1);
        }
    }

    /**
     * An empty message is not sent: the send button does nothing until there is text. Sending
     * needs the app to be the default SMS app, and a vice number that is switched on.
     */
    @OnClick(R.id.iv_send)
    void clickSend() {
        // Whitespace alone counts as empty, although the text that is sent is not trimmed.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            return;
        }
        if (!SmsHelper.getInstance().checkDefaulSmsApp(this)) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrSendSmsHint, mStrSetting, mStrCancel,
                    SmsDetailActivityLambda2.lambdaFactory$(this), SmsDetailActivityLambda3.lambdaFactory$(this));
            return;
        }
        String callingId = callingId();
        // "0" is the main number, which needs no switch check.
        if (!"0".equals(callingId) && !Utils.checkFuhao(this, callingId)) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrFuhaoIsOff, mStrConfirm, mStrCancel,
                    SmsDetailActivityLambda4.lambdaFactory$(this), SmsDetailActivityLambda3.lambdaFactory$(this));
            return;
        }
        SmsDetailActivityPermissionsDispatcher.sendSmsWithPermissionCheck(this);
    }

    static void _lambda$clickSend$1(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        SmsHelper.getInstance().showSetDefaultDialog(activity);
    }

    static void _lambda$clickSend$2(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    static void _lambda$clickSend$3(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    /**
     * The thread's vice number, "1" to "3", or "0" for the main number: the prefix its numbers
     * carry, else the flags of a thread whose numbers are shown without it.
     */
    String callingId() {
        String number = mConversation.getNumbers().get(0);
        // "12583" plus one digit is six characters, so at least one more character must follow;
        // e.g. "125832…" gives "2".
        if (number.length() > 6 && number.matches("12583[123].*")) {
            return number.substring(5, 6);
        }
        // If several flags are set, 1 wins over 2, and 2 over 3.
        return mConversation.isFuhao1() ? "1" : mConversation.isFuhao2() ? "2" : mConversation.isFuhao3() ? "3" : "0";
    }

    void sendSms() {
        // The untrimmed text is sent.
        String content = mEtContent.getText().toString();
        String callingId = callingId();
        List<String> numbers = new ArrayList<>();
        for (String number : mConversation.getNumbers()) {
            numbers.add(prefixed(callingId, number));
        }
        // The thread id must be a decimal string, or parseLong throws.
        SmsHelper.getInstance().sendSms(this, content, numbers, Long.parseLong(mConversation.getThreadId()));
        mEtContent.setText("");
        loadSms();
    }

    void deleteSms(String smsId, boolean reload) {
        Observable.create(SmsDetailActivityLambda11.lambdaFactory$(this, smsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // With reload false, the list stays as shown.
                    if (reload) {
                        loadSms();
                    }
                });
    }

    static void _lambda$deleteSms$10(SmsDetailActivity activity, String smsId, ObservableEmitter emitter) {
        emitter.onNext(SmsHelper.getInstance().deleteSms(activity, smsId));
        emitter.onComplete();
    }

    void saveDraft(String number, String content) {
        Observable.create(SmsDetailActivityLambda10.lambdaFactory$(this, number, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
    }

    static void _lambda$saveDraft$9(SmsDetailActivity activity, String number, String content, ObservableEmitter emitter) {
        // The draft goes to the thread of the routed number, so a draft typed on a vice number
        // stays with that number's thread.
        long threadId = SmsHelper.getInstance().getOrCreateThreadId(activity, number);
        emitter.onNext(SmsHelper.getInstance().saveDraft(activity, content, String.valueOf(threadId)));
        emitter.onComplete();
    }

    /** Leaving with unsent text asks whether to keep it as a draft; a group conversation keeps no draft. */
    void processQuit() {
        // Whitespace alone leaves without asking.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            finish();
            return;
        }
        // A group conversation offers only to give up the text or stay.
        if (mConversation.getNumbers().size() > 1) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, getString(R.string.group_sms_no_draft_hint), mStrGiveUp, mStrCancel,
                    SmsDetailActivityLambda8.lambdaFactory$(this), SmsDetailActivityLambda9.lambdaFactory$(this));
            return;
        }
        // Confirm saves the draft; give up leaves without saving.
        mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrSaveDraftHint, mStrConfirm, mStrGiveUp,
                SmsDetailActivityLambda6.lambdaFactory$(this), SmsDetailActivityLambda7.lambdaFactory$(this));
    }

    static void _lambda$processQuit$5(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        // The screen closes only after the draft has been saved, in saveDraft's subscriber.
        activity.saveDraft(prefixed(activity.callingId(), activity.mConversation.getNumbers().get(0)), activity.mEtContent.getText().toString());
    }

    static void _lambda$processQuit$6(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$7(SmsDetailActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$8(SmsDetailActivity activity, View view) {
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

    @OnClick(R.id.iv_more)
    void clickMore() {
        // the menu opens once the soft keyboard has gone
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmsDetailActivityClosure5(this));
    }

    @OnClick(R.id.iv_detail)
    void clickDetail() {
        SmsDetailActivityPermissionsDispatcher.gotoDetailActivityWithPermissionCheck(this);
    }

    /** A group conversation lists its recipients; a single one opens the contact. */
    void gotoDetailActivity() {
        // A group conversation has no single contact to open.
        if (mConversation.getNumbers().size() > 1) {
            Intent intent = new Intent(this, SmsReceiverActivity.class);
            intent.putExtra("EXTRA_CONVERSATION", mConversation);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ContactsDetailActivity.class);
            List<ContactsInfo> contacts = mConversation.getContactsList();
            if (contacts.isEmpty()) {
                // A stranger is passed as EXTRA_TYPE 2 with the number; a saved contact is passed
                // as 0 with the first contact.
                intent.putExtra("EXTRA_TYPE", 2);
                intent.putExtra("EXTRA_NUMBER", mConversation.getNumbers().get(0));
            } else {
                intent.putExtra("EXTRA_TYPE", 0);
                intent.putExtra("EXTRA_CONTACTS", contacts.get(0));
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_setting)
    void clickSetting() {
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_CODE_PERMISSION_SETTING);
    }

    @OnClick(R.id.iv_switch)
    void clickSwitch() {
        new ToggleNumberDialog(this, ToggleNumberDialog.TYPE_SMS_TOGGLE_NUMBER, callingId()).show();
    }

    void callPhone() {
        Utils.callPhone(this, mCallNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            // Returning from settings checks again whatever the result code, since the permission
            // may have been granted there.
            SmsDetailActivityPermissionsDispatcher.loadSmsWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs the guarded method or the denied callbacks, depending on
        // grantResults.
        SmsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Events from the bus would otherwise keep reaching a destroyed activity.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }

    void onShowReadSmsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_sms_and_contacts_permission));
    }

    void onReadSmsPermissionDenied() {
        // The spinner gives way to the panel whose setting button opens the permission screen.
        mLlLoading.setVisibility(View.GONE);
        mLlPermission.setVisibility(View.VISIBLE);
    }

    void onReadSmsNeverAskAgain() {
        onReadSmsPermissionDenied();
    }

    void onShowSendSmsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, mStrSendSmsHint);
    }

    void onSendSmsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_send_sms_permission);
    }

    void onSendSmsNeverAskAgain() {
        onSendSmsPermissionDenied();
    }

    void onCallPhoneRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_call_phone_permission));
    }

    void onCallPhonePermissionDenied() {
        ToastUtils.showShort(this, R.string.no_call_phone_permission);
    }

    void onCallPhoneNeverAskAgain() {
        onCallPhonePermissionDenied();
    }
}
