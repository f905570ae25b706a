/*
 * Shows the completed orders (status 3) as a pull-to-refresh, load-more list. Every fetch goes
 * through signature(), which builds a query from count, page and status, signs it with HMAC-SHA256
 * plus Base64, and asks the presenter for that page. The presenter answers through
 * AlreadyOrderListSuccess or AlreadyOrderListFailer: success appends rows to list and feeds the
 * adapter, while failure switches among the identifying, not-identified and no-network overlays.
 * Refresh resets page to 1 and load-more advances it. initData, the entry animation and onResume
 * can each start a fetch, and the last two do so only when review is 0 or 2.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.CompleteAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract.AlreadyOrderListContract;
import com.jallevex.cardandlifestyleedition.di.presenter.alreadytakeorderpresenter.AlreadyOrderListPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CompleteFragment extends BaseFragment<AlreadyOrderListPresenter> implements AlreadyOrderListContract.AlreadyOrderListView {
    private RecyclerView recyclerView;
    /**
     * Holds only the rows of the latest response and is replaced on each success; load-more reads
     * its size to decide whether another page can exist.
     */
    private List<AlreadyOrderBean> data = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private CompleteAdapter completeAdapter;
    /**
     * Sent as the status argument and also signed inside the query string, so both uses must stay
     * the same value.
     */
    private static final int status = 3;// 订单状态
    /**
     * 1-based page number, read by signature() at call time, so it must be set before each
     * request.
     */
    private int page = 1;
    /**
     * Page size; with 10, a page of fewer than 10 rows is taken as the last one.
     */
    private int count = 10;
    /**
     * Rows gathered across pages and handed to the adapter; cleared on refresh and whenever page 1
     * succeeds.
     */
    private List<AlreadyOrderBean> list = new ArrayList<>();

    private View comp_noidenty;//还未认证
    private ShadowContainer shadowContainer;
    private View noNetwork;//网络中断
    private View identying;//认证中
    private ShadowContainer btnnetwork;

    /**
     * Identity review state read from the preference key "review", defaulting to 0; only 0 and 2
     * let the entry animation and onResume request the list.
     */
    private int review;

    //空页面
    private RelativeLayout noneData;

    @Override
    public int initLayoutId() {
        return R.layout.complete_fragment;
    }

    @Override
    public void initView() {
        //获取布局控件
        recyclerView = (RecyclerView) rootView.findViewById(R.id.complete_recycler);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.complete_refresh);
        comp_noidenty = rootView.findViewById(R.id.complete_noidenty);
        shadowContainer = (ShadowContainer) rootView.findViewById(R.id.btn_identity);
        noNetwork = rootView.findViewById(R.id.complete_noNetwork);
        identying = rootView.findViewById(R.id.complete_identying);
        btnnetwork = (ShadowContainer) rootView.findViewById(R.id.btn_errornet);
        // The adapter and layout manager are created here but attached only in
        // AlreadyOrderListSuccess, so the RecyclerView has no adapter until a non-empty page
        // arrives.
        noneData = (RelativeLayout) rootView.findViewById(R.id.none_data);


        //新建适配器
        completeAdapter = new CompleteAdapter(R.layout.complete_item_layout);

        // 设置RecyclerView 样式为竖直方向
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void initListener() {
        // Opens identity verification from the not-identified overlay.
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
            }
        });
        // Retry from the no-network overlay repeats the request with the current page rather than
        // resetting to page 1.
        btnnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature();
            }
        });
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The offline check runs before the delay, so without a connection no request is
                // made and the indicator closes as failed after 2000 ms.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    ErrorDialog dialog = new ErrorDialog(mActivity, R.style.Dialog);
                    dialog.setMessage("请检查网络");
                    dialog.show();
                    smartRefreshLayout.finishRefresh(2000, false, false);//参数2000为延迟多长时间，下拉刷新完成
                } else {
                    // The 2000 ms delay lets the refresh animation show before the list is cleared
                    // and page 1 is requested.
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh goes back to page 1 and empties the list, telling the
                            // adapter at once, before requesting.
                            page = 1;
                            list.clear();
                            completeAdapter.notifyDataSetChanged();
                            signature();
                            // The indicator is finished right after signature() is called, not
                            // when the response arrives; setNoMoreData(false) reopens load-more
                            // after an earlier last page.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.setNoMoreData(false);
                        }
                    }, 2000);
                }

            }
        });


        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetStatusUtil.isConnected(mActivity)) {
                    ErrorDialog dialog = new ErrorDialog(mActivity, R.style.Dialog);
                    dialog.setMessage("请检查网络");
                    dialog.show();
                    smartRefreshLayout.finishLoadMore(2000, false, false);
                } else {
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: page 1 returned 10 rows, so page becomes 2 and page 2 is
                            // requested; had it returned 7 rows, page would still become 2 but no
                            // request would be made.
                            page++;
                            // page is advanced before this check. A last response shorter than a
                            // full page (count) ends loading without another
                            // request.
                            if (data.size() < count) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // 请求服务器，获取新的订单
                                signature();
                                smartRefreshLayout.setEnableLoadMore(true);
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    public void initVarisble() {

    }

    /**
     * 第一次选中该页面加载数据
     */
    private boolean isGetData = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The flag lets only the first entering animation since the last pause or exit start a
        // fetch; an exit animation or onPause clears it, so the next entry fetches again.
        if (enter && !isGetData) {
            isGetData = true;//第一次加载

            //获取存储到sp 中的身份认证信息
            review = SpUtil.getInt("review", 0);

            if (review == 0 || review == 2) {
                LogUtil.d("review------<" + review);

                //请求服务器，拿切单数据
                signature();
            }
        } else {
            isGetData = false;

        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;// 又重置为false
    }

    @Override
    public void initData() {
        // Unlike the entry animation and onResume, this fetch does not check review.
        signature();
    }

    /**
     * Builds the signed request for the current page. With the defaults the query is
     * "count10page1status3", and the HMAC input is "POST", that query and the path
     * "/v1/b/sorder/receiveorderlist", each followed by a newline. Changing count, page or status
     * in only one place would sign values different from those sent.
     */
    private void signature() {
        //参数拼接
        String query = "count" + count + "page" + page + "status" + status;

        //验签
        String signature = Sha256Util.sha256_HMAC(
                "POST" + "\n" + query + "\n" +
                        "/v1/b/sorder/receiveorderlist" + "\n", "YOUR_HMAC_KEY");
        // The HMAC result string is turned into bytes with the platform default charset, then
        // Base64-encoded before being passed to the presenter.
        String encodedSignature = Base64.encode(signature.getBytes());
        //请求服务器
        getPresenter().requestAlreadyOrderList(status, page, count, encodedSignature);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取存储到sp 中的身份认证信息
        review = SpUtil.getInt("review", 0);
        LogUtil.d("compreview------<" + review);

        // Runs on every resume, so a resume can request page 1 again after the entry animation or
        // initData has already requested.
        if (review == 0 || review == 2) {
            //请求服务器，拿切单数据,
            page = 1;
            signature();
        }

    }

    @Override
    public AlreadyOrderListPresenter initPresenter() {
        return new AlreadyOrderListPresenter(this);
    }

    /**
     * 成功执行方法
     */
    @Override
    public void AlreadyOrderListSuccess(ListRespnse<AlreadyOrderBean> response) {
        // data is replaced before the code check, so a non-200 response still changes what
        // load-more sees, while every view is left as it was.
        data = response.getData();
        if (response.getCode() == 200) {
            showContent();
            // An empty first page hides the list and stops load-more but keeps refresh enabled, so
            // the user can pull again. An empty later page keeps the rows shown.
            if (response.getData().size() == 0 && page == 1) {//没有订单，没有拿到数据
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setEnableRefresh(true);
                noneData.setVisibility(View.VISIBLE);
                noNetwork.setVisibility(View.GONE);
                comp_noidenty.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                recyclerView.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                comp_noidenty.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);


                // The layout manager and adapter are attached again on each non-empty success;
                // until the first one the list has neither.
                recyclerView.setLayoutManager(linearLayoutManager);

                //设置适配器数据; page 1 starts the list anew
                if (page == 1) {
                    list.clear();
                }
                list.addAll(response.getData());
                // The same accumulated list is passed on every success, and a full notify then
                // redraws all rows.
                completeAdapter.setNewData(list);
                completeAdapter.notifyDataSetChanged();
                //设置适配器
                // swapAdapter keeps the rows on screen, so a further page does not scroll back to
                // the top.
                recyclerView.swapAdapter(completeAdapter, false);
            }
        }
    }

    /**
     * 请求失败方法
     */
    @Override
    public void AlreadyOrderListFailer(String msg) {
        // Messages are matched by exact text; any other failure message leaves every view and the
        // refresh state untouched.
        if (msg.equals("认证审核中，没有访问权限 reviewing")) {//认证审核中
            // The reviewing case disables load-more but leaves refresh on, so the user can pull to
            // check again; the not-identified case below disables both.
            smartRefreshLayout.setEnableLoadMore(false);
            identying.setVisibility(View.VISIBLE);
            comp_noidenty.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noNetwork.setVisibility(View.GONE);
        } else if (msg.equals("未认证，没有访问权限 forbidden")) {//身份没有被认证
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            comp_noidenty.setVisibility(View.VISIBLE);
            identying.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (msg.equals("网络中断，请检查网络状态！")) {
            recyclerView.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * The complete and cancel callbacks of the shared contract do nothing here; this screen reacts
     * only to the list callbacks.
     */
    @Override
    public void CompleteOrderSuccess(APIResponse response) {

    }

    @Override
    public void CompleteOrderFailer(String msg) {

    }

    @Override
    public void CancelOrderSuccess(APIResponse response) {

    }

    @Override
    public void CancelOrderFailer(String msg) {

    }

    /**
     * The loading-dialog hooks are empty, so no progress UI appears beyond the refresh layout's
     * own indicators.
     */
    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
