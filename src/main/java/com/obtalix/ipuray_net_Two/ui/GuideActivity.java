/*
 * Runs a full-screen, title-less ViewPager over the drawables in GUIDE_IMAGES, and
 * GuidePagerAdapter creates one ImageView per page. The start button's visibility follows the
 * selected page. It is set once for page 0 at start-up and again by the page listener on every
 * change. Tapping the button opens AlarmPlatformLoginActivity and finishes this activity, so Back
 * from the login screen leaves the app instead of returning here.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.ipuray_net_Two.R;

/**
 * First-run guide: a few pictures to swipe through; the button on the last one goes on to login,
 * as the splash screen does for a user who is not logged in.
 */
public class GuideActivity extends Activity {

    /**
     * The page count and order come only from this array, so adding a drawable adds a page and
     * moves the start button to the new last page.
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.guide_01,
            R.drawable.guide_02,
            R.drawable.guide_03
    };

    private ViewPager mViewPager;
    private Button mBtnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this step
        // has to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mBtnStart = (Button) findViewById(R.id.guide_btn_start);

        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStart(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the button state for page 0 is
        // set by hand here. With three images this hides it.
        showStart(0);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, AlarmPlatformLoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the task, so Back on the login screen does not
                // come back to it.
                finish();
            }
        });
    }

    /**
     * The start button shows on the last page only.
     */
    private void showStart(int position) {
        // With three images the button is visible only at position 2. With a single image it would
        // show on the first page.
        mBtnStart.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, which instantiateItem returns, so a
            // view belongs to its page exactly when the two are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is made each time a page comes near the visible one; destroyItem
            // removes pages that move out of range.
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
