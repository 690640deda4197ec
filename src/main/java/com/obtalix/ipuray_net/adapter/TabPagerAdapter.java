/*
 * Backs a ViewPager with fragments described by TabInfo entries added through addTab. Each
 * fragment is built by class name with its Bundle, and the instance the pager actually uses is
 * recorded so getFragmentPosition can return it. The adapter also forwards TabHost tab changes and
 * ViewPager page events to listeners set on it, and does nothing for an event when no listener is
 * set.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: TAB适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final String FRAGMENT_KEY = "fragment";

	private List<TabInfo> mTabList;

	private Context mContext;

	private FragmentManager mFragmentManager;

	private TabHost.OnTabChangeListener tmepTabListener;

	private ViewPager.OnPageChangeListener tmepPageListener;

	private ViewPager mViewPager;

	/**
	 * One tab per entry: tag is always "" from addTab, and fragment stays null until
	 * instantiateItem runs for that position.
	 */
	private class TabInfo {

		private final String tag;

		private final Class<?> clazz;

		private final Bundle args;

		private Fragment fragment;

		public TabInfo(String _tag, Class<?> _class, Bundle _args) {
			super();
			tag = _tag;
			clazz = _class;
			args = _args;
		}

	}

	public TabPagerAdapter(Activity context, FragmentManager fm,
			ViewPager pager) {
		super(fm);
		this.mContext = context;
		this.mFragmentManager = fm;
		this.mTabList = new ArrayList<TabInfo>();
		this.mViewPager = pager;
	}

	public void addTab(Class<? extends Fragment> clss, Bundle args) {
		// A null Bundle is replaced so getItem can always putString into it.
		if (args == null) {
			args = new Bundle();
		}
		TabInfo tabInfo = new TabInfo("", clss, args);
		mTabList.add(tabInfo);
		// Notifies the pager so it sees the new count.
		notifyDataSetChanged();
	}

	/**
	 * Returns null for a page the pager has not instantiated yet; position must be below getCount.
	 */
	public Fragment getFragmentPosition(int position) {
		TabInfo tabInfo = mTabList.get(position);
		return tabInfo.fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns the fragment already held by the FragmentManager or calls getItem.
		// Recording the result here captures both new and restored fragments.
		Object item = super.instantiateItem(container, position);
		mTabList.get(position).fragment = (Fragment) item;
		return item;
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tabInfo = mTabList.get(position);
		// Writes into the tab's own Bundle on each call, e.g. position 2 stores "fragmentName2"
		// under "fragment", and the same Bundle becomes the fragment's arguments.
		tabInfo.args.putString(FRAGMENT_KEY, "fragmentName" + position);
		return Fragment.instantiate(mContext, tabInfo.clazz.getName(),
				tabInfo.args);
	}

	@Override
	public int getCount() {
		return mTabList == null ? 0 : mTabList.size();
	}

	/**
	 * The page and tab callbacks below only relay to the listener stored by the matching setter.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (tmepPageListener != null) {
			tmepPageListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (tmepPageListener != null) {
			tmepPageListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		if (tmepPageListener != null) {
			tmepPageListener.onPageSelected(arg0);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tmepTabListener != null) {
			tmepTabListener.onTabChanged(tabId);
		}
	}

	public TabHost.OnTabChangeListener getOnTabChangeListener() {
		return tmepTabListener;
	}

	public void setOnTabChangeListener(
			TabHost.OnTabChangeListener tmepTabChangeListener) {
		this.tmepTabListener = tmepTabChangeListener;
	}

	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return tmepPageListener;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener tmepPageListener) {
		this.tmepPageListener = tmepPageListener;
	}

}
