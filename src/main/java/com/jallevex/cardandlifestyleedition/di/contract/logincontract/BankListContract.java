/*
 * Declares a bank-list view and presenter pair. The request takes only the signature, and the view
 * gets either an APIResponse typed to BankListBean or a message string.
 */
package com.jallevex.cardandlifestyleedition.di.contract.logincontract;

import com.jallevex.cardandlifestyleedition.data.bean.BankListBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

public interface BankListContract {

    interface BankListView extends BaseView {

        void BankListSuccess(APIResponse<BankListBean> bean);
        void BankListFailer(String msg);
    }

    interface BankListPresenter extends BasePresenter {

        void requestBankList(String signature);
    }
}
