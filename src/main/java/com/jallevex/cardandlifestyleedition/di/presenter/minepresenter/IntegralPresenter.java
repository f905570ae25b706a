/*
 * Fetches one page of integral records for a given type through MineApiModel and hands the result
 * to the integral view. requestIntegral passes type, page, limit and signature to the model along
 * with an observer. On success the observer delivers the response, typed with IntegralBean, to
 * IntegralSuccess; on failure it sends only the message to IntegralFailer. The view is inherited
 * from the base presenter, which also receives the request's disposable.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.IntegralContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class IntegralPresenter extends BasePresenterImpl<IntegralContract.IntegralView> implements IntegralContract.IntegralPresenter {
    private Activity activity;

    public IntegralPresenter(IntegralContract.IntegralView view) {
        super(view);
    }

    /**
     * The presenter keeps no paging state. The caller chooses page and limit for every call and
     * tracks which page comes next.
     */
    @Override
    public void requestIntegral(int type, int page, int limit, String signature) {
        // Each call builds its own model, so requests for different pages run independently.
        MineApiModel model = new MineApiModel();
        model.getIntegralData(type, page, limit, signature, new BaseObserver<APIResponse<IntegralBean>>() {
            @Override
            public void OnSuccess(APIResponse<IntegralBean> aPIResponse) {
                // The whole APIResponse wrapper is passed on, so the view unpacks the IntegralBean
                // itself.
                view.IntegralSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Only the failure's message reaches IntegralFailer, so the view cannot tell which
                // page failed unless it tracks that itself.
                view.IntegralFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Each page request adds its own disposable, so several pages requested in a row
                // each register one.
                addDisposable(d);
            }
        });
    }
}
