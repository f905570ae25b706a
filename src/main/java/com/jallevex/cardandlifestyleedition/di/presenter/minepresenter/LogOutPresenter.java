/*
 * Sends the logout request through MineApiModel and reports the answer to the logout view.
 * requestLogOut takes only the signature. Its observer forwards a success response to
 * LogOutSuccess and a failure's message to LogOutFailer. It also hands the request's disposable to
 * the base presenter's addDisposable.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.LogOutContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Presenter that sends the signed logout request.
 */
public class LogOutPresenter extends BasePresenterImpl<LogOutContract.LogOutView> implements LogOutContract.LogOutPresenter {
    private Activity activity;

    public LogOutPresenter(LogOutContract.LogOutView view) {
        super(view);
    }

    @Override
    public void requestLogOut(String signature) {
        MineApiModel model=new MineApiModel();
        // The observer uses a raw APIResponse, so the view gets no typed payload from this
        // request.
        model.getLogOutData(signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.LogOutSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // A failure reaches the view only as its message string.
                view.LogOutFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Registers the logout request's disposable with the inherited addDisposable, like
                // the other presenters here.
                addDisposable(d);
            }
        });
    }
}
