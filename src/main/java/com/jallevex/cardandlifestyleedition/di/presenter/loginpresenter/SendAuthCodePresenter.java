package com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SendAuthCodeContract;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Asks for a verification code to be sent to a phone and relays the response to the view.
 */
public class SendAuthCodePresenter extends BasePresenterImpl<SendAuthCodeContract.SendAuthCodeView> implements SendAuthCodeContract.SendAuthCodePresenter {


    public SendAuthCodePresenter(SendAuthCodeContract.SendAuthCodeView view) {
        super(view);
    }


    @Override
    public void requestSendAuthCode(int type, String phone, String signature) {
        // type, phone and signature go to the model unchanged. No values are checked here.
        new LoginApiModel().getAuthCodeData(type, phone, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse verificationDetailsApiList) {
                view.SendAuthCodeSuccess(verificationDetailsApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                // The view receives only the failure's message text.
                view.SendAuthCodeFailer(e.message);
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
