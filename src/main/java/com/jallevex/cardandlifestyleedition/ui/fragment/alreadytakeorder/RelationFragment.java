/*
 * Loads a paged list of received orders from the "/v1/b/sorder/receiveorderlist" endpoint and lets
 * the user give up or complete an order, or open a chat for it. relationData signs each list
 * request with an HMAC over the method, a concatenated query string and the path, then hands it to
 * AlreadyOrderListPresenter. Results return through AlreadyOrderListSuccess or
 * AlreadyOrderListFailer, which switch between the list, empty, no-network, reviewing and
 * not-verified panels. Pull-to-refresh, load-more and the success callback share page, list and
 * data: refresh sets page to 1, load-more increments it, and the callback appends rows. The chat
 * button goes through GiveUpOrderPresenter and ends in a RongIM private chat.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder;

import android.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.RelationAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.ListRespnse;
import com.jallevex.cardandlifestyleedition.di.contract.alreadytakeordercontract.AlreadyOrderListContract;
import com.jallevex.cardandlifestyleedition.di.contract.takeordercontract.GiveUpOrderContract;
import com.jallevex.cardandlifestyleedition.di.presenter.alreadytakeorderpresenter.AlreadyOrderListPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.takeorderpresenter.GiveUpOrderPresenter;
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

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class RelationFragment extends BaseFragment<AlreadyOrderListPresenter> implements AlreadyOrderListContract.AlreadyOrderListView, View.OnClickListener, GiveUpOrderContract.GiveUpOrderView {

    /**
     * Sent as user_type in the chat-id request and included in its signature.
     */
    private int type = 2;
    /**
     * Status filter for the list request; it is both sent and part of the signed string.
     */
    private static final int status = 2;
    private int page = 1;
    /**
     * Page size. The load-more check compares the last page's size against it.
     */
    private int count = 10;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Guards onCreateAnimation so an entering transition fetches once; it is cleared on exit
     * transitions and in onPause, so the next entry fetches again.
     */
    private boolean isGetData = false;
    /**
     * All rows shown so far, across pages; the adapter is pointed at this list once the first
     * non-empty page arrives.
     */
    private List<AlreadyOrderBean> list = new ArrayList<>();
    /**
     * Holds only the last page from the server (empty before any). Load-more checks its size to
     * tell whether the end was reached.
     */
    private List<AlreadyOrderBean> data = new ArrayList<>();
    private RelationAdapter relationAdapter;
    private LinearLayoutManager linearLayoutManager;
    private PopupWindow popupWindow;
    /**
     * Each holds the most recently built popup of its kind, so the success callbacks can dismiss
     * it after the server accepts the action.
     */
    private PopupWindow cancelPopupWindow;
    private ImageView deleteImg;
    private RelativeLayout noneData;
    private View noNetwork,rela_noidenty;
    private View identying;
    private ShadowContainer  btnnetwork;
    /**
     * Value of "review" read from SpUtil; the list is requested only when it is 0 or 2.
     */
    private int review;
    /**
     * Chosen give-up reason, 1 to 3, set by onClick; it is a field, so it keeps the last choice
     * across popups.
     */
    private int cancel_type;
    /**
     * Tick images of the give-up popup, kept as fields so onClick can toggle them; they are
     * replaced each time that popup is built.
     */
    private ImageView imgUpDataSel, imgAlreadyHaveSel, imgElseSel;
    private TextView sure,nosure;
    private ShadowContainer shadowContainer;
    private GiveUpOrderPresenter giveUpOrderPresenter;


    @Override
    public void initVarisble() {

    }

    @Override
    public void initView() {
        recyclerView=rootView.findViewById(R.id.relation_recycler);
        smartRefreshLayout=rootView.findViewById(R.id.relation_refresh);
        noneData=rootView.findViewById(R.id.none_data);
        identying=rootView.findViewById(R.id.relation_identying);
        noNetwork=rootView.findViewById(R.id.reletion_noNetwork);
        btnnetwork=rootView.findViewById(R.id.btn_errornet);
        rela_noidenty=rootView.findViewById(R.id.relation_noidenty);
        shadowContainer=rootView.findViewById(R.id.btn_identity);
        // The adapter starts on the empty data list and is not attached here; swapAdapter attaches
        // it once a non-empty page arrives.
        relationAdapter=new RelationAdapter(mActivity,data);
        linearLayoutManager=new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initListener() {
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity button, shown in the not-verified panel, opens the identity-card
                // screen.
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
            }
        });
        btnnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button in the no-network panel reissues the request for the current
                // page.
                relationData();
            }
        });
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //判断是否连接网络
                if (!NetStatusUtil.isConnected(mActivity)){
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();

                    // Without a connection, refresh ends after 2000 ms and is marked as failed,
                    // with no request sent.
                    smartRefreshLayout.finishRefresh(2000,false,false);
                }else {
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Page and list are reset before the request, and the adapter told at
                            // once.
                            page = 1;
                            list.clear();
                            relationAdapter.notifyDataSetChanged();
                            // The request is only issued here; finishRefresh runs right away and
                            // does not wait for the response.
                            relationData();
                            smartRefreshLayout.finishRefresh();
                            // Clears the no-more-data state set by load-more, so paging works
                            // again after a refresh.
                            smartRefreshLayout.setNoMoreData(false);
                        }
                    },2000);
                }


            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //判断是否连接网络
                if (!NetStatusUtil.isConnected(mActivity)){
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("请检查网络");
                    errorDialog.show();

                    // Offline load-more ends after 2000 ms, marked as failed, and page stays
                    // unchanged.
                    smartRefreshLayout.finishLoadMore(2000,false,false);
                }else {
                    smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // page goes up before the size check. For example, with count 10: page
                            // 1 returns 10 rows, load-more sets page 2 and fetches it; page 2
                            // returns 4 rows; the next load-more sets page 3, sees 4 < 10, and
                            // stops.
                            page++;
                            // A page with fewer than count rows means the server has nothing more.
                            // Load-more stops until a refresh turns it back on.
                            if (data.size()<count){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                relationData();
                                smartRefreshLayout.setEnableLoadMore(true);
                                smartRefreshLayout.finishLoadMore();
                            }

                        }
                    },2000);
                }


            }
        });

    }

    @Override
    public int initLayoutId() {
        return R.layout.relation_fragment;
    }

    //切换fragment方法
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Runs on fragment transitions. An entering transition with isGetData false marks the data
        // as fetched, re-reads the review flag and requests the current page; any other call
        // clears the flag.
        if (enter && !isGetData) {
            isGetData = true;
                // Only review values 0 and 2 allow a request; any other value leaves the panels as
                // they are.
                review = SpUtil.getInt("review", 0);
            if (review == 0 || review == 2) {
                relationData();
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
    public void onDestroyView() {
        // The chat-id and give-up requests end with the view, as the list request does.
        giveUpOrderPresenter.detach();
        // giveUpOrderPresenter is created in initData, so that must have run before the view is
        // destroyed.
        super.onDestroyView();
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void initData() {
        // The list request goes out before giveUpOrderPresenter exists; that presenter is needed
        // only by chat clicks and onDestroyView.
        relationData();
        giveUpOrderPresenter = new GiveUpOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same review check as on entry. The list is fetched again, from page 1, every time the
        // fragment resumes.
        review = SpUtil.getInt("review", 0);
        if (review == 0 || review == 2) {
            page = 1;
            relationData();
        }
    }

    //请求已接订单
    private void relationData() {
        // Builds the request signature. With count 10, page 1 and status 2, the signed text is
        // "POST\ncount10page1status2\n/v1/b/sorder/receiveorderlist\n". That text is HMAC-SHA256'd
        // with the fixed key string, and the resulting string's bytes are Base64-encoded.
        String str;
        String body;
        String http;
        http = "/v1/b/sorder/receiveorderlist";
        str = "count" + count + "page" + page + "status" + status;
        body = "POST" + "\n" + str + "\n" + http + "\n";
        String sign = Sha256Util.sha256_HMAC(body, "HMAC_SECRET_PLACEHOLDER");
        String signed = Base64.encode(sign.getBytes());
        // The presenter answers through AlreadyOrderListSuccess or AlreadyOrderListFailer.
        getPresenter().requestAlreadyOrderList(status,page,count,signed);
    }

    @Override
    public AlreadyOrderListPresenter initPresenter() {
        return new AlreadyOrderListPresenter(this);
    }

    @Override
    public void AlreadyOrderListSuccess(ListRespnse<AlreadyOrderBean> respnse) {
        // Only code 200 changes the screen; any other code leaves the panels and the list
        // untouched.
        if (respnse.getCode()==200){
            showContent();
            // An empty first page turns off load-more but leaves refresh on, so the user can pull
            // again. An empty later page keeps the rows shown.
            if (respnse.getData().size()==0&&page==1){
                noneData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                rela_noidenty.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                smartRefreshLayout.setEnableRefresh(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }else {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                // data now holds only this page, which is what the next load-more compares against
                // count.
                data=respnse.getData();
                recyclerView.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                rela_noidenty.setVisibility(View.GONE);
                noNetwork.setVisibility(View.GONE);
                identying.setVisibility(View.GONE);
                // New rows are appended, not replaced; page 1 starts the list anew.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data);
                relationAdapter.setdata(list);
                // swapAdapter keeps the rows on screen, so a further page does not scroll back to
                // the top.
                recyclerView.swapAdapter(relationAdapter, false);
                relationAdapter.notifyDataSetChanged();
                LogUtil.d("relationlist----->"+list.size());
                LogUtil.d("relationdata----->"+data.size());
                // The row listener is installed again after every successful page. Each bound row
                // hands over its buttons and position, and the order id is read from list at bind
                // time for the give-up and complete popups.
                relationAdapter.setListener(new RelationAdapter.onListener() {
                    @Override
                    public void OnListener(TextView tvgiveup, TextView tvComplete, ImageView imgChat, int position) {
                        int id = list.get(position).getId();
                        tvgiveup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCancelpopupWindow(id);
                            }
                        });
                        tvComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showpopupWindow(id);
                            }
                        });
                        imgChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Asks for the chat id of the row's customer. With cid 57 and type
                                // 2, the signed text is
                                // "GET\nuid57user_type2\n/v1/b/sorder/getimidbyuid\n"; the result
                                // comes back through ImIdSuccess.
                                String query;
                                String body;
                                String http="/v1/b/sorder/getimidbyuid";
                                query = "uid"+list.get(position).getCid() + "user_type" + type;
                                body = "GET" + "\n" + query + "\n" + http + "\n";
                                String sign = Sha256Util.sha256_HMAC(body, "HMAC_SECRET_PLACEHOLDER");
                                String signed = Base64.encode(sign.getBytes());

                                giveUpOrderPresenter.requestImId(list.get(position).getCid(), type, signed);
                            }
                        });
                    }
                });
            }

        }

    }

    @Override
    public void AlreadyOrderListFailer(String s) {
        // Failures are matched against exact server message strings; a message that matches none
        // of the three leaves the screen unchanged.
        if (s.equals("认证审核中，没有访问权限 reviewing")) {
            // The reviewing state turns off both refresh and load-more, so only a later entry or
            // resume can fetch again.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            identying.setVisibility(View.VISIBLE);
            rela_noidenty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            noNetwork.setVisibility(View.GONE);
        } else if (s.equals("未认证，没有访问权限 forbidden")) {
            // The not-verified state also turns off both gestures and shows the panel with the
            // identity button.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            rela_noidenty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
        }else if(s.equals("网络中断，请检查网络状态！")){
            // The network-interrupted state turns off only load-more; pull-to-refresh and the
            // retry button can still refetch.
            recyclerView.setVisibility(View.GONE);
            noNetwork.setVisibility(View.VISIBLE);
            noneData.setVisibility(View.GONE);
            identying.setVisibility(View.GONE);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void CancelOrderSuccess(APIResponse apiResponse) {
        if(apiResponse.getCode()==200){
            // autoRefresh runs the refresh listener, which resets to page 1 and refetches after
            // its 2000 ms delay, so the given-up order drops out of the list.
            smartRefreshLayout.autoRefresh();
            // Dismissing the popup fires its dismiss listener, which restores full window
            // brightness.
            cancelPopupWindow.dismiss();
        }else {
            // On a non-200 code the popup stays open and the server message is shown.
            ToastUtil.LongToast(apiResponse.getMessage());
        }
    }

    @Override
    public void CancelOrderFailer(String s) {
        ToastUtil.LongToast(s);
    }

    @Override
    public void CompleteOrderSuccess(APIResponse apiResponse) {
        if (apiResponse.getCode()==200){
            // Same refresh path as for a give-up: page 1 is refetched after the delay, then the
            // popup closes and the window brightness is restored.
            smartRefreshLayout.autoRefresh();
            popupWindow.dismiss();
        }else {
            ToastUtil.LongToast(apiResponse.getMessage());
        }
    }

    /**
     * Builds a new focusable popup each time, asks the user to confirm completing order id, and
     * dims the window while the popup is open.
     */
    private void showpopupWindow(int id) {
        //设置contentView
        View contentView= LayoutInflater.from(mActivity).inflate(R.layout.complete_popwindow_layout,null);
        popupWindow=new PopupWindow(contentView,ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
        //初始化控件
        deleteImg=contentView.findViewById(R.id.pop_delete_img);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView textView=contentView.findViewById(R.id.pop_sure);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For order id 42 the signed text is
                // "POST\norder_id42\n/v1/b/sorder/finishorder\n". The request goes through the
                // list presenter and answers in CompleteOrderSuccess or CompleteOrderFailer.
                String str= "order_id"+id;
                String body =  "POST" + "\n" + str + "\n" + "/v1/b/sorder/finishorder" + "\n";
                String signed=Sha256Util.sha256_HMAC(body, "HMAC_SECRET_PLACEHOLDER");
                String encode=Base64.encode(signed.getBytes());
                getPresenter().requestCompleteOrder(id,encode);




            }
        });

        // The popup is anchored to the recycler view only to reach its window; it is shown centred
        // with no offset.
        popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Builds the give-up popup for order id. The three reason rows route to onClick, which sets
     * cancel_type; the confirm button then checks the input and sends the cancel request.
     */
    private void showCancelpopupWindow(int id) {
        //设置contentView
        View contentView= LayoutInflater.from(mActivity).inflate(R.layout.cancel_popwindow_layout,null);
        cancelPopupWindow=new PopupWindow(contentView,ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,true);
        cancelPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        cancelPopupWindow.setOutsideTouchable(true);
        //设置动画效果
        cancelPopupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);

        //放弃订单控件初始化
        deleteImg = contentView.findViewById(R.id.pop_delete_img);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPopupWindow.dismiss();
            }
        });
        RelativeLayout cb_upData = contentView.findViewById(R.id.cb_upData);
        RelativeLayout cb_alreadyHave = contentView.findViewById(R.id.cb_alreadyHave);
        RelativeLayout cb_else = contentView.findViewById(R.id.cb_else);
        ImageView img_alreadyHave = contentView.findViewById(R.id.img_alreadyHave);
        imgAlreadyHaveSel = contentView.findViewById(R.id.img_alreadyHaveSel);
        ImageView img_else = contentView.findViewById(R.id.img_else);
        imgElseSel = contentView.findViewById(R.id.img_elseSel);
        ImageView img_upData = contentView.findViewById(R.id.img_upData);
        imgUpDataSel = contentView.findViewById(R.id.img_upDataSel);
        EditText editCount = contentView.findViewById(R.id.cancelpop_editCount);

        cb_upData.setOnClickListener(this);
        cb_else.setOnClickListener(this);
        cb_alreadyHave.setOnClickListener(this);
        nosure = contentView.findViewById(R.id.pop_sure_nosel);
        sure = contentView.findViewById(R.id.pop_sure);
        TextView cancelNumber = contentView.findViewById(R.id.cancelpop_realTime_number);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason 3 requires typed text; reasons 1 and 2 may be sent without any.
                if (cancel_type==3&&editCount.getText().length()==0){

                    ErrorDialog errDialog=new ErrorDialog(mActivity, R.style.Dialog);
                    errDialog.setMessage("请输入原因");
                    errDialog.show();
                }else if(imgUpDataSel.getVisibility()==View.GONE&&imgAlreadyHaveSel.getVisibility()==View.GONE&&imgElseSel.getVisibility()==View.GONE){
                    nosure.setVisibility(View.VISIBLE);
                    sure.setVisibility(View.GONE);
                }else if(editCount.getText().length()==0){

                    // With no text, the describe value is a single space, and the signed query
                    // carries that same space. For example, reason 1 on order 42 signs
                    // "cancel_describe cancel_type1order_id42".
                    String query ="cancel_describe "+"cancel_type"+cancel_type+"order_id"+id ;
                    String body =  "POST" + "\n" + query + "\n" + "/v1/b/sorder/ordercancel" + "\n";
                    String signed=Sha256Util.sha256_HMAC(body,"HMAC_SECRET_PLACEHOLDER");
                    String encode= Base64.encode(signed.getBytes());
                    getPresenter().requestCancelOrder(id,cancel_type," ",encode);
                } else{
                    String cancel=editCount.getText().toString();
                    // The typed reason is placed into the signed query verbatim, between
                    // cancel_describe and cancel_type, matching the value sent to the presenter.
                    String query = "cancel_describe"+cancel+"cancel_type"+cancel_type+"order_id"+id;
                    String body = "POST" + "\n" + query + "\n" + "/v1/b/sorder/ordercancel" + "\n";
                    String signed=Sha256Util.sha256_HMAC(body, "HMAC_SECRET_PLACEHOLDER");
                    String encode=Base64.encode(signed.getBytes());
                    getPresenter().requestCancelOrder(id,cancel_type,cancel,encode);
                }
            }
        });

        cancelPopupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        cancelPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Keeps the live character counter in step with the reason field; onTextChanged stores the
        // text before afterTextChanged reads it, so temp is set by the time its length is taken.
        editCount.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = temp.length();
                cancelNumber.setText(number + "");
            }
        });

    }
    @Override
    public void CompleteOrderFailer(String s) {
        ToastUtil.LongToast(s);

    }


    //在显示popupWindow的时候，背景变暗
    public void backgroundAlpha(float bgAlpha){

        WindowManager.LayoutParams lp =mActivity.getWindow().getAttributes();
        lp.alpha=bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Handles only the three reason rows of the give-up popup. Each row sets cancel_type to 1,
        // 2 or 3, shows only its own tick and re-enables the confirm button; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.cb_upData:
                cancel_type = 1;
                imgUpDataSel.setVisibility(View.VISIBLE);
                imgElseSel.setVisibility(View.GONE);
                imgAlreadyHaveSel.setVisibility(View.GONE);
                nosure.setVisibility(View.GONE);
                sure.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_alreadyHave:
                nosure.setVisibility(View.GONE);
                sure.setVisibility(View.VISIBLE);
                cancel_type = 2;
                imgUpDataSel.setVisibility(View.GONE);
                imgElseSel.setVisibility(View.GONE);
                imgAlreadyHaveSel.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_else:
                nosure.setVisibility(View.GONE);
                sure.setVisibility(View.VISIBLE);
                cancel_type = 3;
                imgUpDataSel.setVisibility(View.GONE);
                imgElseSel.setVisibility(View.VISIBLE);
                imgAlreadyHaveSel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //获取ImId成功
    @Override
    public void ImIdSuccess(APIResponse<ImIdBean> apiResponse) {
        // On code 200 the chat id is stored under "CImId" in SpUtil, and a RongIM private chat
        // opens with that id as the target and the returned name as the title. Any other code only
        // shows the message.
        if (apiResponse.getCode() == 200) {
            String id = apiResponse.getData().getId();
            LogUtil.d("c端Imid++++" + id);
            SpUtil.put("CImId", id);
            String name = apiResponse.getData().getName();
            RongIM.getInstance().startPrivateChat(mActivity, id, name);
        } else {
            ToastUtil.LongToast(apiResponse.getMessage());
        }

    }

    @Override
    public void ImIdFailer(String s) {
        ToastUtil.LongToast(s);

    }


    @Override
    public void GiveUpOrderFailer(String s) {

    }

    @Override
    public void GiveUpOrderSuccess(APIResponse apiResponse) {

    }
}
