/*
 * Declares the user-info view and presenter pair with three requests: user info, invite data and
 * order num. Their success callbacks are typed to UserInformationBean, InviteBean and
 * UserOrderNumBean.
 */
package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.bean.InviteBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserOrderNumBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface UserInfoContract {

    interface UserInfoView extends BaseView {

        void UserInfoSuccess(APIResponse<UserInformationBean> bean);
        void UserInfoFailer(String msg);

        void InviteSuccess(APIResponse<InviteBean> bean);
        void InviteFailer(String msg);

        void UserOrderNumSuccess(APIResponse<UserOrderNumBean> bean);
        void UserOrderNumFailer(String msg);
    }

    interface UserInfoPresenter extends BasePresenter {

        /**
         * Takes only the signature, as requestOrderNum does; requestInviteData alone adds an
         * argument.
         */
        void requestUserInfo(String signature);

        /**
         * Takes the invite type, which is sent as invite_type.
         */
        void requestInviteData(int inviteType, String signature);

        /**
         * Pairs with UserOrderNumSuccess and UserOrderNumFailer, whose names add a User prefix
         * that this request lacks.
         */
        void requestOrderNum(String signature);
    }
}
