/*
 * Looks up the fragment's views inside a given root view, stores them in the fragment's fields,
 * and sends clicks on five of them to the fragment's single onViewClicked(View) handler, which
 * tells them apart by the view it receives. The constructor does every lookup and attaches every
 * listener in one pass. unbind then clears each stored field and detaches each listener. unbind
 * works once per binding: it nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtalix.common.weight.SlideRecyclerView;

import ezy.boost.update.R;

public class DeviceTimerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker unbind checks to reject a repeated
   * call.
   */
  private DeviceTimerFragment target;

  /**
   * Each clickable view is also kept here, not only on the target, so unbind can detach its
   * listener after the target's fields are cleared.
   */
  private View mTvRightView;
  private View mRecyclerViewView;
  private View btnAddView;
  private View mSelectAllView;
  private View btnDeleteView;

  @UiThread
  public DeviceTimerFragment_ViewBinding(DeviceTimerFragment target, View source) {
    this.target = target;

    // The required lookups throw instead of returning null when the id is missing from the layout,
    // so no bound field is left null after construction.
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.img_right = Utils.findRequiredViewAsType(source, com.obtalix.ipuray_net_Two.R.id.img_right, "field 'img_right'", ImageView.class);
    View view = Utils.findRequiredView(source, com.obtalix.ipuray_net_Two.R.id.mTvSave, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, com.obtalix.ipuray_net_Two.R.id.mTvSave, "field 'mTvRight'", TextView.class);
    mTvRightView = view;
    // Every listener forwards to the same target method; the debouncing base class drops a click
    // that arrives while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBox = Utils.findRequiredViewAsType(source, com.obtalix.ipuray_net_Two.R.id.ll_box, "field 'llBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.obtalix.ipuray_net_Two.R.id.recyclerview, "field 'mRecyclerView' and method 'onViewClicked'");
    target.mRecyclerView = Utils.castView(view, com.obtalix.ipuray_net_Two.R.id.recyclerview, "field 'mRecyclerView'", SlideRecyclerView.class);
    mRecyclerViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.obtalix.ipuray_net_Two.R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, com.obtalix.ipuray_net_Two.R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectNum = Utils.findRequiredViewAsType(source, com.obtalix.ipuray_net_Two.R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    view = Utils.findRequiredView(source, com.obtalix.ipuray_net_Two.R.id.select_all, "field 'mSelectAll' and method 'onViewClicked'");
    target.mSelectAll = Utils.castView(view, com.obtalix.ipuray_net_Two.R.id.select_all, "field 'mSelectAll'", TextView.class);
    mSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMycollectionBottomDialog = Utils.findRequiredViewAsType(source, com.obtalix.ipuray_net_Two.R.id.ll_mycollection_bottom_dialog, "field 'llMycollectionBottomDialog'", LinearLayout.class);
    // The delete button has no field on the target, so btnDeleteView is the only reference kept to
    // it.
    view = Utils.findRequiredView(source, com.obtalix.ipuray_net_Two.R.id.btn_delete, "method 'onViewClicked'");
    btnDeleteView = view;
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
    DeviceTimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding already counts as released while the
    // rest of unbind runs.
    this.target = null;

    target.title = null;
    target.img_right = null;
    target.mTvRight = null;
    target.llBox = null;
    target.mRecyclerView = null;
    target.btnAdd = null;
    target.tvSelectNum = null;
    target.mSelectAll = null;
    target.llMycollectionBottomDialog = null;

    // Removing the listeners drops the views' references to the target, which the anonymous
    // listeners held.
    mTvRightView.setOnClickListener(null);
    mTvRightView = null;
    mRecyclerViewView.setOnClickListener(null);
    mRecyclerViewView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    mSelectAllView.setOnClickListener(null);
    mSelectAllView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
