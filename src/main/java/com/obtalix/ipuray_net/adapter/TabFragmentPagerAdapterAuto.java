package com.obtalix.ipuray_net.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtalix.common.been.FamilyRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room tabs of the automation picker: one page per family room, titled with the room's name.
 * Fragments and rooms are given in the same order; giving new ones and calling
 * notifyDataSetChanged rebuilds every page.
 */
public class TabFragmentPagerAdapterAuto extends FragmentStatePagerAdapter {

    private List<FamilyRoomModel> mRooms = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public TabFragmentPagerAdapterAuto(FragmentManager fm) {
        super(fm);
    }

    public void tabList(List<FamilyRoomModel> rooms) {
        this.mRooms = rooms != null ? rooms : new ArrayList<FamilyRoomModel>();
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
        return position < mRooms.size() ? mRooms.get(position).getFamilyRoomName() : "";
    }

    /**
     * Pages are always rebuilt on notifyDataSetChanged, since the fragments behind them are new.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
