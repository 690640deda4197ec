/*
 * Binds the four @BindView fields of SwitchAutoSetMsgPersonActivity by looking their ids up in a
 * root view, and clears them again in unbind.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

public class SwitchAutoSetMsgPersonActivity_ViewBinding implements Unbinder {
  private SwitchAutoSetMsgPersonActivity target;

  @UiThread
  public SwitchAutoSetMsgPersonActivity_ViewBinding(SwitchAutoSetMsgPersonActivity target) {
    // Without an explicit root the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchAutoSetMsgPersonActivity_ViewBinding(SwitchAutoSetMsgPersonActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type.
    target.mEdtMessage = Utils.findRequiredViewAsType(source, R.id.mEdtMessage, "field 'mEdtMessage'", EditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.llName, "field 'llName'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.tvAddPerson = Utils.findRequiredViewAsType(source, R.id.tv_addPerson, "field 'tvAddPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAutoSetMsgPersonActivity target = this.target;
    // The target is dropped before the fields are nulled, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtMessage = null;
    target.llName = null;
    target.list = null;
    target.tvAddPerson = null;
  }
}
