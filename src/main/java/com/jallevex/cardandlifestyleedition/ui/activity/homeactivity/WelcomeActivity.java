/*
 * Shows the launch screen and, 2000 ms after initData runs, routes to one of three screens. On
 * first launch it opens the guide, when no token is saved it opens the auth-code login screen, and
 * otherwise it opens HomeActivity. The first-launch flag and the token are read through SpUtil,
 * and the flag is cleared only after the guide has been started. A Handler created with the
 * activity holds the delayed route, and onDestroy clears it.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.homeactivity;

import android.os.Handler;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.LoginContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.LoginPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.SpUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * desc 启动页面
 */
public class WelcomeActivity extends BaseActivity<LoginPresenter> implements LoginContract.AuthCodeLoginView {


    /**
     * Filled from SpUtil in initData and read later inside the delayed Runnable, so it holds the
     * value seen when the screen opened.
     */
    boolean isFirstIn=false;
    /**
     * Holds the delayed route, so that it is dropped when this screen is destroyed first.
     */
    private final Handler handler=new Handler();

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        // Dark status bar icons are chosen because the status bar colour is set to white, where
        // light icons would not show.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorWhite)
                .init();
    }

    @Override
    public void initListener() {

    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        //取出保存的值,第二个参数表示默认值
        isFirstIn=SpUtil.getBoolean("isFirstIn",true);


        // The flag is written only inside this Runnable, so closing the screen before the 2000 ms
        // pass leaves isFirstIn true and the guide shows on the next launch as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstIn){
                    //第一次进入切换到引导页面
                    IntentUtil.startActivity(WelcomeActivity.this,ExampleGuideActivity.class);
                    ActivityManager.getInstance().finishActivity();
                    // Once this is false, every later launch takes the token branch, even if the
                    // user never finishes the guide.
                    SpUtil.put("isFirstIn",false);
                }else {
                    //不是第一次进入的逻辑处理
                    String token=SpUtil.getString("token",null);
                    LogUtil.d("isloign+++"+(token!=null));
                    // A missing token key returns the default null and sends the user to the login
                    // screen; any stored value, whatever its content, opens HomeActivity instead.
                    if (token==null){
                        IntentUtil.startActivity(WelcomeActivity.this, SendAuthCodeActivity.class);
                        ActivityManager.getInstance().finishActivity();
                    }else {
                        IntentUtil.startActivity(WelcomeActivity.this,HomeActivity.class);
                        ActivityManager.getInstance().finishActivity();
                    }
                }

            }
        },2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null as the token matches every callback and message on this Handler, not just
        // the route Runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void CheckAuthCodeSuccess(APIResponse<SendAuthCodeBean> response) {

    }

    @Override
    public void CheckAuthCodeFailer(String s) {

    }

    @Override
    public void AuthCodeLoginSuccess(APIResponse<LoginBean> response) {

    }

    @Override
    public void AuthCodeLoginFailer(String s) {

    }

    @Override
    public void PwdLoginSuccess(APIResponse<LoginBean> response) {

    }

    @Override
    public void PwdLoginFailer(String s) {

    }

    @Override
    public void isOnlineSuccess(APIResponse<IsOnlineBean> response) {

    }

    @Override
    public void isOnlineFailer(String s) {

    }
}
