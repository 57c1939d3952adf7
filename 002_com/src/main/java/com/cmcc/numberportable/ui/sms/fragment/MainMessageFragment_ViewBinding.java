/*
 * Binds the views of a message item layout onto fields of MainMessageFragment and later clears
 * them. The constructor looks up ten views under the given root by resource id, each required and
 * cast to its widget type, and keeps the target so unbind can reach it. unbind must come after
 * construction and may run only once.
 */
package com.cmcc.numberportable.ui.sms.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class MainMessageFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled. unbind sets this to null, and that null value is how a
     * second unbind is detected.
     */
    private MainMessageFragment fragment;

    @UiThread
    public MainMessageFragment_ViewBinding(MainMessageFragment mainMessageFragment, View root) {
        this.fragment = mainMessageFragment;
        // Each lookup throws an exception naming the quoted field if the id is absent under root
        // or the view has another type, so a layout change fails here rather than as a null later.
        mainMessageFragment.smsTitle = Utils.findRequiredViewAsType(root, R.id.sms_title, "field 'smsTitle'", TextView.class);
        mainMessageFragment.smsTime = Utils.findRequiredViewAsType(root, R.id.sms_time, "field 'smsTime'", TextView.class);
        mainMessageFragment.layoutTitle = Utils.findRequiredViewAsType(root, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
        mainMessageFragment.stateIcon = Utils.findRequiredViewAsType(root, R.id.state_icon, "field 'stateIcon'", ImageView.class);
        mainMessageFragment.smsUnreadCount = Utils.findRequiredViewAsType(root, R.id.sms_unread_count, "field 'smsUnreadCount'", TextView.class);
        mainMessageFragment.layoutIcons = Utils.findRequiredViewAsType(root, R.id.layout_icons, "field 'layoutIcons'", LinearLayout.class);
        mainMessageFragment.smsNumberTag = Utils.findRequiredViewAsType(root, R.id.sms_number_tag, "field 'smsNumberTag'", ImageView.class);
        mainMessageFragment.smsNumberTagHide = Utils.findRequiredViewAsType(root, R.id.sms_number_tag_hide, "field 'smsNumberTagHide'", TextView.class);
        mainMessageFragment.smsContent = Utils.findRequiredViewAsType(root, R.id.sms_content, "field 'smsContent'", TextView.class);
        mainMessageFragment.layoutMessageItem = Utils.findRequiredViewAsType(root, R.id.layout_message_item, "field 'layoutMessageItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainMessageFragment mainMessageFragment = this.fragment;
        if (mainMessageFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared. Each of the ten view
        // fields is then reset to null so the fragment no longer holds views of a discarded
        // layout.
        this.fragment = null;
        mainMessageFragment.smsTitle = null;
        mainMessageFragment.smsTime = null;
        mainMessageFragment.layoutTitle = null;
        mainMessageFragment.stateIcon = null;
        mainMessageFragment.smsUnreadCount = null;
        mainMessageFragment.layoutIcons = null;
        mainMessageFragment.smsNumberTag = null;
        mainMessageFragment.smsNumberTagHide = null;
        mainMessageFragment.smsContent = null;
        mainMessageFragment.layoutMessageItem = null;
    }
}
