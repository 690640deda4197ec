package com.obtalix.ipuray_net.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtalix.common.been.FamilyRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per room of the family home; the tab titles are the room names. The host sets the
 * rooms with tabList and the pages with setFragments, in the same order, and calls
 * notifyDataSetChanged after changing them; every page is then created anew.
 */
public class TabFragmentPagerAdapterRoom extends FragmentStatePagerAdapter {
    private List<FamilyRoomModel> tabList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public TabFragmentPagerAdapterRoom(FragmentManager fm) {
        super(fm);
    }

    public void tabList(List<FamilyRoomModel> tabList) {
        this.tabList = tabList;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabList != null && position < tabList.size()) {
            return tabList.get(position).getFamilyRoomName();
        }
        return "";
    }
}
