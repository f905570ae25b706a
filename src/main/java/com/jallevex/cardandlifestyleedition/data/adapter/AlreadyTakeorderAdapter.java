package com.jallevex.cardandlifestyleedition.data.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the taken-order tab's fragments (in contact, completed, cancelled) in list order.
 * Every page is resumed, as the pages load their lists in onResume.
 */
public class AlreadyTakeorderAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public AlreadyTakeorderAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
