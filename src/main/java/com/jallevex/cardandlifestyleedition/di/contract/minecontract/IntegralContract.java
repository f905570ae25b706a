package com.jallevex.cardandlifestyleedition.di.contract.minecontract;

import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;

/**
 * Paging is requested with page and limit.
 */
public interface IntegralContract {

    interface IntegralView extends BaseView {

        void IntegralSuccess(APIResponse<IntegralBean> bean);
        void IntegralFailer(String msg);
    }

    interface IntegralPresenter extends BasePresenter {

        /**
         * Takes the detail type, the page and the page size (limit), then the signature.
         */
        void requestIntegral(int type, int page, int limit, String signature);
    }
}
