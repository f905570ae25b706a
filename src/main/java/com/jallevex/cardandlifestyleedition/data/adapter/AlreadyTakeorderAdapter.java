package com.jallevex.cardandlifestyleedition.data.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages the taken-order tab's fragments (in contact, completed, cancelled) in list order, as
 * TakeorderAdapter pages the take-order tab's.
 */
public class AlreadyTakeorderAdapter extends TakeorderAdapter {

    public AlreadyTakeorderAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm, list);
    }
}
