/*
 * Casts each value emitted to this consumer to TagEvent and hands it, with the captured fragment,
 * to MainCallLogFragment.onTagEvent.
 */
package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class TagEventConsumer3 implements Consumer {
    private final MainCallLogFragment fragment;

    private TagEventConsumer3(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(MainCallLogFragment fragment) {
        return new TagEventConsumer3(fragment);
    }

    @Override
    public void accept(Object event) throws Exception {
        // A value of any other type throws ClassCastException before the fragment is reached.
        MainCallLogFragment.onTagEvent(this.fragment, (TagEvent) event);
    }
}
