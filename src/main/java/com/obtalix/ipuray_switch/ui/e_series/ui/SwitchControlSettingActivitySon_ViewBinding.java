/*
 * Connects the settings activity's annotated fields to views in its layout and sends clicks on the
 * name row, the location row and the delete text to onViewClicked. The constructor looks up each
 * view by id and fails if a required one is missing. unbind clears the fields and listeners, and a
 * second call throws.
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

public class SwitchControlSettingActivitySon_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private SwitchControlSettingActivitySon target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View rlNameView;
  private View rlLocatView;
  private View tvDeleteView;

  @UiThread
  public SwitchControlSettingActivitySon_ViewBinding(SwitchControlSettingActivitySon target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchControlSettingActivitySon_ViewBinding(final SwitchControlSettingActivitySon target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    // rl_name is both a field and a click source, so it is looked up once and then cast. The
    // debouncing listener ignores taps that arrive while an earlier one is still pending.
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'onViewClicked'");
    target.rlName = Utils.castView(view, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLocat = Utils.findRequiredViewAsType(source, R.id.mTvLocat, "field 'mTvLocat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_locat, "field 'rlLocat' and method 'onViewClicked'");
    target.rlLocat = Utils.castView(view, R.id.rl_locat, "field 'rlLocat'", RelativeLayout.class);
    rlLocatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvWang = Utils.findRequiredViewAsType(source, R.id.mTvWang, "field 'mTvWang'", TextView.class);
    target.rlWangguan = Utils.findRequiredViewAsType(source, R.id.rl_wangguan, "field 'rlWangguan'", RelativeLayout.class);
    // tv_delete has no field and is used only for its click.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    tvDeleteView = view;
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
    SwitchControlSettingActivitySon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.mTvName = null;
    target.rlName = null;
    target.mTvLocat = null;
    target.rlLocat = null;
    target.mTvWang = null;
    target.rlWangguan = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlLocatView.setOnClickListener(null);
    rlLocatView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
