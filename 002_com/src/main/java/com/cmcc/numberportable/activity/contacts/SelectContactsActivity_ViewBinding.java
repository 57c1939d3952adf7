/*
 * Binds the select-contacts activity's views and click handlers by id from a root view, and reads
 * three strings into it. The constructor looks up each required view, casts it to the activity
 * field's type, stores it on the activity, and for clickable views keeps a private reference and
 * installs a debounced listener that calls the matching activity method. unbind must then be
 * called exactly once: it nulls the activity's view fields and removes every listener, and a
 * second call throws IllegalStateException.
 */
package com.cmcc.numberportable.activity.contacts;

import android.content.res.Resources;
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

public class SelectContactsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private SelectContactsActivity target;
    /**
     * These keep the clickable views so unbind can clear their listeners after the activity's
     * fields are nulled; for tv_cancel and tv_setting they are the only references, since the
     * activity has no field for them.
     */
    private View viewTitleBar;
    private View viewSelect;
    private View viewCancelSearch;
    private View viewSearchShadow;
    private View viewAdd;
    private View viewDelete;
    private View viewRemove;
    private View viewCancel;
    private View viewSetting;

    @UiThread
    public SelectContactsActivity_ViewBinding(SelectContactsActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must exist somewhere
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectContactsActivity_ViewBinding(final SelectContactsActivity target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar' and method 'clickTitleBar'");
        target.mTitleBar = Utils.castView(view, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
        this.viewTitleBar = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has been posted to the main thread, so a fast double tap calls clickTitleBar
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickTitleBar();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'clickSelect'");
        target.mTvSelect = Utils.castView(view, R.id.tv_select, "field 'mTvSelect'", TextView.class);
        this.viewSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSelect();
            }
        });
        // Views that only need a field use findRequiredViewAsType, which looks up and casts in one
        // step.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'mTvCancelSearch' and method 'clickCancelSearch'");
        target.mTvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'mTvCancelSearch'", TextView.class);
        this.viewCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCancelSearch();
            }
        });
        // The search shadow and the cancel-search text both call clickCancelSearch, so tapping the
        // shadow behaves like pressing cancel.
        view = Utils.findRequiredView(source, R.id.search_shadow, "field 'mSearchShadow' and method 'clickCancelSearch'");
        // Stored as a plain View, so no cast is needed.
        target.mSearchShadow = view;
        this.viewSearchShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCancelSearch();
            }
        });
        target.mRvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'mRvContacts'", RecyclerView.class);
        target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
        target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'clickAdd'");
        target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'clickDelete'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        this.viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'clickRemove'");
        target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
        this.viewRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRemove();
            }
        });
        target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
        target.mTvNoContacts = Utils.findRequiredViewAsType(source, R.id.tv_no_contacts, "field 'mTvNoContacts'", TextView.class);
        target.mLlPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
        target.mTvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
        // Bound only for its click; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
        this.viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSetting();
            }
        });
        // Strings are read from the source view's context resources; unbind leaves these three
        // fields set.
        Resources res = source.getContext().getResources();
        target.mStrHint = res.getString(R.string.hint);
        target.mStrCancel = res.getString(R.string.cancel);
        target.mStrConfirm = res.getString(R.string.confirm);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectContactsActivity target = this.target;
        // Rejects a second unbind before it could dereference the view fields already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other step, so a later call hits the guard even if a step below
        // throws.
        this.target = null;
        target.mTitleBar = null;
        target.mTvSelect = null;
        target.mEtSearch = null;
        target.mTvCancelSearch = null;
        target.mSearchShadow = null;
        target.mRvContacts = null;
        target.mTvLetter = null;
        target.mLetterBar = null;
        target.mTvAdd = null;
        target.mTvDelete = null;
        target.mTvRemove = null;
        target.mLlLoading = null;
        target.mTvNoContacts = null;
        target.mLlPermission = null;
        target.mTvNoPermission = null;
        // Removing each listener stops the views from calling into the activity once the bindings
        // are gone.
        this.viewTitleBar.setOnClickListener(null);
        this.viewTitleBar = null;
        this.viewSelect.setOnClickListener(null);
        this.viewSelect = null;
        this.viewCancelSearch.setOnClickListener(null);
        this.viewCancelSearch = null;
        this.viewSearchShadow.setOnClickListener(null);
        this.viewSearchShadow = null;
        this.viewAdd.setOnClickListener(null);
        this.viewAdd = null;
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
        this.viewRemove.setOnClickListener(null);
        this.viewRemove = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
        this.viewSetting.setOnClickListener(null);
        this.viewSetting = null;
    }
}
