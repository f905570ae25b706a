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
 * Presenter for the identity and bank details of an order. Every call goes through a new
 * LoginApiModel.
 */
public class IdentityPresenter extends BasePresenterImpl<IdentityContract.IdentityView> implements IdentityContract.IdentityPresenter {

    private Activity activity;

    public IdentityPresenter(IdentityContract.IdentityView view) {
        super(view);
    }


    @Override
    public void requestIdentity(int certificateType, String frontIdentityAccessId, String reverseIdentityAccessId, String simultaneousPhotoAccessId, String firstName, String middleName, String lastName, String certificateNumber, String birthdayDate, String alternatePhone, String livingAddress, String connectionEmail, String orderNo) {
        // The thirteen values are passed to the model by position in the same order. Swapping two
        // String arguments would still compile but send each value under the wrong field.
        new LoginApiModel().getIdentityData(certificateType, frontIdentityAccessId, reverseIdentityAccessId, simultaneousPhotoAccessId, firstName, middleName, lastName, certificateNumber, birthdayDate, alternatePhone, livingAddress, connectionEmail, orderNo, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse identityApiList) {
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
                addDisposable(d);
            }
        });
    }

    @Override
    public void requestFileAccessId(String orderNo) {
        // Fetches the file access id for the order and passes the typed response to the view
        // unchanged.
        new LoginApiModel().getFileAccessIdData(orderNo, new BaseObserver<APIResponse<FileAccessIdBean>>() {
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

    @Override
    public void requestChangeBank(int bankId, String bankName, String bankBusinessName, String bankAccount, String accountHolder, String bankBranch, String bankAddress, String bankAddressCode, String bankIfsc, String bankSwift, String QRcode, String orderNo, String orderId) {
        // These values are also passed by position, so the order must match the model. Here
        // orderId is a String, while the order presenters take it as an int.
        new LoginApiModel().getChangeBankData(bankId, bankName, bankBusinessName, bankAccount, accountHolder, bankBranch, bankAddress, bankAddressCode, bankIfsc, bankSwift, QRcode, orderNo, orderId, new BaseObserver<APIResponse>() {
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
    @Override
    public void requestGetIdentityLose(String orderNo) {
        // The result goes to GetIdentityLoseSuccess without any checks on its content.
        new LoginApiModel().getIdentityLoseData(orderNo, new BaseObserver<APIResponse<IdentityLoseBean>>() {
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
