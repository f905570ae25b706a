/*
 * Shows a paged list of orders and lets the user accept or give up each one. Every list request
 * goes through signature(), which signs the cursor point. SchoolOrderListSuccess appends each page
 * to list, keeps the last row's grab_time as the next cursor and gives the whole list to the
 * adapter. Pull-to-refresh resets point to 0 and load more sets it to grab_time, each after a 2000
 * ms delay. Accept and give-up replies call autoRefresh, so the list reloads from the first page.
 * Failure messages switch between the under-review, not-verified and no-network views.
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
import com.jallevex.cardandlifestyleedition.data.adapter.SchoolOrderAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.GiveUpOrderContract;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.SchoolOrderContract;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.GiveUpOrderPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.SchoolOrderPresenter;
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
import com.belrovio.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for two presenters: the list and accept presenter from initPresenter, and the
 * give-up presenter created in initData, so callbacks from both arrive here.
 */
public class SchoolOrderFragment extends BaseFragment<SchoolOrderPresenter> implements SchoolOrderContract.SchoolOrderView,
GiveUpOrderContract.GiveUpOrderView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private SchoolOrderAdapter schoolOrderAdapter;
    private RelativeLayout noneData;
    /**
     * The latest page exactly as returned. A non-empty reply replaces it, and load more reads its
     * size to decide whether another page exists.
     */
    private List<ReplyOrderBean> data = new ArrayList<>();
    private View identying,noNetWork,school_noidenty;
    private ShadowContainer btnnetwork,shadowContainer;
    /**
     * Paging cursor sent and signed with each list request. 0 asks for the first page, and any
     * other value is the grab_time of the last row already loaded.
     */
    private int point = 0;
    /**
     * Fixed status that is sent, and signed, with every give-up request.
     */
    private int order_status =2;
    /**
     * Every row loaded since the last first-page reply; this is what the adapter shows.
     */
    private List<ReplyOrderBean> list =new ArrayList<>();
    private GiveUpOrderPresenter giveUpOrderPresenter;
    /**
     * grab_time of the last row in list, which becomes point on the next load more.
     */
    private int grab_time;
    /**
     * Read from SpUtil under "review"; the fetches in onCreateAnimation and onResume run only when
     * it is 0 or 2.
     */
    private int review;
    /**
     * Lets only the first enter animation fetch, until onPause or an exit animation clears it.
     */
    private boolean  isGetData= false;


    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.school_recycler);
        smartRefreshLayout = rootView.findViewById(R.id.school_refresh);
        noneData = rootView.findViewById(R.id.none_data);
        identying = rootView.findViewById(R.id.school_identying);
        noNetWork = rootView.findViewById(R.id.school_noNetwork);
        btnnetwork = rootView.findViewById(R.id.btn_errornet);
        school_noidenty = rootView.findViewById(R.id.school_noidenty);

        shadowContainer = rootView.findViewById(R.id.btn_identity);
        // Built over data but not attached yet; only swapAdapter in SchoolOrderListSuccess
        // attaches it to recyclerView.
        schoolOrderAdapter = new SchoolOrderAdapter(mActivity, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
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
                // Retries the list request with the current point.
                signature();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, no request is sent and the refresh is ended as failed after 2000
                // ms.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    ErrorDialog dialog = new ErrorDialog(mActivity, R.style.Dialog);
                    dialog.setMessage("请检查网络");
                    dialog.show();
                    smartRefreshLayout.finishRefresh(2000, false, false);
                } else {
                    // finishRefresh runs right after signature(), before the reply arrives, so the
                    // spinner does not wait for the network.
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reset the cursor and drop the accumulated pages before fetching,
                            // telling the adapter at once.
                            point = 0;
                            list.clear();
                            schoolOrderAdapter.notifyDataSetChanged();
                            signature();
                            smartRefreshLayout.finishRefresh();
                            // Turns load more back on after an earlier
                            // finishLoadMoreWithNoMoreData.
                            smartRefreshLayout.setNoMoreData(false);
                        }
                    }, 2000);
                }

            }
        });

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
                            // The next page starts after the last loaded row, using the grab_time
                            // kept by the latest non-empty reply.
                            point = grab_time;
                            // data holds only the most recent page (empty before any). Fewer than
                            // 10 items there is taken as the last page, so no further request is
                            // sent.
                            if (data.size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                LogUtil.d("pointschool----->" + point);
                                signature();
                                // Load more is ended at once; the new rows arrive later through
                                // SchoolOrderListSuccess.
                                smartRefreshLayout.setEnableLoadMore(true);
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }, 2000);
                }
            }
        });
    }


    /**
     * Signs the text made of the method, "point" joined to the cursor with no separator, and the
     * path, each followed by a newline. For example, point 0 gives
     * "POST\npoint0\n/v1/b/sorder/dispatchorderlist\n". The HMAC-SHA256 string is turned into
     * bytes and Base64-encoded, and the presenter sends it together with point.
     */
    private void signature(){
        String signText = "POST" + "\n"
                + "point" + point+"\n"
                + "/v1/b/sorder/dispatchorderlist"+"\n";
        String encode= Base64.encode(Sha256Util.sha256_HMAC(signText, "HMAC_SECRET_KEY").getBytes());
        getPresenter().requestSchoolOrderList(point,encode);
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Runs for both enter and exit animations; only an enter with isGetData false fetches.
        if(enter && !isGetData) {
            isGetData =true;
            //刚建立并显示Fragment的时候
            this.review = SpUtil.getInt("review", 0);
            // review is read again before the check, so a value stored elsewhere meanwhile takes
            // effect.
            if(review==0||review==2) {
                signature();
            }
        } else {
            //当退出Fragment（也就是按了Home键或跳到另一个Fragment）
            isGetData =false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that the next enter animation fetches again.
        isGetData =false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read review on every resume and fetch again, from the first page, when it is 0 or 2.
        this.review= SpUtil.getInt("review", 0);
        if(review==0||review==2) {
            // list is not cleared here; SchoolOrderListSuccess clears it when the point 0 page
            // arrives.
            point = 0;
            signature();
        }
    }

    @Override
    public void initVarisble() {

    }

    @Override
    public void initData() {
        // Fetches the first page without checking review, because review is only read after this
        // call.
        signature();
        // The give-up confirmation needs this presenter, so it is created before any row can be
        // clicked.
        giveUpOrderPresenter =new GiveUpOrderPresenter(this);
        review = SpUtil.getInt("review", 0);

    }

    @Override
    public SchoolOrderPresenter initPresenter() {
        return new SchoolOrderPresenter(this);
    }

    @Override
    public void SchoolOrderSuccess(APIResponse response) {
        // Reply to an accept request; only code 200 is handled. autoRefresh runs the refresh
        // listener, which reloads from point 0.
        if (response.getCode()==200) {
            //接单成功
            ErrorDialog dialog = new ErrorDialog(mActivity, R.style.Dialog);
            dialog.setMessage("接单成功，请在“已接单”中查看订单详情");
            dialog.show();
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void SchoolOrderFailer(String s) {

    }

    @Override
    public void SchoolOrderListSuccess(ListRespnse<ReplyOrderBean> respnse) {
        // A reply whose code is not 200 leaves every view unchanged.
        if (respnse.getCode() == 200) {
            showContent();
            // An empty first page shows the "no data" view and disables load more, but keeps
            // pull-to-refresh so the user can retry. An empty later page keeps the rows shown.
            if (respnse.getData().size() == 0 && point == 0) {
                noneData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noNetWork.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                school_noidenty.setVisibility(View.GONE);
                smartRefreshLayout.setEnableRefresh(true);
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                noneData.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                noNetWork.setVisibility(View.GONE);
                school_noidenty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Kept for the page-size check in load more.
                data = respnse.getData();
                // list accumulates every page since the first (cursor 0), which starts it anew,
                // and the adapter is always given the whole list.
                if (point == 0) {
                    list.clear();
                }
                list.addAll(data);
                // The cursor comes from the end of the whole list. For example, rows with
                // grab_time 500, 480 and 470 make the next request use point 470.
                grab_time =list.get(list.size()-1).getGrab_time();
                schoolOrderAdapter.setdata(list);
                // swapAdapter keeps the rows on screen, so a further page does not scroll back to
                // the top.
                recyclerView.swapAdapter(schoolOrderAdapter, false);
                // Set again for every page. The callback receives a row's order id with that row's
                // accept and give-up buttons, and binds their clicks.
                schoolOrderAdapter.setListener(new SchoolOrderAdapter.onListener() {
                    @Override
                    public void OnListener(int id, ShadowContainer acceptContainer, ShadowContainer giveUpContainer) {
                        LogUtil.d("schoolid---->"+id);
                        acceptContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same signing as signature() but over the order: id 7 gives
                                // "POST\norder_id7\n/v1/b/sorder/acceptorder\n". The reply arrives
                                // in SchoolOrderSuccess.
                                String signText = "POST" + "\n"
                                        + "order_id" + id +"\n"
                                        + "/v1/b/sorder/acceptorder"+"\n";
                                String encode= Base64.encode(Sha256Util.sha256_HMAC(signText, "HMAC_SECRET_KEY").getBytes());
                                getPresenter().requestSchoolOrder(id,encode);
                                LogUtil.d("schoolid1---->"+id);
                            }
                        });

                        giveUpContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Give-up asks for confirmation first; only the popup's sure
                                // button sends the request.
                                initPopwindow(id);
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Confirmation popup for giving up order id, opened by the give-up button.
     */
    private void initPopwindow(int id) {

        View popview = LayoutInflater.from(mActivity).inflate(R.layout.identitying_popwindow_layout, null);
        // Focusable popup sized to its content. With the background drawable and outside touch
        // enabled, a tap outside dismisses it, which also runs the dismiss listener below.
        PopupWindow popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);

        TextView text= popview.findViewById(R.id.pop_text);
        text.setText("是否确定放弃该订单");
        ImageView deleteImg = popview.findViewById(R.id.pop_delete_img);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
                TextView sure = popview.findViewById(R.id.pop_sure);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No separator between the two pairs: id 7 with order_status 2 gives
                        // "order_id7order_status2".
                        String params = "order_id"+id+"order_status"+order_status;
                        String signText = "POST" + "\n"
                                + params +"\n"
                                + "/v1/b/sorder/giveuporder"+"\n";
                        String encode= Base64.encode(Sha256Util.sha256_HMAC(signText, "HMAC_SECRET_KEY").getBytes());
                        // The reply arrives in GiveUpOrderSuccess or GiveUpOrderFailer.
                        giveUpOrderPresenter.requestGiveUpOrder(id,order_status,encode);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                // Dims the activity window while the popup is shown. The dismiss listener restores
                // it after a close by the delete icon, by the sure button or by an outside tap.
                backgroundAlpha(0.5f);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
    }
    /**
     * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque), not
     * only this fragment.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }
    @Override
    public void SchoolOrderListFailer(String s) {
        // Compares whole messages exactly; any other failure text leaves the views unchanged. The
        // first two cases turn off both refresh and load more, so the list reloads only through
        // onResume or onCreateAnimation.
        if(s.equals("认证审核中，没有访问权限 reviewing")) {
            identying.setVisibility(View.VISIBLE);
            school_noidenty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            noNetWork.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
        else if(s.equals("未认证，没有访问权限 forbidden")){
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            school_noidenty.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
        } else if(s.equals("网络中断，请检查网络状态！")) {
            // Refresh stays enabled here, so pull-to-refresh as well as btnnetwork can retry.
            recyclerView.setVisibility(View.GONE);
            noNetWork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
             smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.schoolorder_fragment;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void GiveUpOrderSuccess(APIResponse response) {
        // Code 200 reloads from the first page; any other code shows the server's message.
        if(response.getCode()==200){
            ToastUtil.LongToast("放弃订单");
            smartRefreshLayout.autoRefresh();
        }
        else{
            ToastUtil.LongToast(response.getMessage());
        }
    }

    @Override
    public void GiveUpOrderFailer(String s) {

        // The failure text is shown as it is.
        ToastUtil.LongToast(s);

    }

    @Override
    public void ImIdSuccess(APIResponse<ImIdBean> response) {

    }

    @Override
    public void ImIdFailer(String msg) {

    }
}
