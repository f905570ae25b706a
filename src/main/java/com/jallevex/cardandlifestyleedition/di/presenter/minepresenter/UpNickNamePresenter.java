/*
 * Sends a nickname change through MineApiModel and reports the result to the nickname view.
 * requestUpNickName passes the nickname and signature along with an observer. On success the
 * observer forwards the raw APIResponse to UpNickNameSuccess; on failure it forwards only the
 * message to UpNickNameFailer. The request's disposable goes to the base presenter.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import android.app.Activity;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpNickNameContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

/**
 * Presenter that sends a signed nickname change.
 */
public class UpNickNamePresenter extends BasePresenterImpl<UpNickNameContract.UpNickNameView> implements UpNickNameContract.UpNickNamePresenter {
    private Activity activity;

    public UpNickNamePresenter(UpNickNameContract.UpNickNameView view) {
        super(view);
    }

    @Override
    public void requestUpNickName(String nickname, String signature) {
        MineApiModel model = new MineApiModel();
        // The nickname goes out as given; any length or empty check has to be done by the caller
        // before this call.
        model.getUpdateNickNameData(nickname, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.UpNickNameSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Only the failure message reaches the view, so the nickname the view shows is
                // unchanged unless it updates it itself.
                view.UpNickNameFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Registers the request's disposable with the inherited addDisposable.
                addDisposable(d);
            }
        });
    }
}
