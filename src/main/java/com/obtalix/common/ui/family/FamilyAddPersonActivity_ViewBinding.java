/*
 * Binds FamilyAddPersonActivity's three views from a root view into its fields and routes clicks
 * on mTvCountry to onViewClicked through a debouncing listener. unbind reverses this and may be
 * called only once.
 */
package com.obtalix.common.ui.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.ipuray_net_Two.R;

public class FamilyAddPersonActivity_ViewBinding implements Unbinder {
  private FamilyAddPersonActivity target;

  private View mTvCountryView;

  @UiThread
  public FamilyAddPersonActivity_ViewBinding(FamilyAddPersonActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyAddPersonActivity_ViewBinding(final FamilyAddPersonActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the quoted description if the ID is absent or the view has
    // the wrong type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mTvCountry, "field 'mTvCountry' and method 'onViewClicked'");
    target.mTvCountry = Utils.castView(view, R.id.mTvCountry, "field 'mTvCountry'", TextView.class);
    // Kept so that unbind can remove the click listener.
    mTvCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.mTvPhone, "field 'mTvPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAddPersonActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvCountry = null;
    target.mTvPhone = null;

    mTvCountryView.setOnClickListener(null);
    mTvCountryView = null;
  }
}
