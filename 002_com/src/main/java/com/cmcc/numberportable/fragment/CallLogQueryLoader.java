/*
 * Passes its search keyword and the emitter to MainCallLogFragment.queryCallLogs each time this
 * observable source is subscribed.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CallLogQueryLoader implements ObservableOnSubscribe {
    private final String keyword;

    private CallLogQueryLoader(String keyword) {
        this.keyword = keyword;
    }

    public static ObservableOnSubscribe create(String keyword) {
        return new CallLogQueryLoader(keyword);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The keyword is fixed at creation, so a different search needs a new instance.
        MainCallLogFragment.queryCallLogs(this.keyword, emitter);
    }
}
