/*
 * Pairs the identity screen's view callbacks with the presenter requests that trigger them. Each
 * of the four requests has a Success callback that takes the answer envelope and a Failer (or
 * Filer) callback that takes a message string. requestIdentity and requestChangeBank take the same
 * thirteen parameters in the same order, so one form can feed either.
 */
package com.jallevex.cardandlifestyleedition.di.contract.logincontract;

import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

/**
 * Identity submission, bank change, upload credentials and the last refused submission.
 */
public interface IdentityContract {

    interface IdentityView extends BaseView {

        void IdentitySuccess(APIResponse<SendAuthCodeBean> response);
        void IdentityFailer(String msg);

        void FileAccessIdSuccess(APIResponse<FileAccessIdBean> response);
        void FileAccessIdFailer(String msg);

        /**
         * Takes a raw APIResponse, so its data has no bean type; only code and message come back
         * typed.
         */
        void ChangeBankSuccess(APIResponse response);
        void ChangeBankFiler(String msg);

        void GetIdentityLoseSuccess(APIResponse<IdentityLoseBean> response);
        void GetIdentityLoseFailer(String msg);
    }

    interface IdentityPresenter extends BasePresenter {

        /**
         * Every request method in this contract takes a signature string as its last argument.
         */
        void requestIdentity(int bankId, String province, String city, String district, String name, String group,
                             String leaderName, String bankTel, String idCardFront, String idCardBack,
                             String idCardHold, String workCard, String signature);

        void requestFileAccessId(String signature);

        void requestChangeBank(int bankId, String province, String city, String district, String name, String group,
                               String leaderName, String bankTel, String idCardFront, String idCardBack,
                               String idCardHold, String workCard, String signature);

        void requestGetIdentityLose(String signature);
    }
}
