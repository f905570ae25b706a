/*
 * Declares a cancel-order view and presenter pair whose request takes no arguments.
 */
package com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface CancelOrderContract {

    interface CancelOrderView extends BaseView {
        /**
         * Shares its name with AlreadyOrderListView.CancelOrderSuccess but takes a different type,
         * so a class implementing both views gets two overloads.
         */
        void CancelOrderSuccess(SendAuthCodeBean bean);
        void CancelOrderFailer(String msg);
    }

    interface CancelOrderPresenter extends BasePresenter {
        /**
         * Takes no arguments, unlike the four-argument request in AlreadyOrderListPresenter.
         */
        void requestCancelOrder();
    }
}
