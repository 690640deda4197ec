package com.obtalix.ipuray_switch.ui.Adapter;

import android.content.Context;

import com.obtalix.ipuray_net.adapter.Adapter_9_function_List_01;

import java.util.List;

/**
 * Selectable list of group names (DistributionNetworkFragment11, U370settingActivity); it is
 * Adapter_9_function_List_01: one row per name, changeSelected moves the highlight.
 */
public class Adapter01 extends Adapter_9_function_List_01 {

    public Adapter01(Context context, List<String> items) {
        super(context, items);
    }
}
