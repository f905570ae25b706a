/*
 * Sends two password requests through LoginApiModel: setting a login password, and resetting a
 * password with phone and captcha. Each one forwards the untyped APIResponse to its own success
 * callback and only the error message to its failure callback. Each also registers its
 * subscription with addDisposable.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SetLoginPwdContract;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class SetLoginPwdPresenter extends BasePresenterImpl<SetLoginPwdContract.SetLoginPwdView> implements SetLoginPwdContract.SetLoginPwdPresenter {

    private Activity activity;

    public SetLoginPwdPresenter(SetLoginPwdContract.SetLoginPwdView view) {
        super(view);
    }


    @Override
    public void requestSetLoginPwd(String password, String signature) {
        // This call sends only the new password and its signature.
        new LoginApiModel().getSetLoginPwdData(password, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse setLoginPwdApiList) {
                view.SetLoginPwdSuccess(setLoginPwdApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.SetLoginPwdFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }
            @Override
            public void OnDisposable(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void requestSetNewPwd(String phone, String password, String captcha, String signature) {
        // Goes to getForgetPwdData and needs the phone and captcha as well as the new password.
        // The order is phone, password, captcha, signature, all Strings, so a swap would still
        // compile.
        new LoginApiModel().getForgetPwdData(phone, password, captcha, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse forgetPwdApiList) {
                view.SetNewPwdSuccess(forgetPwdApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // A failed reset reaches SetNewPwdFailer, a different callback from
                // SetLoginPwdFailer.
                view.SetNewPwdFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }
            @Override
            public void OnDisposable(Disposable d) {
                addDisposable(d);
            }
        });
    }


}
