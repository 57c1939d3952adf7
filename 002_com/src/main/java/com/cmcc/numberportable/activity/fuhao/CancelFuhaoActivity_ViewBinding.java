/*
 * Binds a CancelFuhaoActivity to its layout. It stores the RecyclerView under rv_fuhao in
 * mRvFuhao. It routes taps on the back and about views to clickBack and clickAbout through
 * debouncing listeners. Both tapped views are kept so unbind can remove their listeners and clear
 * the field, and unbind may run only once.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class CancelFuhaoActivity_ViewBinding implements Unbinder {
    private CancelFuhaoActivity target;
    private View backView;
    private View aboutView;

    @UiThread
    public CancelFuhaoActivity_ViewBinding(CancelFuhaoActivity cancelFuhaoActivity) {
        // Uses the decor view as the root, so every id is searched across the full activity
        // layout.
        this(cancelFuhaoActivity, cancelFuhaoActivity.getWindow().getDecorView());
    }

    @UiThread
    public CancelFuhaoActivity_ViewBinding(final CancelFuhaoActivity cancelFuhaoActivity, View view) {
        this.target = cancelFuhaoActivity;
        // Fails at bind time if rv_fuhao is missing or is not a RecyclerView.
        cancelFuhaoActivity.mRvFuhao = Utils.findRequiredViewAsType(view, R.id.rv_fuhao, "field 'mRvFuhao'", RecyclerView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "method 'clickBack'");
        this.backView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cancelFuhaoActivity.clickBack();
            }
        });
        // The root parameter is reused to hold the about view, since this is the last lookup that
        // needs the root.
        view = Utils.findRequiredView(view, R.id.tv_about, "method 'clickAbout'");
        this.aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cancelFuhaoActivity.clickAbout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CancelFuhaoActivity cancelFuhaoActivity = this.target;
        // A second unbind throws here, because target was nulled on the first call.
        if (cancelFuhaoActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cancelFuhaoActivity.mRvFuhao = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.aboutView.setOnClickListener(null);
        this.aboutView = null;
    }
}
