/*
 * Wraps a conversation search for one number as an RxJava source. The fragment and number are
 * fixed in create, and each subscription passes them with the emitter to
 * MainSmsFragment.searchConversations, so no search runs before subscribe.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SearchSubscriber implements ObservableOnSubscribe {

    private final MainSmsFragment fragment;
    private final String number;

    private SearchSubscriber(MainSmsFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    public static ObservableOnSubscribe create(MainSmsFragment fragment, String number) {
        return new SearchSubscriber(fragment, number);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        MainSmsFragment.searchConversations(fragment, number, emitter);
    }
}
