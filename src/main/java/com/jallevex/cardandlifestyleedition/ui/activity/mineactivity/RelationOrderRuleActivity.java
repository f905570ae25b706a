/*
 * Shows a static relation-network rules page from its layout, setting the title bar text and
 * closing on back; it loads no data and has no presenter.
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

public class RelationOrderRuleActivity extends BaseActivity {
    private ImageView backImg;
    private TextView titleText;

    @Override
    public void initView() {
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        titleText.setText("关系网规则");
    }

    @Override
    public void initListener() {
        // The back button's own listener closes the activity through ActivityManager, but only
        // when isFastClick returns true, so a tap that fails that check is ignored.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( IsFastClickUtil.isFastClick()) {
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
        return R.layout.activity_relation_order_rule;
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
