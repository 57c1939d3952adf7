/*
 * Connects SelectNumberActivity's view fields and click handlers to the views in its layout, and
 * undoes that in unbind. The constructor looks up each view by id under the source view, casts it
 * to the field's type and assigns it to the activity. For clickable views it installs a listener
 * that calls a method on the activity. Those clickable views are also kept in private fields so
 * unbind can detach their listeners later. unbind clears everything once; a second call throws.
 */
package com.cmcc.numberportable.activity.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.LetterBar;

public class SelectNumberActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private SelectNumberActivity target;
    /**
     * Kept only so unbind can remove the click listener from the title bar.
     */
    private View viewTitleBar;
    private View viewSelect;
    private View viewCancelSearch;
    private View viewSearchShadow;
    private View viewNext;
    private View viewCancel;
    private View viewSetting;

    @UiThread
    public SelectNumberActivity_ViewBinding(SelectNumberActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set before binding, or the required lookups will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectNumberActivity_ViewBinding(final SelectNumberActivity target, View source) {
        this.target = target;
        // The description string only names the field and method for the error raised when the id
        // is missing or the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar' and method 'clickTitleBar'");
        target.mTitleBar = Utils.castView(view, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
        this.viewTitleBar = view;
        // The debouncing listener suppresses rapid repeat clicks, so one burst of taps does not
        // call clickTitleBar several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTitleBar();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'clickSelect'");
        target.mTvSelect = Utils.castView(view, R.id.tv_select, "field 'mTvSelect'", TextView.class);
        this.viewSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelect();
            }
        });
        // The search box has no click handler, so it is bound to the activity field only and not
        // kept here.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'mTvCancelSearch' and method 'clickCancelSearch'");
        target.mTvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'mTvCancelSearch'", TextView.class);
        this.viewCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelSearch();
            }
        });
        // Both the cancel-search text and the search shadow call clickCancelSearch. The shadow is
        // stored as a plain View, so it needs no cast.
        view = Utils.findRequiredView(source, R.id.search_shadow, "field 'mSearchShadow' and method 'clickCancelSearch'");
        target.mSearchShadow = view;
        this.viewSearchShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelSearch();
            }
        });
        target.mRvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'mRvContacts'", RecyclerView.class);
        target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
        target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'clickNext'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNext();
            }
        });
        target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
        target.mTvNoContacts = Utils.findRequiredViewAsType(source, R.id.tv_no_contacts, "field 'mTvNoContacts'", TextView.class);
        target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
        target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
        // The cancel and settings views have click methods but no activity field, so this binding
        // holds the only reference to them.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
        this.viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied locally because target is nulled before the activity's fields are cleared.
        SelectNumberActivity selectNumberActivity = this.target;
        // Guards against a second unbind, which would otherwise fail later when it reached the
        // view fields already set to null.
        if (selectNumberActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clears every view field assigned in the constructor so the activity no longer references
        // its layout after unbinding.
        selectNumberActivity.mTitleBar = null;
        selectNumberActivity.mTvSelect = null;
        selectNumberActivity.mEtSearch = null;
        selectNumberActivity.mTvCancelSearch = null;
        selectNumberActivity.mSearchShadow = null;
        selectNumberActivity.mRvContacts = null;
        selectNumberActivity.mTvLetter = null;
        selectNumberActivity.mLetterBar = null;
        selectNumberActivity.mTvNext = null;
        selectNumberActivity.mLlLoading = null;
        selectNumberActivity.mTvNoContacts = null;
        selectNumberActivity.mLlPermission = null;
        selectNumberActivity.mTvNoPermission = null;
        // Each listener is removed before its view is dropped, because the listener holds the
        // activity and would keep calling it if the view lived on.
        this.viewTitleBar.setOnClickListener(null);
        this.viewTitleBar = null;
        this.viewSelect.setOnClickListener(null);
        this.viewSelect = null;
        this.viewCancelSearch.setOnClickListener(null);
        this.viewCancelSearch = null;
        this.viewSearchShadow.setOnClickListener(null);
        this.viewSearchShadow = null;
        this.viewNext.setOnClickListener(null);
        this.viewNext = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
        this.viewSetting.setOnClickListener(null);
        this.viewSetting = null;
    }
}
