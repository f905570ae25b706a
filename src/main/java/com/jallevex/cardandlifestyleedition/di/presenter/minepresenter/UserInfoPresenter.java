/*
 * Loads three kinds of user data (profile information, order counts and invite data) through
 * MineApiModel and hands each to its own pair of view callbacks. Every request method builds a new
 * model and an observer. The observer passes the typed APIResponse to the matching Success method
 * and only the failure's message to the matching Failer method, and the method registers its
 * disposable with the base presenter. The methods share nothing except the inherited view, so all
 * three can be issued at once and their answers handled in whatever order they arrive.
 */
package com.jallevex.cardandlifestyleedition.di.presenter.minepresenter;

import com.jallevex.cardandlifestyleedition.data.bean.InviteBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserOrderNumBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ExceptionHandle;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UserInfoContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.base.mvp.presenter.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class UserInfoPresenter extends BasePresenterImpl<UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoPresenter {
    public UserInfoPresenter(UserInfoContract.UserInfoView view) {
        super(view);
    }

    @Override
    public void requestUserInfo(String signature) {
        MineApiModel model = new MineApiModel();
        // The profile is typed with UserInformationBean; the view gets the whole wrapper and reads
        // the fields it needs.
        model.getUserInfoData(signature, new BaseObserver<APIResponse<UserInformationBean>>() {
            @Override
            public void OnSuccess(APIResponse<UserInformationBean> aPIResponse) {
                view.UserInfoSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // A failure carries only the handled throwable's message to the view.
                view.UserInfoFailer(throwable.message);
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
     * Takes only a signature like requestUserInfo, and its result arrives as a UserOrderNumBean.
     */
    @Override
    public void requestOrderNum(String signature) {
        MineApiModel model = new MineApiModel();
        // Order counts come back as UserOrderNumBean, independent of the profile request, so the
        // two may finish in either order.
        model.getUserOrderNumData(signature, new BaseObserver<APIResponse<UserOrderNumBean>>() {
            @Override
            public void OnSuccess(APIResponse<UserOrderNumBean> aPIResponse) {
                view.UserOrderNumSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // Order-count failures use their own UserOrderNumFailer, so a failed count does
                // not look like a failed profile load.
                view.UserOrderNumFailer(throwable.message);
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
     * The caller passes the invite type, sent as invite_type, with each request; the answer
     * carries the invite link.
     */
    @Override
    public void requestInviteData(int inviteType, String signature) {
        MineApiModel model = new MineApiModel();
        // inviteType and signature go to the model unchanged. The presenter keeps no record of
        // which type was asked for, so the view must know which invite type a result belongs to.
        model.getInviteData(inviteType, signature, new BaseObserver<APIResponse<InviteBean>>() {
            @Override
            public void OnSuccess(APIResponse<InviteBean> aPIResponse) {
                // Passes the whole InviteBean wrapper, so the view reads the invite link
                // itself.
                view.InviteSuccess(aPIResponse);
            }

            @Override
            public void OnFail(ExceptionHandle.ResponeThrowable throwable) {
                // An invite failure passes only its message to InviteFailer.
                view.InviteFailer(throwable.message);
            }

            @Override
            public void OnCompleted() {

            }

            @Override
            public void OnDisposable(Disposable d) {
                // Like the other two methods, the invite request hands its disposable to the
                // inherited addDisposable.
                addDisposable(d);
            }
        });
    }
}
