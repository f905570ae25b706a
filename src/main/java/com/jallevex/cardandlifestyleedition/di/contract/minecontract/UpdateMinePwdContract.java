/*
 * Declares the view and presenter pair for two requests: changing a password from an old and a new
 * value, and setting one from a single value. Each request has its own success and failure
 * callbacks.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface UpdateMinePwdContract {

    interface UpdateMinePwdView extends BaseView {

        /**
         * Both success callbacks take a raw APIResponse, so no typed payload comes back from
         * either request.
         */
        void UpdateMinePwdSuccess(APIResponse bean);
        void UpdateMinePwdFailer(String msg);

        void SetMinePwdSuccess(APIResponse bean);
        void SetMinePwdFailer(String msg);
    }

    interface UpdateMinePwdPresenter extends BasePresenter {

        void requestUpdateMinePwd(String oldPassword, String newPassword, String signature);

        /**
         * Takes a single password and no old value.
         */
        void requestSetMinePwd(String password, String signature);
    }
}
