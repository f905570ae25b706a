/*
 * Shows a three-page swipe guide with dot indicators and, on the last page, a button that opens
 * SendAuthCodeActivity. initView inflates the three page layouts into a list, wraps it in a
 * GuideAdapter and sets that on the ViewPager. initListener then drives the indicators from
 * onPageSelected: the current page's dot gets the rectangle image and the others get the circle.
 * On the third page all dots are swapped for the button. The screen returns no presenter and no
 * title.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.homeactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.GuideAdapter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;

import java.util.ArrayList;

public class ExampleGuideActivity extends BaseActivity {
    private ShadowContainer shadowContainer;
    private ViewPager viewPager;
    /**
     * guide1 to guide3 are the dots for pages 0 to 2; their images and visibility are set only in
     * initView and onPageSelected.
     */
    private ImageView guide1,guide2,guide3;
    private ArrayList<View> list;
    private ArrayList<ImageView> imagelist;

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_example_guide;
    }

    @Override
    public void initView() {
        viewPager=findViewById(R.id.guide_viewpager);
        guide1=findViewById(R.id.guide_dot1);
        guide2=findViewById(R.id.guide_dot2);
        guide3=findViewById(R.id.guide_dot3);
        shadowContainer=findViewById(R.id.guide_btnRobSel);

        list=new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this);
        // Inflating with a null parent means the root layout_ attributes of each page layout are
        // not applied when it is created.
        View view1 = from.inflate(R.layout.fragment_guide1_layout, null);
        View view2 = from.inflate(R.layout.fragment_guide2_layout, null);
        View view3= from.inflate(R.layout.fragment_guide3_layout, null);
        // Adding order is page order: the switch in onPageSelected assumes view1 is position 0 and
        // view3 is position 2.
        list.add(view1);
        list.add(view2);
        list.add(view3);


        GuideAdapter guideAdapter = new GuideAdapter(list);
        viewPager.setAdapter(guideAdapter);
        viewPager.setCurrentItem(0);
        // The starting page's dot is marked here because onPageSelected does not fire for the page
        // shown at start.
        guide1.setBackgroundResource(R.mipmap.guide_rectangle);
        guideAdapter.notifyDataSetChanged();

    }

    @Override
    public void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 match no case and leave the indicators unchanged; with
                // three pages that range covers every page.
                switch (position){
                    // Cases 0 and 1 set every dot back to VISIBLE and hide the button, because
                    // coming back from page 2 would otherwise leave the dots hidden and the button
                    // showing.
                    case 0:
                        //滑动到第一页时圆点在第一个位置
                        guide1.setVisibility(View.VISIBLE);
                        guide2.setVisibility(View.VISIBLE);
                        guide3.setVisibility(View.VISIBLE);
                        shadowContainer.setVisibility(View.GONE);
                        guide1.setBackgroundResource(R.mipmap.guide_rectangle);
                        guide2.setBackgroundResource(R.mipmap.guide_circle);
                        guide3.setBackgroundResource(R.mipmap.guide_circle);
                        break;
                    case 1:
                        //滑动到第二页时圆点在第二个位置
                        guide1.setVisibility(View.VISIBLE);
                        guide2.setVisibility(View.VISIBLE);
                        guide3.setVisibility(View.VISIBLE);
                        shadowContainer.setVisibility(View.GONE);
                        guide1.setBackgroundResource(R.mipmap.guide_circle);
                        guide2.setBackgroundResource(R.mipmap.guide_rectangle);
                        guide3.setBackgroundResource(R.mipmap.guide_circle);
                        break;
                    // On the last page the dot images are left as they were and only visibility
                    // changes; the next move back to page 0 or 1 restores both.
                    case 2:
                        //滑动到第三页时圆点隐藏，显示底部按钮
                        shadowContainer.setVisibility(View.VISIBLE);
                        guide1.setVisibility(View.GONE);
                        guide2.setVisibility(View.GONE);
                        guide3.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Scroll state changes are only printed to standard output and play no part in the
                // indicators.
                System.out.println("state:"+i);
        }
        });

        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when IsFastClickUtil.isFastClick() returns true; a false
                // result ignores the tap.
                if (IsFastClickUtil.isFastClick()){
                    IntentUtil.startActivity(ExampleGuideActivity.this, SendAuthCodeActivity.class);
                }
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
