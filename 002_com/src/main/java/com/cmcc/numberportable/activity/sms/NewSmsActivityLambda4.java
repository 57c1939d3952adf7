/*
 * RxJava Consumer that casts each received item to TagEvent and passes it, with the captured
 * activity, to NewSmsActivity._lambda$initEvent$3.
 */
package com.cmcc.numberportable.activity.sms;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class NewSmsActivityLambda4 implements Consumer {
    private final NewSmsActivity activity;

    private NewSmsActivityLambda4(NewSmsActivity newSmsActivity) {
        this.activity = newSmsActivity;
    }

    public static Consumer create(NewSmsActivity newSmsActivity) {
        return new NewSmsActivityLambda4(newSmsActivity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast is checked only at run time: an item that is not a TagEvent throws
        // ClassCastException here.
        NewSmsActivity._lambda$initEvent$3(this.activity, (TagEvent) obj);
    }
}
