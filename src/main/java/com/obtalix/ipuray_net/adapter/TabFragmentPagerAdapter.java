package com.obtalix.ipuray_net.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtalix.ipuray_switch.been.LocatLabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Location tabs of the gateway detail screen: one page per location, titled with its name.
 * Fragments and locations are given in the same order; giving new ones and calling
 * notifyDataSetChanged rebuilds every page.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<LocatLabModel> mLocations = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void tabList(List<LocatLabModel> locations) {
        this.mLocations = locations != null ? locations : new ArrayList<LocatLabModel>();
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.mFragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mLocations.size() ? mLocations.get(position).getLocation() : "";
    }

    /**
     * Pages are always rebuilt on notifyDataSetChanged, since the fragments behind them are new.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
