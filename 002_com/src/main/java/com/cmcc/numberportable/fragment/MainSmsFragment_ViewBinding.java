package com.cmcc.numberportable.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

/**
 * Binds the SMS list fragment's views and click handlers, as its @BindView and @OnClick name them.
 */
public class MainSmsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a non-null target means the bindings are still live.
     */
    private MainSmsFragment target;
    private View viewTitleBar;
    private View viewTvCancelSearch;
    private View viewIvFilter;
    private View viewIvAdd;
    private View viewIvSetDefault;
    private View viewIvClose;
    private View viewShadow;
    private View viewTvSetting;

    /**
     * Runs once per created view. findRequiredView throws if an id is missing from the layout, and
     * castView throws if the view has another type. The quoted text names the field or method in
     * that error.
     */
    @UiThread
    public MainSmsFragment_ViewBinding(final MainSmsFragment target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar' and method 'clickTitleBar'");
        target.mTitleBar = Utils.castView(view, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
        // Views bound only for clicks are still kept in fields so unbind can take their listeners
        // off.
        this.viewTitleBar = view;
        // DebouncingOnClickListener drops further clicks until the next main-loop pass, so a
        // double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTitleBar();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
        target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'mTvCancelSearch' and method 'clickCancelSearch'");
        target.mTvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'mTvCancelSearch'", TextView.class);
        this.viewTvCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelSearch();
            }
        });
        target.mSearchShadow = Utils.findRequiredViewAsType(source, R.id.search_shadow, "field 'mSearchShadow'", View.class);
        target.mFlSetDefault = Utils.findRequiredViewAsType(source, R.id.fl_set_default, "field 'mFlSetDefault'", FrameLayout.class);
        target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
        target.mTvNoSms = Utils.findRequiredViewAsType(source, R.id.tv_no_sms, "field 'mTvNoSms'", TextView.class);
        target.mRvSms = Utils.findRequiredViewAsType(source, R.id.rv_sms, "field 'mRvSms'", RecyclerView.class);
        // No field is filled for this view; only its click is bound.
        view = Utils.findRequiredView(source, R.id.iv_filter, "method 'clickFilter'");
        this.viewIvFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickAdd'");
        this.viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_set_default, "method 'clickSetDefault'");
        this.viewIvSetDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetDefault();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        this.viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        // The shadow behind the search reuses clickCancelSearch, so tapping outside the search box
        // cancels it.
        view = Utils.findRequiredView(source, R.id.shadow, "method 'clickCancelSearch'");
        this.viewShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
        this.viewTvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSmsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so any later unbind sees the bindings as cleared.
        this.target = null;

        target.mTitleBar = null;
        target.mTvTitle = null;
        target.mLlPermission = null;
        target.mLlLoading = null;
        target.mLlSearch = null;
        target.mEtSearch = null;
        target.mTvCancelSearch = null;
        target.mSearchShadow = null;
        target.mFlSetDefault = null;
        target.mTvNoPermission = null;
        target.mTvNoSms = null;
        target.mRvSms = null;

        // The listeners hold the fragment. Removing them keeps a retained view tree from keeping a
        // dead fragment alive.
        viewTitleBar.setOnClickListener(null);
        viewTitleBar = null;
        viewTvCancelSearch.setOnClickListener(null);
        viewTvCancelSearch = null;
        viewIvFilter.setOnClickListener(null);
        viewIvFilter = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewIvSetDefault.setOnClickListener(null);
        viewIvSetDefault = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewShadow.setOnClickListener(null);
        viewShadow = null;
        viewTvSetting.setOnClickListener(null);
        viewTvSetting = null;
    }
}
