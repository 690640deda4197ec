/*
 * Butter Knife binding for AddSonDeviceActivity. It finds each view by id under the source root
 * and writes it into the activity's package-visible fields. Clicks on mTvLocat, bt_ok, bt_ok_two
 * and mTvScan are routed to onViewClicked through debouncing listeners. unbind clears the fields
 * and listeners and may be called only once.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

import pl.droidsonroids.gif.GifImageView;

public class AddSonDeviceActivity_ViewBinding implements Unbinder {
  private AddSonDeviceActivity target;

  private View mTvLocatView;
  private View btOkView;
  private View btOkTwoView;
  private View mTvScanView;

  @UiThread
  public AddSonDeviceActivity_ViewBinding(AddSonDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSonDeviceActivity_ViewBinding(final AddSonDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", EditText.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.mTvType, "field 'mTvType'", EditText.class);
    // findRequiredView fails when the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.mTvLocat, "field 'mTvLocat' and method 'onViewClicked'");
    target.mTvLocat = Utils.castView(view, R.id.mTvLocat, "field 'mTvLocat'", TextView.class);
    // Kept so unbind can detach its listener.
    mTvLocatView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which stops
    // double taps from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok_two, "field 'btOkTwo' and method 'onViewClicked'");
    target.btOkTwo = Utils.castView(view, R.id.bt_ok_two, "field 'btOkTwo'", Button.class);
    btOkTwoView = view;
    // Forwarded like the others even though onViewClicked has no case for bt_ok_two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mTvScan, "field 'mTvScan' and method 'onViewClicked'");
    target.mTvScan = Utils.castView(view, R.id.mTvScan, "field 'mTvScan'", TextView.class);
    mTvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.helpGIV = Utils.findRequiredViewAsType(source, R.id.helpGIV, "field 'helpGIV'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSonDeviceActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llScan = null;
    target.mTvName = null;
    target.mTvType = null;
    target.mTvLocat = null;
    target.btOk = null;
    target.btOkTwo = null;
    target.rlAdd = null;
    target.mTvScan = null;
    target.helpGIV = null;

    // Listeners are removed so the detached views no longer call back into the activity.
    mTvLocatView.setOnClickListener(null);
    mTvLocatView = null;
    btOkView.setOnClickListener(null);
    btOkView = null;
    btOkTwoView.setOnClickListener(null);
    btOkTwoView = null;
    mTvScanView.setOnClickListener(null);
    mTvScanView = null;
  }
}
