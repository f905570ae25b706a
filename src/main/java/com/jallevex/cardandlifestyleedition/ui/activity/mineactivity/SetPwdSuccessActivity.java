/*
 * Confirmation screen shown after a password is set; it has no presenter, and its only action is
 * the confirm text, which closes the screen through ActivityManager.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IsFastClickUtil;

public class SetPwdSuccessActivity extends BaseActivity {

    private TextView setPwdSure;

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_pwd_success;
    }

    /**
     * Returns null because this screen sends no requests.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        setPwdSure = findViewById(R.id.setPwd_sure);
    }

    @Override
    public void initListener() {
        setPwdSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when isFastClick returns true, the same guard the
                // other screens use before navigating.
                if(IsFastClickUtil.isFastClick()){
                    ActivityManager.getInstance().finishActivity();
                }
            }
        });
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

    }
}
