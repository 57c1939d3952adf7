package com.cmcc.numberportable.utils.rx;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus of the program: posted events reach every subscriber of their type on the main
 * thread.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so that post may be called from any thread; subscribers see only events posted
     * after they subscribe.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Disposable toDefaultFlowable(Class<T> eventType, Consumer<T> act) {
        // ofType also passes subclasses of eventType. BUFFER queues events without limit while the
        // main thread is busy. The subscription lasts until the returned Disposable is disposed.
        return mBus.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(act);
    }
}
