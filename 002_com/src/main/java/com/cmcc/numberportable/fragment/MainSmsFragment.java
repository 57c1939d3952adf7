/*
 * Shows the SMS conversation list with a pinned push-message entry on top, and switches between a
 * full list, a list filtered to 副号 conversations, and keyword search results. Each load runs in an
 * Observable pipeline whose subscriber writes into the shared SmsAdapter and views, and result
 * handlers stop early once the bound views are null after onDestroyView. Conversation loads go
 * through checkPermissionAndLoad, which either calls loadSmsConversations or shows the permission
 * panel and clears dataLoaded. The flags showFuhaoOnly and scrollToTop, and the cancel-search
 * button's visibility as the search-mode marker, steer every load and the back handling.
 */
package com.cmcc.numberportable.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.activity.sms.PushMessageActivity;
import com.cmcc.numberportable.activity.sms.SelectSmsActivity;
import com.cmcc.numberportable.activity.sms.SmsDetailActivity;
import com.cmcc.numberportable.adapter.PopupWindowAdapter;
import com.cmcc.numberportable.adapter.SmsAdapter;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.component.OptionPopupWindow;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.task.PushMessageManager;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.contacts.WrapContentLinearLayoutManager;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RuntimePermissions
public class MainSmsFragment extends BaseFragment {

    /**
     * Request code for the permission settings screen; its result sets scrollToTop and reloads.
     */
    private static final int REQUEST_PERMISSION_SETTING = 100;
    /**
     * Request code for the conversation detail screen; its result marks selectedConversation read
     * if it had unread messages, whatever the result code.
     */
    private static final int REQUEST_SMS_DETAIL = 200;

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;

    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.tv_cancel_search)
    TextView mTvCancelSearch;

    @BindView(R.id.search_shadow)
    View mSearchShadow;

    @BindView(R.id.fl_set_default)
    FrameLayout mFlSetDefault;

    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;

    @BindView(R.id.tv_no_sms)
    TextView mTvNoSms;

    /**
     * Hidden when a full load finds no conversations and there is no pinned entry.
     */
    @BindView(R.id.rv_sms)
    RecyclerView mRvSms;


    /**
     * Kept from ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * RxBus event subscription, created from onActivityCreated and disposed in onDestroy.
     */
    private Disposable subscription;

    LinearLayoutManager layoutManager;
    /**
     * Shared list adapter: full loads, search results and the pinned push-message entry all write
     * into it.
     */
    SmsAdapter adapter;

    // 是否只显示副号短信
    boolean showFuhaoOnly;
    /**
     * Set true on first display and after returning from permission settings, and false on change
     * events. A finished full load scrolls to the top only when it is true, then clears it so
     * later loads keep the scroll position.
     */
    boolean scrollToTop;
    /**
     * Count left by the last full load or search after nameless entries are dropped. resetSearch
     * shows it as the hint, so right after a search of 3 matches it reads "3个对话" until the next
     * full load replaces it.
     */
    private int conversationCount;
    /**
     * Unread indicator in the host activity's layout, not the fragment's, so ButterKnife neither
     * binds it nor nulls it on unbind.
     */
    private ImageView redPointView;
    /**
     * Conversation last opened in detail; onActivityResult reads its unread count to decide
     * whether to mark it read.
     */
    private SmsConversation selectedConversation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_sms, container, false);
        // Binding must happen here, before onActivityCreated, where initViews first touches the
        // bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before subscribeEvents because event handlers use adapter, which
        // initViews creates.
        initViews();
        subscribeEvents();
    }

    // ========================================================================= init methods

    /**
     * 初始化视图，绑定监听器
     */
    private void initViews() {
        // 无权限提示
        mTvNoPermission.setText(R.string.no_read_sms_and_contacts_permission);
        // 初始无短信
        mEtSearch.setEnabled(false);

        // Item clicks: the pinned push entry opens the push message list, a normal item opens its
        // detail for a result, and a long press opens selection with the current filter flag.
        adapter = new SmsAdapter(getContext());
        adapter.setListener(new SmsAdapter.SmsItemListener() {

            @Override
            public void onDuohaojunClick(SmsConversation pinnedConversation) {
                BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1443208");
                Intent intent = new Intent(getContext(), PushMessageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNormalClick(SmsConversation conversation) {
                selectedConversation = conversation;

                Intent intent = new Intent(getContext(), SmsDetailActivity.class);
                intent.putExtra("EXTRA_CONVERSATION", conversation);
                // Started for a result so onActivityResult can mark the conversation read once the
                // detail screen returns.
                startActivityForResult(intent, REQUEST_SMS_DETAIL);
            }

            @Override
            public void onLongClick(SmsConversation item) {
                Intent intent = new Intent(getContext(), SelectSmsActivity.class);
                intent.putExtra("EXTRA_SELECTED_SMS", item);
                intent.putExtra("EXTRA_SHOW_FUHAO_SMS", showFuhaoOnly);
                startActivity(intent);
            }

        });
        mRvSms.setAdapter(adapter);
        // Vertical and not reversed; scrollToPositionWithOffset(0, 0) on this manager is how every
        // path jumps to the top.
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvSms.setLayoutManager(layoutManager);

        // 进入搜索模式
        mEtSearch.setOnFocusChangeListener((view, hasFocus) -> {
            // Search mode starts only when the field gains focus while empty; focusing with text
            // present changes nothing. Entering hides the title bar, shows the shadow and the
            // cancel button, and removes the pinned entry from the list.
            if (hasFocus && mEtSearch.getText().toString().length() == 0) {
                mTitleBar.setVisibility(View.GONE);
                mSearchShadow.setVisibility(View.VISIBLE);
                mTvCancelSearch.setVisibility(View.VISIBLE);
                mEtSearch.setHint(R.string.search);
                adapter.setPinnedConversation((SmsConversation) null);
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
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // An emptied keyword reloads the full list through the permission check; any other
                // text hides the shadow and runs a search.
                if (TextUtils.isEmpty(keyword)) {
                    // 空搜索
                    mTvNoSms.setVisibility(View.GONE);
                    checkPermissionAndLoad();
                } else {
                    // 初始化结果显示
                    mSearchShadow.setVisibility(View.GONE);
                    // 有搜索内容
                    searchConversations(keyword);
                }
            }
        });

        // 初始化Activity中的redDot
        redPointView = (ImageView) getActivity().findViewById(R.id.iv_red_point);
    }

    /**
     * 首次显示当前Fragment时获取数据
     */
    private void onFirstVisible() {
        // 初始时需要滑动到顶部
        scrollToTop = true;
        // 加载多号君的数据
        loadUmengMessages();
    }

    // ========================================================================= subscribe methods

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        // One subscription lives for the whole fragment and is disposed in onDestroy, not in
        // onDestroyView. Handlers can therefore run while views are unbound; the SMS and contacts
        // branch skips the event when mTvCancelSearch is null.
        subscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            // Events are told apart by their string tag; unknown tags are ignored.
            switch (event.getTag()) {
                case "SMS_CHANGE_EVENT":
                case "CONTACTS_CHANGE_EVENT":
                    if (mTvCancelSearch == null) {
                        // 界面已销毁
                        break;
                    }
                    // 搜索模式下退出搜索
                    if (mTvCancelSearch.getVisibility() == View.VISIBLE) {
                        // In search mode the event does not reload here; it leaves search through
                        // resetSearch.
                        resetSearch();
                        break;
                    }
                    // In normal mode a change reloads without jumping to the top, keeping the
                    // current scroll position.
                    scrollToTop = false;
                    checkPermissionAndLoad();
                    break;
                case "UPDATE_VICE_STATUS_SUCCESS":
                case "UPDATE_VICE_STATUS_NO_FUHAO":
                case "LOGOUT_EVENT":
                    // These tags only refresh the adapter's calling states and redraw; no data is
                    // queried.
                    adapter.refreshCallingStates();
                    adapter.notifyDataSetChanged();
                    break;
                case "PUSH_MESSAGE_INSERT_EVENT":
                case "PUSH_MESSAGE_UPDATE_EVENT":
                    // Rebuilds the pinned entry; loadUmengMessages then ends in either the
                    // permission dialog or checkPermissionAndLoad.
                    loadUmengMessages();
                    break;
                default:
                    break;
            }
        });
    }

    // ========================================================================= override methods

    @Override
    public void onResume() {
        // Checked on every resume, so the banner hidden by clickClose shows again while the app is
        // still not the default SMS app.
        super.onResume();
        // 检查默认短信版状态
        mFlSetDefault.setVisibility(SmsHelper.getInstance().checkDefaulSmsApp(getContext()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        // 退后台时隐藏输入法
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
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated and dataLoaded come from BaseFragment. The permission branches reset
        // dataLoaded to false, so the next time the page becomes visible onFirstVisible runs again
        // and reloads push messages and conversations.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            dataLoaded = true;
            onFirstVisible();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are not inspected; both permissions are checked again, which either loads
        // or shows the permission panel.
        checkPermissionAndLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PERMISSION_SETTING:
                // 初始时需要滑动到顶部
                scrollToTop = true;
                checkPermissionAndLoad();
                break;
            case REQUEST_SMS_DETAIL:
                // 将会话标记为已读
                if (selectedConversation != null && selectedConversation.getUnreadCount() > 0) {
                    // Runs only if the conversation had unread messages when it was opened.
                    markConversationRead(selectedConversation);
                }
                break;
            default:
                break;
        }
    }

    // ========================================================================= event handlers

    @NeedsPermission({Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS})
    void loadSmsConversations() {
        // Hides the permission panel and shows loading before querying; showFuhaoOnly is read when
        // the query runs and picks the filtered or the full query.
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        Observable.<List<SmsConversation>>create(emitter -> {
                    if (showFuhaoOnly) {
                        emitter.onNext(SmsHelper.getInstance().queryFuhaoConversations(getContext()));
                    } else {
                        emitter.onNext(SmsHelper.getInstance().queryAllConversations(getContext()));
                    }
                })
                .compose(RxUtils.<List<SmsConversation>>applySchedulers())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The result arrives as Object and is cast back to the list type emitted
                        // above.
                        showConversations((List<SmsConversation>) result);
                    }

                    public void showConversations(List<SmsConversation> result) {
                        // A null mLlLoading means the view was destroyed before the query
                        // finished, so the result is dropped. A null list hides the loading
                        // indicator and leaves the list unchanged.
                        if (mLlLoading != null) {
                            mLlLoading.setVisibility(View.GONE);
                            if (result != null) {
                                // 以防内容为空
                                for (Iterator<SmsConversation> iterator = result.iterator(); iterator.hasNext(); ) {
                                    // Entries with a null or empty name are removed in place,
                                    // while null entries themselves are kept. For example, 5
                                    // results with one nameless entry give a count of 4.
                                    SmsConversation item = iterator.next();
                                    if (item != null && TextUtils.isEmpty(item.getName())) {
                                        iterator.remove();
                                    }
                                }

                                // 显示条数
                                conversationCount = result.size();
                                // The hint carries the count, e.g. 4 gives "4个对话"; it is replaced
                                // below if search mode is active.
                                mEtSearch.setHint(String.format("%s个对话", conversationCount));

                                if (conversationCount > 0) {
                                    // 有短信，显示搜索框
                                    mEtSearch.setEnabled(true);
                                    mTvNoSms.setVisibility(View.GONE);
                                    mRvSms.setVisibility(View.VISIBLE);

                                    // 更新红点（过滤模式下，不显示红点）
                                    if (! showFuhaoOnly) {
                                        updateRedPoint(result);
                                    }
                                } else {
                                    // 空短信，只显示多号君
                                    mEtSearch.setEnabled(false);
                                    mTvNoSms.setVisibility(View.VISIBLE);
                                    // With no conversations, the list stays visible only when a
                                    // pinned push-message entry exists, so that entry is still
                                    // shown.
                                    mRvSms.setVisibility(adapter.getPinnedConversation() == null ? View.GONE : View.VISIBLE);

                                    // 清空短信的时候也应该去掉红点
                                    redPointView.setVisibility(View.INVISIBLE);
                                }

                                // 非搜索模式
                                adapter.setSearchMode(0);

                                adapter.setConversations(result);

                                // 搜索模式时需要显示
                                if (mTvCancelSearch.getVisibility() == View.VISIBLE) {
                                    // 显示搜索内容
                                    mSearchShadow.setVisibility(View.VISIBLE);
                                    // Search mode entered with no keyword yet: the full list sits
                                    // behind the shadow, and the hint returns to the search prompt
                                    // instead of the count.
                                    mEtSearch.setHint(R.string.search);
                                }

                                // Scrolls to the top once, then clears the flag so later reloads
                                // keep the position.
                                if (scrollToTop) {
                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                    scrollToTop = false;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载多号君数据
     */
    final void loadUmengMessages() {
        // Turns the stored push messages into one pinned conversation, then either shows the
        // one-time permission explanation or calls checkPermissionAndLoad. This is how the first
        // conversation load starts from onFirstVisible.
        Observable.<List<DBTableUmengMsg>>create(emitter ->
                        emitter.onNext(PushMessageManager.getInstance().queryPushMessages(getContext())))
                .compose(RxUtils.<List<DBTableUmengMsg>>applySchedulers())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object result) {
                        showUmengMessages((List<DBTableUmengMsg>) result);
                    }

                    public void showUmengMessages(List<DBTableUmengMsg> preKnowledges) {
                        if (mLlLoading == null) {
                            // 界面已销毁
                            return;
                        }

                        // An empty or null list adds no pinned entry and leaves any entry the
                        // adapter already holds.
                        if (preKnowledges != null && !preKnowledges.isEmpty()) {
                            SmsConversation smsConversation = new SmsConversation();
                            smsConversation.setDuohaojun(true);
                            smsConversation.setName(getString(R.string.duohaojun));

                            // 设置日期及内容
                            DBTableUmengMsg preKnowledge = preKnowledges.get(0);
                            // Date and title come from the first element; getDate must hold a
                            // decimal long for Long.parseLong.
                            smsConversation.setDate(Long.parseLong(preKnowledge.getDate()));
                            smsConversation.setContent(preKnowledge.getTitle());

                            // Counts messages not yet read: three messages of which two are unread
                            // give the pinned entry an unread count of 2.
                            int count = 0;
                            // 设置未读消息数量
                            for (DBTableUmengMsg item : preKnowledges) {
                                if (! item.isRead()) {
                                    ++count;
                                }
                            }
                            smsConversation.setUnreadCount(count);

                            adapter.setPinnedConversation(smsConversation);
                        }

                        // 首次进入且缺少权限时，先弹出权限说明
                        if (! SPDataUtils.getInstance().getBoolean("APPLY_SMS_FRAGMENT_PERMISSION")
                                && (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
                            // 弹出对话框
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.permission_apply)
                                    .setMessage("我们需要读取短信和读取联系人权限，以正常读取短信")
                                    .setPositiveButton(R.string.permission_resume, (dialog, which) ->
                                            SmsPermissionHelper.requestSmsPermissions(MainSmsFragment.this))
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        // Declining shows the permission panel and clears
                                        // dataLoaded, so setUserVisibleHint restarts loading the
                                        // next time the page becomes visible.
                                        dialog.cancel();
                                        mLlPermission.setVisibility(View.VISIBLE);
                                        dataLoaded = false;
                                    })
                                    .setCancelable(false)
                                    .show();

                            // Saved as soon as the dialog is shown, whichever button is pressed,
                            // so later calls skip the dialog while the flag stays set.
                            SPDataUtils.getInstance().saveBoolean("APPLY_SMS_FRAGMENT_PERMISSION", true);
                        } else {
                            // 加载短信
                            checkPermissionAndLoad();
                        }
                    }
                });
    }

    /**
     * 根据关键字搜索短信
     * 
     * @param keyword 搜索关键字
     */
    private void searchConversations(String keyword) {
        // searchSms takes the keyword and the current filter flag but no Context.
        Observable.<List<SmsConversation>>create(emitter ->
                        emitter.onNext(SmsHelper.getInstance().searchSms(keyword, showFuhaoOnly)))
                .compose(RxUtils.<List<SmsConversation>>applySchedulers())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object result) {
                        showSearchResults((List<SmsConversation>) result);
                    }

                    public void showSearchResults(List<SmsConversation> result) {
                        // Results are dropped if the view is gone or the query returned null.
                        if (mLlLoading != null && result != null) {
                            // 以防内容为空
                            for (Iterator<SmsConversation> iterator = result.iterator(); iterator.hasNext(); ) {
                                // Nameless entries are dropped as in the full load, so
                                // conversationCount ends up holding the number of matches.
                                SmsConversation item = iterator.next();
                                if (item != null && TextUtils.isEmpty(item.getName())) {
                                    iterator.remove();
                                }
                            }

                            // 显示条数
                            conversationCount = result.size();
                            if (conversationCount > 0) {
                                // 有短信，显示搜索结果
                                mTvNoSms.setVisibility(View.GONE);
                            } else {
                                // 空短信
                                mTvNoSms.setVisibility(View.VISIBLE);
                            }

                            // Search mode 1 with no pinned entry; the list jumps to the top for
                            // every new result set.
                            adapter.setSearchMode(1);
                            adapter.setPinnedConversation((SmsConversation) null);
                            adapter.setConversations(result);

                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    }
                });
    }

    /**
     * 将会话标记为已读
     *
     * @param conversation 会话
     */
    private void markConversationRead(SmsConversation conversation) {
        // Marks the thread read by its thread id; the emitted boolean is the only feedback.
        Observable.<Boolean>create(emitter ->
                        emitter.onNext(SmsHelper.getInstance().markConversationsRead(getContext(), conversation.getThreadId())))
                .compose(RxUtils.<Boolean>applySchedulers())
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleMarked((Boolean) result);
                    }

                    public void handleMarked(Boolean success) {
                        // A false result changes nothing, and this method does not reload the
                        // list.
                        if (success) {
                            // 标记成功后重置初始化状态
                            SmsHelper.getInstance().setInited(false);
                        }
                    }
                });
    }


    // 点击过滤按钮
    @OnClick(R.id.iv_filter)
    void clickFilter() {
        // 创建自定义popupWindow
        OptionPopupWindow popupWindow = new OptionPopupWindow(getContext());
        // 设置ContentView
        View contentView = View.inflate(getContext(), R.layout.layout_popup_window, null);
        // A click on the popup's content view dismisses the popup.
        contentView.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setContentView(contentView);

        // 处理选项
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_option);

        // 内容list
        List<String> options = new ArrayList<>();
        // The popup offers one option, the view not currently shown, so picking its row toggles
        // the filter.
        if (showFuhaoOnly) {
            options.add(getString(R.string.all_sms));
        } else {
            options.add(getString(R.string.fuhao_sms));
        }
        listView.setAdapter(new PopupWindowAdapter(getContext(), options));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Each toggle scrolls to the top first, then reloads and closes the popup.
            layoutManager.scrollToPositionWithOffset(0, 0);
            if (showFuhaoOnly) {
                showFuhaoOnly = false;
                mTvTitle.setText(R.string.all_sms);
                loadUmengMessages();
            } else {
                showFuhaoOnly = true;
                mTvTitle.setText(R.string.fuhao_sms);
                // Switching to the filtered view drops the pinned entry. Switching back restores
                // it through loadUmengMessages.
                adapter.setPinnedConversation((SmsConversation) null);
            }
            // Reloads with the new showFuhaoOnly value. In the unfiltered branch,
            // loadUmengMessages also ends in checkPermissionAndLoad after this call has already
            // started one load.
            checkPermissionAndLoad();
            popupWindow.dismiss();
        });

        // 显示
        popupWindow.showAsDropDown(mTitleBar);
    }

    /**
     * The last two title-bar tap times, oldest first, starting at 0.
     */
    private long[] clickTimes = new long[2];
    @OnClick(R.id.title_bar)
    void clickTitleBar() {
        // Shifts the older time out and stores the new one; a gap under 500 ms between the two
        // taps scrolls to the top. Taps at 1000 and 1300 ms leave {1000, 1300}, and 1300 - 1000 =
        // 300 < 500 scrolls. A first tap compares against the initial 0.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (500 > SystemClock.uptimeMillis() - clickTimes[0]) {
            // 快速点击两次，滚动到顶部
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    // 点击添加按钮
    @OnClick(R.id.iv_add)
    void clickAdd() {
        BuriedPoint.getInstance().onEventForAnalyze(getContext(), "1400202");
        startActivity(new Intent(getContext(), NewSmsActivity.class));
    }

    // 点击设置为默认短信应用
    @OnClick(R.id.iv_set_default)
    void clickSetDefault() {
        // 弹出设置默认短信应用的对话框
        SmsHelper.getInstance().showSetDefaultDialog(getActivity());
    }

    // 关闭设置默认短信应用
    @OnClick(R.id.iv_close)
    void clickClose() {
        // Hides the banner only until onResume checks the default SMS app again.
        mFlSetDefault.setVisibility(View.GONE);
    }

    // 取消搜索
    @OnClick({R.id.shadow, R.id.tv_cancel_search})
    void clickCancelSearch() {
        // 搜索模式恢复
        KeyboardUtils.hideSoftInput(getActivity());
        resetSearch();
    }

    // 去设置页面更新权限
    @OnClick(R.id.tv_setting)
    void clickSetting() {
        // Returns through onActivityResult with REQUEST_PERMISSION_SETTING, which scrolls to the
        // top and reloads.
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_PERMISSION_SETTING);
    }

    // ========================================================================= utils methods

    final void resetSearch() {
        // Undoes what the focus listener set up. The cancel button is hidden before the text is
        // cleared, so a load that finishes afterwards treats the list as normal mode.
        mTitleBar.setVisibility(View.VISIBLE);
        mSearchShadow.setVisibility(View.GONE);
        mTvCancelSearch.setVisibility(View.GONE);
        mEtSearch.setText("");
        // Restores the last stored count as the hint, e.g. "12个对话".
        mEtSearch.setHint(String.format("%s个对话", conversationCount));
        mEtSearch.clearFocus();
        // The pinned entry comes back only in the unfiltered view, matching clickFilter, which
        // removes it when filtering.
        if (!showFuhaoOnly) {
            loadUmengMessages();
        }
    }

    /**
     * 更新短信数量红点
     */
    private void updateRedPoint(List<SmsConversation> conversations) {
        // Shows the activity's red dot if any conversation has unread messages, stopping at the
        // first one found. It is called only for unfiltered, non-empty full loads.
        boolean haveUnreadSms = false;
        for (SmsConversation conversation : conversations) {
            if (conversation.getUnreadCount() > 0) {
                haveUnreadSms = true;
                break;
            }
        }

        redPointView.setVisibility(haveUnreadSms ? View.VISIBLE : View.INVISIBLE);
    }

    // 检查权限并加载数据
    final void checkPermissionAndLoad() {
        // Both READ_SMS and READ_CONTACTS must be granted. If either is missing, no query runs,
        // the permission panel shows, and dataLoaded is cleared so that becoming visible again
        // restarts loading through setUserVisibleHint.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // 加载短信
            loadSmsConversations();
        } else {
            // 显示无权限的界面
            mLlPermission.setVisibility(View.VISIBLE);

            // 点击设置之后重新加载的标记
            dataLoaded = false;
        }
    }

    /**
     * Back handling works in order: search mode is exited first, then the 副号 filter, and only the
     * plain view finishes the activity.
     */
    public void onBackPressed() {
        // The null check covers calls after the view was destroyed, when the bound fields are
        // null.
        if (mTvCancelSearch != null && mTvCancelSearch.getVisibility() == View.VISIBLE) {
            // 搜索模式退出搜索
            resetSearch();
        } else if (showFuhaoOnly) {
            // filter效果，退出filter
            showFuhaoOnly = false;
            mTvTitle.setText(R.string.all_sms);
            // Leaving the filter rebuilds the pinned entry and reloads the full list, as the
            // filter popup does.
            loadUmengMessages();
            checkPermissionAndLoad();
        } else if (getActivity() != null) {
            // 正常模式，finish界面
            getActivity().finish();
        }
    }

}
