/*
 * Builds a screen of three order pages that the user switches between with tabs: a ViewPager shows
 * the child fragments RelationFragment, CompleteFragment and CancelFragment through
 * AlreadyTakeorderAdapter, and a TabLayout is bound to it. initView fills the pager, swaps the
 * tabs for custom views built by getTabView and styles the selected one. initListener then
 * restyles tabs as the selection changes. initView must run first, because it assigns tabLayout
 * and fills strings, which initListener and getTabView read.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.AlreadyTakeorderAdapter;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AlreadyTakeorderFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in pager order; index 0 is RelationFragment, 1 CompleteFragment, 2 CancelFragment.
     */
    private ArrayList<Fragment> list;
    /**
     * Tab titles, indexed the same way as the pages in list.
     */
    private ArrayList<String> strings;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_alreadytakeorder_layout;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {

        tabLayout = rootView.findViewById(R.id.alreadytakeorder_tablayout);
        viewPager = rootView.findViewById(R.id.alreadytakeorder_viewPager);
        list = new ArrayList<>();
        list.add(new RelationFragment());
        list.add(new CompleteFragment());
        list.add(new CancelFragment());
        AlreadyTakeorderAdapter fragmentPagerAdapter = new AlreadyTakeorderAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Index 2 is CancelFragment, the last entry in list.
        viewPager.setCurrentItem(2);//这个是当打开fragment页面时默认选择的页面 展示第3个页面
        // A limit of 2 with three pages keeps every page alive whichever one is shown, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);//将tab与viewPager进行绑定
        // The tabs made by setupWithViewPager are dropped and replaced by three added by hand, so
        // the titles come from strings rather than the adapter.
        tabLayout.removeAllTabs();
        strings = new ArrayList<>();
        strings.add("联系中");
        strings.add("已完成");
        strings.add("已取消");
        tabLayout.addTab(tabLayout.newTab().setText(strings.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(strings.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(strings.get(2)));
        // Each tab gets a custom view whose text is strings at the same index, so strings needs an
        // entry for every tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The listener is added later and only fires on changes, so the tab selected at start is
        // bolded here directly.
        updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);

    }


    /**
     * Both branches reset the text from tab.getText(), so the title stays the same and only weight
     * and colour change. The tab must already carry the custom view from getTabView.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        if (selected) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.colorBlack));
            textView.setText(tab.getText());
        } else {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(getResources().getColor(R.color.textGray));
            textView.setText(tab.getText());
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initVarisble() {

    }

    @Override
    public void initListener() {
        // Selection moves bold black styling to the new tab and grey normal styling to the old
        // one. Reselecting a tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 设置tab的view
     */
    private View getTabView(int j) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_layout_text, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(strings.get(j));
        return view;
    }
}
