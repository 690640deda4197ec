package com.obtalix.ipuray_net.adapter;

import android.support.v4.app.FragmentManager;

/**
 * Room tabs of the automation picker: the same pages as the family home's room tabs, one per
 * family room, titled with the room's name.
 */
public class TabFragmentPagerAdapterAuto extends TabFragmentPagerAdapterRoom {

    public TabFragmentPagerAdapterAuto(FragmentManager fm) {
        super(fm);
    }
}
