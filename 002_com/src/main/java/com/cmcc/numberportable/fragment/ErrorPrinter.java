/*
 * Prints each received error's stack trace through a single shared, stateless consumer.
 */
package com.cmcc.numberportable.fragment;

import io.reactivex.functions.Consumer;

final class ErrorPrinter implements Consumer {
    private static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object error) {
        ((Throwable) error).printStackTrace();
    }
}
