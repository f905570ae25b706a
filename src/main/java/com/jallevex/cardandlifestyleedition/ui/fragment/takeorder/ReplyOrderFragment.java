/*
 * Shows a paged, pull-to-refresh list of orders and lets the user take or give up each one. Each
 * list request goes through signature(), which signs the method, the count and page parameters and
 * the path with HMAC-SHA256, Base64-encodes the result and passes it to the presenter. The
 * presenter answers through ReplyOrderListSuccess or ReplyOrderListFailer, which switch between
 * the list, no-data, in-review, not-verified and no-network views. The page field is shared state:
 * refresh resets it to 1, load-more increments it, and the success callback reads it to decide
 * whether to drop the old rows. Taking or giving up an order is signed the same way, and on code
 * 200 it calls autoRefresh to reload page 1.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.takeorder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.ReplyOrderAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.GiveUpOrderContract;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.ReplyOrderContract;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.GiveUpOrderPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.ReplyOrderPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyOrderFragment extends BaseFragment<ReplyOrderPresenter> implements ReplyOrderContract.ReplyOrderView, GiveUpOrderContract.GiveUpOrderView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * page starts at 1 and is sent both in the request and in the signed parameters. count is 10,
     * and the load-more end check compares against a literal 10.
     */
    private int page = 1, count = 10;
    /**
     * Stays 1 and goes into every give-up request and its signed parameters.
     */
    private int order_status = 1;
    /**
     * Rows shown across all loaded pages. The adapter holds this same list, from its constructor
     * and from setdata.
     */
    private List<ReplyOrderBean> list = new ArrayList<>();
    private ReplyOrderAdapter replyOrderAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Items of the latest successful response only. An empty later page sets it to empty, so the
     * next load-more ends with no more data.
     */
    private List<ReplyOrderBean> data = new ArrayList<>();
    private View identying, noNetwork, reply_noidenty;
    private RelativeLayout noneData;
    private String token;
    private ShadowContainer btnnetwork, btnidentity;
    /**
     * Lets the enter animation trigger one load. onPause and any non-enter animation reset it so
     * the next enter loads again.
     */
    private boolean isGetData = false;
    /**
     * Read from SpUtil under "review". Only 0 or 2 let onResume and the enter animation send a
     * list request.
     */
    private int review;
    private GiveUpOrderPresenter giveUpOrderPresenter;
    private int id;

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.reply_recycler);

        smartRefreshLayout = rootView.findViewById(R.id.reply_refresh);
        noneData = rootView.findViewById(R.id.none_data);
        identying = rootView.findViewById(R.id.reply_identying);
        noNetwork = rootView.findViewById(R.id.reply_noNetwork);
        btnnetwork = rootView.findViewById(R.id.btn_errornet);
        reply_noidenty = rootView.findViewById(R.id.reply_noidenty);
        btnidentity = rootView.findViewById(R.id.btn_identity);

        // The adapter and layout manager are created here but attached to the RecyclerView only
        // when a successful response has items, in ReplyOrderListSuccess.
        replyOrderAdapter = new ReplyOrderAdapter(mActivity, list);
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);


    }

    @Override
    public void initListener() {
        // Opens identity submission. Coming back runs onResume, which reads review again.
        btnidentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
            }
        });
        // Retries with the current page value and does not reset it to 1.
        btnnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Connectivity is checked first. When offline, no request is sent, and the refresh
                // is closed as failed after 2000 ms.
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    smartRefreshLayout.finishRefresh(2000, false, false);
                } else {
                    // Page 1 must be set before the request. The list is emptied at once, and the
                    // adapter told, so no stale row is bound while the request runs.
                    page = 1;
                    list.clear();
                    replyOrderAdapter.notifyDataSetChanged();
                    signature();

                    // Closes the header at once, while the request is still running; the rows
                    // arrive later through ReplyOrderListSuccess.
                    smartRefreshLayout.finishRefresh();
                    // Clears a no-more-data state left by an earlier load-more so paging works
                    // again from page 1.
                    smartRefreshLayout.setNoMoreData(false);
                }

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                boolean connected = NetStatusUtil.isConnected(mActivity);
                if (!connected) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    smartRefreshLayout.finishLoadMore(2000, false, false);
                } else {
                    // The page is advanced only after the 2000 ms delay. The end check uses the
                    // previous response (empty before any): fewer than 10 items means that page
                    // was short, so there is nothing more to fetch. This 10 has to stay equal to
                    // count.
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page++;
                            if (data.size() < 10) {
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
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // This load can overlap with the ones in initData and onResume. Because the success
        // handler clears the rows when page is 1, these overlapping loads do not add the same rows
        // twice.
        if (enter && !isGetData) {
            //加载数据

            isGetData = true;
            review = SpUtil.getInt("review", 0);
            if (review == 0 || review == 2) {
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
        // Reset so the next entering animation loads the list again.
        isGetData = false;

    }

    /**
     * The signature must cover the same page and count the request sends, so callers set page
     * before calling. Example: page 2, count 10 gives params "count10page2", signed as
     * "POST\ncount10page2\n/v1/b/sorder/repayorderlist\n".
     */
    private void signature() {
        token = SpUtil.getString("token", null);
        String params = "count" + count + "page" + page;
        String hmac = Sha256Util.sha256_HMAC("POST\n" + params + "\n/v1/b/sorder/repayorderlist\n", "SIGNING_KEY_PLACEHOLDER");
        // Encodes the bytes of the HMAC string in the platform default charset, not the raw
        // digest.
        String encode = Base64.encode(hmac.getBytes());
        //联网请求
        getPresenter().requestReplyOrderList(page, count, encode);
    }

    @Override
    public int initLayoutId() {
        return R.layout.reply_order_fragment;
    }

    @Override
    public void initVarisble() {
    }

    @Override
    public void initData() {
        // The first request here runs before review is read, so unlike onResume it is sent for any
        // review value. giveUpOrderPresenter is created here and must exist before any give-up
        // popup is confirmed.
        signature();
        giveUpOrderPresenter = new GiveUpOrderPresenter(this);
        review = SpUtil.getInt("review", 0);
    }

    @Override
    public ReplyOrderPresenter initPresenter() {
        return new ReplyOrderPresenter(this);
    }

    @Override
    public void showLodingDialog() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads review on each resume, so a change made on another screen, such as identity
        // submission, takes effect here. The list is reloaded from page 1.
        review = SpUtil.getInt("review", 0);
        if (review == 0 || review == 2) {
            page = 1;
            signature();
        }

    }

    @Override
    public void ReplyOrderSuccess(APIResponse response) {
        // On 200 a confirmation dialog is shown, and autoRefresh runs the refresh listener, which
        // reloads page 1 and removes the taken order. Other codes only show the server message.
        if (response.getCode() == 200) {
            ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
            errorDialog.setMessage("接单成功，请在“已接单”中查看订单详情");
            errorDialog.show();
            smartRefreshLayout.autoRefresh();

        } else {
            ToastUtil.LongToast(response.getMessage());
        }

    }

    @Override
    public void ReplyOrderFailer(String msg) {

        ToastUtil.LongToast(msg);
    }

    @Override
    public void ReplyOrderListSuccess(ListRespnse<ReplyOrderBean> response) {
        int code = response.getCode();
        // Non-200 codes change nothing, so the previous views stay on screen.
        if (code == 200) {
            showContent();
            // An empty first page shows the no-data view and turns off load-more, but keeps
            // pull-to-refresh available. An empty later page keeps the rows shown.
            if (response.getData().size() == 0 && page == 1) {
                smartRefreshLayout.setEnableLoadMore(false);
                noneData.setVisibility(View.VISIBLE);
                identying.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                smartRefreshLayout.setEnableRefresh(true);
                reply_noidenty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                data = response.getData();
                recyclerView.setVisibility(View.VISIBLE);
                identying.setVisibility(View.GONE);
                noneData.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                reply_noidenty.setVisibility(View.GONE);
                // The layout manager and adapter are set on every non-empty success, not only the
                // first.
                recyclerView.setLayoutManager(linearLayoutManager);
                // Rows accumulate across pages; page 1 starts them anew, so a repeated request for
                // it does not add its rows twice.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data);
                replyOrderAdapter.setdata(list);
                // swapAdapter keeps the rows on screen, so a further page does not scroll back to
                // the top.
                recyclerView.swapAdapter(replyOrderAdapter, false);
                // The listener is replaced on every page. The adapter passes each row's id and its
                // two buttons, and the click handlers capture that id.
                replyOrderAdapter.setListener(new ReplyOrderAdapter.onListener() {
                    @Override
                    public void OnListener(int id, ShadowContainer replay, ShadowContainer give_up) {
                        replay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: id 57 gives params "order_id57", signed as
                                // "POST\norder_id57\n/v1/b/sorder/repayorder\n". The result comes
                                // back in ReplyOrderSuccess or ReplyOrderFailer.
                                String params = "order_id" + id;
                                String hmac = Sha256Util.sha256_HMAC("POST\n" + params + "\n/v1/b/sorder/repayorder\n", "SIGNING_KEY_PLACEHOLDER");
                                String encode = Base64.encode(hmac.getBytes());
                                getPresenter().requestReplyOrder(id, encode);
                            }
                        });
                        give_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initPopwindow(id);
                            }
                        });
                    }
                });

            }
        }


    }

    /**
     * 放弃订购
     */
    private void initPopwindow(int id) {
        // A new popup is inflated on each give-up tap. The fourth constructor argument makes it
        // focusable, so together with the background and outside-touchable settings a tap outside
        // closes it.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.identitying_popwindow_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
        TextView textView = inflate.findViewById(R.id.pop_text);
        textView.setText("是否确定放弃该订单");
        ImageView imageView = inflate.findViewById(R.id.pop_delete_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView textView1 = inflate.findViewById(R.id.pop_sure);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: id 57 with order_status 1 gives "order_id57order_status1". The popup is
                // closed right after sending, and the result arrives in GiveUpOrderSuccess or
                // GiveUpOrderFailer.
                String params = "order_id" + id + "order_status" + order_status;
                String hmac = Sha256Util.sha256_HMAC("POST\n" + params + "\n/v1/b/sorder/giveuporder\n", "SIGNING_KEY_PLACEHOLDER");
                String encode = Base64.encode(hmac.getBytes());
                giveUpOrderPresenter.requestGiveUpOrder(id, order_status, encode);
                popupWindow.dismiss();
            }
        });


        popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);

        // Dims the whole activity window while the popup is open. The dismiss listener restores
        // full opacity however the popup closes: close icon, confirm or outside tap.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity window's attributes and applies them again, so the dim
        // covers the whole activity and not just this fragment.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void ReplyOrderListFailer(String msg) {

        // Failures are told apart only by exact message text; any other message leaves the views
        // as they are. In this in-review state both refresh and load-more are turned off, so only
        // a later load from onResume or the enter animation can change the screen.
        if (msg.equals("认证审核中，没有访问权限 reviewing")) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            identying.setVisibility(View.VISIBLE);
            noNetwork.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            reply_noidenty.setVisibility(View.GONE);
        }else if(msg.equals("未认证，没有访问权限 forbidden")){
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            noneData.setVisibility(View.GONE);
            noNetwork.setVisibility(View.GONE);
            reply_noidenty.setVisibility(View.VISIBLE);
            identying.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        } else if (msg.equals("网络中断，请检查网络状态！")) {
            recyclerView.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void GiveUpOrderSuccess(APIResponse response) {
        // On 200 autoRefresh reloads page 1, so the given-up order leaves the list.
        if (response.getCode() == 200) {
            ToastUtil.LongToast("放弃订单");
            smartRefreshLayout.autoRefresh();

        } else {
            ToastUtil.LongToast(response.getMessage());
        }

    }

    /**
     * Only shows the message. The list is not reloaded, so the row stays.
     */
    @Override
    public void GiveUpOrderFailer(String msg) {
        ToastUtil.LongToast(msg);
    }

    @Override
    public void ImIdSuccess(APIResponse<ImIdBean> response) {

    }

    @Override
    public void ImIdFailer(String msg) {

    }
}
