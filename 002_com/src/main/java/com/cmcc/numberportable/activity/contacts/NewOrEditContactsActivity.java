package com.cmcc.numberportable.activity.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.ContactsEditAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ContactsNumber;
import com.cmcc.numberportable.bean.EditContacts;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a contact, or edits the one given as EXTRA_CONTACTS: its name, its numbers (a blank row
 * is always offered for one more) and the vice number groups it is in. EXTRA_NUMBER_TO_ADD puts a
 * number in (a stranger's number from the call log, the dial pad or an SMS).
 */
public class NewOrEditContactsActivity extends BaseActivity {

    TextView mTvTitle;
    TextView mTvSave;
    RecyclerView mRvContacts;

    ContactsEditAdapter mAdapter;
    /** Null for a new contact. */
    ContactsInfo mContacts;

    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_or_edit_contacts);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mRvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvSave.setOnClickListener(v -> clickSave());

        // A contact that can no longer be read falls back to a new one: mContacts is cleared, so
        // the title says new and saving adds instead of updating.
        mContacts = (ContactsInfo) getIntent().getSerializableExtra("EXTRA_CONTACTS");
        String numberToAdd = getIntent().getStringExtra("EXTRA_NUMBER_TO_ADD");
        EditContacts contacts = null;
        if (mContacts != null) {
            contacts = ContactsHelper.getInstance().queryContactsDetail(this, mContacts.getId());
        }
        if (contacts == null) {
            mContacts = null;
            contacts = new EditContacts();
        }
        // This must come after the fallback above, which may have cleared mContacts.
        mTvTitle.setText(mContacts == null ? R.string.new_contacts : R.string.edit_contacts);
        if (!TextUtils.isEmpty(numberToAdd)) {
            contacts.addNumber(new ContactsNumber(2, numberToAdd));
        }
        // The blank row is always appended last, after any number passed in, so there is always a
        // free row for one more number.
        contacts.addNumber(new ContactsNumber(2, ""));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvContacts.setLayoutManager(layoutManager);
        mAdapter = new ContactsEditAdapter(this, layoutManager);
        mAdapter.setContacts(contacts);
        mAdapter.setFooterView(View.inflate(this, R.layout.footer_contacts_edit, null));
        // a stranger's number is added to an existing contact: its row takes the focus
        if (mContacts != null && !TextUtils.isEmpty(numberToAdd)) {
            mAdapter.setFocusPosition(contacts.getNumbers().size() - 1);
        }
        mRvContacts.setAdapter(mAdapter);
        // Rows post EDIT_CONTACTS_EVENT as they change, so the save button follows the text. The
        // subscription is disposed in onDestroy.
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            if ("EDIT_CONTACTS_EVENT".equals(event.getTag())) {
                updateSaveState();
            }
        });
        // This sets the first state. A number passed in enables saving at once, even with no name.
        updateSaveState();
    }

    /** Saving is offered once there is a name or a number. */
    void updateSaveState() {
        mTvSave.setEnabled(!isEmpty(mAdapter.getContacts()));
    }

    /**
     * Only null or zero length counts as empty, so a name or number of spaces makes the contact
     * non-empty.
     */
    static boolean isEmpty(EditContacts contacts) {
        if (!TextUtils.isEmpty(contacts.getName())) {
            return false;
        }
        for (ContactsNumber number : contacts.getNumbers()) {
            if (!TextUtils.isEmpty(number.getNumber())) {
                return false;
            }
        }
        return true;
    }

    /** An empty contact is refused; a contact without a name is saved under its first number. */
    void clickSave() {
        final EditContacts contacts = mAdapter.getContacts();
        if (isEmpty(contacts)) {
            ToastUtils.showShort(this, R.string.contacts_is_empty);
            return;
        }
        // isEmpty passed, so with no name at least one number is non-empty and the loop always
        // finds one.
        if (TextUtils.isEmpty(contacts.getName())) {
            for (ContactsNumber number : contacts.getNumbers()) {
                if (!TextUtils.isEmpty(number.getNumber())) {
                    contacts.setName(number.getNumber());
                    break;
                }
            }
        }
        KeyboardUtils.hideSoftInput(this);
        // This blocks a second tap while the save runs. It is enabled again only on failure,
        // because success finishes the screen.
        mTvSave.setEnabled(false);
        Observable.create(emitter -> {
            emitter.onNext(mContacts == null
                    ? ContactsHelper.getInstance().addContacts(this, contacts)
                    : ContactsHelper.getInstance().updateContacts(this, contacts));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if ((Boolean) o) {
                        // The helper is marked not inited, and CONTACTS_CHANGE_EVENT is posted, so
                        // lists that show contacts load them again.
                        ContactsHelper.getInstance().setInited(false);
                        RxBus.getDefault().post(new TagEvent("CONTACTS_CHANGE_EVENT"));
                        ToastUtils.showShort(this, R.string.save_contacts_success);
                        finish();
                    } else {
                        mTvSave.setEnabled(true);
                        ToastUtils.showShort(this, R.string.save_contacts_failed);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }
}
