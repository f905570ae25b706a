/*
 * Wraps the login and account-setup HTTP endpoints. A Retrofit interface declares each request,
 * and one public method per Observable endpoint builds that request and passes it, with the
 * caller's BaseObserver, to setSubscribe inherited from BaseModel. All endpoints except the
 * app-word check take a caller-supplied signature query parameter. The Retrofit proxy is created
 * once per model instance when the field initialises, and the model holds no other state.
 */
package com.jallevex.cardandlifestyleedition.di.model;

import com.jallevex.cardandlifestyleedition.data.bean.BankListBean;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.RefreshTokenBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginApiModel extends BaseModel {

    /**
     * Retrofit generates the ApiService implementation from the annotations. Because every path
     * starts with a slash, Retrofit resolves it against the host of the base URL held by
     * RetrofitUtil, replacing any path part of that base URL.
     */
    private final ApiService apiService = RetrofitUtil.getInstance().create(ApiService.class);

    public interface ApiService {
        @POST("/v1/captcha/send")
        Observable<APIResponse> getAuthCodeData(@Query("codetype") int codetype, @Query("phone") String phone, @Query("signature") String signature);
        /**
         * Password login posts to the same path, so the loginType value chosen by the caller is
         * what tells the two apart on the server.
         */
        @POST("/v1/b/salesman/login")
        Observable<APIResponse<LoginBean>> getAuthCodeLoginData(@Query("loginType") String loginType, @Query("phone") String phone, @Query("captcha") String captcha, @Query("signature") String signature);
        @FormUrlEncoded
        @POST("/v1/b/salesman/login")
        Observable<APIResponse<LoginBean>> getPwdLoginData(@Query("loginType") String loginType, @Query("phone") String phone, @Field("password") String password, @Query("signature") String signature);

        /**
         * Uses the same setPasswd path and parameters as MineApiModel.getSetMinePwdData; only the
         * password goes in the form body.
         */
        @FormUrlEncoded
        @POST("/v1/b/salesman/setPasswd")
        Observable<APIResponse> getSetLoginPwdData(@Field("password") String password, @Query("signature") String signature);
        /**
         * Returns a Retrofit Call rather than an Observable, so it cannot be passed to
         * setSubscribe, and this class has no wrapper for it. The request runs only when execute
         * or enqueue is called on the Call.
         */
        @POST("/v1/b/salesman/refreshToken")
        Call<APIResponse<RefreshTokenBean>> getrefreshTokenData(@Query("refresh_token") String refresh_token, @Query("signature") String signature);
        /**
         * Posts under caccount, unlike the b/salesman login paths. Phone and captcha stay in the
         * query, and the new password goes in the form body.
         */
        @FormUrlEncoded
        @POST("/v1/caccount/findPasswd")
        Observable<APIResponse> getForgetPwdData(@Query("phone") String phone, @Field("password") String password, @Query("captcha") String captcha, @Query("signature") String signature);
        /**
         * Sends the captcha under the query name code, whereas login and password reset name it
         * captcha.
         */
        @POST("/v1/captcha/check")
        Observable<APIResponse> getCheckAuthCodeData(@Query("phone") String phone, @Query("code") String code, @Query("signature") String signature);
        /**
         * All thirteen arguments, including the image strings and the signature, go into the query
         * string, with none in a body.
         */
        @POST("/v1/b/salesman/identityauth")
        Observable<APIResponse> getIdentityData(@Query("bank_id") int bankId, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("name") String name, @Query("group") String group, @Query("leader_name") String leaderName, @Query("bank_tel") String bankTel, @Query("id_card_front") String idCardFront, @Query("id_card_back") String idCardBack, @Query("id_card_hold") String idCardHold, @Query("work_card") String workCard, @Query("signature") String signature);
        /**
         * A GET carrying only the signature; the reply is decoded as FileAccessIdBean.
         */
        @GET("/v1/oss/sts")
        Observable<APIResponse<FileAccessIdBean>> getFileAccessIdData(@Query("signature") String signature);
        @GET("/v1/b/salesman/banklist")
        Observable<APIResponse<BankListBean>> getBankListData(@Query("signature") String signature);
        /**
         * Has exactly the same parameter list as getIdentityData but posts to changebank, so edits
         * to one usually need mirroring in the other.
         */
        @POST("/v1/b/salesman/changebank")
        Observable<APIResponse> getChangeBankData(@Query("bank_id") int bankId, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("name") String name, @Query("group") String group, @Query("leader_name") String leaderName, @Query("bank_tel") String bankTel, @Query("id_card_front") String idCardFront, @Query("id_card_back") String idCardBack, @Query("id_card_hold") String idCardHold, @Query("work_card") String workCard, @Query("signature") String signature);
        @GET("/v1/b/salesman/getlastrefuseidentity")
        Observable<APIResponse<IdentityLoseBean>> getIdentityLoseData(@Query("signature") String signature);
        /**
         * The only endpoint in this interface without a signature parameter.
         */
        @GET("/v1/adv/appwordreplace")
        Observable<APIResponse<IsOnlineBean>> getIsOnlineData();
    }

    /**
     * Each wrapper forwards its arguments unchanged to the matching ApiService method and hands
     * the resulting Observable and the observer to setSubscribe. Retrofit's Observable sends
     * nothing until it is subscribed.
     */
    public void getAuthCodeData(int codetype, String phone, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getAuthCodeData(codetype, phone, signature), observer);
    }
    /**
     * The observer's type must match the ApiService return type, here APIResponse of LoginBean, or
     * the call will not compile.
     */
    public void getAuthCodeLoginData(String loginType, String phone, String captcha, String signature, BaseObserver<APIResponse<LoginBean>> observer) {
        setSubscribe(apiService.getAuthCodeLoginData(loginType, phone, captcha, signature), observer);
    }
    public void getSetLoginPwdData(String password, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getSetLoginPwdData(password,  signature), observer);
    }
    /**
     * Argument order is phone, password, captcha, mirroring the ApiService method; all three are
     * Strings, so a swap would still compile.
     */
    public void getForgetPwdData(String phone, String password,String captcha, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getForgetPwdData(phone, password,captcha, signature), observer);
    }
    public void getCheckAuthCodeData(String phone, String code, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getCheckAuthCodeData(phone,code, signature), observer);
    }
    public void getPwdLoginData(String loginType, String phone, String password, String signature, BaseObserver<APIResponse<LoginBean>> observer) {
        setSubscribe(apiService.getPwdLoginData(loginType, phone, password, signature), observer);
    }
    /**
     * Twelve of the arguments are Strings passed by position, so swapping two of them compiles
     * silently; keep the order matched to the ApiService declaration.
     */
    public void getIdentityData(int bankId, String province, String city, String district, String name, String group, String leaderName, String bankTel, String idCardFront, String idCardBack, String idCardHold, String workCard, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getIdentityData(bankId, province, city, district, name, group, leaderName, bankTel, idCardFront, idCardBack, idCardHold, workCard, signature), observer);
    }
    public void getFileAccessIdData(String signature, BaseObserver<APIResponse<FileAccessIdBean>> observer) {
        setSubscribe(apiService.getFileAccessIdData(signature), observer);
    }
    public void getBankListData(String signature, BaseObserver<APIResponse<BankListBean>> observer) {
        setSubscribe(apiService.getBankListData(signature), observer);
    }
    /**
     * Same positional String list as getIdentityData; the same ordering care applies.
     */
    public void getChangeBankData(int bankId, String province, String city, String district, String name, String group, String leaderName, String bankTel, String idCardFront, String idCardBack, String idCardHold, String workCard, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getChangeBankData(bankId, province, city, district, name, group, leaderName, bankTel, idCardFront, idCardBack, idCardHold, workCard, signature), observer);
    }
    public void getIdentityLoseData(String signature, BaseObserver<APIResponse<IdentityLoseBean>> observer) {
        setSubscribe(apiService.getIdentityLoseData(signature), observer);
    }
    /**
     * Takes only the observer, because its endpoint needs no signature.
     */
    public void getIsOnlineData(BaseObserver<APIResponse<IsOnlineBean>> observer) {
        setSubscribe(apiService.getIsOnlineData(), observer);
    }
}
