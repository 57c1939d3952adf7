/*
 * Binds FeedbackActivity to its layout. It sets mTvSend and mEtFeedback, attaches debounced
 * listeners that call clickSend and clickBack, and loads four strings from the root view's
 * resources into the activity. unbind nulls the two view fields and removes both listeners. It
 * leaves the strings set, and a second call throws IllegalStateException.
 */
package com.cmcc.numberportable.activity.setting;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is nulled by unbind to mark the binding as cleared.
     */
    private FeedbackActivity target;
    /**
     * These two fields hold iv_back and tv_send so unbind can detach their click listeners.
     */
    private View view2131492966;
    private View view2131493011;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;
        // tv_send is both field and click target. One lookup feeds the cast field and the stored
        // reference.
        View view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'clickSend'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        this.view2131493011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSend();
            }
        });
        target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.view2131492966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        // The strings come from the root view's context. They are read once at bind time, so later
        // resource changes do not update them.
        Resources res = source.getContext().getResources();
        target.mStrHint = res.getString(R.string.hint);
        target.mStrCancel = res.getString(R.string.cancel);
        target.mStrConfirm = res.getString(R.string.confirm);
        target.mStrQuitEditHint = res.getString(R.string.quit_edit_hint);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw at the check above.
        this.target = null;
        target.mTvSend = null;
        target.mEtFeedback = null;
        // Listeners are detached before references are dropped. The string fields are left
        // untouched.
        this.view2131493011.setOnClickListener(null);
        this.view2131493011 = null;
        this.view2131492966.setOnClickListener(null);
        this.view2131492966 = null;
    }
}
