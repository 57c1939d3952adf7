/*
 * Combines two emitted lists through MainCallLogFragment.combineLists. The function has no state,
 * so getInstance always returns the same object.
 */
package com.cmcc.numberportable.fragment;

import java.util.List;

import io.reactivex.functions.BiFunction;

final class CallLogZipper implements BiFunction {
    private static final CallLogZipper INSTANCE = new CallLogZipper();

    private CallLogZipper() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object first, Object second) throws Exception {
        // Both values must be Lists, or the cast throws.
        return MainCallLogFragment.combineLists((List) first, (List) second);
    }
}
