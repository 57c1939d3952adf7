/*
 * Binds RecoverResultActivity's result icon, result text and result description views to the
 * layout with ButterKnife. It also wires the back and know views to clickBack and clickKnow with
 * debouncing listeners. The constructor fills three activity fields and keeps the two clickable
 * views, and unbind clears both and then refuses further calls.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class RecoverResultActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null here means the bindings are already cleared.
     */
    private RecoverResultActivity target;
    private View viewIvBack;
    private View viewTvKnow;

    @UiThread
    public RecoverResultActivity_ViewBinding(RecoverResultActivity target) {
        // Looks up views under the decor view, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoverResultActivity_ViewBinding(final RecoverResultActivity target, View source) {
        this.target = target;
        // Throws with the quoted field name if the id is absent or is not an ImageView.
        target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        target.mTvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'mTvResultDesc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        // The know view gets no activity field, so this stored reference is what unbind uses to
        // detach its listener.
        View view2 = Utils.findRequiredView(source, R.id.tv_know, "method 'clickKnow'");
        this.viewTvKnow = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickKnow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoverResultActivity target = this.target;
        // A second unbind throws here instead of failing on the views already nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvResult = null;
        target.mTvResult = null;
        target.mTvResultDesc = null;
        // Clearing the listeners stops the views from keeping the activity reachable through the
        // captured target.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewTvKnow.setOnClickListener(null);
        this.viewTvKnow = null;
    }
}
