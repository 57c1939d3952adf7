/*
 * Casts each value emitted to this consumer to TagEvent and hands it, with the captured fragment,
 * to MainContactsFragment.onTagEvent.
 */
package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class ContactsTagConsumer implements Consumer {
    private final MainContactsFragment fragment;

    private ContactsTagConsumer(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(MainContactsFragment fragment) {
        return new ContactsTagConsumer(fragment);
    }

    @Override
    public void accept(Object event) throws Exception {
        // A value of any other type throws ClassCastException before the fragment is reached.
        MainContactsFragment.onTagEvent(this.fragment, (TagEvent) event);
    }
}
