/*
 * Binds a CallSettingActivity to its layout. It finds the switch under sb_call and stores it in
 * the activity's mSbCall field. It also routes taps on the back icon to clickBack through a
 * debouncing listener. unbind undoes both steps once, and a second call throws because target is
 * already null.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class CallSettingActivity_ViewBinding implements Unbinder {
    private CallSettingActivity target;
    private View backView;

    @UiThread
    public CallSettingActivity_ViewBinding(CallSettingActivity callSettingActivity) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(callSettingActivity, callSettingActivity.getWindow().getDecorView());
    }

    @UiThread
    public CallSettingActivity_ViewBinding(final CallSettingActivity callSettingActivity, View view) {
        this.target = callSettingActivity;
        callSettingActivity.mSbCall = Utils.findRequiredViewAsType(view, R.id.sb_call, "field 'mSbCall'", SwitchButton.class);
        // findRequiredView fails at bind time if the layout has no iv_back, not later on the first
        // tap.
        view = Utils.findRequiredView(view, R.id.iv_back, "method 'clickBack'");
        // Kept so unbind can detach the listener it sets next.
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                callSettingActivity.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CallSettingActivity callSettingActivity = this.target;
        if (callSettingActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views, so the null check above rejects any later unbind call.
        this.target = null;
        callSettingActivity.mSbCall = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
