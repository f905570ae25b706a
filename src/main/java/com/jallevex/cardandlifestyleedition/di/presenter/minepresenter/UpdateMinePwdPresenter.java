/*
 * Changes or sets the user's password through MineApiModel, each with its own pair of view
 * callbacks. requestUpdateMinePwd sends the old and new password, requestSetMinePwd sends a single
 * password, and both add the signature. Each builds a fresh model and an observer. On success the
 * observer forwards the raw APIResponse; on error it forwards only the failure message. Each also
 * passes its disposable to the base presenter.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpdateMinePwdContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class UpdateMinePwdPresenter extends BasePresenterImpl<UpdateMinePwdContract.UpdateMinePwdView> implements UpdateMinePwdContract.UpdateMinePwdPresenter {
    public UpdateMinePwdPresenter(UpdateMinePwdContract.UpdateMinePwdView view) {
        super(view);
    }

    @Override
    public void requestUpdateMinePwd(String oldPassword, String newPassword, String signature) {
        MineApiModel model = new MineApiModel();
        // Both passwords are passed through as given; comparing them, or checking the new one
        // against a confirmation field, must happen before this call.
        model.getUpdateMinePwdData(oldPassword, newPassword, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.UpdateMinePwdSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // The failure message is all the view receives to explain why the change was
                // refused.
                view.UpdateMinePwdFailer(throwable.message);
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
    public void requestSetMinePwd(String password, String signature) {
        MineApiModel model = new MineApiModel();
        // Only one password is sent here, with no old password. Its outcome goes to
        // SetMinePwdSuccess or SetMinePwdFailer rather than the update callbacks.
        model.getSetMinePwdData(password, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.SetMinePwdSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                view.SetMinePwdFailer(throwable.message);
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
