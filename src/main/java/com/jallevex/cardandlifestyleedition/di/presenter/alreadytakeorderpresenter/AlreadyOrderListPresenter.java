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

/**
 * Presenter for the already-taken order list. Each request builds a new TakeOrderApiModel and
 * reports back to the view through one success and one failure callback.
 */
public class AlreadyOrderListPresenter extends BasePresenterImpl<AlreadyOrderListContract.AlreadyOrderListView> implements AlreadyOrderListContract.AlreadyOrderListPresenter {

    private Activity activity;

    public AlreadyOrderListPresenter(AlreadyOrderListContract.AlreadyOrderListView view) {
        super(view);
    }


    @Override
    public void requestAlreadyOrderList(int pageindex, int pageSize, int orderStatus, String Keyword) {
        // Paging values and orderStatus go to the model unchanged. No bounds are checked here.
        new TakeOrderApiModel().getAlreadyOrderListData(pageindex, pageSize, orderStatus, Keyword, new BaseObserver<ListRespnse<AlreadyOrderBean>>() {
            @Override
            public void OnSuccess(ListRespnse<AlreadyOrderBean> alreadyOrderPagesListApiList) {
                view.AlreadyOrderListSuccess(alreadyOrderPagesListApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // Only the failure's message text reaches the view, so the view cannot tell error
                // kinds apart.
                view.AlreadyOrderListFailer(e.message);
            }

            // Completion needs no action, because the view is updated only in OnSuccess or OnFail.
            @Override
            public void OnCompleted() {

            }


            @Override
            public void OnDisposable(Disposable d) {
                // The subscription is handed to the base presenter so this request is tracked with
                // the presenter.
                addDisposable(d);
            }
        });
    }

    @Override
    public void requestCompleteOrder(int orderId, String orderNo) {
        // Completing an order sends both orderId and orderNo. The response is passed to the view
        // as is.
        new TakeOrderApiModel().getCompleteOrderData(orderId, orderNo, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse clertEndOrderApiList) {
                view.CompleteOrderSuccess(clertEndOrderApiList);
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
    public void requestCancelOrder(int orderId, int cancelReasonId, String cancelReason, String orderNo) {
        new TakeOrderApiModel().getCancelOrderData(orderId, cancelReasonId, cancelReason, orderNo, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse cancelOrderAllocationApiList) {
                view.CancelOrderSuccess(cancelOrderAllocationApiList);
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
