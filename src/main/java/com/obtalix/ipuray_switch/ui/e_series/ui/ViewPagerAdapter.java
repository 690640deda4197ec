package com.obtalix.ipuray_switch.ui.e_series.ui;

/**
 * Type of an unused field in ESwitchControlFourActivity, which pages with TabFragmentAdapter.
 */
public class ViewPagerAdapter {
}
