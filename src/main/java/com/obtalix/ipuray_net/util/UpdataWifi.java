/*
 * Declares one no-argument callback, updateTheWifi, for implementers to run.
 */
package com.obtalix.ipuray_net.util;

/**
 * 配网成功的接口
 */
public interface UpdataWifi {
    void updateTheWifi();
}
