/*
 * Wraps loading of SMS conversations as an RxJava source: each subscription calls
 * MainSmsFragment.emitSmsConversations with the captured fragment and the emitter, so the work
 * runs lazily on subscribe.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LoadSmsSubscriber implements ObservableOnSubscribe {

    private final MainSmsFragment fragment;

    private LoadSmsSubscriber(MainSmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ObservableOnSubscribe create(MainSmsFragment fragment) {
        return new LoadSmsSubscriber(fragment);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        MainSmsFragment.emitSmsConversations(fragment, emitter);
    }
}
