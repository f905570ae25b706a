package com.jallevex.cardandlifestyleedition.di.model;

import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and hands its result to the observer on the main thread,
 * where the callbacks touch views.
 */
public class BaseModel {

    protected <T> void setSubscribe(Observable<T> observable, BaseObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
