package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * Pager over a fixed list of fragments, one title each. getTabView gives the custom view of a
 * tab: the title in tv_header and a short bar under it in tv_header2, both recoloured by the host
 * when the tab is selected.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;
    private Context mContext;

    public TabFragmentAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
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

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_header, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
        TextView tvHeader2 = (TextView) view.findViewById(R.id.tv_header2);
        tvHeader.setText(mTitles[position]);
        tvHeader2.setText("\u2014");
        tvHeader.setTextColor(mContext.getResources().getColor(R.color.gray));
        tvHeader2.setTextColor(mContext.getResources().getColor(R.color.gray));
        return view;
    }
}
