/*
 * Declares the login view and presenter pair, covering code login, password login, an online check
 * and code verification. The presenter has four requests, and the view has a success and a failure
 * callback for each.
 */
package com.jallevex.cardandlifestyleedition.di.contract.logincontract;

import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface LoginContract {

    interface AuthCodeLoginView extends BaseView {

        /**
         * Both login success callbacks receive an APIResponse typed to LoginBean, so the code and
         * password paths hand back the same payload type.
         */
        void AuthCodeLoginSuccess(APIResponse<LoginBean> bean);
        void AuthCodeLoginFailer(String msg);

        void PwdLoginSuccess(APIResponse<LoginBean> bean);
        void PwdLoginFailer(String msg);

        /**
         * Pairs with requestOnline, the one request in this contract that takes no signature or
         * other argument.
         */
        void isOnlineSuccess(APIResponse<IsOnlineBean> bean);
        void isOnlineFailer(String msg);

        void CheckAuthCodeSuccess(APIResponse<SendAuthCodeBean> bean);
        void CheckAuthCodeFailer(String msg);
    }

    interface AuthCodeLoginPresenter extends BasePresenter {

        /**
         * Login by code and login by password take the same arguments, with the code or the
         * password in the third place.
         */
        void requestAuthCodeLogin(String loginType, String phone, String captcha, String signature);

        void requestPwdLogin(String loginType, String phone, String password, String signature);

        void requestOnline();

        void requestCheckAuthCode(String phone, String code, String signature);
    }
}
