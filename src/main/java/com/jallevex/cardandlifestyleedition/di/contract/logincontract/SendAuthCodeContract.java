/*
 * Declares the view and presenter pair for the send-auth-code request, which takes an integer
 * type, a phone string and the signature.
 */
package com.jallevex.cardandlifestyleedition.di.contract.logincontract;

import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface SendAuthCodeContract {

    interface SendAuthCodeView extends BaseView {

        /**
         * The payload is typed to SendAuthCodeBean, the same bean used by the password-setting and
         * code-check success callbacks.
         */
        void SendAuthCodeSuccess(APIResponse<SendAuthCodeBean> bean);
        void SendAuthCodeFailer(String msg);
    }

    interface SendAuthCodePresenter extends BasePresenter {

        void requestSendAuthCode(int type, String phone, String signature);
    }
}
