/*
 * Connects SwitchControlDelayActivity's annotated fields and click handler to its views, and later
 * disconnects them. The constructor looks up every required id under the given root, assigns the
 * views to the activity's fields, and routes taps on the four rows to onViewClicked. The row views
 * are kept in this object so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

public class SwitchControlDelayActivity_ViewBinding implements Unbinder {
  private SwitchControlDelayActivity target;

  private View ll001View;

  private View ll002View;

  private View ll003View;

  private View ll004View;

  @UiThread
  public SwitchControlDelayActivity_ViewBinding(SwitchControlDelayActivity target) {
    // Uses the window's decor view as the lookup root, so all ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchControlDelayActivity_ViewBinding(final SwitchControlDelayActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // any of these rows cannot be bound.
    view = Utils.findRequiredView(source, R.id.ll_001, "field 'll001' and method 'onViewClicked'");
    target.ll001 = Utils.castView(view, R.id.ll_001, "field 'll001'", LinearLayout.class);
    ll001View = view;
    // A debouncing listener swallows rapid repeat taps, so one quick double tap does not open the
    // delay dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_002, "field 'll002' and method 'onViewClicked'");
    target.ll002 = Utils.castView(view, R.id.ll_002, "field 'll002'", LinearLayout.class);
    ll002View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_003, "field 'll003' and method 'onViewClicked'");
    target.ll003 = Utils.castView(view, R.id.ll_003, "field 'll003'", LinearLayout.class);
    ll003View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_004, "field 'll004' and method 'onViewClicked'");
    target.ll004 = Utils.castView(view, R.id.ll_004, "field 'll004'", LinearLayout.class);
    ll004View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views only get their fields assigned; they have no listeners, so they need no
    // stored reference for unbind.
    target.mTv001 = Utils.findRequiredViewAsType(source, R.id.mTv001, "field 'mTv001'", TextView.class);
    target.mTv002 = Utils.findRequiredViewAsType(source, R.id.mTv002, "field 'mTv002'", TextView.class);
    target.mTvCha1 = Utils.findRequiredViewAsType(source, R.id.mTvCha1, "field 'mTvCha1'", TextView.class);
    target.mTvCha2 = Utils.findRequiredViewAsType(source, R.id.mTvCha2, "field 'mTvCha2'", TextView.class);
    target.mTvCha3 = Utils.findRequiredViewAsType(source, R.id.mTvCha3, "field 'mTvCha3'", TextView.class);
    target.mTvCha4 = Utils.findRequiredViewAsType(source, R.id.mTvCha4, "field 'mTvCha4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchControlDelayActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll001 = null;
    target.ll002 = null;
    target.ll003 = null;
    target.ll004 = null;
    target.mTv001 = null;
    target.mTv002 = null;
    target.mTvCha1 = null;
    target.mTvCha2 = null;
    target.mTvCha3 = null;
    target.mTvCha4 = null;

    // Removing the listeners drops their references to the activity, and each stored view is then
    // cleared as well.
    ll001View.setOnClickListener(null);
    ll001View = null;
    ll002View.setOnClickListener(null);
    ll002View = null;
    ll003View.setOnClickListener(null);
    ll003View = null;
    ll004View.setOnClickListener(null);
    ll004View = null;
  }
}
