package com.cmcc.numberportable.observer2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that does nothing; subscribers override the callbacks they need.
 */
public class EmptySubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
