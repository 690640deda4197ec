package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * Pager of the timer screen: one DeviceTimerFragment per loop, one title each. getTabView gives
 * the custom view of a tab (title in tv_header, bar in tv_header2), and getCurrentFragment the
 * page on screen, so the host's edit button acts on that page.
 */
public class TabFragmentAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;
    private Context mContext;
    private DeviceTimerFragment mCurrentFragment;

    public TabFragmentAdapter2(List<Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.mContext = context;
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
        return mTitles[position];
    }

    /**
     * The pager calls this with the page it shows whenever the page changes.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof DeviceTimerFragment) {
            mCurrentFragment = (DeviceTimerFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public DeviceTimerFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_header, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
        TextView tvHeader2 = (TextView) view.findViewById(R.id.tv_header2);
        tvHeader.setText(mTitles[position]);
        tvHeader2.setText("\u2014");
        tvHeader.setTextColor(mContext.getResources().getColor(R.color.black33));
        tvHeader2.setTextColor(mContext.getResources().getColor(R.color.black33));
        return view;
    }
}
