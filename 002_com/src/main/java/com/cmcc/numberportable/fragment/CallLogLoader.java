/*
 * Lets MainCallLogFragment.loadCallLogsInto fill the subscriber's emitter for the captured
 * fragment each time this observable source is subscribed.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CallLogLoader implements ObservableOnSubscribe {
    private final MainCallLogFragment fragment;

    private CallLogLoader(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static ObservableOnSubscribe create(MainCallLogFragment fragment) {
        return new CallLogLoader(fragment);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // This runs once for each subscription, so every subscriber starts its own load.
        MainCallLogFragment.loadCallLogsInto(this.fragment, emitter);
    }
}
