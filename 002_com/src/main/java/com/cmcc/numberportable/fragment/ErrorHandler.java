/*
 * Turns an error, cast to Throwable, into whatever MainUserPresenter.loadCachedViceNumbers returns
 * for the captured presenter.
 */
package com.cmcc.numberportable.fragment;

final class ErrorHandler implements io.reactivex.functions.Function {

    private final MainUserPresenter presenter;

    private ErrorHandler(MainUserPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.functions.Function create(MainUserPresenter presenter) {
        return new ErrorHandler(presenter);
    }

    @Override
    public Object apply(Object error) throws Exception {
        // A value that is not a Throwable throws ClassCastException here.
        return MainUserPresenter.loadCachedViceNumbers(presenter, (Throwable) error);
    }
}
