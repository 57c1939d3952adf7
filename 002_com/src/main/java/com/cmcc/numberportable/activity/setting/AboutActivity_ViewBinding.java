/*
 * Binds AboutActivity to its layout. It fills four TextView fields and attaches debounced click
 * listeners to six views. Those listeners call clickWeChat, clickQQ, clickBack, clickAgreement,
 * clickCheckVersion and clickPrivacyPolicy. The one-argument constructor searches from the
 * window's decor view. unbind nulls the fields, removes every listener, and throws
 * IllegalStateException if called a second time.
 */
package com.cmcc.numberportable.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is nulled by unbind to mark the binding as cleared.
     */
    private AboutActivity target;
    /**
     * These six fields are declared in a different order from the binding code. They keep iv_back,
     * tv_wechat, tv_qq, tv_agreement, tv_check_version and tv_privacy_policy for listener removal.
     */
    private View view2131492966;
    private View view2131492969;
    private View view2131492970;
    private View view2131492972;
    private View view2131492973;
    private View view2131492971;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Needs the content view already set, because a missing required id makes the lookup
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;
        // Version code and release time are only displayed, so they get fields but no listeners.
        target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
        target.mTvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'mTvReleaseTime'", TextView.class);
        // tv_wechat and tv_qq each serve as both field and click target. The found View is cast
        // for the field and also kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'clickWeChat'");
        target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        this.view2131492969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQQ' and method 'clickQQ'");
        target.mTvQQ = Utils.castView(view, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
        this.view2131492970 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQQ();
            }
        });
        // The remaining views only trigger methods. Each one is stored solely so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.view2131492966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'clickAgreement'");
        this.view2131492972 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check_version, "method 'clickCheckVersion'");
        this.view2131492973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCheckVersion();
            }
        });
        // The privacy-policy view is bound the same way through a separate local. Its listener
        // calls clickPrivacyPolicy.
        View view2 = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
        this.view2131492971 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPrivacyPolicy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw at the check above.
        this.target = null;
        target.mTvVersionCode = null;
        target.mTvReleaseTime = null;
        target.mTvWechat = null;
        target.mTvQQ = null;
        // Listeners are removed in the order they were attached, and each is detached before its
        // reference is dropped so no view keeps a listener that holds the activity.
        this.view2131492969.setOnClickListener(null);
        this.view2131492969 = null;
        this.view2131492970.setOnClickListener(null);
        this.view2131492970 = null;
        this.view2131492966.setOnClickListener(null);
        this.view2131492966 = null;
        this.view2131492972.setOnClickListener(null);
        this.view2131492972 = null;
        this.view2131492973.setOnClickListener(null);
        this.view2131492973 = null;
        this.view2131492971.setOnClickListener(null);
        this.view2131492971 = null;
    }
}
