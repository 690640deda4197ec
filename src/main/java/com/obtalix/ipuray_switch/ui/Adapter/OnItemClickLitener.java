/*
 * Callback contract for tapping and long-pressing a row at a given position.
 */
package com.obtalix.ipuray_switch.ui.Adapter;

import android.view.View;

public interface OnItemClickLitener {

    void onItemClick(View view, int position);//点击事件回调结果

    void onItemLongClick(View view, int position);
}
