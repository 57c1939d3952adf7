/*
 * Tag-click listener for a TagFlowLayout. It forwards the tapped view, its index and the layout to
 * NewSmsActivity._lambda$initView$2 and returns that method's boolean unchanged.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

final class NewSmsActivityLambda3 implements TagFlowLayout.OnTagClickListener {
    private final NewSmsActivity activity;

    private NewSmsActivityLambda3(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    public static TagFlowLayout.OnTagClickListener create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda3(newSmsActivity);
    }

    @Override // com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener
    public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        // The boolean goes straight back to TagFlowLayout, so its meaning there is whatever the
        // activity method returns.
        return NewSmsActivity._lambda$initView$2(this.activity, view, i, flowLayout);
    }
}
