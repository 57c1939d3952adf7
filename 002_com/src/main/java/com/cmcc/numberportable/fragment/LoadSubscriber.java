package com.cmcc.numberportable.fragment;

/**
 * Source that runs the presenter's load with the cache and refresh flags fixed at creation.
 */
final class LoadSubscriber implements io.reactivex.y {
    private final MainSmsPresenter presenter;
    private final boolean fromCache;
    private final boolean forceRefresh;

    private LoadSubscriber(MainSmsPresenter presenter, boolean fromCache, boolean forceRefresh) {
        this.presenter = presenter;
        this.fromCache = fromCache;
        this.forceRefresh = forceRefresh;
    }

    public static io.reactivex.y create(MainSmsPresenter presenter, boolean fromCache, boolean forceRefresh) {
        return new LoadSubscriber(presenter, fromCache, forceRefresh);
    }

    @Override
    public void subscribe(io.reactivex.x emitter) throws Exception {
        MainSmsPresenter.loadData(this.presenter, this.fromCache, this.forceRefresh, emitter);
    }
}
