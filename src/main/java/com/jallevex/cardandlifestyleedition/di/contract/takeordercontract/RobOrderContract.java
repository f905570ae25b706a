/*
 * Pairs the rob-order presenter with its view: grabbing one order and listing grabbable orders
 * each report back through a success callback or an error-message failure callback.
 */
package com.jallevex.cardandlifestyleedition.di.contract.takeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.RobOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface RobOrderContract {

    interface RobOrderView extends BaseView {
        void RobOrderSuccess(APIResponse dataListBeen);

        void RobOrderFailer(String errorMsg);


        /**
         * Unlike the reply and school lists, this list arrives as an APIResponse of RobOrderBean,
         * not as a ListRespnse.
         */
        void RobOrderListSuccess(APIResponse<RobOrderBean> dataListBeen);

        void RobOrderListFailer(String errorMsg);


    }

    interface RobOrderPresenter extends BasePresenter {
        void requestRobOrder(int orderId,int timestamp, String signedData);


        void requestRobOrderList(int point,String city, String signedData);


    }


}
