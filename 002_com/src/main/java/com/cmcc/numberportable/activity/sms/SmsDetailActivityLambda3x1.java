/*
 * Item-click listener for an AdapterView that keeps a SmsDetailActivityClosure3 and a url fixed at
 * creation, and forwards every item click to the static
 * SmsDetailActivityClosure3._lambda$onUrlClick$0 with owner, url and the parent, view, position
 * and id as received.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x1 implements AdapterView.OnItemClickListener {
    private final SmsDetailActivityClosure3 owner;
    /**
     * The same url is passed for every row; which action follows depends on position inside the
     * delegate.
     */
    private final String url;

    private SmsDetailActivityLambda3x1(SmsDetailActivityClosure3 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SmsDetailActivityClosure3 owner, String url) {
        // A new listener per call, so each list gets its own url.
        return new SmsDetailActivityLambda3x1(owner, url);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Trace entry records the view and position before the delegate runs.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        SmsDetailActivityClosure3._lambda$onUrlClick$0(owner, url, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
