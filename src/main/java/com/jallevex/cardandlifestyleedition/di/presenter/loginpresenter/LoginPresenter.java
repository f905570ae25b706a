/*
 * Runs four login-related requests through LoginApiModel: login by code, checking a verification
 * code, login by password, and an online-status query. Each method passes its arguments to the
 * model with a BaseObserver. That observer forwards the response to the matching success callback
 * on AuthCodeLoginView, forwards only the error message on failure, and registers the subscription
 * through addDisposable. Code login and password login both carry a LoginBean response, but they
 * report through separate view callbacks.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter;

import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.LoginContract;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenterImpl<LoginContract.AuthCodeLoginView> implements LoginContract.AuthCodeLoginPresenter {

    /**
     * Set only by requestAuthCodeLogin, which replaces it on every call. The other requests build
     * a model that is not stored.
     */
    private LoginApiModel loginApiModel;

    public LoginPresenter(LoginContract.AuthCodeLoginView view) {
        super(view);
    }


    @Override
    public void requestAuthCodeLogin(String loginType, String phone, String captcha, String signature) {
        loginApiModel = new LoginApiModel();
        // The login type and signature are sent together with the phone and code.
        loginApiModel.getAuthCodeLoginData(loginType, phone, captcha, signature, new BaseObserver<APIResponse<LoginBean>>() {
            @Override
            public void OnSuccess(APIResponse<LoginBean> loginApiList) {
                view.AuthCodeLoginSuccess(loginApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // Only the message text leaves the ResponeThrowable, so this callback gives the
                // view no other detail of the failure.
                view.AuthCodeLoginFailer(e.message);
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
    public void requestCheckAuthCode(String phone, String code, String signature) {
        // Returns an untyped APIResponse, unlike the two login calls, which carry a LoginBean.
        new LoginApiModel().getCheckAuthCodeData(phone, code, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse verificationCodeApiList) {
                view.CheckAuthCodeSuccess(verificationCodeApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.CheckAuthCodeFailer(e.message);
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
    public void requestPwdLogin(String loginType, String phone, String password, String signature) {
        // Same argument shape as the code login, with password in the captcha position. Its result
        // goes to PwdLoginSuccess rather than AuthCodeLoginSuccess.
        new LoginApiModel().getPwdLoginData(loginType, phone, password, signature, new BaseObserver<APIResponse<LoginBean>>() {
            @Override
            public void OnSuccess(APIResponse<LoginBean> loginDetailsApiList) {
                view.PwdLoginSuccess(loginDetailsApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.PwdLoginFailer(e.message);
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

    public void requestOnline() {
        // The only request here with no arguments: no phone and no signature are sent. The
        // IsOnlineBean response goes to isOnlineSuccess.
        new LoginApiModel().getIsOnlineData( new BaseObserver<APIResponse<IsOnlineBean>>() {
            @Override
            public void OnSuccess(APIResponse<IsOnlineBean> clientEnterCurrentInfoApiList) {
                view.isOnlineSuccess(clientEnterCurrentInfoApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.isOnlineFailer(e.message);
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
