/*
 * Lets MainUserPresenter.emitEmptyDevices drive the emitter on each subscription. The source keeps
 * no state, so one shared instance serves every subscriber.
 */
package com.cmcc.numberportable.fragment;

final class EmptySubscriber implements io.reactivex.ObservableOnSubscribe {
    private static final EmptySubscriber INSTANCE = new EmptySubscriber();

    private EmptySubscriber() {
    }

    public static io.reactivex.ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        MainUserPresenter.emitEmptyDevices(emitter);
    }
}
