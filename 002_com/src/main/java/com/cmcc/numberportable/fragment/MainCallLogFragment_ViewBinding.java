/*
 * Wires MainCallLogFragment to its inflated layout. The constructor finds each required view by id
 * and stores it in the fragment's fields. It also attaches debounced click listeners that forward
 * to the fragment's click methods, and it loads three strings used in dialogs. Views that get
 * listeners are also kept here so that unbind can detach them. unbind nulls the fragment's view
 * fields and the listeners but leaves the strings. A second unbind call throws.
 */
package com.cmcc.numberportable.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.DialPad;

public class MainCallLogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MainCallLogFragment target;
    /**
     * These six view references exist only so unbind can remove their click listeners; the
     * fragment has a matching field only for the title bar.
     */
    private View viewTitleBar;
    private View viewSetting;
    private View viewNewContacts;
    private View viewAddToExistContacts;
    private View viewSendSms;
    private View viewFilter;

    /**
     * Every lookup is required, so a layout lacking any of these ids fails here with an error
     * naming the field or method from the description string.
     */
    @UiThread
    public MainCallLogFragment_ViewBinding(final MainCallLogFragment target, final View view) {
        this.target = target;
        target.mLlFragment = Utils.findRequiredViewAsType(view, R.id.ll_fragment, "field 'mLlFragment'", LinearLayout.class);
        // The title bar is both a field and a click target, so it is found once as a plain View
        // and then cast, instead of being looked up twice.
        final View viewAndSetOnClickListener = Utils.findRequiredView(view, R.id.title_bar, "field 'mTitleBar' and method 'clickTitleBar'");
        target.mTitleBar = Utils.castView(viewAndSetOnClickListener, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
        this.viewTitleBar = viewAndSetOnClickListener;
        // DebouncingOnClickListener ignores a click while an earlier one is still pending, so a
        // quick double tap calls clickTitleBar only once.
        viewAndSetOnClickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickTitleBar();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvCallLog = Utils.findRequiredViewAsType(view, R.id.rv_call_log, "field 'mRvCallLog'", RecyclerView.class);
        target.mRvSearch = Utils.findRequiredViewAsType(view, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
        target.mLlLoading = Utils.findRequiredViewAsType(view, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
        target.mTvNoCallLog = Utils.findRequiredViewAsType(view, R.id.tv_no_call_log, "field 'mTvNoCallLog'", TextView.class);
        target.mLlPermission = Utils.findRequiredViewAsType(view, R.id.ll_permission, "field 'mLlPermission'", LinearLayout.class);
        target.mLlNoSearchResult = Utils.findRequiredViewAsType(view, R.id.ll_no_search_result, "field 'mLlNoSearchResult'", LinearLayout.class);
        target.mTvNoPermission = Utils.findRequiredViewAsType(view, R.id.tv_no_permission, "field 'mTvNoPermission'", TextView.class);
        target.mDialPad = Utils.findRequiredViewAsType(view, R.id.dial_pad, "field 'mDialPad'", DialPad.class);
        // From iv_filter onward the views only carry click handlers and get no fragment field, so
        // this object holds the only stored reference to them.
        final View viewAndSetOnClickListener2 = Utils.findRequiredView(view, R.id.iv_filter, "method 'clickFilter'");
        this.viewFilter = viewAndSetOnClickListener2;
        viewAndSetOnClickListener2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickFilter();
            }
        });
        final View viewAndSetOnClickListener3 = Utils.findRequiredView(view, R.id.tv_setting, "method 'clickSetting'");
        this.viewSetting = viewAndSetOnClickListener3;
        viewAndSetOnClickListener3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickSetting();
            }
        });
        final View viewAndSetOnClickListener4 = Utils.findRequiredView(view, R.id.ll_new_contacts, "method 'clickNewContacts'");
        this.viewNewContacts = viewAndSetOnClickListener4;
        viewAndSetOnClickListener4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickNewContacts();
            }
        });
        final View viewAndSetOnClickListener5 = Utils.findRequiredView(view, R.id.ll_add_to_exist_contacts, "method 'clickAddToExistContacts'");
        this.viewAddToExistContacts = viewAndSetOnClickListener5;
        viewAndSetOnClickListener5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickAddToExistContacts();
            }
        });
        final View viewAndSetOnClickListener6 = Utils.findRequiredView(view, R.id.ll_send_sms, "method 'clickSendSms'");
        this.viewSendSms = viewAndSetOnClickListener6;
        viewAndSetOnClickListener6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.clickSendSms();
            }
        });

        // Strings are read from the inflated view's context; mStrHint, mStrConfirm and
        // mStrFuhaoIsOff feed the one-button dialog shown when a chosen number is switched off.
        final Resources resources = view.getContext().getResources();
        target.mStrHint = resources.getString(R.string.hint);
        target.mStrConfirm = resources.getString(R.string.confirm);
        target.mStrFuhaoIsOff = resources.getString(R.string.fuhao_is_off);
    }

    @CallSuper
    @Override
    public void unbind() {
        final MainCallLogFragment target = this.target;
        // Checked first, so a second call fails at once instead of reaching fields and views
        // already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so this object counts as unbound from here on; the three
        // string fields on the fragment are never reset.
        this.target = null;
        target.mLlFragment = null;
        target.mTitleBar = null;
        target.mTvTitle = null;
        target.mRvCallLog = null;
        target.mRvSearch = null;
        target.mLlLoading = null;
        target.mTvNoCallLog = null;
        target.mLlPermission = null;
        target.mLlNoSearchResult = null;
        target.mTvNoPermission = null;
        target.mDialPad = null;
        // Listeners are removed as well as references dropped, so clicks on a view that outlives
        // the binding no longer reach the fragment.
        this.viewTitleBar.setOnClickListener(null);
        this.viewTitleBar = null;
        this.viewFilter.setOnClickListener(null);
        this.viewFilter = null;
        this.viewSetting.setOnClickListener(null);
        this.viewSetting = null;
        this.viewNewContacts.setOnClickListener(null);
        this.viewNewContacts = null;
        this.viewAddToExistContacts.setOnClickListener(null);
        this.viewAddToExistContacts = null;
        this.viewSendSms.setOnClickListener(null);
        this.viewSendSms = null;
    }
}
