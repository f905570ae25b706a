/*
 * Declares the log-out view and presenter pair. The request takes only the signature; success
 * receives a raw APIResponse and failure a message string.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface LogOutContract {

    interface LogOutView extends BaseView {

        void LogOutSuccess(APIResponse bean);
        void LogOutFailer(String msg);
    }

    interface LogOutPresenter extends BasePresenter {

        void requestLogOut(String signature);
    }
}
