/*
 * Callbacks BluetoothUtil makes on disconnect, when the link is ready, and for each parsed
 * command.
 */
package com.obtalix.bt_switch.bt_util;

public interface BluetoothListener {

    public void onDisConnect();
    public void onSccussful();
    public void onRecvice(String cmd,String para1,String para2,String para3,String para4);

}
