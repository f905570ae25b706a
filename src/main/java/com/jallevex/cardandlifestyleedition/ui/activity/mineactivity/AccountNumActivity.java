/*
 * Shows the account and security page: the phone number passed in the starting intent, a login
 * password row and a writeOff row. initView finds the views and sends their clicks to onClick, and
 * initData reads the stored password flag and the phone. The password row opens the update screen
 * or the set screen, depending on that flag. The writeOff row opens a centered popup that dims
 * this window until it is dismissed.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.SpUtil;

/**
 * 账户安全
 */
public class AccountNumActivity extends BaseActivity {
    private ImageView backImg;
    private TextView titleText;
    private ConstraintLayout loginPwd;
    private ConstraintLayout writeOff;
    /**
     * Anchor view for showAtLocation, so the popup is centered over the window that holds it.
     */
    private RelativeLayout relativeLayout;
    private TextView minePhone;
    /**
     * Cached copy of the stored "password" flag. True sends the password row to
     * UpdateMinePwdActivity and false sends it to SetMinePwdActivity.
     */
    private boolean password;
    @Override
    public int initLayoutId() {
        return R.layout.activity_account_num;
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        loginPwd = findViewById(R.id.mine_loginPwd);
        minePhone = findViewById(R.id.mine_phone);
        writeOff = findViewById(R.id.mine_writeOff);
        relativeLayout = findViewById(R.id.accoutnum_Rel);
        writeOff.setOnClickListener(this);
        backImg.setOnClickListener(this);
        loginPwd.setOnClickListener(this);
        titleText.setText("账号与安全");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Read when the page loads and again on each tap of the password row. It picks the update
        // screen or the set screen for the login password.
        password = SpUtil.getBoolean("password",false);

        // Requires the starting intent to carry a Bundle of extras that holds the "phone" string
        // shown on this page.
        Bundle extras = getIntent().getExtras();
        String phone = extras.getString("phone");
        minePhone.setText(phone);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_backImg:
                // The back action runs only when IsFastClickUtil.isFastClick() returns true; the
                // same check guards the password row.
                if (IsFastClickUtil.isFastClick()) {
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.mine_loginPwd:
                //设置登录密码或者修改密码
                if (IsFastClickUtil.isFastClick()) {
                    // With nothing stored, the default false leads to the set screen.
                    password = SpUtil.getBoolean("password",false);
                    if(password){
                        IntentUtil.startActivity(this, UpdateMinePwdActivity.class);
                    }else {
                        IntentUtil.startActivity(this,SetMinePwdActivity.class);
                    }
                }
                break;
            case R.id.mine_writeOff:
                initPopuwindow();
                break;
        }

    }

    private void initPopuwindow(){
        View view = LayoutInflater.from(this).inflate(R.layout.writeoff_popwindow_layout, null);
        // A focusable popup sized to its content. With the background drawable and outside touch
        // set below, a tap outside it dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);

        ImageView deleteImg = view.findViewById(R.id.pop_delete_img);
        TextView  popSure = view.findViewById(R.id.pop_sure);

        // The close icon and the confirm text both only dismiss the popup, and that fires the
        // dismiss listener below.
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER,0,0);
        // Dims this activity's window to half opacity while the popup shows.
        backgroundAlpha(0.5f);

        // Registered after showing, but dismissal only comes from a later tap, so each dismissal
        // still restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Sets the alpha of this activity's whole window, from 0 (fully transparent) to 1 (opaque); it
     * is called here with 0.5 and 1.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
