package com.jallevex.cardandlifestyleedition.data.uitls.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every body that arrives goes to OnSuccess, whatever its code; callers check getCode()
 * themselves. Errors (HTTP error status, no connection, bad JSON) go to OnFail with a message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void OnSuccess(T t);

    public abstract void OnFail(ExceptionHandle.ResponeThrowable e);

    public abstract void OnCompleted();

    public abstract void OnDisposable(Disposable d);

    @Override
    public void onSubscribe(Disposable d) {
        OnDisposable(d);
    }

    @Override
    public void onNext(T t) {
        OnSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        OnFail(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        OnCompleted();
    }
}
