/*
 * Connects DeviceControli509Activity's annotated fields to views in its layout and routes clicks
 * on seven of those views to onViewClicked through ButterKnife's debouncing listener. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any root it is given. Each clickable view is also kept in a private field so that unbind can
 * detach its listener. unbind clears every field it set and throws if it is called a second time.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.common.weight.RatioRelativeLayout;
import com.obtalix.ipuray_net_Two.R;

public class DeviceControli509Activity_ViewBinding implements Unbinder {

    private DeviceControli509Activity target;

    @UiThread
    public DeviceControli509Activity_ViewBinding(DeviceControli509Activity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceControli509Activity_ViewBinding(DeviceControli509Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type,
        // naming the field from the description string.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.mTvTemp, "field 'mTvTemp'", TextView.class);
        View view;
        // Clickable views are found first and then cast separately, because the raw view is also
        // needed to attach the listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.mImgAdd, "field 'mImgAdd' and method 'onViewClicked'");
        target.mImgAdd = Utils.castView(view, R.id.mImgAdd, "field 'mImgAdd'", ImageView.class);
        view2131756295 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so rapid taps do not send duplicate commands.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTvSetTemp = Utils.findRequiredViewAsType(source, R.id.mTvSetTemp, "field 'mTvSetTemp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mImgReduce, "field 'mImgReduce' and method 'onViewClicked'");
        target.mImgReduce = Utils.castView(view, R.id.mImgReduce, "field 'mImgReduce'", ImageView.class);
        view2131756296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTvSwitch1 = Utils.findRequiredViewAsType(source, R.id.mTvSwitch1, "field 'mTvSwitch1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mRlSwitch1, "field 'mRlSwitch1' and method 'onViewClicked'");
        target.mRlSwitch1 = Utils.castView(view, R.id.mRlSwitch1, "field 'mRlSwitch1'", RatioRelativeLayout.class);
        view2131756298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTvSwitch2 = Utils.findRequiredViewAsType(source, R.id.mTvSwitch2, "field 'mTvSwitch2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mRlSwitch2, "field 'mRlSwitch2' and method 'onViewClicked'");
        target.mRlSwitch2 = Utils.castView(view, R.id.mRlSwitch2, "field 'mRlSwitch2'", RatioRelativeLayout.class);
        view2131756300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTvModel = Utils.findRequiredViewAsType(source, R.id.mTvModel, "field 'mTvModel'", TextView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.mTvState, "field 'mTvState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mRlModel, "field 'mRlModel' and method 'onViewClicked'");
        target.mRlModel = Utils.castView(view, R.id.mRlModel, "field 'mRlModel'", RatioRelativeLayout.class);
        view2131756302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.llIcf280 = Utils.findRequiredViewAsType(source, R.id.ll_icf280, "field 'llIcf280'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onViewClicked'");
        target.rlTime = Utils.castView(view, R.id.rl_time, "field 'rlTime'", RatioRelativeLayout.class);
        view2131755777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // rl_number is bound without a listener; the activity only recolours it.
        target.rl_number = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rl_number'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_delay, "field 'rlDelay' and method 'onViewClicked'");
        target.rlDelay = Utils.castView(view, R.id.rl_delay, "field 'rlDelay'", RatioRelativeLayout.class);
        view2131756304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // No listener is attached here, because the activity installs its own seek bar listener in
        // initView.
        target.seekBar_dim = Utils.findRequiredViewAsType(source, R.id.seekBar_dim, "field 'seekBar_dim'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceControli509Activity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so even a partly finished unbind
        // cannot be repeated.
        this.target = null;


        target.imgBg = null;
        target.mTvTemp = null;
        target.mImgAdd = null;
        target.mTvSetTemp = null;
        target.mImgReduce = null;
        target.mTvSwitch1 = null;
        target.mRlSwitch1 = null;
        target.mTvSwitch2 = null;
        target.mRlSwitch2 = null;
        target.mTvModel = null;
        target.mTvState = null;
        target.mRlModel = null;
        target.llIcf280 = null;
        target.rlTime = null;
        target.rl_number = null;
        target.rlDelay = null;
        target.seekBar_dim = null;

        // Detaching the listeners removes the anonymous classes' hold on the target, and the
        // stored view fields are then released.
        view2131756295.setOnClickListener(null);
        view2131756295 = null;
        view2131756296.setOnClickListener(null);
        view2131756296 = null;
        view2131756298.setOnClickListener(null);
        view2131756298 = null;
        view2131756300.setOnClickListener(null);
        view2131756300 = null;
        view2131756302.setOnClickListener(null);
        view2131756302 = null;
        view2131755777.setOnClickListener(null);
        view2131755777 = null;
        view2131756304.setOnClickListener(null);
        view2131756304 = null;

    }

    /**
     * Each of these fields holds one clickable view so unbind can remove its listener; they are
     * set in the same order as the clicks are wired.
     */
    private View view2131756295;
    private View view2131756296;
    private View view2131756298;
    private View view2131756300;
    private View view2131756302;
    private View view2131755777;
    private View view2131756304;


}
