package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's optimize listener type (SDK core not in the tree): the party that
 * answers a {@link WTOptRequest}.
 */
interface WTOptListener {
    void send(WTOptRequest request);
}
