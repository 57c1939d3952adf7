/*
 * ButterKnife binding for CreateMessageActivity that fills the activity's view fields from its
 * view tree and connects click handlers. The constructor binds all eighteen fields in layout
 * order, and for the six clickable views it also keeps the view so that unbind can detach its
 * listener. unbind nulls every activity field, then removes those six listeners, and may be called
 * only once. Every lookup is required, so the layout must contain each id with a compatible view
 * type.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class CreateMessageActivity_ViewBinding implements Unbinder {
    private com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity target;
    /**
     * These six fields keep the views that received click listeners, because the activity fields
     * are nulled before the listeners are removed in unbind.
     */
    private View addReceiver;
    private View contactsDetail;
    private View smsToggleNumber;
    private View smsSend;
    private View tvTips;
    private View linearLayoutGuideSend;

    @UiThread
    public CreateMessageActivity_ViewBinding(com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity target) {
        // With only an activity given, the whole window's decor view is the root for every id
        // lookup, so the views must already be attached through the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateMessageActivity_ViewBinding(final com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, so a layout change that drops or retypes a view fails while binding.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", com.cmcc.numberportable.ui.component.TitleBar.class);
        // The view is looked up once and used in three ways: cast into the activity's typed field,
        // kept for unbind, and given a click listener.
        View view = Utils.findRequiredView(source, R.id.add_receiver, "field 'addReceiver' and method 'onAddReceiverClicked'");
        target.addReceiver = Utils.castView(view, R.id.add_receiver, "field 'addReceiver'", Button.class);
        addReceiver = view;
        // DebouncingOnClickListener guards against repeated rapid clicks, and it calls doClick,
        // which forwards to the named method of the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onAddReceiverClicked();
            }
        });
        target.receiverTitle = Utils.findRequiredViewAsType(source, R.id.receiver_title, "field 'receiverTitle'", TextView.class);
        target.receiverInput = Utils.findRequiredViewAsType(source, R.id.receiver_input, "field 'receiverInput'", com.cmcc.numberportable.ui.component.ContactsEditText.class);
        // Same pattern as addReceiver: the field is typed as TextView, the raw view is kept, and
        // clicks go to onContactsDetailClicked.
        view = Utils.findRequiredView(source, R.id.contactsDetail, "field 'contactsDetail' and method 'onContactsDetailClicked'");
        target.contactsDetail = Utils.castView(view, R.id.contactsDetail, "field 'contactsDetail'", TextView.class);
        contactsDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onContactsDetailClicked();
            }
        });
        target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layoutInput, "field 'layoutInput'", RelativeLayout.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
        // Typed as an ImageView; clicks go to onSmsToggleNumberClicked.
        view = Utils.findRequiredView(source, R.id.sms_toggle_number, "field 'smsToggleNumber' and method 'onSmsToggleNumberClicked'");
        target.smsToggleNumber = Utils.castView(view, R.id.sms_toggle_number, "field 'smsToggleNumber'", ImageView.class);
        smsToggleNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSmsToggleNumberClicked();
            }
        });
        target.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
        // The send control is an ImageView whose clicks go to onSmsSendClicked.
        view = Utils.findRequiredView(source, R.id.sms_send, "field 'smsSend' and method 'onSmsSendClicked'");
        target.smsSend = Utils.castView(view, R.id.sms_send, "field 'smsSend'", ImageView.class);
        smsSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSmsSendClicked();
            }
        });
        target.smsComposer = Utils.findRequiredViewAsType(source, R.id.sms_composer, "field 'smsComposer'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'listView'", ListView.class);
        target.layoutAddReceiver = Utils.findRequiredViewAsType(source, R.id.layout_add_receiver, "field 'layoutAddReceiver'", RelativeLayout.class);
        target.tvContactTips = Utils.findRequiredViewAsType(source, R.id.tv_contact_tips, "field 'tvContactTips'", TextView.class);
        // The tips TextView is both a field and a click target, forwarding to onTvTipsClicked.
        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onTvTipsClicked'");
        target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        tvTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onTvTipsClicked();
            }
        });
        target.imageViewGuideSend = Utils.findRequiredViewAsType(source, R.id.imageViewGuideSend, "field 'imageViewGuideSend'", ImageView.class);
        // castView throws when the view with this id is not a RelativeLayout, since the field is
        // declared with that type.
        view = Utils.findRequiredView(source, R.id.linearLayoutGuideSend, "field 'linearLayoutGuideSend' and method 'onLinearLayoutGuideSendClicked'");
        target.linearLayoutGuideSend = Utils.castView(view, R.id.linearLayoutGuideSend, "field 'linearLayoutGuideSend'", RelativeLayout.class);
        linearLayoutGuideSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onLinearLayoutGuideSendClicked();
            }
        });
        // This is the last view bound; nothing else is wired after it.
        target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields are cleared is what makes a repeated call detectable.
        this.target = null;

        target.titleBar = null;
        target.addReceiver = null;
        target.receiverTitle = null;
        target.receiverInput = null;
        target.contactsDetail = null;
        target.layoutInput = null;
        target.layoutTop = null;
        target.smsToggleNumber = null;
        target.smsInput = null;
        target.smsSend = null;
        target.smsComposer = null;
        target.listView = null;
        target.layoutAddReceiver = null;
        target.tvContactTips = null;
        target.tvTips = null;
        target.imageViewGuideSend = null;
        target.linearLayoutGuideSend = null;
        target.layoutView = null;

        // Removing each listener drops the anonymous listener's reference to the activity; the
        // kept view is then released too.
        this.addReceiver.setOnClickListener(null);
        this.addReceiver = null;
        this.contactsDetail.setOnClickListener(null);
        this.contactsDetail = null;
        this.smsToggleNumber.setOnClickListener(null);
        this.smsToggleNumber = null;
        this.smsSend.setOnClickListener(null);
        this.smsSend = null;
        this.tvTips.setOnClickListener(null);
        this.tvTips = null;
        this.linearLayoutGuideSend.setOnClickListener(null);
        this.linearLayoutGuideSend = null;
    }
}
