package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's value factor (SDK core not in the tree): a plain number or text.
 */
class ValueFactor extends WTOptFactor {
    ValueFactor(Object value, String factorIdentifier, String wtIdentifier) {
        super(value, factorIdentifier, wtIdentifier);
    }

    @Override
    protected boolean isValid() {
        return rawValue instanceof Integer || rawValue instanceof String;
    }
}
