package com.cmic.thirdpartyapi.utils;

import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers shared by the requests: work on the io scheduler, results on the main thread, and
 * optionally cut off by a lifecycle event.
 */
public class RxUtils {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn runs the request on io; observeOn hands results to the main thread,
                // so subscribers may touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Aliases of applySchedulers; all three behave the same.
     */
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return applySchedulers();
    }

    /**
     * Schedulers as applySchedulers, and the stream ends when the lifecycle emits event.
     */
    public static <T, E> ObservableTransformer<T, T> bindUntilEvent(final Observable<E> lifecycle, final E event) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Once the event fires, the stream completes and later results are dropped.
                return upstream.compose(RxUtils.<T>applySchedulers())
                        .compose(RxLifecycle.<T, E>bindUntilEvent(lifecycle, event));
            }
        };
    }

    public static <T, E> ObservableTransformer<T, T> bindLifecycle(Observable<E> lifecycle, E event) {
        return bindUntilEvent(lifecycle, event);
    }
}
