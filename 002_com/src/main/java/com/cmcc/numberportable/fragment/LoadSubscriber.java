/*
 * Has MainUserPresenter.emitViceNumbers feed the emitter on each subscription, using the presenter
 * and two flags fixed at creation.
 */
package com.cmcc.numberportable.fragment;

final class LoadSubscriber implements io.reactivex.ObservableOnSubscribe {
    private final MainUserPresenter presenter;
    /**
     * fromCache and forceRefresh are passed through unchanged; only emitViceNumbers decides what
     * they do.
     */
    private final boolean fromCache;
    private final boolean forceRefresh;

    private LoadSubscriber(MainUserPresenter presenter, boolean fromCache, boolean forceRefresh) {
        this.presenter = presenter;
        this.fromCache = fromCache;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Each distinct flag combination needs its own instance, since the values cannot change after
     * creation.
     */
    public static io.reactivex.ObservableOnSubscribe create(MainUserPresenter presenter, boolean fromCache, boolean forceRefresh) {
        return new LoadSubscriber(presenter, fromCache, forceRefresh);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        MainUserPresenter.emitViceNumbers(this.presenter, this.fromCache, this.forceRefresh, emitter);
    }
}
