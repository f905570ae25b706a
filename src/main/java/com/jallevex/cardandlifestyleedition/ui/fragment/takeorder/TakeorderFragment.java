/*
 * Hosts three order-list pages in a ViewPager under a TabLayout whose tabs use a custom text view,
 * with the selected tab in bold. initView builds the pages, opens on the third one, and replaces
 * the tabs that setupWithViewPager creates with three tabs of fixed labels. initListener keeps the
 * bold style on the selected tab and opens the conversation list from the message icon. No
 * presenter is used.
 */
package com.jallevex.cardandlifestyleedition.ui.fragment.takeorder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.TakeorderAdapter;
import com.jallevex.cardandlifestyleedition.ui.activity.rongIm.ConversationListActivity;
import com.belrovio.base.baseclass.BaseFragment;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.IntentUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TakeorderFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ArrayList<String> strings;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private RobOrderFragment robOrderFragment;
    private ReplyOrderFragment replyOrderFragment;
    private SchoolOrderFragment schoolOrderFragment;
    private ImageView messageImg;


    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.takeorder_tablayout);
        viewPager = rootView.findViewById(R.id.takeorder_viewPager);
        messageImg = rootView.findViewById(R.id.takeorder_message);

        robOrderFragment = new RobOrderFragment();
        replyOrderFragment = new ReplyOrderFragment();
        schoolOrderFragment = new SchoolOrderFragment();
        list = new ArrayList<>();
        list.add(robOrderFragment);
        list.add(replyOrderFragment);
        list.add(schoolOrderFragment);
        TakeorderAdapter takeorderAdapter =new TakeorderAdapter(getChildFragmentManager(),list);
        viewPager.setAdapter(takeorderAdapter);
        viewPager.setCurrentItem(2);
        // list.size()-1 is 2, so with three pages every page stays created while any one is shown,
        // and swiping does not rebuild them.
        viewPager.setOffscreenPageLimit(list.size()-1);
        // Links tab selection with pager paging; the tabs it builds are removed and replaced just
        // below.
        tabLayout.setupWithViewPager(viewPager);

        // Tab 刷新
        tabLayout.removeAllTabs();
        strings =new ArrayList<>();
        strings.add("抢单");
        strings.add("回单");
        strings.add("派单");

        tabLayout.addTab(tabLayout.newTab().setText(strings.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(strings.get(1)));
        // The first tab added is selected and turns the pager to 0, so the last is selected again.
        tabLayout.addTab(tabLayout.newTab().setText(strings.get(2)), true);

        // 设置自定义View
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // 设置tab选中为粗体
        updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);

    }

    @Override
    public void initListener() {
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Bold for the new tab, normal for the one left; both keep the same
                        // colour.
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

        messageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity,ConversationListActivity.class);
            }
        });
    }

    /**
     * position indexes strings, so only 0 to 2 are valid.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_layout_text, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(strings.get(position));
        return view;
    }

    /**
     * The two branches differ only in typeface. Each branch also copies the tab's text into the
     * custom view.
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
            textView.setTextColor(getResources().getColor(R.color.colorBlack));
            textView.setText(tab.getText());
        }
    }

    @Override
    public void initVarisble() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_takeorder_layout;
    }

    @Override
    public BasePresenter initPresenter() {
        // null tells the base class that this fragment has no presenter.
        return null;
    }
}
