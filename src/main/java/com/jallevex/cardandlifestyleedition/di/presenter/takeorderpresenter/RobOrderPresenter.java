/*
 * Each method builds a fresh TakeOrderApiModel and a BaseObserver whose success branch forwards
 * the full response and whose failure branch forwards only the error message to the matching view
 * callback. Every Disposable is handed to the inherited addDisposable, and no other state is kept
 * between calls. The two requests differ only in their arguments and in the type the response is
 * parsed into.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.RobOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.RobOrderContract;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Presenter that grabs an order and loads the list of grabbable orders for a city.
 */
public class RobOrderPresenter extends BasePresenterImpl<RobOrderContract.RobOrderView> implements RobOrderContract.RobOrderPresenter {
    private Activity activity;

    public RobOrderPresenter(RobOrderContract.RobOrderView view) {
        super(view);
    }

    //是否允许抢单
    @Override
    public void requestRobOrder(int orderId, int timestamp, String signedData) {
        // The timestamp arrives as an int and is forwarded untouched along with orderId and
        // signedData; nothing is computed here.
        new TakeOrderApiModel().getRobOrderData(orderId, timestamp, signedData, new BaseObserver<APIResponse>(){

            @Override
            public void OnSuccess(APIResponse respnse) {
                view.RobOrderSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.RobOrderFailer(e.message);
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

    @Override
    public void requestRobOrderList(int point, String city, String signedData) {
        // The list result is typed APIResponse<RobOrderBean>, not ListRespnse as in the reply and
        // school presenters, so the view receives one RobOrderBean wrapper rather than a list
        // response.
        new TakeOrderApiModel().getRobOrderListData(point, city, signedData, new BaseObserver<APIResponse<RobOrderBean>>(){

            @Override
            public void OnSuccess(APIResponse<RobOrderBean> respnse) {
                view.RobOrderListSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // On failure the view gets only e.message; the rest of the ResponeThrowable is not
                // passed on.
                view.RobOrderListFailer(e.message);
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
