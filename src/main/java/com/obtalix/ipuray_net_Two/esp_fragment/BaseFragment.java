package com.obtalix.ipuray_net_Two.esp_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net_Two.R;

/**
 * Base of the network-setup wizard steps. A step names its layout in getLayoutId and sets itself
 * up in afterOnCreated, which runs once the view exists and the fragment is attached, so
 * getView() and getActivity() can be used there. mContext is the host activity.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private ProDialogCustom proDialogCustom;

    protected abstract int getLayoutId();

    protected abstract void afterOnCreated(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterOnCreated(savedInstanceState);
    }

    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading dialog until dismLoding, 12 s at most (the same as BaseAppActivity).
     */
    protected void showLoding() {
        if (getActivity() == null) {
            return;
        }
        if (proDialogCustom == null) {
            proDialogCustom = new ProDialogCustom(getActivity(), getString(R.string.loading), getString(R.string.wait));
        }
        proDialogCustom.show();
        View view = getView();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismLoding();
                }
            }, 12000);
        }
    }

    protected void dismLoding() {
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
        }
    }
}
