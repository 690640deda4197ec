/*
 * Contract for an indicator tied to a ViewPager: it receives the pager's page changes and can jump
 * to an item, refresh, or pass events on to another listener.
 */
package cn.galnenor.android.scanner.view;

import android.support.v4.view.ViewPager;

/**
 * ViewPager指示标签基类
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
