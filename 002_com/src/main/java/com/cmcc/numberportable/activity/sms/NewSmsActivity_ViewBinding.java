package com.cmcc.numberportable.activity.sms;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cmcc.numberportable.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds the views and click handlers of NewSmsActivity, as its @BindView and @OnClick name them.
 */
public class NewSmsActivity_ViewBinding implements Unbinder {
    private NewSmsActivity target;
    private View viewIvAddReceiver;
    private View viewTvSendNumber;
    private View viewIvSend;
    private View viewIvBack;

    @UiThread
    public NewSmsActivity_ViewBinding(NewSmsActivity target) {
        // Ids are looked up in the whole window, through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSmsActivity_ViewBinding(final NewSmsActivity target, View source) {
        this.target = target;
        View view;
        // A missing view, or one of the wrong type, throws at bind time. The text names the field
        // in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTflReceiver = Utils.findRequiredViewAsType(source, R.id.tfl_receiver, "field 'mTflReceiver'", TagFlowLayout.class);
        target.mEtReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'mEtReceiver'", EditText.class);
        target.mRvReceiver = Utils.findRequiredViewAsType(source, R.id.rv_receiver, "field 'mRvReceiver'", RecyclerView.class);
        // One view serves as both a field and a click target: it is found once, then cast.
        view = Utils.findRequiredView(source, R.id.tv_send_number, "field 'mTvSendNumber' and method 'clickSendNumber'");
        target.mTvSendNumber = Utils.castView(view, R.id.tv_send_number, "field 'mTvSendNumber'", TextView.class);
        viewTvSendNumber = view;
        // The debouncing listener lets a quick double tap run the handler once, so a second dialog
        // or send is not started.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSendNumber();
            }
        });
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_add_receiver, "method 'clickAddReceiver'");
        viewIvAddReceiver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddReceiver();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send, "method 'clickSend'");
        viewIvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        // The strings are read once, at bind time, from the resources of the source view's
        // context.
        Resources res = source.getContext().getResources();
        target.mStrHint = res.getString(R.string.hint);
        target.mStrCancel = res.getString(R.string.cancel);
        target.mStrConfirm = res.getString(R.string.confirm);
        target.mStrSetting = res.getString(R.string.setting);
        target.mStrGiveUp = res.getString(R.string.give_up_edit);
        target.mStrSaveDraftHint = res.getString(R.string.save_draft_hint);
        target.mStrSendSmsHint = res.getString(R.string.send_sms_hint);
        target.mStrFuhaoIsOff = res.getString(R.string.fuhao_is_off);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSmsActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, which is what lets a repeated call be detected.
        this.target = null;

        target.mTvTitle = null;
        target.mTflReceiver = null;
        target.mEtReceiver = null;
        target.mRvReceiver = null;
        target.mTvSendNumber = null;
        target.mEtContent = null;

        // Removing the listeners stops these views from holding a reference to the activity.
        viewIvAddReceiver.setOnClickListener(null);
        viewIvAddReceiver = null;
        viewTvSendNumber.setOnClickListener(null);
        viewTvSendNumber = null;
        viewIvSend.setOnClickListener(null);
        viewIvSend = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
