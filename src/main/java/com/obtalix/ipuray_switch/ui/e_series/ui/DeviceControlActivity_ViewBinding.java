/*
 * Butter Knife binding for DeviceControlActivity: the constructor looks up each bound view by id
 * inside source, casts it, stores it in the activity's field, and gives each clickable view a
 * DebouncingOnClickListener that forwards to onViewClicked. References to the clickable views are
 * kept so unbind can detach their listeners. unbind nulls every field and listener and may run
 * once; a second call throws.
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

import com.obtalix.ipuray_net_Two.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeat unbind is detected.
   */
  private DeviceControlActivity target;

  /**
   * Clickable views are kept only so unbind can clear their listeners.
   */
  private View llSwitch001View;

  private View llSwitch002View;

  private View llSwitch003View;

  private View mRlSwitchView;

  private View mRlTimerView;

  private View mRlDelayView;

  private View imgBackView;

  private View imgRightView;

  /**
   * Uses the window's decor view as the search root, so it finds the views only after the
   * activity's content view is set.
   */
  @UiThread
  public DeviceControlActivity_ViewBinding(DeviceControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceControlActivity_ViewBinding(final DeviceControlActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting the description string, when the id is missing from
    // source or the view has another type.
    target.mLlSwitchBg = Utils.findRequiredViewAsType(source, R.id.mLlSwitchBg, "field 'mLlSwitchBg'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.imgSwitch1 = Utils.findRequiredViewAsType(source, R.id.img_switch1, "field 'imgSwitch1'", ImageView.class);
    // For views with both a field and a click method, the view is found once, cast into the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_switch_001, "field 'llSwitch001' and method 'onViewClicked'");
    target.llSwitch001 = Utils.castView(view, R.id.ll_switch_001, "field 'llSwitch001'", LinearLayout.class);
    llSwitch001View = view;
    // DebouncingOnClickListener ignores further clicks on any view using it until a re-enable
    // posted to the main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSwitch2 = Utils.findRequiredViewAsType(source, R.id.img_switch2, "field 'imgSwitch2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_002, "field 'llSwitch002' and method 'onViewClicked'");
    target.llSwitch002 = Utils.castView(view, R.id.ll_switch_002, "field 'llSwitch002'", LinearLayout.class);
    llSwitch002View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSwitch3 = Utils.findRequiredViewAsType(source, R.id.img_switch3, "field 'imgSwitch3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_003, "field 'llSwitch003' and method 'onViewClicked'");
    target.llSwitch003 = Utils.castView(view, R.id.ll_switch_003, "field 'llSwitch003'", LinearLayout.class);
    llSwitch003View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_TiaoGuang = Utils.findRequiredViewAsType(source, R.id.ll_TiaoGuang, "field 'll_TiaoGuang'", LinearLayout.class);
    target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.mImgSwitch, "field 'mImgSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mRlSwitch, "field 'mRlSwitch' and method 'onViewClicked'");
    target.mRlSwitch = Utils.castView(view, R.id.mRlSwitch, "field 'mRlSwitch'", RelativeLayout.class);
    mRlSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlTimer, "field 'mRlTimer' and method 'onViewClicked'");
    target.mRlTimer = Utils.castView(view, R.id.mRlTimer, "field 'mRlTimer'", RelativeLayout.class);
    mRlTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mRlDelay, "field 'mRlDelay' and method 'onViewClicked'");
    target.mRlDelay = Utils.castView(view, R.id.mRlDelay, "field 'mRlDelay'", RelativeLayout.class);
    mRlDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout_e380 = Utils.findRequiredView(source, R.id.fragment_control_one_e380_layout, "field 'layout_e380'");
    target.seekBar_dim = Utils.findRequiredViewAsType(source, R.id.seekBar_dim, "field 'seekBar_dim'", SeekBar.class);
    target.seek_num = Utils.findRequiredViewAsType(source, R.id.seek_num, "field 'seek_num'", TextView.class);
    target.layout_i107 = Utils.findRequiredView(source, R.id.fragment_control_one_i107_layout, "field 'layout_i107'");
    target.imgBase = Utils.findRequiredViewAsType(source, R.id.img_base, "field 'imgBase'", ImageView.class);
    // img_back and img_right have no field; they are found only to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "method 'onViewClicked'");
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceControlActivity target = this.target;
    // The guard makes unbind single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity hits null.
    target.mLlSwitchBg = null;
    target.mTvTitle = null;
    target.imgSwitch1 = null;
    target.llSwitch001 = null;
    target.imgSwitch2 = null;
    target.llSwitch002 = null;
    target.imgSwitch3 = null;
    target.llSwitch003 = null;
    target.ll_TiaoGuang = null;
    target.mImgSwitch = null;
    target.mRlSwitch = null;
    target.mRlTimer = null;
    target.ll_bottom = null;
    target.mRlDelay = null;
    target.layout_e380 = null;
    target.seekBar_dim = null;
    target.seek_num = null;
    target.layout_i107 = null;
    target.imgBase = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // forwarders that capture target.
    llSwitch001View.setOnClickListener(null);
    llSwitch001View = null;
    llSwitch002View.setOnClickListener(null);
    llSwitch002View = null;
    llSwitch003View.setOnClickListener(null);
    llSwitch003View = null;
    mRlSwitchView.setOnClickListener(null);
    mRlSwitchView = null;
    mRlTimerView.setOnClickListener(null);
    mRlTimerView = null;
    mRlDelayView.setOnClickListener(null);
    mRlDelayView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
