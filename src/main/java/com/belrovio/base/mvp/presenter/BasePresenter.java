/*
 * Declares the presenter lifecycle: start, detach, and collecting and disposing Rx subscriptions.
 */
package com.belrovio.base.mvp.presenter;

import io.reactivex.disposables.Disposable;

public interface BasePresenter {

    void start();

    void unDisposable();

    void detach();

    void addDisposable(Disposable subscription);
}
