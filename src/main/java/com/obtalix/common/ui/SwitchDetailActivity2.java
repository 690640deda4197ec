package com.obtalix.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.obtalix.common.ui.Fragment.IPurayMainFragmet;
import com.obtalix.common.ui.Fragment.MainFrafment;
import com.obtalix.common.ui.Fragment.MainFragmet;
import com.obtalix.common.ui.Fragment.MyFragment;
import com.obtalix.common.ui.Fragment.ZNFragment;
import com.obtalix.ipuray_net_Two.R;

/**
 * Home screen after splash and login. A bar of five tabs at the bottom switches between the
 * pages: products (the first one, which logs in again in the background and loads the families),
 * family home, the classic product grid, scenes, and me. Each page is made the first time its
 * tab is chosen and afterwards only shown or hidden, so it keeps its state.
 */
public class SwitchDetailActivity2 extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY_CURRENT = "home_current_page";
    private static final String TAG_PAGE = "home_page_";

    private static final int PAGE_PRODUCTS = 0;
    private static final int PAGE_HOME = 1;
    private static final int PAGE_GRID = 2;
    private static final int PAGE_SCENE = 3;
    private static final int PAGE_ME = 4;

    private FrameLayout mFlContent;
    private RadioButton[] mTabs;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_detail2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mFlContent = (FrameLayout) findViewById(R.id.fl_home_content);
        mTabs = new RadioButton[]{
                (RadioButton) findViewById(R.id.rb_home_products),
                (RadioButton) findViewById(R.id.rb_home_family),
                (RadioButton) findViewById(R.id.rb_home_grid),
                (RadioButton) findViewById(R.id.rb_home_scene),
                (RadioButton) findViewById(R.id.rb_home_me)
        };
        int[] labels = {R.string.home_tab_products, R.string.home_tab_family, R.string.home_tab_grid,
                R.string.home_tab_scene, R.string.home_tab_me};
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setText(labels[i]);
            mTabs[i].setOnClickListener(this);
        }

        int page = PAGE_PRODUCTS;
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(KEY_CURRENT, PAGE_PRODUCTS);
        }
        showPage(page);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT, mCurrent);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showPage(i);
                return;
            }
        }
    }

    /**
     * Shows page index and hides the one shown before; the page is made on first use. Only the
     * tab of the shown page is checked.
     */
    private void showPage(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setChecked(i == index);
        }
        if (index == mCurrent) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            Fragment page = fm.findFragmentByTag(TAG_PAGE + i);
            if (page != null && i != index && !page.isHidden()) {
                transaction.hide(page);
            }
        }
        Fragment page = fm.findFragmentByTag(TAG_PAGE + index);
        if (page == null) {
            transaction.add(mFlContent.getId(), createPage(index), TAG_PAGE + index);
        } else {
            transaction.show(page);
        }
        // Done at once, so a quick second tap finds the page already added.
        transaction.commitNowAllowingStateLoss();
        mCurrent = index;
    }

    private Fragment createPage(int index) {
        switch (index) {
            case PAGE_HOME:
                return MainFrafment.newInstance("");
            case PAGE_GRID:
                return MainFragmet.newInstance("");
            case PAGE_SCENE:
                return ZNFragment.newInstance(getString(R.string.home_tab_scene));
            case PAGE_ME:
                return MyFragment.newInstance(getString(R.string.home_tab_me));
            case PAGE_PRODUCTS:
            default:
                return IPurayMainFragmet.newInstance("");
        }
    }
}
