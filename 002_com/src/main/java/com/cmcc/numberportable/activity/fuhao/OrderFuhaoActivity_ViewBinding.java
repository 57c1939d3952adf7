/*
 * Binds OrderFuhaoActivity's view fields and click handlers from its layout, and undoes that
 * binding. The constructor fills each view field by resource id and fails at once if a required
 * view is missing or of the wrong type. It then attaches debounced listeners that call
 * clickPackage, clickNext, clickBack, clickUserServiceAgreement and clickPrivacyPolicy, and
 * finally resolves two colours. unbind may run once; after it the activity's view fields are null
 * and the five clickable views no longer call into it.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class OrderFuhaoActivity_ViewBinding implements Unbinder {
    private OrderFuhaoActivity target;
    /**
     * Views that carry click listeners are kept apart from the activity's fields so unbind can
     * clear their listeners; the back, agreement and policy views have no activity field at all.
     */
    private View viewPrivacyPolicy;
    private View viewBack;
    private View viewUserServiceAgreement;
    private View viewPackage;
    private View viewNext;

    @UiThread
    public OrderFuhaoActivity_ViewBinding(OrderFuhaoActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderFuhaoActivity_ViewBinding(final OrderFuhaoActivity target, View source) {
        this.target = target;
        // Each findRequired call throws IllegalStateException naming the quoted field when the id
        // is absent, and a view of the wrong class also throws.
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        // A view that is both a field and a click target is found once, cast into the field,
        // remembered for unbind and then given its listener.
        View view = Utils.findRequiredView(source, R.id.rl_package, "field 'mRlPackage' and method 'clickPackage'");
        target.mRlPackage = Utils.castView(view, R.id.rl_package, "field 'mRlPackage'", RelativeLayout.class);
        this.viewPackage = view;
        // DebouncingOnClickListener ignores clicks until the re-enable it posts after a click has
        // run, and that flag is shared by all such listeners. A quick double tap therefore calls
        // clickPackage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPackage();
            }
        });
        target.mRlActivityDesc = Utils.findRequiredViewAsType(source, R.id.rl_desc, "field 'mRlActivityDesc'", RelativeLayout.class);
        target.mTvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'mTvPackage'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivityName'", TextView.class);
        target.mTvActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_activity_desc, "field 'mTvActivityDesc'", TextView.class);
        target.mLlAgreementPolicy = Utils.findRequiredViewAsType(source, R.id.ll_agreement_policy, "field 'mLlAgreementPolicy'", LinearLayout.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'clickNext'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_service_agreement, "method 'clickUserServiceAgreement'");
        this.viewUserServiceAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickUserServiceAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
        this.viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPrivacyPolicy();
            }
        });
        // The colours come from the source view's context via ContextCompat and are plain ints, so
        // unbind leaves them as they are.
        Context context = source.getContext();
        target.mColor00AB99 = ContextCompat.getColor(context, R.color.color_00AB99);
        target.mColorABAEB2 = ContextCompat.getColor(context, R.color.color_ABAEB2);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFuhaoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvNumber = null;
        target.mTvCity = null;
        target.mRlPackage = null;
        target.mRlActivityDesc = null;
        target.mTvPackage = null;
        target.mIvArrow = null;
        target.mTvActivityName = null;
        target.mTvActivityDesc = null;
        target.mLlAgreementPolicy = null;
        target.mCheckBox = null;
        target.mTvNext = null;
        // Removing the listeners stops debounced callbacks from reaching the activity after
        // unbind; the remembered views are then dropped.
        this.viewPackage.setOnClickListener(null);
        this.viewPackage = null;
        this.viewNext.setOnClickListener(null);
        this.viewNext = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewUserServiceAgreement.setOnClickListener(null);
        this.viewUserServiceAgreement = null;
        this.viewPrivacyPolicy.setOnClickListener(null);
        this.viewPrivacyPolicy = null;
    }
}
