/*
 * Declares the view and presenter pair for three signature-only requests: sign-in, sign and share.
 * Each is matched by a success callback typed to its own bean and a failure callback taking a
 * message.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface SignInContract {

    interface SignInView extends BaseView {

        void SignInSuccess(APIResponse<SignInBean> bean);
        void SignInFailer(String msg);

        /**
         * SignSuccess pairs with requestSign and SignInSuccess with requestSignIn. The names
         * differ only by In, so the two are easy to confuse.
         */
        void SignSuccess(APIResponse<SignBean> bean);
        void SignFailer(String msg);

        void ShareSuccess(APIResponse<ShareBean> bean);
        void ShareFailer(String msg);
    }

    interface SignInPresenter extends BasePresenter {

        void requestSignIn(String signature);

        void requestSign(String signature);

        void requestShare(String signature);
    }
}
