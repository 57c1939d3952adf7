package com.calnenix.mobile.analytics;

import java.util.List;

/**
 * Stand-in for the analytics SDK's optimize event handler (SDK core not in the tree): an event about an
 * optimize view ({@code wt.id}) gets the context facts and the ids of the tests that styled the view.
 */
class WTOptEventHandler {
    private final WTContextReceiver contextReceiver;

    WTOptEventHandler(WTContextReceiver contextReceiver) {
        this.contextReceiver = contextReceiver;
    }

    void handle(WTCoreKeyValuePairs event) {
        Object wtIdentifier = event.get("wt.id");
        if (wtIdentifier == null) {
            return;
        }
        event.putAll(contextReceiver.getContextParams());
        List<WTOptFactor> factors = AnalyticsManager.getInstance().getOptimizeManager().getFactors(wtIdentifier.toString());
        if (factors != null && factors.get(factors.size() - 1).test != null) {
            WTOptTest test = factors.get(factors.size() - 1).test;
            event.put("wt.test", String.valueOf(test.testId));
            event.put("wt.run", String.valueOf(test.runId));
            event.put("wt.exp", String.valueOf(test.experimentId));
        }
    }
}
