/*
 * Shows records of detail_type 2 from /v1/b/score/scoredetail in a paged list with pull-to-refresh
 * and load-more. Every request goes through signature(), which signs the current detail_type,
 * count and page and asks the presenter for that page; initData, both listeners and the retry
 * button of the no-network view call it. The presenter answers through IntegralSuccess, which
 * appends rows and turns load-more on or off, or IntegralFailer, which shows the no-network view
 * or steps page back. page, list and listBeans are shared by all these paths.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.integralfragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.ConsumeIntegralAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.IntegralContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.IntegralPresenter;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SubIntegralFragment extends BaseFragment<IntegralPresenter> implements IntegralContract.IntegralView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout subrefresh;
    private RelativeLayout noDatarel;
    /**
     * Sent as detail_type and part of the signed text; 2 here, while AddIntegralFragment uses 1.
     */
    private int detail_type = 2;
    /**
     * 1-based number of the page last asked for; the listeners and IntegralFailer move it, and the
     * retry button resends it as is.
     */
    private int page = 1;
    /**
     * Page size sent as limit, and the threshold load-more compares the last page against.
     */
    private int count = 14;
    private ConsumeIntegralAdapter consumeIntegralAdapter;
    /**
     * Rows of the latest non-empty page only; null until one arrives, which load-more reads as the
     * end.
     */
    private List<IntegralBean.ListBean> list;
    private View noNetwork;
    /**
     * Every row received since the last refresh, in page order; the adapter is given this list.
     */
    private List<IntegralBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Retry button inside the no-network view.
     */
    private ShadowContainer shadowContainer;

    @Override
    public void initView() {
        subrefresh = rootView.findViewById(R.id.consume_refresh);
        recyclerView = rootView.findViewById(R.id.consume_recycler);
        noDatarel = rootView.findViewById(R.id.consume_rela_no);
        noNetwork = rootView.findViewById(R.id.consume_integral_noNetwork);
        shadowContainer = rootView.findViewById(R.id.btn_errornet);
        // list is still null here, so the adapter starts empty and is attached to the RecyclerView
        // only in IntegralSuccess.
        consumeIntegralAdapter = new ConsumeIntegralAdapter(R.layout.consumeintegral_item_layout, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initListener() {
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends with page unchanged, which after a network-message failure is the page
                // that failed.
                signature();
            }
        });
        subrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    // Ends the refresh as failed after a 2000 ms delay; page and rows are kept.
                    subrefresh.finishRefresh(2000, false, false);
                } else {
                    // Old rows are dropped before the request so page 1 is appended to an empty
                    // list.
                    page = 1;
                    listBeans.clear();
                    signature();
                    // Closed as soon as the request call returns, not when a callback arrives.
                    subrefresh.finishRefresh();
                    // Clears an earlier no-more-data state so load-more works again.
                    subrefresh.setNoMoreData(false);
                }

            }
        });
        subrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    subrefresh.finishLoadMore(2000, false, false);
                } else {
                    // Moves on before the end check, so page stays one ahead when no request
                    // follows.
                    page++;
                    // Fewer than count rows in the last received page, or none yet, ends paging.
                    if (list == null || list.size() < count) {
                        // No request is sent; a refresh is needed to page again.
                        subrefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        signature();
                        subrefresh.setEnableLoadMore(true);
                        // Finished once the request is issued; the rows are appended later by
                        // IntegralSuccess.
                        subrefresh.finishLoadMore();
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        signature();

    }

    // Signs the request (Base64 of the HMAC-SHA256 over method, query parameters and path) and sends it
    private void signature(){
        // E.g. detail_type 2, count 14 and page 3 give detail_type2limit14page3, which sits
        // between GET and the path, each followed by a newline.
        String data = "detail_type" + detail_type + "limit" + count + "page" + page;
        String kdata = "GET\n" + data + "\n" + "/v1/b/score/scoredetail" + "\n";
        String sha256_hmac = Sha256Util.sha256_HMAC(kdata, "HMAC_KEY_PLACEHOLDER");
        // The HMAC result string is turned into bytes with the platform default charset before
        // encoding.
        String signature = Base64.encode(sha256_hmac.getBytes());
        getPresenter().requestIntegral(detail_type, page, count, signature);
    }

    @Override
    public IntegralPresenter initPresenter() {
        // The presenter gets this fragment as its view and reports back through IntegralSuccess
        // and IntegralFailer.
        return new IntegralPresenter(SubIntegralFragment.this);
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void IntegralSuccess(APIResponse<IntegralBean> apiResponse) {
        if (apiResponse.getCode() == 200) {
            if (apiResponse.getData().getList().size() == 0 && page == 1) {
                // No rows on the first page: load-more is switched off while pull-to-refresh stays
                // on, so a refresh is the way to fetch again. An empty later page keeps the rows
                // shown and ends the paging.
                subrefresh.setEnableLoadMore(false);
                subrefresh.setEnableRefresh(true);
                recyclerView.setVisibility(View.GONE);
                noDatarel.setVisibility(View.VISIBLE);
                noNetwork.setVisibility(View.GONE);
            } else {
                // A non-empty page turns load-more back on after an empty first page had turned it
                // off.
                subrefresh.setEnableLoadMore(true);
                // Only this page is kept for the end check: with count 14, 14 rows allow another
                // load-more and 9 rows end it.
                list = apiResponse.getData().getList();
                noNetwork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noDatarel.setVisibility(View.GONE);
                // The new page is appended, and the adapter is given the whole collected list and
                // set on the RecyclerView again for each page.
                listBeans.addAll(list);
                consumeIntegralAdapter.setNewData(listBeans);
                recyclerView.setAdapter(consumeIntegralAdapter);
            }
        } else {
            // Any other code only shows the server message; page, rows and views stay unchanged.
            ToastUtil.LongToast(apiResponse.getMessage());
        }

    }

    @Override
    public void IntegralFailer(String msg) {
        // Only this exact message switches to the no-network view with its retry button, which asks
        // for the same page again; after any other failure the next load-more asks for it again.
        if (msg.equals("网络中断，请检查网络状态！")) {
            recyclerView.setVisibility(View.GONE);
            noDatarel.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void initVarisble() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.subintegral_layout;
    }
}
