/*
 * Declares the feedback view and presenter pair. The request sends an integer type, the opinion
 * text and a picture string, and success gets a raw APIResponse with no typed payload.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface FeedBackContract {

    interface FeedBackView extends BaseView {

        void FeedBackSuccess(APIResponse bean);
        void FeedBackFailer(String msg);
    }

    interface FeedBackPresenter extends BasePresenter {

        void requestFeedBack(int type, String opinion, String picture, String signature);
    }
}
