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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.SelectContactsAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.EditContacts;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * Picks contacts. EXTRA_MODE 0: delete the picked contacts (EXTRA_SELECTED_ID starts picked);
 * 1: put them into the vice number group EXTRA_GROUP (only contacts not in it are listed);
 * 2: take them out of that group (only its contacts are listed); 3: pick one contact to add
 * EXTRA_NUMBER_TO_ADD to, which opens it in NewOrEditContactsActivity.
 */
public class SelectContactsActivity extends BaseActivity {

    public static final int MODE_DELETE = 0;
    public static final int MODE_ADD_TO_GROUP = 1;
    public static final int MODE_REMOVE_FROM_GROUP = 2;
    public static final int MODE_ADD_NUMBER = 3;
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
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.tv_no_contacts)
    TextView mTvNoContacts;
    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;
    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;

    int mMode;
    int mGroup;
    String mNumberToAdd;
    String mSelectedId;
    LinearLayoutManager mLayoutManager;
    SelectContactsAdapter mAdapter;
    Map<String, Integer> mLetterPositions = new HashMap<>();
    DialogFactory mDialogFactory = new DialogFactory();

    private Disposable mBusSubscription;
    private Disposable mQuerySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        ButterKnife.bind(this);
        mMode = getIntent().getIntExtra("EXTRA_MODE", MODE_DELETE);
        mGroup = getIntent().getIntExtra("EXTRA_GROUP", 0);
        mNumberToAdd = getIntent().getStringExtra("EXTRA_NUMBER_TO_ADD");
        mSelectedId = getIntent().getStringExtra("EXTRA_SELECTED_ID");
        initView();
        initEvent();
        SelectContactsActivityPermissionsDispatcher.loadContactsWithPermissionCheck(this);
    }

    private void initView() {
        mTvNoPermission.setText(R.string.no_read_contacts_permission);
        mTvAdd.setVisibility(mMode == MODE_ADD_TO_GROUP ? View.VISIBLE : View.GONE);
        mTvDelete.setVisibility(mMode == MODE_DELETE ? View.VISIBLE : View.GONE);
        mTvRemove.setVisibility(mMode == MODE_REMOVE_FROM_GROUP ? View.VISIBLE : View.GONE);
        mTvSelect.setVisibility(mMode == MODE_ADD_NUMBER ? View.GONE : View.VISIBLE);
        mAdapter = new SelectContactsAdapter(this);
        mAdapter.setCheckBoxHidden(mMode == MODE_ADD_NUMBER);
        mAdapter.setFuhaoType(mMode == MODE_REMOVE_FROM_GROUP ? mGroup : 0);
        mAdapter.setOnItemClickListener(SelectContactsActivityLambda1.lambdaFactory$(this));
        mLayoutManager = new LinearLayoutManager(this);
        mRvContacts.setLayoutManager(mLayoutManager);
        mRvContacts.setAdapter(mAdapter);
        mLetterBar.setOnTouchLetterChangeListenner(SelectContactsActivityLambda2.lambdaFactory$(this));
        mEtSearch.setOnFocusChangeListener(SelectContactsActivityLambda3.lambdaFactory$(this));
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
                    SelectContactsActivityPermissionsDispatcher.loadContactsWithPermissionCheck(SelectContactsActivity.this);
                } else {
                    mSearchShadow.setVisibility(View.GONE);
                    mLetterBar.setVisibility(View.GONE);
                    searchContacts(keyword);
                }
            }
        });
        setTextViewText();
    }

    static void _lambda$initView$0(SelectContactsActivity activity, ContactsInfo contactsInfo) {
        if (activity.mMode == MODE_ADD_NUMBER) {
            Intent intent = new Intent(activity, NewOrEditContactsActivity.class);
            intent.putExtra("EXTRA_CONTACTS", contactsInfo);
            intent.putExtra("EXTRA_NUMBER_TO_ADD", activity.mNumberToAdd);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        activity.setTextViewText();
    }

    static void _lambda$initView$1(SelectContactsActivity activity, MotionEvent event, String letter) {
        Integer position = activity.mLetterPositions.get(letter);
        if (position != null) {
            activity.mTvLetter.setText(letter);
            activity.mTvLetter.setVisibility(View.VISIBLE);
            activity.mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.mTvLetter.setVisibility(View.GONE);
        }
    }

    static void _lambda$initView$2(SelectContactsActivity activity, View view, boolean hasFocus) {
        if (hasFocus && activity.mEtSearch.getText().length() == 0) {
            activity.mTvCancelSearch.setVisibility(View.VISIBLE);
            activity.mSearchShadow.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, SelectContactsActivityLambda4.lambdaFactory$(this));
    }

    static void _lambda$initEvent$3(SelectContactsActivity activity, TagEvent event) {
        if ("CONTACTS_CHANGE_EVENT".equals(event.getTag()) && activity.mEtSearch != null
                && activity.mEtSearch.getText().length() == 0) {
            SelectContactsActivityPermissionsDispatcher.loadContactsWithPermissionCheck(activity);
        }
    }

    /** The title counts the picked contacts; the action button needs at least one. */
    void setTextViewText() {
        int count = mAdapter.getSelectedIds().size();
        mTvSelect.setText(mAdapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
        mTvAdd.setText(getString(R.string.add_count, count));
        mTvDelete.setText(getString(R.string.delete_count, count));
        mTvRemove.setText(getString(R.string.remove_count, count));
        mTvAdd.setEnabled(count > 0);
        mTvDelete.setEnabled(count > 0);
        mTvRemove.setEnabled(count > 0);
    }

    void loadContacts() {
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        if (mQuerySubscription != null) {
            mQuerySubscription.dispose();
        }
        mQuerySubscription = Observable.create(SelectContactsActivityLambda7.lambdaFactory$(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showContacts((List<ContactsInfo>) o, SelectContactsAdapter.MODE_LETTER));
    }

    static void _lambda$loadContacts$6(SelectContactsActivity activity, ObservableEmitter emitter) {
        ContactsHelper helper = ContactsHelper.getInstance();
        List<ContactsInfo> contacts;
        switch (activity.mMode) {
            case MODE_ADD_TO_GROUP:
                contacts = helper.queryNotInGroupContacts(activity, activity.mGroup);
                break;
            case MODE_REMOVE_FROM_GROUP:
                contacts = helper.queryGroupContacts(activity, activity.mGroup);
                break;
            default:
                contacts = helper.queryAllContacts(activity);
                break;
        }
        emitter.onNext(new ArrayList<>(contacts));
        emitter.onComplete();
    }

    void searchContacts(String keyword) {
        if (mQuerySubscription != null) {
            mQuerySubscription.dispose();
        }
        mQuerySubscription = Observable.create(SelectContactsActivityLambda9.lambdaFactory$(keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showContacts((List<ContactsInfo>) o, SelectContactsAdapter.MODE_SEARCH));
    }

    static void _lambda$searchContacts$8(String keyword, ObservableEmitter emitter) {
        emitter.onNext(ContactsHelper.getInstance().qwertySearchContacts(keyword));
        emitter.onComplete();
    }

    private void showContacts(List<ContactsInfo> contacts, int mode) {
        if (mLlLoading == null) {
            return;
        }
        mLlLoading.setVisibility(View.GONE);
        mTvNoContacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        mLetterBar.setVisibility(mode == SelectContactsAdapter.MODE_LETTER && !contacts.isEmpty() ? View.VISIBLE : View.GONE);
        mLetterPositions.clear();
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getFirstLetter();
            if (letter != null && !mLetterPositions.containsKey(letter)) {
                mLetterPositions.put(letter, i);
            }
        }
        mAdapter.setMode(mode);
        mAdapter.setContacts(contacts);
        // the contact long-pressed in the list starts picked
        if (mSelectedId != null) {
            mAdapter.addSelectedId(mSelectedId);
            mSelectedId = null;
            mAdapter.notifyDataSetChanged();
            mLayoutManager.scrollToPositionWithOffset(mAdapter.indexOfFirstSelected(), 0);
        }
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

    @OnClick(R.id.tv_add)
    void clickAdd() {
        SelectContactsActivityPermissionsDispatcher.addOrRemoveGroupWithPermissionCheck(this);
    }

    @OnClick(R.id.tv_remove)
    void clickRemove() {
        SelectContactsActivityPermissionsDispatcher.addOrRemoveGroupWithPermissionCheck(this);
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {
        int count = mAdapter.getSelectedIds().size();
        if (count == 0) {
            return;
        }
        mDialogFactory.getTwoButtonDialog(this, mStrHint, getString(R.string.delete_selected_contacts_confirm, count),
                mStrConfirm, mStrCancel, SelectContactsActivityLambda5.lambdaFactory$(this),
                SelectContactsActivityLambda6.lambdaFactory$(this));
    }

    static void _lambda$clickDelete$4(SelectContactsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
        SelectContactsActivityPermissionsDispatcher.deleteContactsWithPermissionCheck(activity);
    }

    static void _lambda$clickDelete$5(SelectContactsActivity activity, View view) {
        activity.mDialogFactory.dismissDialog();
    }

    void deleteContacts() {
        mLlLoading.setVisibility(View.VISIBLE);
        Observable.create(SelectContactsActivityLambda8.lambdaFactory$(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onContactsChanged((Boolean) o));
    }

    static void _lambda$deleteContacts$7(SelectContactsActivity activity, ObservableEmitter emitter) {
        emitter.onNext(ContactsHelper.getInstance().deleteContacts(activity, new ArrayList<>(activity.mAdapter.getSelectedIds())));
        emitter.onComplete();
    }

    /** Puts the picked contacts into the group (mode 1) or takes them out of it (mode 2). */
    void addOrRemoveGroup() {
        final List<String> ids = new ArrayList<>(mAdapter.getSelectedIds());
        if (ids.isEmpty()) {
            return;
        }
        final boolean add = mMode == MODE_ADD_TO_GROUP;
        mLlLoading.setVisibility(View.VISIBLE);
        Observable.create(emitter -> {
            boolean result = true;
            for (String id : ids) {
                EditContacts contacts = ContactsHelper.getInstance().queryContactsDetail(this, id);
                if (contacts == null) {
                    continue;
                }
                switch (mGroup) {
                    case 1:
                        contacts.setFuhao1(add);
                        break;
                    case 2:
                        contacts.setFuhao2(add);
                        break;
                    case 3:
                        contacts.setFuhao3(add);
                        break;
                    default:
                        break;
                }
                result &= ContactsHelper.getInstance().updateContacts(this, contacts);
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onContactsChanged((Boolean) o));
    }

    private void onContactsChanged(boolean success) {
        ContactsHelper.getInstance().setInited(false);
        RxBus.getDefault().post(new TagEvent("CONTACTS_CHANGE_EVENT"));
        if (!success) {
            ToastUtils.showShort(this, R.string.save_contacts_failed);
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
            SelectContactsActivityPermissionsDispatcher.loadContactsWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectContactsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }

    private void showNeverAskAgain() {
        PermissionHelper.getInstance().showPermissionDeniedDialog(this, new PermissionRequest() {
            @Override
            public void proceed() {
                PermissionHelper.getInstance().startPermissionActivityForResult(SelectContactsActivity.this, REQUEST_CODE_PERMISSION_SETTING);
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.no_write_contacts_permission));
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

    void onShowWriteContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_contacts_permission));
    }

    void onWriteContactsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_write_contacts_permission);
    }

    void onWriteContactsNeverAskAgain() {
        showNeverAskAgain();
    }

    void onShowReadAndWriteContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_contacts_permission));
    }

    void onReadAndWriteContactsPermissionDenied() {
        ToastUtils.showShort(this, R.string.no_write_contacts_permission);
    }

    void onReadAndWriteContactsNeverAskAgain() {
        showNeverAskAgain();
    }
}
