/*
 * Declares the view and presenter pair for a paged order list and the complete and cancel actions
 * on its orders. The presenter takes three requests, and the view has a success and a failure
 * callback for each.
 */
package com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface AlreadyOrderListContract {

    interface AlreadyOrderListView extends BaseView {

        /**
         * Receives the list wrapped in ListRespnse rather than APIResponse. The complete and
         * cancel success callbacks take a raw APIResponse with no typed payload.
         */
        void AlreadyOrderListSuccess(ListRespnse<AlreadyOrderBean> bean);
        void AlreadyOrderListFailer(String msg);

        void CompleteOrderSuccess(APIResponse bean);
        void CompleteOrderFailer(String msg);

        void CancelOrderSuccess(APIResponse bean);
        void CancelOrderFailer(String msg);
    }

    interface AlreadyOrderListPresenter extends BasePresenter {

        void requestAlreadyOrderList(int status, int page, int count, String signature);

        /**
         * Identifies the order only by its integer id, followed by the signature.
         */
        void requestCompleteOrder(int orderId, String signature);

        /**
         * Unlike the other requests in this contract, this one also takes a cancel type and its description.
         */
        void requestCancelOrder(int orderId, int cancelType, String cancelDescribe, String signature);
    }
}
