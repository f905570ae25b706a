/*
 * Uploads a head image and checks orders through MineApiModel, reporting each to its own pair of
 * view callbacks. Both methods build a fresh model and pass an observer. On success the observer
 * forwards a raw APIResponse; otherwise it forwards only the failure's message. Both hand their
 * disposable to the base presenter's addDisposable. The upload path also writes debug log lines
 * before building the model, before sending, and in each outcome callback.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpLoadHeadImgContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;
import com.belrovio.util.LogUtil;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for two unrelated requests: uploading the head image and checking for orders still
 * in progress.
 */
public class UpLoadHeadImgPresenter extends BasePresenterImpl<UpLoadHeadImgContract.UpLoadHeadImgView> implements UpLoadHeadImgContract.UpLoadHeadImgPresenter {
    public UpLoadHeadImgPresenter(UpLoadHeadImgContract.UpLoadHeadImgView view) {
        super(view);
    }

    /**
     * The avatar and signature go to the model unchanged. The presenter does not look at the file.
     */
    @Override
    public void requestUpLoadHeadImg(String avatar, String signature) {
        // These debug lines fire in order: two before the request is sent, then one in whichever
        // of success or failure runs. A missing later line therefore shows where the upload
        // stopped.
        LogUtil.d("request------------>1111111");
        MineApiModel model = new MineApiModel();
        LogUtil.d("requset--------->aaaaaaaa");
        model.getUpLodingHeadPicData(avatar, signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                LogUtil.d("request------------>44444444");
                // The view receives the raw APIResponse, so any new avatar address must be read
                // from the wrapper by the view.
                view.UpLoadHeadImgSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                LogUtil.d("request------------>bbbbb");
                // The failure log line is written before the view is told, so it appears even if
                // the view callback throws.
                view.UpLoadHeadImgFailer(throwable.message);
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
     * The order check needs only its signature, which is passed through as given.
     */
    @Override
    public void requestCheckOrder(String signature) {
        MineApiModel model=new MineApiModel();
        // The check result arrives as a raw APIResponse, so CheckorderSuccess gets no typed
        // payload and must read the wrapper itself.
        model.getcheckorderData(signature, new BaseObserver<APIResponse>() {
            @Override
            public void OnSuccess(APIResponse aPIResponse) {
                view.CheckorderSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                view.CheckorderFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Each order check registers its disposable the same way the upload does.
                addDisposable(d);
            }
        });
    }
}
