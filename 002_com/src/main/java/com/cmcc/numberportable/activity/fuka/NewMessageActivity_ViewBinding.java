/*
 * Wires an activity's voice-recording screen. The constructor looks up three timing views (time
 * text, hint text, progress bar) and six control groups, and stores them in the activity's fields.
 * It then attaches seven click handlers for back, record, stop recording, play, stop playing,
 * re-record and finish. Each handler only forwards to the activity method of the same name. unbind
 * clears the same fields and detaches the same handlers, and may be called just once.
 */
package com.cmcc.numberportable.activity.fuka;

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

public class NewMessageActivity_ViewBinding implements Unbinder {
    private NewMessageActivity target;
    private View viewBack;
    private View viewRecord;
    private View viewStopRecord;
    private View viewPlayRecord;
    private View viewStopPlay;
    private View viewReRecord;
    private View viewFinish;

    @UiThread
    public NewMessageActivity_ViewBinding(NewMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
        this.target = target;
        // The quoted description appears in the exception text when a view is missing or is not of
        // the requested class.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_time_hint, "field 'mTvTimeHint'", TextView.class);
        target.mPbTime = Utils.findRequiredViewAsType(source, R.id.pb_time, "field 'mPbTime'", ProgressBar.class);
        // The six LinearLayout groups are separate from the clickable icons bound below. The
        // activity toggles the groups' visibility, as its completion subscriber does with the
        // record and stop-record groups.
        target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
        target.mLlStopRecord = Utils.findRequiredViewAsType(source, R.id.ll_stop_record, "field 'mLlStopRecord'", LinearLayout.class);
        target.mLlPlayRecord = Utils.findRequiredViewAsType(source, R.id.ll_play_record, "field 'mLlPlayRecord'", LinearLayout.class);
        target.mLlStopPlay = Utils.findRequiredViewAsType(source, R.id.ll_stop_play, "field 'mLlStopPlay'", LinearLayout.class);
        target.mLlReRecord = Utils.findRequiredViewAsType(source, R.id.ll_re_record, "field 'mLlReRecord'", LinearLayout.class);
        target.mLlFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
        // Only the clicked view is kept for each handler, so unbind can detach its listener later.
        // The local variable is reused for every lookup.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "method 'clickRecord'");
        this.viewRecord = view;
        // Each control gets its own debouncing listener, so a burst of taps on it reaches the
        // activity as one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_stop_record, "method 'clickStopRecord'");
        this.viewStopRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickStopRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_record, "method 'clickPlayRecord'");
        this.viewPlayRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlayRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_stop_play, "method 'clickStopPlay'");
        this.viewStopPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickStopPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_re_record, "method 'clickReRecord'");
        this.viewReRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReRecord();
            }
        });
        // Unlike the other controls, finish is bound by a text view id. Any view type works, since
        // only a View is required for a click target.
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'clickFinish'");
        this.viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMessageActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTime = null;
        target.mTvTimeHint = null;
        target.mPbTime = null;
        target.mLlRecord = null;
        target.mLlStopRecord = null;
        target.mLlPlayRecord = null;
        target.mLlStopPlay = null;
        target.mLlReRecord = null;
        target.mLlFinish = null;
        // Detaching each listener breaks the link from the still-living views back to the
        // activity, which the anonymous handlers capture.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewRecord.setOnClickListener(null);
        this.viewRecord = null;
        this.viewStopRecord.setOnClickListener(null);
        this.viewStopRecord = null;
        this.viewPlayRecord.setOnClickListener(null);
        this.viewPlayRecord = null;
        this.viewStopPlay.setOnClickListener(null);
        this.viewStopPlay = null;
        this.viewReRecord.setOnClickListener(null);
        this.viewReRecord = null;
        this.viewFinish.setOnClickListener(null);
        this.viewFinish = null;
    }
}
