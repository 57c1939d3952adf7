package com.cmcc.numberportable.activity.watch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.WatchInfo;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.DeviceService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 绑定手表：网页介绍绑定步骤，下一步确认后把手表作为副号终端绑定到主号
 */
public class BindWatchActivity extends RxAppCompatActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.please_wait)
    String mStrPleaseWait;

    private WatchInfo mWatchInfo;
    private DialogGuide mDialogGuide;
    private final DialogFactory mHintDialog = new DialogFactory();
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watch);
        ButterKnife.bind(this);
        mDialogGuide = new DialogGuide(this);
        // The extra is required: its guide URL is read just below and bind uses its package name.
        mWatchInfo = (WatchInfo) getIntent().getSerializableExtra("EXTRA_WATCH_INFO");
        // With a WebViewClient set, links in the guide page load in this WebView rather than being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // An empty guide URL leaves the page blank; the next button still works.
        if (!TextUtils.isEmpty(mWatchInfo.getGuideUrl())) {
            mWebView.loadUrl(mWatchInfo.getGuideUrl());
        }
        initEvent();
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, BindWatchActivityLambda1.lambdaFactory$(this));
    }

    // 测试绑定页填好的终端标识直接拿来绑定
    static void _lambda$initEvent$0(BindWatchActivity activity, TagEvent event) {
        // The event's object and arg1 go to bind as appId and description. Both casts require
        // String or null.
        if ("TEST_BIND_EVENT".equals(event.getTag())) {
            activity.processData((String) event.getObject(), (String) event.getArg1());
        }
    }

    private void processData(String appId, String description) {
        // bind shows dialogs and toasts, so it is posted to the UI thread whatever thread
        // delivered the event.
        runOnUiThread(BindWatchActivityLambda2.lambdaFactory$(this, appId, description));
    }

    static void _lambda$processData$1(BindWatchActivity activity, String appId, String description) {
        activity.bind(appId, description);
    }

    private void bind(String appId, String description) {
        // When offline, only the no-network dialog shows; no loading dialog and no request.
        if (!NetUtil.checkNetStatus(this)) {
            NetUtil.showNoNetDialog(this);
            return;
        }
        mDialogGuide.showFreeLoading(getWindowManager(), mStrPleaseWait);
        // The bound terminal is keyed by the watch's package name. SelectWatchActivity also
        // matches bound watches by package name.
        DeviceService.getInstance(this).bindDevice(this, SettingUtil.getMainNumber(this), appId,
                mWatchInfo.getPackageName(), description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    runOnUiThread(BindWatchActivityLambda3.lambdaFactory$(this));
                    ToastUtils.showShort(this, "手表绑定成功");
                    // SelectWatchActivity finishes on this tag, so the whole bind flow closes
                    // together.
                    RxBus.getDefault().post(new TagEvent("BIND_WATCH_SUCCESS_EVENT"));
                    finish();
                }, throwable -> {
                    runOnUiThread(BindWatchActivityLambda4.lambdaFactory$(this));
                    ToastUtils.showShort(this, "手表绑定失败，请稍后重试");
                });
    }

    void dismissDialogGuide() {
        if (mDialogGuide.isShow()) {
            mDialogGuide.dismiss();
        }
    }

    private void showHintDialog() {
        mHintDialog.getTwoButtonDialog(this, mStrHint, String.format("请确认%s已开机并联网，确定绑定吗？", getString(mWatchInfo.getWatchNameRes())),
                mStrConfirm, getString(R.string.cancel), BindWatchActivityLambda8.lambdaFactory$(this), BindWatchActivityLambda9.lambdaFactory$(this));
    }

    static void _lambda$showHintDialog$2(BindWatchActivity activity, View view) {
        activity.mHintDialog.dismissDialog();
        // The normal path binds with the watch id, and the watch's display name serves as the
        // description.
        activity.bind(activity.mWatchInfo.getWatchId(), activity.getString(activity.mWatchInfo.getWatchNameRes()));
    }

    static void _lambda$showHintDialog$3(BindWatchActivity activity, View view) {
        activity.mHintDialog.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Disposed first so no bus event reaches bind while the activity is being torn down.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        dismissDialogGuide();
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        showHintDialog();
    }
}
