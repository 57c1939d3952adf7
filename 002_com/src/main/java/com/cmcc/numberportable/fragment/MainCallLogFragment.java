/*
 * Drives the call-log tab: it lists call history, filters it to the secondary-number log, searches
 * contacts and unknown callers from the digits typed on a dial pad, and starts calls and SMS from
 * those results. Views are bound in onCreateView, wired in initViews, and later reacted to through
 * an RxBus TagEvent subscription that refreshes lists, switches the active number and completes
 * call or SMS flows. mSelectedNumber is the state shared across steps: it is set when an item,
 * contact or dial-pad action is picked, may be prefixed by a later event, and is finally dialled
 * by callNumber or used for an SMS thread. Permission checks gate loading (call log and contacts),
 * calling (CALL_PHONE) and SMS (READ_SMS); settings-screen round trips come back through
 * onActivityResult and retry the same step.
 */
package com.cmcc.numberportable.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.calllog.SelectCallLogActivity;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.activity.contacts.NewOrEditContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectContactsActivity;
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.activity.sms.SmsDetailActivity;
import com.cmcc.numberportable.adapter.CallLogAdapter;
import com.cmcc.numberportable.adapter.ContactsAndCallLogAdapter;
import com.cmcc.numberportable.adapter.PopupWindowAdapter;
import com.cmcc.numberportable.bean.CallLogInfo;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.component.DialPad;
import com.cmcc.numberportable.component.OptionPopupWindow;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.MessageDialog;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.observer.CallLogObserver;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.prefs.FuhaoPrefs;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.contacts.WrapContentLinearLayoutManager;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RuntimePermissions
public class MainCallLogFragment extends BaseFragment {

    private static final String TAG = MainCallLogFragment.class.getSimpleName();
    /**
     * Request codes for the app settings screen opened by PermissionHelper; onActivityResult
     * matches on them to pick the step to retry when the user returns: reload, request the call
     * permission again, or resume the SMS flow.
     */
    private static final int REQUEST_CODE_CALL_LOG_PERMISSION = 100;
    private static final int REQUEST_CODE_CALL_PHONE_PERMISSION = 200;
    private static final int REQUEST_CODE_SMS_PERMISSION = 300;

    @BindView(R.id.title_bar) LinearLayout mTitleBar;
    @BindView(R.id.rv_call_log) RecyclerView mRvCallLog;
    @BindView(R.id.ll_permission) LinearLayout mLlPermission;
    @BindView(R.id.tv_no_permission) TextView mTvNoPermission;
    @BindView(R.id.ll_loading) LinearLayout mLlLoading;
    @BindView(R.id.tv_no_call_log) TextView mTvNoCallLog;
    @BindView(R.id.rv_search) RecyclerView mRvSearch;
    @BindView(R.id.ll_no_search_result) LinearLayout mLlNoSearchResult;
    @BindView(R.id.dial_pad) DialPad mDialPad;
    @BindView(R.id.ll_fragment) LinearLayout mLlFragment;
    @BindView(R.id.tv_title) TextView mTvTitle;

    @BindString(R.string.hint) String mStrHint;
    @BindString(R.string.fuhao_is_off) String mStrFuhaoIsOff;
    @BindString(R.string.confirm) String mStrConfirm;

    CallLogAdapter mCallLogAdapter;
    ContactsAndCallLogAdapter mSearchAdapter;

    /**
     * Kept only so a call-log or contacts change event can dismiss a number picker that is still
     * showing from a search-result contact click.
     */
    ToggleNumberDialog mToggleNumberDialog;
    DialogFactory mDialogFactory;
    private Unbinder mUnbinder;
    LinearLayoutManager mCallLogLayoutManager;
    LinearLayoutManager mSearchLayoutManager;

    /**
     * Chooses which query loadCallLogs runs: false lists all calls, true lists the
     * secondary-number log; flipped by the filter popup and reset to false by onBackPressed.
     */
    boolean mShowFuhaoCallLog;
    /**
     * Number handed between steps: set on an item click, a contact click or sendSms, optionally
     * prefixed when the picker event arrives, then read by callNumber or the SMS lookup; it keeps
     * its last value between flows.
     */
    String mSelectedNumber;
    private RadioButton mRbCall;
    /**
     * Gates the call tab's click toggle; set 300 ms after the tab becomes checked or at once by a
     * DIAL_ACTION_EVENT, cleared when the tab is unchecked.
     */
    boolean mDialPadReady;

    private Disposable mTagEventDisposable;
    /**
     * Latest value from setUserVisibleHint; onResume uses it so the clipboard prompt only appears
     * while this tab is the one on screen.
     */
    private boolean mVisibleToUser;
    /**
     * Sliding window of the last two title-bar tap times, oldest at index 0, used to detect a
     * double tap.
     */
    private long[] mClickTimes = new long[2];
    /**
     * Static, so it outlives every instance of this fragment and the observer is registered at
     * most once per process.
     */
    private static boolean sCallLogObserverRegistered;

    /**
     * Package-level entry point so classes in this package can reach the private icon update.
     */
    static void updateCallButtonIconOf(MainCallLogFragment fragment, boolean expanded) {
        fragment.updateCallButtonIcon(expanded);
    }

    /**
     * Package-level entry point so classes in this package can start a dial-pad search.
     */
    static void searchNumberIn(MainCallLogFragment fragment, String number) {
        fragment.searchNumber(number);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the ButterKnife fields against this view; the Unbinder is released in
        // onDestroyView, which nulls the bound view fields again.
        View view = inflater.inflate(R.layout.fragment_main_call_log, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mDialogFactory = new DialogFactory();
        return view;
    }

    /**
     * Can run again when the view is re-created while the fragment instance lives on; onDestroy is
     * the only other place the subscription is disposed, so the old one is disposed first to avoid
     * handling each TagEvent twice.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        if (mTagEventDisposable != null && !mTagEventDisposable.isDisposed()) {
            mTagEventDisposable.dispose();
        }
        subscribeTagEvents();
    }

    /**
     * Sets up both lists and their click handling, the call tab's expand and collapse behaviour,
     * the dial-pad listener and fling-to-collapse; it reads the host activity's views, so it must
     * run after the activity exists.
     */
    private void initViews() {
        mTvNoPermission.setText(R.string.no_read_call_log_and_contacts_permission);
        mCallLogAdapter = new CallLogAdapter(getContext());
        mCallLogAdapter.setOnCallLogActionListener(new CallLogAdapter.OnCallLogActionListener() {

            // Opens the detail screen in one of two modes: type 1 with the matched contact when
            // the log entry has one, otherwise type 2 with the raw call-log entry.
            @Override public void onTimeClick(CallLogInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400108");
                Intent intent = new Intent(getContext(), ContactsDetailActivity.class);
                if (info.getContacts() != null) {
                    intent.putExtra("EXTRA_TYPE", 1);
                    intent.putExtra("EXTRA_CONTACTS", info.getContacts());
                } else {
                    intent.putExtra("EXTRA_TYPE", 2);
                    intent.putExtra("EXTRA_CALL_LOG", info);
                }
                startActivity(intent);
            }

            @Override public void onItemClick(CallLogInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400116");
                // The number is stored before the permission request because the request may be
                // answered asynchronously; the dial step later reads it from the field.
                mSelectedNumber = info.getNumber();
                CallLogPermissions.requestCallPhonePermission(MainCallLogFragment.this);
            }

            @Override public void onItemLongClick(CallLogInfo info) {
                // Passes the current filter along so the selection screen can show the same
                // call-log subset.
                Intent intent = new Intent(getContext(), SelectCallLogActivity.class);
                intent.putExtra("EXTRA_SELECTED_CALL_LOG", info);
                intent.putExtra("EXTRA_SHOW_FUHAO_CALL_LOG", mShowFuhaoCallLog);
                startActivity(intent);
            }
        });
        mRvCallLog.setAdapter(mCallLogAdapter);
        // Both lists use WrapContentLinearLayoutManager; the layout managers are kept in fields so
        // other methods can scroll a list back to the top.
        mCallLogLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvCallLog.setLayoutManager(mCallLogLayoutManager);
        mSearchAdapter = new ContactsAndCallLogAdapter(getContext());
        mSearchAdapter.setListener(new ContactsAndCallLogAdapter.OnSearchItemClickListener() {

            @Override public void onItemClick(CallLogInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400117");
                mSelectedNumber = info.getNumber();
                CallLogPermissions.requestCallPhonePermission(MainCallLogFragment.this);
            }

            @Override public void onMoreClick(CallLogInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400109");
                Intent intent = new Intent(getContext(), ContactsDetailActivity.class);
                // Type 2 with a call-log entry here, type 0 with a contact in the overload below;
                // the detail screen takes its mode from EXTRA_TYPE.
                intent.putExtra("EXTRA_TYPE", 2);
                intent.putExtra("EXTRA_CALL_LOG", info);
                startActivity(intent);
            }

            @Override public void onMoreClick(ContactsInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400109");
                Intent intent = new Intent(getContext(), ContactsDetailActivity.class);
                intent.putExtra("EXTRA_TYPE", 0);
                intent.putExtra("EXTRA_CONTACTS", info);
                startActivity(intent);
            }

            @Override public void onItemClick(ContactsInfo info) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400118");
                // Contacts store the number to dial in getShowNumber; the picker opened next lets
                // the user choose a line, and subscribeTagEvents prefixes this stored number when
                // a SEARCH_SELECT_NUMBER_TO_CALL_EVENT arrives.
                mSelectedNumber = info.getShowNumber();
                mToggleNumberDialog = new ToggleNumberDialog(getContext(),
                        "TYPE_SEARCH_SELECT_NUMBER_TO_CALL", ToggleEnum.TOGGLE_NONE.toggleId);
                mToggleNumberDialog.show();
            }

        });
        mRvSearch.setAdapter(mSearchAdapter);
        mSearchLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvSearch.setLayoutManager(mSearchLayoutManager);
        // Both views belong to the host activity's layout, not this fragment's; if rb_call were
        // missing the listener setup below would fail with a NullPointerException.
        RelativeLayout mLlBottom = (RelativeLayout) getActivity().findViewById(R.id.rl_bottom);
        mRbCall = (RadioButton) getActivity().findViewById(R.id.rb_call);
        // The dial pad starts expanded, so the call tab's first toggle collapses it.
        mDialPad.expand();
        mRbCall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // the click that checks the tab should not toggle the dial pad, only later ones
            if (isChecked) {
                // A one-shot 300 ms timer marks the pad ready only after the checking click has
                // been handled, so that click falls through the mDialPadReady test in the click
                // listener below.
                Observable.timer(300L, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySchedulers())
                        .subscribe(new EmptySubscriber<Long>() {
                            @Override public void onComplete() {
                                mDialPadReady = true;
                            }
                        });
            } else {
                mDialPadReady = false;
            }
        });
        mRbCall.setOnClickListener(v -> {
            if (mDialPadReady) {
                // Each ready click flips the pad and keeps the tab icon in step with the new
                // state.
                if (mDialPad.isExpanded()) {
                    mDialPad.collapse();
                    updateCallButtonIcon(false);
                } else {
                    mDialPad.expand();
                    updateCallButtonIcon(true);
                }
            }
        });

        mDialPad.setListener(new MainCallLogFragmentClosure4(this, mLlBottom));

        // One listener is shared by both lists: any fling collapses the dial pad; returning false
        // leaves the list's normal fling scrolling in place.
        RecyclerView.OnFlingListener onFlingListener = new RecyclerView.OnFlingListener() {
            @Override public boolean onFling(int velocityX, int velocityY) {
                mDialPad.collapse();
                updateCallButtonIcon(false);
                return false;
            }
        };
        mRvCallLog.setOnFlingListener(onFlingListener);
        mRvSearch.setOnFlingListener(onFlingListener);
    }

    /**
     * Shows an explanation dialog before asking for call-log and contacts access, but only while
     * the stored APPLY_CALL_LOG_FRAGMENT_PERMISSION flag is false; the flag is saved right after
     * the dialog is shown, so later visits skip straight to checkPermissionsAndLoad.
     */
    private void checkCallLogPermission() {
        if(!SPDataUtils.getInstance().getBoolean("APPLY_CALL_LOG_FRAGMENT_PERMISSION")){
            if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.permission_apply)
                        .setMessage("我们需要读取通话记录和读取联系人权限，以正常读取通话记录")
                        .setPositiveButton(R.string.permission_resume,
                                (dialog, which) -> CallLogPermissions.requestCallLogPermission(this))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.cancel();
                            // Cancelling shows the no-permission panel and clears isLoaded so the
                            // next time the tab becomes visible setUserVisibleHint runs this check
                            // again.
                            mLlPermission.setVisibility(View.VISIBLE);
                            isLoaded = false;
                        })
                        .setCancelable(false)
                        .show();
                SPDataUtils.getInstance().saveBoolean("APPLY_CALL_LOG_FRAGMENT_PERMISSION",true);
            }else{
                checkPermissionsAndLoad();
            }
        }else{
            checkPermissionsAndLoad();
        }
    }

    /**
     * Holds the whole event handler: each TagEvent tag chooses one action, and the event's object
     * is cast to String for the toggle and picker tags, so those events must carry a non-null
     * String.
     */
    private void subscribeTagEvents() {
        mTagEventDisposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            switch (event.getTag()) {
                case "CALL_LOG_CHANGE_EVENT":
                case "CONTACTS_CHANGE_EVENT":
                    // A change in call log or contacts closes any open picker, since its choices
                    // may be stale.
                    if (mToggleNumberDialog != null) {
                        mToggleNumberDialog.dismiss();
                    }
                    if (mDialPad == null) {
                        break;
                    }
                    // With digits on the pad the number is cleared instead of reloading; with an
                    // empty pad the list is reloaded directly.
                    if (!TextUtils.isEmpty(mDialPad.getNumber())) {
                        mDialPad.setNumber("");
                    } else {
                        checkPermissionsAndLoad();
                    }
                    break;
                case "UPDATE_VICE_STATUS_SUCCESS":
                case "UPDATE_VICE_STATUS_NO_FUHAO":
                case "LOGOUT_EVENT":
                    // Secondary-number status or login changed: both adapters reload their status
                    // data and redraw every row.
                    mCallLogAdapter.loadViceNumberState();
                    mCallLogAdapter.notifyDataSetChanged();
                    mSearchAdapter.loadFuhaoStates();
                    mSearchAdapter.notifyDataSetChanged();
                    break;
                case "CALL_TOGGLE_NUMBER_EVENT": {
                    // Ids "0" to "3" each record their own analytics code through BuriedPoint; any
                    // other id records nothing but is still saved as the current toggle.
                    String toggleId = (String) event.getObject();
                    switch (toggleId) {
                        case "0":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400103");
                            break;
                        case "1":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400104");
                            break;
                        case "2":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400105");
                            break;
                        case "3":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400106");
                            break;
                        default:
                            break;
                    }
                    // Saves the toggle first, because the dial pad reads it back in updateToggle
                    // and the fragment background is then taken from the resulting ToggleEnum.
                    FuhaoPrefs.saveCurrentToggle(getContext(), toggleId);
                    mDialPad.updateToggle();
                    ToggleEnum toggleEnum = mDialPad.getToggleEnum();
                    mLlFragment.setBackgroundResource(toggleEnum.bgRes);
                    break;
                }
                case "DIAL_PAD_SELECT_NUMBER_TO_CALL_EVENT":
                    // "12583" plus the secondary number index routes the call through that number
                    switch ((String) event.getObject()) {
                        case "0":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400124");
                            break;
                        case "1":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400125");
                            // Ids 1 to 3 rebuild the number from the pad, e.g. pad digits 12345
                            // with id "2" give "125832" plus cleanPrefix("12345"); id "0" and
                            // unknown ids leave mSelectedNumber as it was.
                            mSelectedNumber = "125831" + NumberUtils.cleanPrefix(mDialPad.getNumber());
                            break;
                        case "2":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400126");
                            mSelectedNumber = "125832" + NumberUtils.cleanPrefix(mDialPad.getNumber());
                            break;
                        case "3":
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400127");
                            mSelectedNumber = "125833" + NumberUtils.cleanPrefix(mDialPad.getNumber());
                            break;
                        default:
                            break;
                    }
                    CallLogPermissions.requestCallPhonePermission(this);
                    break;
                case "SEARCH_SELECT_NUMBER_TO_CALL_EVENT":
                    switch ((String) event.getObject()) {
                        case "1":
                            // Unlike the dial-pad case, this prefixes the number already stored by
                            // the contact click, e.g. stored 12345 with choice "3" becomes
                            // 12583312345; other choices dial it unchanged.
                            mSelectedNumber = "125831" + mSelectedNumber;
                            break;
                        case "2":
                            mSelectedNumber = "125832" + mSelectedNumber;
                            break;
                        case "3":
                            mSelectedNumber = "125833" + mSelectedNumber;
                            break;
                        default:
                            break;
                    }
                    CallLogPermissions.requestCallPhonePermission(this);
                    break;
                case "DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS_EVENT": {
                    String callingId = (String) event.getObject();
                    switch (callingId) {
                        case "1":
                            // mSelectedNumber was set from the pad in sendSms before the picker
                            // opened; this only adds the prefix for choices 1 to 3.
                            mSelectedNumber = "125831" + mSelectedNumber;
                            break;
                        case "2":
                            mSelectedNumber = "125832" + mSelectedNumber;
                            break;
                        case "3":
                            mSelectedNumber = "125833" + mSelectedNumber;
                            break;
                        default:
                            break;
                    }
                    // Only a positive thread id continues: with no stored conversation a new
                    // message is composed for the number with the chosen calling id, otherwise the
                    // existing conversation opens; a thread id of zero or less does nothing.
                    long threadId = SmsHelper.getInstance().getOrCreateThreadId(getContext(), mSelectedNumber);
                    if (threadId > 0L) {
                        SmsConversation conversation = SmsHelper.getInstance()
                                .queryConversationByThreadId(getContext(), String.valueOf(threadId));
                        if (conversation == null) {
                            Intent intent = new Intent(getContext(), NewSmsActivity.class);
                            intent.putExtra("EXTRA_ADDRESS", NumberUtils.cleanPrefix(mSelectedNumber));
                            intent.putExtra("EXTRA_CALLING_ID", callingId);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), SmsDetailActivity.class);
                            intent.putExtra("EXTRA_CONVERSATION", conversation);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case "DIAL_ACTION_EVENT": {
                    // Marks the pad ready at once so the next call tab click toggles without
                    // waiting for the tab timer; an empty or null number changes nothing else.
                    mDialPadReady = true;
                    String number = (String) event.getObject();
                    if (!TextUtils.isEmpty(number)) {
                        mDialPad.setNumber(number);
                        mDialPad.expand();
                        updateCallButtonIcon(true);
                    }
                    break;
                }
                default:
                    break;
            }
        });
    }

    @Override public void onDestroyView() {
        // After this the bound view fields are null, which is why async callbacks check mLlLoading
        // before touching views.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();
        // onResume also fires while another tab is shown, so the clipboard is only checked when
        // this tab is visible.
        if (mVisibleToUser) {
            checkClipboardNumber();
        }
    }

    @Override public void onDestroy() {
        // Ends the RxBus subscription made in subscribeTagEvents so no events reach a destroyed
        // fragment.
        if (mTagEventDisposable != null && !mTagEventDisposable.isDisposed()) {
            mTagEventDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Lazy loading: the call log is loaded the first time the tab becomes visible after the view
     * is prepared, and isLoaded prevents repeats until a permission failure clears it.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isPrepared && !isLoaded) {
            isLoaded = true;
            checkCallLogPermission();
        }
        if (isVisibleToUser) {
            // This can be called before the fragment is attached, when there is no context to read
            // the clipboard with.
            if(getContext() != null)
            checkClipboardNumber();
        } else {
            // Leaving the tab with digits on the pad collapses it so the call log is visible on
            // return.
            if (mDialPad != null && !TextUtils.isEmpty(mDialPad.getNumber())) {
                mDialPad.collapse();
                updateCallButtonIcon(false);
            }
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Routes by what was requested: a single CALL_PHONE request goes back to
        // CallLogPermissions, a single READ_SMS request re-enters sendSms, which re-checks the
        // grant; every other request, including the two-permission call-log one, re-checks and
        // loads.
        if (permissions.length == 1 && Manifest.permission.CALL_PHONE.equals(permissions[0])) {
            CallLogPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        } else if (permissions.length == 1 && Manifest.permission.READ_SMS.equals(permissions[0])) {
            sendSms();
        } else {
            checkPermissionsAndLoad();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen: resultCode is ignored because each branch re-checks
        // the permission itself.
        switch (requestCode) {
            case REQUEST_CODE_CALL_LOG_PERMISSION:
                checkPermissionsAndLoad();
                break;
            case REQUEST_CODE_CALL_PHONE_PERMISSION:
                CallLogPermissions.requestCallPhonePermission(this);
                break;
            case REQUEST_CODE_SMS_PERMISSION:
                sendSms();
                break;
        }
    }

    /**
     * The popup offers only one option, the mode not currently shown, so choosing any row flips
     * mShowFuhaoCallLog.
     */
    @OnClick(R.id.ll_filter) void clickFilter() {
        OptionPopupWindow popupWindow = new OptionPopupWindow(getContext());
        View popupView = View.inflate(getContext(), R.layout.layout_popup_window, null);
        popupView.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setContentView(popupView);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_option);
        List<String> optionList = new ArrayList<>();
        if (mShowFuhaoCallLog) {
            optionList.add(getString(R.string.all_call_log));
        } else {
            optionList.add(getString(R.string.fuhao_call_log));
        }
        PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter(getContext(), optionList);
        listView.setAdapter(popupWindowAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The list is scrolled to the top before the reload so the new data is not shown
            // mid-list.
            mCallLogLayoutManager.scrollToPositionWithOffset(0, 0);
            if (mShowFuhaoCallLog) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400128");
                mShowFuhaoCallLog = false;
                mTvTitle.setText(R.string.all_call_log);
            } else {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400129");
                mShowFuhaoCallLog = true;
                mTvTitle.setText(R.string.fuhao_call_log);
            }
            checkPermissionsAndLoad();
            popupWindow.dismiss();
        });
        popupWindow.showAsDropDown(mTitleBar);
    }

    // a double tap on the title bar scrolls the call log back to the top
    @OnClick(R.id.ll_new_title) void clickTitleBar() {
        // Shifts the window and records this tap; e.g. taps at 1000 ms and 1300 ms give 1300 -
        // 1000 = 300, under 500, so the list scrolls; a first tap compares against 0 and does not.
        System.arraycopy(mClickTimes, 1, mClickTimes, 0, mClickTimes.length - 1);
        mClickTimes[mClickTimes.length - 1] = SystemClock.uptimeMillis();
        if (500L > SystemClock.uptimeMillis() - mClickTimes[0]) {
            if (mRvCallLog.getVisibility() == View.VISIBLE) {
                mCallLogLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @OnClick(R.id.ll_setting) void clickSetting() {
        // Opens the settings screen; the result comes back with REQUEST_CODE_CALL_LOG_PERMISSION
        // and triggers a reload.
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_CODE_CALL_LOG_PERMISSION);
    }

    @OnClick(R.id.tv_new_contacts) void clickNewContacts() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400110");
        Intent intent = new Intent(getContext(), NewOrEditContactsActivity.class);
        // The pad's number is passed through cleanPrefix before being offered to the new-contact
        // form.
        intent.putExtra("EXTRA_NUMBER_TO_ADD", NumberUtils.cleanPrefix(mDialPad.getNumber()));
        startActivity(intent);
    }

    @OnClick(R.id.tv_add_to_exist_contacts) void clickAddToExistContacts() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400111");
        Intent intent = new Intent(getContext(), SelectContactsActivity.class);
        // Mode 3 of the contact picker, with the cleaned pad number to add to the contact the user
        // selects.
        intent.putExtra("EXTRA_MODE", 3);
        intent.putExtra("EXTRA_NUMBER_TO_ADD", NumberUtils.cleanPrefix(mDialPad.getNumber()));
        startActivity(intent);
    }

    @OnClick(R.id.tv_send_sms) void clickSendSms() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400112");
        sendSms();
    }

    /**
     * Shows the loading panel, runs the query chosen by mShowFuhaoCallLog inside the emitter, and
     * shows the result in onCallLogsLoaded; the emitter emits once and never completes.
     */
    @NeedsPermission({Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS})
    void loadCallLogs() {
        // The content observer is registered once per process, guarded by a static flag, and only
        // when call log read access is held. It is never unregistered in this class.
        if (!sCallLogObserverRegistered && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            sCallLogObserverRegistered = true;
            CallLogObserver callLogObserver = new CallLogObserver(null);
            getContext().getContentResolver().registerContentObserver(
                    CallLog.Calls.CONTENT_URI, true, callLogObserver);
        }
        // Any earlier no-permission panel is hidden because this method only runs once both
        // permissions are held.
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        Observable.create(emitter -> {
                    if (mShowFuhaoCallLog) {
                        emitter.onNext(CallLogHelper.getInstance().queryFuhaoCallLogs(getContext()));
                    } else {
                        emitter.onNext(CallLogHelper.getInstance().queryAllCallLogs(getContext()));
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new EmptySubscriber() {
                    @Override public void onNext(Object o) {
                        onCallLogsLoaded((List<CallLogInfo>) o);
                    }

                    public void onCallLogsLoaded(List<CallLogInfo> callLogInfoList) {
                        // A null mLlLoading means the view was unbound while the query ran, so the
                        // result is dropped.
                        if (mLlLoading != null) {
                            mLlLoading.setVisibility(View.GONE);
                            if (callLogInfoList != null) {
                                String number = mDialPad.getNumber();
                                // With digits on the pad the search results are shown instead and
                                // the call-log adapter keeps its old data; a null list only hides
                                // the loading panel.
                                if (!TextUtils.isEmpty(number)) {
                                    searchNumber(number);
                                } else {
                                    // An empty list swaps the list for the no-call-log text; the
                                    // adapter is still updated so it holds the empty data.
                                    if (callLogInfoList.size() > 0) {
                                        mTvNoCallLog.setVisibility(View.GONE);
                                        mRvCallLog.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvNoCallLog.setVisibility(View.VISIBLE);
                                        mRvCallLog.setVisibility(View.GONE);
                                    }
                                    mCallLogAdapter.updateData(callLogInfoList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Dials whatever mSelectedNumber holds at this moment, including any prefix added by a picker
     * event.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callNumber() {
        Utils.callPhone(getActivity(),mSelectedNumber);
    }

    /**
     * A denied call permission shows the settings hint dialog instead of dialling.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE) void onCallPhoneDenied() {
        showCallPhoneDeniedDialog();
    }

    private void showCallPhoneDeniedDialog() {
        // proceed opens the settings screen with REQUEST_CODE_CALL_PHONE_PERMISSION, and
        // onActivityResult then repeats the permission request; cancel does nothing.
        PermissionHelper.getInstance().showPermissionDeniedDialog(getContext(), new PermissionRequest() {
            @Override public void proceed() {
                PermissionHelper.getInstance().startPermissionActivityForResult(MainCallLogFragment.this, REQUEST_CODE_CALL_PHONE_PERMISSION);
            }

            @Override public void cancel() { }
        },"在设置-应用-和多号-权限中开启拨打电话权限，以正常拨打电话");
    }

    /**
     * Runs a T9 contact search and an unknown-caller call-log search for the same digits and zips
     * them into one list with contacts first, e.g. two contacts and one call log give three rows;
     * errors are only printed.
     */
    private void searchNumber(String number) {
        mLlPermission.setVisibility(View.GONE);
        mTvNoCallLog.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        Disposable disposable = Observable.zip(
                Observable.create(emitter -> emitter.onNext(ContactsHelper.getInstance().t9SearchContacts(number))),
                Observable.create(emitter -> emitter.onNext(CallLogHelper.getInstance().searchStrangerCallLogs(number))),
                (List contacts, List callLogs) -> {
                    List result = new ArrayList<>();
                    result.addAll(contacts);
                    result.addAll(callLogs);
                    return result;
                })
                .compose(RxUtils.applySchedulers())
                .subscribe((List result) -> {
                    // Skips the view updates when the view was unbound during the search.
                    if (mLlLoading != null) {
                        mLlLoading.setVisibility(View.GONE);
                        if (result.size() > 0) {
                            mRvSearch.setVisibility(View.VISIBLE);
                            mLlNoSearchResult.setVisibility(View.GONE);
                        } else {
                            mRvSearch.setVisibility(View.GONE);
                            mLlNoSearchResult.setVisibility(View.VISIBLE);
                        }
                        mSearchAdapter.updateItems(result);
                        // Each new result set starts at the top instead of keeping the previous
                        // scroll offset.
                        mSearchLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }, Throwable::printStackTrace);
        Log.d(TAG,disposable.toString());
    }

    private void updateCallButtonIcon(boolean expanded) {
        // The relative drawable setter needs API 17; on older versions the tab icon stays as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mRbCall.setCompoundDrawablesRelativeWithIntrinsicBounds(0, expanded ? R.drawable.selector_radio_button_call_expand
                    : R.drawable.selector_radio_button_call_collapse, 0, 0);
        }
    }

    /**
     * Requires both call-log and contacts read access; otherwise it shows the permission panel and
     * clears isLoaded so the next visibility change retries.
     */
    final void checkPermissionsAndLoad() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadCallLogs();
        } else {
            mLlPermission.setVisibility(View.VISIBLE);
            isLoaded = false;
        }
    }

    private void sendSms() {
        // The picker only opens when SMS read access is held; the cleaned pad number is stored
        // first so the DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS_EVENT handler can prefix it.
        if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED){
            mSelectedNumber = NumberUtils.cleanPrefix(mDialPad.getNumber());
            new ToggleNumberDialog(this.getContext(), "TYPE_DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS",ToggleEnum.TOGGLE_NONE.toggleId).show();
        }else{
            showSmsDeniedDialog();
        }
    }

    private void showSmsDeniedDialog(){
        // proceed sends the user to settings with REQUEST_CODE_SMS_PERMISSION, and
        // onActivityResult then calls sendSms again to re-check.
        PermissionHelper.getInstance().showPermissionDeniedDialog(this.getContext(),new PermissionRequest(){
            @Override public void proceed() {
                PermissionHelper.getInstance().startPermissionActivityForResult(MainCallLogFragment.this, REQUEST_CODE_SMS_PERMISSION);
            }

            @Override public void cancel() {

            }
        },"在设置-应用-和多号-权限中开启读取短信权限，以正常使用短信功能");
    }

    private void checkClipboardNumber() {
        // The last offered number is stored under copy_number before the dialog shows, so each
        // distinct clipboard number is offered once, e.g. copying 12345 twice prompts only the
        // first time.
        final String clipboardNumber = ClipboardUtils.getClipboardNumber(getContext());
        if (!TextUtils.isEmpty(clipboardNumber) && !clipboardNumber.equals(
                PreferencesUtil.getInstance(getContext()).getString("copy_number"))) {
            PreferencesUtil.getInstance(getContext()).save("copy_number", clipboardNumber);
            new MessageDialog.Builder()
                    .button(getString(R.string.hdh_paste))
                    .title(getString(R.string.paste_to_clipboard))
                    .titleTextSize(16)
                    .content(clipboardNumber)
                    .contentTextSize(20)
                    .showWithAnimation(true)
                    .onlyEnterAnimation(false)
                    .delayDismiss(5)
                    .addListener(new MessageDialog.OnClickListener() {

                        @Override public void onButtonClick() {
                            BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400113");
                            // Pasting fills the pad and expands it; the tab icon is not updated
                            // here.
                            mDialPad.setNumber(clipboardNumber);
                            mDialPad.expand();
                        }

                        @Override public void onLayoutClick() { }
                    })
                    .build(getContext())
                    .show();
        }
    }

    /**
     * Each back press undoes one level in order: collapse an expanded pad, then clear typed
     * digits, then leave the secondary-number filter and reload, and only then finish the
     * activity.
     */
    public void onBackPressed() {
        if (mDialPad != null && mDialPad.isExpanded()){
            mDialPad.collapse();
            updateCallButtonIcon(false);
        }else if (mDialPad != null && !TextUtils.isEmpty(mDialPad.getNumber())){
            mDialPad.setNumber("");
        }else if (mShowFuhaoCallLog) {
            mShowFuhaoCallLog = false;
            mTvTitle.setText(R.string.all_call_log);
            checkPermissionsAndLoad();
        } else {
            if(getActivity() != null)
            getActivity().finish();
        }
    }

}
