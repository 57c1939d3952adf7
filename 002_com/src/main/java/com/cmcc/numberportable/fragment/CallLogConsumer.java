package com.cmcc.numberportable.fragment;

import java.util.List;

/**
 * Passes each emitted call-log list to the fragment for display.
 */
final class CallLogConsumer implements io.reactivex.c.g {
    private final MainCallLogFragment fragment;

    private CallLogConsumer(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static io.reactivex.c.g create(MainCallLogFragment fragment) {
        return new CallLogConsumer(fragment);
    }

    @Override
    public void accept(Object callLogs) throws Exception {
        MainCallLogFragment.showCallLogs(this.fragment, (List) callLogs);
    }
}
