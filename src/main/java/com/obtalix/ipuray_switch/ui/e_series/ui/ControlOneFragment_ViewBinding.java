/*
 * Connects ControlOneFragment's annotated fields to views found in its inflated layout. It also
 * routes clicks on the four channel rows and on the switch, timer and delay views into the
 * fragment's onViewClicked. The constructor runs once per bind and fails fast if a required view
 * is missing. unbind undoes both steps and may be called only once.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

/**
 * 设备控制第一级
 */

public class ControlOneFragment_ViewBinding  implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private ControlOneFragment target;
    /**
     * Each clickable view is kept so unbind can remove its listener; the view field alone is not
     * used for that.
     */
    private View llSwitch001Click;

    private View llSwitch002Click;

    private View llSwitch003Click;

    private View llSwitch004Click;
    private View mRlSwitchClick;
    private View mRlTimerClick;
    private View mRlDelayClick;
    /**
     * Every lookup is required, so a layout lacking any of these ids throws during onCreateView
     * rather than leaving a null field.
     */
    @UiThread
    public ControlOneFragment_ViewBinding(final ControlOneFragment target, View source) {
        this.target = target;

        target.mLlSwitchBg = Utils.findRequiredViewAsType(source, R.id.mLlSwitchBg, "field 'mLlSwitchBg'", LinearLayout.class);

        target.imgSwitch1 = Utils.findRequiredViewAsType(source, R.id.img_switch1_e112, "field 'imgSwitch1'", ImageView.class);


        // The description string is used only in the exception message if the view is missing or
        // has the wrong type.
        View view = Utils.findRequiredView(source, R.id.ll_switch_001, "field 'llSwitch001' and method 'onViewClicked'");
        target.llSwitch001 = Utils.castView(view, R.id.ll_switch_001, "field 'llSwitch001'", LinearLayout.class);
        llSwitch001Click = view;
        // DebouncingOnClickListener drops a click that arrives before its pending re-enable runs,
        // on top of the fragment's own isFastClick check. It passes the clicked view, so
        // onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.imgSwitch2 = Utils.findRequiredViewAsType(source, R.id.img_switch2_e112, "field 'imgSwitch2'", ImageView.class);



        view = Utils.findRequiredView(source, R.id.ll_switch_002, "field 'llSwitch002' and method 'onViewClicked'");
        target.llSwitch002 = Utils.castView(view, R.id.ll_switch_002, "field 'llSwitch002'", LinearLayout.class);
        llSwitch002Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgSwitch3 = Utils.findRequiredViewAsType(source, R.id.img_switch3_e112, "field 'imgSwitch3'", ImageView.class);


        view = Utils.findRequiredView(source, R.id.ll_switch_003, "field 'llSwitch003' and method 'onViewClicked'");
        target.llSwitch003 = Utils.castView(view, R.id.ll_switch_003, "field 'llSwitch003'", LinearLayout.class);
        llSwitch003Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.imgSwitch4 = Utils.findRequiredViewAsType(source, R.id.img_switch4_e112, "field 'imgSwitch4'", ImageView.class);


        view = Utils.findRequiredView(source, R.id.ll_switch_004, "field 'llSwitch004' and method 'onViewClicked'");
        target.llSwitch004 = Utils.castView(view, R.id.ll_switch_004, "field 'llSwitch004'", LinearLayout.class);
        llSwitch004Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.mImgSwitch, "field 'mImgSwitch'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.mRlSwitch, "field 'mRlSwitch' and method 'onViewClicked'");
        target.mRlSwitch = Utils.castView(view, R.id.mRlSwitch, "field 'mRlSwitch'", RelativeLayout.class);
        mRlSwitchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mRlTimer, "field 'mRlTimer' and method 'onViewClicked'");
        target.mRlTimer = Utils.castView(view, R.id.mRlTimer, "field 'mRlTimer'", RelativeLayout.class);
        mRlTimerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mRlDelay, "field 'mRlDelay' and method 'onViewClicked'");
        target.mRlDelay = Utils.castView(view, R.id.mRlDelay, "field 'mRlDelay'", RelativeLayout.class);
        mRlDelayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The two model layouts are bound as plain View without a cast, since the fragment only
        // toggles their visibility.
        target.layout_e380 = Utils.findRequiredView(source, R.id.fragment_control_one_e380_layout, "field 'layout_e380'");
        target.layout_e112 = Utils.findRequiredView(source, R.id.fragment_control_one_e112_layout, "field 'layout_e112'");

    }

    @CallSuper
    @Override
    public void unbind() {
        ControlOneFragment target = this.target;
        // A second unbind fails here instead of hitting null click views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so the bindings count as released even if a later step
        // throws.
        this.target = null;

        target.mLlSwitchBg = null;
        target.imgSwitch1 = null;
        target.llSwitch001 = null;

        target.imgSwitch2 = null;
        target.llSwitch002 = null;

        target.imgSwitch3 = null;
        target.llSwitch003 = null;

        target.imgSwitch4 = null;
        target.llSwitch004 = null;

        target.mImgSwitch = null;
        target.mRlSwitch = null;
        target.mRlTimer = null;
        target.mRlDelay = null;
        target.layout_e380 = null;
        target.layout_e112 = null;
        // Removing the listeners breaks the path from each view back to the fragment, so the views
        // do not keep it reachable.
        llSwitch001Click.setOnClickListener(null);
        llSwitch001Click = null;
        llSwitch002Click.setOnClickListener(null);
        llSwitch002Click = null;
        llSwitch003Click.setOnClickListener(null);
        llSwitch003Click = null;
        llSwitch004Click.setOnClickListener(null);
        llSwitch004Click = null;
        mRlSwitchClick.setOnClickListener(null);
        mRlSwitchClick = null;
        mRlTimerClick.setOnClickListener(null);
        mRlTimerClick = null;
        mRlDelayClick.setOnClickListener(null);
        mRlDelayClick = null;
    }
}
