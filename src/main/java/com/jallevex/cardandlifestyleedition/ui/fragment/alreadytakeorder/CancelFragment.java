/*
 * Shows a paged, pull-to-refresh list of orders requested with a fixed status of 4. Each request
 * goes through signature, which signs the current page, count and status and passes them to the
 * presenter. Replies return through AlreadyOrderListSuccess or AlreadyOrderListFailer, which
 * switch between the list, empty, no-network, reviewing and not-verified views. The fields page,
 * data and list are shared state: refresh resets page to 1, load-more increments it and checks the
 * size of the previous reply, and a page-1 reply replaces the shown rows. Loads are started from
 * initData, the retry button, refresh and load-more, and, when the stored "review" value is 0 or
 * 2, from onCreateAnimation and onResume.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.CancelAdapter;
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
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CancelFragment extends BaseFragment<AlreadyOrderListPresenter> implements AlreadyOrderListContract.AlreadyOrderListView {
    private RecyclerView recyclerView;
    private CancelAdapter cancelAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * page is 1-based; count is the page size. Both go into the signed query and the request.
     */
    private int page = 1;
    private int count = 10;
    /**
     * Fixed status sent with every request, both in the signed text and as an argument.
     */
    private static final int status = 4;
    /**
     * Items of the most recent successful reply only; load-more reads its size to decide whether
     * more pages exist.
     */
    private List<AlreadyOrderBean> data;
    private View noNetwork;
    private View cancel_noidenty;
    private ShadowContainer btnnetwork;
    private View identying;
    private ShadowContainer shadowContainer;
    private RelativeLayout noneData;
    /**
     * All rows shown so far, built up page by page and handed to the adapter.
     */
    private List<AlreadyOrderBean> list = new ArrayList<>();
    /**
     * Keeps onCreateAnimation from loading twice on repeated enter animations; it is cleared on
     * pause and on any exit animation.
     */
    private boolean isGetData = false;
    private int review;


    @Override
    public int initLayoutId() {
        return R.layout.cancel_fragment;
    }

    @Override
    public AlreadyOrderListPresenter initPresenter() {
        return new AlreadyOrderListPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.cancel_recycler);
        cancel_noidenty = rootView.findViewById(R.id.cancel_noidenty);
        shadowContainer = rootView.findViewById(R.id.btn_identity);
        noNetwork = rootView.findViewById(R.id.cancel_noNetwork);
        btnnetwork = rootView.findViewById(R.id.btn_errornet);
        identying = rootView.findViewById(R.id.cancel_identying);
        smartRefreshLayout = rootView.findViewById(R.id.cancel_refresh);
        noneData = rootView.findViewById(R.id.none_data);
        // The adapter and layout manager are only attached to recyclerView in
        // AlreadyOrderListSuccess, when a non-empty reply arrives.
        cancelAdapter = new CancelAdapter(R.layout.cancel_item_layout);
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
    }

    @Override
    public void initListener() {
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
            }
        });
        btnnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests whatever page is current, not necessarily page 1.
                signature();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (!(NetStatusUtil.isConnected(mActivity))) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    // Ends the refresh after 2000 ms, marked as failed, without a request.
                    smartRefreshLayout.finishRefresh(2000, false, false);
                } else {
                    // The page is reset and list cleared, with the adapter told, before the request,
                    // so the reply replaces the rows rather than appending to them. The spinner stops once the request
                    // is sent, not when the reply arrives.
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            list.clear();
                            cancelAdapter.notifyDataSetChanged();
                            signature();
                            smartRefreshLayout.finishRefresh();
                            // Clears a no-more-data state left by an earlier load-more, so paging
                            // works again after a refresh.
                            smartRefreshLayout.setNoMoreData(false);
                        }
                    }, 2000);
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (!NetStatusUtil.isConnected(mActivity)) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    smartRefreshLayout.finishLoadMore(2000, false, false);
                } else {
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check below uses the size of the previous reply.
                            page++;
                            // the last page came back with fewer items than a full page
                            if (data == null || data.size() < count) {
                                // Example with count 10: a reply of 10 rows lets the next pull
                                // request page 2; if page 2 returns 4 rows, the following pull
                                // finds 4 < 10 and stops without sending a request.
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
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
    public void initData() {
        // First load, with page 1 and count 10.
        signature();
    }


    /**
     * For page 1 the query is "count10page1status4". The text signed is "POST", that query and the
     * request path, each followed by a newline. The HMAC-SHA256 result's string bytes are
     * Base64-encoded into the signature. The same page, count and status then go to the presenter,
     * so the signature matches only the values sent with it.
     */
    private void signature() {
        String query = "count" + count + "page"
                + page + "status" + status;
        String beforeSign = "POST\n" + query + "\n/v1/b/sorder/receiveorderlist\n";
        String key = "YOUR_HMAC_KEY";
        String sign = Base64.encode(Sha256Util.sha256_HMAC(beforeSign, key).getBytes());
        getPresenter().requestAlreadyOrderList(status, page, count, sign);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Loads only on an enter animation and only once until the flag is cleared.
        if (enter && !isGetData) {
            isGetData = true;
            review = SpUtil.getInt("review", 0);
            // Only stored review values 0 and 2 trigger a load; with any other value the views
            // from the last reply stay as they are.
            if (review == 0 || review == 2) {
                signature();
            }
        } else {
            // Any exit animation, or an enter while the flag is set, clears the flag.
            isGetData = false;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume under the same review rule as onCreateAnimation.
        review = SpUtil.getInt("review", 0);
        if (review == 0 || review == 2) {
            // The list is not cleared here; the page-1 reply clears it in AlreadyOrderListSuccess
            // before adding rows.
            page = 1;
            signature();
        }
    }

    @Override
    public void initVarisble() {

    }

    /**
     * This screen only shows the list, so the complete and cancel callbacks of the shared contract
     * do nothing.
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

    @Override
    public void AlreadyOrderListSuccess(ListRespnse<AlreadyOrderBean> data) {
        // Replies with any code other than 200 are ignored, leaving the current views as they
        // were.
        if (data.getCode() == 200) {
            showContent();
            this.data = data.getData();
            // An empty first page shows the empty-state view and disables load-more. Refresh stays
            // on so the user can pull again. An empty later page keeps the rows shown.
            if (data.getData().size() == 0 && page == 1) {
                noneData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                cancel_noidenty.setVisibility(View.GONE);
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setEnableRefresh(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                noneData.setVisibility(View.GONE);
                cancel_noidenty.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The layout manager is set again on every non-empty reply, which is the first
                // point at which the list is attached.
                recyclerView.setLayoutManager(linearLayoutManager);
                // Appends to list; page 1 starts it anew, so a repeated request for it does not
                // show its rows twice.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data.getData());
                identying.setVisibility(View.GONE);
                cancelAdapter.setNewData(list);
                cancelAdapter.notifyDataSetChanged();
                // swapAdapter keeps the rows on screen, so a further page does not scroll back to
                // the top.
                recyclerView.swapAdapter(cancelAdapter, false);
            }
        }
    }

    @Override
    public void AlreadyOrderListFailer(String msg) {
        // Only three exact messages are handled: the reviewing view, the not-verified view and the
        // no-network view. Any other message leaves the screen unchanged. The first two also turn
        // off refresh and load-more.
        if (msg.equals("认证审核中，没有访问权限 reviewing")) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            identying.setVisibility(View.VISIBLE);
            cancel_noidenty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            noNetwork.setVisibility(View.GONE);
        } else if (msg.equals("未认证，没有访问权限 forbidden")) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            cancel_noidenty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
        } else if (msg.equals("网络中断，请检查网络状态！")) {
            // Refresh stays enabled here, unlike the two cases above, so pulling down can retry
            // the load.
            recyclerView.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);

        }
    }

    /**
     * Loading dialog callbacks are no-ops; progress is shown only by the refresh layout's own
     * indicators.
     */
    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
