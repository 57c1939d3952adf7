package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.TagEvent;

/**
 * Passes tag events to the contacts fragment; values must be TagEvent, or the cast throws.
 */
final class ContactsTagConsumer implements io.reactivex.c.g {
    private final MainContactsFragment fragment;

    private ContactsTagConsumer(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static io.reactivex.c.g create(MainContactsFragment fragment) {
        return new ContactsTagConsumer(fragment);
    }

    @Override
    public void accept(Object event) throws Exception {
        MainContactsFragment.onTagEvent(this.fragment, (TagEvent) event);
    }
}
