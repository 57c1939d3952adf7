/*
 * Wraps contact loading as an RxJava source: each subscription calls MainSmsFragment.loadContacts
 * with the captured fragment and the emitter, so nothing loads until subscribe, on whatever
 * scheduler the caller picked.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LoadContactsSubscriber implements ObservableOnSubscribe {

    private final MainSmsFragment fragment;

    private LoadContactsSubscriber(MainSmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ObservableOnSubscribe create(MainSmsFragment fragment) {
        return new LoadContactsSubscriber(fragment);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        MainSmsFragment.loadContacts(fragment, emitter);
    }
}
