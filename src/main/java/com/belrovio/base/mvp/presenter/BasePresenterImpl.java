package com.belrovio.base.mvp.presenter;

import com.belrovio.base.mvp.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the subscriptions of its requests; detach disposes them so no answer
 * reaches a closed screen.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void unDisposable() {
        disposables.clear();
    }

    @Override
    public void detach() {
        unDisposable();
    }

    @Override
    public void addDisposable(Disposable subscription) {
        disposables.add(subscription);
    }
}
