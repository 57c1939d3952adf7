/*
 * Base RxJava observer that passes each item to onSuccess and turns any error into a
 * ResponseException. An ERROR-type failure is posted as a StatusEvent on the main thread. The
 * message is toasted unless ignoreCode accepts the code, and the error is then passed to
 * onFailure.
 */
package com.cmcc.numberportable.observer2;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bus.BusManager;
import com.cmcc.numberportable.bus.EventMessages;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmic.thirdpartyapi.exception.ExceptionHandler;
import com.cmic.thirdpartyapi.exception.ResponseException;

import io.reactivex.observers.ResourceObserver;

/**
 * description: 基本订阅者
 */
public abstract class BaseObserver<T> extends ResourceObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        ResponseException responseException = ExceptionHandler.toResponseException(throwable);
        // Only ERROR-type exceptions post the status event; other types skip it but still reach
        // the toast and onFailure.
        if (ResponseException.Type.ERROR == responseException.type) {
            //发送错误状态事件
            BusManager.getInstance().postOnMain(new EventMessages.StatusEvent(responseException.code(), responseException.message()));
        }
        // By default only code 8401 is silenced; subclasses override ignoreCode to silence more.
        if (!ignoreCode(responseException.code())) {
            ToastUtils.showShort(AndroidApplication.getInstance(), responseException.message());
        }
        onFailure(responseException);
    }

    @Override
    public void onComplete() {

    }

    public boolean ignoreCode(int code) {
        return 8401 == code;
    }

    /**
     * Runs after the event and toast, and does nothing unless overridden.
     */
    public void onFailure(ResponseException e) {

    }

    public abstract void onSuccess(T t);

}
