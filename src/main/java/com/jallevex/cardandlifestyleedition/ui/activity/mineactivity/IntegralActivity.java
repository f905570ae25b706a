/*
 * Hosts two points-list fragments in one frame layout and lets a radio group switch between them.
 * initData adds both fragments to the container once, showing the add fragment and hiding the sub
 * fragment, so the page opens on the first tab. After that, each radio change opens a fresh
 * transaction that shows one fragment, hides the other and restyles the two buttons. No fragment
 * is ever re-created or removed. The check listener relies on initData having already set both
 * fragment fields.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;
import com.jallevex.cardandlifestyleedition.ui.fragment.integralfragment.AddIntegralFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.integralfragment.SubIntegralFragment;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IsFastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * class description：积分界面
 *
 */
public class IntegralActivity extends BaseActivity{
    private ImageView backImg;
    private TextView titleText;
    private RadioGroup radioGroup;
    private RadioButton getCb,consumeCb;
    private FrameLayout frameLayout;
    /**
     * Holds the most recent transaction. A FragmentTransaction can be committed only once, so
     * every switch replaces this with a new one instead of reusing it.
     */
    private FragmentTransaction beginTransaction;
    private SubIntegralFragment subIntegralFragment;
    private AddIntegralFragment addIntegralFragment;
    private  List<IntegralBean.ListBean> list;

    @Override
    public void initView() {
        backImg=findViewById(R.id.titlebar_backImg);
        titleText=findViewById(R.id.titlebar_frontText);
        radioGroup=findViewById(R.id.integral_group);
        getCb=findViewById(R.id.get_cb);
        consumeCb=findViewById(R.id.consume_cb);
        frameLayout=findViewById(R.id.integral_framlayout);
        titleText.setText("积分");
        backImg.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If checkedId matches neither button, the switch does nothing and an empty
                // transaction is still committed.
                beginTransaction = getSupportFragmentManager().beginTransaction();
                switch (checkedId) {
                    case R.id.get_cb:
                        // The selected button gets the selected text style and the other gets the
                        // plain style. A text appearance can carry a color, so the consume
                        // button's color is set explicitly after its style in both branches.
                        getCb.setTextAppearance(R.style.integral_text_style_sel);
                        consumeCb.setTextAppearance(R.style.integral_text_style);
                        consumeCb.setTextColor(Color.parseColor("#666666"));
                        getCb.setChecked(true);
                        consumeCb.setChecked(false);
                        // Only this show/hide pair changes which list is visible. Both fragments
                        // stay attached, so each keeps its state across tab switches.
                        beginTransaction.show(addIntegralFragment);
                        beginTransaction.hide(subIntegralFragment);
                        break;
                    case R.id.consume_cb:
                        consumeCb.setTextAppearance(R.style.integral_text_style_sel);
                        getCb.setTextAppearance(R.style.integral_text_style);
                        consumeCb.setTextColor(Color.parseColor("#333333"));
                        getCb.setChecked(false);
                        consumeCb.setChecked(true);
                        beginTransaction.show(subIntegralFragment);
                        beginTransaction.hide(addIntegralFragment);
                        break;
                }
                beginTransaction.commit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_backImg:
                // The activity is closed through ActivityManager, and only when isFastClick
                // returns true.
                if (IsFastClickUtil.isFastClick())
                    ActivityManager.getInstance().finishActivity();
                break;
        }
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initData() {
        beginTransaction = getSupportFragmentManager().beginTransaction();
        ArrayList list = new ArrayList<>();
        subIntegralFragment = new SubIntegralFragment();
        addIntegralFragment = new AddIntegralFragment();
        list.add(addIntegralFragment);
        list.add(subIntegralFragment);
        // Both fragments go into the same container. Without the hide below, the sub fragment,
        // added last, would draw over the add fragment on first display.
        beginTransaction.add(R.id.integral_framlayout,addIntegralFragment);
        beginTransaction.add(R.id.integral_framlayout,subIntegralFragment);
        beginTransaction.show(addIntegralFragment);
        beginTransaction.hide(subIntegralFragment);
        beginTransaction.commit();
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
