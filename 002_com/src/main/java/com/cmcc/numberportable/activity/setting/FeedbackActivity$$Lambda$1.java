/*
 * Forwards a click to FeedbackActivity._lambda$processQuit$0 with the wrapped activity and the
 * view. NBSEventTraceEngine enter and exit calls around it trace the click.
 */
package com.cmcc.numberportable.activity.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FeedbackActivity$$Lambda$1 implements View.OnClickListener {
    /**
     * The activity given to lambdaFactory$. It is passed first on every forwarded call.
     */
    private final FeedbackActivity arg$1;

    private FeedbackActivity$$Lambda$1(FeedbackActivity feedbackActivity) {
        this.arg$1 = feedbackActivity;
    }

    public static View.OnClickListener lambdaFactory$(FeedbackActivity feedbackActivity) {
        return new FeedbackActivity$$Lambda$1(feedbackActivity);
    }

    @Override
    public void onClick(View view) {
        // Enter is recorded before the handler. Exit follows only if the handler returns normally,
        // because no finally block guards it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        FeedbackActivity._lambda$processQuit$0(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
