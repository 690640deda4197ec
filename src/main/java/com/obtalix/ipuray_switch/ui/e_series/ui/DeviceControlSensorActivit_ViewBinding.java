/*
 * Connects the activity's fields to its views and its click handler. The constructor looks up each
 * required view by id under the source view (the window's decor view by default), assigns it to
 * the matching field of target, and throws if a view is absent. Three rows get listeners that
 * forward clicks to target.onViewClicked. unbind undoes this: it clears the fields and detaches
 * the listeners, and a second call throws.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

public class DeviceControlSensorActivit_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null to detect a repeated call.
   */
  private DeviceControlSensorActivit target;

  /**
   * These three rows are kept so unbind can remove their listeners.
   */
  private View view2131756279;
  private View view2131756278;
  private View view2131756280;

  @UiThread
  public DeviceControlSensorActivit_ViewBinding(DeviceControlSensorActivit target) {
    // With no root given, views are looked up from the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceControlSensorActivit_ViewBinding(final DeviceControlSensorActivit target, View source) {
    this.target = target;

    View view;
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.airCtrlIvSwitch = Utils.findRequiredViewAsType(source, R.id.air_ctrl_iv_switch, "field 'airCtrlIvSwitch'", ImageView.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.mImgView, "field 'mImgView'", ImageView.class);
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.mTvData, "field 'mTvData'", TextView.class);
    target.mTvDataS504 = Utils.findRequiredViewAsType(source, R.id.mTvDataS504, "field 'mTvDataS504'", TextView.class);
    target.mTvDataS505 = Utils.findRequiredViewAsType(source, R.id.mTvDataS505, "field 'mTvDataS505'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.mTvState, "field 'mTvState'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.mTvTemp, "field 'mTvTemp'", TextView.class);
    target.mTvDanWei = Utils.findRequiredViewAsType(source, R.id.mTvDanWei, "field 'mTvDanWei'", TextView.class);
    target.mTvBat505A = Utils.findRequiredViewAsType(source, R.id.mTvBat505A, "field 'mTvBat505A'", TextView.class);
    target.mTvBat504a = Utils.findRequiredViewAsType(source, R.id.mTvBat504a, "field 'mTvBat504a'", TextView.class);
    target.mTvBat503a = Utils.findRequiredViewAsType(source, R.id.mTvBat503a, "field 'mTvBat503a'", TextView.class);
    target.rlNumber = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    target.rlBgS303a = Utils.findRequiredViewAsType(source, R.id.rl_bg_s303a, "field 'rlBgS303a'", LinearLayout.class);
    target.layout_s303a = Utils.findRequiredView(source, R.id.layout_device_contor_sensor_s303a, "field 'layout_s303a'");
    target.layout_s504 = Utils.findRequiredView(source, R.id.layout_device_contor_sensor_s504, "field 'layout_s504'");
    target.layout_s505a = Utils.findRequiredView(source, R.id.layout_device_contor_sensor_s505a, "field 'layout_s505a'");
    // All three rows share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.mRlCF, "method 'onViewClicked'");
    view2131756279 = view;
    // The debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlTemp, "method 'onViewClicked'");
    view2131756278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlHum, "method 'onViewClicked'");
    view2131756280 = view;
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
    DeviceControlSensorActivit target = this.target;
    // Throws on a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so the guard above trips on any later
    // call.
    this.target = null;

    // Clearing each field stops the activity from holding these views after unbind.
    target.imgBg = null;
    target.ll_bg = null;
    target.airCtrlIvSwitch = null;
    target.mImgView = null;
    target.mTvData = null;
    target.mTvDataS504 = null;
    target.mTvDataS505 = null;
    target.mTvState = null;
    target.mTvTemp = null;
    target.mTvDanWei = null;
    target.mTvBat505A = null;
    target.mTvBat504a = null;
    target.mTvBat503a = null;
    target.rlNumber = null;
    target.rlBgS303a = null;
    target.layout_s303a = null;
    target.layout_s504 = null;
    target.layout_s505a = null;

    // Detaching the listeners stops these views from holding references to the activity through
    // the forwarding callbacks.
    view2131756279.setOnClickListener(null);
    view2131756279 = null;
    view2131756278.setOnClickListener(null);
    view2131756278 = null;
    view2131756280.setOnClickListener(null);
    view2131756280 = null;
  }
}
