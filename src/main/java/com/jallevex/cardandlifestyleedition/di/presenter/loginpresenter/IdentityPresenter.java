/*
 * Handles identity requests through LoginApiModel: submitting identity and bank details, fetching
 * a file access id, changing the bank, and fetching IdentityLoseBean data. Each of the four
 * request methods passes its signed arguments to the model with its own observer. The observer
 * routes the typed response to a success callback on IdentityView and only the error message to
 * the matching failure callback. Every subscription is registered with addDisposable.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.IdentityContract;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for the salesman's identity and bank details. Every call goes through a new
 * LoginApiModel.
 */
public class IdentityPresenter extends BasePresenterImpl<IdentityContract.IdentityView> implements IdentityContract.IdentityPresenter {

    private Activity activity;

    public IdentityPresenter(IdentityContract.IdentityView view) {
        super(view);
    }


    @Override
    public void requestIdentity(int bankId, String province, String city, String district, String name, String group, String leaderName, String bankTel, String idCardFront, String idCardBack, String idCardHold, String workCard, String signature) {
        // Twelve of these arguments are Strings, from province through signature, so swapping two
        // of them still compiles. The order must match getIdentityData's parameter list exactly.
        new LoginApiModel().getIdentityData(bankId, province, city, district, name, group, leaderName, bankTel, idCardFront, idCardBack, idCardHold, workCard, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse identityApiList) {
                // A bare APIResponse arrives here with no typed body, unlike the FileAccessId and
                // IdentityLose requests.
                view.IdentitySuccess(identityApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.IdentityFailer(e.message);
            }

            @Override
            public void OnCompleted() {

            }


            @Override
            public void OnDisposable(Disposable d) {
                // All four requests register their subscription this same way, so the base
                // presenter holds each one.
                addDisposable(d);
            }
        });
    }

    @Override
    public void requestFileAccessId(String signature) {
        // Fetches the file access id and passes the typed response to the view unchanged.
        new LoginApiModel().getFileAccessIdData(signature, new BaseObserver<APIResponse<FileAccessIdBean>>() {
            @Override
            public void OnSuccess(APIResponse<FileAccessIdBean> identityInfoApiList) {
                view.FileAccessIdSuccess(identityInfoApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.FileAccessIdFailer(e.message);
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

    /**
     * Takes the same thirteen values as requestIdentity, in the same order. They go to
     * getChangeBankData instead, and the result comes back through the ChangeBank callbacks.
     */
    @Override
    public void requestChangeBank(int bankId, String province, String city, String district, String name, String group, String leaderName, String bankTel, String idCardFront, String idCardBack, String idCardHold, String workCard, String signature) {
        // These values are also passed by position, so the order must match the model.
        new LoginApiModel().getChangeBankData(bankId, province, city, district, name, group, leaderName, bankTel, idCardFront, idCardBack, idCardHold, workCard, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse changeBankApiList) {
                view.ChangeBankSuccess(changeBankApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.ChangeBankFiler(e.message);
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
    /**
     * Needs only the signature. The IdentityLoseBean response is handed to GetIdentityLoseSuccess
     * without being read.
     */
    @Override
    public void requestGetIdentityLose(String signature) {
        new LoginApiModel().getIdentityLoseData(signature, new BaseObserver<APIResponse<IdentityLoseBean>>() {
            @Override
            public void OnSuccess(APIResponse<IdentityLoseBean> getIdentityLoseApiList) {
                view.GetIdentityLoseSuccess(getIdentityLoseApiList);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable e) {
                view.GetIdentityLoseFailer(e.message);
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
