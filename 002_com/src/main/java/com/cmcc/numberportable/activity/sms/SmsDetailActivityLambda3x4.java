/*
 * Item-click listener holding a SmsDetailActivityClosure3 and the SmsInfo captured at creation;
 * each item click is forwarded to the static SmsDetailActivityClosure3._lambda$onItemLongClick$7
 * with owner, info and the callback values.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.SmsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x4 implements AdapterView.OnItemClickListener {
    private final SmsDetailActivityClosure3 owner;
    /**
     * The same SmsInfo is passed whichever row is chosen; position tells the delegate which entry
     * was picked.
     */
    private final SmsInfo info;

    private SmsDetailActivityLambda3x4(SmsDetailActivityClosure3 owner, SmsInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SmsDetailActivityClosure3 owner, SmsInfo info) {
        return new SmsDetailActivityLambda3x4(owner, info);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The target's name mentions a long click, but this listener is invoked for ordinary item
        // clicks on the AdapterView it is set on.
        SmsDetailActivityClosure3._lambda$onItemLongClick$7(owner, info, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
