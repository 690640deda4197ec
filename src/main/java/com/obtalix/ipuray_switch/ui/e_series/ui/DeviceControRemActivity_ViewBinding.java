/*
 * Binds the views of DeviceControRemActivity's layout into that activity's fields and routes
 * clicks on thirteen of them to its single onViewClicked method. A constructor looks up each view
 * by resource id in a root view, casts it to the declared widget type and assigns it to the
 * activity. For clickable views it also keeps the view locally and attaches a debouncing listener.
 * unbind later clears both the activity fields and those listeners, and it may be called only once
 * per binding.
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

/**
 * Acts as the Unbinder for one activity instance; the activity keeps this object and calls unbind
 * when its views must be released.
 */
public class DeviceControRemActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. It doubles as the flag that rejects a second unbind.
   */
  private DeviceControRemActivity target;

  /**
   * Holds only the clickable views, so unbind can remove their listeners. Display-only views are
   * not kept here, since they carry no listener to remove.
   */
  private View mTvReduceView;
  private View mTvAdDView;
  private View mTvCoolView;
  private View mTvAutoView;
  private View mLlCoolView;
  private View mLlHeatView;
  private View mLlDehuView;
  private View mLlSpeedView;
  private View mLlAutoView;
  private View mLlFengSuView;
  private View mRlSwitchView;
  private View mRlTimerView;
  private View mRlSetView;

  @UiThread
  public DeviceControRemActivity_ViewBinding(DeviceControRemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceControRemActivity_ViewBinding(final DeviceControRemActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: find it, cast it into the activity field,
    // keep it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.mTvReduce, "field 'mTvReduce' and method 'onViewClicked'");
    target.mTvReduce = Utils.castView(view, R.id.mTvReduce, "field 'mTvReduce'", TextView.class);
    mTvReduceView = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until its
    // re-enable is posted back to the main thread. A rapid double tap therefore reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, so onViewClicked must tell the buttons
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvAdD, "field 'mTvAdD' and method 'onViewClicked'");
    target.mTvAdD = Utils.castView(view, R.id.mTvAdD, "field 'mTvAdD'", TextView.class);
    mTvAdDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound without a click handler and are not kept locally, so unbind only
    // nulls their activity fields.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    // The field ic_num receives the view with id air_ctrl_iv_switch. That view is separate from
    // mImgSwitch, which is bound from R.id.mImgSwitch further down.
    target.ic_num = Utils.findRequiredViewAsType(source, R.id.air_ctrl_iv_switch, "field 'ic_num'", ImageView.class);
    target.rlNumber = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mTvCool, "field 'mTvCool' and method 'onViewClicked'");
    target.mTvCool = Utils.castView(view, R.id.mTvCool, "field 'mTvCool'", TextView.class);
    mTvCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvAuto, "field 'mTvAuto' and method 'onViewClicked'");
    target.mTvAuto = Utils.castView(view, R.id.mTvAuto, "field 'mTvAuto'", TextView.class);
    mTvAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlCool, "field 'mLlCool' and method 'onViewClicked'");
    target.mLlCool = Utils.castView(view, R.id.mLlCool, "field 'mLlCool'", LinearLayout.class);
    mLlCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlHeat, "field 'mLlHeat' and method 'onViewClicked'");
    target.mLlHeat = Utils.castView(view, R.id.mLlHeat, "field 'mLlHeat'", LinearLayout.class);
    mLlHeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlDehu, "field 'mLlDehu' and method 'onViewClicked'");
    target.mLlDehu = Utils.castView(view, R.id.mLlDehu, "field 'mLlDehu'", LinearLayout.class);
    mLlDehuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlSpeed, "field 'mLlSpeed' and method 'onViewClicked'");
    target.mLlSpeed = Utils.castView(view, R.id.mLlSpeed, "field 'mLlSpeed'", LinearLayout.class);
    mLlSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlAuto, "field 'mLlAuto' and method 'onViewClicked'");
    target.mLlAuto = Utils.castView(view, R.id.mLlAuto, "field 'mLlAuto'", LinearLayout.class);
    mLlAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlFengSu, "field 'mLlFengSu' and method 'onViewClicked'");
    target.mLlFengSu = Utils.castView(view, R.id.mLlFengSu, "field 'mLlFengSu'", LinearLayout.class);
    mLlFengSuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.mRlSet, "field 'mRlSet' and method 'onViewClicked'");
    target.mRlSet = Utils.castView(view, R.id.mRlSet, "field 'mRlSet'", RelativeLayout.class);
    mRlSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are display-only, like imgBg, so they get neither a listener nor a local
    // reference.
    target.llContor = Utils.findRequiredViewAsType(source, R.id.ll_contor, "field 'llContor'", LinearLayout.class);
    target.mImgCool = Utils.findRequiredViewAsType(source, R.id.mImgCool, "field 'mImgCool'", ImageView.class);
    target.mImgAuto = Utils.findRequiredViewAsType(source, R.id.mImgAuto, "field 'mImgAuto'", ImageView.class);
    target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.mImgSwitch, "field 'mImgSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first, so the field can be cleared before any other work runs.
    DeviceControRemActivity target = this.target;
    // A second call finds target already null and throws here, before touching any view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the cleanup means that even if a later step throws, a repeated
    // unbind is still rejected.
    this.target = null;

    // Nulls every bound activity field, all twenty of them, so the activity no longer holds the
    // views after unbinding. Code that reads these fields after unbind sees null.
    target.mTvReduce = null;
    target.mTvAdD = null;
    target.imgBg = null;
    target.ic_num = null;
    target.rlNumber = null;
    target.mTvCool = null;
    target.mTvAuto = null;
    target.mLlCool = null;
    target.mLlHeat = null;
    target.mLlDehu = null;
    target.mLlSpeed = null;
    target.mLlAuto = null;
    target.mLlFengSu = null;
    target.mRlSwitch = null;
    target.mRlTimer = null;
    target.mRlSet = null;
    target.llContor = null;
    target.mImgCool = null;
    target.mImgAuto = null;
    target.mImgSwitch = null;

    // Detaches each listener before dropping the reference, so the view no longer keeps the
    // activity reachable through the anonymous listener. These dereferences assume the constructor
    // completed, because an incomplete binding leaves later fields null.
    mTvReduceView.setOnClickListener(null);
    mTvReduceView = null;
    mTvAdDView.setOnClickListener(null);
    mTvAdDView = null;
    mTvCoolView.setOnClickListener(null);
    mTvCoolView = null;
    mTvAutoView.setOnClickListener(null);
    mTvAutoView = null;
    mLlCoolView.setOnClickListener(null);
    mLlCoolView = null;
    mLlHeatView.setOnClickListener(null);
    mLlHeatView = null;
    mLlDehuView.setOnClickListener(null);
    mLlDehuView = null;
    mLlSpeedView.setOnClickListener(null);
    mLlSpeedView = null;
    mLlAutoView.setOnClickListener(null);
    mLlAutoView = null;
    mLlFengSuView.setOnClickListener(null);
    mLlFengSuView = null;
    mRlSwitchView.setOnClickListener(null);
    mRlSwitchView = null;
    mRlTimerView.setOnClickListener(null);
    mRlTimerView = null;
    mRlSetView.setOnClickListener(null);
    mRlSetView = null;
  }
}
