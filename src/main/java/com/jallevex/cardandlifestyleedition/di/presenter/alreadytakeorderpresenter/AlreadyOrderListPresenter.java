/*
 * Relays three order requests from the view to TakeOrderApiModel: fetching a page of orders by
 * status, completing an order, and cancelling one. Each request method builds a fresh model and
 * hands it an anonymous BaseObserver. On success the observer passes the typed response straight
 * to the view; on failure it passes only the error's message text. Each subscription goes to
 * addDisposable, so the base presenter holds it. None of the observers does anything on
 * completion.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.alreadytakeorderpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract.AlreadyOrderListContract;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class AlreadyOrderListPresenter extends BasePresenterImpl<AlreadyOrderListContract.AlreadyOrderListView> implements AlreadyOrderListContract.AlreadyOrderListPresenter {

    private Activity activity;

    public AlreadyOrderListPresenter(AlreadyOrderListContract.AlreadyOrderListView view) {
        super(view);
    }


    @Override
    public void requestAlreadyOrderList(int status, int page, int count, String signature) {
        // Status and paging values go to the model unchanged. No bounds are checked here.
        new TakeOrderApiModel().getAlreadyOrderListData(status, page, count, signature, new BaseObserver<ListRespnse<AlreadyOrderBean>>() {
            // The list response reaches the view whole. This presenter never looks at its
            // contents, so an empty page is passed on like any other.
            @Override
            public void OnSuccess(ListRespnse<AlreadyOrderBean> response) {
                view.AlreadyOrderListSuccess(response);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // Only e.message reaches the view. The rest of the ResponeThrowable is not passed
                // on.
                view.AlreadyOrderListFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }


            @Override
            public void OnDisposable(Disposable d) {
                // addDisposable from BasePresenterImpl takes the subscription, so the presenter
                // holds it rather than this anonymous observer.
                addDisposable(d);
            }
        });
    }

    @Override
    public void requestCompleteOrder(int orderId, String signature) {
        // Completing an order sends orderId with its signature. The response is passed to the view
        // as is.
        new TakeOrderApiModel().getCompleteOrderData(orderId, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse response) {
                view.CompleteOrderSuccess(response);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.CompleteOrderFailer(e.message);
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
    public void requestCancelOrder(int orderId, int cancelType, String cancelDescribe, String signature) {
        // cancelType and cancelDescribe are sent unchanged together with orderId and signature.
        // Nothing here checks that the description is non-empty or that the type is in range.
        new TakeOrderApiModel().getCancelOrderData(orderId, cancelType, cancelDescribe, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse response) {
                view.CancelOrderSuccess(response);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.CancelOrderFailer(e.message);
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
