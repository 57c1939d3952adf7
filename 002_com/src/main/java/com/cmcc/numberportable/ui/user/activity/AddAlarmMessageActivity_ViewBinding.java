/*
 * Connects AddAlarmMessageActivity to its layout: it fills the ten view fields and attaches click
 * listeners that call the six button handlers, and unbind undoes both. The one-argument
 * constructor searches the window decor view, so it must run after setContentView. The clickable
 * views are stored in fields only so that unbind can remove their listeners.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

public class AddAlarmMessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses the null value to reject a second
     * call.
     */
    private AddAlarmMessageActivity target;
    private View btnStopRecord;
    private View btnPlayRecord;
    private View btnStopPlay;
    private View btnReRecord;
    private View btnFinish;
    private View btnRecord;

    @UiThread
    public AddAlarmMessageActivity_ViewBinding(AddAlarmMessageActivity addAlarmMessageActivity) {
        // Delegates to the main constructor with the whole window's view tree as the search root.
        this(addAlarmMessageActivity, addAlarmMessageActivity.getWindow().getDecorView());
    }

    /**
     * The activity parameter is final so the anonymous listeners below can capture it.
     */
    @UiThread
    public AddAlarmMessageActivity_ViewBinding(final AddAlarmMessageActivity addAlarmMessageActivity, View root) {
        this.target = addAlarmMessageActivity;
        // Each required lookup throws an exception naming the quoted field when the id is missing
        // or the view has a different type.
        addAlarmMessageActivity.mTitleBar = Utils.findRequiredViewAsType(root, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        addAlarmMessageActivity.mTvTime = Utils.findRequiredViewAsType(root, R.id.tv_time, "field 'mTvTime'", TextView.class);
        addAlarmMessageActivity.mTvTimeHint = Utils.findRequiredViewAsType(root, R.id.tv_time_hint, "field 'mTvTimeHint'", TextView.class);
        addAlarmMessageActivity.mPbTime = Utils.findRequiredViewAsType(root, R.id.pb_time, "field 'mPbTime'", ProgressBar.class);
        addAlarmMessageActivity.mLlRecord = Utils.findRequiredViewAsType(root, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
        addAlarmMessageActivity.mLlStopRecord = Utils.findRequiredViewAsType(root, R.id.ll_stop_record, "field 'mLlStopRecord'", LinearLayout.class);
        addAlarmMessageActivity.mLlPlayRecord = Utils.findRequiredViewAsType(root, R.id.ll_play_record, "field 'mLlPlayRecord'", LinearLayout.class);
        addAlarmMessageActivity.mLlStopPlay = Utils.findRequiredViewAsType(root, R.id.ll_stop_play, "field 'mLlStopPlay'", LinearLayout.class);
        addAlarmMessageActivity.mLlReRecord = Utils.findRequiredViewAsType(root, R.id.ll_re_record, "field 'mLlReRecord'", LinearLayout.class);
        addAlarmMessageActivity.mLlFinish = Utils.findRequiredViewAsType(root, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
        // Buttons are fetched as plain views because only a click listener is attached to them.
        // The quoted method name appears in the error if the id is missing.
        View view = Utils.findRequiredView(root, R.id.btn_record, "method 'clickRecord'");
        this.btnRecord = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been handled on the main thread. A quick double tap therefore runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickRecord();
            }
        });
        view = Utils.findRequiredView(root, R.id.btn_stop_record, "method 'clickStopRecord'");
        this.btnStopRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickStopRecord();
            }
        });
        view = Utils.findRequiredView(root, R.id.btn_play_record, "method 'clickPlayRecord'");
        this.btnPlayRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickPlayRecord();
            }
        });
        view = Utils.findRequiredView(root, R.id.btn_stop_play, "method 'clickStopPlay'");
        this.btnStopPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickStopPlay();
            }
        });
        view = Utils.findRequiredView(root, R.id.btn_re_record, "method 'clickReRecord'");
        this.btnReRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickReRecord();
            }
        });
        view = Utils.findRequiredView(root, R.id.btn_finish, "method 'clickFinish'");
        this.btnFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                addAlarmMessageActivity.clickFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAlarmMessageActivity addAlarmMessageActivity = this.target;
        if (addAlarmMessageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // View fields are cleared so the activity no longer refers to them after unbinding.
        addAlarmMessageActivity.mTitleBar = null;
        addAlarmMessageActivity.mTvTime = null;
        addAlarmMessageActivity.mTvTimeHint = null;
        addAlarmMessageActivity.mPbTime = null;
        addAlarmMessageActivity.mLlRecord = null;
        addAlarmMessageActivity.mLlStopRecord = null;
        addAlarmMessageActivity.mLlPlayRecord = null;
        addAlarmMessageActivity.mLlStopPlay = null;
        addAlarmMessageActivity.mLlReRecord = null;
        addAlarmMessageActivity.mLlFinish = null;
        // Each listener is removed before its button field is nulled, since the field is the only
        // way to reach the view. This drops the listener's captured reference to the activity.
        this.btnRecord.setOnClickListener(null);
        this.btnRecord = null;
        this.btnStopRecord.setOnClickListener(null);
        this.btnStopRecord = null;
        this.btnPlayRecord.setOnClickListener(null);
        this.btnPlayRecord = null;
        this.btnStopPlay.setOnClickListener(null);
        this.btnStopPlay = null;
        this.btnReRecord.setOnClickListener(null);
        this.btnReRecord = null;
        this.btnFinish.setOnClickListener(null);
        this.btnFinish = null;
    }
}
