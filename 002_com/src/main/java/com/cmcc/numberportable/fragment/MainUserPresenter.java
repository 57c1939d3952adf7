/*
 * Gathers the logged-in user's vice numbers, bound devices and ads into one Data value and hands
 * it to an attached MainView. It also reacts to tag events, marketing results and push messages by
 * refreshing or showing dialogs. attachView registers with the event bus, RxBus, the market helper
 * and the push manager. detachView drops the two listeners and the view, and onDestroy unregisters
 * the bus and disposes the RxBus subscription. Most view calls are guarded by isViewAttached, so
 * callbacks that arrive after detach do nothing.
 */
package com.cmcc.numberportable.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.adapter.FuhaoListAdapter;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmcc.numberportable.bean.Data;
import com.dorvonor.issac_globaldht_ndk.bean.DialogTip;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bus.BusManager;
import com.cmcc.numberportable.bus.EventMessages;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.task.MarketHelper;
import com.cmcc.numberportable.task.PushMessageManager;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.UpdateViceInfo;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.DeviceService;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainUserPresenter implements MarketHelper.MarketListener, PushMessageManager.PushListener {

    /**
     * filterPushMessages merges push messages with this activity id into a single message.
     */
    public static final String USER_GUIDE_ACTIVITY_ID = "user_guide";
    /**
     * The request code used when openSmrzWebPage starts its page for a result; the activity must
     * match 677 to recognise that result.
     */
    public static final int SMRZ_REQUEST_CODE = 677;

    MainView view;
    /**
     * Maps each tag to the three refreshData flags (reload vice numbers, reload devices, show
     * loading). For example, a login event reloads vice numbers and asks for loading but reads
     * devices from local storage. Tags not listed match no case and are ignored.
     */
    private Consumer<TagEvent> tagEventConsumer = new Consumer<TagEvent>() {
        @Override
        public void accept(TagEvent event) throws Exception {
            String tag = event.getTag();
            switch (tag) {
                case "START_FU_HAO_FRAGMENT_EVENT":
                case "LOGIN_EVENT":
                case "LOGOUT_EVENT":
                    refreshData(true, false, true);
                    break;
                case "BIND_VICE_NUMBER_EVENT":
                case "DELETE_VICE_NUMBER_EVENT":
                case "UPDATE_VICE_STATE_EVENT":
                case "UPDATE_REMARK_NAME_EVENT":
                case "NOT_ANSWER_PHONE_CHANGE_SUCCESS_EVENT":
                case "NOT_RECEIVE_SMS_CHANGE_SUCCESS_EVENT":
                case "SWITCH_VOICE_BOX_SUCCESS_EVENT":
                case "SWITCH_FUHAO_SUCCESS_EVENT":
                    refreshData(true, false, false);
                    break;
                case "UPDATE_VICE_STATUS_SUCCESS":
                case "UPDATE_VICE_STATUS_FAILED":
                case "UPDATE_VICE_STATUS_LATEST_ALREADY":
                case "UPDATE_VICE_STATUS_NO_AUTH":
                case "UPDATE_VICE_STATUS_NO_FUHAO":
                case "UPDATE_VICE_STATUS_NO_MAIN_NUMBER":
                case "UPDATE_VICE_STATUS_NETWORK_DISCONNECTED":
                case "SHOW_PROFIT_CENTER":
                case "DELETE_FAILED_NUMBER_EVENT":
                    refreshData(false, false, false);
                    break;
                case "BIND_TERMINAL_SUCCESS_EVENT":
                case "UNBIND_TERMINAL_SUCCESS_EVENT":
                    refreshData(false, false, true);
                    break;
                case "SHOW_SHARE_PKG":
                    // Only a logged-in user for whom the share campaign has been shown gets this.
                    // The dialog flag is one-shot and is cleared right after use so a later event
                    // won't repeat it. filterPushMessages sets that flag and fills the stored list
                    // of main numbers.
                    if (Utils.isLogin(context)) {
                        if (MarketHelper.getInstance(context).isShare2020Shown()) {
                            if (SPDataUtils.getInstance().getBoolean("CAN_SHOW_SHARE_DIALOG", false)) {
                                view.showLoading();
                                SPDataUtils.getInstance().saveBoolean("CAN_SHOW_SHARE_DIALOG", false);
                            }
                            String userList = SPDataUtils.getInstance().getString("CAN_SHOW_SHARE_FLOAT", "");
                            // An empty stored list shows nothing; otherwise the float shows when
                            // the comma-joined list contains this user's main number.
                            boolean isShow = TextUtils.isEmpty(userList)? false : userList.contains(SettingUtil.getMainNumber(context));
                            view.setRefreshing(isShow);
                        }
                        else {
                            view.setRefreshing(false);
                        }
                    }
                    else {
                        view.setRefreshing(false);
                    }
                    break;
            }
        }
    };
    /**
     * Must be an RxAppCompatActivity, because refreshData and loadDevices cast it to one and
     * openSmrzWebPage casts it to Activity.
     */
    Context context;
    /**
     * Assigned only by onDataError, which stores an empty Data on the first failure and returns
     * that same instance on later failures.
     */
    Data data;
    private DeviceService deviceManager;
    private MarketHelper marketHelper;
    private PushMessageManager pushManager;
    private AdvertManager adManager;
    private Disposable tagEventDisposable;
    DialogFactory dialogFactory;

    /**
     * Private; use create. The device, market and push managers come from getInstance, while the
     * ad manager and dialog factory are made for each presenter.
     */
    private MainUserPresenter(Context context) {
        this.context = context;
        this.deviceManager = DeviceService.getInstance(this.context);
        this.marketHelper = MarketHelper.getInstance(this.context);
        this.pushManager = PushMessageManager.getInstance();
        this.adManager = new AdvertManager(this.context);
        this.dialogFactory = new DialogFactory();
    }

    public static MainUserPresenter create(Context context) {
        return new MainUserPresenter(context);
    }

    /**
     * Pair with detachView and onDestroy. The RxBus subscription made here is disposed only in
     * onDestroy.
     */
    void attachView(MainView view) {
        this.view = view;
        BusManager.getInstance().register(this);
        this.tagEventDisposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, tagEventConsumer);
        marketHelper.addListener(this);
        pushManager.addListener(this);
    }

    /**
     * Stops market and push callbacks, but the event-bus registration and the RxBus subscription
     * stay live until onDestroy; handlers that check isViewAttached then do nothing.
     */
    void detachView() {
        marketHelper.removeListener(this);
        pushManager.removeListener(this);
        view = null;
    }

    void onDestroy() {
        BusManager.getInstance().unregister(this);
        if (null != tagEventDisposable && !tagEventDisposable.isDisposed()) {
            tagEventDisposable.dispose();
        }
        view = null;
    }

    private boolean isViewAttached() {
        return null != view;
    }

    /**
     * Starts a combined reload whose result arrives asynchronously. The stream is bound to the
     * activity lifecycle and dropped on DESTROY. Success shows the Data; a failure passes its code
     * to showUnreadCount.
     */
    void refreshData(boolean shouldReloadFuhao, boolean shouldReloadDevice, boolean shouldShowLoading) {
        // The indicator is hidden first whenever vice numbers are reloaded or loading is asked
        // for; refreshData(false, false, false) leaves it as it is.
        if (isViewAttached() && (shouldReloadFuhao || shouldShowLoading)) {
            view.hideLoading();
        }
        buildDataObservable(shouldReloadFuhao, shouldReloadDevice, shouldShowLoading)
                .compose(RxUtils.bindUntilEvent(((RxAppCompatActivity) context).lifecycle(), ActivityEvent.DESTROY))
                .subscribe(new NetworkObserver<Data>(context) {
                    @Override
                    public void onSuccess(Data data) {
                        handleData(data);
                    }

                    public void handleData(Data data) {
                        if (isViewAttached()) {
                            view.showUserData(data);
                        }
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        if (isViewAttached()) {
                            view.showUnreadCount(e.code());
                        }
                    }
                });
    }

    private Observable<Data> buildDataObservable(final boolean shouldReloadFuhao, final boolean shouldReloadDevice, final boolean shouldShowLoading) {
        // zip waits for one item from each of the three sources and combines them through
        // ListsCombiner. The vice-number source already handles its own errors, so an error here
        // comes from devices, ads or the combiner, and onErrorReturn turns it into a Data value
        // instead of a failure.
        return Observable.zip(loadViceNumbers(shouldReloadFuhao, shouldShowLoading), loadDevices(shouldReloadDevice), loadAdInfos(), ListsCombiner.create(this)).onErrorReturn(ErrorMapper.create(this));
    }

    // Falls back to a cached empty result when loading fails
    static Data onDataError(MainUserPresenter presenter, Throwable e) throws Exception {
        if (presenter.data == null) {
            presenter.data = presenter.createEmptyData();
        }
        return presenter.data;
    }

    /**
     * Type is 1 when logged in and 0 otherwise; it is never 2 here, because the lists are empty.
     */
    final Data createEmptyData() {
        Data empty = new Data();
        empty.fuhaoList = new ArrayList<>();
        empty.deviceList = new ArrayList<>();
        empty.adInfoList = new ArrayList<>();
        empty.isShowProfitCenter = marketHelper.isProfitCenterShown();
        if (Utils.isLogin(context)) {
            empty.type = 1;
        } else {
            empty.type = 0;
        }
        return empty;
    }

    /**
     * Type is 0 when logged out, 2 when logged in and existFuhao holds, and 1 otherwise. The
     * profit-center flag is read fresh on every build.
     */
    private Data buildData(List<ViceNumberInfo> fuhaoList, List<Device> deviceList, List<AdInfo> adList) {
        Data data = new Data();
        data.fuhaoList = fuhaoList;
        data.deviceList = deviceList;
        data.adInfoList = adList;
        data.isShowProfitCenter = marketHelper.isProfitCenterShown();
        if (!Utils.isLogin(context)) {
            data.type = 0;
        } else if (data.existFuhao()) {
            data.type = 2;
        } else {
            data.type = 1;
        }
        return data;
    }

    private Observable<List<ViceNumberInfo>> loadViceNumbers(boolean shouldReloadFuhao, boolean shouldShowLoading) {
        // The source runs on the main thread. A failure is replaced by the list from ErrorHandler
        // before it reaches the zip.
        return Observable.create(LoadSubscriber.create(this, shouldReloadFuhao, shouldShowLoading)).onErrorReturn(ErrorHandler.create(this)).subscribeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Emits one list and completes, except on the reload path. There this method emits nothing
     * itself and passes the emitter to a ViceNumberHandler handed to UpdateViceInfo.
     */
    static void emitViceNumbers(MainUserPresenter presenter, boolean shouldReloadFuhao, boolean shouldShowLoading, ObservableEmitter emitter) throws Exception {
        List list = new ArrayList<>();
        if (Utils.isLogin(presenter.context)) {
            if (shouldReloadFuhao) {
                UpdateViceInfo.getInstance(presenter.context, new ViceNumberHandler(presenter.context, emitter, shouldShowLoading)).execute();
            } else {
                // Cached order: normal numbers, then applying numbers in their natural sort order,
                // then canceling, then failed. Any status query that returns null is skipped.
                ArrayList<ViceNumberInfo> normalNumbers = ViceNumberDao.getViceNumbersByStatus(presenter.context, ViceNumberInfo.BUSINESS_STATUS_NORMAL, true);
                if (normalNumbers != null) {
                    list.addAll(normalNumbers);
                }
                ArrayList applyingNumbers = ViceNumberDao.getViceNumbersByStatus(presenter.context, ViceNumberInfo.BUSINESS_STATUS_APPLYING, false);
                if (applyingNumbers != null) {
                    Collections.sort(applyingNumbers);
                    list.addAll(applyingNumbers);
                }
                ArrayList<ViceNumberInfo> cancelingNumbers = ViceNumberDao.getViceNumbersByStatus(presenter.context, ViceNumberInfo.BUSINESS_STATUS_CANCELING, false);
                if (cancelingNumbers != null) {
                    list.addAll(cancelingNumbers);
                }
                ArrayList<ViceNumberInfo> failedNumbers = ViceNumberDao.getViceNumbersByStatus(presenter.context, ViceNumberInfo.BUSINESS_STATUS_FAILED, false);
                if (failedNumbers != null) {
                    list.addAll(failedNumbers);
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        } else {
            // Logged out gives an empty list, so the zip still receives an item.
            emitter.onNext(list);
            emitter.onComplete();
        }
    }

    /**
     * Ignores the Throwable and reads stored vice numbers with a fixed status argument.
     */
    static List loadCachedViceNumbers(MainUserPresenter presenter, Throwable e) throws Exception {
        return ViceNumberDao.getViceNumbersByStatus(presenter.context, -2, true);
    }

    private Observable<List<Device>> loadDevices(boolean shouldReloadDevice) {
        // When logged in, the network is used only if shouldReloadDevice is set; otherwise the
        // stored devices for the main number are used. When logged out, an Observable built from
        // EmptySubscriber is returned.
        if (Utils.isLogin(context)) {
            String number = SettingUtil.getMainNumber(context);
            return shouldReloadDevice ? deviceManager.getDevices((RxAppCompatActivity) context, number) : deviceManager.getLocalDevices(number);
        }
        return Observable.create(EmptySubscriber.getInstance());
    }

    /**
     * Emits a single empty list and completes. An empty stream with no item would make zip
     * complete without producing any Data.
     */
    static void emitEmptyDevices(ObservableEmitter emitter) throws Exception {
        emitter.onNext(new ArrayList());
        emitter.onComplete();
    }

    /**
     * Ads are requested again on every refresh; none of the flags controls this.
     */
    private Observable<List<AdInfo>> loadAdInfos() {
        return adManager.refreshAds();
    }

    void checkSmrzDialog(List<ViceNumberInfo> list, String dialogJson) {
        // Allows the dialog at most once a day per user. The per-user tag must not have been
        // marked within the last day, while the shared info tag must have been marked within the
        // last day.
        boolean isDialogNeedShow = !Once.beenDone(TimeUnit.DAYS, 1
                , StringUtils.getOnceTagPerUser(context, "smrz_dialog_show")) && Once.beenDone(TimeUnit.DAYS, 1, "smrz_dialog_info_updated");
        if (isDialogNeedShow) {
            String fuhao = findSmrzNumber(list);
            // Both a matching number and non-empty JSON are needed before the dialog is shown.
            if (!TextUtils.isEmpty(fuhao) && !StringUtils.isEmpty(dialogJson)) {
                showSmrzDialog(fuhao, dialogJson);
            }
        }
    }

    private String findSmrzNumber(List<ViceNumberInfo> list) {
        String fuhao = null;
        for (ViceNumberInfo item : list) {
            // Returns the number of the first non-null entry whose smrzFlag is OU or OF, or null
            // if none matches; list must not be null.
            if (item != null && ("OU".equals(item.smrzFlag) || "OF".equals(item.smrzFlag))) {
                fuhao = item.Number;
                break;
            }
        }
        return fuhao;
    }

    private void showSmrzDialog(final String fuhao, String dialogJson) {
        BuriedPoint.getInstance().onEventForAnalyze(context, "1400417");
        Gson gson = new GsonBuilder().create();
        // The JSON is parsed into a DialogTip. The layout has two buttons when button2 exists and
        // one otherwise.
        final DialogTip tip = gson.fromJson(dialogJson, DialogTip.class);
        if (tip.getButton2() != null) {
            dialogFactory.getSmrzDialog(context, tip.getTitle(), tip.getContent(), tip.getButton2().getButtonTitle(), tip.getButton1().getButtonTitle(), ConfirmClickListener.create(this, fuhao, tip),
                    CancelClickListener.create(this, fuhao, tip));
            // Marking the per-user tag is what keeps checkSmrzDialog quiet for the next day; both
            // branches do it right after showing.
            Once.markDone(StringUtils.getOnceTagPerUser(context, "smrz_dialog_show"));
        } else {
            dialogFactory.getSmrzDialog(context, tip.getTitle(), tip.getContent(), tip.getButton1().getButtonTitle(), DismissClickListener.create(this, fuhao, tip));
            Once.markDone(StringUtils.getOnceTagPerUser(context, "smrz_dialog_show"));
        }
    }

    /**
     * These three static handlers each pick one of the tip's buttons and run it through
     * handleSmrzButton; the clicked View is not used.
     */
    static void onSmrzSecondButtonClick(MainUserPresenter presenter, String fuhao, DialogTip tip, View view) {
        presenter.handleSmrzButton(fuhao, tip.getButton2());
    }

    static void onSmrzFirstButtonClick(MainUserPresenter presenter, String fuhao, DialogTip tip, View view) {
        presenter.handleSmrzButton(fuhao, tip.getButton1());
    }

    static void onSmrzSingleButtonClick(MainUserPresenter presenter, String fuhao, DialogTip tip, View view) {
        presenter.handleSmrzButton(fuhao, tip.getButton1());
    }

    private void handleSmrzButton(String fuhao, DialogTip.Button button) {
        dialogFactory.dismissDialog();
        // The dialog is dismissed first, whatever the choice. Type 2 opens the button's URL, type
        // 3 logs an event and opens the signed page for the number, and any other type only closes
        // the dialog.
        switch (button.getType()) {
            case "2":
                openWebPage(button.getUrl());
                break;
            case "3":
                BuriedPoint.getInstance().onEventForAnalyze(context, "1400418");
                openSmrzWebPage(fuhao);
                break;
            default:
                break;
        }
    }

    private void openWebPage(String url) {
        // The same URL serves as both the page and the share target, with sharing turned on.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", url);
        intent.putExtra("title", "和多号");
        intent.putExtra("share", true);
        intent.putExtra("from", FuhaoListAdapter.class.getSimpleName());
        context.startActivity(intent);
    }

    private void showSmrzNumberChoice(final List<String> list) {
        // A null or empty list shows nothing.
        if (list != null && !list.isEmpty()) {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1452436");

            dialogFactory.getSmrzDialog(context, list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuriedPoint.getInstance().onEventForAnalyze(context, "1452437");
                    dialogFactory.dismissDialog();
                    // Passing null is fine, because onPushMessageEvent does not read its argument;
                    // dismissing falls through to any pending push messages.
                    onPushMessageEvent(null);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuriedPoint.getInstance().onEventForAnalyze(context, "1452438");
                    dialogFactory.dismissDialog();
                    // One number opens its page at once; several open a chooser first.
                    if (list.size() == 1) {
                        openSmrzWebPage(list.get(0));
                    } else {
                        showChooseFuhaoDialog(list);
                    }
                }
            }
            );
        }
    }


    final void showChooseFuhaoDialog(final List<String> list) {
        dialogFactory.getChooseFuhaoDialog(context, list, ItemClickListener.create(this, list));
    }

    static void onFuhaoItemClick(MainUserPresenter presenter, List list, AdapterView parent, View view, int position, long id) {
        presenter.dialogFactory.dismissDialog();
        // position indexes the same list that was given to the chooser, so the chooser must keep
        // that list's order.
        presenter.openSmrzWebPage((String) list.get(position));
    }

    private void openSmrzWebPage(String fuhao) {
        String url = "http://portal.example/appRealName";
        // The fixed base address is signed for the number before launch, and the page is started
        // for a result with SMRZ_REQUEST_CODE.
        String smrzUrlSign = RSAUtils.getSmrzUrlSign(url, fuhao, 0);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("from", FuhaoListAdapter.class.getSimpleName());
        intent.putExtra("url", smrzUrlSign);
        intent.putExtra("share", true);
        ((Activity) context).startActivityForResult(intent, SMRZ_REQUEST_CODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageEvent(EventMessages.EmptyEvent event) {
        List<PushMessage> messageList = pushManager.getPendingMessages();
        if (messageList != null && !messageList.isEmpty()) {
            onPushReceived(messageList);
        }
    }

    @Override
    public void onMarketSuccess(HashMap<MarketHelper.MARKET, List<MarketingInfo>> data) {
        if (isViewAttached()) {
            refreshMarketState();
            List<MarketingInfo> toastInfos = data.get(MarketHelper.MARKET.MARKET_TOAST);
            List<MarketingInfo> smrzInfos = data.get(MarketHelper.MARKET.MARKET_SMRZ);
            // A prompt is chosen in priority order after the buttons are refreshed. A non-empty
            // number list in the first MARKET_SMRZ entry wins, then toast marketing, and pending
            // push messages show only when neither applies, so each result leads to one of these
            // at most.
            boolean hasSmrzNumbers = smrzInfos != null && !smrzInfos.isEmpty() && smrzInfos.get(0).smrzList != null && !smrzInfos.get(0).smrzList.isEmpty();
            if (hasSmrzNumbers) {
                showSmrzNumberChoice(smrzInfos.get(0).smrzList);
            } else if (toastInfos != null && !toastInfos.isEmpty()) {
                view.showMarketing(toastInfos);
            } else {
                onPushMessageEvent(null);
            }
        }
    }

    @Override
    public void onMarketFailure(String message) {
        refreshMarketState();
    }

    void refreshMarketState() {
        if (isViewAttached()) {
            boolean hasUnreadActivity = marketHelper.hasUnreadActivity();
            // The second flag is always passed as false here.
            boolean isServiceCenterShown = false;
            view.setButtonsEnabled(hasUnreadActivity, isServiceCenterShown);
        }
    }

    @Override
    public void onPushReceived(List<PushMessage> list) {
        // Messages are ignored while the market helper is still loading; onMarketSuccess later
        // pulls the pending ones through onPushMessageEvent.
        if (isViewAttached() && list != null && !list.isEmpty() && !marketHelper.isLoading()) {
            List<PushMessage> messageList = filterPushMessages(list);
            view.showPushMessages(messageList);
        }
    }

    /**
     * Sorts messages three ways. User-guide messages collapse into the last one seen, whose link
     * becomes all their links joined, and it is added after the rest; for example, links a and b
     * give "a,b,". share2020 messages are not shown but append the main number to the stored list,
     * set the dialog flag and post SHOW_SHARE_PKG. All other messages pass through in order.
     */
    private List<PushMessage> filterPushMessages(List<PushMessage> srcList) {
        final List<PushMessage> messageList = new ArrayList<>();
        if (srcList != null && !srcList.isEmpty()) {
            StringBuilder showGuideFuhaoFileNames = new StringBuilder();
            PushMessage messageGuide = null;
            for (PushMessage message : srcList) {
                if (USER_GUIDE_ACTIVITY_ID.equals(message.activityId)) {
                    showGuideFuhaoFileNames.append(message.link).append(",");
                    messageGuide = message;
                } else if ("share2020".equals(message.activityId)) {
                    String userList = SPDataUtils.getInstance().getString("CAN_SHOW_SHARE_FLOAT", "") + SettingUtil.getMainNumber(context) + ",";
                    SPDataUtils.getInstance().saveString("CAN_SHOW_SHARE_FLOAT", userList);
                    SPDataUtils.getInstance().saveBoolean("CAN_SHOW_SHARE_DIALOG", true);
                    RxBus.getDefault().post(new TagEvent("SHOW_SHARE_PKG"));
                } else {
                    messageList.add(message);
                }
            }
            if (messageGuide != null) {
                messageGuide.link = showGuideFuhaoFileNames.toString();
                messageList.add(messageGuide);
            }
        }
        return messageList;
    }

    @Override
    public void onPushFailed(String message) {
        // Nothing to do!
    }

    /**
     * A static entry point into buildData for code that holds the presenter; it takes raw lists.
     */
    static Data combineData(MainUserPresenter presenter, List fuhaoList, List deviceList, List adList) {
        return presenter.buildData(fuhaoList, deviceList, adList);
    }
}
