package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's view contract (SDK core not in the tree): a view that takes its
 * look from the optimize factors stored for its wtIdentifier.
 */
public interface OptimizableView {
    String getWtIdentifier();

    void setWtIdentifier(String wtIdentifier);

    /** Applies the factors stored for the identifier, or restores the view's own look. */
    void applyStyle();

    /** Whether conversion events are stored for the identifier. */
    boolean isListPresent();
}
