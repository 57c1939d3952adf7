package com.cmcc.numberportable.fragment;

/**
 * Turns a load error into a value through the presenter, so errors reach subscribers as data.
 */
final class ErrorHandler implements io.reactivex.c.h {

    private final MainSmsPresenter presenter;

    private ErrorHandler(MainSmsPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.c.h create(MainSmsPresenter presenter) {
        return new ErrorHandler(presenter);
    }

    @Override
    public Object apply(Object error) throws Exception {
        return MainSmsPresenter.onLoadError(presenter, (Throwable) error);
    }
}
