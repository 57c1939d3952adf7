/*
 * ButterKnife binding for the image share fragment. It stores the preview image and three platform
 * text views in the fragment's fields, and sends clicks to clickWechat, clickCircle, clickQQ and
 * clickClose. There is no SMS button here. unbind, allowed once, nulls those fields and detaches
 * every listener.
 */
package com.cmcc.numberportable.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ShareImageFragment_ViewBinding implements Unbinder {
    private ShareImageFragment target;
    private View viewWechat;
    private View viewCircle;
    private View viewQq;
    private View viewClose;

    @UiThread
    public ShareImageFragment_ViewBinding(final ShareImageFragment target, View source) {
        this.target = target;

        View view;
        // The image view is only assigned to a field and gets no listener; a missing id or a view
        // of another type throws.
        target.mIvShareImage = Utils.findRequiredViewAsType(source, R.id.iv_share_image, "field 'mIvShareImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'clickWechat'");
        // castView checks that the found view is a TextView before storing it, so any layout
        // change to these ids must keep that type.
        target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_circle, "field 'mTvCircle' and method 'clickCircle'");
        target.mTvCircle = Utils.castView(view, R.id.tv_circle, "field 'mTvCircle'", TextView.class);
        viewCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCircle();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQQ' and method 'clickQQ'");
        target.mTvQQ = Utils.castView(view, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQQ();
            }
        });
        // The close icon is held only by this binding, not as a fragment field, so it is released
        // only here.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local lets the field be nulled first. A second unbind then
        // sees null and throws, while the fragment's fields are still cleared through the local.
        ShareImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvShareImage = null;
        target.mTvWechat = null;
        target.mTvCircle = null;
        target.mTvQQ = null;

        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewCircle.setOnClickListener(null);
        viewCircle = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
