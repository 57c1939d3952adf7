package com.cmcc.numberportable.activity.sms;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cmcc.numberportable.R;

/**
 * Binds the views and click handlers of SelectSmsActivity, as its @BindView and @OnClick name them.
 */
public class SelectSmsActivity_ViewBinding implements Unbinder {
    private SelectSmsActivity target;
    private View viewTvSelectAll;
    private View viewTvCancel;
    private View viewTvRead;
    private View viewTvDelete;

    @UiThread
    public SelectSmsActivity_ViewBinding(SelectSmsActivity target) {
        // With no root view given, views are looked up in the window's decor view, so
        // setContentView must come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectSmsActivity_ViewBinding(final SelectSmsActivity target, View source) {
        this.target = target;
        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // One lookup serves both the field and the click handler; the description names both if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'clickSelectAll'");
        // This fails if tv_select_all is not a TextView.
        target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
        viewTvSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectAll();
            }
        });
        target.mRvSms = Utils.findRequiredViewAsType(source, R.id.rv_sms, "field 'mRvSms'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_read, "field 'mTvRead' and method 'clickRead'");
        target.mTvRead = Utils.castView(view, R.id.tv_read, "field 'mTvRead'", TextView.class);
        viewTvRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRead();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'clickDelete'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        viewTvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
        // tv_cancel has a handler but no field, so only the view is kept, to clear its listener at
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });

        // The strings come from the source view's context and are read once, at bind time.
        Resources res = source.getContext().getResources();
        target.mStrHint = res.getString(R.string.hint);
        target.mStrCancel = res.getString(R.string.cancel);
        target.mStrConfirm = res.getString(R.string.confirm);
        target.mStrSetting = res.getString(R.string.setting);
        target.mStrDeleteSmsHint = res.getString(R.string.delete_sms_hint);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSmsActivity target = this.target;
        // Unbinding is allowed once only; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSelectAll = null;
        target.mRvSms = null;
        target.mTvRead = null;
        target.mTvDelete = null;

        // Clearing each listener releases the anonymous classes that hold the activity.
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvRead.setOnClickListener(null);
        viewTvRead = null;
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
    }
}
