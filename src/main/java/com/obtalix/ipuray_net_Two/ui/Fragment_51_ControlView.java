/*
 * Hosts four child fragments in a ViewPager and pairs them with four radio buttons acting as tabs.
 * The pages are devices, sensors, remotes and users. Clicking a button moves the pager. Moving the
 * pager, by click or swipe, calls onPageSelected, which sets the title in the shared
 * Activity_5_ControlView.myHeader and checks the matching button, keeping page and tab in step
 * both ways. onCreateView also sets the static Activity_5_ControlView.admin_onkey_id to 1 before
 * building the views.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obtalix.ipuray_net.adapter.MyFragmentPagerAdapter;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;

/**
 * 本类描述：
 * 设备、传感器和遥控器列表的分页界面
 */
public class Fragment_51_ControlView extends Fragment {

    private static final String TAG = "Fragment_51_ControlView";

    private View rootView = null;
    private Resources resources;
    /**
     * 页卡内容
     */
    private ViewPager mPager;
    /**
     * Tab页面列表
     */
    private ArrayList<Fragment> listViews;
    /**
     * Updated to the selected page index on every onPageSelected call.
     */
    private int currIndex = 0;
    /**
     * 各个标签按钮
     */
    private RadioButton t1, t2, t3, t4;

    /**
     * Page fragments are kept in fields as well as in listViews; rem holds the remote list page.
     */
    private Fragment dev;
    private Fragment rem;
    private Fragment alt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static field on the activity, written each time this view is created.
        Activity_5_ControlView.admin_onkey_id = 1;
        rootView = inflater.inflate(R.layout.act0340_fmt0100_admtable, null);
        resources = getResources();
        // Buttons are looked up first because onPageSelected checks them once the pager listener
        // is active.
        InitTextView();
        InitViewPager();
        return rootView;
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        // t3 drives page 1, t4 page 2 and t2 (users) page 3.
        t1 = (RadioButton) rootView.findViewById(R.id.act0340_fmt0100_rbn010);
        t2 = (RadioButton) rootView.findViewById(R.id.act0340_fmt0100_rbn020);
        t3 = (RadioButton) rootView.findViewById(R.id.act0340_fmt0100_rbn030);
        t4 = (RadioButton) rootView.findViewById(R.id.act0340_fmt0100_rbn040);

        // t1 maps to page 0, the devices list.
        t1.setOnClickListener(new MyOnClickListener(0));
        t3.setOnClickListener(new MyOnClickListener(1));
        t4.setOnClickListener(new MyOnClickListener(2));
        t2.setOnClickListener(new MyOnClickListener(3));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Fragment_51_ControlView is finish()");
    }
    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) rootView.findViewById(R.id.act0340_fmt0100_vpr010);
        listViews = new ArrayList<Fragment>();
        // Insertion order fixes page indices: 0 devices, 1 sensors, 2 remotes, 3 users. MyOnClickListener
        // indices and the onPageSelected cases depend on this order.
        dev = new Fragment_511_DiveceList();
        alt = new Fragment_513_SensorList();
        rem = new Fragment_514_RemList();


        listViews.add(dev);
        listViews.add(alt);
        listViews.add(rem);
        listViews.add(new Fragment_512_UserList());


        // getChildFragmentManager is used because the pages are nested inside this fragment rather
        // than the activity.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), listViews));
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial selection does not
        // reach onPageSelected and no title is set here.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed page index given at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // A page change fires onPageSelected, which then updates the header and checks the
            // button.
            mPager.setCurrentItem(index);
        }
    }
    /**
     * 为ViewPager绑定监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // 显示标题
            switch (arg0) {
                case 0:
                    Activity_5_ControlView.myHeader.setTitle(getString(R.string.act0300_hdr010_title03));
                    t1.setChecked(true);
                    break;
                case 1:
                    Activity_5_ControlView.myHeader.setTitle(getString(R.string.act0300_hdr010_title05));
                    t3.setChecked(true);
                    break;
                case 2:
                    Activity_5_ControlView.myHeader.setTitle(getString(R.string.act0300_hdr010_title06));
                    t4.setChecked(true);
                    break;
                case 3:
                    Activity_5_ControlView.myHeader.setTitle(getString(R.string.act0300_hdr010_title01));
                    t2.setChecked(true);
                    break;
            }
            currIndex = arg0;
        }

        /**
         * Scroll progress and scroll state are not used.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
