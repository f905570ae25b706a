/*
 * Each request method builds its own MineApiModel and calls the matching model method with only
 * the signature. It passes an observer that forwards success to the view's matching Success method
 * and a failure's message to the matching Failer method. The three methods share no state beyond
 * the inherited view, so they can be called in any order. Each result is matched to its request
 * only by which view method receives it.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.SignInContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for three separate requests, sign-in, sign and share, each sent with its own
 * signature.
 */
public class SignInPresenter extends BasePresenterImpl<SignInContract.SignInView> implements SignInContract.SignInPresenter {
    public SignInPresenter(SignInContract.SignInView view) {
        super(view);
    }

    /**
     * The sign-in result is typed with SignInBean, unlike requestSign's SignBean, so the two view
     * callbacks receive different payloads.
     */
    @Override
    public void requestSignIn(String signature) {
        MineApiModel model = new MineApiModel();
        // A fresh model per call means two quick calls send two separate requests, and the view
        // may then see SignInSuccess twice.
        model.getSignInData(signature, new BaseObserver<APIResponse<SignInBean>>() {
            @Override
            public void OnSuccess(APIResponse<SignInBean> aPIResponse) {
                view.SignInSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Only the message of the handled throwable is passed to the view.
                view.SignInFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {

            }
        });
    }

    /**
     * Takes a signature like requestSignIn but calls another endpoint, and its result arrives as a
     * SignBean.
     */
    @Override
    public void requestSign(String signature) {
        MineApiModel model = new MineApiModel();
        // The observer is typed with SignBean, so SignSuccess receives that wrapper and not the
        // SignInBean one.
        model.getSignData(signature, new BaseObserver<APIResponse<SignBean>>() {
            @Override
            public void OnSuccess(APIResponse<SignBean> aPIResponse) {
                view.SignSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // A sign failure goes to SignFailer, kept apart from SignInFailer, so the view can
                // tell which of the two requests failed.
                view.SignFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {

            }
        });
    }

    /**
     * The share data request also needs only its signature. Its result arrives as a ShareBean.
     */
    @Override
    public void requestShare(String signature) {
        MineApiModel model = new MineApiModel();
        // The ShareBean wrapper goes to ShareSuccess unopened; reading the share fields is left to
        // the view.
        model.getShareData(signature, new BaseObserver<APIResponse<ShareBean>>() {
            @Override
            public void OnSuccess(APIResponse<ShareBean> aPIResponse) {
                view.ShareSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Share failures report only the message, through their own ShareFailer callback.
                view.ShareFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {

            }
        });
    }
}
