/*
 * Shows the call log together with a dial pad that searches contacts and call records as digits
 * are typed. initViews wires up listeners, broadcast receivers, a call-log content observer and an
 * RxBus subscription. It also starts the call-log query and builds allContacts on background
 * threads from the shared ContactCache cursor plus call-log rows. Each text change feeds
 * keywordQueue, and SearchRunnable tasks on searchExecutor drain it, run filterContacts and post
 * results to uiHandler. uiHandler then swaps the list between CallLogAdapter and
 * DialPadSearchResultAdapter on the main thread. The static sViewState, set by those handler
 * messages, decides what a list tap or touch does.
 */
package com.cmcc.numberportable.ui.calllog.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.annotation.RequiresApi;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.callback.TaskCallback;
import com.cmcc.numberportable.constants.FilterEnum;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.prefs.FuhaoPrefs;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.observer.CallLogObserver;
import com.cmcc.numberportable.task.CallLogQueryTask;
import com.cmcc.numberportable.task.TaskResult;
import com.cmcc.numberportable.ui.calllog.activity.CallLogDeleteActivity;
import com.cmcc.numberportable.ui.calllog.adapter.CallLogAdapter;
import com.cmcc.numberportable.ui.calllog.adapter.DialPadSearchResultAdapter;
import com.cmcc.numberportable.ui.component.BottomTabBar;
import com.cmcc.numberportable.ui.component.DialPad;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.ui.popup.FilterPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MatchUtilBetter2;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.util.UsualUseNumbers;
import com.cmcc.numberportable.utils.contact.ContactHelper;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class MainCalledFragment extends BaseFragment {

    public static final String TAG = "MainCalledFragment";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.call_log_list_view)
    ListView callLogListView;
    @BindView(R.id.no_search_result_linear_layout)
    LinearLayout noSearchResultLinearLayout;
    @BindView(R.id.no_call_log_hint)
    ImageView noCallLogHint;
    @BindView(R.id.dial_pad)
    DialPad dialPad;
    @BindView(R.id.copy_phoneNum)
    TextView copyPhoneNum;
    @BindView(R.id.copy_btn)
    Button copyBtn;
    @BindView(R.id.copy_view)
    LinearLayout copyView;
    @BindView(R.id.main_called)
    FrameLayout mainCalled;

    /**
     * Capacity of keywordQueue; ArrayBlockingQueue.put blocks the calling thread once 50 keywords
     * are waiting and none has been drained.
     */
    public final int queueCapacity = 50;
    /**
     * True while the dial pad holds text; hideTitleBar only hides the title bar when this is set.
     */
    public Boolean hasInput = false;

    /**
     * STATE_ values are stored in sViewState, while MSG_ values are Message.what codes handled by
     * uiHandler. STATE_CURSOR_LOADED has the same value as STATE_CALL_LOG_LIST, and STATE_ALL the
     * same as STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int MSG_SEARCH_RESULT = 1;
    public static final int STATE_DIAL_SEARCH = 4;
    public static final int MSG_SHOW_CALL_LOG = 6;
    public static final int MSG_NO_RESULT = 5;
    public static final int STATE_CALL_LOG_DETAIL = 7;
    public static final int STATE_FILTERED = 8;
    public static final int STATE_SEARCH_FLOW = 9;
    public static final int MSG_CURSOR_LOADED = 14;
    public static final int STATE_NO_MATCH = 12;
    public static final int STATE_ALL = 0;
    public static final int STATE_FUHAO = 1;
    public static final int MSG_FILTER_DISMISSED = 2;
    public static final int STATE_CONTACT_LIST = 10;
    public static final int STATE_CALL_LOG_LIST = 11;
    public static final int STATE_CURSOR_LOADED = 11;


    private static final int MSG_SHOW_FUHAO_LOG = 15;
    private static final int MSG_HIDE_COPY_VIEW = 16;


    /**
     * Holds ContactCache.cursor rather than a call-log query: buildContactsFromCache and
     * rebuildContactsFromDb read contact rows from it by CONTACT_QUERY_COLUMNS. Being static, it
     * is shared by every instance of this fragment.
     */
    public static Cursor sCachedCallLogCursor = null;
    /**
     * Static view mode that itemClickListener and listTouchListener switch on. uiHandler sets it
     * from the message it handles, initViews sets it to the call-log list, and callSelectedItem
     * moves it to the contact list when a ContactSmart is dialled.
     */
    private static int sViewState = 0;
    private CallLogAdapter callLogAdapter;
    /**
     * Filled by the CallLogQueryTask callback on the task's thread, then read on the main thread
     * when MSG_CURSOR_LOADED is handled.
     */
    private Cursor callLogCursor;
    /**
     * Latest non-empty dial pad text. It is the fallback keyword when a SearchRunnable finds
     * keywordQueue already empty, and the keyword DelayedSearchTask searches when its timer fires.
     */
    protected String currentKeyword = "";
    /**
     * Millisecond timestamps written by keywordWatcher. The gap between the current
     * beforeTextChanged and the previous afterTextChanged decides between an immediate search and
     * a 100 ms delayed one.
     */
    protected long lastBeforeChangeTime = 0;
    protected long lastAfterChangeTime = 0;
    protected Timer searchTimer = null;

    /**
     * Search generation counter. Each SearchRunnable takes the next value when it is built, and
     * clearing the input bumps it too. A runnable posts its result only if the counter still
     * equals its own value, so results from an older keyword are dropped.
     */
    private static int sSearchSequence = 0;
    /**
     * Overwritten by every SearchRunnable, whether or not its result is shown. onKeywordChanged
     * searches inside this list instead of allContacts when the keyword only got longer.
     */
    private ArrayList<ContactSmart> searchResults;

    private ExecutorService searchExecutor;
    private BlockingQueue<String> keywordQueue;


    private Disposable rxSubscription;

    private BroadcastReceiver updateViceReceiver;
    private BroadcastReceiver dialpadUpdateReceiver;
    private DialogGuide dialogGuide;
    private CallPhone callPhone;

    /**
     * Target height of the copy bar in pixels, set in initViews to 80 dp times the display
     * density; at density 3.0 that gives 240.
     */
    private int animationHeightPx;
    private float density;
    private float touchDownY;
    private float touchUpY;
    private TextView titleLeftText;
    private DialPadSearchResultAdapter searchResultAdapter;
    Unbinder unbinder;
    private FilterPopupWindow filterPopup = null;
    View.OnClickListener dismissPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            filterPopup.dismiss();
        }
    };
    /**
     * Filter value passed to CursorUtils.getCallCursor and CallLogQueryTask. refreshTitle replaces
     * it with the saved choice, and showAllCallLog and showFuhaoCallLog set and save it; "-3" is
     * the fuhao filter.
     */
    private String currentFilterType = "-3";
    private CallLogObserver callLogObserver;
    private List<FilterEnum> filterItems = new ArrayList<>();
    private String lastSearchKeyword = "";
    /**
     * Number parked while ToggleNumberDialog is open; the
     * "manual_select_for_dial_pad_search_result_event" handler dials it with the CallingID the
     * user picked.
     */
    private String pendingNumber;
    /**
     * Keyword lengths compared by onKeywordChanged. Growth from a non-zero previous length narrows
     * the search to searchResults, and any other change searches allContacts again.
     */
    private int currentKeywordLength = 0;
    private int previousKeywordLength = 0;

    /**
     * Search source list. It starts with contact rows de-duplicated by original number (priority
     * 1), followed by call-log rows with priority 0 when the number belongs to a contact and 2
     * otherwise. It is rebuilt under the fragment's lock.
     */
    private ArrayList<ContactSmart> allContacts = new ArrayList<ContactSmart>();
    private ArrayList<String> seenCallNumbers = null;
    private List<String> seenOriginalNumbers = null;

    /**
     * Any exception during inflation or binding is logged and null is returned as the view.
     * Resetting viewDestroyed here lets uiHandler act on messages again for the new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        try {
            viewDestroyed = false;
            rootView = inflater.inflate(R.layout.fragment_main_called, null, true);
            //绑定ButterKnife
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
        return rootView;
    }

    /**
     * Positional column names for the ContactCache cursor: index 0 is read as the name, 2 as
     * pinyin, 3 as the pinyin header, 4 as the id and 6 as the original number.
     */
    private String[] CONTACT_QUERY_COLUMNS = {
            "display_name",
            "data1",
            "num_pinyin",
            "pinyin_header",
            "_id",
            "photo_id",
            "original_number"
    };
    private TranslateAnimation titleAnimIn = null;
    private TranslateAnimation titleAnimOut = null;
    /**
     * Filter value that refreshTitle maps to the "all calls" title; "-3" maps to the fuhao title,
     * and any other saved value leaves the title empty.
     */
    private String defaultFilterValue = "-1";
    /**
     * Set once the first MSG_CURSOR_LOADED has been handled. A SearchRunnable with an empty result
     * waits for this before it posts MSG_NO_RESULT.
     */
    private boolean callLogLoaded = false;

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // After unbind the ButterKnife fields are no longer valid, so uiHandler checks this
            // flag and ignores messages that background threads post after the view is gone.
            viewDestroyed = true;
            if (activity != null && dialpadUpdateReceiver != null) {
                // Nulling the field after unregistering keeps onDestroy from unregistering the
                // same receiver a second time.
                activity.unregisterReceiver(dialpadUpdateReceiver);
                dialpadUpdateReceiver = null;
            }
            unbinder.unbind();
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops TagEvent delivery, so handleTagEvent no longer touches views or dials once the
        // fragment is destroyed.
        if (rxSubscription != null && !rxSubscription.isDisposed()) {
            rxSubscription.dispose();
        }

        // The receivers and the observer are registered in initViews. The dial pad receiver is
        // removed in onDestroyView; the others are removed here, in onDestroy.
        if (activity != null && updateViceReceiver != null) {
            activity.unregisterReceiver(updateViceReceiver);
        }

        if (activity != null && dialpadUpdateReceiver != null) {
            activity.unregisterReceiver(dialpadUpdateReceiver);
        }
        if (activity != null && callLogObserver != null) {
            activity.getContentResolver().unregisterContentObserver(callLogObserver);
        }
        super.onDestroy();
    }

    /**
     * Reloads the saved filter into the title, re-queries the list with it, and starts another
     * allContacts build. It then hands the dial pad its own current input back, so the search view
     * follows whatever text is already there.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            LogUtil2.info(TAG, "onResume");
            updateStatusBar();

            refreshTitle();
            refreshCallLogList(currentFilterType);
            loadCachedCursor();
            dialPad.setSearchNumber(dialPad.getInputNumber());
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    private boolean isKeywordActive = false;
    private boolean hasCallLogs = false;

    /**
     * A vertical swipe on the copy bar hides it when the finger moves up by more than 50 px: down
     * at y=120 and up at y=60 gives 60, which hides it. Returning true consumes every touch on the
     * bar.
     */
    private void initCopyView() {
        copyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        if (touchDownY - touchUpY > 50) {
                            hideViewAnimated(copyView);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paste only runs while MainActivity.forCopy is set. Clearing it and the
                // stored "copy_number" lets the same number be offered again by a later
                // "select_to_called" event.
                if (MainActivity.forCopy) {
                    pasteCopiedNumber();
                    hideViewAnimated(copyView);
                    MainActivity.forCopy = false;
                    PreferencesUtil.getInstance(activity).save("copy_number", "");
                }

            }
        });
    }

    /**
     * The view is made visible first so that the height growing from 0 to animationHeightPx is
     * drawn frame by frame.
     */
    private void showViewAnimated(View view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(view, 0, animationHeightPx);
        animator.start();
    }

    /**
     * Shrinks from the current height to 0 and only then sets GONE; the layout height stays 0,
     * which is where showViewAnimated starts again.
     */
    private void hideViewAnimated(final View view) {
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    /**
     * Each animation frame writes the animated int into the view's layout params, and
     * setLayoutParams makes the parent lay the view out again at that height. The default
     * ValueAnimator duration applies because none is set.
     */
    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取改变后的高度
                int height = (Integer) valueAnimator.getAnimatedValue();
                //设置高度值给对应的view,注意这里我们用到setLayoutParams方法设置值。
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void refreshTitle() {
        currentFilterType = loadSavedFilter();
        String title = "";
        if ("-3".equals(currentFilterType)) {
            title = getString(R.string.call_log_fuhao);
        } else if (defaultFilterValue.equals(currentFilterType)) {
            title = getString(R.string.call_log_all);
        }
        titleBar.changeTitle(title);
    }

    /**
     * The left title tap opens the filter popup, and hides the dial pad first, only while no
     * keyword is typed. isKeywordActive blocks filtering during a search.
     */
    private void initTitleBar(View rootView) {
        titleLeftText = (TextView) titleBar.getView(R.id.title_left_txt);
        titleBar.rebuildTitleBar("全部通话", "", R.drawable.hdh_filter, "", -1, TitleBar.Style.MAIN_ALL);
        titleBar.bindActivity(activity);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_left && !isKeywordActive) {
                    BuriedPoint.getInstance().onEventForAnalyze(v.getContext(), "1230104");
                    hideDialPadIfShown();
                    showFilterPopup();
                }
            }
        });
    }

    /**
     * Besides hiding the pad, sends the "com.list.touch" broadcast, which listTouchListener also
     * sends when it collapses the pad.
     */
    private void hideDialPadIfShown() {
        if (dialPad.isShow()) {
            dialPad.hideDialPad();
            Intent intent = new Intent();
            intent.setAction("com.list.touch");
            activity.sendBroadcast(intent);
        }

    }

    /**
     * The order matters: the text watcher is attached and the call-log query started before
     * searchExecutor and keywordQueue exist. showAllCallLog("-1") then overrides the filter that
     * refreshTitle loaded, and stores its choice for the next onResume. The content observer is
     * given uiHandler so call-log changes are handled through the main thread.
     */
    private void initViews(View rootView) {
        initTitleBar(rootView);
        dialogGuide = new DialogGuide(activity);
        dialPad.addTextChangedListener(keywordWatcher);
        dialPad.setActivity((com.cmcc.numberportable.activity.BaseActivity) activity);
        dialPad.show();
        callLogListView.setOnItemClickListener(itemClickListener);
        callLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BuriedPoint.getInstance().onEventForAnalyze(view.getContext(), "1230101");
                openCallLogDelete(position);
                return true;
            }
        });
        callLogListView.setOnTouchListener(listTouchListener);
        refreshTitle();
        loadCallLogs();
        sViewState = STATE_CALL_LOG_LIST;
        searchResults = new ArrayList<ContactSmart>();
        searchExecutor = Executors.newCachedThreadPool();
        keywordQueue = new ArrayBlockingQueue<>(queueCapacity);
        density = getResources().getDisplayMetrics().density;
        animationHeightPx = (int) (80 * density);
        loadCachedCursor();
        registerUpdateViceReceiver();
        registerDialpadReceiver();
        showAllCallLog("-1");
        initCopyView();
        callLogObserver = new CallLogObserver(uiHandler);
        activity.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);

        // TagEvents arrive as tag strings; handleTagEvent dispatches on the tag, and unknown tags
        // are ignored.
        rxSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer<TagEvent>() {
            @Override
            public void accept(@NonNull TagEvent o) throws Exception {

                handleTagEvent(o);
            }

            public void handleTagEvent(@NonNull TagEvent event) throws Exception {
                switch (event.getTag()) {
                    case "call_toggle_number_event":
                        applyToggleBackground();
                        break;
                    case "select_to_called":
                        String numberFromCopy = (String) event.getObject();
                        String cachedNumber = PreferencesUtil.getInstance(activity).getString("copy_number");
                        LogUtil2.info(TAG, "forCopy = " + MainActivity.forCopy + ", cached number = " + cachedNumber + ", numberFromCopy = " + numberFromCopy);
                        // The bar is shown only while copying is active and the number differs
                        // from the one stored last. The stored value blocks a repeat event for the
                        // same number from showing the bar again, and the delayed
                        // MSG_HIDE_COPY_VIEW hides it after 5 seconds.
                        if (MainActivity.forCopy && !cachedNumber.equals(numberFromCopy)) {
                            if (dialPad != null) {
                                copyPhoneNum.setText(numberFromCopy);
                            }
                            showViewAnimated(copyView);
                            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_COPY_VIEW, 5000);
                            PreferencesUtil.getInstance(activity).save("copy_number", numberFromCopy);
                        }
                        break;
                    case "call_log_changed_event":
                        if (searchResultAdapter != null) {
                            searchResultAdapter.resetCallRecords();
                        }
                        break;
                    case "manual_select_for_dial_pad_search_result_event":
                        ViceNumberInfo vice = (ViceNumberInfo) event.getObject();
                        LogUtil2.info(TAG, "number = " + pendingNumber);
                        if (callPhone == null) {
                            callPhone = new CallPhone(activity);
                        }
                        // Completes a call that callSelectedItem deferred: pendingNumber was saved
                        // when ToggleNumberDialog opened, and the event carries the ViceNumberInfo
                        // whose CallingID is used.
                        callPhone.callNumber(pendingNumber, 0, false, vice.CallingID);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the delete screen only when the list has rows. It passes the current title, the number
     * of the long-pressed row, the first visible position and the active filter, so that screen
     * can show the same list.
     */
    private void openCallLogDelete(int position) {
        if (callLogAdapter != null && callLogAdapter.getCount() > 0) {
            Intent intent = new Intent(activity, CallLogDeleteActivity.class);
            intent.putExtra("title", titleBar.getTitle());
            Cursor cursor = (Cursor) callLogListView.getItemAtPosition(position);
            if (cursor != null) {
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                intent.putExtra("selectNumber", number);
            }
            intent.putExtra("firstVisiblePosition", callLogListView.getFirstVisiblePosition());
            intent.putExtra("fu_hao_order", currentFilterType);
            startActivity(intent);
        }
    }

    /**
     * The popup is rebuilt on every open with exactly two items, all calls then fuhao.
     * popupItemClickListener relies on those positions 0 and 1. A tap on the content outside the
     * list dismisses it, and dismissing posts MSG_FILTER_DISMISSED.
     */
    private void showFilterPopup() {
        filterItems.clear();
        filterItems.add(FilterEnum.CALL_LOG_ALL);
        filterItems.add(FilterEnum.CALL_LOG_FUHAO);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.hdh_popup_filter, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        });
        filterPopup = new FilterPopupWindow(context);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setContentView(contentView);
        ListView filterList = (ListView) contentView.findViewById(R.id.hdh_filter_list);
        LogUtil2.info(TAG, "mFilterList.size = " + filterItems.size());
        FilterPopupAdapter fAdapter = new FilterPopupAdapter(context, filterItems);
        filterList.setAdapter(fAdapter);
        filterList.setOnItemClickListener(popupItemClickListener);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_FILTER_DISMISSED);
                }
            }
        });
        filterPopup.showAsDropDown(titleBar);
    }


    public void showDialPadWithNumber(String number) {
        if (dialPad != null) {
            if (!dialPad.isShow()) {
                dialPad.show();
            }
            dialPad.setSearchNumber(number);
        }
    }

    /**
     * First re-runs a search for the current input, which enqueueSearch only starts if
     * keywordQueue has entries. It then replaces the input with the number
     * StringUtils.getCmbFormatNumber extracts from the clipboard, and clears the clipboard so the
     * number is not pasted twice.
     */
    public void pasteCopiedNumber() {
        //将剪切板里的内容拿出来显示
        if (dialPad != null) {
            String input = dialPad.getInputNumber();
            enqueueSearch(allContacts, input);
            dialPad.setSearchNumber(input);
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = cm.getText();
            if (text != null) {
                String copyInput = text.toString();
                String copyPhoneNumber = StringUtils.getCmbFormatNumber(copyInput);
                if (!TextUtils.isEmpty(copyPhoneNumber)) {
                    dialPad.setSearchNumber(copyPhoneNumber);
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1400113");
                    if (!dialPad.isShow()) {
                        dialPad.show();
                    }
                    cm.setText("");
                }
            }
        }

    }

    /**
     * The query runs inside CallLogQueryTask. Its callback stores the cursor and posts
     * MSG_CURSOR_LOADED, so the views are updated on the main thread.
     */
    private void loadCallLogs() {

        final CallLogQueryTask callLogTask = new CallLogQueryTask(new TaskCallback() {

            @Override
            public void onTaskResult(TaskResult result) {
                callLogCursor = ((CallLogQueryTask) result).getCursor();
                uiHandler.sendEmptyMessage(MSG_CURSOR_LOADED);
            }
        });
        callLogTask.setup(context, callLogCursor, currentFilterType, uiHandler);
        callLogTask.start();
    }

    /**
     * Rebuilds the no-match panel each time. The number is captured when the panel is built, so
     * its three actions use the input as it was at that moment.
     */
    private void showNoMatchResult() {
        hideCallLogViews();
        //加载布局之前先移除之前的布局
        noSearchResultLinearLayout.removeAllViews();
        final String number = dialPad.getInputNumber();
        View rootView = LayoutInflater.from(context).inflate(R.layout.hdh_dial_pad_no_match_result, null);
        LinearLayout newContact = (LinearLayout) rootView.findViewById(R.id.new_contact);
        LinearLayout addToAFixedContact = (LinearLayout) rootView.findViewById(R.id.add_to_a_contact);
        LinearLayout sendSms = (LinearLayout) rootView.findViewById(R.id.send_sms);
        newContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400110");
                openContactEditor(number);
            }
        });
        addToAFixedContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400111");
                openAddToContact(number);
            }
        });
        sendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400112");
                ContactOperate.SendMSG(activity, -1, ContactUtil.getNumber(number), callLogListView);
            }
        });
        noSearchResultLinearLayout.addView(rootView);
    }

    private void hideCallLogViews() {
        noCallLogHint.setVisibility(View.GONE);
        callLogListView.setVisibility(View.GONE);
        noSearchResultLinearLayout.setVisibility(View.VISIBLE);
    }

    public void openContactEditor(String phoneNumber) {

        Intent i = new Intent(activity, ContactEditor1Activity.class);
        Bundle b = new Bundle();
        b.putString("phonenumber", ChooseContactHelper.formatNumber(phoneNumber));
        i.putExtras(b);
        startActivity(i);
    }

    public void openAddToContact(String phoneNumber) {

        Intent i = new Intent(activity, AddToContactActivity.class);
        i.putExtra("number", ContactUtil.getNumber(phoneNumber));
        startActivity(i);
    }

    /**
     * A new adapter is built for each result set and replaces callLogAdapter on the list;
     * MSG_SHOW_CALL_LOG puts callLogAdapter back.
     */
    private void showSearchResults(ArrayList<ContactSmart> result, String keyword) {
        showCallLogList();
        searchResultAdapter = new DialPadSearchResultAdapter(activity, result, keyword, uiHandler);
        callLogListView.setAdapter(searchResultAdapter);
    }

    private void showCallLogList() {
        if (noCallLogHint != null) {
            noCallLogHint.setVisibility(View.GONE);
        }
        callLogListView.setVisibility(View.VISIBLE);
        noSearchResultLinearLayout.setVisibility(View.GONE);
    }


    /**
     * Toggles the dial pad and tells the tab bar which state it is in. When the pad opens with
     * text already typed, the bottom call bar replaces the tab bar.
     */
    public void onDialTabClicked(BottomTabBar tabBar) {

        if (dialPad != null) {
            if (dialPad.isShow()) {
                hideDialPadWithLog();
                tabBar.resetNavTabBarByCalled(false);
            } else {
                showDialPadWithLog();
                tabBar.resetNavTabBarByCalled(true);
                if (!StringUtils.isEmpty(dialPad.getInputNumber())) {
                    setDialBottomVisible(true);
                } else {
                    setDialBottomVisible(false);
                }

            }
            updateStatusBar();
        }

    }

    private void hideDialPadWithLog() {
        BuriedPoint.getInstance().onEventForAnalyze(context, "1333104");
        dialPad.hide();
    }

    private void showDialPadWithLog() {
        BuriedPoint.getInstance().onEventForAnalyze(context, "1333105");
        dialPad.show();
    }


    /**
     * Acts only when the host is MainActivity with tab 0 selected. Showing the call bar hides the
     * tab bar and opens the pad if needed, and hiding it restores the tab bar.
     */
    private void setDialBottomVisible(boolean visible) {
        if (activity instanceof MainActivity &&
                ((MainActivity) activity).getmBottomTabBar().getCurrentSelectedPosition() == 0) {
            if (visible) {
                ((MainActivity) activity).getmBottomTabBar().setVisibility(View.GONE);
                if (!dialPad.isShow()) {
                    dialPad.show();
                }
                dialPad.showCallDialBottom();

            } else {
                ((MainActivity) activity).getmBottomTabBar().setVisibility(View.VISIBLE);
                dialPad.hideCallDialBottom();
            }
        }
    }


    /**
     * A visible title bar means the plain call-log list, which gets the white status bar. A hidden
     * one means search mode, coloured from the current toggle.
     */
    public void updateStatusBar() {

        if (titleBar.getVisibility() == View.VISIBLE) {
            applyDefaultBackground();
        } else {
            applyToggleBackground();
        }

    }

    private void applyDefaultBackground() {
        LogUtil2.info(TAG, "resetDefaultBackGround");
        try {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } catch (Exception e) {
            LogUtil2.error(TAG, "ignore immersion bar exception");
        }
        mainCalled.setBackgroundResource(R.color.white);
    }

    private void applyToggleBackground() {
        LogUtil2.info(TAG, "setBackGroundByToggleId");
        // The colours come from the ToggleEnum matching the saved toggle id;
        // getByToggleIdDefaultNone falls back to a default entry.
        ToggleEnum toggle = ToggleEnum.getByToggleIdDefaultNone(FuhaoPrefs.getCurrentToggle(context));
        LogUtil2.info(TAG, toggle.toString());
        try {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(toggle.statusBarRes)
                    .statusBarDarkFont(false)
                    .init();
        } catch (Exception e) {
            LogUtil2.error(TAG, "ignore immersion bar exception");
        }
        mainCalled.setBackgroundResource(toggle.bgRes);
    }

    public DialPad getDialPad() {
        return dialPad;
    }

    /**
     * Saves the record filter as the given order and the call filter as "0"; showAllCallLog saves
     * "1" for the same setting.
     */
    private void showFuhaoCallLog(String order) {
        refreshCallLogList(order);
        currentFilterType = order;
        saveRecordFilter(order);
        saveCallFilter("0");
        titleBar.changeTitle(getString(R.string.call_log_fuhao));
    }

    /**
     * Queries synchronously on the calling thread. An empty or null cursor shows the empty hint
     * and dims the title text. An existing adapter gets its vice data refreshed and the new
     * cursor, and otherwise one is created and attached.
     */
    private void refreshCallLogList(String filter) {
        dialPad.refreshStyle();
        Cursor c = queryCallCursor(filter);
        if (c != null && c.getCount() > 0) {
            showCallLogList();
            hasCallLogs = true;
            titleLeftText.setTextColor(-1);
        } else {
            showEmptyHint();
            hasCallLogs = false;
            titleLeftText.setTextColor(-1996488705);
        }
        if (callLogAdapter != null) {
            callLogAdapter.refreshViceData();
            callLogAdapter.changeCursor(c);
        } else {
            callLogAdapter = new CallLogAdapter(context, c);
            callLogListView.setAdapter(callLogAdapter);
        }
        callLogAdapter.notifyDataSetChanged();
    }


    private void saveRecordFilter(String order) {
        GuideProvider.saveChooseCallRecordsByID(context, order);
    }

    private void saveCallFilter(String order) {
        GuideProvider.saveChooseCallByID(context, order);
    }

    private Cursor queryCallCursor(String order) {
        return CursorUtils.getCallCursor(context, order);
    }

    private void showEmptyHint() {
        noCallLogHint.setVisibility(View.VISIBLE);
        callLogListView.setVisibility(View.GONE);
        noSearchResultLinearLayout.setVisibility(View.GONE);
    }

    /**
     * When GuideProvider reports the main number switched off, the filter becomes "-3" (fuhao)
     * even though the title still reads as all calls.
     */
    private void showAllCallLog(String order) {
        String toOrder = order;
        if (!GuideProvider.getMainNumberState(activity)) {
            toOrder = "-3";
        }
        refreshCallLogList(toOrder);
        currentFilterType = toOrder;
        saveRecordFilter(toOrder);
        saveCallFilter("1");
        titleBar.changeTitle(getString(R.string.call_log_all));
    }

    private String loadSavedFilter() {
        return GuideProvider.getChooseCallRecordsByID(context);
    }

    /**
     * If the contact cursor is already filled, allContacts is built on a new thread; otherwise a
     * polling thread waits for ContactCache to fill it.
     */
    private void loadCachedCursor() {
        if (ContactCache.cursor != null && ContactCache.cursor.getCount() != 0) {
            sCachedCallLogCursor = ContactCache.cursor;
            new Thread() {

                @Override
                public void run() {
                    buildContactsFromCache();
                }
            }.start();

        } else if (ContactCache.cursor == null || ContactCache.cursor.getCount() == 0) {
            waitForCursorThenLoad();
        }
    }

    /**
     * Polls every 300 ms until ContactCache has rows. If ContactCache.loadFinished becomes true
     * while the cursor is still null or empty, the thread exits without building anything.
     */
    private void waitForCursorThenLoad() {
        new Thread() {

            @Override
            public void run() {
                while (ContactCache.cursor == null
                        || ContactCache.cursor.getCount() == 0) {
                    if (ContactCache.loadFinished) {
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                MainCalledFragment.sCachedCallLogCursor = ContactCache.cursor;
                buildContactsFromCache();
            }

        }.start();
    }

    private void showTitleBar() {
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.clearAnimation();
            // Slides the title bar in from one bar height above its place (relative Y from -1 to
            // 0) over 500 ms.
            titleAnimIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);

            titleAnimIn.setDuration(500);
            titleBar.setAnimation(titleAnimIn);
            titleBar.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the title only while text is typed, so clearing the input and the MSG_SHOW_CALL_LOG
     * path leave it for showTitleBar.
     */
    private void hideTitleBar() {
        if (hasInput && titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            noCallLogHint.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a background thread. It shares the fragment's lock with rebuildContactsFromDb and
     * filterContacts, so a search never reads allContacts halfway through a rebuild. Only the
     * first row for each original number is kept, with priority 1; call-log rows are appended
     * afterwards by buildCallLogSmarts.
     */
    private synchronized void buildContactsFromCache() {
        ContactSmart cs;
        allContacts.clear();
        seenOriginalNumbers = Collections.synchronizedList(new ArrayList<String>());
        seenCallNumbers = new ArrayList<String>();
        // With filter "-2" and no cached cursor, the contact cache is loaded synchronously on this
        // thread before reading.
        if (sCachedCallLogCursor == null && (currentFilterType.equals("-2"))) {
            if (ContactCache.cursor == null) {
                new ContactCache().load(context);
            }
            sCachedCallLogCursor = ContactCache.cursor;
        }

        int callRecordsCursorCount = sCachedCallLogCursor.getCount();

        for (int i = 0; i < callRecordsCursorCount; i++) {
            sCachedCallLogCursor.moveToPosition(i);
            String name = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[0]));
            String originalNumber = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[6]));
            String number = ContactUtil.getNumber(originalNumber);
            String pinyin = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[2]));
            String id = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[4]));
            String header = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[3]));
            String allGroupValue = ContactHelper.subGroupIdFromOriginalNumber(originalNumber);
            cs = new ContactSmart(id, name, number, originalNumber, pinyin, header, 0, allGroupValue);
            if (!seenOriginalNumbers.contains(originalNumber)) {
                cs.setPriority(1);
                seenOriginalNumbers.add(originalNumber);
                allContacts.add(cs);
            }
        }

        try {
            // Build.VERSION.SDK is the API level as a string. Below 14 the shared cursor is closed
            // after reading, and a parse failure is ignored.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {

                sCachedCallLogCursor.close();
            }
        } catch (Exception e) {
        }
        buildCallLogSmarts();
    }

    /**
     * Appends one ContactSmart per call-log row for the current filter, with the number read from
     * column 1. The number is normalised with spaces removed and looked up in the contacts map. A
     * hit gives priority 0 with the group id and name from the map and pinyin from the name. A
     * miss gives priority 2, named by the number itself. Rows are not de-duplicated, and a row
     * that throws is skipped.
     */
    private void buildCallLogSmarts() {
        String pinyin = "";
        String header = "";
        Cursor callLogCursor = queryCallCursor(currentFilterType);
        if (callLogCursor != null && callLogCursor.moveToFirst()) {
            int callRecordsCursorCount = callLogCursor.getCount();
            for (int j = 0; j < callRecordsCursorCount; j++) {
                callLogCursor.moveToPosition(j);
                boolean isEnd = callLogCursor.isBeforeFirst();
                try {
                    if (!isEnd) {
                        String number = callLogCursor.getString(1);
                        int priority = 2;
                        String name = "";
                        String groupId = "";

                        Object[] objList = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number).replace(" ", ""));
                        if (objList != null) {
                            priority = 0;
                            groupId = objList[0].toString();
                            name = objList[1].toString();
                            String py = name;
                            String[] preHeader = UsualUseNumbers.chinese2pinyin(py);
                            pinyin = preHeader[0];
                            header = preHeader[1];
                        } else {

                            name = number;
                        }
                        ContactSmart cs = new ContactSmart(groupId, name, number, number, pinyin, header, 0, "");
                        cs.setPriority(priority);
                        seenCallNumbers.add(number);
                        allContacts.add(cs);
                    }

                } catch (Exception e) {
                }

            }
        }
        if (callLogCursor != null) {
            try {
                callLogCursor.close();
            } catch (Exception e) {
                LogUtil2.error(TAG, "callRecordCursor error:" + e);
            }
        }
    }

    /**
     * Used when the dial pad update broadcast arrives: it reloads ContactCache synchronously and
     * rebuilds allContacts from contacts only, with the same first-wins de-duplication, and adds
     * no call-log rows.
     */
    private synchronized void rebuildContactsFromDb() {
        ContactSmart cs;
        allContacts.clear();
        seenOriginalNumbers = new ArrayList<String>();
        seenCallNumbers = new ArrayList<String>();
        new ContactCache().load(context);
        sCachedCallLogCursor = ContactCache.cursor;
        int contactCacheCursorCount = sCachedCallLogCursor.getCount();
        for (int i = 0; i < contactCacheCursorCount; i++) {
            sCachedCallLogCursor.moveToPosition(i);
            String name = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[0]));
            String originalNumber = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[6]));
            String number = ContactUtil.getNumber(originalNumber);
            String pinyin = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[2]));
            String id = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[4]));
            String header = sCachedCallLogCursor.getString(sCachedCallLogCursor.getColumnIndex(this.CONTACT_QUERY_COLUMNS[3]));
            String allGroupValue = ContactHelper.subGroupIdFromOriginalNumber(originalNumber);
            cs = new ContactSmart(id, name, number, originalNumber, pinyin, header, 0, allGroupValue);
            if (!seenOriginalNumbers.contains(originalNumber)) {
                cs.setPriority(1);
                seenOriginalNumbers.add(originalNumber);
                allContacts.add(cs);
            }
        }
    }

    /**
     * The item is a call-log Cursor (number from column 1), a ContactSmart (which switches
     * sViewState to the contact list) or a tapped number String. What happens next depends on
     * sViewState rather than on the item type.
     */
    protected void callSelectedItem(Object item, String vice) {
        if (item == null) {
            return;
        }
        String number = null;
        if (item instanceof Cursor) {
            Cursor thisCursor = (Cursor) item;
            number = thisCursor.getString(1);
            int isVice = thisCursor.getInt(3);
        } else if (item instanceof ContactSmart) {

            ContactSmart cs = (ContactSmart) item;
            number = cs.getNumber();
            sViewState = STATE_CONTACT_LIST;
        } else if (item instanceof String) {
            number = (String) item;
        }
        if (sViewState == STATE_CONTACT_LIST) {

            callPhone = new CallPhone(activity);
            // In contact-list mode the vice label picks the calling id. An empty label dials with
            // none, and "1", "2" and "3" are tested in that order, so a label containing both "1"
            // and "3" dials with "1". A label containing 主号 opens ToggleNumberDialog and parks the
            // number until the user chooses.
            if (TextUtils.isEmpty(vice)) {
                callPhone.callNumber(number, 0, false, null);
                return;
            }
            if (vice.contains("1")) {
                callPhone.callNumber(number, 0, false, "1");
            } else if (vice.contains("2")) {
                callPhone.callNumber(number, 0, false, "2");
            } else if (vice.contains("3")) {
                callPhone.callNumber(number, 0, false, "3");
            } else if (vice.contains("主号")) {
                new ToggleNumberDialog(activity, "function_manual_select_for_dial_pad_search_result",
                        FuhaoPrefs.getCurrentToggle(activity)).show();
                pendingNumber = number;
            }
        } else if (sViewState == STATE_CALL_LOG_LIST) {
            ArrayList<ViceNumberInfo> mViceList2 = ViceNumberUtil.getViceNumbers(activity);
            // Numbers that start with "12583" without being exactly that are handled as fuhao calls.
            // The character right after the first five is taken as the fuhao id; for "125831…"
            // that is "1".
            if (!(number.equals("12583")) && number.startsWith("12583")) {
                if (isMainNumberEmpty()) {
                    showLoginDialog();
                    return;
                }
                // The not-equals check guarantees at least six characters, so substring(5, 6) is
                // in range.
                String mEndFuhao = number.substring("12583".length(), "12583".length() + 1);
                // With more than one vice number, a matching CallingID sends the app-internal
                // "com.fuhao.callphone" broadcast. Without a match the number is parked and
                // ToggleNumberDialog is shown, as in contact-list mode.
                if (mViceList2.size() > 1) {
                    boolean mHasSameFuhao = false;
                    for (ViceNumberInfo viceNumberInfo : mViceList2) {
                        if (viceNumberInfo.CallingID.equals(mEndFuhao)) {
                            mHasSameFuhao = true;
                            break;
                        }
                    }
                    if (!mHasSameFuhao) {
                        new CallPhone(activity);
                        new ToggleNumberDialog(activity, "function_manual_select_for_dial_pad_search_result",
                                FuhaoPrefs.getCurrentToggle(activity)).show();
                        pendingNumber = number;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.fuhao.callphone");
                        intent.putExtra("callphone", number);
                        intent.putExtra("fu_hao_order", mEndFuhao);
                        intent.putExtra("isCalling", true);
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);
                    }
                } else {
                    // With one vice number or none, the number is dialled with "0" as on a plain
                    // call, and only when the main number is switched on; otherwise a toast asks
                    // the user to switch it on.
                    if (!GuideProvider.getMainNumberState(activity)) {
                        showToast("您已设置主号关闭，请先打开");
                    } else {
                        ContactOperate.call(activity, number, "0");
                    }

                }

            } else {
                if (!GuideProvider.getMainNumberState(activity)) {
                    showToast("您已设置主号关闭，请先打开");
                } else {
                    ContactOperate.call(activity, number, "0");
                }

            }
            callLogAdapter.notifyDataSetChanged();
            if (callLogAdapter.getCount() != 0 || sViewState == STATE_CONTACT_LIST) {
                callLogListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isMainNumberEmpty() {
        String mainNumber = SettingUtil.getMainNumber(activity);
        return mainNumber == null || mainNumber.equals("");
    }

    private DialogFactory dialogFactory = null;

    /**
     * Re-checks the main number, so the dialog appears only while none is stored. "去登录" dismisses
     * the dialog and opens LoginActivity, and the other button just dismisses it.
     */
    private void showLoginDialog() {
        String mainNumber = SettingUtil.getMainNumber(activity);
        if (mainNumber == null || mainNumber.equals("")) {
            dialogFactory = new DialogFactory();
            dialogFactory.getTwoButtonDialog(activity, "提示", "请先登录", "去登录", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogFactory.dismissDialog();
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogFactory.dismissDialog();
                }
            });
        }
    }

    private void showToast(String mgs) {
        Toast.makeText(context, mgs, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posting rather than calling directly runs showFuhaoCallLog on the main thread after messages
     * already queued.
     */
    public void requestShowFuhaoLog() {
        uiHandler.sendEmptyMessage(MSG_SHOW_FUHAO_LOG);
    }

    private boolean viewDestroyed = false;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment.
     * Background searches, the content observer and the query task all reach the views through it.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (viewDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_SEARCH_RESULT:

                    LogUtil2.info(TAG, "显示搜索的联系人(通话记录)列表");
                    sViewState = MainCalledFragment.STATE_CONTACT_LIST;
                    hideTitleBar();
                    applyToggleBackground();
                    // Shows the searchResults field as it stands when the message is handled,
                    // together with lastSearchKeyword for highlighting.
                    showSearchResults(searchResults, lastSearchKeyword);
                    break;
                case MSG_NO_RESULT:
                    sViewState = MainCalledFragment.STATE_NO_MATCH;
                    hideTitleBar();
                    applyToggleBackground();
                    showNoMatchResult();
                    break;
                case MSG_CURSOR_LOADED:
                    sViewState = STATE_CALL_LOG_LIST;
                    // The adapter is built from the query cursor only the first time; when one
                    // already exists it is only notified.
                    if (callLogCursor.getCount() > 0) {
                        showCallLogList();
                        hasCallLogs = true;
                        titleLeftText.setTextColor(-1);
                        if (callLogAdapter == null) {
                            callLogAdapter = new CallLogAdapter(context, callLogCursor);
                            callLogListView.setAdapter(callLogAdapter);
                        } else {
                            callLogAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showEmptyHint();
                        hasCallLogs = false;
                        titleLeftText.setTextColor(-1996488705);
                    }
                    callLogLoaded = true;
                    break;
                case MSG_SHOW_FUHAO_LOG:
                    showFuhaoCallLog("-3");
                    break;
                // Return from search to the call log: restores callLogAdapter, slides the title
                // back in and resets the white status bar. The empty hint is shown when the
                // adapter is missing or has no rows.
                case MSG_SHOW_CALL_LOG:
                    showCallLogList();
                    hasCallLogs = true;
                    titleLeftText.setTextColor(-1);
                    sViewState = STATE_CALL_LOG_LIST;
                    showTitleBar();
                    applyDefaultBackground();
                    callLogListView.setAdapter(callLogAdapter);
                    if (callLogAdapter != null && callLogAdapter.getCount() > 0) {
                        callLogAdapter.notifyDataSetChanged();
                        callLogListView.setVisibility(View.VISIBLE);
                    } else {
                        showEmptyHint();
                        hasCallLogs = false;
                        titleLeftText.setTextColor(-1996488705);
                    }
                    callLogListView.setFocusable(false);
                    callLogListView.setFocusableInTouchMode(false);
                    break;
                case MSG_HIDE_COPY_VIEW:
                    hideViewAnimated(copyView);
                    break;
                default:
                    break;
            }
        }
    };

    private void registerUpdateViceReceiver() {
        updateViceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A vice-number update re-queries the list with the current filter so rows show
                // the new vice data.
                if (intent.getAction().equals("ACTION_UPDATE_VICE")) {

                    refreshCallLogList(currentFilterType);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_VICE");
        activity.registerReceiver(updateViceReceiver, filter);
    }

    private void registerDialpadReceiver() {
        dialpadUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent1) {
                // Rebuilding contacts hits the database, so it runs on a new thread. Only the
                // adapter notification is sent to the UI thread.
                if (intent1.getAction().equals("action_update_dialpad")) {

                    new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            rebuildContactsFromDb();
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    callLogAdapter.notifyDataSetChanged();
                                }
                            });
                            // If text is typed, the queue is cleared and refilled with just the
                            // current input. The search is then repeated over the rebuilt
                            // allContacts.
                            String input = dialPad.getInputNumber();
                            if (!StringUtils.isEmpty(input)) {
                                keywordQueue.clear();
                                try {
                                    keywordQueue.put(input);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtil2.info(TAG, "mQueue.toString()= " + keywordQueue.toString());
                                enqueueSearch(allContacts, input);
                            }
                        }
                    }.start();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_dialpad");
        activity.registerReceiver(dialpadUpdateReceiver, filter);
    }

    /**
     * beforeTextChanged and afterTextChanged only stamp times. onTextChanged feeds keywordQueue
     * and decides between an immediate search and a 100 ms debounce, and an empty input switches
     * back to the call log.
     */
    TextWatcher keywordWatcher = new TextWatcher() {

        private ClipboardManager cm;

        public void afterTextChanged(Editable arg0) {

            lastAfterChangeTime = System.currentTimeMillis();

        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1333102");
            lastBeforeChangeTime = System.currentTimeMillis();

        }

        public void onTextChanged(CharSequence ch, int start, int before, int count) {
            String input = String.valueOf(ch);
            int currentLength = input.length();
            if (!StringUtils.isEmpty(input)) {
                LogUtil2.info(TAG, "input keyword = " + input);
                setDialBottomVisible(true);
                hasInput = true;
                isKeywordActive = true;
                currentKeyword = input;
                currentKeywordLength = currentLength;
                // The first digit typed into an empty pad is queued directly on the UI thread.
                // Later changes are queued by a KeywordQueueTask on searchExecutor, and the 50 ms
                // sleep gives that task time to put the keyword before a search drains the queue.
                if (currentKeywordLength > 0 && previousKeywordLength == 0 && currentLength == 1) {
                    try {
                        keywordQueue.put(ch.toString());
                        LogUtil2.info(TAG, "mQueue = " + keywordQueue.toString());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    KeywordQueueTask r = new KeywordQueueTask(ch.toString());
                    searchExecutor.execute(r);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 间隔较久的输入立即搜索，紧挨着的变化延迟 100ms 后再搜索
                if (Math.abs(lastBeforeChangeTime - lastAfterChangeTime) > 100 && Math.abs(lastBeforeChangeTime - lastAfterChangeTime) < 60 * 60 * 1000) {
                    onKeywordChanged(input, currentLength);
                } else if (Math.abs(lastBeforeChangeTime - lastAfterChangeTime) <= 100 || (currentLength > 1 && Math.abs(lastBeforeChangeTime - lastAfterChangeTime) > 60 * 60 * 1000)) {

                    if (searchTimer != null) {
                        searchTimer.cancel();
                        searchTimer.purge();
                        searchTimer = null;
                    }
                    searchTimer = new Timer();
                    DelayedSearchTask task = new DelayedSearchTask();
                    searchTimer.schedule(task, 100);
                }


            } else {
                setDialBottomVisible(false);
                hasInput = false;
                isKeywordActive = false;
                previousKeywordLength = 0;
                currentKeywordLength = 0;
                // Bumping sSearchSequence after this stops any search still running from posting
                // its result over the call log that MSG_SHOW_CALL_LOG restores.
                onKeywordChanged(input, currentLength);
                sSearchSequence++;

                uiHandler.sendEmptyMessage(MSG_SHOW_CALL_LOG);
                //清除粘贴板数字
                if (cm != null) {
                    cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm.getText() != null && !"".equals(cm.getText().toString())) {
                        cm.setText("");
                    }
                }


                BuriedPoint.getInstance().onEventForAnalyze(context, "1333108");

            }
        }
    };

    /**
     * Typing more digits narrows: "12" to "123" searches the previous searchResults. Deleting, or
     * starting from an empty pad, searches allContacts: "123" to "12" or "" to "1". Either way
     * previousKeywordLength becomes the new size.
     */
    private void onKeywordChanged(String keyword, int size) {

        if (currentKeywordLength > previousKeywordLength && previousKeywordLength != 0) {
            previousKeywordLength = size;

            enqueueSearch(searchResults, keyword);
        } else {
            previousKeywordLength = size;
            enqueueSearch(allContacts, keyword);
        }
    }


    /**
     * A search is scheduled only when keywordQueue holds a keyword. The runnable takes its keyword
     * from the queue, or from currentKeyword, rather than from this argument.
     */
    private void enqueueSearch(ArrayList<ContactSmart> list, String keyword) {

        if (keywordQueue.size() > 0) {
            SearchRunnable s = new SearchRunnable(list);
            searchExecutor.execute(s);
        }
    }

    /**
     * MatchUtilBetter2.isMatch returns an array whose length above 1 means a match. Element 1
     * equal to "2" marks a full match; otherwise elements 3 and 4 give the match number and index.
     * If the list or the contact cache is empty, MSG_NO_RESULT is posted here and an empty list is
     * returned.
     */
    private synchronized ArrayList<ContactSmart> filterContacts(ArrayList<ContactSmart> contacts, String keyword) {
        ArrayList<ContactSmart> results = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> callLogMatches = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> contactMatches = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> fuhaoMatches = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> contactMobileMatches = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> contactPhoneMatches = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> contactOtherMatches = new ArrayList<ContactSmart>();


        if (contacts == null || contacts.size() == 0 ||
                ContactCache.cursor == null || ContactCache.cursor.getCount() == 0) {
            uiHandler.sendEmptyMessage(MSG_NO_RESULT);

        } else {

            ContactSmart cs;
            for (int x = 0; x < contacts.size(); x++) {
                String n = null;
                cs = contacts.get(x);
                if (cs != null) {
                    n = cs.getNumber();
                }

                String[] matchInfo = MatchUtilBetter2.isMatch(keyword, cs);
                boolean matched = matchInfo.length > 1 ? true : false;
                if (matched) {
                    if ("2".equals(matchInfo[1])) {
                        cs.setFullMatch(2);
                    } else {
                        cs.setFullMatch(1);

                        cs.setMatchNumber(Integer.valueOf(matchInfo[3]));
                        try {
                            cs.setMatchIndex(Integer.valueOf(matchInfo[4]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    StringBuffer sb = new StringBuffer();
                    for (String m : matchInfo) {
                        sb.append(m + ",");
                    }
                    // Matches with a non-zero match number are bucketed by priority. Priority 0
                    // (call log of a known contact) goes to contactMobileMatches on a full match,
                    // and priority 1 (contact row) goes to contactPhoneMatches. Partial matches of
                    // either go to contactMatches, and matched priority-2 rows are dropped.
                    if (cs.getMatchNumber() != 0) {
                        switch (cs.getPriority()) {

                            case 0:
                                if (cs.getFullMatch() == 2) {
                                    contactMobileMatches.add(cs);
                                } else {
                                    contactMatches.add(cs);
                                }

                                break;
                            case 1:
                                if (cs.getFullMatch() == 2) {
                                    contactPhoneMatches.add(cs);

                                } else {
                                    contactMatches.add(cs);

                                }

                                break;
                            default:
                                break;
                        }
                    }

                } else {

                    // Rows the matcher rejects still count if their number contains the keyword.
                    // Unknown call-log numbers (priority 2) go to contactOtherMatches and the rest
                    // to fuhaoMatches.
                    if (n != null && n.indexOf(keyword) != -1 && !TextUtils.isEmpty(keyword)) {
                        if (cs.getPriority() == 2) {
                            contactOtherMatches.add(cs);
                        } else {

                            fuhaoMatches.add(cs);
                        }

                    }
                }
            }
            // Sets the property java.util.Arrays reads to choose its older merge sort over
            // TimSort.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Comparator<Object> comparator = new ContactSmartComparator();
            // Final order: the sorted union of full and partial name matches, then fuhaoMatches,
            // then contactOtherMatches. Collections.sort is stable, so equal items keep the
            // mobile, phone, partial insertion order.
            contactMatches.addAll(0, contactPhoneMatches);
            contactMatches.addAll(0, contactMobileMatches);
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(contactMatches, comparator);

            contactOtherMatches.addAll(0, fuhaoMatches);
            results.addAll(0, contactMatches);

            callLogMatches.addAll(contactOtherMatches);
            results.addAll(callLogMatches);
        }
        return results;
    }


    private class ContactSmartComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            // The result is negated, so the order is descending on the first two keys. A full
            // match (2) comes before a partial one (1), then the higher match number wins. Ties
            // put the shorter name first, so a 3-character name precedes a 5-character one (2 − 5
            // = −3 is negated to 3, so the 3-character name sorts first), and then the smaller
            // match index wins.
            return compareMatch((ContactSmart) object1, (ContactSmart) object2);
        }

        public int compareMatch(ContactSmart profile1, ContactSmart profile2) {
            int notFullMatch1 = profile1.getFullMatch();
            int notFullMatch2 = profile2.getFullMatch();

            int difference = notFullMatch1 - notFullMatch2;
            if (difference == 0) {
                difference = profile1.getMatchNumber() - profile2.getMatchNumber();
            }
            if (difference == 0) {
                difference = profile2.getName().length() - profile1.getName().length();
            }
            if (difference == 0) {
                difference = profile2.getMatchIndex() - profile1.getMatchIndex();
            }
            return -difference;
        }


    }

    private class SearchRunnable implements Runnable {

        final int sequence;

        /**
         * The sequence is taken on the caller's thread when the runnable is built, not when it
         * runs, so the most recently built runnable is the one whose result is shown.
         */
        SearchRunnable(ArrayList<ContactSmart> list) {

            sequence = ++sSearchSequence;
            contacts = list;
        }

        ArrayList<ContactSmart> contacts;

        @Override
        public synchronized void run() {
            String keyword = null;
            String temp = null;
            // This drains the whole queue and keeps only the last keyword. Keywords queued in
            // between are dropped, not searched. If another runnable emptied the queue first,
            // keyword falls back to the current input before it is passed on to filterContacts.
            while ((temp = keywordQueue.poll()) != null) {

                keyword = temp;
            }
            if (keyword == null) {
                keyword = currentKeyword;
            }
            // filterContacts waits for the fragment's lock, so it cannot run during an allContacts
            // rebuild. searchResults is replaced even when this run is stale.
            searchResults = filterContacts(contacts, keyword);
            if (sequence == sSearchSequence) {

                if (searchResults.size() != 0) {//如果不为空才显示

                    lastSearchKeyword = keyword;
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putSerializable("searchresult", searchResults);
                    msg.setData(b);
                    msg.what = MSG_SEARCH_RESULT;
                    uiHandler.sendMessage(msg);
                } else {//等待处理过的通话记录完成再显示空结果界面
                    // For an empty result this thread spins until the first call-log load has been
                    // handled, so the no-match panel is not shown before the call log is ready.
                    while (!callLogLoaded) {
                    }
                    uiHandler.sendEmptyMessage(MSG_NO_RESULT);
                }
            }
        }

    }

    private class KeywordQueueTask implements Runnable {

        String keyword;

        KeywordQueueTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public synchronized void run() {
            try {
                // put blocks this executor thread while the queue holds 50 keywords, until a
                // SearchRunnable drains it.
                keywordQueue.put(keyword);
                LogUtil2.info(TAG, "mQueue = " + keywordQueue.toString());
                if (keywordQueue.size() > 0) {
                    notifyAll();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private class DelayedSearchTask extends TimerTask {

        DelayedSearchTask() {

        }

        /**
         * Runs the search for the current keyword once the timer fires
         */
        @Override
        public void run() {
            // Runs on the Timer thread and reads currentKeyword when it fires, so it searches the
            // latest text rather than the text at scheduling time.
            onKeywordChanged(currentKeyword, currentKeyword.length());
        }
    }

    AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The value passed on is the FilterEnum itemValue of the tapped item. "All calls"
            // applies only while the main number is switched on; otherwise the method returns and
            // the popup stays open.
            String value = String.valueOf((filterItems.get(position).itemValue));
            switch (position) {
                case 0:
                    BuriedPoint.getInstance().onEventForAnalyze(view.getContext(), "1400128");
                    if (GuideProvider.getMainNumberState(context)) {
                        showAllCallLog(value);
                        break;
                    }
                    return;
                case 1:
                    BuriedPoint.getInstance().onEventForAnalyze(view.getContext(), "1400129");
                    showFuhaoCallLog(value);
                    break;
                default:
                    break;
            }
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
        }
    };

    /**
     * Constructor of <code>MainCalledFragment</code>
     */
    public MainCalledFragment() {

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isKeywordActive) {
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400116");
            }
            // Taps are handled by view mode. A call-log tap dials the row's cursor, a search tap
            // reads the number and its tag from hidden TextViews in the row, and a no-match tap
            // redraws the no-match panel.
            switch (sViewState) {
                case STATE_CALL_LOG_LIST:     // 全部通话拨打
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1400117");
                    ListView list = (ListView) parent;
                    Object item = list.getItemAtPosition(position);
                    callSelectedItem(item, null);
                    break;
                case STATE_CONTACT_LIST:    //搜索拨打
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1400118");
                    LogUtil2.info(TAG, "联系人列表");
                    String number = null;

                    TextView tv = (TextView) view.findViewById(R.id.dial_pad_search_result_view_type);
                    String viewType = tv.getText().toString();
                    LogUtil2.info(TAG, "type = " + viewType);
                    tv = null;
                    // View type "0" marks a call-log row in the search results, whose number sits
                    // in call_log_number_hide. Other rows are contact rows, using contact_number.
                    // The hidden tag text becomes the vice label for callSelectedItem.
                    if (viewType.equals(String.format(Locale.US, "%d", 0))) {//通话记录
                        TextView tv_query_num_hide = (TextView) view.findViewById(R.id.call_log_number_hide);
                        tv = (TextView) view.findViewById(R.id.call_log_number_tag_hide);
                        if (tv_query_num_hide != null) {
                            number = tv_query_num_hide.getText().toString();
                        } else {
                            number = "";
                        }
                    } else {
                        TextView tv_query_num = (TextView) view.findViewById(R.id.contact_number);
                        tv = (TextView) view.findViewById(R.id.contact_number_tag_hide);
                        if (tv_query_num != null) {
                            number = tv_query_num.getText().toString();
                        } else {
                            number = "";
                        }
                    }
                    LogUtil2.info(TAG, "number = " + number);
                    if (!StringUtils.isEmpty(number)) {
                        callSelectedItem(number, tv.getText().toString());
                    }
                    break;
                case STATE_NO_MATCH:    //无结果
                    sViewState = STATE_NO_MATCH;
                    hideTitleBar();
                    applyToggleBackground();
                    showNoMatchResult();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In list and search modes any touch on the list collapses an open dial pad and sends
            // "com.list.touch". Returning false lets the list still scroll and receive the tap.
            if (sViewState == STATE_CALL_LOG_LIST || sViewState == STATE_CONTACT_LIST) {
                if (dialPad.isShow()) {
                    dialPad.collapse();
                    Intent intent = new Intent();
                    intent.setAction("com.list.touch");
                    activity.sendBroadcast(intent);
                }

            }
            return false;
        }
    };
}
