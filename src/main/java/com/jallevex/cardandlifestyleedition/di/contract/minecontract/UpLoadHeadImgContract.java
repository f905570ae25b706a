/*
 * Declares the view and presenter pair for uploading an avatar string and for an order check. Both
 * requests end with the signature.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface UpLoadHeadImgContract {

    interface UpLoadHeadImgView extends BaseView {

        void UpLoadHeadImgSuccess(APIResponse bean);
        void UpLoadHeadImgFailer(String msg);

        /**
         * The order check's success is typed to ShareBean, while the avatar upload's success takes
         * a raw APIResponse.
         */
        void CheckorderSuccess(APIResponse<ShareBean> bean);
        void CheckorderFailer(String msg);
    }

    interface UpLoadHeadImgPresenter extends BasePresenter {

        void requestUpLoadHeadImg(String avatar, String signature);

        void requestCheckOrder(String signature);
    }
}
