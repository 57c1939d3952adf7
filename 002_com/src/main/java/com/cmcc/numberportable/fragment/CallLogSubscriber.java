/*
 * Passes its search keyword and the emitter to MainCallLogFragment.searchCallLogs each time this
 * observable source is subscribed.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CallLogSubscriber implements ObservableOnSubscribe {
    private final String keyword;

    private CallLogSubscriber(String keyword) {
        this.keyword = keyword;
    }

    public static ObservableOnSubscribe create(String keyword) {
        return new CallLogSubscriber(keyword);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The keyword is fixed at creation, so a different search needs a new instance.
        MainCallLogFragment.searchCallLogs(this.keyword, emitter);
    }
}
