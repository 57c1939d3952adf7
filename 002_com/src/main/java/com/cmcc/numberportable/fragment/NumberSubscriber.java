/*
 * Wraps a phone number as an ObservableOnSubscribe; each subscription calls the static
 * MainContactsFragment.getNumber with that number and the subscriber's emitter, so the work
 * repeats per subscriber.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class NumberSubscriber implements ObservableOnSubscribe {
    private final String number;

    private NumberSubscriber(String number) {
        this.number = number;
    }

    public static ObservableOnSubscribe create(String number) {
        return new NumberSubscriber(number);
    }

    @Override
    public void subscribe(ObservableEmitter e) throws Exception {
        MainContactsFragment.getNumber(number, e);
    }
}
