package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.TagEvent;

/**
 * Passes tag events to the call-log fragment; values must be TagEvent, or the cast throws.
 */
final class TagEventConsumer3 implements io.reactivex.c.g {
    private final MainCallLogFragment fragment;

    private TagEventConsumer3(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static io.reactivex.c.g create(MainCallLogFragment fragment) {
        return new TagEventConsumer3(fragment);
    }

    @Override
    public void accept(Object event) throws Exception {
        MainCallLogFragment.onTagEvent(this.fragment, (TagEvent) event);
    }
}
