/*
 * Declares the view and presenter pair for two password requests. One sets a login password from
 * the password alone; the other sets a new one from phone, password and captcha.
 */
package com.jallevex.cardandlifestyleedition.di.contract.logincontract;

import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface SetLoginPwdContract {

    interface SetLoginPwdView extends BaseView {

        /**
         * Both success callbacks here receive an APIResponse typed to SendAuthCodeBean.
         */
        void SetLoginPwdSuccess(APIResponse<SendAuthCodeBean> bean);
        void SetLoginPwdFailer(String msg);

        void SetNewPwdSuccess(APIResponse<SendAuthCodeBean> bean);
        void SetNewPwdFailer(String msg);
    }

    interface SetLoginPwdPresenter extends BasePresenter {

        void requestSetLoginPwd(String password, String signature);

        void requestSetNewPwd(String phone, String password, String captcha, String signature);
    }
}
