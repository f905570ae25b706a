/*
 * Sends one signed bank-list request through LoginApiModel and reports the outcome to
 * BankListView. A failure is reduced to its message string.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.BankListBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.BankListContract;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Loads the bank list and forwards the typed response to the view without inspecting it.
 */
public class BankListPresenter extends BasePresenterImpl<BankListContract.BankListView> implements BankListContract.BankListPresenter {

    private Activity activity;

    public BankListPresenter(BankListContract.BankListView view) {
        super(view);
    }


    @Override
    public void requestBankList(String signature) {
        // A new LoginApiModel is built for each call, so no model state carries over between
        // requests.
        new LoginApiModel().getBankListData(signature, new BaseObserver<APIResponse<BankListBean>>() {
            @Override
            public void OnSuccess(APIResponse<BankListBean> bankListApiList) {
                // The response is typed with BankListBean, but it is forwarded without any of its
                // fields being read.
                view.BankListSuccess(bankListApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.BankListFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // The subscription goes to the base presenter through addDisposable instead of
                // being kept by the observer.
                addDisposable(d);
            }
        });
    }
}
