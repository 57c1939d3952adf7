package com.cmcc.numberportable.fragment;

/**
 * Stateless error sink that only prints the stack trace, so the error goes no further.
 */
final class ErrorPrinter implements io.reactivex.c.g {
    private static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    public static io.reactivex.c.g getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object error) {
        ((Throwable) error).printStackTrace();
    }
}
