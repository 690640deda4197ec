/*
 * Shows a titled screen of swipeable tabs for one switch. The tab set is chosen by the device
 * model that SwitchType derives from the id returned by SharedPreferencesUtils.getEComId. Models
 * e108 and e112 get a control tab and a smart tab, e380 adds remote and sensor tabs between those
 * two, and any other model gets no tabs. Every fragment is built from the switch_id extra. The
 * title's right image opens the settings screen with this screen's extras, and a tab listener
 * colors the selected tab's headers blue and the others gray.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.ui.AutoControlFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.ControlOneFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.RemControFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.SensorControFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchControlSettingActivityNew;
import com.obtalix.ipuray_switch.ui.e_series.ui.TabFragmentAdapter;
import com.obtalix.ipuray_switch.ui.e_series.ui.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ESwitchControlFourActivity extends BaseAppActivity {

    private ViewPager mViewPager;
    private TabLayout mTab;
    /**
     * Filled in initView in the same order as titles, so index i in both describes the same tab
     * for TabFragmentAdapter.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    Fragment fragment1, fragment2, fragment3, fragment4;
    String[] titles;
    private MenuItem menuItem;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_control_four;
    }

    @Override
    public void initView() {

        setWhiteTitle();
        setTitleText(getIntent().getStringExtra("switch_name"));

        // Registers this activity with app before opening settings. putExtras copies every extra
        // of this screen's intent, including switch_id and switch_name, onto the new intent.
        setRightImg(R.drawable.icon_switch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.addActivity(ESwitchControlFourActivity.this);
                Intent intent = new Intent();
                intent.setClass(ESwitchControlFourActivity.this, SwitchControlSettingActivityNew.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });

        setTitleTextColor(R.color.black);
        setTitleColor(R.color.white);
        // Reads switch_number from shared preferences, with an empty string as the default, and
        // stores it on app as a string.
        app.setSwitch_number("" + (String) SharedPreferencesUtils.getParam(this, "switch_number", ""));

        mTab = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);


        switch (SwitchType.getDeviceModel(SharedPreferencesUtils.getEComId(this))) {
            case "e108":
            case "e112":
                titles = new String[]{getString(R.string.switch_name), getString(R.string.btn_smart)};
                fragment1 = ControlOneFragment.newInstance(titles[0],
                        getIntent().getStringExtra("switch_id"));
                fragment2 = AutoControlFragment.newInstance(titles[1],
                        getIntent().getStringExtra("switch_id"));
                fragments.add(fragment1);
                fragments.add(fragment2);
                break;
            case "e380":
                titles = new String[]{getString(R.string.switch_name), getString(R.string.REM_CEN), getString(R.string.sensop_type),
                        getString(R.string.btn_smart)};
                fragment1 = ControlOneFragment.newInstance(titles[0],
                        getIntent().getStringExtra("switch_id"));
                fragment2 = RemControFragment.newInstance(titles[1],
                        getIntent().getStringExtra("switch_id"));
                fragment3 = SensorControFragment.newInstance(titles[2],
                        getIntent().getStringExtra("switch_id"));
                fragment4 = AutoControlFragment.newInstance(titles[3],
                        getIntent().getStringExtra("switch_id"));
                fragments.add(fragment1);
                fragments.add(fragment2);
                fragments.add(fragment3);
                fragments.add(fragment4);
                break;
            default:
                // Unknown models get empty titles and an empty fragment list, so the pager shows
                // nothing, the tab loop runs zero times and firstTab is null.
                titles = new String[0];
                break;
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);

        // setupWithViewPager rebuilds the tabs from the adapter, so custom views can only be
        // attached after it has run.
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        mTab.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTab.getTabCount(); i++) {
            TabLayout.Tab tab = mTab.getTabAt(i);
            if (tab != null) {
                // Each custom view comes from the adapter and must contain tv_header and
                // tv_header2, because the coloring code below and in setListener looks both up.
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The first tab starts selected, and setListener only adds the listener afterwards, so no
        // select event colors it. Its headers are therefore turned blue here by hand.
        TabLayout.Tab firstTab = mTab.getTabAt(0);
        if (firstTab != null) {
            View view = firstTab.getCustomView();
            TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
            TextView tv_header2 = (TextView) view.findViewById(R.id.tv_header2);
            tv_header.setTextColor(getResources().getColor(R.color.iPuray_blue));
            tv_header2.setTextColor(getResources().getColor(R.color.iPuray_blue));
        }
        setListener();

    }

    @Override
    public void initData() {

    }

    /**
     * Keeps the header colors in step with the selection: the selected tab's two header texts turn
     * blue, the tab being left turns gray, and reselecting changes nothing.
     */
    public void setListener() {
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                TextView tv = (TextView) view.findViewById(R.id.tv_header);
                TextView tv2 = (TextView) view.findViewById(R.id.tv_header2);
                tv.setTextColor(getResources().getColor(R.color.iPuray_blue));
                tv2.setTextColor(getResources().getColor(R.color.iPuray_blue));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                TextView tv = (TextView) view.findViewById(R.id.tv_header);
                TextView tv2 = (TextView) view.findViewById(R.id.tv_header2);
                tv.setTextColor(getResources().getColor(R.color.gray));
                tv2.setTextColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: with a density of 2.0, 10.3 dp gives
     * 20.6 + 0.5 = 21.1, which the cast truncates to 21.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
