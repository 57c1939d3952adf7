package com.cmcc.numberportable.fragment;

/**
 * Maps a load error to a data value, letting the stream continue instead of failing.
 */
final class ErrorMapper implements io.reactivex.c.h {
    private final MainSmsPresenter presenter;

    private ErrorMapper(MainSmsPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.c.h create(MainSmsPresenter presenter) {
        return new ErrorMapper(presenter);
    }

    @Override
    public Object apply(final Object error) throws Exception {
        return MainSmsPresenter.onLoadErrorToData(this.presenter, (Throwable) error);
    }
}
