/*
 * Item-click listener that binds a SmsDetailActivityClosure3 with a number, content and
 * ContactsInfo taken at creation, and routes every item click to the static
 * SmsDetailActivityClosure3._lambda$onNumberClick$1 between NBSEventTraceEngine item-click enter
 * and exit calls.
 */
package com.cmcc.numberportable.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsDetailActivityLambda3x2 implements AdapterView.OnItemClickListener {
    private final SmsDetailActivityClosure3 owner;
    private final String number;
    private final String content;
    /**
     * info is stored as given; nothing here checks any of the captured values for null.
     */
    private final ContactsInfo info;

    private SmsDetailActivityLambda3x2(SmsDetailActivityClosure3 owner, String number, String content, ContactsInfo info) {
        this.owner = owner;
        this.number = number;
        this.content = content;
        this.info = info;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(SmsDetailActivityClosure3 owner, String number, String content, ContactsInfo info) {
        // Each call builds a new listener, so values captured for one list never leak to another.
        return new SmsDetailActivityLambda3x2(owner, number, content, info);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Argument order: owner, the three captured values, then the four AdapterView callback
        // values unchanged.
        SmsDetailActivityClosure3._lambda$onNumberClick$1(owner, number, content, info, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
