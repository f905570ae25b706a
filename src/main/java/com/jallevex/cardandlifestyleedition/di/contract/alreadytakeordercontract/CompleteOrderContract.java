/*
 * Declares a complete-order view and presenter pair whose request takes no arguments.
 */
package com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface CompleteOrderContract {

    interface CompleteOrderView extends BaseView {
        /**
         * Takes SendAuthCodeBean unwrapped, unlike the APIResponse taken by the same-named
         * callback in AlreadyOrderListView.
         */
        void CompleteOrderSuccess(SendAuthCodeBean bean);
        void CompleteOrderFailer(String msg);
    }

    interface CompleteOrderPresenter extends BasePresenter {
        void requestCompleteOrder();
    }
}
