/*
 * Shows a paged list of grab-able orders for one city and lets the user grab an order. Every list
 * request goes through signature(), which HMAC-signs the city and the paging cursor and hands them
 * to the presenter. The presenter answers through RobOrderListSuccess or RobOrderListFailer, which
 * switch between the list, empty, reviewing, unverified and no-network panels. Paging state lives
 * in point (the cursor sent), grab_time (the cursor for the next page), data (the last page) and
 * list (the rows shown), and refresh, load-more, city pick and resume all reset or advance point
 * before calling signature(). A grab click is signed separately, and
 * RobOrderSuccess/RobOrderFailer react to its result.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.takeorder;

import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.RobOrderAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.RobOrderBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.RobOrderContract;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.RobOrderPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.TaskActivity;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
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
 * 抢单页面
 */
public class RobOrderFragment extends BaseFragment<RobOrderPresenter> implements RobOrderContract.RobOrderView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private View rob_noidenty;
    private RobOrderAdapter robOrderAdapter;
    /**
     * Cursor sent with each list request: 0 asks for the first page, and load-more sets it to
     * grab_time of the last row received.
     */
    private int point = 0;
    /**
     * Review state read from SpUtil key "review"; only 0 and 2 make onCreateAnimation and onResume
     * fetch the list.
     */
    private int review;
    /**
     * Latest page from the server only (empty before the first). The accumulated rows are kept in
     * list.
     */
    private List<RobOrderBean.ListBean> data = new ArrayList<>();
    /**
     * City last sent or returned by the server; signature() reads it back from tvCity, so the
     * TextView is the real source.
     */
    private String tvcity;
    private RelativeLayout noneData;
    private View identying;
    private View noNetWork;
    private ShadowContainer shadowContainer;
    private ShadowContainer btnErrorNet;
    private TextView tvProvince;
    private TextView tvCity;
    private OptionsPickerView optionsPickerView;
    /**
     * City names from the last successful list response; null until then, in which case the picker
     * opens with no options.
     */
    private List<String> citylist;
    private String encode;
    private ImageView deleteImg;
    private RelativeLayout rel_city;
    /**
     * Rows actually bound to the adapter: replaced on a first page or city change, appended on
     * later pages.
     */
    private List<RobOrderBean.ListBean> list = new ArrayList<>();
    /**
     * Set by the city picker so the next successful response replaces list even when point is not
     * 0.
     */
    private boolean isIdentiy;
    /**
     * Guards onCreateAnimation so one enter animation fetches only once; cleared on exit animation
     * and in onPause.
     */
    private boolean isGetData = false;
    private String tvprovince;
    private boolean ischeck = false;
    /**
     * grab_time of the last row of the latest non-empty page; load-more copies it into point.
     */
    private int grab_time;

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.roborder_recycler);
        smartRefreshLayout = rootView.findViewById(R.id.roborder_refresh);
        rob_noidenty = rootView.findViewById(R.id.rob_noidenty);
        noneData = rootView.findViewById(R.id.none_data);
        identying = rootView.findViewById(R.id.rob_identying);
        noNetWork = rootView.findViewById(R.id.rob_noNetwork);
        btnErrorNet = rootView.findViewById(R.id.btn_errornet);
        tvProvince = rootView.findViewById(R.id.roborder_text_province);
        tvCity = rootView.findViewById(R.id.roborder_text_city);
        rel_city = rootView.findViewById(R.id.roborder_RelCity);
        shadowContainer = rootView.findViewById(R.id.btn_identity);
        // The adapter starts on the field data, which is empty here; RobOrderSuccess later hands
        // it list through setdata.
        robOrderAdapter = new RobOrderAdapter(mActivity, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initVarisble() {

    }

    //签名并请求抢单列表
    private void signature() {
        // Example: city "X" with point 0 gives the signed text
        // "POST\ncityXpoint0\n/v1/b/sorder/graborderlist\n". The HMAC string's bytes are
        // Base64-encoded and sent with point and the city. The local data and encode shadow the
        // fields, which stay untouched.
        tvcity = tvCity.getText().toString();
        String data = "city" + tvcity + "point" + point;
        String sha = "POST\n" + data + "\n" + "/v1/b/sorder/graborderlist" + "\n";
        String sha256_hmac = Sha256Util.sha256_HMAC(sha, "YOUR_HMAC_KEY");
        String encode = Base64.encode(sha256_hmac.getBytes());
        // The province is stored but not sent; the city text is read again so the request uses the
        // current TextView value.
        tvprovince = tvProvince.getText().toString();
        tvcity = tvCity.getText().toString();
        getPresenter().requestRobOrderList(point, tvcity, encode);

    }

    @Override
    public void initListener() {
        //城市选择
        rel_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every click, so it always shows the latest citylist. A
                // pick sets the city text, flags ischeck and restarts from cursor 0 before
                // fetching.
                optionsPickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes citylist, so the picker must have been filled from that
                        // same list.
                        String tx = citylist.get(options1);
                        tvCity.setText(tx);
                        ischeck = true;
                        point = 0;
                        signature();
                    }
                }).setSubmitColor(getResources().getColor(R.color.colorAppTheme))//确定按钮文字颜色
                        .setContentTextSize(16)
                        .setCancelColor(getResources().getColor(R.color.textGray))
                        .setTextColorCenter(getResources().getColor(R.color.colorAppTheme))
                        .setSubmitText("完成")
                        .setCancelText("取消")
                        .setSubCalSize(16)
                        .setBgColor(Color.WHITE)
                        .isCenterLabel(false)
                        .setCyclic(false, false, false)
                        .setSelectOptions(1, 1, 1)
                        .setOutSideCancelable(false)
                        .isRestoreItem(true)
                        .build();

                // Without a city list from the server the picker still opens, only empty.
                if (citylist != null) {
                    optionsPickerView.setPicker(citylist);//添加数据
                }
                optionsPickerView.show();
            }
        });
        // The verify button on the unverified panel opens identity-card entry; returning triggers
        // onResume's refetch rules.
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
            }
        });

        // Retry on the no-network panel re-sends with the current point and city.
        btnErrorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetStatusUtil.isConnected(mActivity)) {
                    // The cursor and the list are reset before signing so the request asks for the
                    // first page; the adapter is told at once. The refresh indicator is finished
                    // right away and does not wait for the response.
                    point = 0;
                    list.clear();
                    robOrderAdapter.notifyDataSetChanged();
                    signature();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setNoMoreData(false);
                } else {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    // Shows failure and closes the header after 2000 ms; no request is made while
                    // offline.
                    smartRefreshLayout.finishRefresh(2000, false, false);//传入false表示刷新失败
                }

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetStatusUtil.isConnected(mActivity)) {
                    //加载更多
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            point = grab_time;
                            if (data.size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                return;
                            } else {
                                signature();
                                LogUtil.d("point----->" + point);
                            }
                            // The footer is closed right after the request is sent, without
                            // waiting for the response.
                            smartRefreshLayout.setEnableLoadMore(true);
                            smartRefreshLayout.finishLoadMore();
                        }
                    }, 2000);
                } else {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();
                    // Offline load-more reports failure after 2000 ms and leaves point unchanged.
                    smartRefreshLayout.finishLoadMore(2000, false, false);//传入false表示加载失败
                }
            }
        });
    }

    private void initOpinton() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an enter animation with no fetch done yet reads the review state and fetches; exit
        // animations reset the guard for the next entry.
        if (enter && !isGetData) {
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
        isGetData = false;
    }

    @Override
    public void initData() {
        // Fetches unconditionally on first data init; the review value read afterwards is not used
        // here.
        signature();
        LogUtil.d("isinitdata-----走这了");
        review = SpUtil.getInt("review", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        review = SpUtil.getInt("review", 0);

        String identitySuccess = SpUtil.getString("IdentitySuccess", null);
        LogUtil.d("identitySuccess----->" + identitySuccess);
        LogUtil.d("reviewonresme---->" + review);

        // With review 0, the list is fetched when no IdentitySuccess flag is stored or when it
        // equals "success". Any other stored value skips the fetch. A fetch starts from the first
        // page.
        point = 0;
        if (review == 0) {
            if (identitySuccess != null) {
                if (identitySuccess.equals("success"))
                    signature();
            } else {
                signature();
            }
        }

        // Review state 2 fetches whatever the identity flag holds; like the review 0 branch, this
        // runs on every resume, in addition to the onCreateAnimation and initData fetches.
        if (review == 2) {
            signature();
        }
    }

    @Override
    public RobOrderPresenter initPresenter() {
        return new RobOrderPresenter(this);
    }


    @Override
    public int initLayoutId() {
        return R.layout.roborder_fragment;
    }

    @Override
    public void RobOrderSuccess(APIResponse bean) {
        // Only code 200 shows the grab confirmation; autoRefresh fires the refresh listener, which
        // resets point and list and refetches.
        if (bean.getCode() == 200) {
            ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
            errorDialog.setMessage("抢单成功，请在已接单页面中查看详情");
            errorDialog.show();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Offers a jump to the task page when points are short. The focusable popup dims the activity
     * window while shown.
     */
    private void showpopupWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.rob_popwindow_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
        deleteImg = contentView.findViewById(R.id.pop_delete_img);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView pop_sure = contentView.findViewById(R.id.pop_sure);
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, TaskActivity.class);
                popupWindow.dismiss();
            }
        });

        // Anchored to the recycler only for its window token; Gravity.CENTER places it in the
        // middle of the screen.
        popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);//0.0-1.0
        // Every dismissal path (close icon, confirm, outside touch) goes through this listener, so
        // the dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    @Override
    public void RobOrderFailer(String msg) {
        // Only these two exact server messages get a response; any other grab failure message is
        // ignored.
        if (msg.equals("积分不足")) {
            showpopupWindow();
        } else if (msg.equals("订单已被抢")) {
            ToastUtil.LongToast(msg);
        }
    }

    @Override
    public void RobOrderListSuccess(APIResponse<RobOrderBean> response) {
        LogUtil.d("aaa---------");
        // The identity flag is cleared on every list response before the code check, so the next
        // resume with review 0 fetches.
        SpUtil.remove("IdentitySuccess");
        if (response.getCode() == 200) {

            // Province, city and the city list are refreshed from every 200 response, including
            // empty pages.
            tvcity = response.getData().getCity();
            citylist = response.getData().getCitylist();
            tvProvince.setText(response.getData().getProvince());
            tvCity.setText(response.getData().getCity());
            // An empty first page shows the no-data panel and turns off load-more while keeping
            // pull-to-refresh.
            if (response.getData().getList().size() == 0 && point == 0) {
                noneData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noNetWork.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                rob_noidenty.setVisibility(View.GONE);
                smartRefreshLayout.setEnableRefresh(true);
                smartRefreshLayout.setEnableLoadMore(false);
            } else if (response.getData().getList().size() == 0) {
                // An empty later page ends the paging and keeps the rows shown.
                data = response.getData().getList();
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                // The last row's grab_time becomes the cursor for the next load-more; a non-empty
                // list makes index size-1 valid.
                grab_time = response.getData().getList().get(response.getData().getList().size() - 1).getGrab_time();
                noneData.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                noNetWork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                data = response.getData().getList();
                // After a city change the list is replaced whatever point is, and the flag is
                // cleared so later pages append. This path leaves the adapter's grab listener as
                // it was.
                if (ischeck) {
                    list.clear();
                    list.addAll(data);
                    robOrderAdapter.setdata(list);
                    recyclerView.swapAdapter(robOrderAdapter, false);
                    LogUtil.d("list----->" + list);
                    ischeck = false;
                } else {
                    // The unverified panel is hidden here so that a later successful fetch after
                    // verification clears it.
                    rob_noidenty.setVisibility(View.GONE);
                    identying.setVisibility(View.GONE);
                    noNetWork.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    data = response.getData().getList();
                    // The first page (cursor 0) replaces the shown list; a later page is appended
                    // to it.
                    if (point == 0) {
                        list.clear();
                        list.addAll(data);
                    } else {
                        list.addAll(data);
                    }
                    LogUtil.d("list----->" + list);
                    robOrderAdapter.setdata(list);
                    // swapAdapter keeps the rows on screen, so a further page does not scroll
                    // back to the top.
                    recyclerView.swapAdapter(robOrderAdapter, false);
                    LogUtil.d("roblist----->" + list.size());
                    LogUtil.d("robdata----->" + data.size());
                    robOrderAdapter.notifyDataSetChanged();
                    //点击抢单
                    robOrderAdapter.setListener(new RobOrderAdapter.onListener() {
                        @Override
                        public void OnListener(final int id, final int grabtime, final TextView text_grab) {
                            text_grab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The grab request is sent only when
                                    // IsFastClickUtil.isFastClick() returns true.
                                    if (IsFastClickUtil.isFastClick()) {
                                        // Example: order 15 with grab time 1000 signs
                                        // "POST\norder_id15timestamp1000\n/v1/b/sorder/graborder\n";
                                        // the Base64 of the HMAC string goes to requestRobOrder.
                                        String data = "order_id" + id + "timestamp" + grabtime;
                                        String sha = "POST\n" + data + "\n" + "/v1/b/sorder/graborder" + "\n";
                                        String sha256_hmac = Sha256Util.sha256_HMAC(sha, "YOUR_HMAC_KEY");
                                        String encode = Base64.encode(sha256_hmac.getBytes());
                                        getPresenter().requestRobOrder(id, grabtime, encode);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, so every view behind the popup fades; 1.0
        // restores it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void RobOrderListFailer(String msg) {
        // The messages are matched exactly. While under review, refresh stays enabled so the user
        // can pull to check again, but load-more is turned off.
        if (msg.equals("认证审核中，没有访问权限 reviewing")) {
            smartRefreshLayout.setEnableLoadMore(false);
            rob_noidenty.setVisibility(View.GONE);
            identying.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noNetWork.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
        } else if (msg.equals("未认证，没有访问权限 forbidden")) {
            LogUtil.d("aaaaaa------>");
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            rob_noidenty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            noNetWork.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
        } else if (msg.equals("网络中断，请检查网络状态！")) {
            recyclerView.setVisibility(View.GONE);
            noNetWork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);

        }
    }


    /**
     * No loading dialog is shown; the refresh header and footer are the only progress shown.
     */
    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
