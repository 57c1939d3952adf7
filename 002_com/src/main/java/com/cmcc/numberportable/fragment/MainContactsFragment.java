/*
 * Shows the device contacts as a searchable list with a letter index, either all of them or the
 * group of one of three vice numbers picked through the adapter's callbacks. Loading starts when
 * the page first becomes visible: requestPermissionIfNeeded asks for read access if needed,
 * loadContacts checks it, and startLoadingContacts runs the query and fills the adapter and the
 * letter map in onContactsLoaded. Typed text goes through searchContacts instead, and clearing the
 * text reloads the list. The fields groupId, needReload, contactCount and currentContacts carry
 * state between these paths. Bus events, the back key and the title buttons all end up in
 * exitSearch, resetTitle or loadContacts.
 */
package com.cmcc.numberportable.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.activity.contacts.NewOrEditContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectNumberActivity;
import com.cmcc.numberportable.adapter.ContactsAdapter;
import com.cmcc.numberportable.adapter.PopupWindowAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.component.OptionPopupWindow;
import com.cmcc.numberportable.observer.ContactsObserver;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.contacts.WrapContentLinearLayoutManager;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation makes the library generate
 * MainContactsFragmentPermissionsDispatcher. Its startLoadingContactsWithCheck requests
 * READ_CONTACTS and calls startLoadingContacts once access is granted.
 */
@RuntimePermissions
public class MainContactsFragment extends BaseFragment {

    /**
     * Passed to the permission settings screen; onActivityResult reloads whatever code comes back,
     * so this value is never compared on return.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 100;
    /** The contacts observer lives as long as the process, so it is registered once per process. */
    private static boolean contactsObserverRegistered;
    // The group and the batch progress that the V2 batch screens (MessageOrDeleteActivity,
    // MessageOrDelFragment, AdapterBatchDel, GroupAddContact1Fragment) share under this name.
    public static final String ACTION_BATCH = "com.cmcc.numberporttable.batch.group";
    public static String mCurrentGroupID = "-2";
    public static float mBatchCount = -1;
    public static int mBatchCountSize;
    public static boolean mIsEnd = true;
    public static boolean mNeedStop;

    /**
     * ButterKnife fills these views in onCreateView, and unbinding in onDestroyView sets them back
     * to null, which is why later callbacks check them for null.
     */
    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;

    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;

    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    @BindView(R.id.iv_add)
    ImageView mIvAdd;

    @BindView(R.id.iv_more)
    ImageView mIvMore;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.tv_cancel_search)
    TextView mTvCancelSearch;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_no_contacts)
    TextView mTvNoContacts;

    @BindView(R.id.rv_contacts)
    RecyclerView mRvContacts;

    @BindView(R.id.letter_bar)
    LetterBar mLetterBar;

    @BindView(R.id.tv_letter)
    TextView mTvLetter;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;

    @BindView(R.id.search_shadow)
    View mSearchShadow;

    /**
     * When true, the next successful load scrolls to the top and then clears the flag; bus reloads
     * set it false to keep the scroll position.
     */
    boolean needReload;

    /**
     * The last list put into the adapter, from a load or a search; onResume hands it back to
     * ContactsHelper.
     */
    private List<ContactsInfo> currentContacts;

    /**
     * Size of the last list shown; it drives the search hint, the popup's extra options and the
     * "all contacts added" check.
     */
    int contactCount;

    /**
     * 0 means all contacts; switchViceNumber sets 1, 2 or 3 to show one vice number's group, and
     * resetTitle sets it back to 0.
     */
    int groupId;

    /**
     * Maps each first letter to the index of its first contact in the loaded list; it is rebuilt
     * on every load and not on search.
     */
    Map<String, Integer> letterPositions;

    LinearLayoutManager layoutManager;

    ContactsAdapter contactsAdapter;

    /**
     * A two-slot window of the latest title-bar tap times, oldest first.
     */
    private long[] clickTimes = new long[2];

    private io.reactivex.disposables.Disposable busSubscription;

    private io.reactivex.disposables.Disposable searchSubscription;

    private Unbinder unbinder;

    /**
     * Hides the letter bubble a second after the last letter-bar touch; the null check covers a
     * post that runs after the view is unbound.
     */
    Runnable hideLetterTask = new Runnable() {

        @Override
        public void run() {
            if (mTvLetter != null) {
                mTvLetter.setVisibility(View.GONE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_contacts, container, false);
        // The returned Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before bus events arrive, because the handlers call the
        // adapter straight away.
        initViews();
        subscribeEvents();
    }

    private void initViews() {
        mTvNoPermission.setText(R.string.no_read_contacts_permission);
        // Search stays disabled until a load returns at least one contact.
        mEtSearch.setEnabled(false);
        contactsAdapter = new ContactsAdapter(getContext());
        contactsAdapter.setActionListener(new ContactsAdapter.ContactsActionListener() {
            @Override
            public void onFuhao1Click(ViceNumberInfo numberInfo) {
                // Each vice-number callback logs its analytics event and then switches the list to
                // group 1, 2 or 3.
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400303");
                switchViceNumber(numberInfo, 1);
            }

            @Override
            public void onFuhao2Click(ViceNumberInfo numberInfo) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400304");
                switchViceNumber(numberInfo, 2);
            }

            @Override
            public void onFuhao3Click(ViceNumberInfo numberInfo) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400305");
                switchViceNumber(numberInfo, 3);
            }

            @Override
            public void onContactClick(ContactsInfo contactsInfo) {
                Intent intent = new Intent(getContext(), ContactsDetailActivity.class);
                // Type 0 and the clicked contact are the extras the detail screen receives.
                intent.putExtra("EXTRA_TYPE", 0);
                intent.putExtra("EXTRA_CONTACTS", contactsInfo);
                startActivity(intent);
            }

            @Override
            public void onContactLongClick(ContactsInfo contactsInfo) {
                // Long press opens multi-select mode 0 with this contact preselected, but only in
                // the all-contacts view.
                if (groupId == 0) {
                    Intent intent = new Intent(getContext(), SelectContactsActivity.class);
                    intent.putExtra("EXTRA_MODE", 0);
                    intent.putExtra("EXTRA_SELECTED_ID", contactsInfo.getId());
                    startActivity(intent);
                }
            }
        });
        mRvContacts.setAdapter(contactsAdapter);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvContacts.setLayoutManager(layoutManager);
        mLetterBar.setOnTouchLetterChangeListenner((event, letter) -> {
            // Letters with no contacts are ignored, so the bubble and the scroll only react to
            // letters present in the loaded list.
            if (letterPositions != null && letterPositions.containsKey(letter) && mTvLetter != null) {
                mTvLetter.setText(letter);
                mTvLetter.setVisibility(View.VISIBLE);
                mTvLetter.removeCallbacks(hideLetterTask);
                mTvLetter.postDelayed(hideLetterTask, 1000L);
                // With letterPositions {A:0, B:3} and the header shown, touching B scrolls to
                // adapter position 4; without the header it scrolls to 3.
                int position = letterPositions.get(letter).intValue();
                // the header item, when shown, shifts every contact down by one
                int target = contactsAdapter.isShowHeader() ? position + 1 : position;
                layoutManager.scrollToPositionWithOffset(target, 0);
            }
        });
        mEtSearch.setOnFocusChangeListener((view, hasFocus) -> {
            // Entering search on an empty field hides the title bar and header and scrolls to the
            // top; focusing a field that still holds text changes nothing.
            if (hasFocus && mEtSearch.getText().toString().length() == 0) {
                mTitleBar.setVisibility(View.GONE);
                mSearchShadow.setVisibility(View.VISIBLE);
                mTvCancelSearch.setVisibility(View.VISIBLE);
                mEtSearch.setHint(R.string.search);
                contactsAdapter.setShowHeader(false);
                layoutManager.scrollToPositionWithOffset(0, 0);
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
                String keyword = s.toString();
                // Clearing the text restores the full list and scrolls it to the top; any other
                // text hides the letter bar and runs a keyword search.
                if (TextUtils.isEmpty(keyword)) {
                    mTvNoContacts.setVisibility(View.GONE);
                    needReload = true;
                    loadContacts();
                } else {
                    mLetterBar.setVisibility(View.GONE);
                    mSearchShadow.setVisibility(View.GONE);
                    searchContacts(keyword);
                }
            }
        });
    }

    private void requestPermissionIfNeeded() {
        // Every first visible request starts from the all-contacts view and scrolls to the top
        // once loaded.
        groupId = 0;
        needReload = true;
        // The dialog is shown only while the stored flag is unset and access is missing; the flag
        // is saved right after showing, so later calls go straight to loadContacts, which shows
        // the permission panel if access is still absent.
        if (!SPDataUtils.getInstance().getBoolean("APPLY_CONTACTS_FRAGMENT_PERMISSION") &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.permission_apply)
                    .setMessage("我们需要读取联系人权限，以正常读取联系人信息")
                    .setPositiveButton(R.string.permission_resume,
                            (dialog, which) -> MainContactsFragmentPermissionsDispatcher.startLoadingContactsWithCheck(this))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.cancel();
                        mLlPermission.setVisibility(View.VISIBLE);
                        mLetterBar.setVisibility(View.GONE);
                        // Clearing requested lets setUserVisibleHint run the request again the
                        // next time the page becomes visible.
                        requested = false;
                    })
                    .setCancelable(false)
                    .show();
            SPDataUtils.getInstance().saveBoolean("APPLY_CONTACTS_FRAGMENT_PERMISSION", true);
        } else {
            loadContacts();
        }
    }

    private void subscribeEvents() {
        // Handles app-wide tag events for the fragment's whole lifetime; the subscription is
        // disposed only in onDestroy, so handlers may run while the views are unbound.
        busSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            switch (event.getTag()) {
                case "CONTACTS_CHANGE_EVENT":
                    if (mTvCancelSearch == null) {
                        break;
                    }
                    // In search mode, exitSearch clears the text, and the text watcher then
                    // reloads the list and scrolls it to the top.
                    if (mTvCancelSearch.getVisibility() == View.VISIBLE) {
                        exitSearch();
                        break;
                    }
                    // Outside search the list reloads in place, keeping its scroll position.
                    needReload = false;
                    loadContacts();
                    break;
                case "UPDATE_REMARK_NAME_EVENT":
                case "UPDATE_VICE_STATUS_SUCCESS":
                case "UPDATE_VICE_STATUS_NO_FUHAO":
                    // Vice-number data changes refresh the adapter, leave search, and return to
                    // the all-contacts view through resetTitle, which also reloads.
                    contactsAdapter.loadViceNumbers();
                    contactsAdapter.notifyDataSetChanged();
                    if (mTvCancelSearch != null && mTvCancelSearch.getVisibility() == View.VISIBLE) {
                        exitSearch();
                    }
                    resetTitle();
                    break;
                case "LOGOUT_EVENT":
                    // On logout the adapter's vice-number data is dropped before the list is reset
                    // to all contacts.
                    contactsAdapter.clearViceNumbers();
                    if (mTvCancelSearch != null && mTvCancelSearch.getVisibility() == View.VISIBLE) {
                        exitSearch();
                    }
                    resetTitle();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Republishes this page's list to the shared helper when the page comes back, since other
        // screens may have replaced it.
        if (currentContacts != null) {
            ContactsHelper.getInstance().setCurrentContacts(currentContacts);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard before pausing so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposing only if still live keeps repeated destroy calls harmless.
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Asks for access only once the page is visible and its view exists, and only once until
        // requested is cleared again.
        if (isVisibleToUser && viewCreated && !requested) {
            requested = true;
            requestPermissionIfNeeded();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Whatever the result, loadContacts checks the permission again and shows either the list
        // or the permission panel.
        loadContacts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen, or any other started activity, reloads and scrolls
        // to the top.
        needReload = true;
        loadContacts();
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void startLoadingContacts() {
        // The static flag keeps the contacts observer registered only once across fragment
        // instances of one process, and only after read access is granted.
        if (!contactsObserverRegistered
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The observer watches raw contacts and their descendants; it is never unregistered
            // here, so the static flag stops duplicates when the fragment is recreated.
            ContactsObserver contactsObserver = new ContactsObserver(null);
            getContext().getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, contactsObserver);
            contactsObserverRegistered = true;
        }
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLetterBar.setVisibility(View.GONE);
        // Cancels a pending search so that its late result cannot overwrite the list being loaded.
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        io.reactivex.Observable.create(emitter -> {
            // groupId is read when the query runs, so a switch made before then decides which
            // group is loaded.
            if (groupId == 0) {
                emitter.onNext(ContactsHelper.getInstance().queryAllContacts(getContext()));
            } else {
                emitter.onNext(ContactsHelper.getInstance().queryGroupContacts(getContext(), groupId));
            }
        }).compose(RxUtils.transformer())
                .subscribe(new EmptySubscriber() {
            @Override
            public void onNext(Object value) {
                onContactsLoaded((List<ContactsInfo>) value);
            }

            public void onContactsLoaded(List<ContactsInfo> contactsInfos) {
                // A null loading view means the view was destroyed during the query, and the
                // result is dropped.
                if (mLlLoading != null) {
                    mLlLoading.setVisibility(View.GONE);
                    if (contactsInfos != null) {
                        currentContacts = contactsInfos;
                        contactCount = contactsInfos.size();
                        mEtSearch.setHint(String.format("%s位联系人", contactCount));
                        letterPositions = new HashMap<>();
                        // Keeps only the first index of each letter; for letters A, A, B the map
                        // becomes {A:0, B:2}, which assumes the helper returns contacts grouped by
                        // letter.
                        for (int i = 0; i < contactCount; i++) {
                            ContactsInfo contactsInfo = contactsInfos.get(i);
                            if (contactsInfo != null) {
                                String letter = contactsInfo.getFirstLetter();
                                if (!letterPositions.containsKey(letter)) {
                                    letterPositions.put(letter, i);
                                }
                            }
                        }
                        if (contactCount > 0) {
                            mEtSearch.setEnabled(true);
                            mTvNoContacts.setVisibility(View.GONE);
                            mRvContacts.setVisibility(View.VISIBLE);
                            mLetterBar.setVisibility(View.VISIBLE);
                        } else {
                            mEtSearch.setEnabled(false);
                            mTvNoContacts.setVisibility(View.VISIBLE);
                            mRvContacts.setVisibility(View.GONE);
                        }
                        // Mode 0 is the plain list mode; searchContacts uses mode 1.
                        contactsAdapter.setDisplayMode(0);
                        contactsAdapter.setFilterType(groupId);
                        contactsAdapter.setContacts(contactsInfos);
                        // The header appears only for logged-in users, only in the all-contacts
                        // view, only with contacts, and only outside search; when logged out the
                        // header setting is left as it was.
                        if (Utils.isLogin(getContext())) {
                            if (groupId == 0 && contactCount > 0 && mTvCancelSearch.getVisibility() == View.GONE) {
                                contactsAdapter.setShowHeader(true);
                            } else {
                                contactsAdapter.setShowHeader(false);
                            }
                        }
                        // When a reload lands while search is open with empty text, the search
                        // look is restored instead of the count hint.
                        if (mTvCancelSearch.getVisibility() == View.VISIBLE) {
                            mSearchShadow.setVisibility(View.VISIBLE);
                            mEtSearch.setHint(R.string.search);
                        }
                        // The flag is cleared here, so only one load per request scrolls to the
                        // top.
                        if (needReload) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            needReload = false;
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        resetTitle();
    }

    @OnClick(R.id.title_bar)
    void clickTitleBar() {
        // two taps within 500 ms scroll the list back to the top
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // Taps at 1000 ms and 1300 ms leave the window at [1000, 1300]; 1300 minus 1000 is 300,
        // under 500, so the list scrolls to the top.
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (500L > (SystemClock.uptimeMillis() - clickTimes[0])) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @OnClick(R.id.iv_add)
    void clickAdd() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400302");
        startActivity(new Intent(getContext(), NewOrEditContactsActivity.class));
    }

    @OnClick(R.id.iv_more)
    void clickMore() {
        // Tapping anywhere on the popup's content outside the list closes it.
        final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(getContext());
        View contentView = View.inflate(getContext(), R.layout.layout_popup_window, null);
        contentView.setOnClickListener(v -> optionPopupWindow.dismiss());
        optionPopupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_option);
        List<String> testData = new ArrayList<>();
        testData.add(getString(R.string.contact_add));
        // Remove and group SMS are offered only when the current list has contacts, so positions 1
        // and 2 exist only then.
        if (contactCount > 0) {
            testData.add(getString(R.string.contact_remove));
            testData.add(getString(R.string.contact_sms_all));
        }
        PopupWindowAdapter optionAdapter = new PopupWindowAdapter(getContext(), testData);
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0: {
                    // If the group already holds as many contacts as the whole address book,
                    // adding is refused with a toast.
                    if (contactCount == ContactsHelper.getInstance().getAllContactsCount()) {
                        ToastUtils.showShort(getContext(), R.string.all_contacts_added);
                        break;
                    }
                    Intent intent = new Intent(getContext(), SelectContactsActivity.class);
                    // Mode 1 adds contacts to groupId, mode 2 removes them, and
                    // SelectNumberActivity mode 0 picks numbers for the group SMS.
                    intent.putExtra("EXTRA_MODE", 1);
                    intent.putExtra("EXTRA_GROUP", groupId);
                    startActivity(intent);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(getContext(), SelectContactsActivity.class);
                    intent.putExtra("EXTRA_MODE", 2);
                    intent.putExtra("EXTRA_GROUP", groupId);
                    startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(getContext(), SelectNumberActivity.class);
                    intent.putExtra("EXTRA_MODE", 0);
                    intent.putExtra("EXTRA_GROUP", groupId);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
            optionPopupWindow.dismiss();
        });
        optionPopupWindow.showAsDropDown(mTitleBar);
    }

    @OnClick({R.id.tv_cancel_search, R.id.ll_search})
    void clickCancelSearch() {
        KeyboardUtils.hideSoftInput(getActivity());
        exitSearch();
    }

    @OnClick(R.id.tv_to_setting)
    void clickSetting() {
        // Opens the system permission screen; its result reaches onActivityResult, which reloads.
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_CODE_PERMISSION_SETTING);
    }

    private void switchViceNumber(ViceNumberInfo numberInfo, int id) {
        // Shows vice number id's group, swapping the add button for more and back, and loads it
        // scrolled to the top.
        groupId = id;
        if (!TextUtils.isEmpty(numberInfo.NickName)) {
            mTvTitle.setText(numberInfo.NickName);
        } else {
            // Without a nickname the title is the fixed label followed by the slot number, for
            // example label plus 2 for the second.
            mTvTitle.setText(String.format("副号%s", id));
        }
        mIvAdd.setVisibility(View.GONE);
        mIvMore.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
        showTitleWords();
        needReload = true;
        loadContacts();
    }

    private void searchContacts(String keyword) {
        // Each new keystroke cancels the previous search, so only the latest keyword's results
        // reach the adapter.
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        io.reactivex.Observable.create(emitter -> emitter.onNext(ContactsHelper.getInstance().qwertySearchContacts(keyword)))
                .compose(RxUtils.transformer())
                .subscribe(new EmptySubscriber() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Stored so that the next search or a full load can cancel this one.
                searchSubscription = d;
            }

            @Override
            public void onNext(Object value) {
                onSearchResult((List<ContactsInfo>) value);
            }

            public void onSearchResult(List<ContactsInfo> contactsInfos) {
                // Results that arrive after the view is gone, or null results, are ignored.
                if (mLlLoading != null && contactsInfos != null) {
                    currentContacts = contactsInfos;

                    // contactCount now counts the search results, which changes the popup's
                    // options and the hint that exitSearch restores.
                    contactCount = contactsInfos.size();
                    if (contactCount > 0) {
                        mTvNoContacts.setVisibility(View.GONE);
                    } else {
                        mTvNoContacts.setVisibility(View.VISIBLE);
                    }
                    contactsAdapter.setDisplayMode(1);
                    contactsAdapter.setFilterType(groupId);
                    contactsAdapter.setShowHeader(false);
                    contactsAdapter.setContacts(contactsInfos);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    /** The title bar's words show and hide with their controls. */
    private void showTitleWords() {
        // The word labels sit in the same parent as the add button, so they are looked up there
        // and copy each button's visibility.
        View bar = (View) mIvAdd.getParent();
        bar.findViewById(R.id.tv_add_word).setVisibility(mIvAdd.getVisibility());
        bar.findViewById(R.id.tv_more_word).setVisibility(mIvMore.getVisibility());
        bar.findViewById(R.id.tv_back_word).setVisibility(mIvBack.getVisibility());
    }

    /**
     * Returns to the all-contacts view: default title, add button only, groupId 0, and a reload
     * scrolled to the top; it does nothing once the view is unbound.
     */
    final void resetTitle() {
        if (mTvTitle != null) {
            mTvTitle.setText(getString(R.string.contacts));
            mIvAdd.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.GONE);
            mIvBack.setVisibility(View.GONE);
            showTitleWords();
            groupId = 0;
            needReload = true;
            loadContacts();
        }
    }

    /**
     * Setting the text to empty fires the text watcher, which reloads the full list; clearing
     * focus lets the next focus enter search again.
     */
    final void exitSearch() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
            mSearchShadow.setVisibility(View.GONE);
            mTvCancelSearch.setVisibility(View.GONE);
            mEtSearch.setText("");
            mEtSearch.setHint(String.format("%s位联系人", contactCount));
            mEtSearch.clearFocus();
        }
    }

    final void loadContacts() {
        // Without access it shows the permission panel and clears requested so that becoming
        // visible asks again.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            startLoadingContacts();
        } else {
            mLlPermission.setVisibility(View.VISIBLE);
            mLetterBar.setVisibility(View.GONE);
            requested = false;
        }
    }

    /**
     * The back key of the host activity: leaves search, then a vice-number group; returns false
     * when there is nothing to leave, and the activity then finishes.
     */
    public View.OnKeyListener getOnKeyListener() {
        // Non-back keys pass through; back first leaves search, then a vice-number group, and
        // otherwise is left to the activity.
        return (v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (mTvCancelSearch != null && mTvCancelSearch.getVisibility() == View.VISIBLE) {
                exitSearch();
                return true;
            } else if (groupId != 0) {
                resetTitle();
                return true;
            }
            return false;
        };
    }

    /**
     * The same order as the key listener, except that with nothing to leave it finishes the
     * activity itself, if it is still attached.
     */
    public void handleBack() {
        if (mTvCancelSearch != null && mTvCancelSearch.getVisibility() == View.VISIBLE) {
            exitSearch();
        } else if (groupId != 0) {
            resetTitle();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
