/*
 * Sends two signed requests for reply orders, one acting on a single order by id and one loading a
 * page of reply orders, and routes each outcome to matching success and failure callbacks on the
 * view. Each call builds a fresh TakeOrderApiModel and a BaseObserver, and only the error message
 * is passed on when a request fails. The single-order call gets a bare APIResponse, while the list
 * call is typed ListRespnse<ReplyOrderBean>, so the view receives the page already typed as
 * reply-order beans.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.ReplyOrderContract;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class ReplyOrderPresenter extends BasePresenterImpl<ReplyOrderContract.ReplyOrderView> implements ReplyOrderContract.ReplyOrderPresenter {
    private Activity activity;

    public ReplyOrderPresenter(ReplyOrderContract.ReplyOrderView view) {
        super(view);
    }

    /**
     * signedData is the Base64 signature the view built over the order id.
     */
    @Override
    public void requestReplyOrder(int orderId, String signedData) {
        // Each call creates its own model and observer, so repeated calls issue separate requests,
        // each with its own callbacks.
        new TakeOrderApiModel().getReplyOrderData(orderId, signedData, new BaseObserver<APIResponse>(){

            @Override
            public void OnSuccess(APIResponse respnse) {
                view.ReplyOrderSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // The view receives only the message string from the ResponeThrowable, not the
                // throwable itself.
                view.ReplyOrderFailer(e.message);
            }

            @Override
            public void OnCompleted() {
            }

            @Override
            public void OnDisposable(Disposable d) {
                // Registering the Disposable with the base class is the only link this presenter
                // keeps to a request that is still running.
                addDisposable(d);
            }
        });
    }

    /**
     * page and count are forwarded as given; neither is checked here.
     */
    @Override
    public void requestReplyOrderList(int page, int count, String signedData) {
        new TakeOrderApiModel().getReplyOrderListData(page, count, signedData, new BaseObserver<ListRespnse<ReplyOrderBean>>(){

            @Override
            public void OnSuccess(ListRespnse<ReplyOrderBean> respnse) {
                view.ReplyOrderListSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.ReplyOrderListFailer(e.message);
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
