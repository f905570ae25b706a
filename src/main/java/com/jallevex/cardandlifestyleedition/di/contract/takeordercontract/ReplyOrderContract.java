/*
 * Pairs the reply-order presenter with its view. One request acts on a single order and one
 * fetches a page of orders, and each is answered by a success callback or a failure callback with
 * an error message.
 */
package com.jallevex.cardandlifestyleedition.di.contract.takeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface ReplyOrderContract {

    interface ReplyOrderView extends BaseView {
        void ReplyOrderSuccess(APIResponse dataListBeen);

        void ReplyOrderFailer(String errorMsg);


        /**
         * List results arrive as a ListRespnse of ReplyOrderBean, not as an APIResponse.
         */
        void ReplyOrderListSuccess(ListRespnse<ReplyOrderBean> dataListBeen);

        void ReplyOrderListFailer(String errorMsg);


    }

    interface ReplyOrderPresenter extends BasePresenter {
        void requestReplyOrder(int orderId, String signedData);


        /**
         * Paging is by page and count, unlike the school-order list, which takes a point.
         */
        void requestReplyOrderList(int page, int count, String signedData);


    }


}
