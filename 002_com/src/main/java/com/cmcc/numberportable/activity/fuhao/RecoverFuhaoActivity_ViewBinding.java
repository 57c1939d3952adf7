/*
 * Binds RecoverFuhaoActivity's number, city, tariff, pay and activity-description views to the
 * layout with ButterKnife. It wires the back and next views to clickBack and clickNext through
 * debouncing listeners. The constructor fills five activity fields and keeps the two clickable
 * views for itself. unbind reverses all of this and throws if it is called again.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class RecoverFuhaoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RecoverFuhaoActivity target;
    private View viewIvBack;
    private View viewTvNext;

    @UiThread
    public RecoverFuhaoActivity_ViewBinding(RecoverFuhaoActivity target) {
        // Binds against the window's decor view, so every required id must already be in the
        // activity's content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoverFuhaoActivity_ViewBinding(final RecoverFuhaoActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws here, with the quoted field name in the
        // message.
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        target.mRvTariff = Utils.findRequiredViewAsType(source, R.id.rv_tariff, "field 'mRvTariff'", RecyclerView.class);
        target.mRvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'mRvPay'", RecyclerView.class);
        target.mTvActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'mTvActivityDesc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewIvBack = view;
        // The debounced listener ignores a tap that comes before the previous one has been
        // handled, so a double tap does not run clickBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        this.viewTvNext = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoverFuhaoActivity target = this.target;
        // Throws on a repeat call, because target was nulled by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvNumber = null;
        target.mTvCity = null;
        target.mRvTariff = null;
        target.mRvPay = null;
        target.mTvActivityDesc = null;
        // Detaches the listeners, which reach the activity through the captured target, so the
        // views no longer call into it.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewTvNext.setOnClickListener(null);
        this.viewTvNext = null;
    }
}
