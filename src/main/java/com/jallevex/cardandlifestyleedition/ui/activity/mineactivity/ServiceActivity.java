/*
 * Shows the customer-service contact page, setting the title bar text and closing the activity
 * from the back button; it loads nothing and has no presenter.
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

public class ServiceActivity extends BaseActivity {
    private ImageView backImg;
    private TextView titleText;
    @Override
    public void initView() {
        backImg=findViewById(R.id.titlebar_backImg);
        titleText=findViewById(R.id.titlebar_frontText);
        // A view keeps only its latest click listener, so whichever of this call and the one in
        // initListener runs last decides what a back tap does.
        backImg.setOnClickListener(this);
        titleText.setText("联系客服");
    }

    @Override
    public void initListener() {
        // This handler finishes the activity through ActivityManager only when isFastClick returns
        // true; any other tap is ignored.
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
        return R.layout.activity_service;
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
