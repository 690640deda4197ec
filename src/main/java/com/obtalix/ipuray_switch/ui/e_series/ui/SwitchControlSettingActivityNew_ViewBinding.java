/*
 * Connects the activity's annotated view fields and click handler to its inflated layout, and
 * disconnects them in unbind. The constructor looks up each required view by id, stores it in the
 * target's field, and gives six views a DebouncingOnClickListener that forwards the tap to
 * onViewClicked. Those six views are also kept here so unbind can detach their listeners after
 * nulling the target's fields and its own reference.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

public class SwitchControlSettingActivityNew_ViewBinding implements Unbinder {
  private SwitchControlSettingActivityNew target;

  /**
   * Clickable views are held separately from the target's fields because tv_delete has a click
   * binding but no field.
   */
  private View viewRlName;
  private View viewRlLocat;
  private View viewRlShar;
  private View viewRlUpdat;
  private View viewRlTime;
  private View viewTvDelete;

  @UiThread
  public SwitchControlSettingActivityNew_ViewBinding(SwitchControlSettingActivityNew target) {
    // Uses the window's decor view as the source, so it must run after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchControlSettingActivityNew_ViewBinding(final SwitchControlSettingActivityNew target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted string names the field
    // in the error message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'onViewClicked'");
    target.rlName = Utils.castView(view, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    viewRlName = view;
    // The listener debounces repeated taps before forwarding the view to onViewClicked, which then
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvLocat = Utils.findRequiredViewAsType(source, R.id.mTvLocat, "field 'mTvLocat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_locat, "field 'rlLocat' and method 'onViewClicked'");
    target.rlLocat = Utils.castView(view, R.id.rl_locat, "field 'rlLocat'", RelativeLayout.class);
    viewRlLocat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shar, "field 'rlShar' and method 'onViewClicked'");
    target.rlShar = Utils.castView(view, R.id.rl_shar, "field 'rlShar'", RelativeLayout.class);
    viewRlShar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_updat, "field 'rlUpdat' and method 'onViewClicked'");
    target.rlUpdat = Utils.castView(view, R.id.rl_updat, "field 'rlUpdat'", RelativeLayout.class);
    viewRlUpdat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvWang = Utils.findRequiredViewAsType(source, R.id.mTvWang, "field 'mTvWang'", TextView.class);
    // rl_wangguan is bound as a field only, with no click listener.
    target.rlWangguan = Utils.findRequiredViewAsType(source, R.id.rl_wangguan, "field 'rlWangguan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'onViewClicked'");
    target.rl_time = Utils.castView(view, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    viewRlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_delete has only a method binding, so it is kept solely in viewTvDelete.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchControlSettingActivityNew target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.rlName = null;
    target.mTvLocat = null;
    target.rlLocat = null;
    target.rlShar = null;
    target.rlUpdat = null;
    target.mTvWang = null;
    target.rlWangguan = null;
    target.rl_time = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    viewRlName.setOnClickListener(null);
    viewRlName = null;
    viewRlLocat.setOnClickListener(null);
    viewRlLocat = null;
    viewRlShar.setOnClickListener(null);
    viewRlShar = null;
    viewRlUpdat.setOnClickListener(null);
    viewRlUpdat = null;
    viewRlTime.setOnClickListener(null);
    viewRlTime = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
