/*
 * Sends a user's feedback (type, opinion text, picture and signature) through MineApiModel and
 * reports the outcome to the feedback view. requestFeedBack builds a model and gives it an
 * observer. That observer routes a success response to FeedBackSuccess and a failure's message to
 * FeedBackFailer. The view comes in through the constructor and is held by the base presenter
 * class, which also receives the request's disposable.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.FeedBackContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class FeedBackPresenter extends BasePresenterImpl<FeedBackContract.FeedBackView> implements FeedBackContract.FeedBackPresenter {
    private Activity activity;

    public FeedBackPresenter(FeedBackContract.FeedBackView view) {
        super(view);
    }

    /**
     * Each call builds a fresh MineApiModel and passes all four arguments through unchanged. Any
     * check on empty opinion or picture has to happen before this call.
     */
    @Override
    public void requestFeedBack(int type, String opinion, String picture, String signature) {
        // A new model per call means two feedback submissions share nothing.
        MineApiModel model=new MineApiModel();
        // Nothing is returned here; the outcome reaches the view only through this observer's
        // callbacks.
        model.getMakeFeedBackData(type, opinion, picture, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.FeedBackSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Only the throwable's message reaches the view; its other fields are dropped
                // here.
                view.FeedBackFailer(throwable.message);
            }

            // Completion needs no action, because success and failure already report to the view.
            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Passes the request's disposable to the inherited addDisposable, which is the
                // only link between the base presenter and this running request.
                addDisposable(d);
            }
        });
    }
}
