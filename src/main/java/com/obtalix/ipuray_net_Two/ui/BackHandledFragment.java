/*
 * Fragment base that answers back presses with BackHandlerHelper.handleBackPress applied to
 * itself.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment implements FragmentBackHandler {

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }
}
