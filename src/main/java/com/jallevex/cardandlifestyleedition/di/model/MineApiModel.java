/*
 * Wraps the salesman's own-account endpoints: reading and editing the profile, changing and
 * setting the password, avatar, invites, score details, feedback, order stats, logout, sign-in and
 * sharing. Each public method forwards its arguments to the matching Retrofit ApiService method
 * and gives the resulting Observable, with the caller's BaseObserver, to setSubscribe inherited
 * from BaseModel. Every endpoint here takes a caller-supplied signature query parameter. The
 * model's only state is the ApiService proxy built when it is constructed.
 */
package com.jallevex.cardandlifestyleedition.di.model;

import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.bean.InviteBean;
import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserOrderNumBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;
import com.belrovio.util.LogUtil;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MineApiModel extends BaseModel {

    /**
     * Built from the shared RetrofitUtil instance, so the base URL, converters and the RxJava
     * adapter that makes Observable return types work all come from there.
     */
    private final ApiService apiService = RetrofitUtil.getInstance().create(ApiService.class);

    public interface ApiService {
        @GET("/v1/b/salesman/salesmaninfo")
        Observable<APIResponse<UserInformationBean>> getUserInfoData(@Query("signature") String signature);
        /**
         * The new name travels in the query string, not in a body.
         */
        @POST("/v1/b/salesman/modifyname")
        Observable<APIResponse> getUpdateNickNameData(@Query("name") String name, @Query("signature") String signature);
        @FormUrlEncoded
        @POST("/v1/b/salesman/modifyPasswd")
        Observable<APIResponse> getUpdateMinePwdData(@Field("oldPasswd") String oldPasswd, @Field("newPasswd") String newPasswd, @Query("signature") String signature);
        /**
         * Same setPasswd path and parameters as LoginApiModel.getSetLoginPwdData.
         */
        @FormUrlEncoded
        @POST("/v1/b/salesman/setPasswd")
        Observable<APIResponse> getSetMinePwdData(@Field("password") String password, @Query("signature") String signature);
        /**
         * Only the avatar string is sent, as a query parameter; this call uploads no file body.
         */
        @POST("/v1/b/salesman/modifyAvatar")
        Observable<APIResponse> getUpLodingHeadPicData(@Query("avatar") String avatar, @Query("signature") String signature);
        /**
         * Declared as a POST although it returns an InviteBean; invite_type is the only input
         * besides the signature.
         */
        @POST("/v1/b/salesman/getinvite")
        Observable<APIResponse<InviteBean>> getInviteData(@Query("invite_type") int invitetype, @Query("signature") String signature);
        /**
         * Paged by page and limit, which are passed through as given with no range check in this
         * class.
         */
        @GET("/v1/b/score/scoredetail")
        Observable<APIResponse<IntegralBean>> getIntegralData(@Query("detail_type") int detail_type,@Query("page") int page,@Query("limit") int limit, @Query("signature") String signature);
        /**
         * The picture is a string query parameter too, so any image must already be represented as
         * a string before this call.
         */
        @POST("/v1/b/feedback/makefeedback")
        Observable<APIResponse> getMakeFeedBackData(@Query("opinion_type") int opinion_type, @Query("opinion") String opinion, @Query("picture") String picture, @Query("signature")  String signature);
        @GET("/v1/b/salesman/salesmanstats")
        Observable<APIResponse<UserOrderNumBean>> getUserOrderNumData(@Query("signature") String signature);
        /**
         * A POST carrying only the signature. This model keeps no session state, so any local
         * clean-up is the caller's job.
         */
        @POST("/v1/b/salesman/logout")
        Observable<APIResponse> getLogOutData(@Query("signature") String signature);
        /**
         * Both score sign endpoints are GETs with only the signature; they differ in path and in
         * the bean decoded, SignInBean here and SignBean below.
         */
        @GET("/v1/b/score/signinfo")
        Observable<APIResponse<SignInBean>> getSignInData(@Query("signature") String signature);
        @GET("/v1/b/score/sign")
        Observable<APIResponse<SignBean>> getSignData(@Query("signature") String signature);
        @GET("/v1/b/score/share")
        Observable<APIResponse<ShareBean>> getShareData(@Query("signature") String signature);
        /**
         * Declared with a raw APIResponse, so no typed payload is decoded for the caller.
         */
        @GET("/v1/b/salesman/checkdoingorders")
        Observable<APIResponse> getcheckorderData(@Query("signature") String signature);

    }

    /**
     * Every wrapper below follows one pattern: build the Observable from apiService with the
     * arguments unchanged, then pass it and the observer to setSubscribe.
     */
    public void getUserInfoData(String signature, BaseObserver<APIResponse<UserInformationBean>> observer) {
        setSubscribe(apiService.getUserInfoData(signature), observer);
    }
    public void getUpdateNickNameData(String name, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getUpdateNickNameData(name,  signature), observer);
    }
     /**
      * oldPasswd must come before newPasswd to match the form fields; both are Strings, so a swap
      * would still compile.
      */
     public void getUpdateMinePwdData(String oldPasswd, String newPasswd, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getUpdateMinePwdData(oldPasswd,  newPasswd, signature), observer);
    }
    public void getSetMinePwdData(String password, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getSetMinePwdData(password,  signature), observer);
    }

    /**
     * The two log lines bracket the hand-off. The second one only shows that setSubscribe has
     * returned, which need not mean the server has answered.
     */
    public void getUpLodingHeadPicData(String avatar,String signature, BaseObserver<APIResponse> observer) {
        LogUtil.d("request--------->"+ "22222222");
        setSubscribe(apiService.getUpLodingHeadPicData(avatar,signature), observer);
        LogUtil.d("request--------->"+ "3333333");
    }
    public void getInviteData(int invitetype, String signature, BaseObserver<APIResponse<InviteBean>> observer) {
        setSubscribe(apiService.getInviteData(invitetype, signature), observer);
    }
    /**
     * detail_type, page and limit are forwarded in that order to the query parameters of the same
     * names.
     */
    public void getIntegralData(int detail_type,int page,int limit, String signature, BaseObserver<APIResponse<IntegralBean>> observer) {
        setSubscribe(apiService.getIntegralData(detail_type,page,limit, signature), observer);
    }
    /**
     * opinion_type is an int and opinion and picture are Strings, all forwarded unchanged.
     */
    public void getMakeFeedBackData(int opinion_type, String opinion, String picture, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getMakeFeedBackData(opinion_type, opinion, picture, signature), observer);
    }

    public void getUserOrderNumData(String signature, BaseObserver<APIResponse<UserOrderNumBean>> observer) {
        setSubscribe(apiService.getUserOrderNumData(signature), observer);
    }
    /**
     * Nothing local is cleared here; the observer receives the logout response.
     */
    public void getLogOutData(String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getLogOutData(signature), observer);
    }
    public void getSignInData(String signature, BaseObserver<APIResponse<SignInBean>> observer) {
        setSubscribe(apiService.getSignInData(signature), observer);
    }
    public void getSignData(String signature, BaseObserver<APIResponse<SignBean>> observer) {
        setSubscribe(apiService.getSignData(signature), observer);
    }
    public void getShareData(String signature, BaseObserver<APIResponse<ShareBean>> observer) {
        setSubscribe(apiService.getShareData(signature), observer);
    }
    /**
     * The observer receives only the raw APIResponse, with no typed payload.
     */
    public void getcheckorderData(String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getcheckorderData(signature), observer);
    }
}
