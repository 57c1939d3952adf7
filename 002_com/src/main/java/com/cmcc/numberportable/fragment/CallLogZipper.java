package com.cmcc.numberportable.fragment;

import java.util.List;

/**
 * Stateless pair combiner; one shared instance is reused.
 */
final class CallLogZipper implements io.reactivex.c.c_2 {
    private static final CallLogZipper INSTANCE = new CallLogZipper();

    private CallLogZipper() {
    }

    public static io.reactivex.c.c_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object first, Object second) throws Exception {
        return MainCallLogFragment.combineLists((List) first, (List) second);
    }
}
