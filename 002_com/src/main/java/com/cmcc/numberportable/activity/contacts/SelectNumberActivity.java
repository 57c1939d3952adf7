package com.cmcc.numberportable.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.adapter.SelectNumberAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * Picks numbers (one row per number of a contact) to text together: all contacts' numbers, or
 * those of the vice number group EXTRA_GROUP, whose messages then go through that vice number.
 * Next hands the picked contacts (EXTRA_SELECTED_CONTACTS) back to the screen that asked for them,
 * or opens a new message to them.
 */
public class SelectNumberActivity extends BaseActivity {

    private static final int REQUEST_CODE_PERMISSION_SETTING = 100;

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_cancel_search)
    TextView mTvCancelSearch;
    @BindView(R.id.search_shadow)
    View mSearchShadow;
    @BindView(R.id.rv_contacts)
    RecyclerView mRvContacts;
    @BindView(R.id.tv_letter)
    TextView mTvLetter;
    @BindView(R.id.letter_bar)
    LetterBar mLetterBar;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.tv_no_contacts)
    TextView mTvNoContacts;
    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;
    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;

    int mGroup;
    LinearLayoutManager mLayoutManager;
    SelectNumberAdapter mAdapter;
    Map<String, Integer> mLetterPositions = new HashMap<>();
    private Disposable mQuerySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_number);
        ButterKnife.bind(this);
        mGroup = getIntent().getIntExtra("EXTRA_GROUP", 0);
        mTvNoPermission.setText(R.string.no_read_contacts_permission);
        mAdapter = new SelectNumberAdapter(this);
        mAdapter.setFuhaoFilter(mGroup);
        mAdapter.setItemClickListener(info -> setTextViewText());
        mLayoutManager = new LinearLayoutManager(this);
        mRvContacts.setLayoutManager(mLayoutManager);
        mRvContacts.setAdapter(mAdapter);
        mLetterBar.setOnTouchLetterChangeListenner((event, letter) -> {
            Integer position = mLetterPositions.get(letter);
            if (position != null) {
                mTvLetter.setText(letter);
                mTvLetter.setVisibility(View.VISIBLE);
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mTvLetter.setVisibility(View.GONE);
            }
        });
        mEtSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && mEtSearch.getText().length() == 0) {
                mTvCancelSearch.setVisibility(View.VISIBLE);
                mSearchShadow.setVisibility(View.VISIBLE);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    SelectNumberActivityPermissionsDispatcher.loadContactsWithPermissionCheck(SelectNumberActivity.this);
                } else {
                    mSearchShadow.setVisibility(View.GONE);
                    mLetterBar.setVisibility(View.GONE);
                    if (mQuerySubscription != null) {
                        mQuerySubscription.dispose();
                    }
                    mQuerySubscription = Observable.create(emitter -> emitter.onNext(ContactsHelper.getInstance().qwertySearchContacts(keyword)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> showContacts((List<ContactsInfo>) o, SelectNumberAdapter.TYPE_SEARCH));
                }
            }
        });
        setTextViewText();
        SelectNumberActivityPermissionsDispatcher.loadContactsWithPermissionCheck(this);
    }

    void setTextViewText() {
        int count = mAdapter.getSelectedNumbers().size();
        mTvSelect.setText(mAdapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
        mTvNext.setText(getString(R.string.next_count, count));
        mTvNext.setEnabled(count > 0);
    }

    void loadContacts() {
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        if (mQuerySubscription != null) {
            mQuerySubscription.dispose();
        }
        mQuerySubscription = Observable.create(emitter -> {
            List<ContactsInfo> contacts = mGroup == 0
                    ? ContactsHelper.getInstance().queryAllContactsNumbers(this)
                    : ContactsHelper.getInstance().queryGroupContactsNumbers(this, mGroup);
            emitter.onNext(new ArrayList<>(contacts));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showContacts((List<ContactsInfo>) o, SelectNumberAdapter.TYPE_NORMAL));
    }

    private void showContacts(List<ContactsInfo> contacts, int mode) {
        if (mLlLoading == null) {
            return;
        }
        mLlLoading.setVisibility(View.GONE);
        mTvNoContacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        mLetterBar.setVisibility(mode == SelectNumberAdapter.TYPE_NORMAL && !contacts.isEmpty() ? View.VISIBLE : View.GONE);
        mLetterPositions.clear();
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getFirstLetter();
            if (letter != null && !mLetterPositions.containsKey(letter)) {
                mLetterPositions.put(letter, i);
            }
        }
        mAdapter.setDisplayMode(mode);
        mAdapter.setContacts(contacts);
        setTextViewText();
    }

    @OnClick(R.id.title_bar)
    void clickTitleBar() {
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @OnClick(R.id.tv_select)
    void clickSelect() {
        if (mAdapter.isAllSelected()) {
            mAdapter.deselectAll();
        } else {
            mAdapter.selectAll();
        }
        setTextViewText();
    }

    @OnClick({R.id.tv_cancel_search, R.id.search_shadow})
    void clickCancelSearch() {
        KeyboardUtils.hideSoftInput(this);
        mTvCancelSearch.setVisibility(View.GONE);
        mSearchShadow.setVisibility(View.GONE);
        mEtSearch.setText("");
        mEtSearch.clearFocus();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        ArrayList<ContactsInfo> selected = new ArrayList<>(mAdapter.getSelectedContacts());
        if (selected.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, NewSmsActivity.class);
        intent.putExtra("EXTRA_SELECTED_CONTACTS", selected);
        if (mGroup != 0) {
            intent.putExtra("EXTRA_CALLING_ID", String.valueOf(mGroup));
        }
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        finish();
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.tv_setting)
    void clickSetting() {
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_CODE_PERMISSION_SETTING);
    }

    @Override
    public void onBackPressed() {
        if (mTvCancelSearch.getVisibility() == View.VISIBLE) {
            clickCancelSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            SelectNumberActivityPermissionsDispatcher.loadContactsWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectNumberActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onShowReadContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_contacts_permission));
    }

    void onReadContactsPermissionDenied() {
        mLlLoading.setVisibility(View.GONE);
        mLlPermission.setVisibility(View.VISIBLE);
        mLetterBar.setVisibility(View.GONE);
    }

    void onReadContactsNeverAskAgain() {
        onReadContactsPermissionDenied();
    }
}
