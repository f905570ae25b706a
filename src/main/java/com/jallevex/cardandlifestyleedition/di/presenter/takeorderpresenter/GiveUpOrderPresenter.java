/*
 * Sends two signed requests for the order-taking screen, one giving up an order and one fetching
 * an IM id for a user, and hands each result back to the view. Each method builds a fresh
 * TakeOrderApiModel and passes it a BaseObserver, so this presenter keeps no request state between
 * calls. On success the whole APIResponse goes to the view; on failure only the error message text
 * does.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.GiveUpOrderContract;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class GiveUpOrderPresenter extends BasePresenterImpl<GiveUpOrderContract.GiveUpOrderView> implements GiveUpOrderContract.GiveUpOrderPresenter {
    private Activity activity;

    public GiveUpOrderPresenter(GiveUpOrderContract.GiveUpOrderView view) {
        super(view);
    }

    //放弃抢单业务
    @Override
    public void requestGiveUpOrder(int orderId, int orderStatus, String signedData) {
        // orderId, orderStatus and signedData are passed on unchanged, and this presenter does no
        // checking of its own.
        new TakeOrderApiModel().getGiveUpOrderData(orderId, orderStatus, signedData, new BaseObserver<APIResponse>(){

            @Override
            public void OnSuccess(APIResponse response) {
                view.GiveUpOrderSuccess(response);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // Only e.message reaches the view, so any other detail in the ResponeThrowable is
                // dropped here.
                view.GiveUpOrderFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // The Disposable goes to the inherited addDisposable, and this presenter keeps no
                // other handle on the running request.
                addDisposable(d);
            }
        });

    }

    @Override
    public void requestImId(int uid, int userType, String signedData) {
        // Unlike the give-up call, this observer is typed APIResponse<ImIdBean>, so the view
        // receives the response with its payload typed as that bean.
        new TakeOrderApiModel().getImIdData(uid, userType, signedData, new BaseObserver<APIResponse<ImIdBean>>(){

            @Override
            public void OnSuccess(APIResponse<ImIdBean> response) {
                view.ImIdSuccess(response);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.ImIdFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                addDisposable(d);
            }
        });
    }
}
