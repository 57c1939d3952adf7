/*
 * Binds AdvancedSettingActivity to its layout. It fills six SwitchButton fields and one
 * LinearLayout field, and it gives only iv_back a debounced click listener, which calls clickBack.
 * No listener is attached to the switches here. unbind nulls the seven fields, removes the back
 * listener, and throws IllegalStateException on a second call.
 */
package com.cmcc.numberportable.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is nulled by unbind to mark the binding as cleared.
     */
    private AdvancedSettingActivity target;
    /**
     * Holds the iv_back view so unbind can detach its click listener.
     */
    private View view2131492966;

    @UiThread
    public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target) {
        // Searches from the window's decor view, so the content must be set first. Any required id
        // that is missing makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
        this.target = target;
        target.mSbNewSmsPopup = Utils.findRequiredViewAsType(source, R.id.sb_new_sms_popup, "field 'mSbNewSmsPopup'", SwitchButton.class);
        target.mSbNewSmsNotificationBar = Utils.findRequiredViewAsType(source, R.id.sb_new_sms_notification_bar, "field 'mSbNewSmsNotificationBar'", SwitchButton.class);
        target.mSbNotificationBarShowFuhao = Utils.findRequiredViewAsType(source, R.id.sb_notification_bar_show_fuhao, "field 'mSbNotificationBarShowFuhao'", SwitchButton.class);
        target.mSbNumberRemind = Utils.findRequiredViewAsType(source, R.id.sb_number_remind, "field 'mSbNumberRemind'", SwitchButton.class);
        target.mSbFuhaoCallRemind = Utils.findRequiredViewAsType(source, R.id.sb_fuhao_call_remind, "field 'mSbFuhaoCallRemind'", SwitchButton.class);
        // The LinearLayout field wraps the fuhao-call-remind row separately from its switch. The
        // binding only stores it.
        target.mLlFuhaoCallRemind = Utils.findRequiredViewAsType(source, R.id.ll_fuhao_call_remind, "field 'mLlFuhaoCallRemind'", LinearLayout.class);
        target.mSbUeImprovementPlan = Utils.findRequiredViewAsType(source, R.id.sb_ue_improvement_plan, "field 'mSbUeImprovementPlan'", SwitchButton.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.view2131492966 = view;
        // Debouncing drops a second tap that arrives before the first click's reset has run, so
        // clickBack runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvancedSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw at the check above.
        this.target = null;
        target.mSbNewSmsPopup = null;
        target.mSbNewSmsNotificationBar = null;
        target.mSbNotificationBarShowFuhao = null;
        target.mSbNumberRemind = null;
        target.mSbFuhaoCallRemind = null;
        target.mLlFuhaoCallRemind = null;
        target.mSbUeImprovementPlan = null;
        // The listener is detached before the reference is dropped, so iv_back no longer holds a
        // listener that captures the activity.
        this.view2131492966.setOnClickListener(null);
        this.view2131492966 = null;
    }
}
