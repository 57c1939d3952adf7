/*
 * Adapts an RxJava Consumer to the select-contacts activity: each received item is cast to
 * TagEvent and handed, with the wrapped activity, to a static handler.
 */
package com.cmcc.numberportable.activity.contacts;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class SelectContactsActivityLambda4 implements Consumer {
    private final SelectContactsActivity activity;

    private SelectContactsActivityLambda4(SelectContactsActivity selectContactsActivity) {
        this.activity = selectContactsActivity;
    }

    public static Consumer lambdaFactory$(SelectContactsActivity selectContactsActivity) {
        return new SelectContactsActivityLambda4(selectContactsActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // An item that is not a TagEvent makes this cast throw ClassCastException out of accept.
        SelectContactsActivity._lambda$initEvent$3(this.activity, (TagEvent) obj);
    }
}
