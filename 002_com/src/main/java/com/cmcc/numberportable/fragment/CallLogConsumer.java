/*
 * Passes each value emitted to this RxJava consumer to MainCallLogFragment.showCallLogs, cast to a
 * List, along with the captured fragment.
 */
package com.cmcc.numberportable.fragment;

import java.util.List;

import io.reactivex.functions.Consumer;

final class CallLogConsumer implements Consumer {
    private final MainCallLogFragment fragment;

    private CallLogConsumer(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(MainCallLogFragment fragment) {
        return new CallLogConsumer(fragment);
    }

    @Override
    public void accept(Object callLogs) throws Exception {
        // A value that is not a List throws ClassCastException here, before the fragment is
        // called.
        MainCallLogFragment.showCallLogs(this.fragment, (List) callLogs);
    }
}
