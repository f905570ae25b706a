/*
 * Shows the about page, with a back button and two rows that open the privacy policy and user
 * agreement screens. initView registers the activity itself as the click listener for those three
 * views, and onClick routes each click by view id.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.AgreementActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.PrivacyActivity;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;

public class OboutWeActivity extends BaseActivity {
    private ImageView backImg;
    private TextView titleText;
    private ConstraintLayout weChatOfficial, user_me,privacy_me;
    @Override
    public void initView() {
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        weChatOfficial = findViewById(R.id.weChat_officialAccounts);
        user_me = findViewById(R.id.user_me);
        privacy_me = findViewById(R.id.privacy_me);
        backImg.setOnClickListener(this);
        user_me.setOnClickListener(this);
        privacy_me.setOnClickListener(this);
        titleText.setText("关于我们");
    }

    @Override
    public void initListener() {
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
        return R.layout.activity_obout_we;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Back finishes through ActivityManager only when isFastClick returns true. The two
        // agreement rows open their screens through IntentUtil on every click, with no such check.
        switch (v.getId()){
            case R.id.titlebar_backImg:
                if (IsFastClickUtil.isFastClick())
                ActivityManager.getInstance().finishActivity();
                break;
                //跳转到隐私协议
            case R.id.privacy_me:
                IntentUtil.startActivity(OboutWeActivity.this,PrivacyActivity.class);
                break;
                //跳转到用户协议
            case R.id.user_me:
                IntentUtil.startActivity(OboutWeActivity.this, AgreementActivity.class);
                break;
            // Clicks from any other view land here and are ignored.
            default:
                break;
        }
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
