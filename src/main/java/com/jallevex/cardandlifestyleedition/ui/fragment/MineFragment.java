/*
 * Shows the signed-in salesman's profile page. initData builds request signatures and asks the
 * presenters for user info, order statistics and file-access credentials, and the success
 * callbacks fill the views and write values through SpUtil. Each signature is an HMAC-SHA256 (via
 * Sha256Util) over the method, query and path joined by newlines, then Base64-encoded and passed
 * with the request. The review status kept by UserInfoSuccess gates several taps in onClick: when
 * online, an unverified user gets the identity popup, a user under review gets the pending popup,
 * and others are routed on. onResume and the enter animation re-request data with encode and
 * encode1, which stay null until initData has set them.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.InviteBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserOrderNumBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.IdentityContract;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UserInfoContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.IdentityPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UserInfoPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.BankEventActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.FeedBackActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.IntegralActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.InviteRegisterActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.RelationOrderRuleActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.ReplyOrderRuleActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.ServiceActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SettingActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.TaskActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.UserInfoActivity;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Acts as the view for UserInfoPresenter, created in initPresenter and reached through
 * getPresenter, and for a separate IdentityPresenter built in initData; of the callbacks below,
 * only the user-info, order-count, invite and file-access successes do work.
 */
public class MineFragment  extends BaseFragment<UserInfoPresenter> implements UserInfoContract.UserInfoView, IdentityContract.IdentityView, View.OnClickListener {

    private RelativeLayout rel_userInfo,mineReceipt,mineIntegral,mineTask,mineFeedback,mineService,mineSetting,mineBankActivity,
            mineInvite;
    private ImageView headImg,replyImg,relationImg,member;
    private TextView nickName,textRob,textReply,textSchool,textSumReply,textSumRob,
            textSumSchool,bankName,textSumPerson,textDirec,textIndirect,textScore,textAwaitReply;
    private ZzHorizontalProgressBar progressBar;
    private TextView realTimeNumber,totalNumber;
    //实名认证审核状态：0为未认证；1为已认证；2为正在审核
    private int review;
    /**
     * Last user payload that came back with code 200; null until then. The user-info, setting and
     * invite paths read it only once review is neither 0 nor 2, which requires such a payload.
     */
    private UserInformationBean data;
    /**
     * Sent as the invite type and also written into the signed string, so both always carry the
     * same value.
     */
    private static final int type=1;
    private String inviteUrl;
    /**
     * Filled from the file-access response and copied into SpUtil under the same key names.
     */
    private String access_key_id,access_key_secret,security_token,uuid;
    /**
     * Signatures for the user-info and stats endpoints, computed in initData and reused for the
     * refreshes in onResume and onCreateAnimation.
     */
    private String encode,encode1;
    /**
     * Copied from the user payload and passed as the vip extra when opening UserInfoActivity.
     */
    private int vip_level;
    /**
     * Anchor view over which both popups are shown centred.
     */
    private ScrollView scrll;


    @Override
    public void initView() {
        scrll = rootView.findViewById(R.id.mine_scroll);
        realTimeNumber = rootView.findViewById(R.id.mine_realTime_number);
        totalNumber = rootView.findViewById(R.id.mine_totalNumber);
        bankName = rootView.findViewById(R.id.mine_bankName);
        headImg = rootView.findViewById(R.id.mine_headImg);
        member = rootView.findViewById(R.id.mine_member);
        nickName = rootView.findViewById(R.id.mine_nickName);
        rel_userInfo=rootView.findViewById(R.id.mine_user_Info);
        replyImg=rootView.findViewById(R.id.mine_replyorder_img);
        relationImg=rootView.findViewById(R.id.mine_relation_img);
        mineReceipt=rootView.findViewById(R.id.mine_receipt);
        mineIntegral=rootView.findViewById(R.id.mine_integral);
        mineTask=rootView.findViewById(R.id.mine_task);
        mineFeedback=rootView.findViewById(R.id.mine_feedback);
        mineService=rootView.findViewById(R.id.mine_service);
        mineSetting=rootView.findViewById(R.id.mine_setting);
        textRob=rootView.findViewById(R.id.mine_roborder);
        textReply=rootView.findViewById(R.id.mine_replyorder);
        textSchool=rootView.findViewById(R.id.mine_schoolorder);
        textSumReply=rootView.findViewById(R.id.mine_sum_replyorder);
        textSumRob=rootView.findViewById(R.id.mine_sum_roborder);
        textSumSchool=rootView.findViewById(R.id.mine_sum_schoolorder);
        textSumPerson=rootView.findViewById(R.id.mine_text_sumPerson);
        textDirec=rootView.findViewById(R.id.mine_text_directinvite);
        textIndirect=rootView.findViewById(R.id.mine_text_indirectinvite);
        mineInvite=rootView.findViewById(R.id.mine_invite);
        progressBar = rootView.findViewById(R.id.mine_progress);
        textScore = rootView.findViewById(R.id.mine_text_score);
        textAwaitReply = rootView.findViewById(R.id.mine_text_awaitreply);
        mineBankActivity = rootView.findViewById(R.id.mine_bankActivity);

        // Each listener here leads to this fragment's onClick, which dispatches on the view id.
        rel_userInfo.setOnClickListener(this);
        replyImg.setOnClickListener(this);
        relationImg.setOnClickListener(this);
        mineFeedback.setOnClickListener(this);
        mineIntegral.setOnClickListener(this);
        mineService.setOnClickListener(this);
        mineSetting.setOnClickListener(this);
        mineTask.setOnClickListener(this);
        mineInvite.setOnClickListener(this);
        mineBankActivity.setOnClickListener(this);

        // Loads the bundled DIN font from assets and applies it to the nine counter fields that
        // UserOrderNumSuccess fills.
        Typeface mtypeface= Typeface.createFromAsset(mActivity.getAssets(),"fonts/DIN Alternate.ttf");
        textIndirect.setTypeface(mtypeface);
        textDirec.setTypeface(mtypeface);
        textSumPerson.setTypeface(mtypeface);
        textSumSchool.setTypeface(mtypeface);
        textSumRob.setTypeface(mtypeface);
        textSumReply.setTypeface(mtypeface);
        textSchool.setTypeface(mtypeface);
        textReply.setTypeface(mtypeface);
        textRob.setTypeface(mtypeface);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed below match no case and the click does nothing.
        switch (v.getId()){
//            机构活动
            case R.id.mine_bankActivity:
                IntentUtil.startActivity(mActivity,BankEventActivity.class);
                break;
            case R.id.mine_feedback:
                // Offline, the feedback screen opens without looking at review; online, review 0
                // and 2 show the matching popup and any other value opens the screen.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    IntentUtil.startActivity(mActivity,FeedBackActivity.class);
                } else if (review == 0) {
                    //未实名
                    showpopuwindow();
                } else if (review == 2) {
                    //审核中
                    showpopuwindowreview2();
                } else {
                    //实名
                    IntentUtil.startActivity(mActivity,FeedBackActivity.class);
                }
                break;
//            积分
            case R.id.mine_integral:
                // Same gating as feedback: offline opens directly, online depends on review.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    IntentUtil.startActivity(mActivity, IntegralActivity.class);
                } else if (review == 0) {
                    //未实名
                    showpopuwindow();
                } else if (review == 2) {
                    //审核中
                    showpopuwindowreview2();
                } else {
                    //实名
                    IntentUtil.startActivity(mActivity, IntegralActivity.class);
                }
                break;
//            邀请
            case R.id.mine_invite:
                // The invite link only comes back through requestInviteData, so offline shows an
                // error dialog here instead of opening a screen.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    ErrorDialog errorDialog = new ErrorDialog(mActivity, R.style.Dialog);
                    errorDialog.setMessage("网络中断，请检查网络！");
                    errorDialog.show();
                } else if (review == 0) {
//                    未实名
                    showpopuwindow();
                } else if (review == 2) {
//                    审核中
                    showpopuwindowreview2();
                } else {
                    // With type 1 the signed string is
                    // "POST\ninvite_type1\n/v1/b/salesman/getinvite\n". Its HMAC string is
                    // Base64-encoded into a local that shadows the encode field, and the reply
                    // arrives in InviteSuccess.
                    String signString = "POST"+ "\n"+"invite_type"+type+"\n"+"/v1/b/salesman/getinvite"+"\n";
                    String encode = Base64.encode(Sha256Util.sha256_HMAC(signString,"YOUR_HMAC_SECRET").getBytes());
                    getPresenter().requestInviteData(type,encode);
                }
                break;
//            订单状态
            case R.id.mine_relation_img:
                IntentUtil.startActivity(mActivity, RelationOrderRuleActivity.class);
                break;
            case R.id.mine_replyorder_img:
                IntentUtil.startActivity(mActivity, ReplyOrderRuleActivity.class);
                break;
//          客服
            case R.id.mine_service:
                IntentUtil.startActivity(mActivity, ServiceActivity.class);
                break;
//            设置
            case R.id.mine_setting:
                // Only a verified user passes the real phone from data; every other review value,
                // including the default 0 before data loads, opens settings with an empty phone.
                if (review == 1) {
                    Bundle bundleS = new Bundle();
                    bundleS.putString("phone",data.getPhone());
                    IntentUtil.startActivity(mActivity, SettingActivity.class,bundleS);
                } else {
                    Bundle bundleU = new Bundle();
                    bundleU.putString("phone","");
                    IntentUtil.startActivity(mActivity, SettingActivity.class,bundleU);
                }
                break;
//            任务
            case R.id.mine_task:
                // Offline, TaskActivity gets placeholder extras (empty headImg, share_num 2);
                // online it starts with no extras.
                if (!NetStatusUtil.isConnected(mActivity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("headImg", "");
                    bundle.putInt("share_num", 2);
                    IntentUtil.startActivity(mActivity, TaskActivity.class,bundle);
                } else {
                    IntentUtil.startActivity(mActivity, TaskActivity.class);
                }
                break;
//            用户信息
            case R.id.mine_user_Info:
                // Offline, the profile screen opens under request code 1 with blank placeholder
                // extras; online, verified users get name, avatar, bank, star rating from data and
                // vip_level.
                if (!NetStatusUtil.isConnected(mActivity)){
                    Bundle bundle=new Bundle();
                    bundle.putString("headImg", "");
                    bundle.putString("nickName","");
                    bundle.putInt("vip",0);
                    bundle.putString("bank_name","");
                    bundle.putDouble("star",0);
                    IntentUtil.startActivityForResult(mActivity, UserInfoActivity.class,1,bundle);
                } else if (review == 0) {
//                    未实名
                    showpopuwindow();
                } else if (review == 2) {
//                    审核中
                    showpopuwindowreview2();
                } else {
                    Bundle bundle=new Bundle();
                    bundle.putString("headImg", data.getAvatar());
                    bundle.putString("nickName",data.getName());
                    bundle.putInt("vip",vip_level);
                    bundle.putString("bank_name",data.getBank_name());
                    bundle.putDouble("star",data.getStar_rating());
                    IntentUtil.startActivityForResult(mActivity, UserInfoActivity.class,1,bundle);
                }
                break;

        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void initVarisble() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes user info on each resume, so a review status changed on another screen is
        // picked up on return.
        getPresenter().requestUserInfo(encode);
    }

    /**
     * Lets one enter transition request data once; onPause and any non-enter call clear it so the
     * next enter loads again.
     */
    private boolean isGetData = false;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On an enter transition both user info and order counts are requested; onResume may
        // request user info again in the same cycle.
        if (enter && !isGetData) {
            isGetData = true;
            getPresenter().requestUserInfo(encode);
            getPresenter().requestOrderNum(encode1);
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

    /**
     * 弹出未实名提示
     */
    private void showpopuwindow() {
        // Inflating with a null parent drops the layout root's own params; the popup's
        // WRAP_CONTENT sizes apply instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.notidentity_popwindow_layout, null);

        // Focusable popup; with a background set and outside touch enabled, a tap outside
        // dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
        ImageView delet = view.findViewById(R.id.pop_delete_img);
        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView pop_text = view.findViewById(R.id.pop_sure);
        pop_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts identity verification, then closes the popup, which fires the dismiss
                // listener and restores full window alpha.
                IntentUtil.startActivity(mActivity, IdentityCardActivity.class);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(scrll, Gravity.CENTER, 0, 0);

        // Dims the whole activity window to half opacity; the dismiss listener below puts it back
        // to 1.0 however the popup is closed.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 弹出审核中提示
     */
    private void showpopuwindowreview2() {
        // Same window setup as showpopuwindow but with the under-review layout, whose confirm
        // button only closes the popup.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.identitying_popwindow_layout, null);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
        ImageView delet = view.findViewById(R.id.pop_delete_img);
        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView pop_text = view.findViewById(R.id.pop_sure);
        pop_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(scrll, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the host activity's entire window, not just this fragment: 0.5 dims it,
     * 1.0 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        // The string is method, empty query and path, each ending in a newline:
        // "GET\n\n/v1/b/salesman/salesmaninfo\n". The Base64 result is kept in the encode field
        // for later refreshes.
        String signString = "GET"+ "\n"+"\n"+"/v1/b/salesman/salesmaninfo"+"\n";
         encode = Base64.encode(Sha256Util.sha256_HMAC(signString,"YOUR_HMAC_SECRET").getBytes());
        getPresenter().requestUserInfo(encode);

        // Same scheme for the stats endpoint, kept in encode1 for onCreateAnimation.
        String signStrings = "GET"+ "\n"+"\n"+"/v1/b/salesman/salesmanstats"+"\n";
        encode1 = Base64.encode(Sha256Util.sha256_HMAC(signStrings,"YOUR_HMAC_SECRET").getBytes());
        getPresenter().requestOrderNum(encode1);

//        获取FileAccessId
        String signString2 = "GET"+ "\n"+"\n"+"/v1/oss/sts"+"\n";
        // This local encode shadows the field, so the user-info signature above is kept; it is
        // used once for the credential request.
        String encode = Base64.encode(Sha256Util.sha256_HMAC(signString2,"YOUR_HMAC_SECRET").getBytes());
        // A separate IdentityPresenter with this fragment as its view; the result comes back
        // through FileAccessIdSuccess.
        new IdentityPresenter(this).requestFileAccessId(encode);
    }

    @Override
    public void initListener() {

    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void UserInfoSuccess(APIResponse<UserInformationBean> information) {
        // Only code 200 updates views and stored values; any other code leaves data, review and
        // the screen as they were.
        if (information.getCode() == 200) {
            data = information.getData();
            nickName.setText(data.getName());
            // Experience against level_up_exp: for 40 and 100 the bar shows 40 of 100,
            // realTimeNumber reads "40" and totalNumber "/100".
            progressBar.setProgress(data.getExperience());
            progressBar.setMax(data.getLevel_up_exp());
            bankName.setText(data.getBank_name());
            // Concatenating with an empty string turns the number into text; passing an int to
            // setText would be taken as a string resource id.
            textScore.setText(""+data.getScore());
            totalNumber.setText("/" + data.getLevel_up_exp());
            realTimeNumber.setText("" + data.getExperience());
            textAwaitReply.setText(""+data.getAllow_repay());
            // Persists the payment-password flag, the review status and the avatar URL in SpUtil
            // under these keys.
            SpUtil.put("password", data.isPassword());//是否设置支付密码
            review = data.getReview();
            SpUtil.put("review", review);
            SpUtil.put("taskheadPic", data.getAvatar());
            vip_level = data.getVip_level();
            setVip(data.getVip_level());
            // Glide loads the avatar with a CircleCrop transform, tied to this fragment's
            // lifecycle.
            Glide.with(this).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(headImg);
        }
    }


    @Override
    public void UserInfoFailer(String msg) {

    }
//VIP水平
    private void setVip(int vip) {
        // Values 0 to 8 are passed straight to setLevel on the member drawable; any other value
        // leaves its current level unchanged.
        if (vip==0){
            member.getDrawable().setLevel(0);
        }else if (vip==1){
            member.getDrawable().setLevel(1);
        }else if (vip==2){
            member.getDrawable().setLevel(2);
        }else if (vip==3){
            member.getDrawable().setLevel(3);
        }else if (vip==4){
            member.getDrawable().setLevel(4);
        }else if (vip==5){
            member.getDrawable().setLevel(5);
        }else if (vip==6){
            member.getDrawable().setLevel(6);
        }else if (vip==7){
            member.getDrawable().setLevel(7);
        }else if (vip==8){
            member.getDrawable().setLevel(8);
        }

    }

    //   --------订单数量------
    @Override
    public void UserOrderNumSuccess(APIResponse<UserOrderNumBean> response) {
        // On code 200 the monthly grab, repay and dispatch counts, the all-time totals and the
        // total, direct and indirect relation counts fill the nine DIN-styled views.
        if (response.getCode() == 200) {
            textRob.setText("" + response.getData().getMonth_grab());
            textReply.setText("" + response.getData().getMonth_repay());
            textSchool.setText("" + response.getData().getMonth_dispatch());
            textSumReply.setText("" + response.getData().getAll_repay());
            textSumRob.setText("" + response.getData().getAll_grab());
            textSumSchool.setText("" + response.getData().getAll_dispatch());
            textSumPerson.setText(""+response.getData().getRelation_all());
            textDirec.setText(""+response.getData().getRelation_direct());
            textIndirect.setText(""+response.getData().getRelation_indirect());
        }

    }

    @Override
    public void UserOrderNumFailer(String msg) {

    }

    //    ------邀请------
    @Override
    public void InviteSuccess(APIResponse<InviteBean> response) {
        // On code 200 the link is passed on with the avatar and name from data; any other code
        // shows the server message as a long toast.
        if (response.getCode() == 200) {
            inviteUrl = response.getData().getInviteUrl();
            Bundle b = new Bundle();
            // Invite requests are sent only when review is neither 0 nor 2, which requires a
            // loaded payload, so data is set by now.
            b.putString("headPic", data.getAvatar());
            b.putString("nickName", data.getName());
            b.putString("inviteUrl", inviteUrl);
            IntentUtil.startActivity(mActivity,InviteRegisterActivity.class,b);;

        } else {
            ToastUtil.LongToast(response.getMessage());
        }
    }

    @Override
    public void InviteFailer(String msg) {

    }

    //    -----获取FileAccessId------
    @Override
    public void FileAccessIdSuccess(APIResponse<FileAccessIdBean> response) {
        // On code 200 the temporary credentials and uuid are kept in fields and written to SpUtil;
        // other codes leave earlier stored values untouched.
        if (response.getCode() == 200) {
            access_key_id = response.getData().getAccess_key_id();
            access_key_secret = response.getData().getAccess_key_secret();
            security_token = response.getData().getSecurity_token();
            uuid = response.getData().getUuid();
            SpUtil.put("access_key_id", access_key_id);
            SpUtil.put("access_key_secret", access_key_secret);
            SpUtil.put("security_token", security_token);
            SpUtil.put("uuid", uuid);
        }
    }
    @Override
    public void FileAccessIdFailer(String msg) {

    }

    @Override
    public void IdentitySuccess(APIResponse<SendAuthCodeBean> response) {

    }

    @Override
    public void IdentityFailer(String msg) {

    }

    @Override
    public void GetIdentityLoseSuccess(APIResponse<IdentityLoseBean> response) {

    }

    @Override
    public void GetIdentityLoseFailer(String msg) {

    }

    @Override
    public void ChangeBankSuccess(APIResponse response) {

    }

    @Override
    public void ChangeBankFiler(String msg) {

    }
}
