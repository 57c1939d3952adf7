package com.cmcc.numberportable.fragment;

/**
 * Stateless, so one shared instance serves every subscription.
 */
final class EmptySubscriber implements io.reactivex.y {
    private static final EmptySubscriber INSTANCE = new EmptySubscriber();

    private EmptySubscriber() {
    }

    public static io.reactivex.y getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(io.reactivex.x emitter) throws Exception {
        MainSmsPresenter.emitEmptyData(emitter);
    }
}
