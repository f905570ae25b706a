/*
 * Declares the nickname-update view and presenter pair. Success receives a raw APIResponse with no
 * typed payload, and failure receives a message string.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface UpNickNameContract {

    interface UpNickNameView extends BaseView {

        void UpNickNameSuccess(APIResponse bean);
        void UpNickNameFailer(String msg);
    }

    interface UpNickNamePresenter extends BasePresenter {

        /**
         * Takes only the nickname and the signature.
         */
        void requestUpNickName(String nickname, String signature);
    }
}
