package com.obtalix.ipuray_net_Two.ui;

/**
 * Fragment 与 Activity 通信，采用接口
 */
public interface FragmentBackHandler{
/**
 * Back-press hook that a fragment exposes to its activity through this interface.
 */
boolean onBackPressed();
    }
