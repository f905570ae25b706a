/*
 * Wraps the order-taking endpoints, mostly under /v1/b/sorder, plus two IM lookups. They cover
 * accepting, grabbing, repaying, finishing, cancelling and giving up an order, and listing orders
 * of several kinds. Each public method forwards its arguments to the matching ApiService method
 * and hands the Observable and the caller's BaseObserver to setSubscribe from BaseModel. List
 * endpoints decode into ListRespnse, except the grab list, which decodes into an APIResponse of
 * RobOrderBean. Single-order actions decode into a raw APIResponse, and every request carries a
 * caller-supplied signature query parameter.
 */
package com.jallevex.cardandlifestyleedition.di.model;

import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdInfoBean;
import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.bean.RobOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.BaseObserver;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 接单模块
 */
public class TakeOrderApiModel extends BaseModel {

    /**
     * Created from the shared RetrofitUtil instance when the model is built; every wrapper below
     * uses this one proxy.
     */
    private final ApiService apiService = RetrofitUtil.getInstance().create(ApiService.class);

    public interface ApiService {
        /**
         * The method named for school orders posts to the acceptorder path.
         */
        @POST("/v1/b/sorder/acceptorder")
        Observable<APIResponse> getSchoolOrderData(@Query("order_id") int order_id, @Query("signature") String signature);

        /**
         * timestamp is a Java int, capped at 2147483647, so a millisecond epoch value would not
         * fit; the caller must pass a value within that range.
         */
        @POST("/v1/b/sorder/graborder")
        Observable<APIResponse> getRobOrderData(@Query("order_id") int order_id, @Query("timestamp") int timestamp, @Query("signature") String signature);

        /**
         * The reply-order action posts to repayorder, and its list counterpart below is
         * repayorderlist.
         */
        @POST("/v1/b/sorder/repayorder")
        Observable<APIResponse> getReplyOrderData(@Query("order_id") int order_id, @Query("signature") String signature);

        /**
         * A POST with point and city in the query. It returns APIResponse rather than ListRespnse,
         * so callers read it differently from the other lists.
         */
        @POST("/v1/b/sorder/graborderlist")
        Observable<APIResponse<RobOrderBean>> getRobOrderListData(@Query("point") int point, @Query("city") String city, @Query("signature") String signature);

        /**
         * Takes only point, with no page or count.
         */
        @POST("/v1/b/sorder/dispatchorderlist")
        Observable<ListRespnse<ReplyOrderBean>> getSchoolOrderListData(@Query("point") int point, @Query("signature") String signature);

        /**
         * page and count are passed straight through, so the paging rules are the server's.
         */
        @POST("/v1/b/sorder/repayorderlist")
        Observable<ListRespnse<ReplyOrderBean>> getReplyOrderListData(@Query("page") int page, @Query("count") int count, @Query("signature") String signature);

        /**
         * status is sent alongside page and count; it is the only list here with a status filter.
         */
        @POST("/v1/b/sorder/receiveorderlist")
        Observable<ListRespnse<AlreadyOrderBean>> getAlreadyOrderListData(@Query("status") int status, @Query("page") int page, @Query("count") int count, @Query("signature") String signature);

        @POST("/v1/b/sorder/finishorder")
        Observable<APIResponse> getCompleteOrderData(@Query("order_id") int order_id, @Query("signature") String signature);

        @POST("/v1/b/sorder/ordercancel")
        Observable<APIResponse> getCancelOrderData(@Query("order_id") int order_id, @Query("cancel_type") int cancel_type, @Query("cancel_describe") String cancel_describe, @Query("signature") String signature);
        /**
         * order_status travels with the order id, matching the orderStatus argument of
         * requestGiveUpOrder in the give-up contract.
         */
        @POST("/v1/b/sorder/giveuporder")
        Observable<APIResponse> getGiveUpOrderData(@Query("order_id") int order_id, @Query("order_status") int order_status, @Query("signature") String signature);
        /**
         * A GET that sends uid and user_type and decodes an ImIdBean; it is used for the IM id
         * callback in the give-up contract.
         */
        @GET("/v1/b/sorder/getimidbyuid")
        Observable<APIResponse<ImIdBean>> getImIdData(@Query("uid") int uid, @Query("user_type") int user_type, @Query("signature") String signature);
        /**
         * Sits under salesman rather than sorder and takes the im_id as an int.
         */
        @GET("/v1/b/salesman/getiminfo")
        Observable<APIResponse<ImIdInfoBean>> getImIdInfoData(@Query("im_id") int im_id, @Query("signature") String signature);


    }

    /**
     * Each wrapper forwards its arguments in declaration order and passes the resulting Observable
     * and the observer to setSubscribe. Nothing is sent until that Observable is subscribed.
     */
    public void getSchoolOrderData(int order_id, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getSchoolOrderData(order_id, signature), observer);
    }

    public void getRobOrderData(int order_id, int timestamp, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getRobOrderData(order_id, timestamp, signature), observer);
    }

    public void getReplyOrderData(int order_id, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getReplyOrderData(order_id, signature), observer);
    }

    /**
     * Observer type is APIResponse of RobOrderBean, matching RobOrderListSuccess in the rob-order
     * contract.
     */
    public void getRobOrderListData(int point, String city, String signature, BaseObserver<APIResponse<RobOrderBean>> observer) {
        setSubscribe(apiService.getRobOrderListData(point, city, signature), observer);
    }

    /**
     * Observer type is ListRespnse of ReplyOrderBean, the same type the school-order list callback
     * receives.
     */
    public void getSchoolOrderListData(int point, String signature, BaseObserver<ListRespnse<ReplyOrderBean>> observer) {
        setSubscribe(apiService.getSchoolOrderListData(point, signature), observer);
    }

    public void getReplyOrderListData(int page, int count, String signature, BaseObserver<ListRespnse<ReplyOrderBean>> observer) {
    setSubscribe(apiService.getReplyOrderListData(page, count, signature), observer);
}
    /**
     * status, page and count are forwarded unchanged; paging is not validated in this class.
     */
    public void getAlreadyOrderListData(int status, int page, int count, String signature, BaseObserver<ListRespnse<AlreadyOrderBean>> observer) {
        setSubscribe(apiService.getAlreadyOrderListData(status, page, count, signature), observer);
}
    public void getCompleteOrderData(int order_id, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getCompleteOrderData(order_id, signature), observer);
}
    /**
     * cancel_type and cancel_describe are forwarded in that order after the order id.
     */
    public void getCancelOrderData(int order_id, int cancel_type, String cancel_describe, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getCancelOrderData(order_id,cancel_type, cancel_describe, signature), observer);
}
    public void getGiveUpOrderData(int order_id, int order_status, String signature, BaseObserver<APIResponse> observer) {
        setSubscribe(apiService.getGiveUpOrderData(order_id, order_status, signature), observer);
}
    /**
     * userType is sent as the user_type query parameter.
     */
    public void getImIdData(int uid,int userType, String signature, BaseObserver<APIResponse<ImIdBean>> observer) {
        setSubscribe(apiService.getImIdData(uid,userType, signature), observer);
}
    /**
     * The im_id is sent unchanged, and the observer receives an APIResponse of ImIdInfoBean.
     */
    public void getImIdInfoData(int im_id, String signature, BaseObserver<APIResponse<ImIdInfoBean>> observer) {
        setSubscribe(apiService.getImIdInfoData(im_id, signature), observer);
}
}
