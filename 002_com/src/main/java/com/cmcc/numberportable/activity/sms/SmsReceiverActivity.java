package com.cmcc.numberportable.activity.sms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.adapter.SmsReceiverAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The recipients of a group conversation (EXTRA_CONVERSATION): a contact's name or a stranger's
 * number each; a tap opens the contact's (or stranger's) detail.
 */
public class SmsReceiverActivity extends BaseActivity {

    @BindView(R.id.rv_receiver)
    RecyclerView mRvReceiver;

    SmsConversation mConversation;
    private SmsReceiverAdapter mAdapter;
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_receiver);
        ButterKnife.bind(this);
        // The extra is required: showReceivers iterates this conversation's numbers, and it runs
        // at the end of onCreate.
        mConversation = (SmsConversation) getIntent().getSerializableExtra("EXTRA_CONVERSATION");
        // initView must come before showReceivers, which fills mAdapter.
        initView();
        initEvent();
        showReceivers();
    }

    private void initView() {
        mAdapter = new SmsReceiverAdapter(this);
        mAdapter.setListener(SmsReceiverActivityLambda1.lambdaFactory$(this));
        mRvReceiver.setLayoutManager(new LinearLayoutManager(this));
        mRvReceiver.setAdapter(mAdapter);
    }

    static void _lambda$initView$0(SmsReceiverActivity activity, ContactsInfo info) {
        Intent intent = new Intent(activity, ContactsDetailActivity.class);
        // A row with no or empty contact id opens the detail by its shown number (type 2). A row
        // with an id passes the whole ContactsInfo (type 0).
        if (info.getId() == null || info.getId().isEmpty()) {
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_NUMBER", info.getShowNumber());
        } else {
            intent.putExtra("EXTRA_TYPE", 0);
            intent.putExtra("EXTRA_CONTACTS", info);
        }
        activity.startActivity(intent);
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, SmsReceiverActivityLambda2.lambdaFactory$(this));
    }

    static void _lambda$initEvent$1(SmsReceiverActivity activity, TagEvent event) {
        // Any contacts change rebuilds every row, so a number that gains or loses a contact
        // switches between name and number.
        if ("CONTACTS_CHANGE_EVENT".equals(event.getTag())) {
            activity.showReceivers();
        }
    }

    /** One row per number of the conversation, its contact when it has one. */
    void showReceivers() {
        List<ContactsInfo> receivers = new ArrayList<>();
        for (String number : mConversation.getNumbers()) {
            ContactsInfo contacts = ContactsHelper.getInstance().queryContactsByNumber(this, number);
            // A new ContactsInfo is built for each row, so setShowNumber below changes only this
            // row's object, never the one the helper returned.
            ContactsInfo receiver = contacts == null ? new ContactsInfo() : new ContactsInfo(contacts.getId(), contacts.getName(),
                    contacts.isFuhao1(), contacts.isFuhao2(), contacts.isFuhao3(), contacts.getNumbers(), contacts.getSortKey());
            // The shown number is the conversation's number, even when the contact holds several
            // numbers.
            receiver.setShowNumber(number);
            receivers.add(receiver);
        }
        mAdapter.setContacts(receivers);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposed here so the bus never calls showReceivers on a destroyed activity.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }
}
