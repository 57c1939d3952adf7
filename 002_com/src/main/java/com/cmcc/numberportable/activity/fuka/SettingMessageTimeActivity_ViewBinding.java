/*
 * Binds SettingMessageTimeActivity to its layout. The two-argument constructor finds each required
 * view by id under a root view and stores it in the activity's fields. It also gives five views
 * debounced click listeners that call clickTitle, clickBack, clickDelete, clickSettingDate and
 * clickSave. The one-argument constructor uses the window's decor view as that root. unbind nulls
 * the activity's fields and detaches the listeners, and it may succeed only once.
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
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.WeekView;

public class SettingMessageTimeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private SettingMessageTimeActivity target;
    /**
     * These five fields hold the views for tv_title, iv_back, iv_delete, tv_setting_date and
     * tv_save, in that order, so unbind can clear their listeners.
     */
    private View view2131492982;
    private View view2131492966;
    private View view2131493126;
    private View view2131493127;
    private View view2131493061;

    @UiThread
    public SettingMessageTimeActivity_ViewBinding(SettingMessageTimeActivity target) {
        // Searching from the decor view requires the activity's content to be set already. A
        // required id that is not found makes the Utils lookup throw instead of leaving a field
        // null.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingMessageTimeActivity_ViewBinding(final SettingMessageTimeActivity target, View source) {
        this.target = target;
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mWpHour = Utils.findRequiredViewAsType(source, R.id.wp_hour, "field 'mWpHour'", WheelPicker.class);
        target.mWpMinute = Utils.findRequiredViewAsType(source, R.id.wp_minute, "field 'mWpMinute'", WheelPicker.class);
        target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
        target.mWeekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'mWeekView'", WeekView.class);
        // tv_title is both a field and a click target. It is found once as a plain View, cast for
        // mTvTitle, and the same instance is kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'clickTitle'");
        target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        this.view2131492982 = view;
        // The debouncing listener ignores a click that arrives before the previous click's posted
        // reset has run, so a fast double tap reaches clickTitle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTitle();
            }
        });
        // iv_back only triggers a method and has no field on the activity, so only the listener
        // field keeps it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.view2131492966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'clickDelete'");
        this.view2131493126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_date, "method 'clickSettingDate'");
        this.view2131493127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSettingDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
        this.view2131493061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingMessageTimeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the check above and throw.
        this.target = null;
        target.mTvTime = null;
        target.mTvDate = null;
        target.mWpHour = null;
        target.mWpMinute = null;
        target.mTvRepeat = null;
        target.mWeekView = null;
        target.mTvTitle = null;
        // Each listener is detached before its reference is dropped, so the view no longer holds a
        // listener that captures the activity.
        this.view2131492982.setOnClickListener(null);
        this.view2131492982 = null;
        this.view2131492966.setOnClickListener(null);
        this.view2131492966 = null;
        this.view2131493126.setOnClickListener(null);
        this.view2131493126 = null;
        this.view2131493127.setOnClickListener(null);
        this.view2131493127 = null;
        this.view2131493061.setOnClickListener(null);
        this.view2131493061 = null;
    }
}
