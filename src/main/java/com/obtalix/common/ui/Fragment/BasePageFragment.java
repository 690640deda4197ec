package com.obtalix.common.ui.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;

/**
 * Page of a pager or tab host that loads its data when the user turns to it: fetchData runs each
 * time the page becomes visible while its view exists; the subclass decides whether to reload or
 * reuse what it has. showLoding/dismLoding work as in BaseAppActivity.
 */
public abstract class BasePageFragment extends Fragment {
    private static final long LOADING_TIMEOUT = 12000;

    private boolean isViewInitiated;
    private ProDialogCustom proDialogCustom;
    private final Handler mLoadingHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadingTimeout = new Runnable() {
        @Override
        public void run() {
            dismLoding();
        }
    };

    /**
     * Loads (or shows again) the page's data; called when the page becomes visible.
     */
    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isVisibleToUser) {
            prepareFetchData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewInitiated = false;
        dismLoding();
    }

    private void prepareFetchData() {
        if (isViewInitiated && getUserVisibleHint() && !isHidden()) {
            fetchData();
        }
    }

    /**
     * Shows the loading dialog, unless one is up; it closes by itself after 12 seconds.
     */
    public void showLoding() {
        if (proDialogCustom != null || getActivity() == null) {
            return;
        }
        proDialogCustom = new ProDialogCustom(getActivity(), getString(R.string.loading), getString(R.string.wait));
        proDialogCustom.show();
        mLoadingHandler.postDelayed(mLoadingTimeout, LOADING_TIMEOUT);
    }

    public void dismLoding() {
        mLoadingHandler.removeCallbacks(mLoadingTimeout);
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
            proDialogCustom = null;
        }
    }
}
