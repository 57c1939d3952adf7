/*
 * Binds a date-setting screen. A date text view and three wheel pickers for year, month and day
 * are stored in the activity's fields, and the back and confirm controls are wired to clickBack
 * and clickConfirm. unbind clears the four fields and both listeners, and throws if run twice.
 */
package com.cmcc.numberportable.activity.fuka;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.cmcc.numberportable.R;

public class SettingDateActivity_ViewBinding implements Unbinder {
    private SettingDateActivity target;
    private View viewBack;
    private View viewConfirm;

    @UiThread
    public SettingDateActivity_ViewBinding(SettingDateActivity target) {
        // Uses the decor view as root, so all four field ids and both click ids must be in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingDateActivity_ViewBinding(final SettingDateActivity target, View source) {
        this.target = target;
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // Year uses the WheelYearPicker subtype, while month and day are plain WheelPicker views.
        // A layout with a plain picker under wp_year fails the type check.
        target.dateYear = Utils.findRequiredViewAsType(source, R.id.wp_year, "field 'dateYear'", WheelYearPicker.class);
        target.dateMonth = Utils.findRequiredViewAsType(source, R.id.wp_month, "field 'dateMonth'", WheelPicker.class);
        target.dateDay = Utils.findRequiredViewAsType(source, R.id.wp_day, "field 'dateDay'", WheelPicker.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        // Confirm is wired through a text view id, since a click target only needs to be a View.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
        this.viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingDateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvDate = null;
        target.dateYear = null;
        target.dateMonth = null;
        target.dateDay = null;
        // Listeners are removed so the anonymous handlers no longer reach the activity through
        // these views.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
    }
}
