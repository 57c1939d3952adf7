package com.cmcc.numberportable.ui.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

/**
 * Binds the views and click handlers of ApplyFuHaoActivity and clears them on unbind.
 */
public class ApplyFuHaoActivity_ViewBinding implements Unbinder {
    private ApplyFuHaoActivity target;

    /**
     * These three views are kept so that unbind can take their click listeners off again after the
     * target's fields are set to null.
     */
    private View provinceSelectorView;
    private View citySelectorView;
    private View tryAnotherCityView;

    @UiThread
    public ApplyFuHaoActivity_ViewBinding(ApplyFuHaoActivity target) {
        // Binds against the window's decor view, so every required id must be inside the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyFuHaoActivity_ViewBinding(final ApplyFuHaoActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // findRequiredView throws if the id is missing, and this description names the field and
        // the method in the error.
        view = Utils.findRequiredView(source, R.id.province_selector, "field 'provinceSelector' and method 'onProvinceSelectorClicked'");
        target.provinceSelector = Utils.castView(view, R.id.province_selector, "field 'provinceSelector'", TextView.class);
        provinceSelectorView = view;
        // The debounced listener ignores taps that come in before the previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProvinceSelectorClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.city_selector, "field 'citySelector' and method 'onCitySelectorClicked'");
        target.citySelector = Utils.castView(view, R.id.city_selector, "field 'citySelector'", TextView.class);
        citySelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCitySelectorClicked();
            }
        });
        target.selectorLayout = Utils.findRequiredViewAsType(source, R.id.selector_layout, "field 'selectorLayout'", LinearLayout.class);
        target.numberList = Utils.findRequiredViewAsType(source, R.id.number_list, "field 'numberList'", ListView.class);
        target.noNumberHint = Utils.findRequiredViewAsType(source, R.id.no_number_hint, "field 'noNumberHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.try_another_city, "field 'tryAnotherCity' and method 'onViewClicked'");
        target.tryAnotherCity = Utils.castView(view, R.id.try_another_city, "field 'tryAnotherCity'", Button.class);
        tryAnotherCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyFuHaoActivity target = this.target;
        // A second unbind throws. The target is nulled first, so this check catches any later
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.provinceSelector = null;
        target.citySelector = null;
        target.selectorLayout = null;
        target.numberList = null;
        target.noNumberHint = null;
        target.tryAnotherCity = null;

        // The target's fields are already null here, so the listeners are removed through the
        // views kept by this binding.
        provinceSelectorView.setOnClickListener(null);
        provinceSelectorView = null;
        citySelectorView.setOnClickListener(null);
        citySelectorView = null;
        tryAnotherCityView.setOnClickListener(null);
        tryAnotherCityView = null;
    }
}
