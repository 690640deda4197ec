/*
 * Binds and unbinds the notice screen's views for ButterKnife. The one-argument constructor looks
 * the views up in the activity's decor view, and the two-argument one assigns each annotated field
 * from the given root. unbind clears those same fields and drops the target.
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

public class SwitchAutoSetNoticeActivity_ViewBinding implements Unbinder {
  private SwitchAutoSetNoticeActivity target;

  @UiThread
  public SwitchAutoSetNoticeActivity_ViewBinding(SwitchAutoSetNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchAutoSetNoticeActivity_ViewBinding(SwitchAutoSetNoticeActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type.
    target.mEdtMessage = Utils.findRequiredViewAsType(source, R.id.mEdtMessage, "field 'mEdtMessage'", EditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.llName, "field 'llName'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.tvAddPerson = Utils.findRequiredViewAsType(source, R.id.tv_addPerson, "field 'tvAddPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAutoSetNoticeActivity target = this.target;
    // A second unbind call throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtMessage = null;
    target.llName = null;
    target.list = null;
    target.tvAddPerson = null;
  }
}
