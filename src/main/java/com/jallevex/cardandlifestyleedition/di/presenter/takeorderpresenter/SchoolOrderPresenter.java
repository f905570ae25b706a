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

/**
 * Presenter for the user's school orders and their list. Results pass to the view unchanged.
 */
public class SchoolOrderPresenter extends BasePresenterImpl<SchoolOrderContract.SchoolOrderView> implements SchoolOrderContract.SchoolOrderPresenter {
    private Activity activity;

    public SchoolOrderPresenter(SchoolOrderContract.SchoolOrderView view) {
        super(view);
    }

    @Override
    public void requestSchoolOrder(int userId, String token) {
        // The result is an untyped APIResponse, so the view reads its fields itself.
        new TakeOrderApiModel().getSchoolOrderData(userId, token, new BaseObserver<APIResponse>(){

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
                addDisposable(d);
            }
        });
    }

    /**
     * Takes no page argument, unlike the other list requests, so the whole list comes in one call.
     */
    @Override
    public void requestSchoolOrderList(int userId, String token) {
        // The element type is ReplyOrderBean, so a change to that bean affects both this list and
        // the reply list.
        new TakeOrderApiModel().getSchoolOrderListData(userId, token, new BaseObserver<ListRespnse<ReplyOrderBean>>(){

            @Override
            public void OnSuccess(ListRespnse<ReplyOrderBean> respnse) {
                 view.SchoolOrderListSuccess(respnse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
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
