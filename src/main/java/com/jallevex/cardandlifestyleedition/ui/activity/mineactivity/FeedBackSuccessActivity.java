/*
 * Shows the confirmation page that FeedBackActivity opens after a 200 response. Its only action is
 * the confirm button, which calls ActivityManager's finishActivity() when
 * IsFastClickUtil.isFastClick() returns true. No presenter, data or loading dialog is used.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IsFastClickUtil;

/**
 * 意见反馈 成功
 */
public class FeedBackSuccessActivity extends BaseActivity {
    private TextView feedBackSure;
    @Override
    public int initLayoutId() {
        return R.layout.activity_feed_back_success;
    }

    @Override
    public void initView() {
        feedBackSure = findViewById(R.id.feedBack_sure);
    }

    @Override
    public void initListener() {
        // feedBackSure is found in initView, so this listener needs initView to have run first.
        feedBackSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFastClickUtil.isFastClick()) {
                    ActivityManager.getInstance().finishActivity();
                }
            }
        });
    }

    @Override
    public void initData() {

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

}
