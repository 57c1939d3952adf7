package com.cmcc.numberportable.activity.watch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.adapter.WatchAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.WatchInfo;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.DeviceService;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.WatchInfoResponseBody;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择要绑定的手表；已经绑定过的手表只提示，不再进入绑定
 */
public class SelectWatchActivity extends RxAppCompatActivity {
    /** 支持绑定的手表 */
    static final List<WatchInfo> WATCHES = Arrays.asList(
            watch(1, "kids_watch", "com.cmcc.watch.kids", R.string.watch_name_kids),
            watch(2, "sports_watch", "com.cmcc.watch.sports", R.string.watch_name_sports));

    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.rv_watch)
    RecyclerView mRvWatch;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.please_wait)
    String mStrPleaseWait;

    private WatchAdapter mAdapter;
    private DialogGuide mDialogGuide;
    private final DialogFactory mHintDialog = new DialogFactory();
    private Disposable mBusSubscription;
    /** 已绑定手表的包名 */
    private final Set<String> mBoundPackages = new HashSet<>();

    /**
     * Every entry shares the same background drawable; order, id, package and name differ.
     */
    private static WatchInfo watch(int order, String watchId, String packageName, int nameRes) {
        WatchInfo info = new WatchInfo(order, watchId, R.drawable.bg_watch, nameRes);
        info.setPackageName(packageName);
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_watch);
        ButterKnife.bind(this);
        mDialogGuide = new DialogGuide(this);
        initView();
        initEvent();
        // Must follow initView, because the success handler fills mAdapter.
        loadWatches();
    }

    private void initView() {
        mAdapter = new WatchAdapter(this);
        mAdapter.setItemClickListener(SelectWatchActivityLambda1.lambdaFactory$(this));
        mRvWatch.setLayoutManager(new LinearLayoutManager(this));
        mRvWatch.setAdapter(mAdapter);
    }

    static void _lambda$initView$0(SelectWatchActivity activity, WatchInfo info) {
        // Only the tapped watch's id and package name travel on, not the WatchInfo itself.
        activity.runOnUiThread(SelectWatchActivityLambda4.lambdaFactory$(activity, info.getWatchId(), info.getPackageName()));
    }

    private void initEvent() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, SelectWatchActivityLambda2.lambdaFactory$(this));
    }

    static void _lambda$initEvent$1(SelectWatchActivity activity, TagEvent event) {
        // A successful bind closes this picker as well as the bind page.
        if ("BIND_WATCH_SUCCESS_EVENT".equals(event.getTag())) {
            activity.finish();
        }
    }

    // 查询已绑定的手表，失败时显示重试
    private void loadWatches() {
        // When offline, the error panel shows at once; the retry button calls loadWatches again.
        if (!NetUtil.checkNetStatus(this)) {
            showError();
            return;
        }
        mDialogGuide.showFreeLoading(getWindowManager(), mStrPleaseWait);
        DeviceService.getInstance(this).getWatchList(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    dismissDialogGuide();
                    // Cleared so a reload replaces the set. A watch unbound since the last load
                    // becomes selectable again.
                    mBoundPackages.clear();
                    for (WatchInfoResponseBody.WatchItem item : items) {
                        // Bound watches are matched by package name only.
                        mBoundPackages.add(item.packageName);
                    }
                    mLlError.setVisibility(View.GONE);
                    mRvWatch.setVisibility(View.VISIBLE);
                    // The list is always all of WATCHES; bound watches still show, and only the
                    // tap is refused. A copy keeps adapter changes off the static list.
                    mAdapter.setWatches(new ArrayList<>(WATCHES));
                }, throwable -> {
                    runOnUiThread(SelectWatchActivityLambda3.lambdaFactory$(this));
                    showError();
                });
    }

    private void showError() {
        mLlError.setVisibility(View.VISIBLE);
        mRvWatch.setVisibility(View.GONE);
    }

    void dismissDialogGuide() {
        if (mDialogGuide.isShow()) {
            mDialogGuide.dismiss();
        }
    }

    static void _lambda$processData$2(SelectWatchActivity activity, String watchId, String packageName) {
        // The bound check comes first, so a bound watch gets the hint and never reaches
        // BindWatchActivity.
        if (activity.mBoundPackages.contains(packageName)) {
            activity.showHintDialog();
            return;
        }
        // The loop does not stop at a match. Each entry whose id equals watchId opens a page, and
        // the ids in WATCHES are distinct.
        for (WatchInfo info : WATCHES) {
            if (info.getWatchId().equals(watchId)) {
                Intent intent = new Intent(activity, BindWatchActivity.class);
                intent.putExtra("EXTRA_WATCH_INFO", info);
                activity.startActivity(intent);
            }
        }
    }

    private void showHintDialog() {
        mHintDialog.getTwoButtonDialog(this, mStrHint, "该手表已绑定，请先解绑后再绑定",
                mStrConfirm, getString(R.string.cancel), SelectWatchActivityLambda5.lambdaFactory$(this), SelectWatchActivityLambda6.lambdaFactory$(this));
    }

    /**
     * Both buttons only close the hint; nothing else happens.
     */
    static void _lambda$showHintDialog$3(SelectWatchActivity activity, View view) {
        activity.mHintDialog.dismissDialog();
    }

    static void _lambda$showHintDialog$4(SelectWatchActivity activity, View view) {
        activity.mHintDialog.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Disposed so a late BIND_WATCH_SUCCESS_EVENT cannot finish a destroyed activity.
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

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        loadWatches();
    }
}
