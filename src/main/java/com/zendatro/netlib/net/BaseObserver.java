package com.zendatro.netlib.net;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a reply to onSuccess and a failure, mapped by ExceptionHandle, to onError; onFinish follows
 * either.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T model);

    public abstract void onError(ExceptionHandle.ResponeThrowable e);

    public abstract void onFinish();

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
