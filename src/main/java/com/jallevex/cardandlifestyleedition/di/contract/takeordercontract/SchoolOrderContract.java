/*
 * Pairs the school-order presenter with its view. It has one single-order request and one list
 * request, each reported by a success callback or a failure callback with an error message.
 */
package com.jallevex.cardandlifestyleedition.di.contract.takeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface SchoolOrderContract {

    interface SchoolOrderView extends BaseView {
        void SchoolOrderSuccess(APIResponse dataListBeen);

        void SchoolOrderFailer(String errorMsg);


        /**
         * Shares ReplyOrderBean and ListRespnse with the reply-order list callback.
         */
        void SchoolOrderListSuccess(ListRespnse<ReplyOrderBean> dataListBeen);

        void SchoolOrderListFailer(String errorMsg);


    }

    interface SchoolOrderPresenter extends BasePresenter {
        void requestSchoolOrder(int orderId, String signedData);


        /**
         * Takes a point value where the reply-order list takes page and count.
         */
        void requestSchoolOrderList(int point, String signedData);


    }


}
