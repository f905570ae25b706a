/*
 * Shows records of detail_type 1 from /v1/b/score/scoredetail in a paged list with pull-to-refresh
 * and load-more. initData asks the presenter for page 1, a refresh starts again from page 1 with
 * the collected rows emptied, and load-more moves to the next page; each request carries a
 * signature built from the same parameters. The presenter answers through IntegralSuccess, which
 * appends rows and switches between the list and no-data views, or IntegralFailer, which steps
 * page back and can show the no-network view. page, list and listBeans are shared by the listeners
 * and these callbacks.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.integralfragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.GetIntegralAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.IntegralContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.IntegralPresenter;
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

public class AddIntegralFragment extends BaseFragment<IntegralPresenter> implements IntegralContract.IntegralView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout getrefresh;
    private RelativeLayout noDatarel;
    /**
     * Sent as detail_type and part of the signed text; 1 here, while SubIntegralFragment uses 2.
     */
    private int detail_type = 1;
    /**
     * 1-based number of the page last asked for; the listeners and the failure callback move it.
     */
    private int page = 1;
    /**
     * Page size sent as limit, and the threshold load-more compares the last page against.
     */
    private int count = 14;
    private GetIntegralAdapter getIntegralAdapter;
    /**
     * Rows of the latest non-empty page only; null until one arrives.
     */
    private List<IntegralBean.ListBean> list;
    /**
     * Every row received since the last refresh, in page order; this is the list given to the
     * adapter.
     */
    private List<IntegralBean.ListBean> listBeans = new ArrayList<>();
    private View noNetwork;

    @Override
    public void initView() {
        getrefresh = rootView.findViewById(R.id.get_refresh);
        recyclerView = rootView.findViewById(R.id.get_recycler);
        noDatarel = rootView.findViewById(R.id.add_rela_no);
        noNetwork = rootView.findViewById(R.id.addintegral_noNetwork);
        // list is still null here, so the adapter starts with no rows and is only attached to the
        // RecyclerView in IntegralSuccess.
        getIntegralAdapter = new GetIntegralAdapter(R.layout.getintegral_item_layout, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initListener() {
        getrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    // Ends the refresh as failed after a 2000 ms delay; page and rows stay as they
                    // were.
                    getrefresh.finishRefresh(2000, false, false);
                } else {
                    // Starts over: old rows are dropped before the request so page 1 is appended
                    // to an empty list.
                    page = 1;
                    listBeans.clear();
                    // Names and values joined with no separators in alphabetical name order, e.g.
                    // detail_type 1, count 14 and page 1 give detail_type1limit14page1.
                    String data = "detail_type" + detail_type + "limit" + count + "page" + page;
                    String kdata = "GET\n" + data + "\n" + "/v1/b/score/scoredetail" + "\n";
                    String sha256_hmac = Sha256Util.sha256_HMAC(kdata, "HMAC_KEY_PLACEHOLDER");
                    // The HMAC result string is turned into bytes with the platform default
                    // charset before encoding.
                    String signature = Base64.encode(sha256_hmac.getBytes());
                    getPresenter().requestIntegral(detail_type, page, count, signature);
                    // Closes the refresh as soon as the request call returns, without waiting for
                    // either callback.
                    getrefresh.finishRefresh();
                    // Clears an earlier no-more-data state so load-more works again.
                    getrefresh.setNoMoreData(false);
                }

            }
        });
        getrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    getrefresh.finishLoadMore(2000, false, false);
                } else {
                    // page advances before the check; a refresh puts it back to 1, and a failed
                    // request one page back (IntegralFailer).
                    page++;
                    // The last received page decides: fewer than count rows, or none received yet,
                    // means the end.
                    if (list == null || list.size() < count) {
                        // No request is sent, so load-more stays ended until a refresh clears the
                        // no-more-data state.
                        getrefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        String data = "detail_type" + detail_type + "limit" + count + "page" + page;
                        String kdata = "GET\n" + data + "\n" + "/v1/b/score/scoredetail" + "\n";
                        String sha256_hmac = Sha256Util.sha256_HMAC(kdata, "HMAC_KEY_PLACEHOLDER");
                        String signature = Base64.encode(sha256_hmac.getBytes());
                        getPresenter().requestIntegral(detail_type, page, count, signature);
                        // Load-more is finished once the request is issued; the rows are appended
                        // later by IntegralSuccess.
                        getrefresh.setEnableLoadMore(true);
                        getrefresh.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Signature: Base64 of the HMAC-SHA256 over method, query parameters and path
        String data = "detail_type" + detail_type + "limit" + count + "page" + page;
        String kdata = "GET\n" + data + "\n" + "/v1/b/score/scoredetail" + "\n";
        String sha256_hmac = Sha256Util.sha256_HMAC(kdata, "HMAC_KEY_PLACEHOLDER");
        String signature = Base64.encode(sha256_hmac.getBytes());
        // First fetch when the fragment loads, with page still at its starting value 1.
        getPresenter().requestIntegral(detail_type, page, count, signature);
    }

    @Override
    public IntegralPresenter initPresenter() {
        // The presenter gets this fragment as its view and reports back through IntegralSuccess
        // and IntegralFailer.
        return new IntegralPresenter(AddIntegralFragment.this);
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void IntegralSuccess(APIResponse<IntegralBean> apiResponse) {
        // Any other code shows the server message as a toast and leaves page, rows and views
        // unchanged.
        if (apiResponse.getCode() == 200) {
            // An empty first page shows the no-data view; an empty later page keeps the rows shown
            // and ends the paging.
            if (apiResponse.getData().getList().size() == 0 && page == 1) {
                recyclerView.setVisibility(View.GONE);
                noDatarel.setVisibility(View.VISIBLE);
                noNetwork.setVisibility(View.GONE);
            } else {
                // Load-more judges the end from this page alone: with count 14, a page of 14 rows
                // allows another request and 9 rows ends paging.
                list = apiResponse.getData().getList();
                noNetwork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noDatarel.setVisibility(View.GONE);
                // The new page is appended, and the adapter is given the whole collected list and
                // set on the RecyclerView again for each page.
                listBeans.addAll(list);
                getIntegralAdapter.setNewData(listBeans);
                recyclerView.setAdapter(getIntegralAdapter);
            }
        } else {
            ToastUtil.LongToast(apiResponse.getMessage());
        }
    }

    @Override
    public void IntegralFailer(String msg) {
        // A failed later page is asked for again by the next load-more.
        if (page > 1) {
            page--;
        }
        // Only this exact message text switches views; any other failure only steps page back.
        if (msg.equals("网络中断，请检查网络状态！")) {
            recyclerView.setVisibility(View.GONE);
            noDatarel.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initVarisble() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.addintegral_layout;
    }
}
