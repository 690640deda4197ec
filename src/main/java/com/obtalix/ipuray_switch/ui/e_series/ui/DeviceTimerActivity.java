/*
 * Builds a tabbed timer screen for one switch. It reads the switch id from the intent and derives
 * a loop count from it. It then creates one DeviceTimerFragment per loop and hands them, with
 * matching titles, to TabFragmentAdapter2 inside the pager. Each tab gets a custom header: blue
 * while selected, black33 otherwise. The right-hand title text forwards clicks to the current
 * fragment's updataEditMode, and the public setView switches that text and the pager's scroll
 * flag; setView relies on mTvRight, which initView assigns.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.Adapter.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DeviceTimerActivity extends BaseAppActivity {

    private TabLayout mTab;
    private NoScrollViewPager mViewPager;
    /**
     * One title per loop, where index i labels fragment i; initView assigns it only for loop
     * counts 1 to 4.
     */
    String[] titles ;
    List<Fragment> fragments = new ArrayList<>();
    Fragment fragment;
    TabFragmentAdapter2 adapter;
    /**
     * Loop count derived from the switch id; it sets how many fragments and tabs are built.
     */
    private int road;

    private TextView mTvRight;
    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE,this);
        return R.layout.activity_device_timer;
    }

    @Override
    public void initView() {

        // The same switch_id extra is passed again to every fragment below, so each page works on
        // this switch.
        road = SwitchType.getSwitchLoop(getIntent().getStringExtra("switch_id"));
        setTitleText(getIntent().getStringExtra("switch_name"));

        // The handler uses adapter, which is assigned further down in this method; a click can
        // only run after initView returns, by which point it is set.
        mTvRight = (TextView) setRightText(getString(R.string.edit));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getCurrentFragment().updataEditMode();
            }
        });
        setTitleText(R.string.times);
        setWhiteTitle();

        mTab = (TabLayout)findViewById(R.id.tabs);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);

        // For example, road 3 gives SLA_15, SLA_16 and SLA_17. With road 1 there is only one page,
        // so the tab strip is hidden.
        if(road==1){
            titles = new String[]{getString(R.string.SLA_15)};
            mTab.setVisibility(View.GONE);
        }else if(road==2){
            titles = new String[]{getString(R.string.SLA_15),getString(R.string.SLA_16)};}
        else if(road==3){
            titles = new String[]{getString(R.string.SLA_15),getString(R.string.SLA_16),getString(R.string.SLA_17)};}
        else if(road==4){
            titles = new String[]{getString(R.string.SLA_15),getString(R.string.SLA_16),getString(R.string.SLA_17),getString(R.string.SLA_18)};
        }

        // Each fragment receives its loop index i, so road 2 yields pages for indices 0 and 1.
        for(int i=0;i<road;i++){

            fragment = DeviceTimerFragment.newInstance(i,getIntent().getStringExtra("switch_id"));

            fragments.add(fragment);
        }
        adapter = new TabFragmentAdapter2(fragments,titles, getSupportFragmentManager(),this);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);

        mTab.setupWithViewPager(mViewPager);
        // Swaps each tab's default view for the adapter's getTabView(i) so the listener can
        // recolor tv_header and tv_header2.
        for (int i = 0; i < mTab.getTabCount(); i++) {
            TabLayout.Tab tab = mTab.getTabAt(i);
            if(tab!=null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The selection listener is only added at the end, so the initially shown first tab gets
        // its selected colors here by hand.
        View view = mTab.getTabAt(0).getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.tv_header);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_header2);
        textView2.setVisibility(View.GONE);
        textView.setTextColor(
                getResources().getColor(R.color.iPuray_blue));
        textView2.setTextColor(
                getResources().getColor(R.color.iPuray_blue));
        setListener();

    }
    @Override
    public void initData() {

    }
    public void setListener(){
        // Keeps header colors in step with the selection: tv_header2 stays hidden in both states.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.tv_header);
                TextView textView2 = (TextView) view.findViewById(R.id.tv_header2);
                textView.setTextColor(
                        getResources().getColor(R.color.iPuray_blue));
                textView2.setVisibility(View.GONE);
                textView2.setTextColor(
                        getResources().getColor(R.color.iPuray_blue));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.tv_header);
                TextView textView2 = (TextView) view.findViewById(R.id.tv_header2);
                textView.setTextColor(
                        getResources().getColor(R.color.black33));
                textView2.setVisibility(View.GONE);
                textView2.setTextColor(
                        getResources().getColor(R.color.black33));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A type of 1 shows cancel and passes true to setNoScroll; any other value shows save and
     * passes false. It reads mTvRight, so it must not run before initView.
     */
    public void setView(int type){
        if(type==1){
            mTvRight.setText(getString(R.string.cancel));
            mViewPager.setNoScroll(true);
        }else{
            mTvRight.setText(getString(R.string.save));
            mViewPager.setNoScroll(false);
        }


    }
}
