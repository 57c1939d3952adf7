/*
 * ButterKnife binding that finds the four share buttons in the dialog layout and sends their
 * clicks to the dialog's click methods. unbind detaches the listeners and drops every reference,
 * and may run only once.
 */
package com.cmcc.numberportable.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ShareBoardDialog_ViewBinding implements Unbinder {
    private ShareBoardDialog target;
    private View viewCircle;
    private View viewQq;
    private View viewSms;
    private View viewWechat;

    @UiThread
    public ShareBoardDialog_ViewBinding(ShareBoardDialog target) {
        // Without an explicit source view, the buttons are looked up in the dialog window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareBoardDialog_ViewBinding(final ShareBoardDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent, naming the method that needed it; the debouncing
        // listener ignores quick repeat clicks.
        view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'clickWechat'");
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_circle, "method 'clickCircle'");
        viewCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCircle();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'clickQQ'");
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms, "method 'clickSms'");
        viewSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSms();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the binding was already cleared, so a second unbind throws instead
        // of touching views that were nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the anonymous classes' hold on the dialog through the final
        // target parameter.
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewCircle.setOnClickListener(null);
        viewCircle = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewSms.setOnClickListener(null);
        viewSms = null;
    }
}
