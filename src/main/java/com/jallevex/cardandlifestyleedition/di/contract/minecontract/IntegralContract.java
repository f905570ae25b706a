package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

/**
 * Paging is requested with offset and num.
 */
public interface IntegralContract {

    interface IntegralView extends BaseView {

        void IntegralSuccess(APIResponse<IntegralBean> bean);
        void IntegralFailer(String msg);
    }

    interface IntegralPresenter extends BasePresenter {

        /**
         * Takes the same offset, num, type and method as requestAlreadyOrderList.
         */
        void requestIntegral(int offset, int num, int type, String method);
    }
}
