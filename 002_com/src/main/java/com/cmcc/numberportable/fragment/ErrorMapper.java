/*
 * Maps an error, cast to Throwable, to whatever MainUserPresenter.onDataError returns for the
 * captured presenter.
 */
package com.cmcc.numberportable.fragment;

final class ErrorMapper implements io.reactivex.functions.Function {
    private final MainUserPresenter presenter;

    private ErrorMapper(MainUserPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.functions.Function create(MainUserPresenter presenter) {
        return new ErrorMapper(presenter);
    }

    @Override
    public Object apply(final Object error) throws Exception {
        // A value that is not a Throwable throws ClassCastException here.
        return MainUserPresenter.onDataError(this.presenter, (Throwable) error);
    }
}
