package com.cmcc.numberportable.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Adapts the fragment for use where an ObservableOnSubscribe is needed; it holds no state beyond the
 * fragment.
 */
final class ContactsSubscriber implements ObservableOnSubscribe {
    private final MainContactsFragment fragment;

    private ContactsSubscriber(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static ObservableOnSubscribe create(MainContactsFragment fragment) {
        return new ContactsSubscriber(fragment);
    }

    @Override
    public void subscribe(ObservableEmitter e) throws Exception {
        // Each subscription is forwarded unchanged to the fragment, which decides what gets
        // emitted.
        fragment.subscribe(e);
    }
}
