/*
 * Binds the RemControFragment's views from an inflated layout into its fields, and sends taps on
 * thirteen of them to the fragment's single onViewClicked method. The constructor does every
 * lookup at once. ButterKnife's Utils.findRequiredView and castView throw an IllegalStateException
 * whose message names the field if an id is missing or the view has the wrong type. Each clickable
 * view is also kept in a private field so unbind can later detach its listener. unbind clears the
 * fragment's twenty fields and these references, and a second call to unbind throws.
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
 * Implements Unbinder so the fragment can release every view reference it was given when its view
 * is torn down.
 */
public class RemControFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; unbind then sets it to null, which is how a repeated
   * unbind call is detected.
   */
  private RemControFragment target;

  /**
   * Each of these thirteen fields holds the same object as the typed field set on the target. They
   * exist only so unbind can remove the click listener after the target's fields have been
   * cleared.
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
  public RemControFragment_ViewBinding(final RemControFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, so the view must be stored in its own field before
    // the next lookup overwrites it.
    View view;
    // The description mentions both the field and the method because this view is cast into a
    // field and also wired to a click handler; the text appears only in the exception message when
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.mTvReduce, "field 'mTvReduce' and method 'onViewClicked'");
    target.mTvReduce = Utils.castView(view, R.id.mTvReduce, "field 'mTvReduce'", TextView.class);
    mTvReduceView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before it forwards the click
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener calls the same fragment method with the tapped view, so onViewClicked
        // must tell the views apart by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvAdD, "field 'mTvAdD' and method 'onViewClicked'");
    target.mTvAdD = Utils.castView(view, R.id.mTvAdD, "field 'mTvAdD'", TextView.class);
    mTvAdDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are found and cast in one call, and no extra reference is kept
    // because there is no listener to remove.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    // The field ic_num is filled from the id air_ctrl_iv_switch; the field name and the id differ.
    target.ic_num = Utils.findRequiredViewAsType(source, R.id.air_ctrl_iv_switch, "field 'ic_num'", ImageView.class);
    target.rlNumber = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mTvCool, "field 'mTvCool' and method 'onViewClicked'");
    target.mTvCool = Utils.castView(view, R.id.mTvCool, "field 'mTvCool'", TextView.class);
    mTvCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvAuto, "field 'mTvAuto' and method 'onViewClicked'");
    target.mTvAuto = Utils.castView(view, R.id.mTvAuto, "field 'mTvAuto'", TextView.class);
    mTvAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlCool, "field 'mLlCool' and method 'onViewClicked'");
    target.mLlCool = Utils.castView(view, R.id.mLlCool, "field 'mLlCool'", LinearLayout.class);
    mLlCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlHeat, "field 'mLlHeat' and method 'onViewClicked'");
    target.mLlHeat = Utils.castView(view, R.id.mLlHeat, "field 'mLlHeat'", LinearLayout.class);
    mLlHeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlDehu, "field 'mLlDehu' and method 'onViewClicked'");
    target.mLlDehu = Utils.castView(view, R.id.mLlDehu, "field 'mLlDehu'", LinearLayout.class);
    mLlDehuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlSpeed, "field 'mLlSpeed' and method 'onViewClicked'");
    target.mLlSpeed = Utils.castView(view, R.id.mLlSpeed, "field 'mLlSpeed'", LinearLayout.class);
    mLlSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlAuto, "field 'mLlAuto' and method 'onViewClicked'");
    target.mLlAuto = Utils.castView(view, R.id.mLlAuto, "field 'mLlAuto'", LinearLayout.class);
    mLlAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLlFengSu, "field 'mLlFengSu' and method 'onViewClicked'");
    target.mLlFengSu = Utils.castView(view, R.id.mLlFengSu, "field 'mLlFengSu'", LinearLayout.class);
    mLlFengSuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlSwitch, "field 'mRlSwitch' and method 'onViewClicked'");
    target.mRlSwitch = Utils.castView(view, R.id.mRlSwitch, "field 'mRlSwitch'", RelativeLayout.class);
    mRlSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlTimer, "field 'mRlTimer' and method 'onViewClicked'");
    target.mRlTimer = Utils.castView(view, R.id.mRlTimer, "field 'mRlTimer'", RelativeLayout.class);
    mRlTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlSet, "field 'mRlSet' and method 'onViewClicked'");
    target.mRlSet = Utils.castView(view, R.id.mRlSet, "field 'mRlSet'", RelativeLayout.class);
    mRlSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These last four views, like the three bound above, are display-only and get no listener.
    target.llContor = Utils.findRequiredViewAsType(source, R.id.ll_contor, "field 'llContor'", LinearLayout.class);
    target.mImgCool = Utils.findRequiredViewAsType(source, R.id.mImgCool, "field 'mImgCool'", ImageView.class);
    target.mImgAuto = Utils.findRequiredViewAsType(source, R.id.mImgAuto, "field 'mImgAuto'", ImageView.class);
    target.mImgSwitch = Utils.findRequiredViewAsType(source, R.id.mImgSwitch, "field 'mImgSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and sets the field to null before clearing anything, so a second
    // unbind hits the null check and throws instead of clearing twice.
    RemControFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding on to views after its view hierarchy is
    // gone.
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

    // Each listener is removed before its reference is dropped. Once the field is null the view
    // can no longer be reached, and its listener would keep the fragment reachable from the view.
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
