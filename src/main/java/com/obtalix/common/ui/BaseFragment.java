package com.obtalix.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment for a ViewPager page that tells its subclass when the user starts or stops seeing it:
 * onFirstUserVisible the first time, onUserVisible on later returns (paging back, or coming back
 * to the screen from another one), and the two invisible hooks likewise (paging away, or leaving
 * the screen). The hooks run only while the fragment's view exists.
 */
public class BaseFragment extends Fragment {
    private boolean isViewReady = false;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewReady || !changed) {
            return;
        }
        if (isVisibleToUser) {
            dispatchUserVisible();
        } else {
            dispatchUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (isViewReady && !isFirstVisible && getUserVisibleHint() && !isHidden()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewReady && !isFirstVisible && getUserVisibleHint() && !isHidden()) {
            dispatchUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
    }

    private void dispatchUserVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    private void dispatchUserInvisible() {
        if (isFirstInvisible) {
            isFirstInvisible = false;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * The user sees the page for the first time.
     */
    protected void onFirstUserVisible() {
    }

    /**
     * The user sees the page again.
     */
    protected void onUserVisible() {
    }

    /**
     * The page leaves the user's sight for the first time.
     */
    protected void onFirstUserInvisible() {
    }

    /**
     * The page leaves the user's sight again.
     */
    protected void onUserInvisible() {
    }
}
