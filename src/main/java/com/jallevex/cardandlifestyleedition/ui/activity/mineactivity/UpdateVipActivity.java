/*
 * Shows a static membership-rules page: it loads its layout, sets the title and closes when the
 * back button is tapped. It has no presenter, since initPresenter returns null, and it loads no
 * data.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;

public class UpdateVipActivity extends BaseActivity {

    private ImageView backImg;
    private TextView titleText;

    @Override
    public int initLayoutId() {
        return R.layout.activity_update_vip;
    }

    @Override
    public void initView() {
        backImg = (ImageView)findViewById(R.id.titlebar_backImg);
        titleText = (TextView)findViewById(R.id.titlebar_frontText);
        titleText.setText("会员规则");
    }

    @Override
    public void initListener() {
        // Unlike the other screens here, the back button closes at once, with no isFastClick
        // check.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().finishActivity();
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
    public String setActivityTitle() {
        return null;
    }

    /**
     * Returning null means there is no presenter to call.
     */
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
