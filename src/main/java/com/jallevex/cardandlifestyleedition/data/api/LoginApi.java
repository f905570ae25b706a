/*
 * Sends the request for a verification code as a GET to /v1/captcha/send, with requestType and
 * phoneNumber as query parameters. The Retrofit service is created once for each LoginApi
 * instance, and getAuthCodeData passes the resulting Observable and the caller's BaseObserver to
 * the inherited setSubscribe.
 */
package com.jallevex.cardandlifestyleedition.data.api;

import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;
import com.jallevex.cardandlifestyleedition.di.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LoginApi extends BaseModel {

    /**
     * api接口声明
     */
    private interface LoginApiService {
        /**
         * @param requestType 请求类型
         * @param phoneNumber 手机号
         */

        @GET("/v1/captcha/send")
        Observable<SendAuthCodeBean> getAuthCodeData(@Query("requestType") int requestType, @Query("phoneNumber") String phoneNumber);

    }

    //创建api对象
    private final LoginApiService loginApiService = RetrofitUtil.getInstance().create(LoginApiService.class);


    /**
     * @param requestType  请求类型
     * @param phoneNumber  手机号码
     * @param baseObserver 网络请求回调
     */

    public void getAuthCodeData(int requestType, String phoneNumber, BaseObserver<SendAuthCodeBean> baseObserver) {
        // Building the Observable does not send the request yet; with Retrofit's RxJava adapter
        // the call is made only when something subscribes to it.
        Observable<SendAuthCodeBean> observable = loginApiService.getAuthCodeData(requestType, phoneNumber);
        // Subscription and delivery to baseObserver are left to the inherited setSubscribe.
        setSubscribe(observable, baseObserver);

    }
}
