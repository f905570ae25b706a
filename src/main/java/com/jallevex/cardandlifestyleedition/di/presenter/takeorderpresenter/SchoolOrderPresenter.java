/*
 * Sends two signed requests for school orders, one acting on a single order by id and one loading
 * a page of orders by a point value, and routes each outcome to the view. Every call builds a
 * fresh TakeOrderApiModel with a BaseObserver: success passes the whole response to the view,
 * failure passes only the error message, and the Disposable goes to the inherited addDisposable.
 * No state is kept between calls.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.SchoolOrderContract;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class SchoolOrderPresenter extends BasePresenterImpl<SchoolOrderContract.SchoolOrderView> implements SchoolOrderContract.SchoolOrderPresenter {
    private Activity activity;

    public SchoolOrderPresenter(SchoolOrderContract.SchoolOrderView view) {
        super(view);
    }

    @Override
    public void requestSchoolOrder(int orderId, String signedData) {
        // orderId and signedData are forwarded as given, and the bare APIResponse reaches the view
        // untouched.
        new TakeOrderApiModel().getSchoolOrderData(orderId, signedData, new BaseObserver<APIResponse>(){

            @Override
            public void OnSuccess(APIResponse respnse) {
                view.SchoolOrderSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.SchoolOrderFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Handing the Disposable to the base class is the only reference this presenter
                // keeps to the request.
                addDisposable(d);
            }
        });
    }

    /**
     * point is the paging cursor: 0 for the first page, later the grab_time of the last order.
     */
    @Override
    public void requestSchoolOrderList(int point, String signedData) {
        // The list reuses ReplyOrderBean inside ListRespnse, the same types as the reply-order
        // list, so both views read the same page shape.
        new TakeOrderApiModel().getSchoolOrderListData(point, signedData, new BaseObserver<ListRespnse<ReplyOrderBean>>(){

            @Override
            public void OnSuccess(ListRespnse<ReplyOrderBean> respnse) {
                 view.SchoolOrderListSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                 // Only the message text of the ResponeThrowable reaches the view.
                 view.SchoolOrderListFailer(e.message);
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
