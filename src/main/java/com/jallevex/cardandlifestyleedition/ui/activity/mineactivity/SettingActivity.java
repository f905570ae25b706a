/*
 * Settings screen that leads to the account page, an about page, a bank change and logout. Logout
 * goes through the LogOutPresenter from initPresenter. On code 200 it clears the stored token,
 * isLoginIn and firstPhone keys, disconnects RongIM, removes the JPush alias and tags, and opens
 * SendAuthCodeActivity. A bank change uses a second presenter, UpLoadHeadImgPresenter, created
 * lazily and detached in onDestroy, whose answer leads either to a confirm dialog that opens
 * IdentityCardActivity or to a popup about open orders. Each request carries a Base64 HMAC
 * signature of the method, an empty body line and the path.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.app.Activity;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jpush.android.api.JPushInterface;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.LogOutContract;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpLoadHeadImgContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.LogOutPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UpLoadHeadImgPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.belrovio.dialog.CustomDialog;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity<LogOutPresenter> implements LogOutContract.LogOutView, UpLoadHeadImgContract.UpLoadHeadImgView {
    private ConstraintLayout accountNum, oboutWe,updateBank;
    private TextView quitAccountNum, titleText;
    private ImageView backImg;
    /**
     * Signature of the last logout request; the bank check keeps its signature in a local variable
     * instead.
     */
    private String encode;
    /**
     * Phone number forwarded to AccountNumActivity; it stays null unless initData read it.
     */
    private String phone;
    private RelativeLayout relativeLayout;
    /**
     * Holds this activity for the dialog's confirm listener, so it is set in initView before any
     * check result can arrive.
     */
    private Activity activity;
    /**
     * Built on the first successful order check and reused afterwards.
     */
    private CustomDialog customDialog=null;
    /**
     * Created on the first bank-change click, so it is null until then and onDestroy checks it
     * before detaching.
     */
    private UpLoadHeadImgPresenter upLoadHeadImgPresenter;


    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        accountNum = findViewById(R.id.mine_accountNumber);
        oboutWe = findViewById(R.id.mine_OboutWe);
        relativeLayout = findViewById(R.id.setting_rel);
        quitAccountNum = findViewById(R.id.mine_quitAccountNum);
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        updateBank = findViewById(R.id.mine_updateBank);

        backImg.setOnClickListener(this);
        accountNum.setOnClickListener(this);
        oboutWe.setOnClickListener(this);
        quitAccountNum.setOnClickListener(this);
        updateBank.setOnClickListener(this);

        titleText.setText("设置");

        activity=this;
    }



    @Override
    public void onClick(View v) {
        // Every branch acts only when IsFastClickUtil.isFastClick() returns true.
        switch (v.getId()) {
            case R.id.titlebar_backImg:
                if (IsFastClickUtil.isFastClick()) {
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.mine_accountNumber:
                if (IsFastClickUtil.isFastClick()) {
                    Bundle data = new Bundle ();
                    // The phone extra is null when the review flag was not 1 in initData.
                    data.putString ( "phone",phone );
                    IntentUtil.startActivity(SettingActivity.this, AccountNumActivity.class,data);
                }
                break;
            case R.id.mine_OboutWe:
                if (IsFastClickUtil.isFastClick()) {
                    IntentUtil.startActivity(SettingActivity.this, OboutWeActivity.class);
                }
                break;
            case R.id.mine_updateBank:
                if(IsFastClickUtil.isFastClick()){
                    signature();
                }
               break;
            case R.id.mine_quitAccountNum:
                if (IsFastClickUtil.isFastClick()) {
                    logout();
                }
               break;
        }
    }


    /**
     * A bank change first asks whether orders are still open. For a GET with an empty body the
     * signed text is "GET\n\n/v1/b/salesman/checkdoingorders\n". The check goes through the
     * activity's UpLoadHeadImgPresenter, made on the first call with this activity as its view and
     * detached at destroy, so the answer arrives in CheckorderSuccess or CheckorderFailer.
     */
    private void signature(){
        String signString = "GET"+"\n"+""+"\n"+"/v1/b/salesman/checkdoingorders"+"\n";
        String signature = Sha256Util.sha256_HMAC(signString,"HMAC_SECRET_PLACEHOLDER");
        String checkEncode = Base64.encode(signature.getBytes());
        if (upLoadHeadImgPresenter == null) {
            upLoadHeadImgPresenter =new UpLoadHeadImgPresenter(this);
        }
        upLoadHeadImgPresenter.requestCheckOrder(checkEncode);
    }


    private void logout() {
        // With no body the signed text is "POST\n\n/v1/b/salesman/logout\n"; the HMAC string's
        // bytes are Base64-encoded, stored in encode and passed to the logout request.
        String signString = "POST"+"\n"+""+"\n"+"/v1/b/salesman/logout"+"\n";
        String signature = Sha256Util.sha256_HMAC(signString,"HMAC_SECRET_PLACEHOLDER");
        encode = Base64.encode(signature.getBytes());
        presenter.requestLogOut(encode);
    }

    @Override
    public void initListener() {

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

    @Override
    public void initData() {
        // The phone is read only when the stored "review" int is 1 (default 0), and in that case
        // the starting intent must carry extras holding "phone".
        if (SpUtil.getInt("review", 0)==1) {
            phone = getIntent().getExtras().getString("phone");
        }

    }

    @Override
    public LogOutPresenter initPresenter() {
        return new LogOutPresenter(this);
    }



    /**
     * Only the lazily made check presenter is detached here, before the base class's onDestroy
     * runs.
     */
    @Override
    protected void onDestroy() {
        if (upLoadHeadImgPresenter != null) {
            upLoadHeadImgPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void LogOutSuccess(APIResponse logOutBean) {
        if (logOutBean.getCode()==200){
            // The activity stack is cleared and SendAuthCodeActivity started before the stored
            // keys are removed and the push and chat connections are dropped.
            ActivityManager.getInstance().finishAllActivity();
            IntentUtil.startActivity(this,SendAuthCodeActivity.class);
            SpUtil.remove("token");
            SpUtil.remove("isLoginIn");
            SpUtil.remove("firstPhone");
            // uidInt, or 0 when absent, is passed as the int argument of both JPush calls.
            int id = SpUtil.getInt("uidInt",0);
            RongIM.getInstance().disconnect();
            JPushInterface.deleteAlias(this,id);
            JPushInterface.cleanTags(this,id);
            LogUtil.d("id---------->"+id);
        }else {
            ToastUtil.LongToast(logOutBean.getMessage());
        }
    }

    @Override
    public void LogOutFailer(String msg) {
        // A failed request only shows a toast; nothing is cleared.
        ToastUtil.LongToast(msg);
    }



    @Override
    public void CheckorderSuccess(APIResponse upLoadHeadImgBean) {
        // Only code 200 opens the confirm dialog, and other codes do nothing here.
        if (upLoadHeadImgBean.getCode() == 200){
            LogUtil.d ( "dia---" );
            // The dialog is built once and shown on every successful check. Confirming opens
            // IdentityCardActivity, because changing the bank requires identity details to be
            // submitted again.
            if(customDialog == null){
                customDialog = new CustomDialog(this);
                customDialog.setDialog(null, "是否确认变更银行，确认变更后需要重新提交身份认证信息", "取消","确定");
                customDialog.setOnCancelClickListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        customDialog.dismiss();
                    }
                });
                customDialog.setOnConfirmClickListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        IntentUtil.startActivity(activity,IdentityCardActivity.class);

                        customDialog.dismiss();
                    }
                });
                customDialog.setCanceledOnTouchOutside(false);
            }
            customDialog.show();

        }
    }

    @Override
    public void CheckorderFailer(String msg) {
        // Only this exact message opens the open-orders popup; any other failure message is
        // ignored.
        if(msg.equals("存在未完成订单")){
            //跳转弹窗
            initPopwindow();
        }
    }

    /**
     * The upload callbacks come from the shared view contract and are unused on this screen.
     */
    @Override
    public void UpLoadHeadImgSuccess(APIResponse upLoadHeadImgBean) {

    }

    @Override
    public void UpLoadHeadImgFailer(String msg) {

    }


    /**
     * Builds a new popup on each call. It is focusable and closes on an outside touch, the close
     * image and the confirm text both dismiss it, and the window is dimmed to alpha 0.5 while it
     * shows.
     */
    private void initPopwindow(){
        View popView = LayoutInflater.from ( this ).inflate ( R.layout.complete_popwindow_layout,null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        //设置外部是否可点击
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);

        TextView con_text = popView.findViewById(R.id.comp_pop_text);
        TextView con_text1 = popView.findViewById(R.id.comp_pop_text1);
        con_text.setText("您尚有未完成订单，无法进行修改操作，");
        con_text1.setText("请完成订单后再进行操作");

        ImageView img_delete = popView.findViewById(R.id.pop_delete_img);     //关闭
        TextView pop_sure = popView.findViewById(R.id.pop_sure);    //确定

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        pop_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Anchored at the centre of setting_rel; the dismiss listener set below restores alpha 1
        // however the popup is closed.
        popupWindow.showAtLocation(relativeLayout,Gravity.CENTER,0,0);
        //设置背景色
        backgroundAlpha(0.5f);
        //PopupWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //回复背景颜色
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of this activity's whole window, from 0.0 (transparent) to 1.0 (opaque),
     * which gives the dimming behind the popup.
     */
    public void backgroundAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;    //0.0-1.0
        getWindow().setAttributes(lp);
    }

}
