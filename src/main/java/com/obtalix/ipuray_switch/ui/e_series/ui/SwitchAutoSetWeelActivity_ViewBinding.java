/*
 * Connects the picker screen's wheel field to the view with id wheelview and clears it on unbind.
 * A missing or wrongly typed view makes the constructor throw, and calling unbind a second time
 * also throws.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;
import com.contrarywind.view.WheelView;

public class SwitchAutoSetWeelActivity_ViewBinding implements Unbinder {
  private SwitchAutoSetWeelActivity target;

  @UiThread
  public SwitchAutoSetWeelActivity_ViewBinding(SwitchAutoSetWeelActivity target) {
    // Uses the activity's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchAutoSetWeelActivity_ViewBinding(SwitchAutoSetWeelActivity target, View source) {
    this.target = target;

    target.mWeel = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'mWeel'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAutoSetWeelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeel = null;
  }
}
