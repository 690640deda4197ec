/*
 * IPC contract with a single call that sends a message string and reports success.
 */
package com.obtalix.ipuray_switch.service;

import android.os.RemoteException;

/**
 * 连接后用于跟底层Service进行通信的ipc事件处理
 *
 */
interface IBackService{
    boolean sendMessage(String message) throws RemoteException;
}
