/*
 * Shows a static page of reply and dispatch order rules from its layout, with a title bar heading
 * and a back button; nothing is fetched and no presenter is used.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IsFastClickUtil;

/**
 * class description：回单规则
 *
 */
public class ReplyOrderRuleActivity extends BaseActivity {
    private ImageView backImg;
    private TextView titleText;

    @Override
    public void initView() {
        backImg=findViewById(R.id.titlebar_backImg);
        titleText=findViewById(R.id.titlebar_frontText);
        titleText.setText("回单、派单规则");
    }

    @Override
    public void initListener() {
        // An anonymous listener handles back instead of the activity's onClick. The activity is
        // finished via ActivityManager only when isFastClick returns true.
        backImg.setOnClickListener(new View.OnClickListener() {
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
    public String setActivityTitle() {
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_reply_order_rule;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
