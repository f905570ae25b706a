/*
 * Pairs the give-up-order presenter with its view: each request method is answered by a success
 * callback carrying the server response or a failure callback carrying an error message.
 */
package com.jallevex.cardandlifestyleedition.di.contract.takeordercontract;

import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface GiveUpOrderContract {

    interface GiveUpOrderView extends BaseView {
        void GiveUpOrderSuccess(APIResponse dataListBeen);

        void GiveUpOrderFailer(String errorMsg);

        /**
         * Typed with ImIdBean, unlike the raw APIResponse of the give-up callback, so the view can
         * read the returned IM id.
         */
        void ImIdSuccess(APIResponse<ImIdBean> dataListBeen);

        void ImIdFailer(String errorMsg);

    }

    interface GiveUpOrderPresenter extends BasePresenter {
        void requestGiveUpOrder(int orderId, int orderStatus, String signedData);

        void requestImId(int uid, int userType, String signedData);


    }


}
