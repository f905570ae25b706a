/*
 * Runs the task center. On start it reads the stored review value and sends a signed sign-info
 * request, then shows today's sign-in state and the share count. Tapping share or sign-in first
 * checks review: 0 shows a popup whose confirm button opens IdentityCardActivity, and 2 shows
 * another popup. Otherwise, share opens a bottom sheet of WeChat targets and sign-in opens
 * SignInActivity for request code 1. onActivityResult hands each result to the share SDK, then
 * updates the sign-in text from the code SignInActivity returns.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.SignInContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.SignInPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class TaskActivity extends BaseActivity<SignInPresenter> implements SignInContract.SignInView {
    private ImageView backImg ;
    private RelativeLayout taskShare ;
    private RelativeLayout taskSignIn ;
    private TextView textSignIn;
    private TextView textAward ;
    private TextView titleText;
    /**
     * Read from SpUtil under key review in initData, default 0; values 0 and 2 stop both tasks at
     * a popup, and any other value lets them proceed.
     */
    private int review ;
    /**
     * Sign-info payload stored by SignInSuccess; it stays null until that reply arrives.
     */
    private SignInBean data ;
    private String headImg ;
    /**
     * Anchor for the two review popups, which are centred over it.
     */
    private RelativeLayout relativeLayout ;


    @Override
    public void initView() {
        taskShare = findViewById(R.id.task_share) ;
        relativeLayout = findViewById(R.id.rel_task);
        taskSignIn = findViewById(R.id.task_signIn) ;
        textSignIn = findViewById(R.id.task_text_signIn) ;
        textAward = findViewById(R.id.task_text_award) ;
        backImg = findViewById(R.id.titlebar_backImg) ;
        titleText = findViewById(R.id.titlebar_frontText) ;
        titleText.setText("任务中心");
        backImg.setOnClickListener(this);
        taskShare.setOnClickListener(this);
        taskSignIn.setOnClickListener(this);
    }



    @Override
    public void initVariable() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.task_share:
                // Same review gate as the sign-in branch, but without the network check.
                if (review==0){
                    showpopuwindowreview0();
                }else if (review==2){
                    showpopuwindowreview2();
                }else {
                    showPopuWindow();
                }
                break;
            case R.id.task_signIn:
                // With no connection reported by NetStatusUtil, sign-in stops at an error dialog
                // before review is even checked.
                if(!NetStatusUtil.isConnected(TaskActivity.this)){
                    ErrorDialog errorDialog = new ErrorDialog(TaskActivity.this,R.style.Dialog) ;
                    errorDialog.setMessage("网络中断，请检查网络！");
                    errorDialog.show();
                }else {
                    if (review==0){
                        showpopuwindowreview0();
                    }else if (review==2){
                        showpopuwindowreview2();
                    }else{
                        Bundle bundle = new Bundle() ;
                        // sign-in info may not have arrived yet
                        bundle.putString("headImg",data != null ? data.getAvatar() : null);
                        // Request code 1 is the value onActivityResult matches to read the sign
                        // result.
                        IntentUtil.startActivityForResult(TaskActivity.this,SignInActivity.class,1,bundle);
                    }
                }
                break;
            case R.id.titlebar_backImg:
                ActivityManager.getInstance().finishActivity();
                break;
        }
    }

    /**
     * Popup for review 0. Its confirm button opens IdentityCardActivity, both buttons dismiss it,
     * and the window behind stays at half alpha until dismissal.
     */
    private void showpopuwindowreview0(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.notidentity_popwindow_layout,null);
        // The last argument makes the popup focusable, so it takes touches and the back key.
        PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style) ;
        ImageView deleteImg = contentView.findViewById(R.id.pop_delete_img) ;
        TextView sure = contentView.findViewById(R.id.pop_sure) ;
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(TaskActivity.this,IdentityCardActivity.class);
                popupWindow.dismiss();
            }
        });
        // Dimming follows the show call, and the dismiss listener restores full alpha however the
        // popup closes, including by an outside touch.
        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER,0,0);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Popup for review 2, with the same style and dimming as the review 0 popup, but its confirm
     * button only dismisses it.
     */
    private void showpopuwindowreview2() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.identitying_popwindow_layout,null);
        PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style) ;
        ImageView deleteImg = contentView.findViewById(R.id.pop_delete_img) ;
        TextView sure = contentView.findViewById(R.id.pop_sure) ;
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER,0,0);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first, before the sign-in request code is checked.
        UMShareAPI.get(TaskActivity.this).onActivityResult(requestCode,resultCode,data);
        // Only a RESULT_OK reply to request code 1 is read; SignInActivity sets that result only
        // after a 200 sign reply, with code as an extra.
        if (resultCode==RESULT_OK&&requestCode==1){
            int code = data.getExtras().getInt("code") ;
            if(code==200){
                textSignIn.setText("今日已签到");
            }else {
                textSignIn.setText("今日未签到");
            }
        }
    }

    /**
     * Passed as the callback to both WeChat share actions in showPopuWindow.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享图标点击开始
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The share reward request goes out when sharing starts rather than in onResult,
            // signed the same way initData signs the info path.
            String method = "GET";
            String date="";
            String resource="/v1/b/score/share";
            String secretId = "YOUR_HMAC_KEY";
            String text = new StringBuffer().append(method).append("\n")
                    .append(date).append("\n")
                    .append(resource).append("\n").toString();
            final String signature =  Base64.encode(Sha256Util.sha256_HMAC(text, secretId).getBytes());
            presenter.requestShare(signature);
        }

        /**
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        /**
         * @descrption 分享取消
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Full-screen share sheet anchored at the bottom of the decor view, with clipping disabled so
     * it may extend past the screen edges.
     */
    private void showPopuWindow() {
        View view = View.inflate(this, R.layout.pop_mine_share, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View parentLayout = getWindow().getDecorView();
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);

        ImageView weChatImg = view.findViewById(R.id.weChat_icon);
        ImageView weChatCircleImg = view.findViewById(R.id.circle_icon);
        TextView textCancel = view.findViewById(R.id.mineShare_cancel);
        // Both icons share the same web page, title, description and thumbnail and differ only in
        // target platform: WEIXIN here and WEIXIN_CIRCLE below.
        weChatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb("https://share.example/download/relationshipPage.html");
                web.setTitle(getResources().getString(R.string.wechattitle));//标题
                web.setDescription(getResources().getString(R.string.wechatcontent));//描述
                web.setThumb(new UMImage(TaskActivity.this,R.drawable.b_logo));
                new ShareAction(TaskActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
        weChatCircleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb("https://share.example/download/relationshipPage.html");
                web.setTitle(getResources().getString(R.string.wechattitle));//标题
                web.setDescription(getResources().getString(R.string.wechatcontent));//描述
                web.setThumb(new UMImage(TaskActivity.this,R.drawable.b_logo));
                new ShareAction(TaskActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });

        // Only the cancel text dismisses the sheet; the share icons leave it open.
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }


    @Override
    public void initData() {
        // review is read before the request, so the click gates in onClick already have it.
        review = SpUtil.getInt("review",0);
        String method = "GET";
        String date="";
        String resource="/v1/b/score/signinfo";
        String secretId = "YOUR_HMAC_KEY";
        String text = new StringBuffer().append(method).append("\n")
                .append(date).append("\n")
                .append(resource).append("\n").toString();
        // Same signature steps as SignInActivity.initData for the same info path.
        final String signature =  Base64.encode(Sha256Util.sha256_HMAC(text, secretId).getBytes());
        presenter.requestSignIn(signature);
    }

    @Override
    public SignInPresenter initPresenter() {
        return new SignInPresenter(TaskActivity.this);
    }

    @Override
    public void SignInSuccess(APIResponse<SignInBean> data) {
        // Only code 200 updates the screen; the share count and the signed state come from the
        // same payload.
        if(data.getCode()==200){
            this.data = data.getData() ;

            textAward.setText(""+this.data.getShare_number());
            if(this.data.isIs_signed()){
                textSignIn.setText("今日已签到");
            }else {
                textSignIn.setText("今日未签到");
            }
        }
    }

    @Override
    public void SignInFailer(String msg) {

    }

    @Override
    public void ShareSuccess(APIResponse<ShareBean> data) {
        // On code 200 the share count is replaced with the number from the reply; other codes
        // toast the server message.
        if(data.getCode()==200){
            textAward.setText(""+data.getData().getNumber());
        }else {
            ToastUtil.LongToast(data.getMessage());
        }
    }

    @Override
    public void ShareFailer(String msg) {
        // The failure message passed in is shown as a long toast.
        ToastUtil.LongToast(msg);
    }

    /**
     * The sign callbacks from SignInContract have no effect here; signing is done in
     * SignInActivity.
     */
    @Override
    public void SignSuccess(APIResponse<SignBean> data) {

    }

    @Override
    public void SignFailer(String msg) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
