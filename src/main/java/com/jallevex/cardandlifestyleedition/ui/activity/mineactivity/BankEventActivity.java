/*
 * Shows the bank activity page with a title bar. initView sets the title and finds the back icon,
 * and initListener attaches the back handler, so initView must run first or backImg would still be
 * null. No presenter, data or loading dialog is used.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;

public class BankEventActivity extends BaseActivity {
    private TextView titileText;
    private ImageView backImg;
    @Override
    public int initLayoutId() {
        return R.layout.activity_bank_event;
    }

    @Override
    public void initView() {
        titileText = findViewById(R.id.titlebar_frontText);
        titileText.setText("银行活动");
        backImg = findViewById(R.id.titlebar_backImg);
    }

    @Override
    public void initListener() {
        // Back calls ActivityManager's finishActivity() on every tap, with no fast-click check.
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
