package com.cmcc.numberportable.activity.sms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cmcc.numberportable.R;

/**
 * Binds the views and click handlers of PushMessageActivity, as its @BindView and @OnClick name them.
 */
public class PushMessageActivity_ViewBinding implements Unbinder {
    private PushMessageActivity target;
    private View viewIvBack;

    @UiThread
    public PushMessageActivity_ViewBinding(PushMessageActivity target) {
        // With no root view given, views are looked up in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushMessageActivity_ViewBinding(final PushMessageActivity target, View source) {
        this.target = target;
        View view;
        target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
        target.mTvNoMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'mTvNoMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        viewIvBack = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PushMessageActivity target = this.target;
        // Unbinding is allowed once only; the nulled target marks the bindings as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMessage = null;
        target.mTvNoMessage = null;

        // Dropping the listener releases the anonymous class and, with it, its reference to the
        // activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
