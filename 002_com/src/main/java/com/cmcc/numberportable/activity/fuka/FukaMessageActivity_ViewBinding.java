/*
 * Looks up the message list and empty-state image in an activity's view tree, stores them in the
 * activity's fields, and wires the back and add buttons to its clickBack and clickAdd handlers.
 * The constructor does all lookup and wiring at once. unbind later clears the same fields and
 * listeners, and may run only once per binding.
 */
package com.cmcc.numberportable.activity.fuka;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class FukaMessageActivity_ViewBinding implements Unbinder {
    private FukaMessageActivity target;
    private View viewBack;
    private View viewAdd;

    @UiThread
    public FukaMessageActivity_ViewBinding(FukaMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FukaMessageActivity_ViewBinding(final FukaMessageActivity target, View source) {
        this.target = target;
        // A missing id or a view of another class makes construction throw, and the quoted text
        // names the field in that error.
        target.mRvFukaMessage = Utils.findRequiredViewAsType(source, R.id.rv_fuka_message, "field 'mRvFukaMessage'", RecyclerView.class);
        target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBack = view;
        // The debouncing listener drops rapid repeated clicks instead of calling the handler for
        // each one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickAdd'");
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FukaMessageActivity target = this.target;
        // A second unbind finds target already null and throws here, rather than failing later on
        // null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRvFukaMessage = null;
        target.mIvNoData = null;
        // Removing the listener drops the view's hold on the activity through the captured target.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewAdd.setOnClickListener(null);
        this.viewAdd = null;
    }
}
